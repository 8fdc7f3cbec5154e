/*
 * Fills the two fields of a PricipalEmailDetailAdapter.ActivityListHeaderHolder from its row view.
 * Both lookups are required, so a missing id or a wrong type throws while the holder is being
 * built.
 */
package com.zenvetia.diibear.module.message.pricipal_email;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class PricipalEmailDetailAdapter$ActivityListHeaderHolder_ViewBinding implements Unbinder {
  @UiThread
  public PricipalEmailDetailAdapter$ActivityListHeaderHolder_ViewBinding(PricipalEmailDetailAdapter.ActivityListHeaderHolder target,
      View source) {
    // Bound from the id text_activity_list_header_date, not from an id named after the field.
    target.textHeader = Utils.findRequiredViewAsType(source, R.id.text_activity_list_header_date, "field 'textHeader'", TextView.class);
    target.child_report = Utils.findRequiredViewAsType(source, R.id.child_report, "field 'child_report'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
