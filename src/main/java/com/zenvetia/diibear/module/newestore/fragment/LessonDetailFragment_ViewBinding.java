package com.zenvetia.diibear.module.newestore.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

/**
 * Binds rv_list to rvDetail, and throws if the layout does not have it.
 */
public class LessonDetailFragment_ViewBinding implements Unbinder {
  @UiThread
  public LessonDetailFragment_ViewBinding(LessonDetailFragment target, View source) {
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvDetail'", RecyclerView.class);
  }

}
