/*
 * Fills a CreditsFragment's list, refresh layout and empty-text fields from its layout by id.
 */
package com.zenvetia.diibear.module.finance.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class CreditsFragment_ViewBinding implements Unbinder {
    @UiThread
    public CreditsFragment_ViewBinding(CreditsFragment target, View source) {
        // Required lookups throw if the id is missing or the view has the wrong type, so this
        // layout must contain all three ids.
        target.ptrInvoice = Utils.findRequiredViewAsType(source, R.id.lv_invoice, "field 'ptrInvoice'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.textNoData = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'textNoData'", TextView.class);
    }

    @Override
    public void unbind() {}
}
