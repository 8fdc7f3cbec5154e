/*
 * Connects a MomentViewHolder to its row layout. The constructor fills thirteen view fields of the
 * holder from the source view by id and routes clicks on the comments and praises rows to the
 * holder's onClick, which turns them into handler messages. The two clickable views are kept in
 * fields so unbind can detach their listeners after clearing every holder field; unbind throws if
 * called a second time.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomGridView;
import com.zenvetia.diibear.view.CustomerTextView;

public class CommonHomeAdapter$MomentViewHolder_ViewBinding implements Unbinder {
  /**
   * The comments row that carries the click listener, held so unbind can remove that listener.
   */
  private View commentView;

  private View praiseView;

  private CommonHomeAdapter.MomentViewHolder target;

  @UiThread
  public CommonHomeAdapter$MomentViewHolder_ViewBinding(final CommonHomeAdapter.MomentViewHolder target, View source) {
    this.target = target;
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUserNameView'", CustomerTextView.class);
    target.mDescTV = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTV'", CustomerTextView.class);
    target.mImageGV = Utils.findRequiredViewAsType(source, R.id.gv_thumbs, "field 'mImageGV'", CustomGridView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'mTimeView'", CustomerTextView.class);
    View view;
    // Looked up as a plain View first so the same reference can receive the listener, then cast;
    // castView throws if the view at rl_comments is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_comments, "field 'mCommentRl' and method 'onClick'");
    target.mCommentRl = Utils.castView(view, R.id.rl_comments, "field 'mCommentRl'", RelativeLayout.class);
    commentView = view;
    // DebouncingOnClickListener filters rapid repeat taps before handing the click to the holder,
    // which posts message 1 for this row.
    commentView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textType = Utils.findRequiredViewAsType(source, R.id.text_msg_type, "field 'textType'", TextView.class);
    target.mCountTV = Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'mCountTV'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_praises, "field 'mPraiseRl' and method 'onClick'");
    target.mPraiseRl = Utils.castView(view, R.id.rl_praises, "field 'mPraiseRl'", RelativeLayout.class);
    praiseView = view;
    // Same routing for the praises row; the holder's onClick tells the two rows apart by view id.
    praiseView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPraiseCB = Utils.findRequiredViewAsType(source, R.id.image_parise, "field 'mPraiseCB'", ImageView.class);
    target.mPraiseCountTV = Utils.findRequiredViewAsType(source, R.id.tv_praises_count, "field 'mPraiseCountTV'", CustomerTextView.class);
    target.imgVideoThumb = Utils.findRequiredViewAsType(source, R.id.img_video_thumb, "field 'imgVideoThumb'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_video_play, "field 'imgPlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommonHomeAdapter.MomentViewHolder target = this.target;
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

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the holder.
    commentView.setOnClickListener(null);
    commentView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
  }
}
