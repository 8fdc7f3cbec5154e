/*
 * Finds the five views of the default-sleep-time screen under a source view and stores them in
 * SleepDefaultActivity's fields. It adds no click listeners, since the activity registers its own
 * in setClickListeners. unbind nulls those fields and throws IllegalStateException if called
 * again.
 */
package com.zenvetia.diibear.module.daily;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class SleepDefaultActivity_ViewBinding implements Unbinder {
  private SleepDefaultActivity target;

  @UiThread
  public SleepDefaultActivity_ViewBinding(SleepDefaultActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepDefaultActivity_ViewBinding(SleepDefaultActivity target, View source) {
    // A wrong class or missing id for any of the five views throws here, before the activity's
    // initData can use them.
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rlStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'rlStartTime'", RelativeLayout.class);
    target.tvStartSleeptime = Utils.findRequiredViewAsType(source, R.id.start_sleeptime, "field 'tvStartSleeptime'", TextView.class);
    target.rlEndTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'rlEndTime'", RelativeLayout.class);
    target.tvEndSleeptime = Utils.findRequiredViewAsType(source, R.id.end_sleeptime, "field 'tvEndSleeptime'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepDefaultActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rlStartTime = null;
    target.tvStartSleeptime = null;
    target.rlEndTime = null;
    target.tvEndSleeptime = null;
  }
}
