/*
 * Finds AnnouncementDetailActivity's annotated views in a source view, assigns them to its fields,
 * routes clicks on four views to its onClick, and releases all of this on unbind. The one-argument
 * constructor uses the window's decor view as the source. Each required lookup fails when the id
 * is missing or the view has the wrong type, and the error names the field. The four clickable
 * views are held in fields so that unbind can detach their listeners.
 */
package com.zenvetia.diibear.module.message;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class AnnouncementDetailActivity_ViewBinding implements Unbinder {
  private AnnouncementDetailActivity target;

  private View ibCommentView;

  private View textReadView;

  private View backView;

  private View rlBackView;

  @UiThread
  public AnnouncementDetailActivity_ViewBinding(AnnouncementDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnouncementDetailActivity_ViewBinding(final AnnouncementDetailActivity target, View source) {
    this.target = target;

    target.mContentTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'mContentTitleTV'", CustomerTextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mImageView'", ImageView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeView'", CustomerTextView.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUserNameView'", CustomerTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_announcement_attachment, "field 'mRecyclerView'", RecyclerView.class);
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.ibShare = Utils.findRequiredViewAsType(source, R.id.ib_share, "field 'ibShare'", ImageButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ib_comment, "field 'ibComment' and method 'onClick'");
    target.ibComment = Utils.castView(view, R.id.ib_comment, "field 'ibComment'", ImageButton.class);
    ibCommentView = view;
    // Each click is passed to target.onClick, which switches on the view id;
    // DebouncingOnClickListener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cbFavourite = Utils.findRequiredViewAsType(source, R.id.cb_favourite, "field 'cbFavourite'", ImageView.class);
    target.mContentWV = Utils.findRequiredViewAsType(source, R.id.wv_announcement_content, "field 'mContentWV'", WebView.class);
    view = Utils.findRequiredView(source, R.id.text_read, "field 'textRead' and method 'onClick'");
    target.textRead = Utils.castView(view, R.id.text_read, "field 'textRead'", TextView.class);
    textReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back views have no field in the activity, so only their listeners are set, and only
    // these holder fields keep the views.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    rlBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Context context = source.getContext();
    // The dimension is rounded to whole pixels; for example, 40dp at a density of 2.0 gives 80.
    target.announcementItemHeight = context.getResources().getDimensionPixelSize(R.dimen.dp40);
  }

  @Override
  public void unbind() {
    // Because target is cleared first, a second call to unbind returns early instead of clearing
    // everything again.
    AnnouncementDetailActivity target = this.target;
    if (target == null) {
      return;
    }
    this.target = null;

    // Nulling these fields stops the activity from holding its views after unbind.
    target.mContentTitleTV = null;
    target.mImageView = null;
    target.mTimeView = null;
    target.mUserNameView = null;
    target.mRecyclerView = null;
    target.tService = null;
    target.ibShare = null;
    target.ibComment = null;
    target.cbFavourite = null;
    target.mContentWV = null;
    target.textRead = null;

    // Removing the listeners stops these views from calling back into the released activity.
    ibCommentView.setOnClickListener(null);
    ibCommentView = null;
    textReadView.setOnClickListener(null);
    textReadView = null;
    backView.setOnClickListener(null);
    backView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
