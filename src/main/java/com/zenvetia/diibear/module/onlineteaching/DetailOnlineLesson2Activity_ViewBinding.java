/*
 * Wires the views of a DetailOnlineLesson2Activity layout into the activity's fields and sends
 * clicks on the action button and the help row to the activity's onViewClicked. The constructor
 * finds each view by resource id under the source view, casts it to the field's type and assigns
 * it to the target. It also attaches debounced click listeners to the two clickable views. unbind
 * undoes all of this by nulling the target's fields and detaching both listeners, and it may run
 * only once.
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

public class DetailOnlineLesson2Activity_ViewBinding implements Unbinder {
  private DetailOnlineLesson2Activity target;

  /**
   * Kept so unbind can detach the button's click listener after the target's field has already
   * been cleared.
   */
  private View viewTvButton;

  private View viewRlHelp;

  @UiThread
  public DetailOnlineLesson2Activity_ViewBinding(DetailOnlineLesson2Activity target) {
    // With only an activity, lookups start from the window's decor view, so any id in the
    // activity's content hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailOnlineLesson2Activity_ViewBinding(final DetailOnlineLesson2Activity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etLessonName = Utils.findRequiredViewAsType(source, R.id.et_lesson_name, "field 'etLessonName'", TextView.class);
    target.tvLessonDate = Utils.findRequiredViewAsType(source, R.id.tv_lesson_date, "field 'tvLessonDate'", TextView.class);
    target.tvLessonStartTime = Utils.findRequiredViewAsType(source, R.id.tv_lesson_start_time, "field 'tvLessonStartTime'", TextView.class);
    target.tvLessonEndTime = Utils.findRequiredViewAsType(source, R.id.tv_lesson_end_time, "field 'tvLessonEndTime'", TextView.class);
    target.etLessonSpeaker = Utils.findRequiredViewAsType(source, R.id.et_lesson_speaker, "field 'etLessonSpeaker'", TextView.class);
    target.etLessonSpeakerEmail = Utils.findRequiredViewAsType(source, R.id.et_lesson_speaker_email, "field 'etLessonSpeakerEmail'", TextView.class);
    target.etLessonStudyBuddy = Utils.findRequiredViewAsType(source, R.id.et_lesson_study_buddy, "field 'etLessonStudyBuddy'", TextView.class);
    target.ivSelectPic = Utils.findRequiredViewAsType(source, R.id.iv_select_pic, "field 'ivSelectPic'", ImageView.class);
    target.etLessonDescription = Utils.findRequiredViewAsType(source, R.id.et_lesson_description, "field 'etLessonDescription'", TextView.class);
    // Fetched first as a plain View so the same reference can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    viewTvButton = view;
    // DebouncingOnClickListener ignores clicks that follow each other too quickly, so a double tap
    // calls onViewClicked once.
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
    DetailOnlineLesson2Activity target = this.target;
    // A second unbind throws here instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etLessonName = null;
    target.tvLessonDate = null;
    target.tvLessonStartTime = null;
    target.tvLessonEndTime = null;
    target.etLessonSpeaker = null;
    target.etLessonSpeakerEmail = null;
    target.etLessonStudyBuddy = null;
    target.ivSelectPic = null;
    target.etLessonDescription = null;
    target.tvButton = null;
    target.rlHelp = null;
    target.rlMain = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    viewTvButton.setOnClickListener(null);
    viewTvButton = null;
    viewRlHelp.setOnClickListener(null);
    viewRlHelp = null;
  }
}
