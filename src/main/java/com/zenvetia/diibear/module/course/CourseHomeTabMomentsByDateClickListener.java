/*
 * Click handler that opens MomentsByDateActivity through the host of its owning tab listener;
 * owner must be set first.
 */
package com.zenvetia.diibear.module.course;

import android.view.View;

import com.zenvetia.diibear.module.moments.MomentsByDateActivity;

class CourseHomeTabMomentsByDateClickListener implements View.OnClickListener {
    CourseHomeTabListener owner;


    @Override
    public void onClick(View v) {
        owner.host.openActivity(MomentsByDateActivity.class);
    }
}
