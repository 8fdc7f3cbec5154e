/*
 * Connects PortfolioOrderListActivity's list and refresh layout fields to its layout, and nulls
 * them on unbind. When no other view is given, the window's decor view is the root for the
 * lookups.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;

public class PortfolioOrderListActivity_ViewBinding implements Unbinder {
    private PortfolioOrderListActivity target;

    @UiThread
    public PortfolioOrderListActivity_ViewBinding(PortfolioOrderListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PortfolioOrderListActivity_ViewBinding(PortfolioOrderListActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type fails during binding, and the error names the field.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PortfolioOrderListActivity target = this.target;
        // A binding can be cleared once; the target field serves as the flag.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
        target.refreshLayout = null;
    }
}
