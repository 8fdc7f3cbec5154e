/*
 * Binds one homework row: the name, a status label and colour chosen from the review status, the
 * class name, a formatted end date, and a red-dot marker in iv_status.
 */
package com.zenvetia.diibear.module.homework.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.homework.Homework;

import java.util.List;

public class HomeworkAdapter extends BaseQuickAdapter<Homework, BaseViewHolder> {
    private Context context;

    public HomeworkAdapter(int layoutResId, @Nullable List<Homework> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Homework item) {
        helper.setText(R.id.tv_name, item.getName());
        // Statuses 0, 1 and 2 each pick their own label string and colour resource and hide
        // iv_status, but the red-point check below decides that view's final visibility.
        switch (item.getHomework_review_status()) {
            case 0:
                helper.setText(R.id.tv_status, R.string.text_wait_commit);
                helper.setTextColor(R.id.tv_status, context.getResources().getColor(R.color.status_uncommit));
                helper.getView(R.id.iv_status).setVisibility(View.GONE);
                break;
            case 1:
                helper.setText(R.id.tv_status, R.string.text_wait_look);
                helper.setTextColor(R.id.tv_status, context.getResources().getColor(R.color.status_wait_look));
                helper.getView(R.id.iv_status).setVisibility(View.GONE);
                break;
            case 2:
                helper.setText(R.id.tv_status, R.string.text_has_finish);
                helper.setTextColor(R.id.tv_status, context.getResources().getColor(R.color.color_999999));
                helper.getView(R.id.iv_status).setVisibility(View.GONE);
                break;
        }

        helper.setText(R.id.tv_class_name, item.getClass_name());
        // The end date is inserted into the string_homework_time_list format string, so that
        // resource must contain one placeholder that accepts the value returned by getEnd_date.
        helper.setText(R.id.tv_end_time, String.format(context.getResources().getString(R.string.string_homework_time_list), item.getEnd_date()));

        // This runs after the switch and overrides its hiding of iv_status, so the dot shows
        // whenever the item asks for it, whatever the status.
        if (item.isStudent_show_red_point()) {
            helper.getView(R.id.iv_status).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_status).setVisibility(View.GONE);
        }
    }
}
