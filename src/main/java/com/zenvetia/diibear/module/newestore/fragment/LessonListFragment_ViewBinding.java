/*
 * ButterKnife binding for LessonListFragment. The constructor assigns the rv_list RecyclerView to
 * rvDetail, throwing if it is missing or of the wrong type. unbind is empty.
 */
package com.zenvetia.diibear.module.newestore.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class LessonListFragment_ViewBinding implements Unbinder {
  @UiThread
  public LessonListFragment_ViewBinding(LessonListFragment target, View source) {
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
