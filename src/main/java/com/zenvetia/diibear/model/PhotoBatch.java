package com.zenvetia.diibear.model;

import java.util.List;

public class PhotoBatch {

    private AssessmentSubjectBean assessment_subject;
    /**
     * Typed as Object, so whatever value is stored comes back unconverted and callers must check
     * its type themselves.
     */
    private Object avatar;
    private String batch_number;
    private int center;
    private CenterTagBean center_tag;
    private int created_by;
    private String created_time;
    private int expected_no_of_photo;
    private int id;
    private String owned_by;
    /**
     * Reached through isShared() instead of a getter named getShared().
     */
    private boolean shared;
    private int version;
    /**
     * This list and the two below are typed List<?>, so their element types are unknown here.
     * Elements can be read as Object, but nothing except null can be added through these
     * references.
     */
    private List<?> comments;
    private List<?> uploaded_photos;
    private List<?> validated_students;

    public AssessmentSubjectBean getAssessment_subject() {
        return assessment_subject;
    }

    public Object getAvatar() {
        return avatar;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public int getCenter() {
        return center;
    }

    public CenterTagBean getCenter_tag() {
        return center_tag;
    }

    public int getCreated_by() {
        return created_by;
    }

    public String getCreated_time() {
        return created_time;
    }

    public int getExpected_no_of_photo() {
        return expected_no_of_photo;
    }

    public int getId() {
        return id;
    }

    public String getOwned_by() {
        return owned_by;
    }

    public int getVersion() {
        return version;
    }

    public boolean isShared() {
        return shared;
    }

    public List<?> getComments() {
        return comments;
    }

    public List<?> getUploaded_photos() {
        return uploaded_photos;
    }

    public List<?> getValidated_students() {
        return validated_students;
    }

    public void setAssessment_subject(AssessmentSubjectBean assessment_subject) {
        this.assessment_subject = assessment_subject;
    }

    public void setAvatar(Object avatar) {
        this.avatar = avatar;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public void setCenter(int center) {
        this.center = center;
    }

    public void setCenter_tag(CenterTagBean center_tag) {
        this.center_tag = center_tag;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setExpected_no_of_photo(int expected_no_of_photo) {
        this.expected_no_of_photo = expected_no_of_photo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOwned_by(String owned_by) {
        this.owned_by = owned_by;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setComments(List<?> comments) {
        this.comments = comments;
    }

    public void setUploaded_photos(List<?> uploaded_photos) {
        this.uploaded_photos = uploaded_photos;
    }

    public void setValidated_students(List<?> validated_students) {
        this.validated_students = validated_students;
    }

    /**
     * This class and CenterTagBean below declare no fields, so an instance carries no data beyond
     * the fact that it exists.
     */
    public static class AssessmentSubjectBean {
    }

    public static class CenterTagBean {
    }
}
