package com.zenvetia.diibear.model;

/**
 * One row of a student's course attendance history, as returned by
 * /api/student/{id}/attendance_history/ (and its _v2). Plain Gson model: each field name is its
 * JSON key.
 */
public class CourseAttendance {

    /**
     * Missing int keys stay 0, which reads as a normal lesson for type and as class bag for
     * lesson_type, not as unknown.
     */
    private String klassname;
    private String course;
    private int left_lessons;
    /**
     * Kept as sent, as a string; it is not parsed into a number here.
     */
    private String temperature;
    /**
     * Who dropped off / picked up the child, shown as is.
     */
    private String pick_up;
    /**
     * date and week arrive separately; nothing here checks they agree.
     */
    private String date;
    /**
     * Short day name, "Mon" .. "Sun".
     */
    private String week;
    private String attendance_time;
    /**
     * 0 a normal lesson, 1 a make-up lesson, any other value a rescheduled one.
     */
    private int type;
    /**
     * Class bag kind of the lesson: -1 class, 0 class bag, 1 card bag.
     */
    private int lesson_type;

    public String getKlassname() {
        return klassname;
    }

    public String getCourse() {
        return course;
    }

    public int getLeft_lessons() {
        return left_lessons;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getPick_up() {
        return pick_up;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getAttendance_time() {
        return attendance_time;
    }

    public int getType() {
        return type;
    }

    public int getLesson_type() {
        return lesson_type;
    }
}
