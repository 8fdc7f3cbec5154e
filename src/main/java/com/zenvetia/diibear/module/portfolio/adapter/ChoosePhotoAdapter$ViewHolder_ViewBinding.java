/*
 * Fills the four view fields of a ChoosePhotoAdapter.ViewHolder from its item view. It throws if
 * any id is missing or has the wrong view type. No listeners are set here and no references are
 * kept, so unbind() has nothing to release.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.RatioImageView;
import com.zenvetia.diibear.view.SquareItemLayout;

public class ChoosePhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public ChoosePhotoAdapter$ViewHolder_ViewBinding(ChoosePhotoAdapter.ViewHolder target,
      View source) {
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", RatioImageView.class);
    target.frontImageView = Utils.findRequiredViewAsType(source, R.id.iv_image_front, "field 'frontImageView'", RatioImageView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", SquareItemLayout.class);
  }

  /**
   * Empty: the fields filled by the constructor are never reset here.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
