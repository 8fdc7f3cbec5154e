/*
 * Butter Knife binding for JGEditProfileActivity. The constructor looks up each annotated view
 * under the given root, stores it in the activity's fields, and attaches listeners that forward
 * clicks on six views to the activity's onClick. The clicked views are also kept here so unbind
 * can detach their listeners and clear every field, after which the binding can't be used again.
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

public class JGEditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private JGEditProfileActivity target;

  /**
   * Held only so unbind can remove the listener set on each view.
   */
  private View viewBack;

  private View viewEditEmail;

  private View viewEditName;

  private View viewEditTel;

  private View viewEditAddress;

  private View viewUpload;

  @UiThread
  public JGEditProfileActivity_ViewBinding(JGEditProfileActivity target) {
    // With no root given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JGEditProfileActivity_ViewBinding(final JGEditProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has another type; the quoted
    // text names the field in that error.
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
    // tv_upload is both a bound field and a click target, so it is found once, cast for the field
    // and kept for its listener.
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tv_upload' and method 'onClick'");
    target.tv_upload = Utils.castView(view, R.id.tv_upload, "field 'tv_upload'", CustomerTextView.class);
    viewUpload = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back button and the four edit rows are bound only for clicks; the activity has no fields
    // for them.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_edit_name, "method 'onClick'");
    viewEditName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_edit_tel, "method 'onClick'");
    viewEditTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_edit_email, "method 'onClick'");
    viewEditEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_edit_address, "method 'onClick'");
    viewEditAddress = view;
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
    JGEditProfileActivity target = this.target;
    // Unbinding twice throws instead of failing on the already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listeners stops the views from keeping a reference to the activity through
    // them.
    viewUpload.setOnClickListener(null);
    viewUpload = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewEditName.setOnClickListener(null);
    viewEditName = null;
    viewEditTel.setOnClickListener(null);
    viewEditTel = null;
    viewEditEmail.setOnClickListener(null);
    viewEditEmail = null;
    viewEditAddress.setOnClickListener(null);
    viewEditAddress = null;
  }
}
