/*
 * Holds a status int, a date string and a list of AttendancesBean entries. Each entry has a
 * course, a date, a class name, a pick-up value, a temperature and an attendance time, all strings
 * with plain accessors.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class AttendanceCorse {
    /**
     * Not initialized, so getAttendances() returns null until setAttendances runs.
     */
    private List<AttendancesBean> attendances;
    private String date;
    private int status;

    public List<AttendancesBean> getAttendances() {
        return attendances;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public void setAttendances(List<AttendancesBean> attendances) {
        this.attendances = attendances;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class AttendancesBean {
        private String course;
        /**
         * Each entry carries its own date besides the outer one; nothing here keeps the two equal.
         */
        private String date;
        private String klassname;
        private String pick_up;
        /**
         * Stored as a String, as in Attendance, so any numeric use needs parsing.
         */
        private String temperature;
        /**
         * Held apart from date; both are raw strings with no format check.
         */
        private String attendance_time;

        public String getAttendance_time() {
            return attendance_time;
        }

        public String getCourse() {
            return course;
        }

        public String getDate() {
            return date;
        }

        public String getKlassname() {
            return klassname;
        }

        public String getPick_up() {
            return pick_up;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setAttendance_time(String attendance_time) {
            this.attendance_time = attendance_time;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setKlassname(String klassname) {
            this.klassname = klassname;
        }

        public void setPick_up(String pick_up) {
            this.pick_up = pick_up;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }
    }
}
