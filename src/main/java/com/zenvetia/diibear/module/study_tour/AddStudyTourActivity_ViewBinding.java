/*
 * Connects AddStudyTourActivity's annotated fields and its single click handler to the views in
 * its layout, in the form ButterKnife generates. The constructor looks up each required view by
 * id, stores it in the activity's field where one exists, and sends every listed click to
 * onViewClicked, where the view id selects the action. The listener views are also kept here so
 * that unbind can detach them. unbind nulls the activity's fields and listeners and can run only
 * once.
 */
package com.zenvetia.diibear.module.study_tour;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class AddStudyTourActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, which sets this field to null.
   */
  private AddStudyTourActivity target;

  private View editContentView;

  private View btnReleaseView;

  private View editPContentView;

  private View imgSelectPicView;

  private View ivSpeechView;

  private View imgSelectVideoView;

  private View imgSelectVoiceView;

  @UiThread
  public AddStudyTourActivity_ViewBinding(AddStudyTourActivity target) {
    // The one-argument form searches the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddStudyTourActivity_ViewBinding(final AddStudyTourActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // editContent and editPContent are TextViews here but still get click listeners, because
    // tapping them opens the text editor through onViewClicked.
    view = Utils.findRequiredView(source, R.id.edit_content, "field 'editContent' and method 'onViewClicked'");
    target.editContent = Utils.castView(view, R.id.edit_content, "field 'editContent'", TextView.class);
    editContentView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEditNum = Utils.findRequiredViewAsType(source, R.id.tv_edit_num, "field 'tvEditNum'", TextView.class);
    target.rvPictureList = Utils.findRequiredViewAsType(source, R.id.rv_picture_list, "field 'rvPictureList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_release, "field 'btnRelease' and method 'onViewClicked'");
    target.btnRelease = Utils.castView(view, R.id.btn_release, "field 'btnRelease'", Button.class);
    btnReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_p_content, "field 'editPContent' and method 'onViewClicked'");
    target.editPContent = Utils.castView(view, R.id.edit_p_content, "field 'editPContent'", TextView.class);
    editPContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEditPNum = Utils.findRequiredViewAsType(source, R.id.tv_edit_p_num, "field 'tvEditPNum'", TextView.class);
    // The picture, video, speech and voice icons have no field in the activity. Only their views
    // are kept, so that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.img_select_pic, "method 'onViewClicked'");
    imgSelectPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select_video, "method 'onViewClicked'");
    imgSelectVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_speech, "method 'onViewClicked'");
    ivSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select_voice, "method 'onViewClicked'");
    imgSelectVoiceView = view;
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
    AddStudyTourActivity target = this.target;
    // A null target means the bindings were already cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every listener view was assigned in the constructor, so none of them is null when its
    // listener is cleared below.
    target.titleBar = null;
    target.editContent = null;
    target.tvEditNum = null;
    target.rvPictureList = null;
    target.btnRelease = null;
    target.editPContent = null;
    target.tvEditPNum = null;

    // With the listeners gone, a late tap cannot call onViewClicked on an activity whose fields
    // are now null.
    editContentView.setOnClickListener(null);
    editContentView = null;
    btnReleaseView.setOnClickListener(null);
    btnReleaseView = null;
    editPContentView.setOnClickListener(null);
    editPContentView = null;
    imgSelectPicView.setOnClickListener(null);
    imgSelectPicView = null;
    imgSelectVideoView.setOnClickListener(null);
    imgSelectVideoView = null;
    ivSpeechView.setOnClickListener(null);
    ivSpeechView = null;
    imgSelectVoiceView.setOnClickListener(null);
    imgSelectVoiceView = null;
  }
}
