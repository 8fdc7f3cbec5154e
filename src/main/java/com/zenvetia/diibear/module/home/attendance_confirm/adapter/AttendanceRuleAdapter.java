/*
 * Binds each attendance-rule category row: a count label built from the category's date list, the
 * category name, a colored marker circle picked by matching that name against localized category
 * strings, and a nested vertical list of the category's dates. The nested list is shown through
 * AttendanceRuleSonAdapter, and a new one is built on every bind. The circle's background must be
 * a GradientDrawable, or the cast in convert throws.
 */
package com.zenvetia.diibear.module.home.attendance_confirm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.AttenanceRuleListModel;

import java.util.List;

public class AttendanceRuleAdapter extends BaseQuickAdapter<AttenanceRuleListModel,BaseViewHolder> {


    public AttendanceRuleAdapter(int layoutResId, @Nullable List<AttenanceRuleListModel> data,Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttenanceRuleListModel item) {
        TextView tvCircle = helper.getView(R.id.tv_circle_01);
        // The count is the size of the row's date list followed by the localized suffix, so three
        // dates give "3" plus that suffix. getDataList() must not be null here.
        helper.setText(R.id.tv_times,item.getDataList().size()+mContext.getResources().getString(R.string.attendance_times));
        helper.setText(R.id.tv_title_lease,item.getName());
        // Compares the name against four localized strings, so matching follows the current
        // locale. The early-times and late-pick-up-days categories share one color. A name
        // matching none of the four leaves the circle's current color as it is.
        if (mContext.getResources().getString(R.string.attendance_later_times).equals(item.getName())) {
            ((GradientDrawable)tvCircle.getBackground()).setColor(Color.parseColor("#3B78EF"));
        } else if (mContext.getResources().getString(R.string.attendance_early_times).equals(item.getName())) {
            ((GradientDrawable)tvCircle.getBackground()).setColor(Color.parseColor("#6AB83F"));
        } else if (mContext.getResources().getString(R.string.attendance_not_times).equals(item.getName())) {
            ((GradientDrawable)tvCircle.getBackground()).setColor(Color.parseColor("#E95D55"));
        } else if (mContext.getResources().getString(R.string.attendance_late_pick_up_days).equals(item.getName())) {
            ((GradientDrawable)tvCircle.getBackground()).setColor(Color.parseColor("#6AB83F"));
        }
        RecyclerView rvData = helper.getView(R.id.rv_data);
        // The child adapter gets this row's own date list, so each category lists only its own
        // dates.
        AttendanceRuleSonAdapter attendanceRuleAdapter = new AttendanceRuleSonAdapter(R.layout.item_attenance_rule_son, item.getDataList(),mContext);
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        rvData.setAdapter(attendanceRuleAdapter);
    }
}
