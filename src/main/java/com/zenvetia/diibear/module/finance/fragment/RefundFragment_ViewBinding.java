/*
 * Binds nine views of RefundFragment's layout into its fields and routes clicks on the header row
 * to RefundFragment.onClick; unbind reverses both. The clicked view is kept in a field only so
 * that unbind can detach its listener.
 */
package com.zenvetia.diibear.module.finance.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;

public class RefundFragment_ViewBinding implements Unbinder {
  private RefundFragment target;

  /**
   * Held so that unbind can remove the click listener; until then the view keeps a reference to
   * target through the anonymous listener.
   */
  private View guidePageLogoView;

  @UiThread
  public RefundFragment_ViewBinding(RefundFragment target, View source) {
    this.target = target;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.textTotalAmount = Utils.findRequiredViewAsType(source, R.id.text_total_amount, "field 'textTotalAmount'", CustomerTextView.class);
    target.ivGuidePageLogo = Utils.findRequiredViewAsType(source, R.id.iv_guide_page_logo, "field 'ivGuidePageLogo'", ImageView.class);
    target.textInvoiceItemName = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_name, "field 'textInvoiceItemName'", CustomerTextView.class);
    target.textInvoiceItemAmount = Utils.findRequiredViewAsType(source, R.id.text_invoice_item_amount, "field 'textInvoiceItemAmount'", CustomerTextView.class);
    target.llOutstandingTitle = Utils.findRequiredViewAsType(source, R.id.ll_outstanding_title, "field 'llOutstandingTitle'", LinearLayout.class);
    target.ptrInvoice = Utils.findRequiredViewAsType(source, R.id.lv_invoice, "field 'ptrInvoice'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.textNoData = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'textNoData'", CustomerTextView.class);
    View view;
    // Required like the field lookups, so a layout without this id fails when binding rather than
    // when clicked.
    view = Utils.findRequiredView(source, R.id.rl_guide_page_logo, "method 'onClick'");
    guidePageLogoView = view;
    // Butterknife's debouncing listener drops clicks that arrive before the first one has been
    // handled, so a quick double tap starts one save screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RefundFragment target = this.target;
    // A second call throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.textTotalAmount = null;
    target.ivGuidePageLogo = null;
    target.textInvoiceItemName = null;
    target.textInvoiceItemAmount = null;
    target.llOutstandingTitle = null;
    target.ptrInvoice = null;
    target.refresh = null;
    target.textNoData = null;

    // Detaching the listener before dropping the view ends the listener's hold on the fragment.
    guidePageLogoView.setOnClickListener(null);
    guidePageLogoView = null;
  }
}
