/*
 * Connects ProfilePicUpActivity's annotated fields and click handlers to the views under a root
 * view, and undoes that in unbind. The constructor looks up each required view, casts it and
 * assigns it to the activity, and attaches debounced listeners. Three of them call click and two
 * call onClick. It then reads five dimension resources as pixel sizes into the activity's int
 * fields. unbind nulls the activity's view fields and removes every listener it attached.
 */
package com.zenvetia.diibear.module.profile;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

 public class ProfilePicUpActivity_ViewBinding implements Unbinder {
  private ProfilePicUpActivity target;

  /**
   * The clicked views are held here only so unbind can detach their listeners; edit-profile and
   * settings have no matching field on the activity.
   */
  private View smallQrCodeView;
  private View largeQrCodeView;
  private View logoutView;
  private View editProfileView;
  private View settingsView;

  @UiThread
  public ProfilePicUpActivity_ViewBinding(ProfilePicUpActivity activity) {
    // With only an activity given, the window's decor view is the root that all ids are looked up
    // under.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ProfilePicUpActivity_ViewBinding(final ProfilePicUpActivity target, View source) {
    this.target = target;
    // Each findRequired call fails with an IllegalStateException naming the quoted field if the id
    // is missing from the layout, so every bound id must exist.
    target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mUserAvatarIv'", ImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameTv'", CustomerTextView.class);
    target.mChildrenCountTv = Utils.findRequiredViewAsType(source, R.id.tv_children_count, "field 'mChildrenCountTv'", CustomerTextView.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", ImageView.class);
    target.rlSignCode = Utils.findRequiredViewAsType(source, R.id.rl_sign_code, "field 'rlSignCode'", RelativeLayout.class);

    View view = Utils.findRequiredView(source, R.id.img_small_QR_code, "field 'imgSmallQRCode' and method 'click'");
    target.imgSmallQRCode = Utils.castView(view, R.id.img_small_QR_code, "field 'imgSmallQRCode'", ImageView.class);
    smallQrCodeView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still pending, which stops double taps from running an action twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });

    target.rlLargeQRCode = Utils.findRequiredViewAsType(source, R.id.fl_large_qr_code, "field 'rlLargeQRCode'",
            RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_large_QR_code, "field 'imgLargeQRCode' and method 'click'");
    target.imgLargeQRCode = Utils.castView(view, R.id.img_large_QR_code, "field 'imgLargeQRCode'", ImageView.class);
    largeQrCodeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btn_logout' and method 'click'");
    target.btn_logout = Utils.castView(view, R.id.btn_logout, "field 'btn_logout'", LinearLayout.class);
    logoutView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });

    // Edit-profile and settings are looked up only to attach onClick; no activity field receives
    // them.
    view = Utils.findRequiredView(source, R.id.rl_edit_profile, "method 'onClick'");
    editProfileView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.rl_settings, "method 'onClick'");
    settingsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts each dimension to whole pixels for this device's density, so
    // the activity's int fields hold pixels, not dp.
    target.smallQRContentSize = res.getDimensionPixelSize(R.dimen.dp190);
    target.smallQRCodeSize = res.getDimensionPixelSize(R.dimen.dp200);
    target.largeQRCodeSize = res.getDimensionPixelSize(R.dimen.dp300);
    target.largeQRCodeAnimStartY = res.getDimensionPixelSize(R.dimen.dp300);
    target.largeQRCodeAnimEndY = res.getDimensionPixelSize(R.dimen.dp170);
    target.largeQRCodeAnimEndX = res.getDimensionPixelSize(R.dimen.dp30);
    target.smallQRCodeDefaultX = res.getDimensionPixelSize(R.dimen.dp80);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied locally and the field cleared first; a second unbind call would then
    // fail on the null target, so unbind must run only once.
    ProfilePicUpActivity target = this.target;
    this.target = null;

    target.mUserAvatarIv = null;
    target.mUserNameTv = null;
    target.mChildrenCountTv = null;
    target.imgBackground = null;
    target.rlSignCode = null;
    target.imgSmallQRCode = null;
    target.rlLargeQRCode = null;
    target.imgLargeQRCode = null;
    target.btn_logout = null;

    // Clearing the listeners releases the anonymous classes that hold the activity as target.
    smallQrCodeView.setOnClickListener(null);
    smallQrCodeView = null;
    largeQrCodeView.setOnClickListener(null);
    largeQrCodeView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}
