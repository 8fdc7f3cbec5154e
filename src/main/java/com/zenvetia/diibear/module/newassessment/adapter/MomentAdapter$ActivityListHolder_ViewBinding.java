/*
 * Fills the view fields of MomentAdapter.ActivityListHolder from one inflated row. Besides the
 * type, date, time and food texts, it binds praise and comment counters and their RelativeLayouts,
 * three video-play overlays, and nine photo slots spread over top, middle and bottom
 * LinearLayouts. It also binds a picture-count label and a record tag. The constructor does each
 * lookup in order, and a missing view aborts the rest; unbind leaves the fields untouched.
 */
package com.zenvetia.diibear.module.newassessment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class MomentAdapter$ActivityListHolder_ViewBinding implements Unbinder {
    /**
     * Each lookup searches only within source, so it must be this row's own root view; views with
     * the same id elsewhere on screen are never reached.
     */
    @UiThread
    public MomentAdapter$ActivityListHolder_ViewBinding(MomentAdapter.ActivityListHolder target, View source) {
        target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
        target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
        target.extActivityListItemfood = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food, "field 'extActivityListItemfood'", CustomerTextView.class);
        target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
        target.tv_praises_count = Utils.findRequiredViewAsType(source, R.id.tv_praises_count, "field 'tv_praises_count'", CustomerTextView.class);
        target.tv_comments_count = Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'tv_comments_count'", CustomerTextView.class);
        target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", ImageView.class);
        target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", ImageView.class);
        target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", ImageView.class);
        // Praise and comment each get a RelativeLayout here in addition to their count text above.
        // mPraiseCB is typed ImageView, so it has no checked state of its own.
        target.mPraiseRl = Utils.findRequiredViewAsType(source, R.id.rl_praises, "field 'mPraiseRl'", RelativeLayout.class);
        target.mCommentRl = Utils.findRequiredViewAsType(source, R.id.rl_comments, "field 'mCommentRl'", RelativeLayout.class);
        target.mPraiseCB = Utils.findRequiredViewAsType(source, R.id.image_parise, "field 'mPraiseCB'", ImageView.class);
        // There is one play overlay for each of the first three photo slots only; slots four to
        // nine have none.
        target.img_video_play_one = Utils.findRequiredViewAsType(source, R.id.img_video_play_one, "field 'img_video_play_one'", ImageView.class);
        target.img_video_play_two = Utils.findRequiredViewAsType(source, R.id.img_video_play_two, "field 'img_video_play_two'", ImageView.class);
        target.img_video_play_three = Utils.findRequiredViewAsType(source, R.id.img_video_play_three, "field 'img_video_play_three'", ImageView.class);
        // Top photo container; its middle and bottom siblings are bound further down, after the
        // extra photo slots.
        target.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
        target.rl_num = Utils.findRequiredViewAsType(source, R.id.rl_num, "field 'rl_num'", RelativeLayout.class);
        // Slots four to nine, together with photo_one to photo_three, let the holder address up to
        // nine images.
        target.photo_four = Utils.findRequiredViewAsType(source, R.id.photo_four, "field 'photo_four'", ImageView.class);
        target.photo_five = Utils.findRequiredViewAsType(source, R.id.photo_five, "field 'photo_five'", ImageView.class);
        target.photo_six = Utils.findRequiredViewAsType(source, R.id.photo_six, "field 'photo_six'", ImageView.class);
        target.photo_seven = Utils.findRequiredViewAsType(source, R.id.photo_seven, "field 'photo_seven'", ImageView.class);
        target.photo_eight = Utils.findRequiredViewAsType(source, R.id.photo_eight, "field 'photo_eight'", ImageView.class);
        target.photo_nine = Utils.findRequiredViewAsType(source, R.id.photo_nine, "field 'photo_nine'", ImageView.class);
        target.tv_pic_num = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tv_pic_num'", CustomerTextView.class);
        target.llActivityListItemPhotoContainer_middle = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container_middle, "field 'llActivityListItemPhotoContainer_middle'", LinearLayout.class);
        target.llActivityListItemPhotoContainer_bottom = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container_bottom, "field 'llActivityListItemPhotoContainer_bottom'", LinearLayout.class);
        // Last lookup: if text_record_tag is missing, every field above is already set and only
        // this one stays unassigned, because the exception leaves the constructor at this point.
        target.text_record_tag = Utils.findRequiredViewAsType(source, R.id.text_record_tag, "field 'text_record_tag'", CustomerTextView.class);
    }

    /**
     * No-op: no field is cleared, so the views stay reachable through the holder.
     */
    public void unbind() {
    }
}
