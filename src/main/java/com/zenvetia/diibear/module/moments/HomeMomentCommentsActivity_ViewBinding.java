/*
 * Binds the comments activity's fields and click handlers by view id. The constructor finds each
 * required view, casts it into the target's field, and routes clicks on the send button and both
 * back views to target.onClick. It also loads the reply string and the thumbnail height from
 * resources. unbind reverses this by nulling the target's view fields and detaching the three
 * click listeners; a second call throws IllegalStateException.
 */
package com.zenvetia.diibear.module.moments;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerEditText;
import com.zenvetia.diibear.view.CustomerTextView;

//comment页面
public class HomeMomentCommentsActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what marks the bindings as already cleared.
   */
  private HomeMomentCommentsActivity target;

  private View sendCommentView;
  private View rlBackView;
  private View bBackView;

  @UiThread
  public HomeMomentCommentsActivity_ViewBinding(HomeMomentCommentsActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeMomentCommentsActivity_ViewBinding(final HomeMomentCommentsActivity target,
      View source) {
    this.target = target;

    target.tService = Utils
        .findRequiredViewAsType(source, R.id.t_service, "field 'tService'",
            CustomerTextView.class);
    target.ibShare = Utils.findRequiredViewAsType(source, R.id.ib_share, "field 'ibShare'",
        ImageButton.class);
    target.ibComment = Utils
        .findRequiredViewAsType(source, R.id.ib_comment, "field 'ibComment'",
            ImageButton.class);
    target.cbFavourite = Utils
        .findRequiredViewAsType(source, R.id.cb_favourite, "field 'cbFavourite'",
            ImageView.class);
    target.mCommentsRv = Utils
        .findRequiredViewAsType(source, R.id.rv_comments, "field 'mCommentsRv'",
            RecyclerView.class);
    target.mCommentsEt = Utils
        .findRequiredViewAsType(source, R.id.et_comment, "field 'mCommentsEt'",
            CustomerEditText.class);
    // The send view is looked up once and used both as the field and as the click source. The
    // description names both uses in the error raised when the id is missing.
    View view = Utils.findRequiredView(source, R.id.tv_send_comment,
        "field 'mSendCommentsTv' and method 'onClick'");
    target.mSendCommentsTv = Utils.castView(view, R.id.tv_send_comment,
        "field 'mSendCommentsTv'", CustomerTextView.class);
    sendCommentView = view;
    // Clicks go through ButterKnife's debouncing listener, so a quick double tap reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPublishBy = Utils
        .findRequiredViewAsType(source, R.id.tv_username, "field 'mPublishBy'",
            CustomerTextView.class);
    target.mArticleTime = Utils
        .findRequiredViewAsType(source, R.id.tv_time, "field 'mArticleTime'",
            CustomerTextView.class);
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIV'",
        ImageView.class);
    target.mPhotoThumbRv = Utils
        .findRequiredViewAsType(source, R.id.rv_thumbs, "field 'mPhotoThumbRv'",
            RecyclerView.class);
    target.tv_comment_title = Utils
        .findRequiredViewAsType(source, R.id.tv_title_content, "field 'tv_comment_title'",
            CustomerTextView.class);
    target.tv_feed_back = Utils
        .findRequiredViewAsType(source, R.id.tv_feed_back, "field 'tv_feed_back'",
            TextView.class);
    // The two back views get no field on the target. They are kept here only so unbind can remove
    // their listeners.
    rlBackView = Utils
        .findRequiredView(source, R.id.rl_back, "method 'onClick'");
    rlBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    bBackView = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    bBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Resources come from the source view's context. thumbnailHeight is resolved to whole pixels.
    Resources res = source.getContext().getResources();
    target.thumbnailHeight = res.getDimensionPixelSize(R.dimen.dp130);
    target.reply = res.getString(R.string.reply);
  }


  @Override
  @CallSuper
  public void unbind() {
    HomeMomentCommentsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before its fields, so any later unbind call hits the guard above.
    this.target = null;

    target.tService = null;
    target.ibShare = null;
    target.ibComment = null;
    target.cbFavourite = null;
    target.mCommentsRv = null;
    target.mCommentsEt = null;
    target.mSendCommentsTv = null;
    target.mPublishBy = null;
    target.mArticleTime = null;
    target.mAvatarIV = null;
    target.mPhotoThumbRv = null;
    target.tv_comment_title = null;
    target.tv_feed_back = null;

    // Removing the listeners drops the anonymous handlers, which hold a reference to the activity.
    sendCommentView.setOnClickListener(null);
    sendCommentView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    bBackView.setOnClickListener(null);
    bBackView = null;
  }
}
