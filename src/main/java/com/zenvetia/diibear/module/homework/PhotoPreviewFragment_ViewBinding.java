/*
 * Fills PhotoPreviewFragment's width and height with dp360 and dp640 converted to whole pixels. It
 * binds no views, so unbind has nothing to clear.
 */
package com.zenvetia.diibear.module.homework;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zenvetia.diibear.R;

public class PhotoPreviewFragment_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public PhotoPreviewFragment_ViewBinding(PhotoPreviewFragment target, View source) {
    // The view is used only for its context, to reach the resources.
    this(target, source.getContext());
  }

  @UiThread
  public PhotoPreviewFragment_ViewBinding(PhotoPreviewFragment target, Context context) {
    Resources res = context.getResources();
    target.width = res.getDimensionPixelSize(R.dimen.dp360);
    target.height = res.getDimensionPixelSize(R.dimen.dp640);
  }

  @Override
  public void unbind() {
  }
}
