/*
 * Looks up the swipe-to-refresh list screen's three views in an inflated layout and stores them in
 * a CourseHappingsFragment's fields. Its unbind does nothing, so the fragment keeps these
 * references after unbinding.
 */
package com.zenvetia.diibear.module.course.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class CourseHappingsFragment_ViewBinding implements Unbinder {
  @UiThread
  public CourseHappingsFragment_ViewBinding(CourseHappingsFragment target, View source) {
    // Each findRequiredViewAsType call fails when the id is missing or the view has another class;
    // the quoted field name appears in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_happening, "field 'mRecyclerView'", RecyclerView.class);
    target.swf_refresh = Utils.findRequiredViewAsType(source, R.id.swf_refresh, "field 'swf_refresh'", SwipeRefreshLayout.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
  }

  public void unbind() {
  }
}
