/*
 * Connects AllFragment's list, refresh layout and empty-text fields to the views of its inflated
 * layout, and releases them again. The constructor fills all three fields from the root view;
 * unbind may run only once afterwards and drops those references.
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

public class AllFragment_ViewBinding implements Unbinder {
    private AllFragment target;

    @UiThread
    public AllFragment_ViewBinding(AllFragment allFragment, View view) {
        this.target = allFragment;
        // A missing id or a view of another type makes the lookup throw rather than leave the
        // field null.
        allFragment.rvActivityList = Utils.findRequiredViewAsType(view, R.id.rv_moment, "field 'rvActivityList'", RecyclerView.class);
        allFragment.refreshLayout = Utils.findRequiredViewAsType(view, R.id.ref_swiperefreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        allFragment.noDataText = Utils.findRequiredViewAsType(view, R.id.text_no_data, "field 'noDataText'", TextView.class);
    }

    @Override
    public void unbind() {
        AllFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means any later unbind call hits the check above and throws.
        this.target = null;

        target.rvActivityList = null;
        target.refreshLayout = null;
        target.noDataText = null;
    }
}
