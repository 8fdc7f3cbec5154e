package com.zenvetia.diibear.event;

import java.util.Map;

/**
 * Carries the unread message count of each child, keyed by child id.
 */
public class CheckNumEvent {
    private final Map<Long, Integer> unreadMap;

    /**
     * A child missing from the map gives null from get, not 0.
     */
    public CheckNumEvent(Map<Long, Integer> unreadMap) {
        this.unreadMap = unreadMap;
    }

    public Map<Long, Integer> getUnreadMap() {
        return unreadMap;
    }
}
