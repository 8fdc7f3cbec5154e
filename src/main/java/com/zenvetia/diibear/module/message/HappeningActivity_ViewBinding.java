/*
 * Binds the title bar, the list and the pull-to-refresh frame of a HappeningActivity layout to its
 * fields, and sends search button clicks to its click method. unbind must be called once to clear
 * those fields and the listener.
 */
package com.zenvetia.diibear.module.message;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HappeningActivity_ViewBinding implements Unbinder {
  private HappeningActivity target;

  /**
   * Kept only so unbind can remove the click listener from the search button, which has no field
   * on the activity.
   */
  private View viewSearch;

  @UiThread
  public HappeningActivity_ViewBinding(HappeningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HappeningActivity_ViewBinding(final HappeningActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_happening, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
    // The search button is looked up only for its listener, so a missing id still fails even
    // though nothing is assigned.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'click'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HappeningActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mRecyclerView = null;
    target.mPullToRefreshFrame = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
