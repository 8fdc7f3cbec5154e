/*
 * Binds the confirmation screen's reset button to the activity's field and routes its clicks to
 * the activity's click method through a debouncing listener. The one-argument constructor searches
 * the window's decor view. unbind clears the field and the listener and throws if it is called
 * after the binding has already been cleared.
 */
package com.zenvetia.diibear.module.login.findpass;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class SuccessNewPasswordActivity_ViewBinding implements Unbinder {
  private SuccessNewPasswordActivity target;

  /**
   * The button is held here so unbind can detach its listener even after the activity's field has
   * been set to null.
   */
  private View btnResetPasswordView;

  @UiThread
  public SuccessNewPasswordActivity_ViewBinding(SuccessNewPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuccessNewPasswordActivity_ViewBinding(final SuccessNewPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "field 'btn_reset_password' and method 'click'");
    target.btn_reset_password = Utils.castView(view, R.id.btn_reset_password, "field 'btn_reset_password'", Button.class);
    btnResetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccessNewPasswordActivity target = this.target;
    // Nulling target before the other fields are cleared is what marks this binding as used, so a
    // repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_reset_password = null;

    btnResetPasswordView.setOnClickListener(null);
    btnResetPasswordView = null;
  }
}
