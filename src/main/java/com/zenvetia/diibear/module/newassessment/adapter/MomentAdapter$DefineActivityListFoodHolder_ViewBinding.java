package com.zenvetia.diibear.module.newassessment.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

/**
 * Binds the same ids and types as the picture holder, so both layouts must keep these ids in step.
 */
public class MomentAdapter$DefineActivityListFoodHolder_ViewBinding implements Unbinder {
    @UiThread
    public MomentAdapter$DefineActivityListFoodHolder_ViewBinding(MomentAdapter.DefineActivityListFoodHolder defineActivityListFoodHolder, View view) {
        // Typed as ImageView, so any ImageView subclass in the layout satisfies the cast.
        defineActivityListFoodHolder.imgActivityListItemAvatar = Utils.findRequiredViewAsType(view, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
        defineActivityListFoodHolder.textActivityListItemType = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        defineActivityListFoodHolder.textActivityListItemDate = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        defineActivityListFoodHolder.textActivityListItemTime = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
        defineActivityListFoodHolder.textActivityListItemDesc = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
        // The field name differs from the id, so a rename in either place must also update the
        // message text.
        defineActivityListFoodHolder.extActivityListItemfood = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_food, "field 'extActivityListItemfood'", CustomerTextView.class);
        defineActivityListFoodHolder.extActivityListItemfoodOption = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
        defineActivityListFoodHolder.img_teacher_header = Utils.findRequiredViewAsType(view, R.id.img_teacher_header, "field 'img_teacher_header'", CircleImageView.class);
        defineActivityListFoodHolder.tv_teacher_name = Utils.findRequiredViewAsType(view, R.id.tv_teacher_name, "field 'tv_teacher_name'", CustomerTextView.class);
        // All three photo ids are required regardless of how many photos the item shows.
        defineActivityListFoodHolder.photo_one = Utils.findRequiredViewAsType(view, R.id.photo_one, "field 'photo_one'", ImageView.class);
        defineActivityListFoodHolder.photo_two = Utils.findRequiredViewAsType(view, R.id.photo_two, "field 'photo_two'", ImageView.class);
        defineActivityListFoodHolder.photo_three = Utils.findRequiredViewAsType(view, R.id.photo_three, "field 'photo_three'", ImageView.class);
    }

    /**
     * Does nothing, so the holder keeps its view references after unbind.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
