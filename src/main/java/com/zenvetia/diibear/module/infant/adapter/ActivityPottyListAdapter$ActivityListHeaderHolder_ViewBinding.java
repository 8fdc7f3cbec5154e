/*
 * Binds the date header holder's one text field to its view by resource id, and clears it again on
 * unbind. unbind drops the stored target before nulling the field, so a second call hits the null
 * check and throws.
 */
package com.zenvetia.diibear.module.infant.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class ActivityPottyListAdapter$ActivityListHeaderHolder_ViewBinding implements Unbinder {
  private ActivityPottyListAdapter.ActivityListHeaderHolder target;

  @UiThread
  public ActivityPottyListAdapter$ActivityListHeaderHolder_ViewBinding(
      ActivityPottyListAdapter.ActivityListHeaderHolder target, View source) {
    this.target = target;

    target.textHeader = Utils
        .findRequiredViewAsType(source, R.id.text_activity_list_header_date, "field 'textHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPottyListAdapter.ActivityListHeaderHolder target = this.target;
    // A cleared target means unbind already ran, so it fails here rather than touching a released
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textHeader = null;
  }
}
