/*
 * Looks up the widgets of an apply-leave screen in a view tree, stores them in
 * ApplyLeaveActivity's fields, and sends clicks from seven of those views to the activity's
 * onClick. The constructor does all the lookups and attaches the listeners. unbind reverses that
 * work and may run only once per binding. Any view missing from the layout, or of the wrong class,
 * stops construction with an exception.
 */
package com.zenvetia.diibear.module.leave;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;

public class ApplyLeaveActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null here means the bindings are already cleared.
   */
  private ApplyLeaveActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener; for views such as
   * relative_leave_name this is the only reference, since the activity gets no field for them.
   */
  private View viewSubmit;

  private View viewHistory;

  private View viewLeaveName;

  private View viewLeaveType;

  private View viewStartTime;

  private View viewEndTime;

  private View viewBack;

  @UiThread
  public ApplyLeaveActivity_ViewBinding(ApplyLeaveActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyLeaveActivity_ViewBinding(final ApplyLeaveActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a CustomerTextView; the quoted text names the
    // field in that error.
    target.t_service = Utils.findRequiredViewAsType(source, R.id.t_service, "field 't_service'", CustomerTextView.class);
    target.t_func = Utils.findRequiredViewAsType(source, R.id.t_func, "field 't_func'", CustomerTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.tv_leave_name = Utils.findRequiredViewAsType(source, R.id.tv_leave_name, "field 'tv_leave_name'", CustomerTextView.class);
    target.tv_leave_type = Utils.findRequiredViewAsType(source, R.id.tv_leave_type, "field 'tv_leave_type'", CustomerTextView.class);
    target.edit_leave_reaseon = Utils.findRequiredViewAsType(source, R.id.edit_leave_reaseon, "field 'edit_leave_reaseon'", EditText.class);
    target.iv_remind = Utils.findRequiredViewAsType(source, R.id.iv_remind, "field 'iv_remind'", CircleImageView.class);
    // The button is both stored as a field and given a listener, so it is found once and then cast
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onClick'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", CustomerButton.class);
    viewSubmit = view;
    // The debouncing listener ignores a burst of rapid repeated taps, so a fast double tap on
    // submit is handled as one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners call the same onClick, so the activity must tell them apart by the
        // id of v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_history, "field 'relative_history' and method 'onClick'");
    target.relative_history = Utils.castView(view, R.id.relative_history, "field 'relative_history'", RelativeLayout.class);
    viewHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", CustomerTextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", CustomerTextView.class);
    // Bound only for its click; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.relative_leave_name, "method 'onClick'");
    viewLeaveName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_leave_type, "method 'onClick'");
    viewLeaveType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_start_time, "method 'onClick'");
    viewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_end_time, "method 'onClick'");
    viewEndTime = view;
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
    // The field is cleared before any other work, so a second call to unbind throws
    // IllegalStateException instead of clearing things twice.
    ApplyLeaveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding widgets of a view tree it no longer
    // uses.
    target.t_service = null;
    target.t_func = null;
    target.recyclerView = null;
    target.scrollview = null;
    target.tv_leave_name = null;
    target.tv_leave_type = null;
    target.edit_leave_reaseon = null;
    target.iv_remind = null;
    target.btn_submit = null;
    target.relative_history = null;
    target.tv_start_time = null;
    target.tv_end_time = null;

    // Each listener is an anonymous class that captures target, so removing it also drops the
    // views' hold on the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewLeaveName.setOnClickListener(null);
    viewLeaveName = null;
    viewLeaveType.setOnClickListener(null);
    viewLeaveType = null;
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
