/*
 * Connects CourseOrderDetailActivity's sixteen view fields to its layout, and sends taps on the
 * back button and on the pay text to onViewClicked, which switches on the view id. A binding must
 * be built after the activity's content view is set. unbind may run only once per binding; it
 * nulls all sixteen fields and removes both click listeners.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class CourseOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity's fields. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private CourseOrderDetailActivity target;

  /**
   * Kept because unbind nulls bBack before it can remove this view's listener. viewDetailPay is
   * kept for tvPay in the same way.
   */
  private View viewBack;

  private View viewDetailPay;

  @UiThread
  public CourseOrderDetailActivity_ViewBinding(CourseOrderDetailActivity target) {
    // Searches from the window's decor view, so each bound id must exist in the activity's view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseOrderDetailActivity_ViewBinding(CourseOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description if b_back is missing, so the screen fails
    // at bind time rather than at first tap.
    view = Utils.findRequiredView(source, R.id.b_back, "field 'bBack' and method 'onViewClicked'");
    target.bBack = Utils.castView(view, R.id.b_back, "field 'bBack'", ImageButton.class);
    viewBack = view;
    // Debouncing drops a click that arrives while an earlier debounced click is still being
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The layout must declare t_service as a CustomerTextView, or the type check here throws.
    // tvFullname and tvPhoneno follow the same rule.
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.tvFullname = Utils.findRequiredViewAsType(source, R.id.tv_fullname, "field 'tvFullname'", CustomerTextView.class);
    target.tvPhoneno = Utils.findRequiredViewAsType(source, R.id.tv_phoneno, "field 'tvPhoneno'", CustomerTextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvLessonName = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'tvLessonName'", TextView.class);
    target.tvLessonDescription = Utils.findRequiredViewAsType(source, R.id.tv_lesson_description, "field 'tvLessonDescription'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_detail_time, "field 'tvDetailTime'", TextView.class);
    target.tvDetailOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_detail_order_number, "field 'tvDetailOrderNumber'", TextView.class);
    target.tvDetailTicket = Utils.findRequiredViewAsType(source, R.id.tv_detail_ticket, "field 'tvDetailTicket'", TextView.class);
    target.tvDetailGet = Utils.findRequiredViewAsType(source, R.id.tv_detail_get, "field 'tvDetailGet'", TextView.class);
    target.linearUserInfo = Utils.findRequiredViewAsType(source, R.id.linear_user_info, "field 'linearUserInfo'", LinearLayout.class);
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    target.rlPay = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'rlPay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_detail_pay, "field 'tvPay' and method 'onViewClicked'");
    // Binds the tvPay field to the tv_detail_pay id; the field name and the id differ, and
    // onViewClicked matches on the id.
    target.tvPay = Utils.castView(view, R.id.tv_detail_pay, "field 'tvPay'", TextView.class);
    viewDetailPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseOrderDetailActivity target = this.target;
    // The first call set target to null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bBack = null;
    target.tService = null;
    target.tvFullname = null;
    target.tvPhoneno = null;
    target.ivCover = null;
    target.tvLessonName = null;
    target.tvLessonDescription = null;
    target.tvPrice = null;
    target.tvDetailTime = null;
    target.tvDetailOrderNumber = null;
    target.tvDetailTicket = null;
    target.tvDetailGet = null;
    target.linearUserInfo = null;
    target.llOrder = null;
    target.rlPay = null;
    target.tvPay = null;

    // Removing the listeners drops their captured reference to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDetailPay.setOnClickListener(null);
    viewDetailPay = null;
  }
}
