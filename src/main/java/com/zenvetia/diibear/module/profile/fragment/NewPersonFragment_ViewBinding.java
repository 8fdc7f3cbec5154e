/*
 * Wires a NewPersonFragment to its inflated layout through ButterKnife. The constructor looks up
 * each required view by id, casts it and stores it in the fragment's fields. It also attaches
 * debouncing click listeners that forward to the fragment's click or onClick method, then reads
 * seven dimension resources into pixel-size fields. The eight private View fields keep the
 * clickable views so that unbind can detach their listeners later. The constructor must run on the
 * UI thread once the layout exists, and unbind may run only once, because a second call throws.
 */
package com.zenvetia.diibear.module.profile.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class NewPersonFragment_ViewBinding implements Unbinder {
  /**
   * Each of these eight fields keeps a view that received a listener, so unbind can remove it.
   * imgLargeQrCodeView also serves as the marker that the bindings are still live.
   */
  private View imgLargeQrCodeView;
  private View rlAboutSchoolView;
  private View rlFeedbackView;
  private View llSwitchView;
  private View llSignCodeView;
  private View rlMyProfileView;
  private View rlSettingsView;
  private View rlChildParentView;

  @UiThread
  public NewPersonFragment_ViewBinding(final NewPersonFragment target, View source) {
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from source, and
    // the quoted description names the field in that message.
    target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mUserAvatarIv'", ImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameTv'", CustomerTextView.class);
    target.mChildrenCountTv = Utils.findRequiredViewAsType(source, R.id.tv_children_count, "field 'mChildrenCountTv'", CustomerTextView.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", ImageView.class);
    target.rlSignCode = Utils.findRequiredViewAsType(source, R.id.rl_sign_code, "field 'rlSignCode'", RelativeLayout.class);
    target.imgSmallQRCode = Utils.findRequiredViewAsType(source, R.id.img_small_QR_code, "field 'imgSmallQRCode'", ImageView.class);
    target.rlLargeQRCode = Utils.findRequiredViewAsType(source, R.id.fl_large_qr_code, "field 'rlLargeQRCode'", RelativeLayout.class);
    // The view is looked up untyped first so the same View can be cast for the field and also kept
    // for the listener. The description string covers both uses in a missing-view error.
    view = Utils.findRequiredView(source, R.id.img_large_QR_code, "field 'imgLargeQRCode' and method 'click'");
    target.imgLargeQRCode = Utils.castView(view, R.id.img_large_QR_code, "field 'imgLargeQRCode'", ImageView.class);
    imgLargeQrCodeView = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // the main thread has run the reset it posts after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Several views share click, so the fragment has to tell them apart by the view's id.
        target.click(p0);
      }
    });
    target.tv_new_message = Utils.findRequiredViewAsType(source, R.id.tv_new_message, "field 'tv_new_message'", TextView.class);
    target.change_people = Utils.findRequiredViewAsType(source, R.id.change_people, "field 'change_people'", TextView.class);
    target.tv_settings = Utils.findRequiredViewAsType(source, R.id.tv_settings, "field 'tv_settings'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_about_school, "field 'rlAboutSchool' and method 'click'");
    target.rlAboutSchool = Utils.castView(view, R.id.rl_about_school, "field 'rlAboutSchool'", LinearLayout.class);
    rlAboutSchoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "field 'rl_feedback' and method 'click'");
    target.rl_feedback = Utils.castView(view, R.id.rl_feedback, "field 'rl_feedback'", LinearLayout.class);
    rlFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_switch, "field 'll_switch' and method 'click'");
    target.ll_switch = Utils.castView(view, R.id.ll_switch, "field 'll_switch'", LinearLayout.class);
    llSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", CustomerTextView.class);
    // Only a listener is bound here, because the fragment has no field for ll_sign_code; the view
    // is kept just for unbind.
    view = Utils.findRequiredView(source, R.id.ll_sign_code, "method 'click'");
    llSignCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The last three views route to onClick rather than click, so handling is split across two
    // methods of the fragment.
    view = Utils.findRequiredView(source, R.id.rl_my_profile, "method 'onClick'");
    rlMyProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_settings, "method 'onClick'");
    rlSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_child_parent, "method 'onClick'");
    rlChildParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Dimensions come from the resources of the layout's own context, so the pixel values follow
    // that context's screen density.
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize returns whole pixels. largeQRCodeSize and largeQRCodeAnimStartY read
    // the same resource, so the two are always equal.
    target.smallQRContentSize = res.getDimensionPixelSize(R.dimen.dp190);
    target.smallQRCodeSize = res.getDimensionPixelSize(R.dimen.dp200);
    target.largeQRCodeSize = res.getDimensionPixelSize(R.dimen.dp300);
    target.largeQRCodeAnimStartY = res.getDimensionPixelSize(R.dimen.dp300);
    target.largeQRCodeAnimEndY = res.getDimensionPixelSize(R.dimen.dp170);
    target.largeQRCodeAnimEndX = res.getDimensionPixelSize(R.dimen.dp30);
    target.smallQRCodeDefaultX = res.getDimensionPixelSize(R.dimen.dp80);
  }

  @Override
  public void unbind() {
    // A null here means unbind already ran, since each field is nulled below, so a repeated call
    // throws instead of passing silently.
    if (imgLargeQrCodeView == null) throw new IllegalStateException("Bindings already cleared.");
    // Removing each listener drops the view's reference to the anonymous listener, which captures
    // target.
    imgLargeQrCodeView.setOnClickListener(null);
    imgLargeQrCodeView = null;
    rlAboutSchoolView.setOnClickListener(null);
    rlAboutSchoolView = null;
    rlFeedbackView.setOnClickListener(null);
    rlFeedbackView = null;
    llSwitchView.setOnClickListener(null);
    llSwitchView = null;
    llSignCodeView.setOnClickListener(null);
    llSignCodeView = null;
    rlMyProfileView.setOnClickListener(null);
    rlMyProfileView = null;
    rlSettingsView.setOnClickListener(null);
    rlSettingsView = null;
    rlChildParentView.setOnClickListener(null);
    rlChildParentView = null;
  }
}
