/*
 * Connects the twelve view fields of an ActivityListAdapter.ActivityListFoodHolder to the views
 * inside one inflated food row. Each view is looked up by its layout id under source and cast to
 * the field's type. ButterKnife.bind in the holder's constructor finds this class by the holder's
 * binary name plus _ViewBinding and runs this constructor once per holder on the UI thread. unbind
 * releases nothing, so the fields keep their views.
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

public class ActivityListAdapter$ActivityListFoodHolder_ViewBinding implements Unbinder {
   @UiThread
   public ActivityListAdapter$ActivityListFoodHolder_ViewBinding(ActivityListAdapter.ActivityListFoodHolder target, View source) {
      // findRequiredViewAsType throws IllegalStateException, naming the field text given here,
      // when the id is absent from source or the view there is not of the requested class. So the
      // row layout must hold every id below with a matching widget class.
      target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
      target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
      target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
      target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
      target.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
      target.extActivityListItemfood = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food, "field 'extActivityListItemfood'", CustomerTextView.class);
      target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
      // The teacher avatar is bound as a CircleImageView, so the view at img_teacher_header must
      // be that class and not a plain ImageView.
      target.imageView_teacher = Utils.findRequiredViewAsType(source, R.id.img_teacher_header, "field 'imageView_teacher'", CircleImageView.class);
      target.textView_teacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'textView_teacher'", CustomerTextView.class);
      target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", ImageView.class);
      target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", ImageView.class);
      target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", ImageView.class);
   }

   @CallSuper
   public void unbind() {
   }
}
