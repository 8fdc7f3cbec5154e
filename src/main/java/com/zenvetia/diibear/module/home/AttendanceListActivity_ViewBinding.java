/*
 * Binds the attendance list screen's views to fields of an AttendanceListActivity, and sends taps
 * on back, left and right to its click method. The constructor looks up each view by id under the
 * source view and casts it to its field's type. It wraps each tap in a DebouncingOnClickListener
 * that calls target.click(v). unbind may run once: it nulls the activity's view fields, then
 * detaches the three listeners.
 */
package com.zenvetia.diibear.module.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class AttendanceListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here means unbind already ran.
   */
  private AttendanceListActivity target;

  /**
   * The three clickable views are held here so that unbind can detach their listeners. iv_left and
   * iv_right have no field on the activity, so viewLeft and viewRight are the only references to
   * them.
   */
  private View viewBack;

  private View viewLeft;

  private View viewRight;

  @UiThread
  public AttendanceListActivity_ViewBinding(AttendanceListActivity target) {
    // Searches the whole window hierarchy through the decor view. The layout must already be set,
    // or every required lookup throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceListActivity_ViewBinding(final AttendanceListActivity target, View source) {
    this.target = target;

    View view;
    // b_back is both a field and a click source, so it is found untyped, then cast for the field,
    // and the same reference gets the listener.
    view = Utils.findRequiredView(source, R.id.b_back, "field 'bBack' and method 'click'");
    target.bBack = Utils.castView(view, R.id.b_back, "field 'bBack'", ImageButton.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Back, left and right all reach one click method, which tells them apart by v.getId().
        target.click(v);
      }
    });
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.tFunc = Utils.findRequiredViewAsType(source, R.id.t_func, "field 'tFunc'", CustomerTextView.class);
    target.tSetting = Utils.findRequiredViewAsType(source, R.id.t_setting, "field 'tSetting'", ImageView.class);
    target.rvMoments = Utils.findRequiredViewAsType(source, R.id.rv_moments, "field 'rvMoments'", RecyclerView.class);
    target.textNoData = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'textNoData'", TextView.class);
    target.rlRooter = Utils.findRequiredViewAsType(source, R.id.rl_rooter, "field 'rlRooter'", RelativeLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_Date, "field 'tvDate'", CustomerTextView.class);
    target.relativeDate = Utils.findRequiredViewAsType(source, R.id.relative_date, "field 'relativeDate'", RelativeLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", CustomerTextView.class);
    target.rlDateAndDay = Utils.findRequiredViewAsType(source, R.id.rl_date_and_day, "field 'rlDateAndDay'", RelativeLayout.class);
    target.rlDate = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'rlDate'", RelativeLayout.class);
    target.health_chechk01 = Utils.findRequiredViewAsType(source, R.id.health_chechk01, "field 'health_chechk01'", TextView.class);
    target.health_chechk02 = Utils.findRequiredViewAsType(source, R.id.health_chechk02, "field 'health_chechk02'", TextView.class);
    target.health_chechk03 = Utils.findRequiredViewAsType(source, R.id.health_chechk03, "field 'health_chechk03'", TextView.class);
    target.health_chechk04 = Utils.findRequiredViewAsType(source, R.id.health_chechk04, "field 'health_chechk04'", TextView.class);
    target.health_chechk05 = Utils.findRequiredViewAsType(source, R.id.health_chechk05, "field 'health_chechk05'", TextView.class);
    target.ll_health_chechk = Utils.findRequiredViewAsType(source, R.id.ll_health_chechk, "field 'll_health_chechk'", LinearLayout.class);
    // Only a listener is attached here, so the activity's click switch is its only handler.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'click'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'click'");
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceListActivity target = this.target;
    // A second unbind throws. target is cleared first, so the binding counts as spent even if a
    // later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point any use of these fields by the activity would throw NullPointerException.
    target.bBack = null;
    target.tService = null;
    target.tFunc = null;
    target.tSetting = null;
    target.rvMoments = null;
    target.textNoData = null;
    target.rlRooter = null;
    target.tvDate = null;
    target.relativeDate = null;
    target.tvDay = null;
    target.rlDateAndDay = null;
    target.rlDate = null;
    target.health_chechk01 = null;
    target.health_chechk02 = null;
    target.health_chechk03 = null;
    target.health_chechk04 = null;
    target.health_chechk05 = null;
    target.ll_health_chechk = null;

    // Each anonymous listener captures target, so detaching them stops taps after unbind from
    // reaching click.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
  }
}
