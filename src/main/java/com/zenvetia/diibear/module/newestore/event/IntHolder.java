/*
 * Mutable holder for a single int count, which stays zero until set.
 */
package com.zenvetia.diibear.module.newestore.event;

public class IntHolder {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
