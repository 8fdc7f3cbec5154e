package com.zenvetia.diibear.model;

import java.util.LinkedList;

/**
 * The time tree photos of one month; yearMonth is "yyyy-MM", the first 7 characters of each
 * photo's create date.
 */
public class PhotoListGroup {
    private String yearMonth;
    /**
     * Starts empty so items can be added straight away. setList replaces the list, and setting
     * null makes getList return null.
     */
    private LinkedList<PhotoListItem> list = new LinkedList<>();

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public LinkedList<PhotoListItem> getList() {
        return list;
    }

    public void setList(LinkedList<PhotoListItem> list) {
        this.list = list;
    }
}
