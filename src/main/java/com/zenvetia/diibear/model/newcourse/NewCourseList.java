/*
 * Holds one schedule of class sessions: a from/to limit range kept as two strings, plus a list of
 * per-session entries with class name, date, start and end times, teacher name, weekday and an int
 * id. The class has only getters and setters, so nothing here parses, validates or sorts these
 * values, and any date or time handling happens in callers. Fields keep their snake_case names, so
 * a reflection-based mapper such as Gson, used elsewhere in this model package, would match them
 * to keys of the same spelling.
 */
package com.zenvetia.diibear.model.newcourse;

import java.util.List;

public class NewCourseList {
    /**
     * Both ends of the range are raw strings with no format enforced, and either may be null if
     * never set.
     */
    private String limit_date_from;
    private String limit_date_to;
    /**
     * Not initialised, so this stays null until the setter runs; callers that loop over it must
     * handle null.
     */
    private List<KlassScheduleDaysBean> klass_schedule_days;

    public List<KlassScheduleDaysBean> getKlass_schedule_days() {
        return klass_schedule_days;
    }

    public void setKlass_schedule_days(List<KlassScheduleDaysBean> klass_schedule_days) {
        this.klass_schedule_days = klass_schedule_days;
    }

    public String getLimit_date_from() {
        return limit_date_from;
    }

    public void setLimit_date_from(String limit_date_from) {
        this.limit_date_from = limit_date_from;
    }

    public String getLimit_date_to() {
        return limit_date_to;
    }

    public void setLimit_date_to(String limit_date_to) {
        this.limit_date_to = limit_date_to;
    }


    /**
     * One scheduled session, with its day and times held as separate strings rather than as one
     * combined value.
     */
    public static class KlassScheduleDaysBean {
        private String class_name;
        private String date;
        private String end_time;
        private int id;
        private String start_time;
        private String teacher_name;
        private String week;

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }
    }
}
