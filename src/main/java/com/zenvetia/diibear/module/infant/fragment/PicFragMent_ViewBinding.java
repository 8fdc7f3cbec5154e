/*
 * Fills PicFragMent's four view fields from an inflated layout by resource id, and clears them on
 * unbind.
 */
package com.zenvetia.diibear.module.infant.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PicFragMent_ViewBinding implements Unbinder {
    private PicFragMent target;


    @UiThread
    public PicFragMent_ViewBinding(PicFragMent target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the view is missing or has a different type, and uses
        // the given field name in the error message.
        target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
        target.inputLayout = Utils.findRequiredViewAsType(source, R.id.moments_input, "field 'inputLayout'", RelativeLayout.class);
        target.mMomentRv = Utils.findRequiredViewAsType(source, R.id.rv_moments, "field 'mMomentRv'", RecyclerView.class);
        target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
    }

    @Override
    public void unbind() {
        PicFragMent target = this.target;
        // target is null after the first unbind, so a second call throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullToRefreshFrame = null;
        target.inputLayout = null;
        target.mMomentRv = null;
        target.noDataText = null;
    }
}
