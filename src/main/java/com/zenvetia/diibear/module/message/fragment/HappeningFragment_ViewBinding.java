/*
 * Connects HappeningFragment's two view fields to the views with ids rv_happening and ptr_frame in
 * the given root view, and ButterKnife's required lookup fails if either view is absent or has
 * another type. Unbinding sets both fields back to null. A second unbind throws
 * IllegalStateException, because the first one drops the target reference.
 */
package com.zenvetia.diibear.module.message.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HappeningFragment_ViewBinding implements Unbinder {
    private HappeningFragment target;

    @UiThread
    public HappeningFragment_ViewBinding(HappeningFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_happening, "field 'mRecyclerView'", RecyclerView.class);
        target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
    }

    @Override
    public void unbind() {
        HappeningFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target before clearing makes a repeated unbind fail rather than clear the
        // fields twice.
        this.target = null;

        target.mRecyclerView = null;
        target.mPullToRefreshFrame = null;
    }
}
