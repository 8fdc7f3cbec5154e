/*
 * Fills the six view fields of the course-list row holder from its row view, through
 * ButterKnife.bind in that holder's constructor. Each lookup casts to the stated type and throws
 * if the id is absent. Any layout inflated for this holder must therefore carry all six ids.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

import me.grantland.widget.AutofitTextView;

public class EreachCourseListAdapter$CourseListHolder_ViewBinding implements Unbinder {
    @UiThread
    public EreachCourseListAdapter$CourseListHolder_ViewBinding(EreachCourseListAdapter.CourseListHolder pHolder, View pView) {
        // The button is typed as a plain Button here, while the texts use CustomerTextView and the
        // title uses AutofitTextView, matching the holder's field types.
        pHolder.btn_course_signed = Utils.findRequiredViewAsType(pView, R.id.btn_course_signed, "field 'btn_course_signed'", Button.class);
        pHolder.tv_course_class = Utils.findRequiredViewAsType(pView, R.id.tv_course_class, "field 'tv_course_class'", CustomerTextView.class);
        pHolder.tv_course_room = Utils.findRequiredViewAsType(pView, R.id.tv_course_room, "field 'tv_course_room'", CustomerTextView.class);
        pHolder.tv_spare_time = Utils.findRequiredViewAsType(pView, R.id.tv_spare_time, "field 'tv_spare_time'", CustomerTextView.class);
        pHolder.tv_class_time = Utils.findRequiredViewAsType(pView, R.id.tv_class_time, "field 'tv_class_time'", CustomerTextView.class);
        pHolder.tv_course_title = Utils.findRequiredViewAsType(pView, R.id.tv_course_title, "field 'tv_course_title'", AutofitTextView.class);
    }

    /**
     * Empty, so the holder's fields still point at their views after unbinding.
     */
    public void unbind() {
    }
}
