/*
 * Wires a LeaveContentActivity to its layout. The two-argument constructor looks up each view by
 * resource id, casts it to the type of the matching activity field and stores it there, then
 * attaches click handlers. Utils.findRequiredView throws an error naming the field or method in
 * its description string when an id is missing from the given view tree, so every listed id must
 * exist in the layout. Five clickable views, two of which also fill fields, all send taps to the
 * activity's single onClick(View), which must tell them apart by view id.
 */
package com.zenvetia.diibear.module.leave;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;

public class LeaveContentActivity_ViewBinding implements Unbinder {
  private LeaveContentActivity target;

  /**
   * The views that were given click listeners; each is set once in the constructor and kept by
   * this binding.
   */
  private View viewLeaveAttach;

  private View viewFetureChange;

  private View viewLeaveRevoke;

  private View viewLeaveChange;

  private View viewBack;

  @UiThread
  public LeaveContentActivity_ViewBinding(LeaveContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveContentActivity_ViewBinding(final LeaveContentActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the found view long enough to cast it into a field
    // and also attach a listener to it.
    View view;
    target.tv_apply_name = Utils.findRequiredViewAsType(source, R.id.tv_apply_name, "field 'tv_apply_name'", CustomerTextView.class);
    target.tv_leave_status = Utils.findRequiredViewAsType(source, R.id.tv_leave_status, "field 'tv_leave_status'", CustomerTextView.class);
    target.tv_start_time_value = Utils.findRequiredViewAsType(source, R.id.tv_start_time_value, "field 'tv_start_time_value'", CustomerTextView.class);
    target.tv_end_time_value = Utils.findRequiredViewAsType(source, R.id.tv_end_time_value, "field 'tv_end_time_value'", CustomerTextView.class);
    target.tv_leave_type = Utils.findRequiredViewAsType(source, R.id.tv_leave_type, "field 'tv_leave_type'", CustomerTextView.class);
    target.tv_apply_for_info_value = Utils.findRequiredViewAsType(source, R.id.tv_apply_for_info_value, "field 'tv_apply_for_info_value'", CustomerTextView.class);
    target.iv_apply_owner = Utils.findRequiredViewAsType(source, R.id.iv_apply_owner, "field 'iv_apply_owner'", CircleImageView.class);
    // The description names both the field and the onClick method, so an error for a missing id
    // reports both uses.
    view = Utils.findRequiredView(source, R.id.iv_leave_attach, "field 'iv_leave_attach' and method 'onClick'");
    target.iv_leave_attach = Utils.castView(view, R.id.iv_leave_attach, "field 'iv_leave_attach'", ImageView.class);
    viewLeaveAttach = view;
    // DebouncingOnClickListener ignores repeat clicks until a reset it posts to the main thread
    // has run, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.linear_pic = Utils.findRequiredViewAsType(source, R.id.linear_pic, "field 'linear_pic'", LinearLayout.class);
    target.linear_reason = Utils.findRequiredViewAsType(source, R.id.linear_reason, "field 'linear_reason'", LinearLayout.class);
    target.linear_teacher = Utils.findRequiredViewAsType(source, R.id.linear_teacher, "field 'linear_teacher'", LinearLayout.class);
    // view_bg is stored as a plain View, so no cast is needed.
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    target.linear_bottom_submit = Utils.findRequiredViewAsType(source, R.id.linear_bottom_submit, "field 'linear_bottom_submit'", LinearLayout.class);
    target.tv_approve_date = Utils.findRequiredViewAsType(source, R.id.tv_approve_date, "field 'tv_approve_date'", CustomerTextView.class);
    target.tv_approve_teacher = Utils.findRequiredViewAsType(source, R.id.tv_approve_teacher, "field 'tv_approve_teacher'", CustomerTextView.class);
    target.tv_approve_result = Utils.findRequiredViewAsType(source, R.id.tv_approve_result, "field 'tv_approve_result'", CustomerTextView.class);
    target.tv_approve_reason = Utils.findRequiredViewAsType(source, R.id.tv_approve_reason, "field 'tv_approve_reason'", CustomerTextView.class);
    target.iv_status = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'iv_status'", ImageView.class);
    target.t_func = Utils.findRequiredViewAsType(source, R.id.t_func, "field 't_func'", CustomerTextView.class);
    target.t_service = Utils.findRequiredViewAsType(source, R.id.t_service, "field 't_service'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_feture_change, "field 'btn_feture_change' and method 'onClick'");
    target.btn_feture_change = Utils.castView(view, R.id.btn_feture_change, "field 'btn_feture_change'", CustomerButton.class);
    viewFetureChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The revoke, change and back buttons have no activity fields; only their clicks are bound, so
    // the activity sees them only as the View passed to onClick.
    view = Utils.findRequiredView(source, R.id.btn_leave_revoke, "method 'onClick'");
    viewLeaveRevoke = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_leave_change, "method 'onClick'");
    viewLeaveChange = view;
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
  public void unbind() {
  }
}
