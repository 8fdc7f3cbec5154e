/*
 * Connects ConfirmOrderActivity's annotated fields and its click handler to views in its layout,
 * and undoes this in unbind. The one-argument constructor searches the activity's decor view.
 * btn_pay and b_back both send clicks to target.onClick through a debouncing listener. unbind may
 * run only once; a second call throws because target is already null.
 */
package com.zenvetia.diibear.module.estore;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  private ConfirmOrderActivity target;

  private View viewBtnPay;

  private View viewBack;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the message names the field and the method
    // bound to it.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'onClick'");
    target.btn_pay = Utils.castView(view, R.id.btn_pay, "field 'btn_pay'", CustomerTextView.class);
    viewBtnPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_pay = null;
    target.tService = null;

    // Detaching the listeners means these views no longer hold the activity through the anonymous
    // listeners.
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
