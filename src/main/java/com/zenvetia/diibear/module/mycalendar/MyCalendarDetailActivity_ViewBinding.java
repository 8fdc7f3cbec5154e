/*
 * Binds the six views of the calendar entry detail screen into the activity's fields and clears
 * them again in unbind(); it attaches no click handlers. Every lookup is required, so a missing id
 * or a wrong view type throws during construction.
 */
package com.zenvetia.diibear.module.mycalendar;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;

public class MyCalendarDetailActivity_ViewBinding implements Unbinder {
    private MyCalendarDetailActivity target;

    @UiThread
    public MyCalendarDetailActivity_ViewBinding(MyCalendarDetailActivity target) {
        // Uses the decor view as the search root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCalendarDetailActivity_ViewBinding(MyCalendarDetailActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.imgPoint = Utils.findRequiredViewAsType(source, R.id.img_point, "field 'imgPoint'", CircleImageView.class);
        target.activityType = Utils.findRequiredViewAsType(source, R.id.activity_type, "field 'activityType'", CustomerTextView.class);
        target.activityDes = Utils.findRequiredViewAsType(source, R.id.activity_des, "field 'activityDes'", CustomerTextView.class);
        target.activityBegin = Utils.findRequiredViewAsType(source, R.id.activity_begin, "field 'activityBegin'", CustomerTextView.class);
        target.activityEnd = Utils.findRequiredViewAsType(source, R.id.activity_end, "field 'activityEnd'", CustomerTextView.class);
    }

    @Override
    public void unbind() {
        MyCalendarDetailActivity target = this.target;
        // Reached on a second call to unbind(), because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings cleared.");
        this.target = null;

        target.titleBar = null;
        target.imgPoint = null;
        target.activityType = null;
        target.activityDes = null;
        target.activityBegin = null;
        target.activityEnd = null;
    }
}
