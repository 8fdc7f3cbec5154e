/*
 * Binds the calendar screen's views from a root view into fields of MyCalendarActivity and sends
 * taps on five of them to the activity's single click(View) handler. unbind() undoes both the
 * field assignments and the listeners. The constructor must run after the activity's layout is
 * inflated, because every lookup is required and fails on a missing id or a mismatched view type.
 * The target and the five clickable views are kept in fields so unbind() can reach them, and
 * unbind() may succeed only once per binding.
 */
package com.zenvetia.diibear.module.mycalendar;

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

public class MyCalendarActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which later calls check to detect a binding that is already
     * cleared.
     */
    private MyCalendarActivity target;

    /**
     * Only the clickable views are kept, because only they need their listeners removed in
     * unbind().
     */
    private View viewImgSelectLeft;
    private View viewImgSelectRight;
    private View viewIvIconAnno;
    private View viewTvSelectDate;
    private View viewIvQrcode;

    @UiThread
    public MyCalendarActivity_ViewBinding(MyCalendarActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCalendarActivity_ViewBinding(final MyCalendarActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType call throws if the id is absent from source or the view is
        // not of the given class. A layout change that drops or retypes one of these views
        // therefore fails here, at bind time.
        target.rb_act = Utils.findRequiredViewAsType(source, R.id.rb_act, "field 'rb_act'", AppCompatRadioButton.class);
        target.rb_log = Utils.findRequiredViewAsType(source, R.id.rb_log, "field 'rb_log'", AppCompatRadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg, "field 'radioGroup'", RadioGroup.class);
        // For clickable views the lookup and the cast are split, so the same View can receive a
        // listener and be stored for unbind().
        view = Utils.findRequiredView(source, R.id.img_select_left, "field 'img_select_left' and method 'click'");
        target.img_select_left = Utils.castView(view, R.id.img_select_left, "field 'img_select_left'", ImageView.class);
        viewImgSelectLeft = view;
        // The debouncing listener lets one click through and drops further clicks until it
        // re-enables, so a quick double tap does not call click twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five clickable views share target.click, which must tell them apart by the
                // id of v.
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_select_right, "field 'img_select_right' and method 'click'");
        target.img_select_right = Utils.castView(view, R.id.img_select_right, "field 'img_select_right'", ImageView.class);
        viewImgSelectRight = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_date, "field 'tv_select_date' and method 'click'");
        target.tv_select_date = Utils.castView(view, R.id.tv_select_date, "field 'tv_select_date'", CustomerTextView.class);
        viewTvSelectDate = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.slSchedule = Utils.findRequiredViewAsType(source, R.id.slSchedule, "field 'slSchedule'", ScheduleLayout.class);
        target.mcvCalendar = Utils.findRequiredViewAsType(source, R.id.mcvCalendar, "field 'mcvCalendar'", MonthCalendarView.class);
        view = Utils.findRequiredView(source, R.id.iv_icon_anno, "field 'iv_icon_anno' and method 'click'");
        target.iv_icon_anno = Utils.castView(view, R.id.iv_icon_anno, "field 'iv_icon_anno'", ImageView.class);
        viewIvIconAnno = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        // The field here is named ivQrcode while the id is iv_qrcode; the quoted text only appears
        // in error messages.
        view = Utils.findRequiredView(source, R.id.iv_qrcode, "field 'ivQrcode' and method 'click'");
        target.ivQrcode = Utils.castView(view, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
        viewIvQrcode = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tvNewMessage = Utils.findRequiredViewAsType(source, R.id.tv_new_message, "field 'tvNewMessage'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.calendar_rv, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyCalendarActivity target = this.target;
        // A second call to unbind() lands here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so every later call is rejected by the check above.
        this.target = null;

        target.rb_act = null;
        target.rb_log = null;
        target.radioGroup = null;
        target.img_select_left = null;
        target.img_select_right = null;
        target.tv_select_date = null;
        target.slSchedule = null;
        target.mcvCalendar = null;
        target.iv_icon_anno = null;
        target.ivQrcode = null;
        target.titleBar = null;
        target.tvNewMessage = null;
        target.mRecyclerView = null;

        // Removing the listeners drops the anonymous listener objects, which capture target, from
        // the views.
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
