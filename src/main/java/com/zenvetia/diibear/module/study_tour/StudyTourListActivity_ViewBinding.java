/*
 * Connects StudyTourListActivity's list, title bar and refresh layout to their views by id. It
 * searches the decor view when only the activity is given. unbind nulls the fields once and throws
 * if it is called a second time.
 */
package com.zenvetia.diibear.module.study_tour;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class StudyTourListActivity_ViewBinding implements Unbinder {
  private StudyTourListActivity target;

  @UiThread
  public StudyTourListActivity_ViewBinding(StudyTourListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyTourListActivity_ViewBinding(StudyTourListActivity target, View source) {
    this.target = target;

    // Each view is required; a missing id or a wrong view type fails here with an exception naming
    // the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyTourListActivity target = this.target;
    // The target is cleared before the fields are nulled, so a second call finds null here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.titleBar = null;
    target.refreshLayout = null;
  }
}
