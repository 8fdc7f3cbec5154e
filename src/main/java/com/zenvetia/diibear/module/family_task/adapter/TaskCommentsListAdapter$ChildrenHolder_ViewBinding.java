/*
 * Fills the two text fields of a comment row holder by id lookup in the row view, failing with an
 * exception when either view is absent or has another type. unbind is empty and clears nothing.
 */
package com.zenvetia.diibear.module.family_task.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class TaskCommentsListAdapter$ChildrenHolder_ViewBinding implements Unbinder {
  @UiThread
  public TaskCommentsListAdapter$ChildrenHolder_ViewBinding(
      TaskCommentsListAdapter.ChildrenHolder target, View source) {
    target.tv_comments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tv_comments'", TextView.class);
    target.tv_comment_name = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tv_comment_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
