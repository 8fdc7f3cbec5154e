/*
 * Binds GoodDetailImageActivity's pager and counter text to views under a source view, by default
 * the window's decor view; a missing id or wrong type fails in the constructor. unbind nulls both
 * fields and throws IllegalStateException if called a second time.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.CustomerViewPager;

public class GoodDetailImageActivity_ViewBinding implements Unbinder {
    private GoodDetailImageActivity target;

    @UiThread
    public GoodDetailImageActivity_ViewBinding(GoodDetailImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodDetailImageActivity_ViewBinding(GoodDetailImageActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomerViewPager.class);
        // The counter must be a CustomerTextView, unlike the plain TextView on the product screen.
        target.tvNumTags = Utils.findRequiredViewAsType(source, R.id.tv_num_tags, "field 'tvNumTags'", CustomerTextView.class);
    }

    @Override
    public void unbind() {
        GoodDetailImageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail.
        this.target = null;

        target.viewPager = null;
        target.tvNumTags = null;
    }
}
