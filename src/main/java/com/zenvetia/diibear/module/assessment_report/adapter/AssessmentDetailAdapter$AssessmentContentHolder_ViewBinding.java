/*
 * Finds the title text view and the nested choices recycler view in a question row and assigns
 * them to the holder's fields. unbind does nothing here.
 */
package com.zenvetia.diibear.module.assessment_report.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class AssessmentDetailAdapter$AssessmentContentHolder_ViewBinding implements Unbinder {
  @UiThread
  public AssessmentDetailAdapter$AssessmentContentHolder_ViewBinding(
      AssessmentDetailAdapter.AssessmentContentHolder target, View source) {
    // Both ids must be present in the row layout, or findRequiredViewAsType throws while the
    // holder is built.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
