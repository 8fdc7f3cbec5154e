/*
 * Connects each field of a moments-list row holder to its view in the inflated item layout by
 * looking up the view's resource id and checking its type. Every lookup is required: if a view is
 * missing or has another type, Butter Knife throws an exception naming the field. The constructor
 * does all the work, and unbind leaves the fields in place.
 */
package com.zenvetia.diibear.module.moments.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomGridView;
import com.zenvetia.diibear.view.CustomerTextView;

public class MomentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public MomentsAdapter$ViewHolder_ViewBinding(final MomentsAdapter.ViewHolder target,
      View source) {
    // The quoted text names the field in the exception message when the lookup fails.
    target.mAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
    target.mUserNameView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUserNameView'", CustomerTextView.class);
    target.mDescTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTV'", CustomerTextView.class);
    target.mImageGV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.gv_thumbs, "field 'mImageGV'", CustomGridView.class);
    target.mTimeView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'mTimeView'", CustomerTextView.class);
    target.mCommentRl = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_comments, "field 'mCommentRl'", RelativeLayout.class);
    target.mCountTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'mCountTV'", CustomerTextView.class);
    target.mPraiseRl = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_praises, "field 'mPraiseRl'", RelativeLayout.class);
    // The praise icon is a plain ImageView, so the adapter shows the praised state by swapping its
    // drawable.
    target.mPraiseCB = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_parise, "field 'mPraiseCB'", ImageView.class);
    target.mPraiseCountTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_praises_count, "field 'mPraiseCountTV'", CustomerTextView.class);
    // The two video views are bound even for rows that show a photo grid; the adapter switches
    // between them by changing visibility.
    target.imgVideoThumb = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_video_thumb, "field 'imgVideoThumb'", ImageView.class);
    target.imgPlay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_video_play, "field 'imgPlay'", ImageView.class);
  }

  /**
   * Does nothing, so the holder keeps its view references after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
