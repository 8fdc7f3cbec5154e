/*
 * Binds the medicine row. The adapter inflates recycler_item_activity_nap_medicine_item for both
 * view type 1 and view type 3, so this class and the nap binding look up the same nine ids in the
 * same layout. A change to that layout has to keep both holders' ids. The lookups run inside
 * ButterKnife.bind in ActivityListMedicineHolder's constructor and throw on a missing or mistyped
 * view.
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

public class ActivityItemListAdapter$ActivityListMedicineHolder_ViewBinding implements Unbinder {
  /**
   * textActivityListItemDate here receives characters 11 to 15 of the entry date from
   * onBindViewHolder; this row has no separate time view.
   */
  @UiThread
  public ActivityItemListAdapter$ActivityListMedicineHolder_ViewBinding(ActivityItemListAdapter.ActivityListMedicineHolder target,
      View source) {
    target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
    target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
    target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
    target.img_teacher_header = Utils.findRequiredViewAsType(source, R.id.img_teacher_header, "field 'img_teacher_header'", CircleImageView.class);
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", CustomerTextView.class);
    target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", ImageView.class);
    target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", ImageView.class);
    target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", ImageView.class);
  }

  /**
   * Leaves the nine fields assigned.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
