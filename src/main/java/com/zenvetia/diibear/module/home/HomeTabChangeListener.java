/*
 * Holds a NewHomeActivity reference and ignores every tab change, since onTabChanged is empty.
 */
package com.zenvetia.diibear.module.home;

import android.widget.TabHost;

class HomeTabChangeListener implements TabHost.OnTabChangeListener {
    NewHomeActivity activity;

    @Override
    public void onTabChanged(String tabId) {
    }
}
