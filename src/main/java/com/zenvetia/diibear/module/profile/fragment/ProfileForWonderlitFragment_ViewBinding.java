/*
 * Wires a profile fragment to its inflated layout. One constructor call looks up every required
 * view by resource id, stores typed references in the fragment's fields and attaches click
 * handlers. All thirteen clickable rows forward to the fragment's single onViewClicked(View), so
 * the fragment has to tell them apart by the view it receives. The constructor needs the layout to
 * exist already, because any missing or mistyped view aborts binding with an exception.
 */
package com.zenvetia.diibear.module.profile.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class ProfileForWonderlitFragment_ViewBinding implements Unbinder {
  /**
   * Each clickable row is kept here alongside the listener installed on it; only rows that get a
   * click listener have a slot, while display-only views are stored solely on the target.
   */
  private View llOnlineView;
  private View llSurveyView;
  private View llParentingView;
  private View llAssignmentView;
  private View llFinanceView;
  private View llMyView;
  private View llAboutView;
  private View llSettingView;
  private View llAboutPolicyView;
  private View llAboutTermsView;
  private View llProgressReportView;
  private View llAssessmentView;
  private View llCalendarView;

  @UiThread
  public ProfileForWonderlitFragment_ViewBinding(final ProfileForWonderlitFragment target, View source) {
    // Reused by every clickable block, each of which reassigns it before casting and attaching a
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_online, "field 'llOnline' and method 'onViewClicked'");
    // castView throws if the found view is not a LinearLayout, so the layout must keep these rows
    // as that type.
    target.llOnline = Utils.castView(view, R.id.ll_online, "field 'llOnline'", LinearLayout.class);
    llOnlineView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted reset runs, so a fast
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_survey, "field 'llSurvey' and method 'onViewClicked'");
    target.llSurvey = Utils.castView(view, R.id.ll_survey, "field 'llSurvey'", LinearLayout.class);
    llSurveyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_parenting, "field 'llParenting' and method 'onViewClicked'");
    target.llParenting = Utils.castView(view, R.id.ll_parenting, "field 'llParenting'", LinearLayout.class);
    llParentingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_assignment, "field 'llAssignment' and method 'onViewClicked'");
    target.llAssignment = Utils.castView(view, R.id.ll_assignment, "field 'llAssignment'", LinearLayout.class);
    llAssignmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for display only; no listener is attached, so taps on this container are not
    // forwarded.
    target.llLearning = Utils.findRequiredViewAsType(source, R.id.ll_learning, "field 'llLearning'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_finance, "field 'llFinance' and method 'onViewClicked'");
    target.llFinance = Utils.castView(view, R.id.ll_finance, "field 'llFinance'", LinearLayout.class);
    llFinanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like llLearning, this container is stored on the target without a click handler.
    target.llFinanceMain = Utils.findRequiredViewAsType(source, R.id.ll_finance_main, "field 'llFinanceMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_my, "field 'llMy' and method 'onViewClicked'");
    target.llMy = Utils.castView(view, R.id.ll_my, "field 'llMy'", LinearLayout.class);
    llMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "field 'llAbout' and method 'onViewClicked'");
    target.llAbout = Utils.castView(view, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    llAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onViewClicked'");
    target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names the target field ll_about_policy exactly as it is spelled there, so an
    // error message points at that field.
    view = Utils.findRequiredView(source, R.id.ll_about_policy, "field 'll_about_policy' and method 'onViewClicked'");
    target.ll_about_policy = Utils.castView(view, R.id.ll_about_policy, "field 'll_about_policy'", LinearLayout.class);
    llAboutPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The admin container, the code text and the four icons are only looked up and typed.
    // findRequiredViewAsType combines the lookup and the cast, and fails the same way if the view
    // is missing or of another class.
    target.llAdmin = Utils.findRequiredViewAsType(source, R.id.ll_admin, "field 'llAdmin'", LinearLayout.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.ivProgressReport = Utils.findRequiredViewAsType(source, R.id.iv_progress_report, "field 'ivProgressReport'", ImageView.class);
    target.ivAssessment = Utils.findRequiredViewAsType(source, R.id.iv_assessment, "field 'ivAssessment'", ImageView.class);
    target.ivSurvey = Utils.findRequiredViewAsType(source, R.id.iv_survey, "field 'ivSurvey'", ImageView.class);
    target.ivFinance = Utils.findRequiredViewAsType(source, R.id.iv_finance, "field 'ivFinance'", ImageView.class);
    // From here on only listeners are attached. The target has no fields for these rows, so the
    // description mentions just the method, and the only reference kept is the private field in
    // this class.
    view = Utils.findRequiredView(source, R.id.ll_about_terms, "method 'onViewClicked'");
    llAboutTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_progress_report, "method 'onViewClicked'");
    llProgressReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_assessment, "method 'onViewClicked'");
    llAssessmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_calendar, "method 'onViewClicked'");
    llCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
