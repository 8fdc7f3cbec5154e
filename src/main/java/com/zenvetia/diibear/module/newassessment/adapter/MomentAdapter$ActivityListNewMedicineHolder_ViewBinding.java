/*
 * Connects the fields of MomentAdapter.ActivityListNewMedicineHolder to the views of one row.
 * These cover the child name, teacher note, administered and verified lines with their
 * LinearLayout wrappers, and a status line. They also cover a feedback block holding a
 * RecyclerView and a nine-slot photo grid in three containers. Unlike the medicine holder binding
 * in this package, the avatar is requested as CircleImageView and the photo slots as
 * RatioValueImageView, so the layout must declare those classes or subclasses. The constructor
 * runs each lookup in order; unbind does nothing.
 */
package com.zenvetia.diibear.module.newassessment.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.RatioValueImageView;

public class MomentAdapter$ActivityListNewMedicineHolder_ViewBinding implements Unbinder {
    /**
     * Runs on the UI thread with source as the row root. Each lookup casts to the requested class
     * and reports a mismatch or an absent id as an exception naming the field.
     */
    @UiThread
    public MomentAdapter$ActivityListNewMedicineHolder_ViewBinding(MomentAdapter.ActivityListNewMedicineHolder target, View source) {
        target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", CircleImageView.class);
        target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        // These detail lines are bound as plain TextView, unlike the type and date labels above.
        target.tv_child_name = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tv_child_name'", TextView.class);
        target.tv_teacher_note = Utils.findRequiredViewAsType(source, R.id.tv_teacher_note, "field 'tv_teacher_note'", TextView.class);
        target.tv_administered = Utils.findRequiredViewAsType(source, R.id.tv_administered, "field 'tv_administered'", TextView.class);
        target.tv_verified = Utils.findRequiredViewAsType(source, R.id.tv_verified, "field 'tv_verified'", TextView.class);
        // The slot fields keep the RatioValueImageView type, so code using them can call that
        // class's own methods without a cast.
        target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", RatioValueImageView.class);
        target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", RatioValueImageView.class);
        target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", RatioValueImageView.class);
        // The three containers are bound in middle, top, bottom order. The order only affects
        // which fields are left unset if a lookup fails.
        target.llActivityListItemPhotoContainer_middle = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container_middle, "field 'llActivityListItemPhotoContainer_middle'", LinearLayout.class);
        target.ll_activity_list_item_photo_container = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'll_activity_list_item_photo_container'", LinearLayout.class);
        target.llActivityListItemPhotoContainer_bottom = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container_bottom, "field 'llActivityListItemPhotoContainer_bottom'", LinearLayout.class);
        target.photo_four = Utils.findRequiredViewAsType(source, R.id.photo_four, "field 'photo_four'", RatioValueImageView.class);
        target.photo_five = Utils.findRequiredViewAsType(source, R.id.photo_five, "field 'photo_five'", RatioValueImageView.class);
        target.photo_six = Utils.findRequiredViewAsType(source, R.id.photo_six, "field 'photo_six'", RatioValueImageView.class);
        target.photo_seven = Utils.findRequiredViewAsType(source, R.id.photo_seven, "field 'photo_seven'", RatioValueImageView.class);
        target.photo_eight = Utils.findRequiredViewAsType(source, R.id.photo_eight, "field 'photo_eight'", RatioValueImageView.class);
        target.photo_nine = Utils.findRequiredViewAsType(source, R.id.photo_nine, "field 'photo_nine'", RatioValueImageView.class);
        target.tv_pic_num = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tv_pic_num'", CustomerTextView.class);
        target.img_item_one = Utils.findRequiredViewAsType(source, R.id.img_item_one, "field 'img_item_one'", CircleImageView.class);
        target.linear_teacher_note = Utils.findRequiredViewAsType(source, R.id.linear_teacher_note, "field 'linear_teacher_note'", LinearLayout.class);
        target.linear_verified = Utils.findRequiredViewAsType(source, R.id.linear_verified, "field 'linear_verified'", LinearLayout.class);
        target.linear_adminstered = Utils.findRequiredViewAsType(source, R.id.linear_adminstered, "field 'linear_adminstered'", LinearLayout.class);
        target.ll_hide = Utils.findRequiredViewAsType(source, R.id.ll_hide, "field 'll_hide'", TextView.class);
        target.tv_view = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'tv_view'", TextView.class);
        // img_arrow_right and rl_feedback are both RelativeLayout, so only layout-level calls such
        // as visibility or click handling apply to them directly.
        target.img_arrow_right = Utils.findRequiredViewAsType(source, R.id.img_arrow_right, "field 'img_arrow_right'", RelativeLayout.class);
        target.rl_feedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'rl_feedback'", RelativeLayout.class);
        target.ll_point = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'll_point'", LinearLayout.class);
        // rv_model is the only RecyclerView in these bindings. The binding sets no adapter or
        // layout manager on it, so it shows nothing until the holder's own code supplies them.
        target.rv_model = Utils.findRequiredViewAsType(source, R.id.rv_model, "field 'rv_model'", RecyclerView.class);
        target.tv_back_content = Utils.findRequiredViewAsType(source, R.id.tv_back_content, "field 'tv_back_content'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        // The status text and its LinearLayout come last, so they are the first to stay unset if
        // any earlier id is missing.
        target.linear_status = Utils.findRequiredViewAsType(source, R.id.linear_status, "field 'linear_status'", LinearLayout.class);
    }

    /**
     * Empty: all 33 fields set above stay assigned.
     */
    public void unbind() {
    }
}
