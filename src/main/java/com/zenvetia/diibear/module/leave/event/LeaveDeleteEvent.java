package com.zenvetia.diibear.module.leave.event;

/**
 * Posted by LeaveContentActivity after a leave was deleted (its id) or revoked (-1); the leave
 * lists load again.
 */
public class LeaveDeleteEvent {
    private final int leaveId;

    /**
     * The id of the deleted leave, or -1 after a revoke.
     */
    public LeaveDeleteEvent(int leaveId) {
        this.leaveId = leaveId;
    }
}
