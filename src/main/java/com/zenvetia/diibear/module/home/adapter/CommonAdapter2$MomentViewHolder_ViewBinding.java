/*
 * Wires a moment row: it stores fourteen views in the holder's fields and puts debounced click
 * listeners on three views (the whole row, the comments area and the praise area). Each listener
 * passes the clicked view to the holder's onClick, which tells them apart by id. The three
 * clickable views are also kept here, so unbind can remove their listeners after it clears the
 * fields.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomGridView;
import com.zenvetia.diibear.view.CustomerTextView;

public class CommonAdapter2$MomentViewHolder_ViewBinding implements Unbinder {
  private CommonAdapter2.MomentViewHolder target;

  /**
   * Holds the row view only so unbind can remove its click listener; the holder has no field for
   * it.
   */
  private View homeItemView;

  private View commentsView;

  private View praiseView;

  @UiThread
  public CommonAdapter2$MomentViewHolder_ViewBinding(final CommonAdapter2.MomentViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The lookups run in field order; a missing id or a wrong type throws IllegalStateException
    // naming the field, and the fields after it stay unset.
    target.mAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
    target.mUserNameView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUserNameView'", CustomerTextView.class);
    target.mDescTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTV'", CustomerTextView.class);
    target.mImageGV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.gv_thumbs, "field 'mImageGV'", CustomGridView.class);
    target.mTimeView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'mTimeView'", CustomerTextView.class);
    // findRequiredView and castView are called separately so that one view can be stored as
    // mCommentRl and also given a listener; the description string names both uses in the error
    // message if the id is missing.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_comments, "field 'mCommentRl' and method 'onClick'");
    target.mCommentRl = butterknife.internal.Utils.castView(view, R.id.rl_comments, "field 'mCommentRl'", RelativeLayout.class);
    commentsView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_msg_type, "field 'textType'", TextView.class);
    target.mCountTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'mCountTV'", CustomerTextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_praises, "field 'mPraiseRl' and method 'onClick'");
    target.mPraiseRl = butterknife.internal.Utils.castView(view, R.id.rl_praises, "field 'mPraiseRl'", RelativeLayout.class);
    praiseView = view;
    // Praise clicks reach the same onClick as comment clicks; the holder routes them by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPraiseCB = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_parise, "field 'mPraiseCB'", ImageView.class);
    target.mPraiseCountTV = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_praises_count, "field 'mPraiseCountTV'", CustomerTextView.class);
    target.imgVideoThumb = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_video_thumb, "field 'imgVideoThumb'", ImageView.class);
    target.imgPlay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_video_play, "field 'imgPlay'", ImageView.class);
    target.rl_photo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rl_photo'", RelativeLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.rl_item_home, "method 'onClick'");
    homeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CommonAdapter2.MomentViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mUserNameView = null;
    target.mDescTV = null;
    target.mImageGV = null;
    target.mTimeView = null;
    target.mCommentRl = null;
    target.textType = null;
    target.mCountTV = null;
    target.mPraiseRl = null;
    target.mPraiseCB = null;
    target.mPraiseCountTV = null;
    target.imgVideoThumb = null;
    target.imgPlay = null;
    target.rl_photo = null;

    // The listeners are removed because the anonymous classes capture target and would otherwise
    // keep the holder reachable from these views.
    homeItemView.setOnClickListener(null);
    homeItemView = null;
    commentsView.setOnClickListener(null);
    commentsView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
  }
}
