/*
 * Pairs an int status with a boolean pop flag; when unset they read as 0 and false.
 */
package com.zenvetia.diibear.model.newsurvey;

public class IsPopBean {
    private int status;
    private boolean pop;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isPop() {
        return pop;
    }

    public void setPop(boolean pop) {
        this.pop = pop;
    }
}
