/*
 * Fills the four view fields of NewAccountLogActivity from a root view and forwards taps on the
 * reset button to the activity's click method through a debouncing listener. The button view is
 * also kept here so unbind can detach its listener. Unbind nulls the activity's fields and may be
 * called only once.
 */
package com.zenvetia.diibear.module.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class NewAccountLogActivity_ViewBinding implements Unbinder {
  private NewAccountLogActivity target;

  private View btnResetPasswordView;

  @UiThread
  public NewAccountLogActivity_ViewBinding(NewAccountLogActivity target) {
    // The window's decor view is the lookup root, so the activity's content must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAccountLogActivity_ViewBinding(final NewAccountLogActivity target, View source) {
    this.target = target;

    View view;
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_find_password_username, "field 'editUsername'", EditText.class);
    target.edit_find_confirm_password_username = Utils.findRequiredViewAsType(source, R.id.edit_find_confirm_password_username, "field 'edit_find_confirm_password_username'", EditText.class);
    // One lookup serves both the button field and its click wiring; the missing-view message names
    // both.
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "field 'btn_reset_password' and method 'click'");
    target.btn_reset_password = Utils.castView(view, R.id.btn_reset_password, "field 'btn_reset_password'", Button.class);
    btnResetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tb2 = Utils.findRequiredViewAsType(source, R.id.tb2, "field 'tb2'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    NewAccountLogActivity target = this.target;
    // A second call throws, because the target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editUsername = null;
    target.edit_find_confirm_password_username = null;
    target.btn_reset_password = null;
    target.tb2 = null;

    // The listener holds the activity, so it is removed before the view reference is dropped.
    btnResetPasswordView.setOnClickListener(null);
    btnResetPasswordView = null;
  }
}
