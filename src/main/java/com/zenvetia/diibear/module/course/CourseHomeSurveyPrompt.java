/*
 * A bare holder whose only field must point at the live CourseHomeActivity before the confirm
 * listener fires.
 */
package com.zenvetia.diibear.module.course;

/**
 * The mandatory-survey prompt of CourseHomeActivity (its message handler);
 * CourseHomeSurveyConfirmListener is the prompt's confirm button and reads the screen through
 * activity.
 */
class CourseHomeSurveyPrompt {
    CourseHomeActivity activity;
}
