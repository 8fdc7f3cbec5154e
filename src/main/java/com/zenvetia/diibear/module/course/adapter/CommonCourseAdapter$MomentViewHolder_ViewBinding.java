/*
 * Wires a MomentViewHolder to its row: fourteen view fields are looked up by id, and three
 * containers get click listeners that all call the holder's onClick. The constructor keeps each
 * clicked view in its own field so that unbind can detach its listener later. unbind nulls the
 * holder's fields, removes the three listeners and drops the target, and it can run only once.
 * Clicks pass through a debouncing listener, which drops further clicks until it re-enables itself
 * on the next main-thread pass.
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

public class CommonCourseAdapter$MomentViewHolder_ViewBinding implements Unbinder {
  /**
   * These fields keep the clicked source views so unbind can release them.
   */
  private View commentViewSource;
  private View praiseViewSource;
  private View itemHomeViewSource;

  /**
   * Holder being bound; it becomes null after unbind, which is how a repeated unbind is detected.
   */
  private CommonCourseAdapter.MomentViewHolder target;

  @UiThread
  public CommonCourseAdapter$MomentViewHolder_ViewBinding(final CommonCourseAdapter.MomentViewHolder target, View source
      ) {
    this.target = target;
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUserNameView'", CustomerTextView.class);
    target.mDescTV = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mDescTV'", CustomerTextView.class);
    target.mImageGV = Utils.findRequiredViewAsType(source, R.id.gv_thumbs, "field 'mImageGV'", CustomGridView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'mTimeView'", CustomerTextView.class);
    // The comments container is both a field and a click source, so it is found once as a plain
    // view. It is then cast for the field and kept in commentViewSource for unbind.
    View view = Utils.findRequiredView(source, R.id.rl_comments, "field 'mCommentRl' and method 'onClick'");
    target.mCommentRl = Utils.castView(view, R.id.rl_comments, "field 'mCommentRl'", RelativeLayout.class);
    commentViewSource = view;
    // The target is declared final so this anonymous listener can call its onClick. The view
    // passed through lets onClick tell the three containers apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textType = Utils.findRequiredViewAsType(source, R.id.text_msg_type, "field 'textType'", TextView.class);
    target.mCountTV = Utils.findRequiredViewAsType(source, R.id.tv_comments_count, "field 'mCountTV'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_praises, "field 'mPraiseRl' and method 'onClick'");
    target.mPraiseRl = Utils.castView(view, R.id.rl_praises, "field 'mPraiseRl'", RelativeLayout.class);
    praiseViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPraiseCB = Utils.findRequiredViewAsType(source, R.id.image_parise, "field 'mPraiseCB'", ImageView.class);
    target.mPraiseCountTV = Utils.findRequiredViewAsType(source, R.id.tv_praises_count, "field 'mPraiseCountTV'", CustomerTextView.class);
    target.imgVideoThumb = Utils.findRequiredViewAsType(source, R.id.img_video_thumb, "field 'imgVideoThumb'", ImageView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_video_play, "field 'imgPlay'", ImageView.class);
    target.rl_photo = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rl_photo'", RelativeLayout.class);
    // rl_item_home only receives clicks and has no field in the holder, so it is kept here solely
    // so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.rl_item_home, "method 'onClick'");
    itemHomeViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CommonCourseAdapter.MomentViewHolder target = this.target;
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

    // Removing the listeners stops these views from keeping the holder reachable through the
    // anonymous listeners after unbind.
    commentViewSource.setOnClickListener(null);
    commentViewSource = null;
    praiseViewSource.setOnClickListener(null);
    praiseViewSource = null;
    itemHomeViewSource.setOnClickListener(null);
    itemHomeViewSource = null;
  }
}
