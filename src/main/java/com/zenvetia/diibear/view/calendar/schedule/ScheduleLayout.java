package com.zenvetia.diibear.view.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvetia.diibear.view.calendar.CalendarHelper;
import com.zenvetia.diibear.view.calendar.OnCalendarClickListener;
import com.zenvetia.diibear.view.calendar.OnCalendarMonthScrolledListener;
import com.zenvetia.diibear.view.calendar.month.MonthCalendarView;

import java.util.Calendar;
import java.util.List;

/**
 * 日程布局：a vertical container for the calendar of a schedule screen (e.g. a WeekBarView over a
 * MonthCalendarView). It passes the screen's listeners to the MonthCalendarView it holds and marks
 * days of the month shown: the marks live in CalendarHelper, keyed by year and month, so they are
 * still there when the month is shown again.
 */
public class ScheduleLayout extends LinearLayout {

    private MonthCalendarView monthCalendarView;
    private CalendarHelper calendarHelper;

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        calendarHelper = CalendarHelper.getInstance(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        monthCalendarView = findMonthCalendarView(this);
    }

    private static MonthCalendarView findMonthCalendarView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MonthCalendarView) {
                return (MonthCalendarView) child;
            }
            if (child instanceof ViewGroup) {
                MonthCalendarView found = findMonthCalendarView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        if (monthCalendarView != null) {
            monthCalendarView.setOnCalendarClickListener(listener);
        }
    }

    public void setOnCalendarMonthScrolledListener(OnCalendarMonthScrolledListener listener) {
        if (monthCalendarView != null) {
            monthCalendarView.setOnCalendarMonthScrolledListener(listener);
        }
    }

    /**
     * Marks a day of the month shown.
     */
    public void markDay(int day) {
        calendarHelper.addMarkedDay(shownYear(), shownMonth(), day);
        refresh();
    }

    /**
     * Clears the marks of these days in the month shown.
     */
    public void unmarkDays(List<Integer> days) {
        calendarHelper.removeMarkedDays(shownYear(), shownMonth(), days);
        refresh();
    }

    private int shownYear() {
        return monthCalendarView != null ? monthCalendarView.getSelectedYear()
                : Calendar.getInstance().get(Calendar.YEAR);
    }

    private int shownMonth() {
        return monthCalendarView != null ? monthCalendarView.getSelectedMonth()
                : Calendar.getInstance().get(Calendar.MONTH);
    }

    private void refresh() {
        if (monthCalendarView != null) {
            monthCalendarView.refreshMonths();
        }
    }
}
