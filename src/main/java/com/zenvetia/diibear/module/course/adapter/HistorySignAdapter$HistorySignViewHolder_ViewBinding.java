/*
 * Assigns the nine text views of the attendance-history row holder from its row view, reached
 * through ButterKnife.bind in that holder's constructor. Each lookup casts to CustomerTextView and
 * throws if item_course_history_sign lacks the id, so every id must stay in that layout. unbind
 * does nothing, so the fields keep their views.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class HistorySignAdapter$HistorySignViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public HistorySignAdapter$HistorySignViewHolder_ViewBinding(HistorySignAdapter.HistorySignViewHolder pHolder, View pView) {
        pHolder.tv_signed_course_classroom = Utils.findRequiredViewAsType(pView, R.id.tv_signed_course_classroom, "field 'tv_signed_course_classroom'", CustomerTextView.class);
        pHolder.tv_signed_course_class = Utils.findRequiredViewAsType(pView, R.id.tv_signed_course_class, "field 'tv_signed_course_class'", CustomerTextView.class);
        pHolder.tv_signed_leftcourse = Utils.findRequiredViewAsType(pView, R.id.tv_signed_leftcourse, "field 'tv_signed_leftcourse'", CustomerTextView.class);
        pHolder.tv_signed_tempure = Utils.findRequiredViewAsType(pView, R.id.tv_signed_tempure, "field 'tv_signed_tempure'", CustomerTextView.class);
        pHolder.tv_signed_attendance = Utils.findRequiredViewAsType(pView, R.id.tv_signed_attendance, "field 'tv_signed_attendance'", CustomerTextView.class);
        pHolder.tv_signed_time = Utils.findRequiredViewAsType(pView, R.id.tv_signed_time, "field 'tv_signed_time'", CustomerTextView.class);
        pHolder.tv_signed_course_type = Utils.findRequiredViewAsType(pView, R.id.tv_signed_course_type, "field 'tv_signed_course_type'", CustomerTextView.class);
        // The class-bag value and its label are two separate views because the holder shows or
        // hides them together, depending on the adapter's mode.
        pHolder.tv_signed_course_classbag = Utils.findRequiredViewAsType(pView, R.id.tv_signed_course_classbag, "field 'tv_signed_course_classbag'", CustomerTextView.class);
        pHolder.tv_class_bag = Utils.findRequiredViewAsType(pView, R.id.tv_class_bag, "field 'tv_class_bag'", CustomerTextView.class);
    }

    /**
     * Nothing is released here.
     */
    public void unbind() {
    }
}
