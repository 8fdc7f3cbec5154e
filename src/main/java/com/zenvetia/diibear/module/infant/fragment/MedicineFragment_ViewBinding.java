/*
 * Looks up the three views MedicineFragment needs by id in the inflated layout, assigns them to
 * its fields, and sets them back to null on unbind.
 */
package com.zenvetia.diibear.module.infant.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class MedicineFragment_ViewBinding implements Unbinder {
    private MedicineFragment target;


    @UiThread
    public MedicineFragment_ViewBinding(MedicineFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the layout or the view has the wrong type,
        // so the layout must contain all three views.
        target.rvActivityList = Utils.findRequiredViewAsType(source, R.id.rv_moment, "field 'rvActivityList'", RecyclerView.class);
        target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source,R.id.ref_swiperefreshlayout,"field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MedicineFragment target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvActivityList = null;
        target.noDataText = null;
        target.refreshLayout = null;
    }
}
