/*
 * Binds AddFamilyTaskActivity. It resolves the title bar, editor, counter, picture list and
 * release button into the activity's fields. It then attaches debounced listeners to five
 * clickable views, and all of them forward to onViewClicked, which tells them apart by id. unbind
 * nulls those fields, detaches the five listeners and throws if called a second time.
 */
package com.zenvetia.diibear.module.family_task;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class AddFamilyTaskActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind clears it and checks it to detect repeat calls.
   */
  private AddFamilyTaskActivity target;

  /**
   * The five clickable views are kept only so unbind can detach their listeners. Among them, only
   * btn_release is also stored in a field.
   */
  private View viewBtnRelease;

  private View viewImgSelectPic;

  private View viewImgSelectVideo;

  private View viewIvSpeech;

  private View viewImgSelectVoice;

  @UiThread
  public AddFamilyTaskActivity_ViewBinding(AddFamilyTaskActivity target) {
    // When bound to an activity, the lookups search its whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFamilyTaskActivity_ViewBinding(final AddFamilyTaskActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the layout or has another type, so the
    // layout must contain every id used here.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.tvEditNum = Utils.findRequiredViewAsType(source, R.id.tv_edit_num, "field 'tvEditNum'", TextView.class);
    target.rvPictureList = Utils.findRequiredViewAsType(source, R.id.rv_picture_list, "field 'rvPictureList'", RecyclerView.class);
    // One lookup serves both the btnRelease field and the click handler. castView then checks that
    // it is a Button.
    view = Utils.findRequiredView(source, R.id.btn_release, "field 'btnRelease' and method 'onViewClicked'");
    target.btnRelease = Utils.castView(view, R.id.btn_release, "field 'btnRelease'", Button.class);
    viewBtnRelease = view;
    // The debouncing listener turns a burst of quick taps into a single call to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The picture, video, speech and voice views need only a click handler, so none of them is
    // stored in the activity.
    view = Utils.findRequiredView(source, R.id.img_select_pic, "method 'onViewClicked'");
    viewImgSelectPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select_video, "method 'onViewClicked'");
    viewImgSelectVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_speech, "method 'onViewClicked'");
    viewIvSpeech = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select_voice, "method 'onViewClicked'");
    viewImgSelectVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFamilyTaskActivity target = this.target;
    // The first call cleared target, so a second unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity without references to views from the unbound layout.
    target.titleBar = null;
    target.editContent = null;
    target.tvEditNum = null;
    target.rvPictureList = null;
    target.btnRelease = null;

    // Each listener is removed before its view reference is dropped, cutting the path from the
    // views back to the activity.
    viewBtnRelease.setOnClickListener(null);
    viewBtnRelease = null;
    viewImgSelectPic.setOnClickListener(null);
    viewImgSelectPic = null;
    viewImgSelectVideo.setOnClickListener(null);
    viewImgSelectVideo = null;
    viewIvSpeech.setOnClickListener(null);
    viewIvSpeech = null;
    viewImgSelectVoice.setOnClickListener(null);
    viewImgSelectVoice = null;
  }
}
