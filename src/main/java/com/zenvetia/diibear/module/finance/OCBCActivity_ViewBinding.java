/*
 * Connects the views of an OCBCActivity layout to the activity's fields and routes three clickable
 * views to its single onClick method. The two-argument constructor resolves every view from a
 * source view and fails if any is missing or of the wrong type. unbind reverses that work by
 * clearing the fields and detaching the listeners. The three View fields keep the clickable views
 * only so their listeners can be removed later, and unbind may run just once per binding.
 */
package com.zenvetia.diibear.module.finance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;

import me.grantland.widget.AutofitTextView;

public class OCBCActivity_ViewBinding implements Unbinder {
  private OCBCActivity target;

  private View viewDownloadQr;

  private View viewBack;

  private View viewPayment;

  @UiThread
  public OCBCActivity_ViewBinding(OCBCActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set or the required lookups will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OCBCActivity_ViewBinding(final OCBCActivity target, View source) {
    this.target = target;

    View view;
    target.t_service = Utils.findRequiredViewAsType(source, R.id.t_service, "field 't_service'", CustomerTextView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", CustomerTextView.class);
    target.iv_oc_code = Utils.findRequiredViewAsType(source, R.id.iv_oc_code, "field 'iv_oc_code'", ImageView.class);
    // The download button is both a field and a click source, so it is looked up once as a plain
    // View, cast for the field, and kept in viewDownloadQr for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_download_qr, "field 'btn_download_qr' and method 'onClick'");
    target.btn_download_qr = Utils.castView(view, R.id.btn_download_qr, "field 'btn_download_qr'", CustomerButton.class);
    viewDownloadQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_downloaded = Utils.findRequiredViewAsType(source, R.id.tv_downloaded, "field 'tv_downloaded'", TextView.class);
    target.linear_pay = Utils.findRequiredViewAsType(source, R.id.linear_pay, "field 'linear_pay'", LinearLayout.class);
    target.qr_date = Utils.findRequiredViewAsType(source, R.id.qr_date, "field 'qr_date'", AutofitTextView.class);
    // The payment row and back button only handle clicks: no activity field receives them, and
    // each view is stored solely so its listener can be detached later.
    view = Utils.findRequiredView(source, R.id.rl_payment, "method 'onClick'");
    viewPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OCBCActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.t_service = null;
    target.tv_pay = null;
    target.iv_oc_code = null;
    target.btn_download_qr = null;
    target.tv_downloaded = null;
    target.linear_pay = null;
    target.qr_date = null;

    // Listeners are detached because each anonymous listener captures target, which the views
    // would otherwise keep reachable.
    viewDownloadQr.setOnClickListener(null);
    viewDownloadQr = null;
    viewPayment.setOnClickListener(null);
    viewPayment = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
