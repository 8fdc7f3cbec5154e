/*
 * Looks up six required views from an OutstandingBalanceActivity layout and stores them in the
 * activity's fields: a pull-to-refresh invoice list, a total, a no-data label and three finance
 * labels. No click listeners are attached, so unbind only drops the activity reference and nulls
 * those fields, and it throws if called twice.
 */
package com.zenvetia.diibear.module.finance;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.diibear.R;

public class OutstandingBalanceActivity_ViewBinding implements Unbinder {
  private OutstandingBalanceActivity target;

  @UiThread
  public OutstandingBalanceActivity_ViewBinding(OutstandingBalanceActivity target) {
    // Binds against the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutstandingBalanceActivity_ViewBinding(OutstandingBalanceActivity target, View source) {
    this.target = target;

    // The resource id lv_invoice differs from the field name ptrInvoice, and the description
    // string names the field, so a missing or wrongly typed view is reported as ptrInvoice.
    target.ptrInvoice = Utils.findRequiredViewAsType(source, R.id.lv_invoice, "field 'ptrInvoice'", PullToRefreshListView.class);
    target.textTotalAmount = Utils.findRequiredViewAsType(source, R.id.text_total_amount, "field 'textTotalAmount'", TextView.class);
    target.textNoData = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'textNoData'", TextView.class);
    target.tv_finance_low = Utils.findRequiredViewAsType(source, R.id.tv_finance_low, "field 'tv_finance_low'", TextView.class);
    target.tv_finance_middle = Utils.findRequiredViewAsType(source, R.id.tv_finance_middle, "field 'tv_finance_middle'", TextView.class);
    target.tv_finance_high = Utils.findRequiredViewAsType(source, R.id.tv_finance_high, "field 'tv_finance_high'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutstandingBalanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrInvoice = null;
    target.textTotalAmount = null;
    target.textNoData = null;
    target.tv_finance_low = null;
    target.tv_finance_middle = null;
    target.tv_finance_high = null;
  }
}
