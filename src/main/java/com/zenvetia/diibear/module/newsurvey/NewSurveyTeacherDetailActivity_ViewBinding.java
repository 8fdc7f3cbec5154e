/*
 * Binds the survey detail screen's views into NewSurveyTeacherDetailActivity fields and wires the
 * submit text to the activity's click method. Each required view is looked up by id in the given
 * root, cast to its field's type, and reported by field name if it is missing. unbind reverses all
 * of this: it nulls every field, detaches the submit listener and refuses a second call.
 */
package com.zenvetia.diibear.module.newsurvey;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;

public class NewSurveyTeacherDetailActivity_ViewBinding implements Unbinder {
  private NewSurveyTeacherDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View submitView;

  @UiThread
  public NewSurveyTeacherDetailActivity_ViewBinding(NewSurveyTeacherDetailActivity target) {
    // Uses the window's decor view as the root, so the content view has to be in place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewSurveyTeacherDetailActivity_ViewBinding(final NewSurveyTeacherDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.textSurveyTitle = Utils.findRequiredViewAsType(source, R.id.text_survey_title, "field 'textSurveyTitle'", CustomerTextView.class);
    target.textSurveyDescription = Utils.findRequiredViewAsType(source, R.id.text_survey_description, "field 'textSurveyDescription'", CustomerTextView.class);
    target.llSurveyDetail = Utils.findRequiredViewAsType(source, R.id.ll_survey_detail, "field 'llSurveyDetail'", LinearLayout.class);
    target.checkAnonymity = Utils.findRequiredViewAsType(source, R.id.check_anonymity, "field 'checkAnonymity'", CheckBox.class);
    // The submit view is fetched once and used for both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.text_survey_submit, "field 'textSurveySubmit' and method 'click'");
    target.textSurveySubmit = Utils.castView(view, R.id.text_survey_submit, "field 'textSurveySubmit'", CustomerTextView.class);
    submitView = view;
    // A debouncing listener ignores taps that arrive before it re-enables itself on the main
    // thread, so a fast double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.rlSurveySubmit = Utils.findRequiredViewAsType(source, R.id.rl_survey_submit, "field 'rlSurveySubmit'", RelativeLayout.class);
    target.rlSurveyDetail = Utils.findRequiredViewAsType(source, R.id.activity_survey_detail, "field 'rlSurveyDetail'", RelativeLayout.class);
    target.scrollQuestion = Utils.findRequiredViewAsType(source, R.id.scroll_question, "field 'scrollQuestion'", ScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_title, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSurveyTeacherDetailActivity target = this.target;
    // Calling unbind twice throws, so an owner must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.textSurveyTitle = null;
    target.textSurveyDescription = null;
    target.llSurveyDetail = null;
    target.checkAnonymity = null;
    target.textSurveySubmit = null;
    target.rlSurveySubmit = null;
    target.rlSurveyDetail = null;
    target.scrollQuestion = null;
    target.mRecyclerView = null;

    // Removing the listener stops the view from forwarding taps to the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
