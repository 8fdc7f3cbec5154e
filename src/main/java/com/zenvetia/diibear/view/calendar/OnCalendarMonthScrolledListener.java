package com.zenvetia.diibear.view.calendar;

/**
 * Called with a year, month and day when the calendar scrolls to another month.
 */
public interface OnCalendarMonthScrolledListener {
    public void onMonthScrolled(int y, int m, int d);
}
