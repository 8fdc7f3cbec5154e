package com.zenvetia.diibear.module.newassessment.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

/**
 * Binds the homework item views. Every id here must be present in the layout or holder creation
 * fails.
 */
public class MomentAdapter$HomeworkHolder_ViewBinding implements Unbinder {
    @UiThread
    public MomentAdapter$HomeworkHolder_ViewBinding(MomentAdapter.HomeworkHolder homeworkHolder, View view) {
        // The avatar and img_item_one must both be CircleImageView in the layout for these casts
        // to succeed.
        homeworkHolder.imgActivityListItemAvatar = Utils.findRequiredViewAsType(view, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", CircleImageView.class);
        homeworkHolder.textActivityListItemType = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        homeworkHolder.textActivityListItemDate = Utils.findRequiredViewAsType(view, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        homeworkHolder.tv_child_name = Utils.findRequiredViewAsType(view, R.id.tv_child_name, "field 'tv_child_name'", TextView.class);
        homeworkHolder.tv_teacher_note = Utils.findRequiredViewAsType(view, R.id.tv_teacher_note, "field 'tv_teacher_note'", TextView.class);
        homeworkHolder.tv_administered = Utils.findRequiredViewAsType(view, R.id.tv_administered, "field 'tv_administered'", TextView.class);
        homeworkHolder.tv_verified = Utils.findRequiredViewAsType(view, R.id.tv_verified, "field 'tv_verified'", TextView.class);
        homeworkHolder.tv_status = Utils.findRequiredViewAsType(view, R.id.tv_status, "field 'tv_status'", TextView.class);
        homeworkHolder.img_item_one = Utils.findRequiredViewAsType(view, R.id.img_item_one, "field 'img_item_one'", CircleImageView.class);
        // The note container is bound separately from its text so the whole block can be shown or
        // hidden apart from the text.
        homeworkHolder.linear_teacher_note = Utils.findRequiredViewAsType(view, R.id.linear_teacher_note, "field 'linear_teacher_note'", LinearLayout.class);
    }

    /**
     * Does nothing, so the holder keeps its view references after unbind.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
