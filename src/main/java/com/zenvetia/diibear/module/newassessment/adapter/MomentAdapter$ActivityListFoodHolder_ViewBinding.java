/*
 * Binds the view fields of MomentAdapter.ActivityListFoodHolder to the child views of one inflated
 * row. The constructor does all the work in one pass, looking up each id under source and storing
 * the view on the holder. unbind is the only other member and leaves those fields as they are.
 */
package com.zenvetia.diibear.module.newassessment.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

public class MomentAdapter$ActivityListFoodHolder_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread, and source must be the row root so every id below resolves inside
     * it. A missing id or a view of the wrong class throws an exception quoting the field string,
     * so no later line runs.
     */
    @UiThread
    public MomentAdapter$ActivityListFoodHolder_ViewBinding(MomentAdapter.ActivityListFoodHolder target, View source) {
        target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
        target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
        target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
        // The two food fields take the food and food-option text ids; the quoted string passed
        // with each only labels the error message.
        target.extActivityListItemfood = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food, "field 'extActivityListItemfood'", CustomerTextView.class);
        target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
        target.img_teacher_header = Utils.findRequiredViewAsType(source, R.id.img_teacher_header, "field 'img_teacher_header'", CircleImageView.class);
        target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", CustomerTextView.class);
        // Only photo_one to photo_three are bound, so this holder can reach at most three images.
        target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", ImageView.class);
        target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", ImageView.class);
        target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", ImageView.class);
    }

    /**
     * Empty body: the holder keeps every reference set above after this returns.
     */
    public void unbind() {
    }
}
