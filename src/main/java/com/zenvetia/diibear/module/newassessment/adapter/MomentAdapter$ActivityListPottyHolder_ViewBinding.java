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
 * Binds each view of one potty list item into its holder. The layout must contain every id looked
 * up here, or construction fails at once rather than leaving a null field.
 */
public class MomentAdapter$ActivityListPottyHolder_ViewBinding implements Unbinder {
    @UiThread
    public MomentAdapter$ActivityListPottyHolder_ViewBinding(MomentAdapter.ActivityListPottyHolder activityListPottyHolder, View view) {
        // The avatar is looked up as CircleImageView, so the layout's view under this id must be
        // of that type or the cast fails.
        activityListPottyHolder.imgActivityListItemAvatar = Utils.findRequiredViewAsType(view, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", CircleImageView.class);
        activityListPottyHolder.textActivityListItemType = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        activityListPottyHolder.textActivityListItemTime = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
        activityListPottyHolder.textActivityListItemDesc = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
        // The field name differs from the id, so a rename in either place must also update the
        // message text.
        activityListPottyHolder.extActivityListItemfoodOption = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
        activityListPottyHolder.img_teacher_header = Utils.findRequiredViewAsType(view, R.id.img_teacher_header, "field 'img_teacher_header'", CircleImageView.class);
        activityListPottyHolder.photo_one = Utils.findRequiredViewAsType(view, R.id.photo_one, "field 'photo_one'", ImageView.class);
        activityListPottyHolder.photo_two = Utils.findRequiredViewAsType(view, R.id.photo_two, "field 'photo_two'", ImageView.class);
        activityListPottyHolder.photo_three = Utils.findRequiredViewAsType(view, R.id.photo_three, "field 'photo_three'", ImageView.class);
        activityListPottyHolder.tv_teacher_name = Utils.findRequiredViewAsType(view, R.id.tv_teacher_name, "field 'tv_teacher_name'", CustomerTextView.class);
    }

    /**
     * Does nothing, so the holder keeps its view references after unbind.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
