/*
 * Connects PhotoPreviewActivity's view fields and click handling to its layout, and later undoes
 * that connection. The constructor finds each view by id under a root view, casts it to the
 * field's type and stores it on the activity. Six of the views also get a debouncing click
 * listener that forwards to the activity's single onClick, so that method must tell the views
 * apart by the View it receives. unbind reverses all of this: it clears the activity's fields,
 * detaches the listeners and drops its own references, and it may run only once per binding.
 */
package com.zenvetia.diibear.module.homework;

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

public class PhotoPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is what marks the binding as cleared.
   */
  private PhotoPreviewActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners; the back and close views
   * have no matching field, so these references are the only ones held for them.
   */
  private View shareView;
  private View textSaveView;
  private View shareIconView;
  private View saveIconView;
  private View backView;
  private View closeView;

  @UiThread
  public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity target) {
    // For an activity the root is the window's decor view, so every id is searched across the
    // whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoPreviewActivity_ViewBinding(final PhotoPreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so a layout missing any of these ids cannot be bound.
    target.photoTitle = Utils.findRequiredViewAsType(source, R.id.tv_photoTitle, "field 'photoTitle'", TextView.class);
    target.mPhotoDesc = Utils.findRequiredViewAsType(source, R.id.rl_img_desc, "field 'mPhotoDesc'", RelativeLayout.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.rl_action_bar, "field 'mActionBar'", RelativeLayout.class);
    target.photoShowGallery = Utils.findRequiredViewAsType(source, R.id.gvp_gallery, "field 'photoShowGallery'", CustomerViewPager.class);
    target.mPhotoTitle = Utils.findRequiredViewAsType(source, R.id.tv_img_title, "field 'mPhotoTitle'", TextView.class);
    target.mPhotoDate = Utils.findRequiredViewAsType(source, R.id.tv_img_date, "field 'mPhotoDate'", TextView.class);
    target.mPhotoComments = Utils.findRequiredViewAsType(source, R.id.tv_img_comments, "field 'mPhotoComments'", TextView.class);
    // The lookup is split into findRequiredView and castView so the same View can be stored in the
    // field and also kept for removing its listener; the description string only feeds the error
    // message.
    view = Utils.findRequiredView(source, R.id.iv_photoShare, "field 'mShareIV' and method 'onClick'");
    target.mShareIV = Utils.castView(view, R.id.iv_photoShare, "field 'mShareIV'", ImageView.class);
    shareView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous one
    // has been handled, then passes the accepted click on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlPhotoMain = Utils.findRequiredViewAsType(source, R.id.rl_photo_main, "field 'rlPhotoMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.text_save, "field 'textSave' and method 'onClick'");
    target.textSave = Utils.castView(view, R.id.text_save, "field 'textSave'", TextView.class);
    textSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linear_fun = Utils.findRequiredViewAsType(source, R.id.linear_fun, "field 'linear_fun'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'iv_save' and method 'onClick'");
    target.iv_save = Utils.castView(view, R.id.iv_save, "field 'iv_save'", ImageView.class);
    saveIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    // Back and close have a handler but no field, so only the listener reference is kept.
    view = Utils.findRequiredView(source, R.id.iv_photoBack, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoPreviewActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, which makes duplicate calls
    // visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to the views, so they can be
    // collected even if the activity object is still reachable.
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
    target.tvTitle = null;
    target.tvLook = null;

    // Each listener is detached before its reference is dropped, because every anonymous listener
    // holds the activity.
    shareView.setOnClickListener(null);
    shareView = null;
    textSaveView.setOnClickListener(null);
    textSaveView = null;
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
