/*
 * Holds one page of survey results: paging values, a status code and a list of per-respondent
 * entries. Each entry has a name, class name, fill date, string ids and an int points value. All
 * access is through plain getters and setters, with no paging logic here.
 */
package com.zenvetia.diibear.model.newsurvey;

import java.util.List;

public class ResultDetailBean {
    /**
     * Both paging values are strings, so they must be parsed before any numeric use:
     * "10".compareTo("9") is negative, so comparing them as strings would put page 10 before page
     * 9.
     */
    private String page_nums;
    private String current_page;
    private int status;
    /**
     * Not initialised, so getData returns null until setData runs; an empty page and a never-set
     * page look different to callers.
     */
    private List<DataBean> data;

    public String getPage_nums() {
        return page_nums;
    }

    public void setPage_nums(String page_nums) {
        this.page_nums = page_nums;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(String current_page) {
        this.current_page = current_page;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One result row, in which id and student_id are strings while points is an int.
     */
    public static class DataBean {
        private String filled_date;
        private String id;
        private String klass_name;
        private String name;
        private int points;
        private String student_id;

        public String getFilled_date() {
            return filled_date;
        }

        public void setFilled_date(String filled_date) {
            this.filled_date = filled_date;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKlass_name() {
            return klass_name;
        }

        public void setKlass_name(String klass_name) {
            this.klass_name = klass_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public String getStudent_id() {
            return student_id;
        }

        public void setStudent_id(String student_id) {
            this.student_id = student_id;
        }
    }
}
