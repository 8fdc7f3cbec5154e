/*
 * Connects FindPasswordActivity to its layout. It fills the two input fields from the view tree
 * and routes clicks on the reset button to the activity's click method through a debouncing
 * listener. The lookups fail at once if a required view is absent. unbind undoes all of this.
 */
package com.zenvetia.diibear.module.login;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View resetPasswordButton;

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    // Uses the window's root view, so all three ids must be inside the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_find_password_username, "field 'editUsername'", EditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_find_password_email, "field 'editEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "method 'click'");
    resetPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPasswordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editUsername = null;
    target.editEmail = null;

    // Removing the listener stops a late click from calling into an activity whose fields are
    // already null.
    resetPasswordButton.setOnClickListener(null);
    resetPasswordButton = null;
  }
}
