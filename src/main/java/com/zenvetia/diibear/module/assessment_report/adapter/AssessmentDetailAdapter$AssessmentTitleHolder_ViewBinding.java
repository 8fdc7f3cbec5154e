/*
 * Finds a title row's two text views and assigns them to the holder's fields. The tv_content view
 * goes into the field named linear_point, and unbind does nothing.
 */
package com.zenvetia.diibear.module.assessment_report.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class AssessmentDetailAdapter$AssessmentTitleHolder_ViewBinding implements Unbinder {
  @UiThread
  public AssessmentDetailAdapter$AssessmentTitleHolder_ViewBinding(
      AssessmentDetailAdapter.AssessmentTitleHolder target, View source) {
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.linear_point = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'linear_point'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
