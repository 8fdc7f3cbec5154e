/*
 * Binds eleven views from FinanceFragment's inflated layout into its fields by resource id, and
 * unbind releases them again. The constructor runs on the UI thread once the layout exists. unbind
 * may be called only once; after it, the fragment holds no references to those views.
 */
package com.zenvetia.diibear.module.finance.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class FinanceFragment_ViewBinding implements Unbinder {
  private FinanceFragment target;

  @UiThread
  public FinanceFragment_ViewBinding(FinanceFragment target, View source) {
    this.target = target;
    // Each lookup is required, so a layout that lacks one of these ids, or holds a view of another
    // type there, fails here instead of leaving a null field.
    target.ptrInvoice = Utils.findRequiredViewAsType(source, R.id.lv_invoice, "field 'ptrInvoice'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.textTotalAmount = Utils.findRequiredViewAsType(source, R.id.text_total_amount, "field 'textTotalAmount'", TextView.class);
    target.textNoData = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'textNoData'", TextView.class);
    target.tv_finance_low = Utils.findRequiredViewAsType(source, R.id.tv_finance_low, "field 'tv_finance_low'", TextView.class);
    target.tv_finance_middle = Utils.findRequiredViewAsType(source, R.id.tv_finance_middle, "field 'tv_finance_middle'", TextView.class);
    target.tv_finance_high = Utils.findRequiredViewAsType(source, R.id.tv_finance_high, "field 'tv_finance_high'", TextView.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", LinearLayout.class);
    // This lookup has no type check, so the field receives whatever view carries this id.
    target.ll_view_boreder = Utils.findRequiredView(source, R.id.ll_view_boreder, "field 'll_view_boreder'");
    target.ll_pay_number = Utils.findRequiredViewAsType(source, R.id.ll_pay_number, "field 'll_pay_number'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FinanceFragment target = this.target;
    // Clearing this.target first means a second call to unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the old view tree be garbage-collected while the fragment
    // object itself lives on.
    target.ptrInvoice = null;
    target.refresh = null;
    target.textTotalAmount = null;
    target.textNoData = null;
    target.tv_finance_low = null;
    target.tv_finance_middle = null;
    target.tv_finance_high = null;
    target.title_bar = null;
    target.ll_title = null;
    target.ll_view_boreder = null;
    target.ll_pay_number = null;
  }
}
