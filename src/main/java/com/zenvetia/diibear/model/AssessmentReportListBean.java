/*
 * Holds a listing of progress reports as an int count and a list of ResultsBean entries, each with
 * an id, a report name and a report time string.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class AssessmentReportListBean {


    /**
     * Stored apart from results; nothing ties it to results.size(), so the two can differ.
     */
    private int count;
    private List<ResultsBean> results;

    public int getCount() {
        return count;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    public static class ResultsBean {

        private int id;
        private String progress_report_name;
        /**
         * Kept as a raw string; no parsing or format check happens here.
         */
        private String progress_report_time;

        public int getId() {
            return id;
        }

        public String getProgress_report_name() {
            return progress_report_name;
        }

        public String getProgress_report_time() {
            return progress_report_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setProgress_report_name(String progress_report_name) {
            this.progress_report_name = progress_report_name;
        }

        public void setProgress_report_time(String progress_report_time) {
            this.progress_report_time = progress_report_time;
        }
    }
}
