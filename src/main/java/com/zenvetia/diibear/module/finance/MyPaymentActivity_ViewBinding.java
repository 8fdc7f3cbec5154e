/*
 * Fills the ten @BindView fields of MyPaymentActivity by looking up each id in a root view, and
 * nulls them all again on unbind.
 */
package com.zenvetia.diibear.module.finance;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class MyPaymentActivity_ViewBinding implements Unbinder {
  private MyPaymentActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set when
   * this runs.
   */
  @UiThread
  public MyPaymentActivity_ViewBinding(MyPaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a view of another type throws instead of leaving the
   * field null.
   */
  @UiThread
  public MyPaymentActivity_ViewBinding(MyPaymentActivity target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.tv_pay_no = Utils.findRequiredViewAsType(source, R.id.tv_pay_no, "field 'tv_pay_no'", TextView.class);
    target.tv_pay_money = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tv_pay_money'", TextView.class);
    target.tv_pay_time = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tv_pay_time'", TextView.class);
    target.et_pay_name = Utils.findRequiredViewAsType(source, R.id.et_pay_name, "field 'et_pay_name'", EditText.class);
    target.et_card_number = Utils.findRequiredViewAsType(source, R.id.et_card_number, "field 'et_card_number'", EditText.class);
    target.et_expires = Utils.findRequiredViewAsType(source, R.id.et_expires, "field 'et_expires'", EditText.class);
    target.et_cvv = Utils.findRequiredViewAsType(source, R.id.et_cvv, "field 'et_cvv'", EditText.class);
    target.cb_pay = Utils.findRequiredViewAsType(source, R.id.cb_pay, "field 'cb_pay'", CheckBox.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException; otherwise it drops the target and every view
   * reference it set, so the activity no longer holds its views through these fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyPaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.tv_pay_no = null;
    target.tv_pay_money = null;
    target.tv_pay_time = null;
    target.et_pay_name = null;
    target.et_card_number = null;
    target.et_expires = null;
    target.et_cvv = null;
    target.cb_pay = null;
    target.tv_pay = null;
  }
}
