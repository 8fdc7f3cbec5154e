/*
 * Wires the views of the DetailOnlineLessonActivity layout into that activity's fields and routes
 * clicks on tv_button and rl_help to its onViewClicked. The constructor finds each id under the
 * source view, casts it and stores it on the target, then attaches debounced listeners to the two
 * clickable views. unbind clears those fields and listeners and throws if it is called a second
 * time.
 */
package com.zenvetia.diibear.module.onlineteaching;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class DetailOnlineLessonActivity_ViewBinding implements Unbinder {
  private DetailOnlineLessonActivity target;

  /**
   * Stored so unbind can still reach the button after the target's tvButton field has been nulled.
   */
  private View viewTvButton;

  private View viewRlHelp;

  @UiThread
  public DetailOnlineLessonActivity_ViewBinding(DetailOnlineLessonActivity target) {
    // The activity's decor view is the root for every lookup, covering the whole content
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailOnlineLessonActivity_ViewBinding(final DetailOnlineLessonActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw; the quoted text names the
    // field in that message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etLessonName = Utils.findRequiredViewAsType(source, R.id.et_lesson_name, "field 'etLessonName'", TextView.class);
    target.tvLessonDate = Utils.findRequiredViewAsType(source, R.id.tv_lesson_date, "field 'tvLessonDate'", TextView.class);
    target.tvLessonStartTime = Utils.findRequiredViewAsType(source, R.id.tv_lesson_start_time, "field 'tvLessonStartTime'", TextView.class);
    target.tvLessonEndTime = Utils.findRequiredViewAsType(source, R.id.tv_lesson_end_time, "field 'tvLessonEndTime'", TextView.class);
    target.etLessonSpeaker = Utils.findRequiredViewAsType(source, R.id.et_lesson_speaker, "field 'etLessonSpeaker'", TextView.class);
    target.ivSelectPic = Utils.findRequiredViewAsType(source, R.id.iv_select_pic, "field 'ivSelectPic'", ImageView.class);
    target.etLessonDescription = Utils.findRequiredViewAsType(source, R.id.et_lesson_description, "field 'etLessonDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    viewTvButton = view;
    // Debounced, so taps that come too close together reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "field 'rlHelp' and method 'onViewClicked'");
    target.rlHelp = Utils.castView(view, R.id.rl_help, "field 'rlHelp'", RelativeLayout.class);
    viewRlHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailOnlineLessonActivity target = this.target;
    // Stops a repeated unbind, which would otherwise work on references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etLessonName = null;
    target.tvLessonDate = null;
    target.tvLessonStartTime = null;
    target.tvLessonEndTime = null;
    target.etLessonSpeaker = null;
    target.ivSelectPic = null;
    target.etLessonDescription = null;
    target.tvButton = null;
    target.rlHelp = null;
    target.rlMain = null;

    // Detaching the listeners means the views no longer reach the activity after unbind.
    viewTvButton.setOnClickListener(null);
    viewTvButton = null;
    viewRlHelp.setOnClickListener(null);
    viewRlHelp = null;
  }
}
