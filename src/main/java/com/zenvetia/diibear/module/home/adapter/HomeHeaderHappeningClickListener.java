/*
 * Click handler that starts HappeningActivity from the home header. Each tap builds a new explicit
 * Intent from the stored activity and carries no extras.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvetia.diibear.module.message.HappeningActivity;

/**
 * Opens HappeningActivity. activity must be set before any click.
 */
class HomeHeaderHappeningClickListener implements View.OnClickListener {
    Activity activity;
    @Override
    public void onClick(View v) {
        Intent intent= new Intent();
        intent.setClass(activity, HappeningActivity.class);
        activity.startActivity(intent);
    }
}
