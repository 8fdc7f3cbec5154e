/*
 * Binds ProfileActivity's three views and routes clicks on the edit-profile, settings and bottom
 * rows to its onClick, in the form ButterKnife generates. A missing or wrongly typed view makes
 * the constructor throw. unbind clears the fields and listeners and may run only once.
 */
package com.zenvetia.diibear.module.profile;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ProfileActivity target;

  /**
   * The three View fields are kept only so unbind can detach their listeners.
   */
  private View editProfileView;

  private View settingsView;

  private View profileBottomView;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mUserAvatarIv'", ImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameTv'", CustomerTextView.class);
    target.mChildrenCountTv = Utils.findRequiredViewAsType(source, R.id.tv_children_count, "field 'mChildrenCountTv'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_edit_profile, "method 'onClick'");
    editProfileView = view;
    // Debounced, so clicks after the first are ignored until the main thread re-enables them; all
    // three rows share the target's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_settings, "method 'onClick'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_profile_bottom, "method 'onClick'");
    profileBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvatarIv = null;
    target.mUserNameTv = null;
    target.mChildrenCountTv = null;

    // Removing the listeners drops their references to the activity.
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    profileBottomView.setOnClickListener(null);
    profileBottomView = null;
  }
}
