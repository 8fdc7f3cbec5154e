/*
 * Binds PortfolioFragment's recycler view, pull-to-refresh frame and empty-state text from the
 * inflated layout by id. Each lookup throws if its id is missing or holds a view of the wrong
 * type, so a completed constructor means all three fields are set. unbind leaves them assigned.
 */
package com.zenvetia.diibear.module.portfolio.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PortfolioFragment_ViewBinding implements Unbinder {
  @UiThread
  public PortfolioFragment_ViewBinding(PortfolioFragment target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_portfolio, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
