/*
 * Click handler that starts QRCodeForWonderlitActivity from CourseHomeActivity; activity must be
 * assigned before the first click, because onClick reads both its context and its launcher.
 */
package com.zenvetia.diibear.module.course;

import android.content.Intent;
import android.view.View;

import com.zenvetia.diibear.module.home.QRCodeForWonderlitActivity;

class CourseHomeQRCodeClickListener implements View.OnClickListener{
    CourseHomeActivity activity;


    @Override
    public void onClick(View v) {
        Intent qrCodeIntent = new Intent();
        qrCodeIntent.setClass(activity.context, QRCodeForWonderlitActivity.class);
        activity.startActivity(qrCodeIntent);
    }
}
