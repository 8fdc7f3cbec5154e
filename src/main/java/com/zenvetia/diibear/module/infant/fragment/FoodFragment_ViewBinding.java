/*
 * Connects FoodFragment's list, refresh layout and empty-text fields to the views of its inflated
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

public class FoodFragment_ViewBinding implements Unbinder {
    private FoodFragment target;

    @UiThread
    public FoodFragment_ViewBinding(FoodFragment foodFragment, View view) {
        this.target = foodFragment;
        // A missing id or a view of another type makes the lookup throw, so no field is left null
        // silently.
        foodFragment.rvActivityList = Utils.findRequiredViewAsType(view, R.id.rv_moment, "field 'rvActivityList'", RecyclerView.class);
        foodFragment.refreshLayout = Utils.findRequiredViewAsType(view, R.id.ref_swiperefreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        foodFragment.noDataText = Utils.findRequiredViewAsType(view, R.id.text_no_data, "field 'noDataText'", TextView.class);
    }

    @Override
    public void unbind() {
        FoodFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a second unbind fails the check above instead of
        // running again.
        this.target = null;

        target.rvActivityList = null;
        target.refreshLayout = null;
        target.noDataText = null;
    }
}
