package com.zenvetia.diibear.module.finance.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

/**
 * Binding for InvoiceHolder. Each view is required, so the layout must contain all five ids or
 * binding throws.
 */
public final class RefundAdapter$InvoiceHolder_ViewBinding implements Unbinder {
    @UiThread
    public RefundAdapter$InvoiceHolder_ViewBinding(RefundAdapter.InvoiceHolder holder, View view) {
        holder.textInvoiceItemName = Utils.findRequiredViewAsType(view, R.id.text_invoice_item_name, "field 'textInvoiceItemName'", TextView.class);
        holder.textInvoiceItemDate = Utils.findRequiredViewAsType(view, R.id.text_invoice_item_date, "field 'textInvoiceItemDate'", TextView.class);

        holder.textInvoiceItemStatus = Utils.findRequiredViewAsType(view, R.id.text_invoice_item_status, "field 'textInvoiceItemStatus'", TextView.class);
        holder.textInvoiceItemAmount = Utils.findRequiredViewAsType(view, R.id.text_invoice_item_amount, "field 'textInvoiceItemAmount'", TextView.class);
        holder.textInvoiceItemUnpaidAmount = Utils.findRequiredViewAsType(view, R.id.text_invoice_item_unpaid_amount, "field 'textInvoiceItemUnpaidAmount'", TextView.class);

    }
}
