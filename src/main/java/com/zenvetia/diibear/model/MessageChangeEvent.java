/*
 * Carries one child id, starting at 0, as a mutable event payload with a plain getter and setter.
 */
package com.zenvetia.diibear.model;

public class MessageChangeEvent {
    private long currentChildId;

    public long getCurrentChildId() {
        return currentChildId;
    }

    public void setCurrentChildId(long currentChildId) {
        this.currentChildId = currentChildId;
    }
}
