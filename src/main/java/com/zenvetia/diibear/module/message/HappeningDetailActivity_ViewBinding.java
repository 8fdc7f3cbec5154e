/*
 * Binds HappeningDetailActivity's view fields and its onClick handler to views in its layout,
 * using ButterKnife's Utils, which fail with a message naming the field when a required view is
 * missing or of the wrong type. The one-argument constructor searches the activity's decor view;
 * the two-argument one does the work. Four views (ib_comment, text_read, b_back, rl_back) get a
 * listener forwarding to onClick and are kept in fields so unbind can detach them. unbind nulls
 * the target's fields and listeners and may run only once.
 */
package com.zenvetia.diibear.module.message;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class HappeningDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the guard against a second unbind.
   */
  private HappeningDetailActivity target;

  private View viewIbComment;

  private View viewTextRead;

  private View viewBBack;

  private View viewRlBack;

  @UiThread
  public HappeningDetailActivity_ViewBinding(HappeningDetailActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HappeningDetailActivity_ViewBinding(final HappeningDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mContentTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'mContentTitleTV'", CustomerTextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mImageView'", ImageView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeView'", CustomerTextView.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUserNameView'", CustomerTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_happening, "field 'mRecyclerView'", RecyclerView.class);
    target.mHappeningDetailRL = Utils.findRequiredViewAsType(source, R.id.rl_happening_detail, "field 'mHappeningDetailRL'", RelativeLayout.class);
    target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
    target.ibShare = Utils.findRequiredViewAsType(source, R.id.ib_share, "field 'ibShare'", ImageButton.class);
    // Found first as a plain View and then cast, because the same view serves as a field and as a
    // click source; the description string names both for error messages.
    view = Utils.findRequiredView(source, R.id.ib_comment, "field 'ibComment' and method 'onClick'");
    target.ibComment = Utils.castView(view, R.id.ib_comment, "field 'ibComment'", ImageButton.class);
    viewIbComment = view;
    // DebouncingOnClickListener ignores a second click arriving in quick succession before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbFavourite = Utils.findRequiredViewAsType(source, R.id.cb_favourite, "field 'cbFavourite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_read, "field 'textRead' and method 'onClick'");
    target.textRead = Utils.castView(view, R.id.text_read, "field 'textRead'", TextView.class);
    viewTextRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // b_back and rl_back have no field in the activity; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    viewBBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HappeningDetailActivity target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTitleTV = null;
    target.mImageView = null;
    target.mTimeView = null;
    target.mUserNameView = null;
    target.mRecyclerView = null;
    target.mHappeningDetailRL = null;
    target.mServiceTitle = null;
    target.ibShare = null;
    target.ibComment = null;
    target.cbFavourite = null;
    target.textRead = null;

    // Listeners are removed so these views no longer hold the activity through the forwarding
    // callbacks.
    viewIbComment.setOnClickListener(null);
    viewIbComment = null;
    viewTextRead.setOnClickListener(null);
    viewTextRead = null;
    viewBBack.setOnClickListener(null);
    viewBBack = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
  }
}
