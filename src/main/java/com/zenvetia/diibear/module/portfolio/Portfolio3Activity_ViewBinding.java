/*
 * Assigns the four view fields of Portfolio3Activity by looking up their ids under a root view,
 * which is the window's decor view unless one is given. Utils.findRequiredViewAsType fails if a
 * view is missing or has another type. unbind nulls the same fields and may run only once.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class Portfolio3Activity_ViewBinding implements Unbinder {
  private Portfolio3Activity target;

  @UiThread
  public Portfolio3Activity_ViewBinding(Portfolio3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Portfolio3Activity_ViewBinding(Portfolio3Activity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_portfolio, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    Portfolio3Activity target = this.target;
    // target is cleared on the first call, so any second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPullToRefreshFrame = null;
    target.noDataText = null;
    target.titleBar = null;
  }
}
