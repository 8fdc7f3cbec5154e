/*
 * Butter Knife binding for InputNewPasswordActivity. The constructor looks up every required view
 * under source, casts it, and stores it in the activity's fields. It also routes clicks on the
 * reset button to the activity's click method through a debouncing listener. unbind clears those
 * fields and the listener. unbind can run only once per binding, because the cleared target makes
 * a second call throw.
 */
package com.zenvetia.diibear.module.login.findpass;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class InputNewPasswordActivity_ViewBinding implements Unbinder {
  private InputNewPasswordActivity target;

  /**
   * Kept only so that unbind can detach the click listener it set.
   */
  private View resetPasswordView;

  @UiThread
  public InputNewPasswordActivity_ViewBinding(InputNewPasswordActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputNewPasswordActivity_ViewBinding(final InputNewPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_find_password_username, "field 'editUsername'", EditText.class);
    target.edit_find_confirm_password_username = Utils.findRequiredViewAsType(source, R.id.edit_find_confirm_password_username, "field 'edit_find_confirm_password_username'", EditText.class);
    // The reset button is first fetched as a plain View so that the same reference can carry both
    // the field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "field 'btn_reset_password' and method 'click'");
    target.btn_reset_password = Utils.castView(view, R.id.btn_reset_password, "field 'btn_reset_password'", Button.class);
    resetPasswordView = view;
    // The debouncing listener drops clicks that come in quick succession. This keeps a fast double
    // tap from posting the reset twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tb1 = Utils.findRequiredViewAsType(source, R.id.tb1, "field 'tb1'", ToggleButton.class);
    target.tb2 = Utils.findRequiredViewAsType(source, R.id.tb2, "field 'tb2'", ToggleButton.class);
    target.tv_01 = Utils.findRequiredViewAsType(source, R.id.tv_01, "field 'tv_01'", ImageView.class);
    target.tv_02 = Utils.findRequiredViewAsType(source, R.id.tv_02, "field 'tv_02'", ImageView.class);
    target.tv_03 = Utils.findRequiredViewAsType(source, R.id.tv_03, "field 'tv_03'", ImageView.class);
    target.tv_04 = Utils.findRequiredViewAsType(source, R.id.tv_04, "field 'tv_04'", ImageView.class);
    target.tv_05 = Utils.findRequiredViewAsType(source, R.id.tv_05, "field 'tv_05'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputNewPasswordActivity target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editUsername = null;
    target.edit_find_confirm_password_username = null;
    target.btn_reset_password = null;
    target.tb1 = null;
    target.tb2 = null;
    target.tv_01 = null;
    target.tv_02 = null;
    target.tv_03 = null;
    target.tv_04 = null;
    target.tv_05 = null;

    // Removing the listener drops its captured reference to the activity.
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;
  }
}
