/*
 * Wires the save button to PhotoPreviewActivity.onClick in ButterKnife's binding form. The
 * one-argument constructor binds against the window's decor view. Clicks go through a debouncing
 * listener. unbind clears both the target and the listener, and throws if called a second time.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class PhotoPreviewActivity_ViewBinding implements Unbinder {
  private PhotoPreviewActivity target;

  private View buttonSaveView;

  @UiThread
  public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoPreviewActivity_ViewBinding(final PhotoPreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no button_save; the string only names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.button_save, "method 'onClick'");
    buttonSaveView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buttonSaveView.setOnClickListener(null);
    buttonSaveView = null;
  }
}
