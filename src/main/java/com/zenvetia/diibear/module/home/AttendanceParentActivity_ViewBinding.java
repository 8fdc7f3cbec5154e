/*
 * Connects AttendanceParentActivity's bound fields, its two format strings and its click method to
 * views found under a root view, and undoes all of this on unbind. Five views forward taps to
 * target.click. Each of them is also kept in a field so unbind can detach its listener. Every
 * lookup is required, so the activity's layout must be in place before construction.
 */
package com.zenvetia.diibear.module.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AttendanceParentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null means the bindings were already released.
   */
  private AttendanceParentActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View viewSignIn;

  private View viewSignOut;

  private View viewDropOffBy;

  private View viewPickUpBy;

  private View viewDate;

  @UiThread
  public AttendanceParentActivity_ViewBinding(AttendanceParentActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceParentActivity_ViewBinding(final AttendanceParentActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mAttendanceDateTV = Utils.findRequiredViewAsType(source, R.id.tv_Date, "field 'mAttendanceDateTV'", CustomerTextView.class);
    target.mAttendanceDayTV = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mAttendanceDayTV'", CustomerTextView.class);
    target.mDropOffTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_drop_off_time, "field 'mDropOffTimeTV'", CustomerTextView.class);
    target.mPickUpTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_time, "field 'mPickUpTimeTV'", CustomerTextView.class);
    // This view is both a field and a click source, so it is found once, cast for the field, then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.iv_drop_off_by, "field 'mDropOffByIV' and method 'click'");
    target.mDropOffByIV = Utils.castView(view, R.id.iv_drop_off_by, "field 'mDropOffByIV'", ImageView.class);
    viewDropOffBy = view;
    // ButterKnife's debouncing listener ignores clicks until a reset it posts to the main thread
    // has run. This applies across all such listeners, so a quick double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pick_up_by, "field 'mPickUpByIV' and method 'click'");
    target.mPickUpByIV = Utils.castView(view, R.id.iv_pick_up_by, "field 'mPickUpByIV'", ImageView.class);
    viewPickUpBy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.mDropOffByNameTV = Utils.findRequiredViewAsType(source, R.id.tv_drop_off_by, "field 'mDropOffByNameTV'", CustomerTextView.class);
    target.mPickUpByNameTV = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_by, "field 'mPickUpByNameTV'", CustomerTextView.class);
    target.mDropOffTempTV = Utils.findRequiredViewAsType(source, R.id.tv_drop_off_temp, "field 'mDropOffTempTV'", CustomerTextView.class);
    target.mDropOffWeightTV = Utils.findRequiredViewAsType(source, R.id.tv_drop_off_weight, "field 'mDropOffWeightTV'", CustomerTextView.class);
    target.mPickUpTempTV = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_temp, "field 'mPickUpTempTV'", CustomerTextView.class);
    target.mPickUpWeightTV = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_weight, "field 'mPickUpWeightTV'", CustomerTextView.class);
    target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // These three views have no field; they are looked up only to attach click forwarding.
    view = Utils.findRequiredView(source, R.id.rl_date, "method 'click'");
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_out, "method 'click'");
    viewSignOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_in, "method 'click'");
    viewSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // The strings come from the root view's context resources, so they follow that context's
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.attendanceTemp = res.getString(R.string.text_attendance_temp);
    target.attendanceWeight = res.getString(R.string.text_attendance_weight);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceParentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the null check and throws.
    this.target = null;

    target.mAttendanceDateTV = null;
    target.mAttendanceDayTV = null;
    target.mDropOffTimeTV = null;
    target.mPickUpTimeTV = null;
    target.mDropOffByIV = null;
    target.mPickUpByIV = null;
    target.mDropOffByNameTV = null;
    target.mPickUpByNameTV = null;
    target.mDropOffTempTV = null;
    target.mDropOffWeightTV = null;
    target.mPickUpTempTV = null;
    target.mPickUpWeightTV = null;
    target.mPullToRefreshFrame = null;
    target.titleBar = null;

    // Removing the listeners drops the anonymous classes, which hold the final target reference.
    viewDropOffBy.setOnClickListener(null);
    viewDropOffBy = null;
    viewPickUpBy.setOnClickListener(null);
    viewPickUpBy = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewSignOut.setOnClickListener(null);
    viewSignOut = null;
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
  }
}
