package com.zenvetia.diibear.model;

/**
 * One dose tab of a medication request: the dose number (from 1) and whether the tab is the
 * selected one.
 */
public class MedicineTime {
    private int time;
    private boolean checked;

    public MedicineTime(int time, boolean checked) {
        this.time = time;
        this.checked = checked;
    }

    public int getTime() {
        return time;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only the selection changes after construction; the dose number is fixed.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
