/*
 * Fills each view field of a potty list row holder by looking up its resource id in the row's root
 * view, and nulls them all on unbind. The constructor must get the inflated row layout, because
 * every lookup is required and fails if the id is absent or the view is of another class. unbind
 * reads the target, clears the stored reference and then nulls the fields, so a repeated call
 * reaches the null check and throws.
 */
package com.zenvetia.diibear.module.infant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

public class ActivityPottyListAdapter$ActivityListHolder_ViewBinding implements Unbinder {
  private ActivityPottyListAdapter.ActivityListHolder target;

  @UiThread
  public ActivityPottyListAdapter$ActivityListHolder_ViewBinding(
      ActivityPottyListAdapter.ActivityListHolder target, View source) {
    this.target = target;

    // The string given with each lookup names the field, and is used in the failure message when
    // the view is missing or of the wrong class.
    target.imgActivityListItemAvatar = Utils
        .findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", CircleImageView.class);
    target.textActivityListItemType = Utils
        .findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
    target.textActivityListItemTime = Utils
        .findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
    // The teacher avatar and name are bound here, and the adapter later fills them from the
    // record's creator avatar and name.
    target.img_teacher_header = Utils
        .findRequiredViewAsType(source, R.id.img_teacher_header, "field 'img_teacher_header'", CircleImageView.class);
    target.tv_teacher_name = Utils
        .findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", CustomerTextView.class);
    target.textActivityListItemDesc = Utils
        .findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
    target.llActivityListItemPhotoContainer = Utils
        .findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
    target.extActivityListItemfoodOption = Utils
        .findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
    // The three photo slots are bound one by one; the adapter toggles their visibility by photo
    // count rather than adding views to the container.
    target.photo_one = Utils
        .findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", ImageView.class);
    target.photo_two = Utils
        .findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", ImageView.class);
    target.photo_three = Utils
        .findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPottyListAdapter.ActivityListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the holder no longer references the
    // row's views.
    target.imgActivityListItemAvatar = null;
    target.textActivityListItemType = null;
    target.textActivityListItemTime = null;
    target.img_teacher_header = null;
    target.tv_teacher_name = null;
    target.textActivityListItemDesc = null;
    target.llActivityListItemPhotoContainer = null;
    target.extActivityListItemfoodOption = null;
    target.photo_one = null;
    target.photo_two = null;
    target.photo_three = null;
  }
}
