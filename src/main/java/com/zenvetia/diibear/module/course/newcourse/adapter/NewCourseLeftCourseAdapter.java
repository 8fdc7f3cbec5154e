package com.zenvetia.diibear.module.course.newcourse.adapter;

import com.zenvetia.diibear.model.newcourse.NewCourseSignedRecord;

import java.util.List;

/**
 * Lessons still to come (left lessons) of a class in the new course screens, each with a
 * reschedule button that follows apply_status. Same rows as LeftCourseAdapter, read from
 * NewCourseSignedRecord.LessonsBean.
 */
public class NewCourseLeftCourseAdapter extends NewCourseSignedRecordAdapter {

    /**
     * leftLessons true: rows skip the sign-in state and use the left-class icon and reschedule
     * texts.
     */
    public NewCourseLeftCourseAdapter(List<NewCourseSignedRecord.LessonsBean> lessons) {
        super(lessons, true);
    }
}
