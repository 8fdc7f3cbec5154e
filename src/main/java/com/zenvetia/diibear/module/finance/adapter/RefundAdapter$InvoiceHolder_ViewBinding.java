/*
 * Binds the five text views of a RefundAdapter.InvoiceHolder from its row view by id, and clears
 * them again on unbind. The constructor fills the holder's fields. unbind sets them to null and
 * drops the holder, so it can run only once.
 */
package com.zenvetia.diibear.module.finance.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public final class RefundAdapter$InvoiceHolder_ViewBinding implements Unbinder {
    private RefundAdapter.InvoiceHolder target;

    @UiThread
    public RefundAdapter$InvoiceHolder_ViewBinding(RefundAdapter.InvoiceHolder holder, View view) {
        this.target = holder;
        holder.textInvoiceItemName = Utils.findRequiredViewAsType(view, R.id.text_invoice_item_name, "field 'textInvoiceItemName'", TextView.class);
        holder.textInvoiceItemDate = Utils.findRequiredViewAsType(view, R.id.text_invoice_item_date, "field 'textInvoiceItemDate'", TextView.class);

        holder.textInvoiceItemStatus = Utils.findRequiredViewAsType(view, R.id.text_invoice_item_status, "field 'textInvoiceItemStatus'", TextView.class);
        holder.textInvoiceItemAmount = Utils.findRequiredViewAsType(view, R.id.text_invoice_item_amount, "field 'textInvoiceItemAmount'", TextView.class);
        holder.textInvoiceItemUnpaidAmount = Utils.findRequiredViewAsType(view, R.id.text_invoice_item_unpaid_amount, "field 'textInvoiceItemUnpaidAmount'", TextView.class);

    }

    @Override
    public void unbind() {
        RefundAdapter.InvoiceHolder target = this.target;
        // The target is cleared after the first call, so a second unbind fails here instead of
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textInvoiceItemName = null;
        target.textInvoiceItemDate = null;
        target.textInvoiceItemStatus = null;
        target.textInvoiceItemAmount = null;
        target.textInvoiceItemUnpaidAmount = null;
    }
}
