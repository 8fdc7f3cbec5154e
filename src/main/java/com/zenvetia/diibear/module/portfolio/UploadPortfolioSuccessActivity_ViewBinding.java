/*
 * Connects an UploadPortfolioSuccessActivity to its layout. ivUpload is looked up and cast without
 * a listener. The share and cancel text views both forward clicks to the activity's one
 * onClick(View) through debouncing listeners. Only those two clickable views are remembered,
 * because unbind() needs them to remove the listeners.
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

public class UploadPortfolioSuccessActivity_ViewBinding implements Unbinder {
  private UploadPortfolioSuccessActivity target;

  private View shareView;

  private View cancelView;

  @UiThread
  public UploadPortfolioSuccessActivity_ViewBinding(UploadPortfolioSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadPortfolioSuccessActivity_ViewBinding(final UploadPortfolioSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // This image gets no listener, so findRequiredViewAsType locates and casts it in one step and
    // no extra reference is kept for unbind().
    target.ivUpload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'ivUpload'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    shareView = view;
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
    UploadPortfolioSuccessActivity target = this.target;
    // A second call throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUpload = null;

    shareView.setOnClickListener(null);
    shareView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
