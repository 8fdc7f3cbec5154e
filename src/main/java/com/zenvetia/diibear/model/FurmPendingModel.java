package com.zenvetia.diibear.model;

/**
 * Reply of /api/gallery/unread_interactions_number/: status 1 on success, data the number of
 * comments and likes on the child's photos not yet seen.
 */
public class FurmPendingModel {
    private int status;
    /**
     * Only meaningful when status is 1; it stays 0 when the key is missing.
     */
    private int data;

    public int getStatus() {
        return status;
    }

    public int getData() {
        return data;
    }
}
