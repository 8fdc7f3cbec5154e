/*
 * Fills SelectedPhotoAdapter.ViewHolder's selectedPhoto and close fields from the item view,
 * throwing if either id is missing or has another type. The holder attaches the close listener
 * itself, so unbind() has nothing to undo.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class SelectedPhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public SelectedPhotoAdapter$ViewHolder_ViewBinding(SelectedPhotoAdapter.ViewHolder target,
      View source) {
    target.selectedPhoto = Utils.findRequiredViewAsType(source, R.id.selected_photo, "field 'selectedPhoto'", ImageView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
