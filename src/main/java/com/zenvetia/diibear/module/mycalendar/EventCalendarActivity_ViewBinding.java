/*
 * Binds the calendar screen's views onto the activity's fields and routes taps on five of them to
 * the activity's single click method; unbind later reverses this. Each lookup is required, so a
 * missing id or a view of the wrong type fails during construction with a message naming the
 * field. The five clickable views are also kept here because unbind must detach their listeners
 * after the activity's own fields are cleared.
 */
package com.zenvetia.diibear.module.mycalendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.calendar.month.MonthCalendarView;
import com.zenvetia.diibear.view.calendar.schedule.ScheduleLayout;

public class EventCalendarActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in. Unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private EventCalendarActivity target;

  /**
   * Held apart from the activity's field so unbind can still remove the listener after clearing
   * that field; the same holds for the four view fields below.
   */
  private View viewImgSelectRight;

  private View viewTvSelectDate;

  private View viewImgSelectLeft;

  private View viewIvIconAnno;

  private View viewIvQrcode;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * when this runs.
   */
  @UiThread
  public EventCalendarActivity_ViewBinding(EventCalendarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventCalendarActivity_ViewBinding(final EventCalendarActivity target, View source) {
    this.target = target;

    View view;
    target.rb_act = Utils.findRequiredViewAsType(source, R.id.rb_act, "field 'rb_act'", AppCompatRadioButton.class);
    target.rb_log = Utils.findRequiredViewAsType(source, R.id.rb_log, "field 'rb_log'", AppCompatRadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg, "field 'radioGroup'", RadioGroup.class);
    // One lookup serves both the field and the click binding, and the message names both, so a
    // missing view is reported against either use.
    view = Utils.findRequiredView(source, R.id.img_select_left, "field 'img_select_left' and method 'click'");
    target.img_select_left = Utils.castView(view, R.id.img_select_left, "field 'img_select_left'", ImageView.class);
    viewImgSelectLeft = view;
    // The debouncing listener drops rapid repeat taps. Every clickable view calls the same click
    // method, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select_right, "field 'img_select_right' and method 'click'");
    target.img_select_right = Utils.castView(view, R.id.img_select_right, "field 'img_select_right'", ImageView.class);
    viewImgSelectRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_date, "field 'tv_select_date' and method 'click'");
    target.tv_select_date = Utils.castView(view, R.id.tv_select_date, "field 'tv_select_date'", CustomerTextView.class);
    viewTvSelectDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.slSchedule = Utils.findRequiredViewAsType(source, R.id.slSchedule, "field 'slSchedule'", ScheduleLayout.class);
    target.mcvCalendar = Utils.findRequiredViewAsType(source, R.id.mcvCalendar, "field 'mcvCalendar'", MonthCalendarView.class);
    view = Utils.findRequiredView(source, R.id.iv_icon_anno, "field 'iv_icon_anno' and method 'click'");
    target.iv_icon_anno = Utils.castView(view, R.id.iv_icon_anno, "field 'iv_icon_anno'", ImageView.class);
    viewIvIconAnno = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The field name differs from the id here, so the error message says ivQrcode while the lookup
    // uses iv_qrcode.
    view = Utils.findRequiredView(source, R.id.iv_qrcode, "field 'ivQrcode' and method 'click'");
    target.ivQrcode = Utils.castView(view, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
    viewIvQrcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Views without clicks are bound by type alone; a view of a mismatched class throws at this
    // point.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvAppointmentTime = Utils.findRequiredViewAsType(source, R.id.tv_appointment_time, "field 'tvAppointmentTime'", TextView.class);
    target.llAppointment = Utils.findRequiredViewAsType(source, R.id.ll_appointment, "field 'llAppointment'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.calendar_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventCalendarActivity target = this.target;
    // Unbinding twice throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity stops holding these views after unbinding.
    target.rb_act = null;
    target.rb_log = null;
    target.radioGroup = null;
    target.img_select_left = null;
    target.img_select_right = null;
    target.tv_select_date = null;
    target.tv_month = null;
    target.slSchedule = null;
    target.mcvCalendar = null;
    target.iv_icon_anno = null;
    target.ivQrcode = null;
    target.titleBar = null;
    target.tvTips = null;
    target.tvAppointmentTime = null;
    target.llAppointment = null;
    target.mRecyclerView = null;

    // Listeners are removed through the saved views because the activity no longer references
    // them.
    viewImgSelectLeft.setOnClickListener(null);
    viewImgSelectLeft = null;
    viewImgSelectRight.setOnClickListener(null);
    viewImgSelectRight = null;
    viewTvSelectDate.setOnClickListener(null);
    viewTvSelectDate = null;
    viewIvIconAnno.setOnClickListener(null);
    viewIvIconAnno = null;
    viewIvQrcode.setOnClickListener(null);
    viewIvQrcode = null;
  }
}
