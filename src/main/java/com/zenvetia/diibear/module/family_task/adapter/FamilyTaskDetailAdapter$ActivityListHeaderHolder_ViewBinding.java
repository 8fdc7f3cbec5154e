/*
 * Binds the date header text and the child_report layout of a section header row onto its holder.
 * Each lookup throws if its id is missing or its view has another type, and unbind has nothing to
 * clear.
 */
package com.zenvetia.diibear.module.family_task.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class FamilyTaskDetailAdapter$ActivityListHeaderHolder_ViewBinding implements Unbinder {
  @UiThread
  public FamilyTaskDetailAdapter$ActivityListHeaderHolder_ViewBinding(
      FamilyTaskDetailAdapter.ActivityListHeaderHolder target, View source) {
    target.textHeader = Utils.findRequiredViewAsType(source, R.id.text_activity_list_header_date,"field 'textHeader'", TextView.class);
    // Typed as LinearLayout, so the layout must use LinearLayout or a subclass at this id.
    target.child_report = Utils.findRequiredViewAsType(source, R.id.child_report,"field 'child_report'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
