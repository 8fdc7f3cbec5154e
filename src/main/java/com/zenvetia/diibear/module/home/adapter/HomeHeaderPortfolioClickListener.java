/*
 * Click handler that starts Portfolio3Activity from the home header. Every tap builds a new
 * explicit Intent against the stored activity and adds no extras.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvetia.diibear.module.portfolio.Portfolio3Activity;

/**
 * Opens Portfolio3Activity. activity must be set before any click.
 */
class HomeHeaderPortfolioClickListener implements View.OnClickListener {
    Activity activity;
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, Portfolio3Activity.class);
        activity.startActivity(intent);
    }
}
