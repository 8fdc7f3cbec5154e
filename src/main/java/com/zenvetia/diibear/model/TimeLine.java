package com.zenvetia.diibear.model;

import java.util.ArrayList;

/**
 * One year of the time tree's time line with the months ("MM") that have photos.
 */
public class TimeLine {
    private String year;
    /**
     * Starts empty so months can be added to a new TimeLine at once. setMonth can still put null
     * here.
     */
    private ArrayList<String> month = new ArrayList<>();

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public ArrayList<String> getMonth() {
        return month;
    }

    public void setMonth(ArrayList<String> month) {
        this.month = month;
    }
}
