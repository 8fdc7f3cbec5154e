/*
 * Butter Knife binding for NewFindPasswordActivity. It fills the username field and the reset
 * button from the view tree, and sends button clicks to the activity's click method through a
 * debouncing listener. unbind nulls the fields and removes the listener. A second unbind throws.
 */
package com.zenvetia.diibear.module.login.findpass;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class NewFindPasswordActivity_ViewBinding implements Unbinder {
  private NewFindPasswordActivity target;

  private View resetPasswordView;

  @UiThread
  public NewFindPasswordActivity_ViewBinding(NewFindPasswordActivity target) {
    // The decor view is used as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewFindPasswordActivity_ViewBinding(final NewFindPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_find_password_username, "field 'editUsername'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "field 'btn_reset_password' and method 'click'");
    target.btn_reset_password = Utils.castView(view, R.id.btn_reset_password, "field 'btn_reset_password'", Button.class);
    resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFindPasswordActivity target = this.target;
    // target doubles as the bound/unbound flag; it is null only after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editUsername = null;
    target.btn_reset_password = null;

    // Detaching the listener drops the anonymous class's captured reference to the activity.
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
  }
}
