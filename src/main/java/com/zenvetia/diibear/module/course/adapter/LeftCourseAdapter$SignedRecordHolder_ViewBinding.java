/*
 * Assigns the signed-record row holder's five views, an image, a button and three text views, from
 * its row view when ButterKnife.bind runs in that holder's constructor. A lookup for an absent id
 * throws an exception naming the field. unbind is empty, so the fields keep their views.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;

public class LeftCourseAdapter$SignedRecordHolder_ViewBinding implements Unbinder {
    @UiThread
    public LeftCourseAdapter$SignedRecordHolder_ViewBinding(LeftCourseAdapter.SignedRecordHolder pHolder, View pView) {
        pHolder.tv_course_time = Utils.findRequiredViewAsType(pView, R.id.tv_course_time, "field 'tv_course_time'", CustomerTextView.class);
        pHolder.tv_signed_time = Utils.findRequiredViewAsType(pView, R.id.tv_signed_time, "field 'tv_signed_time'", CustomerTextView.class);
        pHolder.btn_apply_course = Utils.findRequiredViewAsType(pView, R.id.btn_apply_course, "field 'btn_apply_course'", CustomerButton.class);
        pHolder.iv_icon = Utils.findRequiredViewAsType(pView, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        pHolder.tv_course_status = Utils.findRequiredViewAsType(pView, R.id.tv_course_status, "field 'tv_course_status'", CustomerTextView.class);
    }

    public void unbind() {
    }
}
