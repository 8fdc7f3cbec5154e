/*
 * Holds one medication request detail as plain mutable data. An outer wrapper keeps a status and
 * an edit-permission value around one DataDictBean. That bean carries the request fields, a list
 * of request images and a list of administration records, and each record has its own image list.
 * Every method only reads or writes one field, so nothing checks ranges, links counts or keeps the
 * nested lists in step. Each list and string stays null and each number stays zero until a setter
 * supplies it, so callers walking from getData_dict() down to the lists must null-check every
 * level.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class MedicationDetail {
    /**
     * The class gives no meaning to status values; it returns whatever was stored, and a fresh
     * instance reports 0.
     */
    private int status;
    /**
     * Null until setData_dict is called, so chaining getData_dict().getMedicine_name() on a fresh
     * instance throws NullPointerException.
     */
    private DataDictBean data_dict;

    public DataDictBean getData_dict() {
        return data_dict;
    }

    /**
     * An int rather than a boolean, so callers decide which values grant permission; an instance
     * that was never given a value reports 0.
     */
    public int getHas_edit_permission() {
        return has_edit_permission;
    }

    /**
     * Java resolves instance fields regardless of where they are declared, so placing this field
     * after its getter has no effect on behaviour.
     */
    private int has_edit_permission;

    public int getStatus() {
        return status;
    }

    public void setData_dict(DataDictBean data_dict) {
        this.data_dict = data_dict;
    }

    public void setHas_edit_permission(int has_edit_permission) {
        this.has_edit_permission = has_edit_permission;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested, so an instance can exist without an outer MedicationDetail; the outer object
     * holds it only by reference through data_dict.
     */
    public static class DataDictBean {
        /**
         * Each field below is returned exactly as stored; no accessor trims, parses or defaults a
         * value.
         */
        private String signature;
        private String request_time;
        private int is_overdue;
        private int photobatch;
        private String medication_batch_date;
        private int measure_type;
        private int medicine_type;
        /**
         * dosage is a double kept beside the string web_dosage; setting one never updates the
         * other, so a caller that changes dosage must also set web_dosage if that string is read.
         */
        private double dosage;
        private String medicine_name;
        private String klass_name;
        private String child_name;
        private String child_avatar;
        private String parent_name;
        private String parent_note;
        /**
         * Each web_ string stands beside a raw field (web_request_time beside request_time,
         * web_medicine_type beside the int medicine_type), and no code here derives one from the
         * other.
         */
        private String web_dosage;
        private String web_request_time;
        private String web_medicine_type;
        /**
         * complete_times and total_times are stored separately; nothing keeps complete_times at or
         * below total_times, so a reading such as 2 of 3 is only as consistent as the values set.
         */
        private int complete_times;
        /**
         * Despite the name this is a list of strings, and it is null until setTime_json is called,
         * so check it before iterating.
         */
        private List<String> time_json;

        public String getWeb_dosage() {
            return web_dosage;
        }

        public String getWeb_request_time() {
            return web_request_time;
        }

        public String getWeb_medicine_type() {
            return web_medicine_type;
        }

        public int getComplete_times() {
            return complete_times;
        }

        public List<String> getTime_json() {
            return time_json;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made through the returned
         * list are visible to every holder of this bean.
         */
        public List<RequestImageListBean> getRequest_image_list() {
            return request_image_list;
        }

        public int getMedication_request_id() {
            return medication_request_id;
        }

        public int getRemaining_medicine_disposal() {
            return remaining_medicine_disposal;
        }

        /**
         * request_image_list and record_list are never initialized here, so a missing list reads
         * as null while an empty one reads as size 0; callers must handle both.
         */
        private List<RequestImageListBean> request_image_list;
        private int medication_request_id;
        /**
         * An int that defaults to 0, which cannot be told apart from an explicit 0.
         */
        private int remaining_medicine_disposal;

        private List<RecordListBean> record_list;

        public int getTotal_times() {
            return total_times;
        }

        /**
         * Not derived from record_list; a total of 3 with two records in record_list is accepted
         * as stored.
         */
        private int total_times;

        public String getSignature() {
            return signature;
        }

        public String getRequest_time() {
            return request_time;
        }

        public int getIs_overdue() {
            return is_overdue;
        }

        /**
         * photobatch is an int here, while MedicineModel stores it as a long, so values moved
         * between the two need a range check.
         */
        public int getPhotobatch() {
            return photobatch;
        }

        public String getMedication_batch_date() {
            return medication_batch_date;
        }

        public int getMeasure_type() {
            return measure_type;
        }

        public int getMedicine_type() {
            return medicine_type;
        }

        public double getDosage() {
            return dosage;
        }

        public String getMedicine_name() {
            return medicine_name;
        }

        public String getKlass_name() {
            return klass_name;
        }

        public String getChild_name() {
            return child_name;
        }

        public String getChild_avatar() {
            return child_avatar;
        }

        public String getParent_name() {
            return parent_name;
        }

        public String getParent_note() {
            return parent_note;
        }

        public List<RecordListBean> getRecord_list() {
            return record_list;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }

        public void setIs_overdue(int is_overdue) {
            this.is_overdue = is_overdue;
        }

        public void setPhotobatch(int photobatch) {
            this.photobatch = photobatch;
        }

        public void setMedication_batch_date(String medication_batch_date) {
            this.medication_batch_date = medication_batch_date;
        }

        public void setMeasure_type(int measure_type) {
            this.measure_type = measure_type;
        }

        public void setMedicine_type(int medicine_type) {
            this.medicine_type = medicine_type;
        }

        public void setDosage(double dosage) {
            this.dosage = dosage;
        }

        public void setMedicine_name(String medicine_name) {
            this.medicine_name = medicine_name;
        }

        public void setKlass_name(String klass_name) {
            this.klass_name = klass_name;
        }

        public void setChild_name(String child_name) {
            this.child_name = child_name;
        }

        public void setChild_avatar(String child_avatar) {
            this.child_avatar = child_avatar;
        }

        public void setParent_name(String parent_name) {
            this.parent_name = parent_name;
        }

        public void setParent_note(String parent_note) {
            this.parent_note = parent_note;
        }

        public void setWeb_dosage(String web_dosage) {
            this.web_dosage = web_dosage;
        }

        public void setWeb_request_time(String web_request_time) {
            this.web_request_time = web_request_time;
        }

        public void setWeb_medicine_type(String web_medicine_type) {
            this.web_medicine_type = web_medicine_type;
        }

        public void setComplete_times(int complete_times) {
            this.complete_times = complete_times;
        }

        public void setTime_json(List<String> time_json) {
            this.time_json = time_json;
        }

        public void setRequest_image_list(List<RequestImageListBean> request_image_list) {
            this.request_image_list = request_image_list;
        }

        public void setMedication_request_id(int medication_request_id) {
            this.medication_request_id = medication_request_id;
        }

        public void setRemaining_medicine_disposal(int remaining_medicine_disposal) {
            this.remaining_medicine_disposal = remaining_medicine_disposal;
        }

        public void setRecord_list(List<RecordListBean> record_list) {
            this.record_list = record_list;
        }

        public void setTotal_times(int total_times) {
            this.total_times = total_times;
        }

        /**
         * Same three fields as RecordImageListBean but a separate type, so a
         * List<RequestImageListBean> cannot be passed where a list of record images is expected;
         * code handling both must convert or be written twice.
         */
        public static class RequestImageListBean {
            private int image_id;
            /**
             * image_url and web_image_url are independent strings; setting one leaves the other
             * unchanged.
             */
            private String image_url;
            private String web_image_url;

            public void setImage_id(int image_id) {
                this.image_id = image_id;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public void setWeb_image_url(String web_image_url) {
                this.web_image_url = web_image_url;
            }

            public int getImage_id() {
                return image_id;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getWeb_image_url() {
                return web_image_url;
            }
        }

        /**
         * One entry of record_list; its photobatch is separate from the enclosing DataDictBean
         * photobatch and nothing checks that the two match.
         */
        public static class RecordListBean {

            private int verified_medication_record_id;
            /**
             * Kept beside verified_medication_record_id with no link between them; a record can
             * hold an id of 0 with a non-null string or the reverse.
             */
            private String verified_medication_record;
            private int photobatch;
            private int medication_record_id;
            private String administered_teacher_avatar;
            private String teacher_note;
            /**
             * record_time, web_record_date and web_record_time are three unrelated strings;
             * changing record_time does not refresh the other two.
             */
            private String record_time;
            private String administered_teacher;
            private String web_record_date;
            private String web_record_time;

            public String getWeb_record_date() {
                return web_record_date;
            }

            public void setWeb_record_date(String web_record_date) {
                this.web_record_date = web_record_date;
            }

            public String getWeb_record_time() {
                return web_record_time;
            }

            public void setWeb_record_time(String web_record_time) {
                this.web_record_time = web_record_time;
            }

            public int getAdministered_teacher_id() {
                return administered_teacher_id;
            }

            public void setAdministered_teacher_id(int administered_teacher_id) {
                this.administered_teacher_id = administered_teacher_id;
            }

            /**
             * Defaults to 0 when never set, the same value as an explicit zero id.
             */
            private int administered_teacher_id;

            public List<RecordImageListBean> getRecord_image_list() {
                return record_image_list;
            }

            public void setRecord_image_list(List<RecordImageListBean> record_image_list) {
                this.record_image_list = record_image_list;
            }

            /**
             * Null until setRecord_image_list is called, so an entry without images may report
             * null rather than an empty list.
             */
            private List<RecordImageListBean> record_image_list;

            public int getVerified_medication_record_id() {
                return verified_medication_record_id;
            }

            public void setVerified_medication_record_id(int verified_medication_record_id) {
                this.verified_medication_record_id = verified_medication_record_id;
            }

            public String getVerified_medication_record() {
                return verified_medication_record;
            }

            public void setVerified_medication_record(String verified_medication_record) {
                this.verified_medication_record = verified_medication_record;
            }

            public int getPhotobatch() {
                return photobatch;
            }

            public void setPhotobatch(int photobatch) {
                this.photobatch = photobatch;
            }

            public int getMedication_record_id() {
                return medication_record_id;
            }

            public void setMedication_record_id(int medication_record_id) {
                this.medication_record_id = medication_record_id;
            }

            public String getAdministered_teacher_avatar() {
                return administered_teacher_avatar;
            }

            public void setAdministered_teacher_avatar(String administered_teacher_avatar) {
                this.administered_teacher_avatar = administered_teacher_avatar;
            }

            public String getTeacher_note() {
                return teacher_note;
            }

            public void setTeacher_note(String teacher_note) {
                this.teacher_note = teacher_note;
            }

            public String getRecord_time() {
                return record_time;
            }

            public void setRecord_time(String record_time) {
                this.record_time = record_time;
            }

            public String getAdministered_teacher() {
                return administered_teacher;
            }

            public void setAdministered_teacher(String administered_teacher) {
                this.administered_teacher = administered_teacher;
            }

            /**
             * Static nested inside RecordListBean, so it can be built without an enclosing record
             * and holds no reference back to it.
             */
            public static class RecordImageListBean {
                private int image_id;
                private String image_url;
                private String web_image_url;

                public void setImage_id(int image_id) {
                    this.image_id = image_id;
                }

                public void setImage_url(String image_url) {
                    this.image_url = image_url;
                }

                public void setWeb_image_url(String web_image_url) {
                    this.web_image_url = web_image_url;
                }

                public int getImage_id() {
                    return image_id;
                }

                public String getImage_url() {
                    return image_url;
                }

                public String getWeb_image_url() {
                    return web_image_url;
                }
            }
        }
    }
}
