/*
 * Butter Knife binding that stores the rv_list RecyclerView into LessonDetailFragment's rvDetail
 * field. unbind nulls it and throws IllegalStateException if called again.
 */
package com.zenvetia.diibear.module.newestore.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class LessonDetailFragment_ViewBinding implements Unbinder {
  private LessonDetailFragment target;

  @UiThread
  public LessonDetailFragment_ViewBinding(LessonDetailFragment target, View source) {
    this.target = target;
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvDetail'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LessonDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDetail = null;
  }
}
