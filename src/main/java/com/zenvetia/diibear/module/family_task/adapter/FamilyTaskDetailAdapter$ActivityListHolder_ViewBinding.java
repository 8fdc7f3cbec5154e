/*
 * Binds every view of the general activity card in the task detail list onto its holder. These
 * include author and type text, food lines, nine photo slots in three row containers with play
 * overlays, praise and comment controls, a nested comment list, an album preview and extra action
 * areas. Every view is found by id under the item view and cast to its field's type before being
 * stored on the holder. unbind does nothing, so the holder keeps its views for as long as it
 * lives.
 */
package com.zenvetia.diibear.module.family_task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.RatioValueImageView;

public class FamilyTaskDetailAdapter$ActivityListHolder_ViewBinding implements Unbinder {
  /**
   * Must be called on the main thread. Assignments run top to bottom. A missing id or a view of
   * the wrong type throws an IllegalStateException quoting the field description, and every field
   * after the failing one stays unset.
   */
  @UiThread
  public FamilyTaskDetailAdapter$ActivityListHolder_ViewBinding(
      FamilyTaskDetailAdapter.ActivityListHolder target, View source) {
    // Bound as a plain ImageView here, while the potty holder binds the same id as
    // CircleImageView. Each layout must match the type its own holder expects.
    target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar,"field 'imgActivityListItemAvatar'", ImageView.class);
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type,"field 'textActivityListItemType'", CustomerTextView.class);
    target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date,"field 'textActivityListItemDate'", CustomerTextView.class);
    target.textActivityListItemTime = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_time,"field 'textActivityListItemTime'", CustomerTextView.class);
    target.extActivityListItemfood = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food,"field 'extActivityListItemfood'", CustomerTextView.class);
    target.extActivityListItemfoodOption = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option,"field 'extActivityListItemfoodOption'", CustomerTextView.class);
    target.photo_one = Utils.findRequiredViewAsType(source, R.id.photo_one,"field 'photo_one'", RatioValueImageView.class);
    target.photo_two = Utils.findRequiredViewAsType(source, R.id.photo_two,"field 'photo_two'", RatioValueImageView.class);
    target.photo_three = Utils.findRequiredViewAsType(source, R.id.photo_three,"field 'photo_three'", RatioValueImageView.class);
    // The praise control is stored under mPraiseCB but looked up by the id iv_prise. The
    // description string carries the field name, so error messages show mPraiseCB.
    target.mPraiseCB = Utils.findRequiredViewAsType(source, R.id.iv_prise,"field 'mPraiseCB'", ImageView.class);
    target.iv_comment = Utils.findRequiredViewAsType(source, R.id.iv_comment,"field 'iv_comment'", ImageView.class);
    // Play overlays exist only for photo_one to photo_three. Photos four to nine are bound below
    // without matching overlays.
    target.img_video_play_one = Utils.findRequiredViewAsType(source, R.id.img_video_play_one,"field 'img_video_play_one'", ImageView.class);
    target.img_video_play_two = Utils.findRequiredViewAsType(source, R.id.img_video_play_two,"field 'img_video_play_two'", ImageView.class);
    target.img_video_play_three = Utils.findRequiredViewAsType(source, R.id.img_video_play_three,"field 'img_video_play_three'", ImageView.class);
    // The first photo container. The _middle and _bottom containers are bound further down, so all
    // three are set once the constructor returns.
    target.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container,"field 'llActivityListItemPhotoContainer'", LinearLayout.class);
    target.rl_num = Utils.findRequiredViewAsType(source, R.id.rl_num,"field 'rl_num'", RelativeLayout.class);
    target.photo_four = Utils.findRequiredViewAsType(source, R.id.photo_four,"field 'photo_four'", RatioValueImageView.class);
    target.photo_five = Utils.findRequiredViewAsType(source, R.id.photo_five,"field 'photo_five'", RatioValueImageView.class);
    target.photo_six = Utils.findRequiredViewAsType(source, R.id.photo_six,"field 'photo_six'", RatioValueImageView.class);
    target.photo_seven = Utils.findRequiredViewAsType(source, R.id.photo_seven,"field 'photo_seven'", RatioValueImageView.class);
    target.photo_eight = Utils.findRequiredViewAsType(source, R.id.photo_eight,"field 'photo_eight'", RatioValueImageView.class);
    target.photo_nine = Utils.findRequiredViewAsType(source, R.id.photo_nine,"field 'photo_nine'", RatioValueImageView.class);
    // Required like every other view here, so the layout must contain it even if it is hidden at
    // display time. Visibility plays no part in the lookup.
    target.tv_pic_num = Utils.findRequiredViewAsType(source, R.id.tv_pic_num,"field 'tv_pic_num'", CustomerTextView.class);
    target.llActivityListItemPhotoContainer_middle = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container_middle,"field 'llActivityListItemPhotoContainer_middle'", LinearLayout.class);
    target.llActivityListItemPhotoContainer_bottom = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container_bottom,"field 'llActivityListItemPhotoContainer_bottom'", LinearLayout.class);
    target.rl_content_voice = Utils.findRequiredViewAsType(source, R.id.rl_content_voice,"field 'rl_content_voice'", RelativeLayout.class);
    target.text_record_tag = Utils.findRequiredViewAsType(source, R.id.text_record_tag,"field 'text_record_tag'", CustomerTextView.class);
    target.tv_prise_count = Utils.findRequiredViewAsType(source, R.id.tv_prise_count,"field 'tv_prise_count'", TextView.class);
    target.linear_praise = Utils.findRequiredViewAsType(source, R.id.linear_praise,"field 'linear_praise'", LinearLayout.class);
    target.relative_see_more = Utils.findRequiredViewAsType(source, R.id.relative_see_more,"field 'relative_see_more'", RelativeLayout.class);
    target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count,"field 'tv_comment_count'", TextView.class);
    // Only the reference is stored. No adapter or layout manager is attached here, and a
    // RecyclerView shows no items without both.
    target.rv_comments = Utils.findRequiredViewAsType(source, R.id.rv_comments,"field 'rv_comments'", RecyclerView.class);
    target.text_private = Utils.findRequiredViewAsType(source, R.id.text_private,"field 'text_private'", CustomerTextView.class);
    // Album preview group. Its cover, name and count views follow as separate fields, so each of
    // those ids must also be present.
    target.rl_album = Utils.findRequiredViewAsType(source, R.id.rl_album,"field 'rl_album'", RelativeLayout.class);
    target.iv_album_cover = Utils.findRequiredViewAsType(source, R.id.iv_album_cover,"field 'iv_album_cover'", ImageView.class);
    target.tv_album_name = Utils.findRequiredViewAsType(source, R.id.tv_album_name,"field 'tv_album_name'", CustomerTextView.class);
    target.tv_album_count = Utils.findRequiredViewAsType(source, R.id.tv_album_count,"field 'tv_album_count'", CustomerTextView.class);
    target.relative_fun = Utils.findRequiredViewAsType(source, R.id.relative_fun,"field 'relative_fun'", RelativeLayout.class);
    target.relative_more = Utils.findRequiredViewAsType(source, R.id.relative_more,"field 'relative_more'", RelativeLayout.class);
  }

  /**
   * Empty: no reference to target is kept, so there is nothing to release, and the holder's fields
   * still point at their views after this call.
   */
  @Override
  public void unbind() {
  }
}
