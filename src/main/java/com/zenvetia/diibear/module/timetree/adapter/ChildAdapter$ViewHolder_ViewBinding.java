/*
 * Binds the two views of a ChildAdapter.ViewHolder from its item view: the circular avatar and the
 * edit icon. Each lookup throws if the id is missing or the view has another type.
 */
package com.zenvetia.diibear.module.timetree.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;

public final class ChildAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public ChildAdapter$ViewHolder_ViewBinding(ChildAdapter.ViewHolder target, View source) {
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.img_edit, "field 'imgEdit'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
