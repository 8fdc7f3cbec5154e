package com.zenvetia.diibear.model;

import java.util.List;

/**
 * Answer of /api/training_center/trainingcenter/?student_id=: the training centres offering a
 * trial class, status_code 1 when the list is valid.
 */
public class OffLine {

    private int status_code;
    /**
     * Null when the key is missing; read it only when status_code is 1.
     */
    private List<CenterlistBean> centerlist;

    public int getStatus_code() {
        return status_code;
    }

    public List<CenterlistBean> getCenterlist() {
        return centerlist;
    }

    /**
     * One training centre and its trial lesson. is_singup is true once the student has signed
     * up for it.
     */
    public static class CenterlistBean {
        /**
         * This centre's id, an int here. The detail request takes it as {id}.
         */
        private int id;
        private String name;
        private String image_url;
        private String address;
        private String short_address;
        /**
         * Latitude and longitude are strings. Parse them before use, and expect empty or
         * unparsable values to fail.
         */
        private String latitude;
        private String longitude;
        private String lesson_name;
        private String lesson_time;
        private int price;
        /**
         * The field name is the JSON key, spelling included; renaming it stops it being filled.
         */
        private boolean is_singup;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getAddress() {
            return address;
        }

        public String getShort_address() {
            return short_address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLesson_name() {
            return lesson_name;
        }

        public String getLesson_time() {
            return lesson_time;
        }

        public int getPrice() {
            return price;
        }

        public boolean isIs_singup() {
            return is_singup;
        }
    }
}
