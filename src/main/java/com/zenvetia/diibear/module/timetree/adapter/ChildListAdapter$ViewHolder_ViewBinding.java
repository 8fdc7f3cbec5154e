/*
 * Fills a ChildListAdapter.ViewHolder from its row view: six display views plus the two panels
 * that bind switches between. It then loads the female and male gender drawables from the view's
 * context. Each view lookup throws if the id is missing or has the wrong type, so the row layout
 * must contain all eight ids.
 */
package com.zenvetia.diibear.module.timetree.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public final class ChildListAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public ChildListAdapter$ViewHolder_ViewBinding(ChildListAdapter.ViewHolder target, View source) {
    target.imgChildAvatar = Utils.findRequiredViewAsType(source, R.id.img_child_avatar, "field 'imgChildAvatar'", ImageView.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.img_child_status, "field 'imgStatus'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textBirthday = Utils.findRequiredViewAsType(source, R.id.text_birthday, "field 'textBirthday'", TextView.class);
    target.imgAddChild = Utils.findRequiredViewAsType(source, R.id.img_add_child, "field 'imgAddChild'", ImageView.class);
    target.imgEditChild = Utils.findRequiredViewAsType(source, R.id.img_edit_child, "field 'imgEditChild'", ImageView.class);
    target.relChildInfo = Utils.findRequiredViewAsType(source, R.id.rel_child_info, "field 'relChildInfo'", RelativeLayout.class);
    target.linearChildInfoAddChild = Utils.findRequiredViewAsType(source, R.id.linear_child_info_add_child, "field 'linearChildInfoAddChild'", LinearLayout.class);
    // The holder constructor calls setBounds on both drawables right after binding, so they must
    // resolve to real drawables.
    Context context = source.getContext();
    target.icFemale = ContextCompat.getDrawable(context, R.drawable.ic_child_gender_female);
    target.icMale = ContextCompat.getDrawable(context, R.drawable.ic_child_gender_male);
  }

  @Override
  public void unbind() {
  }
}
