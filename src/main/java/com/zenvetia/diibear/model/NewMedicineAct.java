/*
 * Holds an int status with a list of DataBean records, each carrying teacher fields, time fields,
 * ids, a note and a list of image entries. The classes only store values: nothing here reads
 * status, sorts the list or links records to each other. Unlike MonentItem, none of these classes
 * implements Serializable.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class NewMedicineAct {

    private int status;
    /**
     * data is null until setData is called, so callers must tell an absent list apart from an
     * empty one.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Field names and types match MonentItem's fields of the same name, except
         * administered_teacher_nickname and record_image_list, which MonentItem lacks. Copying one
         * into the other is left to callers, field by field.
         */
        private String administered_teacher;
        private String administered_teacher_avatar;
        private int administered_teacher_id;
        private String administered_teacher_nickname;
        private int medication_request_id;
        private int photobatch;
        private String record_time;
        private String teacher_note;
        /**
         * timestamp is a long held apart from the record_time string, and neither is derived from
         * the other here.
         */
        private long timestamp;
        private String verified_medication_record;
        /**
         * This int id is kept beside the verified_medication_record string, and setting one leaves
         * the other unchanged.
         */
        private int verified_medication_record_id;
        /**
         * Null until set. getRecord_image_list returns the stored list itself, so changes made
         * through it affect this record.
         */
        private List<RecordImageListBean> record_image_list;

        public String getAdministered_teacher() {
            return administered_teacher;
        }

        public String getAdministered_teacher_avatar() {
            return administered_teacher_avatar;
        }

        public int getAdministered_teacher_id() {
            return administered_teacher_id;
        }

        public String getAdministered_teacher_nickname() {
            return administered_teacher_nickname;
        }

        public int getMedication_request_id() {
            return medication_request_id;
        }

        public int getPhotobatch() {
            return photobatch;
        }

        public String getRecord_time() {
            return record_time;
        }

        public String getTeacher_note() {
            return teacher_note;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getVerified_medication_record() {
            return verified_medication_record;
        }

        public int getVerified_medication_record_id() {
            return verified_medication_record_id;
        }

        public List<RecordImageListBean> getRecord_image_list() {
            return record_image_list;
        }

        public void setAdministered_teacher(String administered_teacher) {
            this.administered_teacher = administered_teacher;
        }

        public void setAdministered_teacher_avatar(String administered_teacher_avatar) {
            this.administered_teacher_avatar = administered_teacher_avatar;
        }

        public void setAdministered_teacher_id(int administered_teacher_id) {
            this.administered_teacher_id = administered_teacher_id;
        }

        public void setAdministered_teacher_nickname(String administered_teacher_nickname) {
            this.administered_teacher_nickname = administered_teacher_nickname;
        }

        public void setMedication_request_id(int medication_request_id) {
            this.medication_request_id = medication_request_id;
        }

        public void setPhotobatch(int photobatch) {
            this.photobatch = photobatch;
        }

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }

        public void setTeacher_note(String teacher_note) {
            this.teacher_note = teacher_note;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setVerified_medication_record(String verified_medication_record) {
            this.verified_medication_record = verified_medication_record;
        }

        public void setVerified_medication_record_id(int verified_medication_record_id) {
            this.verified_medication_record_id = verified_medication_record_id;
        }

        public void setRecord_image_list(List<RecordImageListBean> record_image_list) {
            this.record_image_list = record_image_list;
        }

        /**
         * One image entry: an int image_id with image_url and web_image_url held as separate
         * strings. Neither URL is built from the other or from the id, so each must be set on its
         * own.
         */
        public static class RecordImageListBean {

            private int image_id;
            private String image_url;
            private String web_image_url;

            public int getImage_id() {
                return image_id;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getWeb_image_url() {
                return web_image_url;
            }

            public void setImage_id(int image_id) {
                this.image_id = image_id;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public void setWeb_image_url(String web_image_url) {
                this.web_image_url = web_image_url;
            }
        }
    }
}
