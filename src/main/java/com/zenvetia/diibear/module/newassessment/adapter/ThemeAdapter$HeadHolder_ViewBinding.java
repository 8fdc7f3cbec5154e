package com.zenvetia.diibear.module.newassessment.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

/**
 * Binds the header's single text view. The layout must contain tv_class_name as a
 * CustomerTextView.
 */
public class ThemeAdapter$HeadHolder_ViewBinding implements Unbinder {
    @UiThread
    public ThemeAdapter$HeadHolder_ViewBinding(ThemeAdapter.HeadHolder headHolder, View view) {
        headHolder.tv_class_name = Utils.findRequiredViewAsType(view, R.id.tv_class_name, "field 'tv_class_name'", CustomerTextView.class);
    }

    /**
     * Does nothing, so the references stay on the holder after unbind.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
