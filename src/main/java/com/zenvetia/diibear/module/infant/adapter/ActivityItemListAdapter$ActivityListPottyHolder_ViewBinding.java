/*
 * Binds the toilet row from recycler_item_activity_potty_item into ActivityListPottyHolder, called
 * through ButterKnife.bind in that holder's constructor. Unlike the other rows, the type icon is
 * cast to CircleImageView. The row also has a time view and no date view, so onBindViewHolder
 * writes the entry's time into textActivityListItemTime. extActivityListItemfoodOption carries the
 * diaper, potty or accident summary built in the adapter. All ten lookups are required and throw
 * if an id is missing or its view cannot be cast.
 */
package com.zenvetia.diibear.module.infant.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

public class ActivityItemListAdapter$ActivityListPottyHolder_ViewBinding implements Unbinder {
  @UiThread
  public ActivityItemListAdapter$ActivityListPottyHolder_ViewBinding(ActivityItemListAdapter.ActivityListPottyHolder target,
      View source) {
    // This cast must agree with the holder's CircleImageView field; a plain ImageView under this
    // id in the layout would throw here.
    target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", CircleImageView.class);
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
    target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
    target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
    target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
    target.img_teacher_header = Utils.findRequiredViewAsType(source, R.id.img_teacher_header, "field 'img_teacher_header'", CircleImageView.class);
    target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", ImageView.class);
    target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", ImageView.class);
    target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", ImageView.class);
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", CustomerTextView.class);
  }

  /**
   * Leaves all ten fields assigned.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
