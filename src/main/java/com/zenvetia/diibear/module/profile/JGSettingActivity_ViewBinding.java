/*
 * Connects JGSettingActivity's annotated fields and its click handler to views found in a layout,
 * in the form ButterKnife generates. The constructor looks up each view, assigns the target's
 * fields, routes every bound view's clicks to target.onClick, and resolves the green color. unbind
 * reverses this and may run only once. Views that carry a click listener are also kept in fields
 * here, so that unbind can detach them.
 */
package com.zenvetia.diibear.module.profile;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerButton;

public class JGSettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private JGSettingActivity target;

  /**
   * This and the other View fields below exist only so unbind can remove their click listeners.
   */
  private View suggestionsView;

  private View aboutUsView;

  private View logoutView;

  private View notificationView;

  private View useAgreementView;

  private View privacyPolicyView;

  private View backView;

  private View changePasswordView;

  private View versionView;

  @UiThread
  public JGSettingActivity_ViewBinding(JGSettingActivity target) {
    // Binds against the activity's decor view, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JGSettingActivity_ViewBinding(final JGSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, and its
    // quoted text names the field in the message. A layout change that breaks a binding therefore
    // fails here, at bind time.
    target.checkNotification = Utils.findRequiredViewAsType(source, R.id.cb_notification, "field 'checkNotification'", CheckBox.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'txtTitle'", TextView.class);
    // For a view with both a field and a handler, the lookup and the cast are separate steps, so
    // the same view object can also receive the listener.
    view = Utils.findRequiredView(source, R.id.rl_suggesstions, "field 'rl_suggesstions' and method 'onClick'");
    target.rl_suggesstions = Utils.castView(view, R.id.rl_suggesstions, "field 'rl_suggesstions'", RelativeLayout.class);
    suggestionsView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runs on the main
    // thread, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "field 'rl_about_us' and method 'onClick'");
    target.rl_about_us = Utils.castView(view, R.id.rl_about_us, "field 'rl_about_us'", RelativeLayout.class);
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btn_logout' and method 'onClick'");
    target.btn_logout = Utils.castView(view, R.id.btn_logout, "field 'btn_logout'", CustomerButton.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
    target.tv_new_message = Utils.findRequiredViewAsType(source, R.id.tv_new_message, "field 'tv_new_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_notification, "field 'rl_notification' and method 'onClick'");
    target.rl_notification = Utils.castView(view, R.id.rl_notification, "field 'rl_notification'", RelativeLayout.class);
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_use_agreement, "field 'rlUseAgreement' and method 'onClick'");
    target.rlUseAgreement = Utils.castView(view, R.id.rl_use_agreement, "field 'rlUseAgreement'", RelativeLayout.class);
    useAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_policy, "field 'rlPrivacyPolicy' and method 'onClick'");
    target.rlPrivacyPolicy = Utils.castView(view, R.id.rl_privacy_policy, "field 'rlPrivacyPolicy'", RelativeLayout.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back, change-password and version rows have no field on the activity; only their click
    // listener is attached.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_password, "method 'onClick'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_version, "method 'onClick'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // Read from the source view's context to fill the @BindColor field.
    target.colorMainGreen = ContextCompat.getColor(source.getContext(), R.color.main_green_color);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before anything else, so a second call finds null and throws.
    JGSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // colorMainGreen is an int and is left unchanged.
    target.checkNotification = null;
    target.txtTitle = null;
    target.rl_suggesstions = null;
    target.rl_about_us = null;
    target.btn_logout = null;
    target.mTvVersion = null;
    target.mTvCode = null;
    target.tv_new_message = null;
    target.rl_notification = null;
    target.rlUseAgreement = null;
    target.rlPrivacyPolicy = null;

    // Removing the listeners drops their references to the activity, which the views would
    // otherwise keep holding.
    suggestionsView.setOnClickListener(null);
    suggestionsView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;
    useAgreementView.setOnClickListener(null);
    useAgreementView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    backView.setOnClickListener(null);
    backView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    versionView.setOnClickListener(null);
    versionView = null;
  }
}
