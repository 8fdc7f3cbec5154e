/*
 * Connects a SettingActivity to its layout. The constructor looks up each view by id, stores the
 * typed ones in the activity's fields, wires click handlers that all forward to the activity's
 * onClick, and reads one color resource. unbind later undoes all of this. Every clickable view is
 * also kept in a private field here, so unbind can detach its listener even when the activity has
 * no field for it. The calls must come in order: construct once, then unbind at most once.
 */
package com.zenvetia.diibear.module.profile;

import android.content.Context;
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

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The only reference to the activity held by this binding; unbind sets it to null, and its check
   * uses that to refuse a second call.
   */
  private SettingActivity target;

  /**
   * Each of these nine fields holds one clickable view, kept only so unbind can remove its
   * listener.
   */
  private View viewSuggestions;

  private View viewAboutUs;

  private View viewLogout;

  private View viewNotification;

  private View viewUseAgreement;

  private View viewPrivacyPolicy;

  private View viewBack;

  private View viewChangePassword;

  private View viewVersion;

  /**
   * Binds against the activity's window decor view, so every id below must be found somewhere in
   * the activity's full hierarchy; the content view must already be set, or the required lookups
   * throw.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Does all lookups against source; a missing required id makes Utils throw with the quoted field
   * or method text in the message, and fields assigned before that point stay assigned.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.checkNotification = Utils.findRequiredViewAsType(source, R.id.cb_notification, "field 'checkNotification'", CheckBox.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'txtTitle'", TextView.class);
    // The view is first found untyped so it can both be cast into the activity's field and be kept
    // in viewSuggestions; the local variable is then reused for each following clickable view.
    view = Utils.findRequiredView(source, R.id.rl_suggesstions, "field 'rl_suggesstions' and method 'onClick'");
    target.rl_suggesstions = Utils.castView(view, R.id.rl_suggesstions, "field 'rl_suggesstions'", RelativeLayout.class);
    viewSuggestions = view;
    // Every click handler forwards to the single target.onClick(View), so the activity has to tell
    // the sources apart by view id; the debouncing base class drops further clicks until it
    // re-enables itself on a later main-loop pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "field 'rl_about_us' and method 'onClick'");
    target.rl_about_us = Utils.castView(view, R.id.rl_about_us, "field 'rl_about_us'", RelativeLayout.class);
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btn_logout' and method 'onClick'");
    target.btn_logout = Utils.castView(view, R.id.btn_logout, "field 'btn_logout'", CustomerButton.class);
    viewLogout = view;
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
    viewNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_use_agreement, "field 'rlUseAgreement' and method 'onClick'");
    target.rlUseAgreement = Utils.castView(view, R.id.rl_use_agreement, "field 'rlUseAgreement'", RelativeLayout.class);
    viewUseAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_policy, "field 'rlPrivacyPolicy' and method 'onClick'");
    target.rlPrivacyPolicy = Utils.castView(view, R.id.rl_privacy_policy, "field 'rlPrivacyPolicy'", RelativeLayout.class);
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back, change password and version are wired for clicks only; the activity has no field for
    // them, so viewBack, viewChangePassword and viewVersion are the only references kept.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_password, "method 'onClick'");
    viewChangePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_version, "method 'onClick'");
    viewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The color is resolved through the source view's context after all views are bound; since it
    // is an int, unbind leaves it untouched.
    Context context = source.getContext();
    target.colorMainGreen = ContextCompat.getColor(context, R.color.main_green_color);
  }

  /**
   * Clears every view reference and click listener set by the constructor; calling it again
   * throws, because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes any later call fail the check above.
    this.target = null;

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

    // Listeners are removed as well as references dropped, because each anonymous listener holds
    // the activity through the captured target.
    viewSuggestions.setOnClickListener(null);
    viewSuggestions = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewNotification.setOnClickListener(null);
    viewNotification = null;
    viewUseAgreement.setOnClickListener(null);
    viewUseAgreement = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;
  }
}
