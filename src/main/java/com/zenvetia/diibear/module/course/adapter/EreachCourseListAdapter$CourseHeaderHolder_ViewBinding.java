/*
 * Assigns the header holder's history-signed button from its row view when ButterKnife.bind runs
 * in that holder's constructor; the lookup throws an exception naming the field if the layout has
 * no such id.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerButton;

public class EreachCourseListAdapter$CourseHeaderHolder_ViewBinding implements Unbinder {
    @UiThread
    public EreachCourseListAdapter$CourseHeaderHolder_ViewBinding(EreachCourseListAdapter.CourseHeaderHolder pHolder, View pView) {
        pHolder.btn_history_signed = Utils.findRequiredViewAsType(pView, R.id.btn_history_signed, "field 'btn_history_signed'", CustomerButton.class);
    }

    /**
     * Releases nothing, so the button field keeps its view.
     */
    public void unbind() {
    }
}
