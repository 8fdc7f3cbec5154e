/*
 * Looks up the detail screen's recycler view and title bar by id and assigns them to its fields,
 * then clears them on unbind. The one-argument constructor searches the activity's decor view.
 */
package com.zenvetia.diibear.module.assessment_report;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class AssessmentReportDetailActivity_ViewBinding implements Unbinder {
  private AssessmentReportDetailActivity target;

  @UiThread
  public AssessmentReportDetailActivity_ViewBinding(AssessmentReportDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssessmentReportDetailActivity_ViewBinding(AssessmentReportDetailActivity target,
      View source) {
    this.target = target;

    // Both ids must exist in the layout with these view types, or findRequiredViewAsType throws
    // during binding.
    target.rv_title = Utils.findRequiredViewAsType(source, R.id.rv_title, "field 'rv_title'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    AssessmentReportDetailActivity target = this.target;
    // A second unbind throws, since the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_title = null;
    target.titleBar = null;
  }
}
