/*
 * Connects EditProfileActivity's view fields and its onClick handler to the inflated layout. The
 * constructor looks up each required view by id, assigns it to the activity's package-visible
 * field, and attaches a debouncing listener that forwards clicks to target.onClick. It keeps each
 * clicked view so that unbind can detach the listener. unbind nulls the activity's fields and the
 * listeners and may run only once per binding.
 */
package com.zenvetia.diibear.module.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the binding was already released.
   */
  private EditProfileActivity target;

  /**
   * The click views are kept only so that unbind can remove their listeners.
   */
  private View uploadView;

  private View backView;

  private View editNameView;

  private View editTelView;

  private View editEmailView;

  private View editAddressView;

  private View switchView;

  private View changePasswordView;

  private View logoutView;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type; the quoted
    // name only labels that error.
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mUserAvatarIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_profile_name, "field 'mNameTv'", CustomerTextView.class);
    target.mTelTv = Utils.findRequiredViewAsType(source, R.id.tv_profile_tel, "field 'mTelTv'", CustomerTextView.class);
    target.mEmailTv = Utils.findRequiredViewAsType(source, R.id.tv_profile_email, "field 'mEmailTv'", CustomerTextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_profile_address, "field 'mAddressTv'", CustomerTextView.class);
    target.rlEditProfileRooter = Utils.findRequiredViewAsType(source, R.id.rl_edit_profile_rooter, "field 'rlEditProfileRooter'", RelativeLayout.class);
    target.img_background = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'img_background'", ImageView.class);
    target.tv_01 = Utils.findRequiredViewAsType(source, R.id.tv_01, "field 'tv_01'", ImageView.class);
    target.tv_02 = Utils.findRequiredViewAsType(source, R.id.tv_02, "field 'tv_02'", ImageView.class);
    target.tv_03 = Utils.findRequiredViewAsType(source, R.id.tv_03, "field 'tv_03'", ImageView.class);
    target.tv_04 = Utils.findRequiredViewAsType(source, R.id.tv_04, "field 'tv_04'", ImageView.class);
    target.text_find_password_username_email = Utils.findRequiredViewAsType(source, R.id.text_find_password_username_email, "field 'text_find_password_username_email'", TextView.class);
    View view;
    // tv_upload is both a field and a click target, so it is fetched once, cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tv_upload' and method 'onClick'");
    target.tv_upload = Utils.castView(view, R.id.tv_upload, "field 'tv_upload'", CustomerTextView.class);
    uploadView = view;
    // Every listener forwards to the single onClick, which switches on the view id; the debouncing
    // base class drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining click views have no field on the activity; only the listener and a reference
    // for unbind are kept.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_edit_name, "method 'onClick'");
    editNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_edit_tel, "method 'onClick'");
    editTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_edit_email, "method 'onClick'");
    editEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_edit_address, "method 'onClick'");
    editAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_switch, "method 'onClick'");
    switchView = view;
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
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    logoutView = view;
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
    EditProfileActivity target = this.target;
    // A second unbind fails fast instead of running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later unbind call hits the check
    // above.
    this.target = null;

    target.tService = null;
    target.mUserAvatarIv = null;
    target.mNameTv = null;
    target.mTelTv = null;
    target.mEmailTv = null;
    target.mAddressTv = null;
    target.rlEditProfileRooter = null;
    target.img_background = null;
    target.tv_01 = null;
    target.tv_02 = null;
    target.tv_03 = null;
    target.tv_04 = null;
    target.text_find_password_username_email = null;
    target.tv_upload = null;

    // The listeners are removed so that these views no longer call into the released activity.
    uploadView.setOnClickListener(null);
    uploadView = null;
    backView.setOnClickListener(null);
    backView = null;
    editNameView.setOnClickListener(null);
    editNameView = null;
    editTelView.setOnClickListener(null);
    editTelView = null;
    editEmailView.setOnClickListener(null);
    editEmailView = null;
    editAddressView.setOnClickListener(null);
    editAddressView = null;
    switchView.setOnClickListener(null);
    switchView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
