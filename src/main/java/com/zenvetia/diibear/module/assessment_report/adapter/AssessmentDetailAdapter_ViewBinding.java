/*
 * Finds the rv_data view in the given source view and assigns it to the adapter's rvData field.
 * unbind does nothing here.
 */
package com.zenvetia.diibear.module.assessment_report.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class AssessmentDetailAdapter_ViewBinding implements Unbinder {
  @UiThread
  public AssessmentDetailAdapter_ViewBinding(AssessmentDetailAdapter target, View source) {
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
