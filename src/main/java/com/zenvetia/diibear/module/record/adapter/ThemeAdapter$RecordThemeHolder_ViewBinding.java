/*
 * Assigns the two views of a theme row holder by looking them up by id in its item view;
 * findRequiredViewAsType throws an exception naming the field when a view is missing or of another
 * type.
 */
package com.zenvetia.diibear.module.record.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class ThemeAdapter$RecordThemeHolder_ViewBinding implements Unbinder {
    @UiThread
    public ThemeAdapter$RecordThemeHolder_ViewBinding(ThemeAdapter.RecordThemeHolder target, View source) {
        target.tv_theme_name = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'tv_theme_name'", CustomerTextView.class);
        target.iv_theme_pic = Utils.findRequiredViewAsType(source, R.id.iv_theme_pic, "field 'iv_theme_pic'", ImageView.class);
    }

    /**
     * Nothing is released; the holder keeps its view fields.
     */
    @Override
    public void unbind() {
    }

}
