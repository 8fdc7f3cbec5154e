package com.zenvetia.diibear.event;

/**
 * Asks the home screen to switch its bottom tab host to the given tab index.
 */
public class TabSelectEvent {
    /**
     * Passed on as given; no range check happens here.
     */
    private final int tabIndex;

    public TabSelectEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
