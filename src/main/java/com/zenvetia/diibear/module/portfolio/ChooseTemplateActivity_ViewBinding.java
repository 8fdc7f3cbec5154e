/*
 * Assigns ChooseTemplateActivity's mRecyclerView from the rv_template view of the given root, or
 * of the window's decor view when only the activity is passed, and fails if that view is missing
 * or not a RecyclerView. unbind nulls the field and throws if it is called a second time.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class ChooseTemplateActivity_ViewBinding implements Unbinder {
  private ChooseTemplateActivity target;

  @UiThread
  public ChooseTemplateActivity_ViewBinding(ChooseTemplateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTemplateActivity_ViewBinding(ChooseTemplateActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTemplateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
