/*
 * Click handler that starts AttendanceActivity from the home header. Each tap builds a fresh
 * explicit Intent from the stored activity and starts it with no extras.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvetia.diibear.module.home.AttendanceActivity;

/**
 * Opens AttendanceActivity. activity must be set first, or the Intent has no context.
 */
class HomeHeaderAttendanceClickListener implements View.OnClickListener {
    Activity activity;
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, AttendanceActivity.class);
        activity.startActivity(intent);
    }
}
