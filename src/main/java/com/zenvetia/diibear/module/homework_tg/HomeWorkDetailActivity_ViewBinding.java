/*
 * Connects HomeWorkDetailActivity's view fields to the views with matching ids. The constructor
 * looks each id up under a root view, checks its type and stores it in the activity; unbind sets
 * the same fields back to null. Each unbind works once per binding object, and a second call
 * throws.
 */
package com.zenvetia.diibear.module.homework_tg;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class HomeWorkDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; being null afterwards marks the binding as cleared.
   */
  private HomeWorkDetailActivity target;

  @UiThread
  public HomeWorkDetailActivity_ViewBinding(HomeWorkDetailActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be somewhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeWorkDetailActivity_ViewBinding(HomeWorkDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, so the layout
    // and the field types have to match.
    target.bBack = Utils.findRequiredViewAsType(source, R.id.b_back, "field 'bBack'", ImageButton.class);
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.tFunc = Utils.findRequiredViewAsType(source, R.id.t_func, "field 'tFunc'", CustomerTextView.class);
    target.tSetting = Utils.findRequiredViewAsType(source, R.id.t_setting, "field 'tSetting'", ImageView.class);
    target.ivTime = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'ivTime'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.homeworFinishIv = Utils.findRequiredViewAsType(source, R.id.homewor_finish_iv, "field 'homeworFinishIv'", ImageView.class);
    target.etHomework = Utils.findRequiredViewAsType(source, R.id.et_homework, "field 'etHomework'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeat call hits the exception above rather than
    // running twice.
    this.target = null;

    target.bBack = null;
    target.tService = null;
    target.tFunc = null;
    target.tSetting = null;
    target.ivTime = null;
    target.tvTime = null;
    target.tvRequire = null;
    target.homeworFinishIv = null;
    target.etHomework = null;
    target.etContent = null;
  }
}
