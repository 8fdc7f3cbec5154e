/*
 * Confirm button of the mandatory-survey prompt: it opens SurveyDetailActivity for the activity's
 * currentSurvey and surveyStudentId and marks the survey as mandatory. owner, its activity and
 * that activity's currentSurvey must all be set before a click.
 */
package com.zenvetia.diibear.module.course;

import android.content.DialogInterface;

import com.zenvetia.diibear.module.survey.SurveyDetailActivity;
import com.zenvetia.diibear.util.ActivityNavigator;

class CourseHomeSurveyConfirmListener implements DialogInterface.OnClickListener {
    CourseHomeSurveyPrompt owner;


    @Override
    public void onClick(DialogInterface dialog, int which) {

        ActivityNavigator.Builder navBuilder = new ActivityNavigator.Builder(owner.activity.context);
        navBuilder.setTargetActivity(SurveyDetailActivity.class);
        navBuilder.putInt("survey_student_id", owner.activity.surveyStudentId);
        navBuilder.putBoolean("survey_is_mandatory", true);
        // Id, title, description and filled flag are all read from currentSurvey at click time, so
        // they match whatever survey the screen holds at that moment.
        navBuilder.putInt("surveyId", owner.activity.currentSurvey.getId());
        navBuilder.putString("surveyTitle", owner.activity.currentSurvey.getTitle());
        navBuilder.putString("surveyDescription", owner.activity.currentSurvey.getDescription());
        navBuilder.putBoolean("surveyFill", owner.activity.currentSurvey.isFilled());
        navBuilder.setRequestCode(1);
        navBuilder.build().start();

    }

}
