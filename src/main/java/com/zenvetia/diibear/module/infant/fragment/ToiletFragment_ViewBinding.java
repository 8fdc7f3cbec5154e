/*
 * Binds ToiletFragment's list, swipe-refresh layout and no-data text to views found by id in the
 * given root, failing when any required view is missing or of the wrong type.
 */
package com.zenvetia.diibear.module.infant.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class ToiletFragment_ViewBinding
    implements Unbinder {
  private ToiletFragment target;


  @UiThread
  public ToiletFragment_ViewBinding(ToiletFragment toiletFragment, View view) {
    this.target = toiletFragment;
    toiletFragment.rvActivityList = Utils.findRequiredViewAsType(view, R.id.rv_moment, "field 'rvActivityList'", RecyclerView.class);
    toiletFragment.refreshLayout = Utils.findRequiredViewAsType(view, R.id.ref_swiperefreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    toiletFragment.noDataText = Utils.findRequiredViewAsType(view, R.id.text_no_data, "field 'noDataText'", TextView.class);
  }

  @Override
  public void unbind() {
    ToiletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvActivityList = null;
    target.refreshLayout = null;
    target.noDataText = null;
  }
}
