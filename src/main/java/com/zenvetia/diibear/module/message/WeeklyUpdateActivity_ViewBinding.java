/*
 * Connects the four view fields of WeeklyUpdateActivity to the views with matching ids in its
 * layout, and unbind sets them back to null. No click handlers are attached, so there is nothing
 * else to release.
 */
package com.zenvetia.diibear.module.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class WeeklyUpdateActivity_ViewBinding implements Unbinder {
  private WeeklyUpdateActivity target;

  @UiThread
  public WeeklyUpdateActivity_ViewBinding(WeeklyUpdateActivity target) {
    // The one-argument form looks up views starting at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeeklyUpdateActivity_ViewBinding(WeeklyUpdateActivity target, View view) {
    this.target = target;

    // A missing id or a wrong view type throws, naming the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_weekly_update, "field 'mRecyclerView'", RecyclerView.class);
    target.mPullToRefreshFrame = Utils.findRequiredViewAsType(view, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.noDataText = Utils.findRequiredViewAsType(view, R.id.text_no_data, "field 'noDataText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyUpdateActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mPullToRefreshFrame = null;
    target.titleBar = null;
    target.noDataText = null;
  }
}
