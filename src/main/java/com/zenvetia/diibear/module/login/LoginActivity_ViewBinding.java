/*
 * Wires a LoginActivity to its layout: the constructor looks up the required views and assigns
 * them to the activity's fields. It attaches debounced click listeners, plus a long-click listener
 * on the login view, that all forward to the activity's onClick or onLongClick. It also fills two
 * resource-backed fields. Each view given a listener is kept here so that unbind can detach it,
 * and unbind may run only once per binding.
 */
package com.zenvetia.diibear.module.login;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewTerms;

  private View viewCommonProblem;

  private View viewPrivacyPolicy;

  private View viewLogin;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Using the window's decor view as the root lets the lookups search the activity's whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string only serves the error message thrown when the id is missing or the
    // view has another type.
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'editUsername'", CustomerEditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", CustomerEditText.class);
    view = Utils.findRequiredView(source, R.id.text_common_problem, "field 'textCommonProblem' and method 'onClick'");
    target.textCommonProblem = Utils.castView(view, R.id.text_common_problem, "field 'textCommonProblem'", TextView.class);
    // Kept so unbind can remove the listener, since clearing the activity field alone would leave
    // the listener attached.
    viewCommonProblem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tb1 = Utils.findRequiredViewAsType(source, R.id.tb1, "field 'tb1'", ToggleButton.class);
    // The login view has no field on the activity, so this binding holds the only reference to it.
    view = Utils.findRequiredView(source, R.id.text_login, "method 'onClick' and method 'onLongClick'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // Returning true consumes the long press, so no click follows it.
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onClick'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms, "method 'onClick'");
    viewTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Converts the dimension to whole pixels for the current screen density.
    target.dialogWidth = res.getDimensionPixelSize(R.dimen.dp240);
    target.noAccount = res.getString(R.string.cannot_login);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here, before touching the views that the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editUsername = null;
    target.editPassword = null;
    target.textCommonProblem = null;
    target.tb1 = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    viewCommonProblem.setOnClickListener(null);
    viewCommonProblem = null;
    viewLogin.setOnClickListener(null);
    viewLogin.setOnLongClickListener(null);
    viewLogin = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewTerms.setOnClickListener(null);
    viewTerms = null;
  }
}
