/*
 * Binds the views of a picture-style row in the task detail list onto its holder, using the same
 * twelve fields, ids and types as the food holder's binding. Each view is found by id under the
 * item view, cast to its field's type and stored directly on the holder. The first missing or
 * mistyped view throws an IllegalStateException quoting its field. unbind does nothing.
 */
package com.zenvetia.diibear.module.family_task.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.RatioValueImageView;

public class FamilyTaskDetailAdapter$ActivityPicHolder_ViewBinding implements Unbinder {
  @UiThread
  public FamilyTaskDetailAdapter$ActivityPicHolder_ViewBinding(
      FamilyTaskDetailAdapter.ActivityPicHolder target, View source) {
    target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar,"field 'imgActivityListItemAvatar'", ImageView.class);
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type,"field 'textActivityListItemType'", CustomerTextView.class);
    target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date,"field 'textActivityListItemDate'", CustomerTextView.class);
    target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time,"field 'textActivityListItemTime'", CustomerTextView.class);
    target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc,"field 'textActivityListItemDesc'", CustomerTextView.class);
    // Food and food-option text are required here too, so the picture row layout must contain both
    // ids even if they are never shown.
    target.extActivityListItemfood = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food,"field 'extActivityListItemfood'", CustomerTextView.class);
    target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option,"field 'extActivityListItemfoodOption'", CustomerTextView.class);
    // The teacher avatar must be a CircleImageView, while the item avatar above is accepted as any
    // ImageView.
    target.img_teacher_header = Utils.findRequiredViewAsType(source, R.id.img_teacher_header,"field 'img_teacher_header'", CircleImageView.class);
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name,"field 'tv_teacher_name'", CustomerTextView.class);
    target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one,"field 'photo_one'", RatioValueImageView.class);
    target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two,"field 'photo_two'", RatioValueImageView.class);
    target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three,"field 'photo_three'", RatioValueImageView.class);
  }

  /**
   * Nothing to release; the holder keeps its views after this call.
   */
  @Override
  public void unbind() {
  }
}
