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

/**
 * Generated binding for the moment holder. The comments, praises and item-root views all route
 * clicks into target.onClick, which tells them apart by view id.
 */
public class CommonCourseAdapter$MomentViewHolder_ViewBinding implements Unbinder {
  /**
   * These fields keep the clicked source views so they can be released later. Unbind is not
   * implemented here, so they are never cleared.
   */
  private View commentViewSource;
  private View praiseViewSource;
  private View itemHomeViewSource;

  @UiThread
  public CommonCourseAdapter$MomentViewHolder_ViewBinding(final CommonCourseAdapter.MomentViewHolder target, View source
      ) {
    target.mAvatar = Utils.e(source, R.id.iv_avatar, "field 'mAvatar'", ImageView.class);
    target.mUserNameView = Utils.e(source, R.id.tv_username, "field 'mUserNameView'", CustomerTextView.class);
    target.mDescTV = Utils.e(source, R.id.tv_desc, "field 'mDescTV'", CustomerTextView.class);
    target.mImageGV = Utils.e(source, R.id.gv_thumbs, "field 'mImageGV'", CustomGridView.class);
    target.mTimeView = Utils.e(source, R.id.tv_publish_time, "field 'mTimeView'", CustomerTextView.class);
    View view = Utils.findRequiredView(source, R.id.rl_comments, "field 'mCommentRl' and method 'onClick'");
    target.mCommentRl = Utils.b(view, R.id.rl_comments, "field 'mCommentRl'", RelativeLayout.class);
    commentViewSource = view;
    // DebouncingOnClickListener drops a second click that arrives in the same frame, so a double
    // tap posts one set of handler messages, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textType = Utils.e(source, R.id.text_msg_type, "field 'textType'", TextView.class);
    target.mCountTV = Utils.e(source, R.id.tv_comments_count, "field 'mCountTV'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_praises, "field 'mPraiseRl' and method 'onClick'");
    target.mPraiseRl = Utils.b(view, R.id.rl_praises, "field 'mPraiseRl'", RelativeLayout.class);
    praiseViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPraiseCB = Utils.e(source, R.id.image_parise, "field 'mPraiseCB'", ImageView.class);
    target.mPraiseCountTV = Utils.e(source, R.id.tv_praises_count, "field 'mPraiseCountTV'", CustomerTextView.class);
    target.imgVideoThumb = Utils.e(source, R.id.img_video_thumb, "field 'imgVideoThumb'", ImageView.class);
    target.imgPlay = Utils.e(source, R.id.img_video_play, "field 'imgPlay'", ImageView.class);
    target.rl_photo = Utils.e(source, R.id.rl_photo, "field 'rl_photo'", RelativeLayout.class);
    // rl_item_home is bound only for its click, with no field, so the whole row sends message 3
    // through the same onClick.
    view = Utils.findRequiredView(source, R.id.rl_item_home, "method 'onClick'");
    itemHomeViewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }
}
