package com.zenvetia.diibear.model.model;

/**
 * Reply to saving the refund account: status 1 on success, 0 with error text on failure. Filled by
 * field name from the server JSON.
 */
public class RefundSaveBean {

    private int status;
    /**
     * Only meaningful when status is 0: the failure text to show.
     */
    private String error;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
