/*
 * Generated view binding for the activity: looks up the list and title bar views by id under a
 * root view and stores them in the activity's fields. unbind sets both fields to null and drops
 * the target, so a second call throws IllegalStateException.
 */
package com.zenvetia.diibear.module.homework;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class HomeworkSelectPdfActivity_ViewBinding implements Unbinder {
  private HomeworkSelectPdfActivity target;

  @UiThread
  public HomeworkSelectPdfActivity_ViewBinding(HomeworkSelectPdfActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkSelectPdfActivity_ViewBinding(HomeworkSelectPdfActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    HomeworkSelectPdfActivity target = this.target;
    // target is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.titleBar = null;
  }
}
