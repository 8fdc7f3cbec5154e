/*
 * Confirm button of the app-update dialog on CourseHomeActivity: it opens the store page for a
 * fixed package id and then dismisses that same dialog.
 */
package com.zenvetia.diibear.module.course;

import android.content.DialogInterface;

class CourseHomeAppUpdateClickListener implements DialogInterface.OnClickListener {
    CourseHomeActivity activity;


    @Override
    public void onClick(DialogInterface dialog, int which) {
        CourseHomeActivity.openAppStore(activity.context,"com.zenvetia.diibear.agape");
        activity.appUpdateDialog.dismiss();
    }

}
