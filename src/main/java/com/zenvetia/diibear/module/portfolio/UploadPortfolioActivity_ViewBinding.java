/*
 * Wires an UploadPortfolioActivity to its layout. The constructor finds the upload image and three
 * text buttons by id and stores the image in the activity's ivUpload field. It routes every click
 * on those four views to the activity's single onClick(View), which tells them apart by the view
 * it is given. Butter Knife's DebouncingOnClickListener suppresses rapid repeat taps. The four
 * view references are kept only so that unbind() can detach the listeners.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class UploadPortfolioActivity_ViewBinding implements Unbinder {
  private UploadPortfolioActivity target;

  private View uploadImageView;

  private View uploadView;

  private View saveToLocalView;

  private View cancelView;

  @UiThread
  public UploadPortfolioActivity_ViewBinding(UploadPortfolioActivity target) {
    // Binding against the window's decor view searches the whole activity hierarchy, so the
    // content view must already be set or findRequiredView throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadPortfolioActivity_ViewBinding(final UploadPortfolioActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description only fills the exception message raised when the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.iv_upload, "field 'ivUpload' and method 'onClick'");
    target.ivUpload = Utils.castView(view, R.id.iv_upload, "field 'ivUpload'", ImageView.class);
    uploadImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_to_local, "method 'onClick'");
    saveToLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload, "method 'onClick'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadPortfolioActivity target = this.target;
    // Reading and clearing target first makes a second unbind() throw instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUpload = null;

    uploadImageView.setOnClickListener(null);
    uploadImageView = null;
    saveToLocalView.setOnClickListener(null);
    saveToLocalView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
