/*
 * Tab-bar variant of the QR code click handler: it uses owner.host as both the context and the
 * launcher, so owner and its host must be set before any click.
 */
package com.zenvetia.diibear.module.course;

import android.content.Intent;
import android.view.View;

import com.zenvetia.diibear.module.home.QRCodeForWonderlitActivity;

class CourseHomeTabQRCodeClickListener implements View.OnClickListener {
    CourseHomeTabListener owner;


    @Override
    public void onClick(View v) {
        Intent qrCodeIntent = new Intent();
        qrCodeIntent.setClass(owner.host.context, QRCodeForWonderlitActivity.class);
        owner.host.startActivity(qrCodeIntent);
    }
}
