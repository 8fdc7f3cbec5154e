/*
 * Fills ProductFragment's list and refresh-layout fields by finding them in its inflated layout by
 * id; unbinding leaves both fields as they are.
 */
package com.zenvetia.diibear.module.newestore.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;

public class ProductFragment_ViewBinding implements Unbinder {

    @UiThread
    public ProductFragment_ViewBinding(ProductFragment target, View source) {
        // Throws if the view is missing or has another type.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field \'rvList\'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field \'refreshLayout\'", TwinklingRefreshLayout.class);
    }

    @Override
    public void unbind() {
    }
}
