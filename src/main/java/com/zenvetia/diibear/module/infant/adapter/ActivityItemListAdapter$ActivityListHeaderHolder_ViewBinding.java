/*
 * Binds the sticky date header row: when ActivityListHeaderHolder calls ButterKnife.bind, this
 * constructor fills textHeader and child_report from layout_activity_list_header and throws if
 * either id is absent or holds another view class.
 */
package com.zenvetia.diibear.module.infant.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class ActivityItemListAdapter$ActivityListHeaderHolder_ViewBinding implements Unbinder {
  @UiThread
  public ActivityItemListAdapter$ActivityListHeaderHolder_ViewBinding(ActivityItemListAdapter.ActivityListHeaderHolder target,
      View source) {
    target.textHeader = Utils.findRequiredViewAsType(source, R.id.text_activity_list_header_date, "field 'textHeader'", TextView.class);
    target.child_report = Utils.findRequiredViewAsType(source, R.id.child_report, "field 'child_report'", LinearLayout.class);
  }

  /**
   * Leaves textHeader and child_report assigned.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
