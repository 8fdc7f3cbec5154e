/*
 * Groups assessment subjects by year: a status int, then a list of YearsBean, each with a klass
 * string, an int year and the StudentSubjectsBean items for that year. Each subject carries an id,
 * a name, a date_from/date_to pair as strings and an is_read flag. Reading goes status,
 * getYears(), then getStudent_subjects() on each year. Neither list is initialized, so both may be
 * null.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class AssessmentTheme {



    private int status;
    private List<YearsBean> years;

    public int getStatus() {
        return status;
    }

    public List<YearsBean> getYears() {
        return years;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setYears(List<YearsBean> years) {
        this.years = years;
    }

    public static class YearsBean {

        private String klass;
        /**
         * An int, unlike the date strings below, so years compare numerically without parsing.
         */
        private int year;
        private List<StudentSubjectsBean> student_subjects;

        public String getKlass() {
            return klass;
        }

        public List<StudentSubjectsBean> getStudent_subjects() {
            return student_subjects;
        }

        public int getYear() {
            return year;
        }

        public void setKlass(String klass) {
            this.klass = klass;
        }

        public void setStudent_subjects(List<StudentSubjectsBean> student_subjects) {
            this.student_subjects = student_subjects;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public static class StudentSubjectsBean {

            /**
             * Both ends are plain strings; nothing here checks that date_from comes before
             * date_to.
             */
            private String date_from;
            private String date_to;
            private int id;
            /**
             * False until set; isIs_read() reads it and setIs_read() writes it.
             */
            private boolean is_read;
            private String name;

            public String getDate_from() {
                return date_from;
            }

            public String getDate_to() {
                return date_to;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isIs_read() {
                return is_read;
            }

            public void setDate_from(String date_from) {
                this.date_from = date_from;
            }

            public void setDate_to(String date_to) {
                this.date_to = date_to;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIs_read(boolean is_read) {
                this.is_read = is_read;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
