package com.zenvetia.diibear.module.newassessment.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

/**
 * Binds the theme row views. Each id must exist in the layout with the type named here, or holder
 * creation fails.
 */
public class ThemeAdapter$ThemeHolder_ViewBinding implements Unbinder {
    @UiThread
    public ThemeAdapter$ThemeHolder_ViewBinding(ThemeAdapter.ThemeHolder themeHolder, View view) {
        themeHolder.tv_theme_name = Utils.findRequiredViewAsType(view, R.id.tv_theme_name, "field 'tv_theme_name'", CustomerTextView.class);
        themeHolder.tv_theme_time = Utils.findRequiredViewAsType(view, R.id.tv_theme_time, "field 'tv_theme_time'", CustomerTextView.class);
        // The unread badge container is bound as a RelativeLayout so it can be shown or hidden as
        // a single view.
        themeHolder.relative_unread = Utils.findRequiredViewAsType(view, R.id.relative_unread, "field 'relative_unread'", RelativeLayout.class);
        themeHolder.tv_unread_num = Utils.findRequiredViewAsType(view, R.id.tv_unread_num, "field 'tv_unread_num'", CustomerTextView.class);
    }

    /**
     * Does nothing, so the holder keeps its view references after unbind.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
