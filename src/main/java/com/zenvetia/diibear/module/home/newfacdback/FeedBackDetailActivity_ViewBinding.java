/*
 * Binds the views of the feedback detail layout to FeedBackDetailActivity's fields by id and
 * clears them all again in unbind; no click handlers are attached. Every lookup is required, so
 * the layout must contain each id with a matching view type, or construction throws.
 */
package com.zenvetia.diibear.module.home.newfacdback;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.RatioValueImageView;

public class FeedBackDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared on unbind; null afterwards marks the bindings as already
   * released.
   */
  private FeedBackDetailActivity target;

  @UiThread
  public FeedBackDetailActivity_ViewBinding(FeedBackDetailActivity target) {
    // Searches for every id within the activity's whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackDetailActivity_ViewBinding(FeedBackDetailActivity target, View source) {
    this.target = target;

    // The list, the empty-state text, and the upload progress views: a container, an image and the
    // current and total count texts.
    target.rvActivityList = Utils.findRequiredViewAsType(source, R.id.rv_moment, "field 'rvActivityList'", RecyclerView.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
    // Selection area, type label, collect button with its count text, choice bar, scroll view and
    // release button.
    target.relative_select = Utils.findRequiredViewAsType(source, R.id.relative_select, "field 'relative_select'", RelativeLayout.class);
    target.tv_select_type = Utils.findRequiredViewAsType(source, R.id.tv_select_type, "field 'tv_select_type'", CustomerTextView.class);
    target.btn_collect = Utils.findRequiredViewAsType(source, R.id.btn_collect, "field 'btn_collect'", CustomerButton.class);
    target.tv_collection_num = Utils.findRequiredViewAsType(source, R.id.tv_collection_num, "field 'tv_collection_num'", CustomerTextView.class);
    target.choose_bar = Utils.findRequiredViewAsType(source, R.id.choose_bar, "field 'choose_bar'", RelativeLayout.class);
    target.svScroll = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'svScroll'", ScrollView.class);
    target.btnRelease = Utils.findRequiredViewAsType(source, R.id.btn_release, "field 'btnRelease'", Button.class);
    // Header texts of the item; the fields prefixed iv are looked up as TextView, so their
    // declared types in the activity must accept a TextView.
    target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", TextView.class);
    target.ivTeacher = Utils.findRequiredViewAsType(source, R.id.iv_teacher, "field 'ivTeacher'", TextView.class);
    target.ivTime = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'ivTime'", TextView.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", TextView.class);
    // Nine fixed photo slots, each a RatioValueImageView, with one extra ImageView bound next to
    // the first slot.
    target.photoOne = Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photoOne'", RatioValueImageView.class);
    target.imgVideoPlayOne = Utils.findRequiredViewAsType(source, R.id.img_video_play_one, "field 'imgVideoPlayOne'", ImageView.class);
    target.photoTwo = Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photoTwo'", RatioValueImageView.class);
    target.photoThree = Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photoThree'", RatioValueImageView.class);
    target.photoFour = Utils.findRequiredViewAsType(source, R.id.photo_four, "field 'photoFour'", RatioValueImageView.class);
    target.photoFive = Utils.findRequiredViewAsType(source, R.id.photo_five, "field 'photoFive'", RatioValueImageView.class);
    target.photoSix = Utils.findRequiredViewAsType(source, R.id.photo_six, "field 'photoSix'", RatioValueImageView.class);
    target.photoSeven = Utils.findRequiredViewAsType(source, R.id.photo_seven, "field 'photoSeven'", RatioValueImageView.class);
    target.photoEight = Utils.findRequiredViewAsType(source, R.id.photo_eight, "field 'photoEight'", RatioValueImageView.class);
    target.photoNine = Utils.findRequiredViewAsType(source, R.id.photo_nine, "field 'photoNine'", RatioValueImageView.class);
    // Three further LinearLayout containers for the photo area, bound by their top, middle and
    // bottom ids.
    target.llActivityListItemPhotoContainer = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
    target.llActivityListItemPhotoContainerMiddle = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container_middle, "field 'llActivityListItemPhotoContainerMiddle'", LinearLayout.class);
    target.llActivityListItemPhotoContainerBottom = Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container_bottom, "field 'llActivityListItemPhotoContainerBottom'", LinearLayout.class);
    // Remaining views: a layout container, a second RecyclerView, a RelativeLayout row, sender
    // name and relation texts, a privacy text, the feedback type and content texts, and a
    // CircleImageView avatar.
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
    target.rv_task_all = Utils.findRequiredViewAsType(source, R.id.rv_task_all, "field 'rv_task_all'", RecyclerView.class);
    target.rl_content_voice = Utils.findRequiredViewAsType(source, R.id.rl_content_voice, "field 'rl_content_voice'", RelativeLayout.class);
    target.parent_name = Utils.findRequiredViewAsType(source, R.id.parent_name, "field 'parent_name'", TextView.class);
    target.child_relation = Utils.findRequiredViewAsType(source, R.id.child_relation, "field 'child_relation'", TextView.class);
    target.text_private = Utils.findRequiredViewAsType(source, R.id.text_private, "field 'text_private'", TextView.class);
    target.feedback_type_content = Utils.findRequiredViewAsType(source, R.id.feedback_type_content, "field 'feedback_type_content'", TextView.class);
    target.feedback_content_content = Utils.findRequiredViewAsType(source, R.id.feedback_content_content, "field 'feedback_content_content'", TextView.class);
    target.img_activity_list_item_avatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'img_activity_list_item_avatar'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackDetailActivity target = this.target;
    // Calling unbind twice throws, since target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, the activity's fields no longer reference views from the released layout.
    target.rvActivityList = null;
    target.noDataText = null;
    target.linear_photo_list_upload = null;
    target.imgPhotoListUploadAnim = null;
    target.textUploadCurrent = null;
    target.textUploadAll = null;
    target.relative_select = null;
    target.tv_select_type = null;
    target.btn_collect = null;
    target.tv_collection_num = null;
    target.choose_bar = null;
    target.svScroll = null;
    target.btnRelease = null;
    target.textActivityListItemType = null;
    target.ivMore = null;
    target.ivTeacher = null;
    target.ivTime = null;
    target.ivContent = null;
    target.photoOne = null;
    target.imgVideoPlayOne = null;
    target.photoTwo = null;
    target.photoThree = null;
    target.photoFour = null;
    target.photoFive = null;
    target.photoSix = null;
    target.photoSeven = null;
    target.photoEight = null;
    target.photoNine = null;
    target.llActivityListItemPhotoContainer = null;
    target.llActivityListItemPhotoContainerMiddle = null;
    target.llActivityListItemPhotoContainerBottom = null;
    target.ll_layout = null;
    target.rv_task_all = null;
    target.rl_content_voice = null;
    target.parent_name = null;
    target.child_relation = null;
    target.text_private = null;
    target.feedback_type_content = null;
    target.feedback_content_content = null;
    target.img_activity_list_item_avatar = null;
  }
}
