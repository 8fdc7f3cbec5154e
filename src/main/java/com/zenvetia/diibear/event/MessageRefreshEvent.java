package com.zenvetia.diibear.event;

/**
 * Posted by the message list when the unread counts on the message tab must be fetched again.
 */
public class MessageRefreshEvent {
    private final boolean refresh;

    public MessageRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * Always the value given at construction; the field is final.
     */
    public boolean shouldRefresh() {
        return refresh;
    }
}
