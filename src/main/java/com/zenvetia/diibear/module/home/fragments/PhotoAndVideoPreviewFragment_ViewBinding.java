/*
 * Loads the fragment's width and height fields as whole-pixel sizes from two dimension resources.
 * unbind has nothing to release.
 */
package com.zenvetia.diibear.module.home.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zenvetia.diibear.R;

public class PhotoAndVideoPreviewFragment_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public PhotoAndVideoPreviewFragment_ViewBinding(PhotoAndVideoPreviewFragment target,
      View source) {
    // Delegates to the context-based constructor using the view's context.
    this(target, source.getContext());
  }

  @UiThread
  public PhotoAndVideoPreviewFragment_ViewBinding(PhotoAndVideoPreviewFragment target,
      Context context) {
    Resources res = context.getResources();
    // getDimensionPixelSize converts the dimension to pixels and rounds it to a whole number.
    target.width = res.getDimensionPixelSize(R.dimen.dp360);
    target.height = res.getDimensionPixelSize(R.dimen.dp640);
  }

  @Override
  public void unbind() {
  }
}
