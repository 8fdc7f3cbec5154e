/*
 * Groups a date string with a list of CalendarEve entries and an int currentTime, all through
 * plain accessors with no logic.
 */
package com.zenvetia.diibear.model;

import java.util.ArrayList;
import java.util.List;

public class MyCalendarBean {
    private String date;
    /**
     * tempList starts empty and currentTime starts at 0. setTempList replaces the list reference,
     * so null can be stored.
     */
    private List<CalendarEve> tempList = new ArrayList<>();
    private int currentTime = 0;

    public int getCurrentTime() {
        return currentTime;
    }

    public String getDate() {
        return date;
    }

    public List<CalendarEve> getTempList() {
        return tempList;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTempList(List<CalendarEve> tempList) {
        this.tempList = tempList;
    }
}
