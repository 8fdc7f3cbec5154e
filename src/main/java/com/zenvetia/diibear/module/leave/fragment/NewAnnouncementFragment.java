package com.zenvetia.diibear.module.leave.fragment;

import com.zenvetia.diibear.GlobalState;

/**
 * 请假消息 tab of LeaveHistoryActivity: the current child's leaves the school has answered and the
 * parent has not read yet (the same leaves ApplyLeaveActivity's red dot counts through
 * is_have_unread_leaves). Rows and clicks are those of LeaveHistoryFragment.
 */
public class NewAnnouncementFragment extends LeaveHistoryFragment {

    @Override
    protected String getListUrl() {
        // Same request plus "&unread=1". Loading, rows and clicks are inherited unchanged.
        return "/api/student_leave/?student=" + GlobalState.currentChild.getId() + "&unread=1";
    }
}
