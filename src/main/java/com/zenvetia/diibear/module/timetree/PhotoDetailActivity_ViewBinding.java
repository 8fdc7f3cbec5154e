/*
 * Connects the photo detail screen's layout to the activity's fields and click handling. The
 * constructor looks up each view by id inside the source view, casts it to the field's type and
 * stores it on the activity. It also sets a debouncing click listener on seven views, and every
 * one of them forwards to the same target.click method. It then reads one dimension and one string
 * resource into plain fields. unbind reverses this by clearing the view fields and detaching each
 * listener, and it can run only once.
 */
package com.zenvetia.diibear.module.timetree;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.AudioPlayImageView;

import org.apmem.tools.layouts.FlowLayout;

public class PhotoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first by unbind, so a null value means the bindings have
   * already been released.
   */
  private PhotoDetailActivity target;

  /**
   * Each clickable view is kept in its own field for one reason: unbind can remove its listener
   * after the activity's matching field has been set to null.
   */
  private View viewImgBack;

  private View viewImgDown;

  private View viewImgEdit;

  private View viewImgDelete;

  private View viewImgShare;

  private View viewRlVoice;

  private View viewImgPlay;

  @UiThread
  public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoDetailActivity_ViewBinding(final PhotoDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type, and the
    // quoted text names the field in that error.
    target.imgPhotoDetail = Utils.findRequiredViewAsType(source, R.id.img_photo_detail, "field 'imgPhotoDetail'", PhotoView.class);
    // Clickable views are first fetched as plain View objects, so that one instance can be cast
    // into the field, stored for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'click'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // All seven listeners call target.click with the tapped view, so the activity must tell them
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_down, "field 'imgDown' and method 'click'");
    target.imgDown = Utils.castView(view, R.id.img_down, "field 'imgDown'", ImageView.class);
    viewImgDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_edit, "field 'imgEdit' and method 'click'");
    target.imgEdit = Utils.castView(view, R.id.img_edit, "field 'imgEdit'", ImageView.class);
    viewImgEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'click'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    viewImgDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'click'");
    target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
    viewImgShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.linearMenu = Utils.findRequiredViewAsType(source, R.id.linear_menu, "field 'linearMenu'", LinearLayout.class);
    target.flowTags = Utils.findRequiredViewAsType(source, R.id.flow_tags, "field 'flowTags'", FlowLayout.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textStory = Utils.findRequiredViewAsType(source, R.id.text_story, "field 'textStory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_voice, "field 'rlVoice' and method 'click'");
    target.rlVoice = Utils.castView(view, R.id.rl_voice, "field 'rlVoice'", RelativeLayout.class);
    viewRlVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.relBottomMenu = Utils.findRequiredViewAsType(source, R.id.rel_photo_detail_bottom, "field 'relBottomMenu'", RelativeLayout.class);
    target.imgPlayIcon = Utils.findRequiredViewAsType(source, R.id.img_play_icon, "field 'imgPlayIcon'", AudioPlayImageView.class);
    target.textPlayTime = Utils.findRequiredViewAsType(source, R.id.text_play_time, "field 'textPlayTime'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'click'");
    target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
    viewImgPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.relPlayVideo = Utils.findRequiredViewAsType(source, R.id.rel_play_video, "field 'relPlayVideo'", RelativeLayout.class);
    // The resources come from the source view's context, and getDimensionPixelSize turns the dp50
    // dimension into whole pixels for the current screen density.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.tagLayoutMaxHeight = res.getDimensionPixelSize(R.dimen.dp50);
    target.toastDownload = res.getString(R.string.image_download);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoDetailActivity target = this.target;
    // A second call fails here because the first call nulls this.target before it clears anything
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor assigned. tagLayoutMaxHeight and toastDownload are
    // left alone because they hold plain values, not views.
    target.imgPhotoDetail = null;
    target.imgBack = null;
    target.imgDown = null;
    target.imgEdit = null;
    target.imgDelete = null;
    target.imgShare = null;
    target.linearMenu = null;
    target.flowTags = null;
    target.textDate = null;
    target.textStory = null;
    target.rlVoice = null;
    target.relBottomMenu = null;
    target.imgPlayIcon = null;
    target.textPlayTime = null;
    target.progress = null;
    target.imgPlay = null;
    target.videoView = null;
    target.relPlayVideo = null;

    // Removing the listeners means the views no longer hold anonymous listeners that capture the
    // activity.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgDown.setOnClickListener(null);
    viewImgDown = null;
    viewImgEdit.setOnClickListener(null);
    viewImgEdit = null;
    viewImgDelete.setOnClickListener(null);
    viewImgDelete = null;
    viewImgShare.setOnClickListener(null);
    viewImgShare = null;
    viewRlVoice.setOnClickListener(null);
    viewRlVoice = null;
    viewImgPlay.setOnClickListener(null);
    viewImgPlay = null;
  }
}
