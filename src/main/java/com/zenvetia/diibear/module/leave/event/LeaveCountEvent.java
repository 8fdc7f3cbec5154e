package com.zenvetia.diibear.module.leave.event;

/**
 * Posted by ApplyLeaveActivity after a leave was updated: count holds the id of the saved leave
 * (-1 when the server gave none) and flag asks the screens showing it to load it again.
 */
public class LeaveCountEvent {
    private final boolean flag;
    private final int count;

    public LeaveCountEvent(boolean flag, int count) {
        this.flag = flag;
        this.count = count;
    }

    /**
     * LeaveHistoryFragment reloads only when this is true.
     */
    public boolean isFlag() {
        return flag;
    }

    /**
     * -1 means the server returned no id.
     */
    public int getCount() {
        return count;
    }
}
