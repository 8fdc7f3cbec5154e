/*
 * Holds a list of lesson records and a single flag about choosing replaceable lessons. Each
 * LessonsBean keeps several states as plain ints (apply_status, sign_in, type, is_try_class), next
 * to a separate can_apply boolean. No meanings for these ints are defined here, so callers must
 * compare them against values agreed elsewhere. Everything is reached through plain getters and
 * setters, with no checks or derived values.
 */
package com.zenvetia.diibear.model.newcourse;

import java.util.List;

public class NewCourseSignedRecord {

    /**
     * A boolean field, so it reads false until something sets it.
     */
    private boolean enable_choose_replaceable_lesson;
    /**
     * Not initialised, so getLessons returns null until setLessons runs.
     */
    private List<LessonsBean> lessons;

    public List<LessonsBean> getLessons() {
        return lessons;
    }

    public void setLessons(List<LessonsBean> lessons) {
        this.lessons = lessons;
    }

    public boolean isEnable_choose_replaceable_lesson() {
        return enable_choose_replaceable_lesson;
    }

    public void setEnable_choose_replaceable_lesson(boolean enable_choose_replaceable_lesson) {
        this.enable_choose_replaceable_lesson = enable_choose_replaceable_lesson;
    }

    /**
     * One lesson record, with its date, weekday and time as strings and its states as ints.
     */
    public static class LessonsBean {
        /**
         * can_apply is held apart from apply_status, so the two can be read and set independently
         * and nothing here keeps them consistent.
         */
        private boolean can_apply;
        private int apply_status;
        private String record_on;
        private int sign_in;
        private String week;
        private String class_name;
        private int id;
        /**
         * The class time is a single string here, unlike the separate start and end strings in
         * NewCourseList.
         */
        private String class_time;
        private String teacher_name;
        private int type;
        /**
         * This flag is an int rather than a boolean, so callers test it against a number, and an
         * unset value reads as 0.
         */
        private int is_try_class;
        private String date;

        public boolean isCan_apply() {
            return can_apply;
        }

        public void setCan_apply(boolean can_apply) {
            this.can_apply = can_apply;
        }

        public int getApply_status() {
            return apply_status;
        }

        public void setApply_status(int apply_status) {
            this.apply_status = apply_status;
        }

        public String getRecord_on() {
            return record_on;
        }

        public void setRecord_on(String record_on) {
            this.record_on = record_on;
        }

        public int getSign_in() {
            return sign_in;
        }

        public void setSign_in(int sign_in) {
            this.sign_in = sign_in;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getClass_time() {
            return class_time;
        }

        public void setClass_time(String class_time) {
            this.class_time = class_time;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIs_try_class() {
            return is_try_class;
        }

        public void setIs_try_class(int is_try_class) {
            this.is_try_class = is_try_class;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
