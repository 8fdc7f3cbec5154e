/*
 * Renders one line per personal date, showing the date text followed by a localized weekday name
 * in parentheses. The weekday index from the model is mapped through getWeekdayName.
 */
package com.zenvetia.diibear.module.home.attendance_confirm.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.AttenanceRuleModel;

import java.util.List;

public class AttendanceRuleSonAdapter extends BaseQuickAdapter<AttenanceRuleModel.DataBean.PersonalDatesBean, BaseViewHolder> {

    /**
     * Held so getWeekdayName can load string resources; it is set from the constructor argument.
     */
    private Context context;
    public AttendanceRuleSonAdapter(int layoutResId, @Nullable List<AttenanceRuleModel.DataBean.PersonalDatesBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Maps 0 to 4 to Monday through Friday and 6 to Sunday. Every other value falls through to
     * Saturday, so 5, 7 and negative numbers all give Saturday.
     */
    private String getWeekdayName (int day){
        if(day==0){
            return context.getString(R.string.txt_course_monday);
        }else if(day==1){
            return context.getString(R.string.txt_course_tuesday);
        }else if(day==2){
            return context.getString(R.string.txt_course_wednesday);
        }else if(day==3){
            return context.getString(R.string.txt_course_thursday);
        }else if(day==4){
            return context.getString(R.string.txt_course_friday);
        }else if(day==6){
            return context.getString(R.string.txt_course_sunday);
        }


            return context.getString(R.string.txt_course_saturday);

    }

    @Override
    protected void convert(BaseViewHolder helper, AttenanceRuleModel.DataBean.PersonalDatesBean item) {
        // For example, a week value of 2 produces the date followed by the txt_course_wednesday
        // string in parentheses, with no space before the opening parenthesis.
        helper.setText(R.id.tv_time,item.getDate()+"("+getWeekdayName(item.getWeek())+")");

    }
}
