/*
 * Binds the views of a potty-type row in the task detail list onto its holder: avatar, type, time,
 * description and option text, a teacher avatar and name, and three photo slots. Each view is
 * found by id under the item view and cast to its field's type. A missing or mistyped view throws
 * and stops the binding. This holder looks up no date and no food text.
 */
package com.zenvetia.diibear.module.family_task.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.RatioValueImageView;

public class FamilyTaskDetailAdapter$ActivityListPottyHolder_ViewBinding implements Unbinder {
  @UiThread
  public FamilyTaskDetailAdapter$ActivityListPottyHolder_ViewBinding(
      FamilyTaskDetailAdapter.ActivityListPottyHolder target, View source) {
    // Unlike the other holders, this one casts the item avatar to CircleImageView rather than
    // ImageView. Its layout must use that type at this id, or the lookup throws.
    target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar,"field 'imgActivityListItemAvatar'", CircleImageView.class);
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type,"field 'textActivityListItemType'", CustomerTextView.class);
    target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time,"field 'textActivityListItemTime'", CustomerTextView.class);
    target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc,"field 'textActivityListItemDesc'", CustomerTextView.class);
    target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option,"field 'extActivityListItemfoodOption'", CustomerTextView.class);
    target.img_teacher_header = Utils.findRequiredViewAsType(source, R.id.img_teacher_header,"field 'img_teacher_header'", CircleImageView.class);
    target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one,"field 'photo_one'", RatioValueImageView.class);
    target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two,"field 'photo_two'", RatioValueImageView.class);
    target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three,"field 'photo_three'", RatioValueImageView.class);
    // Looked up after the photos here rather than before them. Order only decides which fields are
    // already set if an earlier lookup throws.
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name,"field 'tv_teacher_name'", CustomerTextView.class);
  }

  /**
   * Empty, because the constructor keeps no reference to target.
   */
  @Override
  public void unbind() {
  }
}
