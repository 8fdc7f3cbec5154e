package com.zenvetia.diibear.view.calendar;

/**
 * Receives calendar events: a tapped date and a page change, each as year, month and day.
 */
public interface OnCalendarClickListener {

    public void onClickDate(int year, int month, int day);

    public void onCalendarPageChanged(int year, int month, int day);

}
