/*
 * Plain holder for four values: an error message, an int status, an int data value and an is_show
 * flag. Each has a getter and setter with no checks, so unset fields stay null, 0 or false.
 */
package com.zenvetia.diibear.model.study_tour;

public class StudyToueSaveBean {

    private String errormsg;
    private int status;
    private int data;
    private boolean is_show;

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }
}
