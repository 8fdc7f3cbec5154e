package com.zenvetia.diibear.model.model;

/**
 * Status reply whose data is a count, e.g. the number of calendar events waiting for the
 * parent; status 1 means the call succeeded. Other endpoints that answer {status, data} are
 * parsed with it only to tell success from failure. Filled by field name from the server JSON.
 */
public class CalendarNumBean {

    /**
     * 1 is success. Anything else, including 0 from a missing key, counts as failure.
     */
    private int status;
    private int data;

    public int getStatus() {
        return status;
    }

    public int getData() {
        return data;
    }
}
