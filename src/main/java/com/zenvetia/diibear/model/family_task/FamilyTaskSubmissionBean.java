/*
 * Holds one submission to a task: its id, task number, title, creator, student and timestamps,
 * plus lists of its media, likes and comments. Each like and each comment carries its own int
 * submission, which nothing here checks against this object's id. Getters and setters pass field
 * values straight through, lists included by reference.
 */
package com.zenvetia.diibear.model.family_task;

import java.util.List;

public class FamilyTaskSubmissionBean {

    private int id;
    /**
     * like_submission and can_delete are ints whose meaning is left to callers; nothing here
     * derives either one from the likes list or from created_by.
     */
    private int like_submission;
    private int can_delete;
    private FamilyListCreatedByBean created_by;
    private String created_time;
    private String last_update_time;
    /**
     * An int rather than a task object, so the submission links to its task only by number.
     */
    private int task;
    private String title;
    private FamilyTaskStudentBean student;
    private List<FamilyTaskMediasBean> medias;
    /**
     * likes and comments stay null until set, so check them before iterating; a null list and an
     * empty list are different states here.
     */
    private List<FamilyTaskLikesBean> likes;
    private List<FamilyTaskCommentsBean> comments;

    public int getCan_delete() {
        return can_delete;
    }

    public List<FamilyTaskCommentsBean> getComments() {
        return comments;
    }

    public FamilyListCreatedByBean getCreated_by() {
        return created_by;
    }

    public String getCreated_time() {
        return created_time;
    }

    public int getId() {
        return id;
    }

    public String getLast_update_time() {
        return last_update_time;
    }

    public int getLike_submission() {
        return like_submission;
    }

    public List<FamilyTaskLikesBean> getLikes() {
        return likes;
    }

    public List<FamilyTaskMediasBean> getMedias() {
        return medias;
    }

    public FamilyTaskStudentBean getStudent() {
        return student;
    }

    public int getTask() {
        return task;
    }

    public String getTitle() {
        return title;
    }

    public void setCan_delete(int can_delete) {
        this.can_delete = can_delete;
    }

    public void setComments(List<FamilyTaskCommentsBean> comments) {
        this.comments = comments;
    }

    public void setCreated_by(FamilyListCreatedByBean created_by) {
        this.created_by = created_by;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLast_update_time(String last_update_time) {
        this.last_update_time = last_update_time;
    }

    public void setLike_submission(int like_submission) {
        this.like_submission = like_submission;
    }

    public void setLikes(List<FamilyTaskLikesBean> likes) {
        this.likes = likes;
    }

    public void setMedias(List<FamilyTaskMediasBean> medias) {
        this.medias = medias;
    }

    public void setStudent(FamilyTaskStudentBean student) {
        this.student = student;
    }

    public void setTask(int task) {
        this.task = task;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
