/*
 * Binds ten views of a PricipalEmailDetailAdapter.ActivityListPottyHolder row. It has a time field
 * but no date field, and it shares the food-option id with the food holder while skipping the food
 * id.
 */
package com.zenvetia.diibear.module.message.pricipal_email;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.RatioValueImageView;

public class PricipalEmailDetailAdapter$ActivityListPottyHolder_ViewBinding implements Unbinder {
  /**
   * Runs on the UI thread. Each lookup throws on a missing id or a wrong view class, stopping the
   * binding at that field.
   */
  @UiThread
  public PricipalEmailDetailAdapter$ActivityListPottyHolder_ViewBinding(PricipalEmailDetailAdapter.ActivityListPottyHolder target,
      View source) {
    // Here the avatar id must hold a CircleImageView, where every other holder in this document
    // that binds this id casts it only to ImageView.
    target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", CircleImageView.class);
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
    target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
    target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
    target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
    target.img_teacher_header = Utils.findRequiredViewAsType(source, R.id.img_teacher_header, "field 'img_teacher_header'", CircleImageView.class);
    target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", RatioValueImageView.class);
    target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", RatioValueImageView.class);
    target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", RatioValueImageView.class);
    // tv_teacher_name is bound last here, after the photos; the order only matters for which
    // fields are already set when a lookup fails.
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
