/*
 * Binds the medicine row holder's avatar, type, date and description texts, teacher avatar and
 * name, and three photo slots from one inflated row view. All nine lookups happen in the
 * constructor; unbind leaves them set.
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

public class MomentAdapter$ActivityListMedicineHolder_ViewBinding implements Unbinder {
    /**
     * The avatar is requested only as ImageView, so any ImageView subclass in the layout satisfies
     * it, while the teacher header must be a CircleImageView.
     */
    @UiThread
    public MomentAdapter$ActivityListMedicineHolder_ViewBinding(MomentAdapter.ActivityListMedicineHolder target, View source) {
        target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
        target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        target.textActivityListItemDesc = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_desc, "field 'textActivityListItemDesc'", CustomerTextView.class);
        target.img_teacher_header = Utils.findRequiredViewAsType(source, R.id.img_teacher_header, "field 'img_teacher_header'", CircleImageView.class);
        target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", CustomerTextView.class);
        // Only three photo slots are bound, with no container or count view, so this row reaches
        // at most three images through its binding.
        target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", ImageView.class);
        target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", ImageView.class);
        target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", ImageView.class);
    }

    /**
     * No-op; the references set above persist.
     */
    public void unbind() {
    }
}
