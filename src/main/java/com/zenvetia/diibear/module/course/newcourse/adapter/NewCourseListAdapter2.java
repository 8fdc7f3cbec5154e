package com.zenvetia.diibear.module.course.newcourse.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newcourse.NewCourseList;

import java.util.List;

/**
 * Schedule days a lesson can be moved to, on the date picked in CourseCalendarActivity: class
 * name, teacher, date with weekday and the start-end time of each day.
 */
public class NewCourseListAdapter2 extends BaseQuickAdapter<NewCourseList.KlassScheduleDaysBean, BaseViewHolder> {

    public NewCourseListAdapter2(List<NewCourseList.KlassScheduleDaysBean> scheduleDays) {
        super(R.layout.item_new_course_schedule_day, scheduleDays);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewCourseList.KlassScheduleDaysBean item) {
        helper.setText(R.id.tv_class_name, item.getClass_name());
        helper.setText(R.id.tv_teacher_name, item.getTeacher_name());
        // The week code is localised by weekText only under country CN. Elsewhere it shows as
        // sent, e.g. "Mon".
        helper.setText(R.id.tv_class_date, item.getDate() + " "
                + NewCourseSignedRecordAdapter.weekText(mContext, item.getWeek()));
        // Start and end times are joined as "09:00-10:00".
        helper.setText(R.id.tv_class_time, item.getStart_time() + "-" + item.getEnd_time());
    }
}
