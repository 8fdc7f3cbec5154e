/*
 * Connects the three annotated view fields of AssessmentActivity to views found by id under a root
 * view, and clears them again on unbind. The one-argument constructor uses the window's decor view
 * as that root. Each lookup is required, so a missing view or a wrong type fails at bind time
 * rather than later.
 */
package com.zenvetia.diibear.module.assessment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class AssessmentActivity_ViewBinding implements Unbinder {
  private AssessmentActivity target;

  @UiThread
  public AssessmentActivity_ViewBinding(AssessmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssessmentActivity_ViewBinding(AssessmentActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.lvClassName = Utils.findRequiredViewAsType(source, R.id.lvClassName, "field 'lvClassName'", PullToRefreshListView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    AssessmentActivity target = this.target;
    // Only the first unbind proceeds; target is cleared right away, so a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.lvClassName = null;
    target.tvNoData = null;
  }
}
