/*
 * Connects OnlineTeachingListActivity's title bar, list and refresh layout fields to views found
 * by id, and clears them on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType throws when a view is missing or of another type.
 */
package com.zenvetia.diibear.module.onlineteaching;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class OnlineTeachingListActivity_ViewBinding implements Unbinder {
  private OnlineTeachingListActivity target;

  @UiThread
  public OnlineTeachingListActivity_ViewBinding(OnlineTeachingListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineTeachingListActivity_ViewBinding(OnlineTeachingListActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvClassList = Utils.findRequiredViewAsType(source, R.id.rv_class_list, "field 'rvClassList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineTeachingListActivity target = this.target;
    // target is nulled on the first unbind, so calling it twice throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvClassList = null;
    target.refreshLayout = null;
  }
}
