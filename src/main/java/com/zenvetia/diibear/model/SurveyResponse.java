package com.zenvetia.diibear.model;

import java.util.List;

/**
 * Answer of /api/survey/mandatory/: its "surveys" array holds one SurveysBean per student, with the
 * mandatory surveys that student's guardian still has to fill.
 */
public class SurveyResponse {

    public static class SurveysBean {
        /**
         * 0 when the key is missing. survey_data is null in the same case.
         */
        private long student_id;
        private List<Survey> survey_data;

        public long getStudent_id() {
            return student_id;
        }

        public List<Survey> getSurvey_data() {
            return survey_data;
        }
    }
}
