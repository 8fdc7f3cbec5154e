/*
 * Binds LessonLookActivity's title bar and list view by resource id and nulls both again on
 * unbind, which throws if called twice.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class LessonLookActivity_ViewBinding implements Unbinder {
  private LessonLookActivity target;

  @UiThread
  public LessonLookActivity_ViewBinding(LessonLookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonLookActivity_ViewBinding(LessonLookActivity target, View source) {
    this.target = target;

    // Both lookups check the view's class and throw on a mismatch or a missing id.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonLookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvList = null;
  }
}
