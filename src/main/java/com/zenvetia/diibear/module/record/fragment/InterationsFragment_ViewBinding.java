/*
 * Assigns InterationsFragment's four view fields from views found by id in the inflated layout and
 * clears them on unbind. Each required lookup throws an exception naming the field if its id is
 * missing or the view has the wrong type.
 */
package com.zenvetia.diibear.module.record.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;

public class InterationsFragment_ViewBinding implements Unbinder {
    private InterationsFragment target;

    @UiThread
    public InterationsFragment_ViewBinding(InterationsFragment target, View source) {
        this.target = target;
        target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
        target.refRefresh = Utils.findRequiredViewAsType(source, R.id.ref_refresh, "field 'refRefresh'", TwinklingRefreshLayout.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.rv_history = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rv_history'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InterationsFragment target = this.target;
        // unbind may run only once per binding; a second call finds target already null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvData = null;
        target.refRefresh = null;
        target.tv_tips = null;
        target.rv_history = null;
    }
}
