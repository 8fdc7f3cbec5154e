/*
 * Fills the seven view fields of a NewSurveyTeacherAdapter.SurveyTeacherHolder from its item view,
 * each looked up by id and cast to its field type. A missing id or a view of the wrong type fails
 * at once with an exception naming the field. unbind does nothing, so the holder keeps its views
 * for as long as it lives.
 */
package com.zenvetia.diibear.module.newsurvey.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

public class NewSurveyTeacherAdapter$SurveyTeacherHolder_ViewBinding implements Unbinder {
  @UiThread
  public NewSurveyTeacherAdapter$SurveyTeacherHolder_ViewBinding(NewSurveyTeacherAdapter.SurveyTeacherHolder target,
      View source) {
    // Lookups search only within the item view passed in, so ids resolve to this row's own views.
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", CircleImageView.class);
    target.img_split_line = Utils.findRequiredViewAsType(source, R.id.img_split_line, "field 'img_split_line'", ImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", CustomerTextView.class);
    target.text_survey_date = Utils.findRequiredViewAsType(source, R.id.text_survey_date, "field 'text_survey_date'", CustomerTextView.class);
    target.text_survey_status = Utils.findRequiredViewAsType(source, R.id.text_survey_status, "field 'text_survey_status'", CustomerTextView.class);
    target.text_survey_title = Utils.findRequiredViewAsType(source, R.id.text_survey_title, "field 'text_survey_title'", CustomerTextView.class);
    target.text_survey_description = Utils.findRequiredViewAsType(source, R.id.text_survey_description, "field 'text_survey_description'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
