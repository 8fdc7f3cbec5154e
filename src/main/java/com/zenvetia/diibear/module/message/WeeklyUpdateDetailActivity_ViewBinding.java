/*
 * Butter Knife binding for WeeklyUpdateDetailActivity: the constructor looks up each annotated
 * view by id in the given root and stores it in the activity's fields. It also attaches click
 * listeners to the download text and both back views, and each listener forwards to the activity's
 * onClick. unbind reverses this by clearing the fields and listeners, and can succeed only once
 * per binding.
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

public class WeeklyUpdateDetailActivity_ViewBinding implements Unbinder {
  private WeeklyUpdateDetailActivity target;

  /**
   * Views that carry listeners are kept here so unbind can detach them after the activity's fields
   * are cleared.
   */
  private View downloadPdfView;

  private View backView;

  private View rlBackView;

  @UiThread
  public WeeklyUpdateDetailActivity_ViewBinding(WeeklyUpdateDetailActivity target) {
    // Uses the window's decor view as the root, so it must run after the content view is set or
    // the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeeklyUpdateDetailActivity_ViewBinding(final WeeklyUpdateDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is missing or
    // the view has another type, so layout and field types must agree.
    target.mContentTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'mContentTitleTV'", CustomerTextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mImageView'", ImageView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTimeView'", CustomerTextView.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUserNameView'", CustomerTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_happening, "field 'mRecyclerView'", RecyclerView.class);
    target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
    target.ibShare = Utils.findRequiredViewAsType(source, R.id.ib_share, "field 'ibShare'", ImageButton.class);
    target.ibComment = Utils.findRequiredViewAsType(source, R.id.ib_comment, "field 'ibComment'", ImageButton.class);
    target.cbFavourite = Utils.findRequiredViewAsType(source, R.id.cb_favourite, "field 'cbFavourite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_download_pdf, "field 'mDownloadPdf' and method 'onClick'");
    target.mDownloadPdf = Utils.castView(view, R.id.tv_download_pdf, "field 'mDownloadPdf'", TextView.class);
    downloadPdfView = view;
    // The debouncing listener drops further clicks until the main thread has handled this one, so
    // a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWeeklyUpdateDetailRL = Utils.findRequiredViewAsType(source, R.id.rl_weeklyupdate_detail, "field 'mWeeklyUpdateDetailRL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    rlBackView = view;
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
    WeeklyUpdateDetailActivity target = this.target;
    // target is nulled first, so a second unbind fails here instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTitleTV = null;
    target.mImageView = null;
    target.mTimeView = null;
    target.mUserNameView = null;
    target.mRecyclerView = null;
    target.mServiceTitle = null;
    target.ibShare = null;
    target.ibComment = null;
    target.cbFavourite = null;
    target.mDownloadPdf = null;
    target.mWeeklyUpdateDetailRL = null;

    // Removing the listeners drops the reference to the activity that the inner classes hold.
    downloadPdfView.setOnClickListener(null);
    downloadPdfView = null;
    backView.setOnClickListener(null);
    backView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
