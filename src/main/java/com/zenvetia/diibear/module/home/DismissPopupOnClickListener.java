/*
 * Forwards a click to the held AttendanceActivity so it dismisses its popup if one is showing.
 */
package com.zenvetia.diibear.module.home;

import android.view.View;

class DismissPopupOnClickListener implements View.OnClickListener {

    AttendanceActivity activity;

    @Override
    public void onClick(View v) {
        activity.dismissPopup();
    }
}
