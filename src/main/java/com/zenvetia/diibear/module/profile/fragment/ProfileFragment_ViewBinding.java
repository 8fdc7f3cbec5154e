/*
 * Connects ProfileFragment to its inflated layout. The constructor finds each bound view by id
 * under source and assigns it to the fragment's field. It attaches click listeners that forward to
 * the fragment's click and onClick methods, and it resolves the dimension fields to pixel sizes.
 * It must run after the layout is inflated and before the fragment reads any of these fields.
 */
package com.zenvetia.diibear.module.profile.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * References to every view that received a click listener in the constructor.
   */
  private View imgSmallQRCodeView;
  private View imgLargeQRCodeView;
  private View rlEditProfileView;
  private View rlSettingsView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {

    target.mUserAvatarIv = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mUserAvatarIv'", ImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameTv'", CustomerTextView.class);
    target.mChildrenCountTv = Utils.findRequiredViewAsType(source, R.id.tv_children_count, "field 'mChildrenCountTv'", CustomerTextView.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", ImageView.class);
    target.rlSignCode = Utils.findRequiredViewAsType(source, R.id.rl_sign_code, "field 'rlSignCode'", RelativeLayout.class);
    View view;
    // Required lookups throw when the view is absent or of the wrong type, naming the field in the
    // message.
    view = Utils.findRequiredView(source, R.id.img_small_QR_code, "field 'imgSmallQRCode' and method 'click'");
    target.imgSmallQRCode = Utils.castView(view, R.id.img_small_QR_code, "field 'imgSmallQRCode'", ImageView.class);
    imgSmallQRCodeView = view;
    // The debouncing listener drops a further click that arrives before the current one has been
    // handled, so a double tap does not start two QR animations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rlLargeQRCode = Utils.findRequiredViewAsType(source, R.id.fl_large_qr_code, "field 'rlLargeQRCode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_large_QR_code, "field 'imgLargeQRCode' and method 'click'");
    target.imgLargeQRCode = Utils.castView(view, R.id.img_large_QR_code, "field 'imgLargeQRCode'", ImageView.class);
    imgLargeQRCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The edit and settings rows have no field; they only get a listener that routes to onClick.
    view = Utils.findRequiredView(source, R.id.rl_edit_profile, "method 'onClick'");
    rlEditProfileView = view;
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

    Context context = source.getContext();
    Resources r = context.getResources();
    // getDimensionPixelSize converts each dp resource to whole pixels for the device density.
    // largeQRCodeSize and largeQRCodeAnimStartY both read dp300.
    target.smallQRContentSize = r.getDimensionPixelSize(R.dimen.dp190);
    target.smallQRCodeSize = r.getDimensionPixelSize(R.dimen.dp200);
    target.largeQRCodeSize = r.getDimensionPixelSize(R.dimen.dp300);
    target.largeQRCodeAnimStartY = r.getDimensionPixelSize(R.dimen.dp300);
    target.largeQRCodeAnimEndY = r.getDimensionPixelSize(R.dimen.dp170);
    target.largeQRCodeAnimEndX = r.getDimensionPixelSize(R.dimen.dp30);
    target.smallQRCodeDefaultX = r.getDimensionPixelSize(R.dimen.dp80);
  }

  @Override
  @CallSuper
  public void unbind() {

  }
}
