/*
 * Connects ConfirmOrderActivity's view fields to the views in its layout, and sends taps on the
 * pay button, the back button and the edit-info icon to the activity's single onClick method,
 * which must tell them apart by view id. Construction looks up fifteen views by id and assigns
 * each to its field on the activity. unbind later clears those fields and detaches the three click
 * listeners. A binding must be built after the activity's content view is set, and unbind may run
 * only once per binding.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity's fields. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private ConfirmOrderActivity target;

  /**
   * Kept apart from the activity's own field because unbind nulls that field before removing this
   * view's click listener. The two view fields below work the same way.
   */
  private View viewBtnPay;

  private View viewBack;

  private View viewEditInfo;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    // Uses the window's decor view as the search root, so each bound id must exist somewhere in
    // the activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is absent. A
    // layout that lacks btn_pay therefore fails here, at bind time, not later at first use.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'onClick'");
    // castView also checks that the found view is a TextView, and throws if the layout uses
    // another class for this id.
    target.btn_pay = Utils.castView(view, R.id.btn_pay, "field 'btn_pay'", TextView.class);
    viewBtnPay = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a quick double tap leads to one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and type-checked in a single call.
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", TextView.class);
    view = Utils.findRequiredView(source, R.id.b_back, "field 'bBack' and method 'onClick'");
    target.bBack = Utils.castView(view, R.id.b_back, "field 'bBack'", ImageButton.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tFunc = Utils.findRequiredViewAsType(source, R.id.t_func, "field 'tFunc'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvLessonName = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'tvLessonName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.linearGoods = Utils.findRequiredViewAsType(source, R.id.linear_goods, "field 'linearGoods'", RelativeLayout.class);
    target.tvBottomTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_bottom_total_price, "field 'tvBottomTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_info, "field 'editInfo' and method 'onClick'");
    target.editInfo = Utils.castView(view, R.id.edit_info, "field 'editInfo'", ImageView.class);
    viewEditInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvFullname = Utils.findRequiredViewAsType(source, R.id.tv_fullname, "field 'tvFullname'", TextView.class);
    target.tvPhoneno = Utils.findRequiredViewAsType(source, R.id.tv_phoneno, "field 'tvPhoneno'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    // The first call set target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_pay = null;
    target.tService = null;
    target.bBack = null;
    target.tFunc = null;
    target.ivCover = null;
    target.tvLessonName = null;
    target.tvPrice = null;
    target.tvNumber = null;
    target.tvName = null;
    target.tvTotalPrice = null;
    target.linearGoods = null;
    target.tvBottomTotalPrice = null;
    target.editInfo = null;
    target.tvFullname = null;
    target.tvPhoneno = null;

    // Removing the listeners drops their captured reference to the activity, so the bound views no
    // longer point back to it.
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewEditInfo.setOnClickListener(null);
    viewEditInfo = null;
  }
}
