package com.zenvetia.diibear.model;

/**
 * Plain status reply: status 1 means done, anything else carries the server's error text.
 * Filled by field name from the server JSON.
 */
public class CodeBean {

    /**
     * 0 when the reply lacks status, which reads as a failure.
     */
    private int status;
    private String error;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
