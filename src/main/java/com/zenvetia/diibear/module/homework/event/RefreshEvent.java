/*
 * Signals a refresh; PhotoPreviewFragment.refresh receives it on the main thread.
 */
package com.zenvetia.diibear.module.homework.event;

public class RefreshEvent {
    public void setRefreshing(boolean refreshing) {

    }
}
