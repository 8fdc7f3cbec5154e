/*
 * Looks up the three views of WonderlitResourcesPdfActivity by id, stores them in its fields, and
 * clears those fields again on unbind.
 */
package com.zenvetia.diibear.module.home;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class WonderlitResourcesPdfActivity_ViewBinding implements Unbinder {
  private WonderlitResourcesPdfActivity target;

  @UiThread
  public WonderlitResourcesPdfActivity_ViewBinding(WonderlitResourcesPdfActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WonderlitResourcesPdfActivity_ViewBinding(WonderlitResourcesPdfActivity target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    WonderlitResourcesPdfActivity target = this.target;
    // A second unbind returns here because target was already nulled. The first unbind also drops
    // the activity's view references.
    if (target == null) {
      return;
    }
    this.target = null;

    target.mRecyclerView = null;
    target.titleBar = null;
    target.refreshLayout = null;
  }
}
