/*
 * Connects the row holder's view fields to the views inside one inflated row. The constructor
 * looks up each id in the given source view and assigns the view to the matching holder field,
 * cast to that field's class. ButterKnife.bind finds this class by the holder's class name, so the
 * two names must keep matching. Each quoted field name appears only in the exception message when
 * a view is missing.
 */
package com.zenvetia.diibear.module.infant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

public class ActivityListPhotoAdapter$ActivityListHolder_ViewBinding implements Unbinder {
	@UiThread
	public ActivityListPhotoAdapter$ActivityListHolder_ViewBinding(ActivityListPhotoAdapter.ActivityListHolder target, View source) {
		// findRequiredViewAsType throws when an id is absent from source or the view has another
		// class, so every id here must exist in the row layout.
		target.imgActivityListItemAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", ImageView.class);
		// Several text fields use CustomerTextView, so the layout views at those ids must be that
		// class or a subclass.
		target.textActivityListItemType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
		target.textActivityListItemDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
		target.llActivityListItemPhotoContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_activity_list_item_photo_container, "field 'llActivityListItemPhotoContainer'", LinearLayout.class);
		target.extActivityListItemfood = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food, "field 'extActivityListItemfood'", CustomerTextView.class);
		target.extActivityListItemfoodOption = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_food_option, "field 'extActivityListItemfoodOption'", CustomerTextView.class);
		target.tv_teacher_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", CustomerTextView.class);
		target.img_teacher_header = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_teacher_header, "field 'img_teacher_header'", CircleImageView.class);
		// The three thumbnail slots, which bindPhotos fills in this order from the moment's photo
		// list.
		target.photo_one = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_one, "field 'photo_one'", ImageView.class);
		target.photo_two = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_two, "field 'photo_two'", ImageView.class);
		target.photo_three = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.photo_three, "field 'photo_three'", ImageView.class);
		// The praise and comment areas, which onBindViewHolder tags with the row position.
		target.mPraiseRl = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_praises, "field 'mPraiseRl'", RelativeLayout.class);
		target.mCommentRl = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_comments, "field 'mCommentRl'", RelativeLayout.class);
		target.tv_praises_count = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_praises_count, "field 'tv_praises_count'", CustomerTextView.class);
		target.tv_comments_count = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'tv_comments_count'", CustomerTextView.class);
		// The praise icon, whose drawable onBindViewHolder sets from the row's praised state.
		target.mPraiseCB = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_parise, "field 'mPraiseCB'", ImageView.class);
		// Play overlays for the matching thumbnail slots, shown only over video items.
		target.img_video_play_one = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_video_play_one, "field 'img_video_play_one'", ImageView.class);
		target.img_video_play_two = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_video_play_two, "field 'img_video_play_two'", ImageView.class);
		target.img_video_play_three = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_video_play_three, "field 'img_video_play_three'", ImageView.class);
	}

	@Override
	public void unbind() {
		// Nothing to release.
	}
}
