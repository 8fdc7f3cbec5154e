/*
 * Looks up the RecyclerView with id rv_portfolio and assigns it to
 * PortfolioBasicFragment.mRecyclerView, throwing if the id is missing or the view is not a
 * RecyclerView; unbind does nothing.
 */
package com.zenvetia.diibear.module.portfolio.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class PortfolioBasicFragment_ViewBinding implements Unbinder {
  @UiThread
  public PortfolioBasicFragment_ViewBinding(PortfolioBasicFragment target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_portfolio, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
