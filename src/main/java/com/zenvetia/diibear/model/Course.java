package com.zenvetia.diibear.model;

import java.util.List;

/**
 * A course class the child is enrolled in, with its lessons left and its weekly class times.
 * Plain Gson model: each field name is its JSON key.
 */
public class Course {

    /**
     * Missing int keys read as 0; for use_class_bag that means no class bag.
     */
    private int id;
    private String title;
    private String klassname;
    /**
     * Billing type, "By Lesson" or "By period".
     */
    private String type;
    private String room;
    /**
     * No check ties left_lessons to total_lessons here.
     */
    private int left_lessons;
    private int total_lessons;
    /**
     * Class bag id of the course, 0 when it uses none.
     */
    private int use_class_bag;
    /**
     * Null, not empty, when the payload has no class_time_list key.
     */
    private List<ClassTimeListBean> class_time_list;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getKlassname() {
        return klassname;
    }

    public String getType() {
        return type;
    }

    public String getRoom() {
        return room;
    }

    public int getLeft_lessons() {
        return left_lessons;
    }

    public int getTotal_lessons() {
        return total_lessons;
    }

    public int getUse_class_bag() {
        return use_class_bag;
    }

    public List<ClassTimeListBean> getClass_time_list() {
        return class_time_list;
    }

    /**
     * One weekly slot; class_time stays the server's string and is not parsed here.
     */
    public static class ClassTimeListBean {

        /**
         * Day short name: "Mon" ... "Sun".
         */
        private String week;
        private String class_time;

        public String getWeek() {
            return week;
        }

        public String getClass_time() {
            return class_time;
        }
    }
}
