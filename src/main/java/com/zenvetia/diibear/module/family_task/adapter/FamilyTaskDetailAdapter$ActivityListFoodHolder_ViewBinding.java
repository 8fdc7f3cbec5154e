/*
 * Wires the views of one food-style row in the task detail list onto the fields of its holder. The
 * constructor looks up each view by resource id inside the given item view, casts it to the
 * field's declared type and writes it straight into the holder. The holder's fields are assigned
 * directly, so they must be visible from this package. unbind keeps no state and does nothing, so
 * the binding only has to run before anything reads those fields.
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

public class FamilyTaskDetailAdapter$ActivityListFoodHolder_ViewBinding implements Unbinder {
  /**
   * Must run on the main thread, with the inflated item view as source. Each lookup throws an
   * IllegalStateException quoting the field description if the id is absent under source or the
   * view has another type. The first failure ends the constructor, so fields after it stay
   * unassigned.
   */
  @UiThread
  public FamilyTaskDetailAdapter$ActivityListFoodHolder_ViewBinding(
      FamilyTaskDetailAdapter.ActivityListFoodHolder target, View source) {
    target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar,"field 'imgActivityListItemAvatar'", ImageView.class);
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type,"field 'textActivityListItemType'", CustomerTextView.class);
    target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date,"field 'textActivityListItemDate'", CustomerTextView.class);
    target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time,"field 'textActivityListItemTime'", CustomerTextView.class);
    target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc,"field 'textActivityListItemDesc'", CustomerTextView.class);
    // The field name differs from the id text_activity_list_item_food. Error messages quote the
    // field name, not the id.
    target.extActivityListItemfood = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food,"field 'extActivityListItemfood'", CustomerTextView.class);
    target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option,"field 'extActivityListItemfoodOption'", CustomerTextView.class);
    target.img_teacher_header = Utils.findRequiredViewAsType(source, R.id.img_teacher_header,"field 'img_teacher_header'", CircleImageView.class);
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name,"field 'tv_teacher_name'", CustomerTextView.class);
    target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one,"field 'photo_one'", RatioValueImageView.class);
    target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two,"field 'photo_two'", RatioValueImageView.class);
    target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three,"field 'photo_three'", RatioValueImageView.class);
  }

  /**
   * Nothing to release: the constructor stores no reference to target, so the holder's fields
   * still point at their views after this call.
   */
  @Override
  public void unbind() {
  }
}
