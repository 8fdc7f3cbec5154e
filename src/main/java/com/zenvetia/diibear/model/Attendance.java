/*
 * Holds one attendance record as flat fields: a long attendanceId beside an int id, a type, a
 * recording time, a pick-up value, an image link, a child id, a temperature and a weight. All are
 * strings except the two ids. Each field has a plain getter and setter with no checks.
 */
package com.zenvetia.diibear.model;

public class Attendance {
    /**
     * Two separate ids are kept, this long one and the int id below; setting one leaves the other
     * untouched.
     */
    private long attendanceId;
    private int id;
    private String attendance_type;
    private String recorded_on;
    private String pick_up;
    private String imageurl;
    private String childId;
    private String temperature;
    /**
     * Held as a String here, while AttendanceListBean.RecordsBean keeps weight as an int, so
     * moving a value between them needs a conversion.
     */
    private String weight;

    public long getAttendanceId() {
        return attendanceId;
    }

    public String getAttendance_type() {
        return attendance_type;
    }

    public String getChildId() {
        return childId;
    }

    public int getId() {
        return id;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getPick_up() {
        return pick_up;
    }

    public String getRecorded_on() {
        return recorded_on;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeight() {
        return weight;
    }

    public void setAttendanceId(long attendanceId) {
        this.attendanceId = attendanceId;
    }

    public void setAttendance_type(String attendance_type) {
        this.attendance_type = attendance_type;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setPick_up(String pick_up) {
        this.pick_up = pick_up;
    }

    public void setRecorded_on(String recorded_on) {
        this.recorded_on = recorded_on;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
