/*
 * Plain data holder for a paged list of attendance photo records, nested three levels deep. The
 * top level pairs a status code with one DataBean page. Each page carries a count, next and
 * previous strings, and a list of ResultsBean groups. Each group holds an id, an overview date and
 * a list of AttendancesBean records. There is no logic: every value is stored and returned exactly
 * as set.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class AttendancePhotoBean {

    /**
     * Both fields use boxed types, so null means "never set" and is distinct from a status of 0.
     */
    private DataBean data;
    private Integer status;

    public DataBean getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * One page of results; next and previous may be null, and nothing here reads or follows them.
     */
    public static class DataBean {

        /**
         * Nothing keeps count in step with results.size(); the two are set independently and may
         * disagree.
         */
        private Integer count;
        private String next;
        private String previous;
        private List<ResultsBean> results;

        public Integer getCount() {
            return count;
        }

        public String getNext() {
            return next;
        }

        public String getPrevious() {
            return previous;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller who edits it changes this bean;
         * it is null until setResults is called.
         */
        public List<ResultsBean> getResults() {
            return results;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public void setNext(String next) {
            this.next = next;
        }

        public void setPrevious(String previous) {
            this.previous = previous;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * Groups the attendance records that share one overview_date string; the date is kept as
         * text and never parsed.
         */
        public static class ResultsBean {

            private List<AttendancesBean> attendances;
            private Integer id;
            private String overview_date;

            public List<AttendancesBean> getAttendances() {
                return attendances;
            }

            public Integer getId() {
                return id;
            }

            public String getOverview_date() {
                return overview_date;
            }

            public void setAttendances(List<AttendancesBean> attendances) {
                this.attendances = attendances;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setOverview_date(String overview_date) {
                this.overview_date = overview_date;
            }

            /**
             * A single attendance record; attendance_type and id are boxed and may be null, and
             * photo and recorded_on are raw strings with no format check.
             */
            public static class AttendancesBean {

                private Integer attendance_type;
                private Integer id;
                private String photo;
                private String recorded_on;

                public Integer getAttendance_type() {
                    return attendance_type;
                }

                public Integer getId() {
                    return id;
                }

                public String getPhoto() {
                    return photo;
                }

                public String getRecorded_on() {
                    return recorded_on;
                }

                public void setAttendance_type(Integer attendance_type) {
                    this.attendance_type = attendance_type;
                }

                public void setId(Integer id) {
                    this.id = id;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public void setRecorded_on(String recorded_on) {
                    this.recorded_on = recorded_on;
                }
            }
        }
    }
}
