/*
 * Connects the annotated view fields of SubjectOverviewActivity to views found by id under a root
 * view. It routes clicks on the download row and the back button to the activity's onClick, which
 * tells them apart by view id. Lookups are required, so a missing or mistyped view fails at bind
 * time. The two clickable views are kept in fields so unbind can detach their listeners after
 * clearing the activity's references.
 */
package com.zenvetia.diibear.module.assessment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class SubjectOverviewActivity_ViewBinding implements Unbinder {
  private SubjectOverviewActivity target;

  private View flDownAttachmentView;

  private View backView;

  @UiThread
  public SubjectOverviewActivity_ViewBinding(SubjectOverviewActivity target) {
    // Uses the window's decor view as the root, so the views are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectOverviewActivity_ViewBinding(final SubjectOverviewActivity target, View source) {
    this.target = target;

    View view;
    target.tvDomain = Utils.findRequiredViewAsType(source, R.id.tvDomain, "field 'tvDomain'", TextView.class);
    target.tvSubPoint = Utils.findRequiredViewAsType(source, R.id.tvSubPoint, "field 'tvSubPoint'", TextView.class);
    target.tvLearning = Utils.findRequiredViewAsType(source, R.id.tvLearning, "field 'tvLearning'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tvRemarks, "field 'tvRemarks'", TextView.class);
    // Looked up once as a plain View, so the same instance serves both the field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.flDownAttachment, "field 'flDownAttachment' and method 'onClick'");
    target.flDownAttachment = Utils.castView(view, R.id.flDownAttachment, "field 'flDownAttachment'", FrameLayout.class);
    flDownAttachmentView = view;
    // The debouncing listener ignores a click that arrives right after another, so rapid taps do
    // not call onClick twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.startDateRL = Utils.findRequiredViewAsType(source, R.id.rlStartDate, "field 'startDateRL'", RelativeLayout.class);
    target.endDateRL = Utils.findRequiredViewAsType(source, R.id.rlEndDate, "field 'endDateRL'", RelativeLayout.class);
    target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
    // The back button has no field on the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SubjectOverviewActivity target = this.target;
    // Rejects a repeated unbind, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDomain = null;
    target.tvSubPoint = null;
    target.tvLearning = null;
    target.tvStatus = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvRemarks = null;
    target.flDownAttachment = null;
    target.startDateRL = null;
    target.endDateRL = null;
    target.mServiceTitle = null;

    // Listeners are removed so the views no longer reach the activity through the captured target.
    flDownAttachmentView.setOnClickListener(null);
    flDownAttachmentView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
