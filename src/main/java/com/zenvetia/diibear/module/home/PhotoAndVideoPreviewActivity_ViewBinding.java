/*
 * Binds the photo and video preview screen's views into fields of the activity and sends clicks
 * from six views to the activity's single onClick handler. The constructor looks up each required
 * view by id, casts it to the field's type, and assigns it to the target. It also keeps each
 * clickable view in a field of its own so that unbind can detach that view's listener later.
 * unbind clears all of these references and may run only once per binding.
 */
package com.zenvetia.diibear.module.home;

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
import com.zenvetia.diibear.view.CustomerViewPager;

public class PhotoAndVideoPreviewActivity_ViewBinding implements Unbinder {
  private PhotoAndVideoPreviewActivity target;

  /**
   * Clickable views are kept here because the target has no fields for the back and close views,
   * and unbind needs every view whose listener it removes.
   */
  private View shareView;

  private View saveTextView;

  private View shareIconView;

  private View saveIconView;

  private View backView;

  private View closeView;

  @UiThread
  public PhotoAndVideoPreviewActivity_ViewBinding(PhotoAndVideoPreviewActivity target) {
    // The default source is the window's decor view, so the activity's content view must be set
    // before this runs; otherwise a required id is not found and the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoAndVideoPreviewActivity_ViewBinding(final PhotoAndVideoPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    target.photoTitle = Utils.findRequiredViewAsType(source, R.id.tv_photoTitle, "field 'photoTitle'", TextView.class);
    target.mPhotoDesc = Utils.findRequiredViewAsType(source, R.id.rl_img_desc, "field 'mPhotoDesc'", RelativeLayout.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.rl_action_bar, "field 'mActionBar'", RelativeLayout.class);
    target.photoShowGallery = Utils.findRequiredViewAsType(source, R.id.gvp_gallery, "field 'photoShowGallery'", CustomerViewPager.class);
    target.mPhotoTitle = Utils.findRequiredViewAsType(source, R.id.tv_img_title, "field 'mPhotoTitle'", TextView.class);
    target.mPhotoDate = Utils.findRequiredViewAsType(source, R.id.tv_img_date, "field 'mPhotoDate'", TextView.class);
    target.mPhotoComments = Utils.findRequiredViewAsType(source, R.id.tv_img_comments, "field 'mPhotoComments'", TextView.class);
    // findRequiredView throws when the id is absent, and the description string names both the
    // field and the method so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.iv_photoShare, "field 'mShareIV' and method 'onClick'");
    target.mShareIV = Utils.castView(view, R.id.iv_photoShare, "field 'mShareIV'", ImageView.class);
    shareView = view;
    // Each listener debounces taps before forwarding, and all six forward to the same
    // target.onClick, which has to tell the views apart by the id of the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlPhotoMain = Utils.findRequiredViewAsType(source, R.id.rl_photo_main, "field 'rlPhotoMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.text_save, "field 'textSave' and method 'onClick'");
    target.textSave = Utils.castView(view, R.id.text_save, "field 'textSave'", TextView.class);
    saveTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.linear_fun = Utils.findRequiredViewAsType(source, R.id.linear_fun, "field 'linear_fun'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'iv_save' and method 'onClick'");
    target.iv_save = Utils.castView(view, R.id.iv_save, "field 'iv_save'", ImageView.class);
    saveIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back and close views only get a listener; no target field receives them.
    view = Utils.findRequiredView(source, R.id.iv_photoBack, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoAndVideoPreviewActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoTitle = null;
    target.mPhotoDesc = null;
    target.mActionBar = null;
    target.photoShowGallery = null;
    target.mPhotoTitle = null;
    target.mPhotoDate = null;
    target.mPhotoComments = null;
    target.mShareIV = null;
    target.rlPhotoMain = null;
    target.textSave = null;
    target.linear_fun = null;
    target.iv_share = null;
    target.iv_save = null;

    // These views cannot be null here, because the constructor would have thrown if any required
    // lookup failed.
    shareView.setOnClickListener(null);
    shareView = null;
    saveTextView.setOnClickListener(null);
    saveTextView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;
    saveIconView.setOnClickListener(null);
    saveIconView = null;
    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
