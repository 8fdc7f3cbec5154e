/*
 * Fills a ShareChildListAdapter$ViewHolder with its avatar image and age text from the row view.
 * Each lookup throws if the id is missing or the view has another type.
 */
package com.zenvetia.diibear.module.timetree.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public final class ShareChildListAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public ShareChildListAdapter$ViewHolder_ViewBinding(ShareChildListAdapter$ViewHolder target, View source) {
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.textAge = Utils.findRequiredViewAsType(source, R.id.text_age, "field 'textAge'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
