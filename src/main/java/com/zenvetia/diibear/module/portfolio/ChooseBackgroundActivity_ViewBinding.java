/*
 * Fills ChooseBackgroundActivity's two RecyclerView fields by id from the given root view, failing
 * if either view is missing or is not a RecyclerView; unbind later sets both back to null. The
 * one-argument constructor uses the activity window's decor view as that root.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class ChooseBackgroundActivity_ViewBinding implements Unbinder {
  private ChooseBackgroundActivity target;

  @UiThread
  public ChooseBackgroundActivity_ViewBinding(ChooseBackgroundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseBackgroundActivity_ViewBinding(ChooseBackgroundActivity target, View source) {
    this.target = target;

    target.mColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_background_color, "field 'mColorRecyclerView'", RecyclerView.class);
    target.mImageRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_background_image, "field 'mImageRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseBackgroundActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorRecyclerView = null;
    target.mImageRecyclerView = null;
  }
}
