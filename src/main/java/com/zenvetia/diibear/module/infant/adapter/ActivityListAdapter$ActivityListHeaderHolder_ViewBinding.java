/*
 * Sets the header holder's textHeader to the TextView with id text_activity_list_header_date
 * inside the inflated header row; a missing id or a view of another class makes the constructor
 * throw IllegalStateException.
 */
package com.zenvetia.diibear.module.infant.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class ActivityListAdapter$ActivityListHeaderHolder_ViewBinding implements Unbinder {
   @UiThread
   public ActivityListAdapter$ActivityListHeaderHolder_ViewBinding(ActivityListAdapter.ActivityListHeaderHolder target, View source) {
      target.textHeader = Utils.findRequiredViewAsType(source, R.id.text_activity_list_header_date, "field 'textHeader'", TextView.class);
   }

   @CallSuper
   public void unbind() {
   }
}
