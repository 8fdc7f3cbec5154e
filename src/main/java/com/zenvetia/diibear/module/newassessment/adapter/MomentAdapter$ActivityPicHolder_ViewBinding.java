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
 * Binds the views of one picture item. Each lookup is required, so a layout missing any id fails
 * when the holder is created.
 */
public class MomentAdapter$ActivityPicHolder_ViewBinding implements Unbinder {
    @UiThread
    public MomentAdapter$ActivityPicHolder_ViewBinding(MomentAdapter.ActivityPicHolder activityPicHolder, View view) {
        // Typed as plain ImageView here, unlike the potty item, so this layout may use any
        // ImageView subclass for the avatar.
        activityPicHolder.imgActivityListItemAvatar = Utils.findRequiredViewAsType(view, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
        activityPicHolder.textActivityListItemType = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        activityPicHolder.textActivityListItemDate = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        activityPicHolder.textActivityListItemTime = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
        activityPicHolder.textActivityListItemDesc = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
        // The field name differs from the id, so a rename in either place must also update the
        // message text.
        activityPicHolder.extActivityListItemfood = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_food, "field 'extActivityListItemfood'", CustomerTextView.class);
        activityPicHolder.extActivityListItemfoodOption = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
        activityPicHolder.img_teacher_header = Utils.findRequiredViewAsType(view, R.id.img_teacher_header, "field 'img_teacher_header'", CircleImageView.class);
        activityPicHolder.tv_teacher_name = Utils.findRequiredViewAsType(view, R.id.tv_teacher_name, "field 'tv_teacher_name'", CustomerTextView.class);
        // The three photo slots are always bound, even when an item has fewer pictures, so all
        // three must exist in the layout.
        activityPicHolder.photo_one = Utils.findRequiredViewAsType(view, R.id.photo_one, "field 'photo_one'", ImageView.class);
        activityPicHolder.photo_two = Utils.findRequiredViewAsType(view, R.id.photo_two, "field 'photo_two'", ImageView.class);
        activityPicHolder.photo_three = Utils.findRequiredViewAsType(view, R.id.photo_three, "field 'photo_three'", ImageView.class);
    }

    /**
     * Does nothing, so the references stay on the holder after unbind.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
