/*
 * Looks up the four text views of a credits row by id and assigns them to the InvoiceHolder's
 * fields. It throws, naming the field, if any view is missing or is not a TextView. InvoiceHolder
 * reaches this class through ButterKnife.bind in its constructor; unbind does nothing, so the
 * fields stay set.
 */
package com.zenvetia.diibear.module.finance.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public final class CourseICreditsAdapter$InvoiceHolder_ViewBinding implements Unbinder {
  @UiThread
  public CourseICreditsAdapter$InvoiceHolder_ViewBinding(CourseICreditsAdapter.InvoiceHolder target,
      View source) {
    target.textInvoiceItemName = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_name, "field 'textInvoiceItemName'", TextView.class);
    target.textInvoiceItemDate = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_date, "field 'textInvoiceItemDate'", TextView.class);
    target.textInvoiceItemStatus = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_status, "field 'textInvoiceItemStatus'", TextView.class);
    target.textInvoiceItemAmount = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_amount, "field 'textInvoiceItemAmount'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
