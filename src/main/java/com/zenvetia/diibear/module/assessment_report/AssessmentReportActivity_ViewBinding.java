/*
 * Looks up the list screen's recycler view, title bar and refresh layout by id and assigns them to
 * its fields, then clears them on unbind. The one-argument constructor searches the activity's
 * decor view.
 */
package com.zenvetia.diibear.module.assessment_report;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class AssessmentReportActivity_ViewBinding implements Unbinder {
  private AssessmentReportActivity target;

  @UiThread
  public AssessmentReportActivity_ViewBinding(AssessmentReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssessmentReportActivity_ViewBinding(AssessmentReportActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the source view or the view has
    // another type, so the layout must keep all three ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AssessmentReportActivity target = this.target;
    // unbind may run only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.titleBar = null;
    target.refreshLayout = null;
  }
}
