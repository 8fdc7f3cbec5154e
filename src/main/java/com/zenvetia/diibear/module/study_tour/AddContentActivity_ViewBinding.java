/*
 * Connects AddContentActivity's annotated fields and its click handler to views in its layout, in
 * the form ButterKnife generates. The constructor looks up each view by id and fails at once if a
 * required one is missing. It sends clicks on the speech icon and on the release button to
 * onViewClicked. unbind later undoes this by clearing the fields and the listeners.
 */
package com.zenvetia.diibear.module.study_tour;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class AddContentActivity_ViewBinding implements Unbinder {
  private AddContentActivity target;

  /**
   * The listener views are kept here so that unbind can detach their click listeners.
   */
  private View ivSpeechView;

  private View btnReleaseView;

  @UiThread
  public AddContentActivity_ViewBinding(AddContentActivity target) {
    // The one-argument form searches the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddContentActivity_ViewBinding(final AddContentActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_speech, "field 'ivSpeech' and method 'onViewClicked'");
    target.ivSpeech = Utils.castView(view, R.id.iv_speech, "field 'ivSpeech'", ImageView.class);
    ivSpeechView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_release, "field 'btnRelease' and method 'onViewClicked'");
    target.btnRelease = Utils.castView(view, R.id.btn_release, "field 'btnRelease'", Button.class);
    btnReleaseView = view;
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
    AddContentActivity target = this.target;
    // target also serves as the bound flag. A second unbind finds it null and throws instead of
    // clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.editContent = null;
    target.ivSpeech = null;
    target.btnRelease = null;

    // Removing the listeners stops any later tap from reaching the activity after it is released.
    ivSpeechView.setOnClickListener(null);
    ivSpeechView = null;
    btnReleaseView.setOnClickListener(null);
    btnReleaseView = null;
  }
}
