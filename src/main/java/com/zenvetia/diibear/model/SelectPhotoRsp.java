/*
 * Models a response made of a numeric status and one photo batch. The batch carries batch-level
 * metadata and a list of uploaded photos, and each photo can point to an assessment subject and a
 * center tag. All four levels are plain getter and setter holders with no logic, no Parcelable
 * support and no default values, so every object field and list stays null until it is set. Field
 * names are snake_case without annotations, so a reflective mapper such as Gson, which Survey in
 * this package uses, binds them by exact spelling, and renaming a field breaks that binding.
 */
package com.zenvetia.diibear.model;

import java.util.List;

public class SelectPhotoRsp {

    /**
     * Kept as a raw int, and this class gives no meaning to particular values.
     */
    private int status;
    /**
     * Null until set, so callers must check it before reading any batch field.
     */
    private PhotoBatchBean photo_batch;

    public int getStatus() {
        return status;
    }

    public PhotoBatchBean getPhoto_batch() {
        // Returns the stored reference itself, so changes made through it affect this response.
        return photo_batch;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPhoto_batch(PhotoBatchBean photo_batch) {
        this.photo_batch = photo_batch;
    }

    /**
     * Batch metadata plus its photos. Most counters and flags are ints, but comments_count is a
     * String, so callers must parse it before doing arithmetic with it.
     */
    public static class PhotoBatchBean {

        private String approved_date;
        private String avatar;
        private String back_date;
        private int batch_id;
        /**
         * batch_number is a String kept apart from the int batch_id, and nothing here links the
         * two.
         */
        private String batch_number;
        private String comments_and_observations;
        private String comments_count;
        /**
         * Nothing here compares this expected count with the size of uploaded_photos.
         */
        private int expected_no_of_photo;
        /**
         * Kept as an int rather than a boolean, so callers compare it as a number. shared and
         * validated_by_parent work the same way.
         */
        private int is_praised;
        private String owner_name;
        private int praise_count;
        /**
         * The four publish_at fields are separate strings set independently, and nothing here
         * keeps them consistent with each other.
         */
        private String publish_at;
        private String publish_at_humanize_en;
        private String publish_at_humanize_zh;
        private String publish_at_tz;
        private int shared;
        /**
         * Stored as a 32-bit int, so it holds values only up to 2147483647.
         */
        private int timestamp;
        private int validated_by_parent;
        private int version;
        /**
         * Null until set rather than an empty list, so callers must check it before iterating.
         */
        private List<UploadedPhotosBean> uploaded_photos;

        public String getApproved_date() {
            return approved_date;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBack_date() {
            return back_date;
        }

        public int getBatch_id() {
            return batch_id;
        }

        public String getBatch_number() {
            return batch_number;
        }

        public String getComments_and_observations() {
            return comments_and_observations;
        }

        public String getComments_count() {
            return comments_count;
        }

        public int getExpected_no_of_photo() {
            return expected_no_of_photo;
        }

        public int getIs_praised() {
            return is_praised;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public String getPublish_at() {
            return publish_at;
        }

        public String getPublish_at_humanize_en() {
            return publish_at_humanize_en;
        }

        public String getPublish_at_humanize_zh() {
            return publish_at_humanize_zh;
        }

        public String getPublish_at_tz() {
            return publish_at_tz;
        }

        public int getShared() {
            return shared;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public int getValidated_by_parent() {
            return validated_by_parent;
        }

        public int getVersion() {
            return version;
        }

        public List<UploadedPhotosBean> getUploaded_photos() {
            return uploaded_photos;
        }

        public void setApproved_date(String approved_date) {
            this.approved_date = approved_date;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBack_date(String back_date) {
            this.back_date = back_date;
        }

        public void setBatch_id(int batch_id) {
            this.batch_id = batch_id;
        }

        public void setBatch_number(String batch_number) {
            this.batch_number = batch_number;
        }

        public void setComments_and_observations(String comments_and_observations) {
            this.comments_and_observations = comments_and_observations;
        }

        public void setComments_count(String comments_count) {
            this.comments_count = comments_count;
        }

        public void setExpected_no_of_photo(int expected_no_of_photo) {
            this.expected_no_of_photo = expected_no_of_photo;
        }

        public void setIs_praised(int is_praised) {
            this.is_praised = is_praised;
        }

        public void setOwner_name(String owner_name) {
            this.owner_name = owner_name;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        public void setPublish_at(String publish_at) {
            this.publish_at = publish_at;
        }

        public void setPublish_at_humanize_en(String publish_at_humanize_en) {
            this.publish_at_humanize_en = publish_at_humanize_en;
        }

        public void setPublish_at_humanize_zh(String publish_at_humanize_zh) {
            this.publish_at_humanize_zh = publish_at_humanize_zh;
        }

        public void setPublish_at_tz(String publish_at_tz) {
            this.publish_at_tz = publish_at_tz;
        }

        public void setShared(int shared) {
            this.shared = shared;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setValidated_by_parent(int validated_by_parent) {
            this.validated_by_parent = validated_by_parent;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setUploaded_photos(List<UploadedPhotosBean> uploaded_photos) {
            this.uploaded_photos = uploaded_photos;
        }

        /**
         * One uploaded photo: image and thumb strings, caption, comments, a taken date and two
         * optional nested references.
         */
        public static class UploadedPhotosBean {

            private AssessmentSubjectBean assessment_subject;
            private String caption;
            private CenterTagBean center_tag;
            private String comments;
            private int id;
            /**
             * localion and location are separate fields with their own getters and setters, and
             * setting one leaves the other unchanged.
             */
            private String localion;
            private String location;
            private String photo;
            /**
             * Kept as a raw string, with no date parsing here.
             */
            private String takendate;
            /**
             * thumb and photo are independent strings, and nothing derives one from the other.
             */
            private String thumb;

            /**
             * Null unless set, so callers must check it before reading the subject's id or name.
             */
            public AssessmentSubjectBean getAssessment_subject() {
                return assessment_subject;
            }

            public String getCaption() {
                return caption;
            }

            /**
             * Also null unless set. Check it before reading the tag's id or names.
             */
            public CenterTagBean getCenter_tag() {
                return center_tag;
            }

            public String getComments() {
                return comments;
            }

            public int getId() {
                return id;
            }

            public String getLocalion() {
                return localion;
            }

            public String getLocation() {
                return location;
            }

            public String getPhoto() {
                return photo;
            }

            public String getTakendate() {
                return takendate;
            }

            public String getThumb() {
                return thumb;
            }

            public void setAssessment_subject(AssessmentSubjectBean assessment_subject) {
                this.assessment_subject = assessment_subject;
            }

            public void setCaption(String caption) {
                this.caption = caption;
            }

            public void setCenter_tag(CenterTagBean center_tag) {
                this.center_tag = center_tag;
            }

            public void setComments(String comments) {
                this.comments = comments;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLocalion(String localion) {
                this.localion = localion;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setTakendate(String takendate) {
                this.takendate = takendate;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            /**
             * Subject reference holding only an id and a name.
             */
            public static class AssessmentSubjectBean {

                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * Tag with an id and two name strings. Choosing which name to show is left to the
             * caller.
             */
            public static class CenterTagBean {

                private int id;
                private String name_en;
                private String name_other;

                public int getId() {
                    return id;
                }

                public String getName_en() {
                    return name_en;
                }

                public String getName_other() {
                    return name_other;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName_en(String name_en) {
                    this.name_en = name_en;
                }

                public void setName_other(String name_other) {
                    this.name_other = name_other;
                }
            }
        }
    }
}
