/*
 * Binds an activity's views by resource id and wires its click handling. The constructor looks up
 * four required views under the given root and stores them in the activity's fields. The
 * reset-password button and the count text both forward clicks to the activity's single click
 * method through debouncing listeners. unbind clears those fields and detaches both listeners, so
 * it can run only once per binding.
 */
package com.zenvetia.diibear.module.login.findpass;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class NewFindPasswordEmailActivity_ViewBinding implements Unbinder {
  private NewFindPasswordEmailActivity target;

  /**
   * The clickable views are kept here as well as in the activity, so that unbind can still remove
   * their listeners after clearing the activity's fields.
   */
  private View btnResetPasswordView;
  private View tvCountView;

  @UiThread
  public NewFindPasswordEmailActivity_ViewBinding(NewFindPasswordEmailActivity target) {
    // With no explicit root, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewFindPasswordEmailActivity_ViewBinding(final NewFindPasswordEmailActivity target,
      View source) {
    this.target = target;

    View view;
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_find_password_username, "field 'editUsername'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_password, "field 'btn_reset_password' and method 'click'");
    target.btn_reset_password = Utils.castView(view, R.id.btn_reset_password, "field 'btn_reset_password'", Button.class);
    btnResetPasswordView = view;
    // Both clickable views call the same click method, so the activity has to tell them apart by
    // the view id it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_count, "field 'tv_count' and method 'click'");
    target.tv_count = Utils.castView(view, R.id.tv_count, "field 'tv_count'", TextView.class);
    tvCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.text_find_tips = Utils.findRequiredViewAsType(source, R.id.text_find_tips, "field 'text_find_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFindPasswordEmailActivity target = this.target;
    // A second call finds target already null and throws, which makes any double unbind fail at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editUsername = null;
    target.btn_reset_password = null;
    target.tv_count = null;
    target.text_find_tips = null;

    btnResetPasswordView.setOnClickListener(null);
    btnResetPasswordView = null;
    tvCountView.setOnClickListener(null);
    tvCountView = null;
  }
}
