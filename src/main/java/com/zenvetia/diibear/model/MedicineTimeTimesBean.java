package com.zenvetia.diibear.model;

/**
 * One dose time of a medication request as listed by the medication screens: its label, the time
 * it is given at, and whether a time is set for it.
 */
public class MedicineTimeTimesBean {
    private String name;
    private String time;
    /**
     * false when the key is missing, meaning no time is set for this dose.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public boolean isSelect() {
        return select;
    }
}
