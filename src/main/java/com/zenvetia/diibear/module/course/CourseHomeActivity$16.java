package com.zenvetia.diibear.module.course;

/**
 * The mandatory-survey prompt of CourseHomeActivity (its message handler); CourseHomeActivity$16$2
 * is the prompt's confirm button and reads the screen through activity.
 */
class CourseHomeActivity$16 {
    /**
     * The screen the prompt was raised on, read by the confirm button.
     */
    CourseHomeActivity activity;
}
