/*
 * Binds the moment row. It finds each view by id and stores it in the holder, then attaches click
 * listeners to the comments and praises areas. Both listeners forward to the holder's onClick,
 * which tells the two apart by view id. The two clickable views are also kept in fields of this
 * class, so unbind can detach their listeners after nulling the holder's fields. The constructor
 * runs once per holder and unbind may run only once, because a second call throws.
 */
package com.zenvetia.diibear.module.home.adapter;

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

public class CommonAdapter$MomentViewHolder_ViewBinding implements Unbinder {
   private CommonAdapter.MomentViewHolder target;

   /**
    * Kept only so unbind can remove the listener; the holder's mCommentRl refers to the same view.
    */
   private View commentsView;
   /**
    * Same role as commentsView, for the praises area held in mPraiseRl.
    */
   private View praisesView;

   @UiThread
   public CommonAdapter$MomentViewHolder_ViewBinding(final CommonAdapter.MomentViewHolder target, View source) {
      this.target = target;

      target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
      target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUserNameView'", CustomerTextView.class);
      target.mDescTV = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTV'", CustomerTextView.class);
      target.mImageGV = Utils.findRequiredViewAsType(source, R.id.gv_thumbs, "field 'mImageGV'", CustomGridView.class);
      target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'mTimeView'", CustomerTextView.class);
      // The untyped lookup is used here because the raw view is needed twice: cast into the holder
      // field, and given the click listener below.
      View view = Utils.findRequiredView(source, R.id.rl_comments, "field 'mCommentRl' and method 'onClick'");
      target.mCommentRl = Utils.castView(view, R.id.rl_comments, "field 'mCommentRl'", RelativeLayout.class);
      this.commentsView = view;
      // The debouncing listener drops further clicks until the main thread has run its next posted
      // task, so a fast double tap produces only one call to onClick and one handler message.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onClick(p0);
         }
      });
      target.textType = Utils.findRequiredViewAsType(source, R.id.text_msg_type, "field 'textType'", TextView.class);
      target.mCountTV = Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'mCountTV'", CustomerTextView.class);
      // The same local variable is reused for the praises area; it is saved into praisesView
      // before the listener is set, so unbind can still reach it.
      view = Utils.findRequiredView(source, R.id.rl_praises, "field 'mPraiseRl' and method 'onClick'");
      target.mPraiseRl = Utils.castView(view, R.id.rl_praises, "field 'mPraiseRl'", RelativeLayout.class);
      this.praisesView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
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
      CommonAdapter.MomentViewHolder target = this.target;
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

      // Removing both listeners drops the anonymous listeners that capture the holder, so the row
      // can no longer call into a holder whose fields are now null.
      commentsView.setOnClickListener(null);
      commentsView = null;
      praisesView.setOnClickListener(null);
      praisesView = null;
   }
}
