package com.zenvetia.diibear.module.family_task.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.RatioValueImageView;

/**
 * Binds the potty-entry row. It has a time view but no date view, and it reuses the food-option id
 * for its extra text.
 */
public class FamilyTaskDetailAdapter$ActivityListPottyHolder_ViewBinding implements Unbinder {
  @UiThread
  public FamilyTaskDetailAdapter$ActivityListPottyHolder_ViewBinding(
      FamilyTaskDetailAdapter.ActivityListPottyHolder target, View source) {
    // The avatar is passed as CircleImageView.class here, where the other holders pass
    // ImageView.class. Keep this argument, the holder's field type and the layout view in step.
    target.imgActivityListItemAvatar = b.e(source, R.id.img_activity_list_item_avatar,"field 'imgActivityListItemAvatar'", CircleImageView.class);
    target.textActivityListItemType = b.e(source, R.id.text_activity_list_item_type,"field 'textActivityListItemType'", CustomerTextView.class);
    target.textActivityListItemTime = b.e(source, R.id.text_activity_list_item_time,"field 'textActivityListItemTime'", CustomerTextView.class);
    target.textActivityListItemDesc = b.e(source, R.id.text_activity_list_item_desc,"field 'textActivityListItemDesc'", CustomerTextView.class);
    target.extActivityListItemfoodOption = b.e(source, R.id.text_activity_list_item_food_option,"field 'extActivityListItemfoodOption'", CustomerTextView.class);
    target.img_teacher_header = b.e(source, R.id.img_teacher_header,"field 'img_teacher_header'", CircleImageView.class);
    target.photo_one = b.e(source, R.id.photo_one,"field 'photo_one'", RatioValueImageView.class);
    target.photo_two = b.e(source, R.id.photo_two,"field 'photo_two'", RatioValueImageView.class);
    target.photo_three = b.e(source, R.id.photo_three,"field 'photo_three'", RatioValueImageView.class);
    target.tv_teacher_name = b.e(source, R.id.tv_teacher_name,"field 'tv_teacher_name'", CustomerTextView.class);
  }

  /**
   * Empty, so the fields stay set after unbind.
   */
  @Override
  public void unbind() {
  }
}
