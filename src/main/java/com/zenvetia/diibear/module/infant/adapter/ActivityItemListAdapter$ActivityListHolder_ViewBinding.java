/*
 * Binds the views of the photo-post row, the recycler_item_pic_item layout that the adapter
 * inflates for every view type other than 0 to 3. When ActivityListHolder calls ButterKnife.bind,
 * this constructor resolves twenty required ids. Besides the avatar, type, time and photo views
 * shared with other rows, it binds the praise and comment counters, their containers, the praise
 * icon, one play overlay per photo slot and the photo container. The adapter later toggles the
 * overlays and container and writes counts into these fields, so a layout missing any of them
 * fails when the holder is created rather than at bind time.
 */
package com.zenvetia.diibear.module.infant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

public class ActivityItemListAdapter$ActivityListHolder_ViewBinding implements Unbinder {
  /**
   * Each lookup throws IllegalStateException with the quoted field description if the id is
   * missing from source or the view is of an incompatible class.
   */
  @UiThread
  public ActivityItemListAdapter$ActivityListHolder_ViewBinding(ActivityItemListAdapter.ActivityListHolder target,
      View source) {
    target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
    target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
    target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time, "field 'textActivityListItemTime'", CustomerTextView.class);
    target.extActivityListItemfood = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food, "field 'extActivityListItemfood'", CustomerTextView.class);
    target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
    target.img_teacher_header = Utils.findRequiredViewAsType(source, R.id.img_teacher_header, "field 'img_teacher_header'", CircleImageView.class);
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", CustomerTextView.class);
    target.tv_praises_count = Utils.findRequiredViewAsType(source, R.id.tv_praises_count, "field 'tv_praises_count'", CustomerTextView.class);
    target.tv_comments_count = Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'tv_comments_count'", CustomerTextView.class);
    target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", ImageView.class);
    target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", ImageView.class);
    target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", ImageView.class);
    target.mPraiseRl = Utils.findRequiredViewAsType(source, R.id.rl_praises, "field 'mPraiseRl'", RelativeLayout.class);
    target.mCommentRl = Utils.findRequiredViewAsType(source, R.id.rl_comments, "field 'mCommentRl'", RelativeLayout.class);
    // mPraiseCB is bound as a plain ImageView; the adapter shows the praise state by swapping its
    // drawable and attaches the praise listener to this view.
    target.mPraiseCB = Utils.findRequiredViewAsType(source, R.id.image_parise, "field 'mPraiseCB'", ImageView.class);
    // There is one play overlay per photo slot. All three must exist even for rows with fewer
    // photos, because bindPicPhotos hides them on every bind.
    target.img_video_play_one = Utils.findRequiredViewAsType(source, R.id.img_video_play_one, "field 'img_video_play_one'", ImageView.class);
    target.img_video_play_two = Utils.findRequiredViewAsType(source, R.id.img_video_play_two, "field 'img_video_play_two'", ImageView.class);
    target.img_video_play_three = Utils.findRequiredViewAsType(source, R.id.img_video_play_three, "field 'img_video_play_three'", ImageView.class);
    target.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
  }

  /**
   * Leaves all twenty fields assigned after it returns.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
