/*
 * Connects CourseCalendarActivity's fields to its layout and routes taps on the two month arrows
 * to its click method. The arrow views are also kept here, because unbind must remove their click
 * handlers. Those handlers hold the activity, and once they are removed the views no longer call
 * into it.
 */
package com.zenvetia.diibear.module.course.newcourse;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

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

/**
 * Butter Knife binding for CourseCalendarActivity: the calendar, schedule list and title views,
 * and the previous / next month arrows, both sent to target.click.
 */
public class CourseCalendarActivity_ViewBinding implements Unbinder {
  private CourseCalendarActivity target;

  /**
   * Held only so that unbind can detach the listener from the left arrow; selectRightView does the
   * same for the right arrow.
   */
  private View selectLeftView;

  private View selectRightView;

  @UiThread
  public CourseCalendarActivity_ViewBinding(CourseCalendarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseCalendarActivity_ViewBinding(final CourseCalendarActivity target, View source) {
    this.target = target;

    View view;
    target.iv_icon_anno = Utils.findRequiredViewAsType(source, R.id.iv_icon_anno, "field 'iv_icon_anno'", ImageView.class);
    target.mcvCalendar = Utils.findRequiredViewAsType(source, R.id.mcv_calendar, "field 'mcvCalendar'", MonthCalendarView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    // Looked up as a plain View first, because the same view is both stored in a field and given a
    // listener; castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.img_select_left, "field 'img_select_left' and method 'click'");
    target.img_select_left = Utils.castView(view, R.id.img_select_left, "field 'img_select_left'", ImageView.class);
    selectLeftView = view;
    // Butter Knife's debouncing listener ignores a tap that arrives while the previous one is
    // still being handled, so target.click runs once for a rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both arrows call the same click method, which must tell them apart by the view passed
        // in, for example by its id.
        target.click(v);
      }
    });
    // Any missing or mistyped id throws at its lookup, so the activity's layout must contain every
    // one of these views.
    target.slSchedule = Utils.findRequiredViewAsType(source, R.id.slSchedule, "field 'slSchedule'", ScheduleLayout.class);
    view = Utils.findRequiredView(source, R.id.img_select_right, "field 'img_select_right' and method 'click'");
    target.img_select_right = Utils.castView(view, R.id.img_select_right, "field 'img_select_right'", ImageView.class);
    selectRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tvNewMessage = Utils.findRequiredViewAsType(source, R.id.tvNewMessage, "field 'tvNewMessage'", TextView.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.ivQrcode, "field 'ivQrcode'", ImageView.class);
    target.class_name = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'class_name'", TextView.class);
    target.class_time = Utils.findRequiredViewAsType(source, R.id.class_time, "field 'class_time'", TextView.class);
    target.tv_select_date = Utils.findRequiredViewAsType(source, R.id.tv_select_date, "field 'tv_select_date'", CustomerTextView.class);
    target.rb_log = Utils.findRequiredViewAsType(source, R.id.rb_log, "field 'rb_log'", AppCompatRadioButton.class);
    target.rb_act = Utils.findRequiredViewAsType(source, R.id.rb_act, "field 'rb_act'", AppCompatRadioButton.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CourseCalendarActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon_anno = null;
    target.mcvCalendar = null;
    target.radioGroup = null;
    target.img_select_left = null;
    target.slSchedule = null;
    target.img_select_right = null;
    target.tvNewMessage = null;
    target.ivQrcode = null;
    target.class_name = null;
    target.class_time = null;
    target.tv_select_date = null;
    target.rb_log = null;
    target.rb_act = null;
    target.titleBar = null;
    target.mRecyclerView = null;

    // The listeners are removed through the binding's own references, because
    // target.img_select_left and target.img_select_right have just been set to null.
    selectLeftView.setOnClickListener(null);
    selectLeftView = null;
    selectRightView.setOnClickListener(null);
    selectRightView = null;
  }
}
