/*
 * Binds the attendance screen's views to fields of an AttendanceActivity, and sends taps on eight
 * of those views to its single click method. The constructor looks up each view by id under the
 * source view and casts it where the activity wants a typed field. For clickable views it also
 * attaches a DebouncingOnClickListener that calls target.click(v). The constructor also copies two
 * strings from resources into the activity. unbind undoes this once: it nulls the activity's view
 * fields, then detaches every listener it added.
 */
package com.zenvetia.diibear.module.home;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AttendanceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a second call and throws.
   */
  private AttendanceActivity target;

  /**
   * This field and the seven view fields below keep each clickable view so that unbind can remove
   * its listener. rl_date and attendance_detail_look have no field on the activity, so viewDate
   * and viewDetailLook are the only references to them.
   */
  private View viewDropOffBy;

  private View viewPickUpBy;

  private View viewSignIn;

  private View viewSignOut;

  private View viewLeft;

  private View viewRight;

  private View viewDate;

  private View viewDetailLook;

  @UiThread
  public AttendanceActivity_ViewBinding(AttendanceActivity target) {
    // Uses the window's decor view as the search root, so an id anywhere in the activity's
    // hierarchy can be found. The content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceActivity_ViewBinding(final AttendanceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent under source or
    // the view is not of the given class. The quoted description is used only in that error
    // message.
    target.mAttendanceDateTV = Utils.findRequiredViewAsType(source, R.id.tv_Date, "field 'mAttendanceDateTV'", CustomerTextView.class);
    target.mAttendanceDayTV = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mAttendanceDayTV'", CustomerTextView.class);
    target.mDropOffTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_drop_off_time, "field 'mDropOffTimeTV'", CustomerTextView.class);
    target.mPickUpTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_time, "field 'mPickUpTimeTV'", CustomerTextView.class);
    // The view is fetched untyped first because it has two roles: castView fills the ImageView
    // field, and the same reference then gets the click listener.
    view = Utils.findRequiredView(source, R.id.iv_drop_off_by, "field 'mDropOffByIV' and method 'click'");
    target.mDropOffByIV = Utils.castView(view, R.id.iv_drop_off_by, "field 'mDropOffByIV'", ImageView.class);
    viewDropOffBy = view;
    // ButterKnife's debouncing listeners share one enabled flag, which is reset by a post to the
    // main thread. A second tap on any debounced view that lands before that post runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners forward to the same click method, which has to tell the views apart
        // by v.getId().
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pick_up_by, "field 'mPickUpByIV' and method 'click'");
    target.mPickUpByIV = Utils.castView(view, R.id.iv_pick_up_by, "field 'mPickUpByIV'", ImageView.class);
    viewPickUpBy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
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
    view = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'tv_sign_in' and method 'click'");
    target.tv_sign_in = Utils.castView(view, R.id.tv_sign_in, "field 'tv_sign_in'", TextView.class);
    viewSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_out, "field 'tv_sign_out' and method 'click'");
    target.tv_sign_out = Utils.castView(view, R.id.tv_sign_out, "field 'tv_sign_out'", TextView.class);
    viewSignOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'click'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'click'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.rvTemplate = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'rvTemplate'", RecyclerView.class);
    target.tempList = Utils.findRequiredViewAsType(source, R.id.temp_list, "field 'tempList'", LinearLayout.class);
    target.tv_pick_up = Utils.findRequiredViewAsType(source, R.id.tv_pick_up, "field 'tv_pick_up'", CustomerTextView.class);
    // Only a listener is attached here; the activity keeps no reference to this view.
    view = Utils.findRequiredView(source, R.id.rl_date, "method 'click'");
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.attendance_detail_look, "method 'click'");
    viewDetailLook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Resources come from the source view's context. The two strings are read once here and stay
    // in the activity's fields after unbind, which leaves them untouched.
    Resources res = source.getContext().getResources();
    target.attendanceTemp = res.getString(R.string.text_attendance_temp01);
    target.attendanceWeight = res.getString(R.string.text_attendance_weight);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceActivity target = this.target;
    // A second unbind throws. target is cleared before anything else, so the binding counts as
    // spent even if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field on the activity so it stops referencing the view tree. Any later use
    // of these fields by the activity would throw NullPointerException.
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
    target.tv_sign_in = null;
    target.tv_sign_out = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.rvTemplate = null;
    target.tempList = null;
    target.tv_pick_up = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // captures target. If one stayed attached, a tap after unbind would still reach target.click.
    viewDropOffBy.setOnClickListener(null);
    viewDropOffBy = null;
    viewPickUpBy.setOnClickListener(null);
    viewPickUpBy = null;
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
    viewSignOut.setOnClickListener(null);
    viewSignOut = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewDetailLook.setOnClickListener(null);
    viewDetailLook = null;
  }
}
