package com.zenvetia.diibear.model;

/**
 * Reply of /api/gallery/unread_interactions_number/: status 1 on success, data the number of
 * comments and likes on the child's photos not yet seen.
 */
public class FurmPendingModel {
    private int status;
    private int data;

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
}
