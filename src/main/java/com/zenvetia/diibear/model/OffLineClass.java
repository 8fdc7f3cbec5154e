/*
 * Wraps the reply for one training centre: a status code plus one CenterdetailBean with the
 * centre's details and its trial lesson. Callers check status_code before they read centerdetail.
 */
package com.zenvetia.diibear.model;

/**
 * Answer of /api/training_center/trainingcenter/{id}/detail/?student_id=: one training centre
 * and its trial lesson, status_code 1 when valid.
 */
public class OffLineClass {

    private int status_code;
    /**
     * Stays null when the reply has no centerdetail key, so check it before use.
     */
    private CenterdetailBean centerdetail;

    public int getStatus_code() {
        return status_code;
    }

    public CenterdetailBean getCenterdetail() {
        return centerdetail;
    }

    /**
     * singup_info, when not empty, is the text of a QR code the guardian scans to sign up.
     */
    public static class CenterdetailBean {
        private String name;
        private String image_url;
        private String introduce;
        private String address;
        private String phone;
        /**
         * Coordinates arrive as text and must be parsed to numbers before any map or distance use.
         */
        private String latitude;
        private String longitude;
        /**
         * An empty or null value means no sign-up code is shown.
         */
        private String singup_info;
        private String lesson_name;
        private String for_child;
        private String lesson_time;
        private String remarks;
        /**
         * A whole number, so the price has no fractional part.
         */
        private int price;

        public String getName() {
            return name;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getSingup_info() {
            return singup_info;
        }

        public String getLesson_name() {
            return lesson_name;
        }

        public String getFor_child() {
            return for_child;
        }

        public String getLesson_time() {
            return lesson_time;
        }

        public String getRemarks() {
            return remarks;
        }

        public int getPrice() {
            return price;
        }
    }
}
