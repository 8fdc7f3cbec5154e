/*
 * Immutable event value whose two fields are set once in the constructor and only read back.
 * LeaveHistoryFragment reloads on it only when isReload() is true, and it does not read the id.
 */
package com.zenvetia.diibear.module.leave.event;

/**
 * Posted by ApplyLeaveActivity after a leave was updated: leaveId holds the id of the saved leave
 * (-1 when the server gave none) and reload asks the screens showing it to load it again.
 */
public class LeaveCountEvent {
    private final boolean reload;
    private final int leaveId;

    public LeaveCountEvent(boolean reload, int leaveId) {
        this.reload = reload;
        this.leaveId = leaveId;
    }

    public boolean isReload() {
        return reload;
    }

    public int getLeaveId() {
        return leaveId;
    }
}
