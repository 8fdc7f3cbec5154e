package com.zenvetia.diibear.model;

/**
 * Response of /api/guardians/student/?kind=&id=: the details of one child shown on the child detail
 * screen of the pick-up records. The snake_case field names match the keys of the payload.
 */
public class ChildDetailBean {
    /**
     * Stays null when the payload has no data key, so getData() may return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Values are kept as sent: date_of_birth is a string and is not parsed here.
     */
    public static class DataBean {
        private String klass_name;
        private String fullname;
        /**
         * 0 is male, any other value female.
         */
        private int gender;
        private String date_of_birth;
        private String ic;
        private String avatar_thumbnail_url;

        public String getKlass_name() {
            return klass_name;
        }

        public String getFullname() {
            return fullname;
        }

        public int getGender() {
            return gender;
        }

        public String getDate_of_birth() {
            return date_of_birth;
        }

        public String getIc() {
            return ic;
        }

        public String getAvatar_thumbnail_url() {
            return avatar_thumbnail_url;
        }
    }
}
