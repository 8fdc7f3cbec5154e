/*
 * Binds CameraPreviewActivity's views by id and routes clicks on the three buttons to its onClick.
 * Each lookup fails with a descriptive message if the required view is missing or has the wrong
 * type. The three clickable views are kept so unbind can detach their listeners and null every
 * bound field. A second unbind throws.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.tencent.liteav.demo.play.SuperPlayerView;

public class CameraPreviewActivity_ViewBinding implements Unbinder {
  private CameraPreviewActivity activity;

  private View takePicView;

  private View usePicView;

  private View playView;

  @UiThread
  public CameraPreviewActivity_ViewBinding(CameraPreviewActivity activity) {
    // Uses the window's decor view as the search root, so every id is looked up in the whole
    // activity layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public CameraPreviewActivity_ViewBinding(final CameraPreviewActivity activity, View source) {
    this.activity = activity;

    activity.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    activity.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_take_pic, "field 'tv_take_pic' and method 'onClick'");
    activity.tv_take_pic = Utils.castView(view, R.id.tv_take_pic, "field 'tv_take_pic'", TextView.class);
    takePicView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still pending,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_use_pic, "field 'tv_use_pic' and method 'onClick'");
    activity.tv_use_pic = Utils.castView(view, R.id.tv_use_pic, "field 'tv_use_pic'", TextView.class);
    usePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    // The player view is bound without a click listener; only its play icon view below forwards
    // clicks.
    activity.mSuperPlayerView = Utils.findRequiredViewAsType(source, R.id.superVodPlayerView, "field 'mSuperPlayerView'", SuperPlayerView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
    activity.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CameraPreviewActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before anything else makes any later unbind call hit the exception
    // above.
    this.activity = null;

    activity.iv = null;
    activity.tv = null;
    activity.tv_take_pic = null;
    activity.tv_use_pic = null;
    activity.mSuperPlayerView = null;
    activity.iv_play = null;

    // Removing the listeners stops the views from reaching the activity through the anonymous
    // listeners after unbinding.
    takePicView.setOnClickListener(null);
    takePicView = null;
    usePicView.setOnClickListener(null);
    usePicView = null;
    playView.setOnClickListener(null);
    playView = null;
  }
}
