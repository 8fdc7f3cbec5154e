/*
 * Carries the fields of one push notification, all as nullable Strings, and makes them Parcelable
 * so an instance can travel between Android components inside an Intent or Bundle. writeToParcel
 * writes the thirteen fields in one fixed order, and the protected Parcel constructor reads them
 * back in exactly that order. CREATOR is how a Parcel reaches that constructor. The getters and
 * setters only store and return values.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PushModel implements Parcelable {

    /**
     * Every field is a String, ids such as student_id, batch_id and resource_id included, so any
     * numeric use needs parsing by the caller.
     */
    private String identify_id;
    private String notifcation_type;
    private String student;
    private String content;
    private String title;
    private String fr;
    private String student_id;
    private String group_info;
    private String group_title;
    private String assignment;
    private String klass_schedule;
    private String batch_id;
    private String resource_id;

    /**
     * Leaves all thirteen fields null, and the setters then fill them one by one.
     */
    public PushModel() {
    }

    public String getAssignment() {
        return assignment;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public String getContent() {
        return content;
    }

    public String getFr() {
        return fr;
    }

    public String getGroup_info() {
        return group_info;
    }

    public String getGroup_title() {
        return group_title;
    }

    public String getIdentify_id() {
        return identify_id;
    }

    public String getKlass_schedule() {
        return klass_schedule;
    }

    public String getNotifcation_type() {
        return notifcation_type;
    }

    public String getResource_id() {
        return resource_id;
    }

    public String getStudent() {
        return student;
    }

    public String getStudent_id() {
        return student_id;
    }

    public String getTitle() {
        return title;
    }

    public void setAssignment(String assignment) {
        this.assignment = assignment;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public void setGroup_info(String group_info) {
        this.group_info = group_info;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public void setIdentify_id(String identify_id) {
        this.identify_id = identify_id;
    }

    public void setKlass_schedule(String klass_schedule) {
        this.klass_schedule = klass_schedule;
    }

    public void setNotifcation_type(String notifcation_type) {
        this.notifcation_type = notifcation_type;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identify_id);
        dest.writeString(this.notifcation_type);
        dest.writeString(this.student);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.fr);
        dest.writeString(this.student_id);
        dest.writeString(this.group_info);
        dest.writeString(this.group_title);
        dest.writeString(this.assignment);
        dest.writeString(this.klass_schedule);
        dest.writeString(this.batch_id);
        dest.writeString(this.resource_id);
    }

    /**
     * Protected, so outside code normally rebuilds instances through CREATOR rather than calling
     * this with a Parcel.
     */
    protected PushModel(Parcel in) {
        this.identify_id = in.readString();
        this.notifcation_type = in.readString();
        this.student = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.fr = in.readString();
        this.student_id = in.readString();
        this.group_info = in.readString();
        this.group_title = in.readString();
        this.assignment = in.readString();
        this.klass_schedule = in.readString();
        this.batch_id = in.readString();
        this.resource_id = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling, so the name
     * and modifiers must stay.
     */
    public static final Parcelable.Creator<PushModel> CREATOR = new Parcelable.Creator<PushModel>() {
        @Override
        public PushModel createFromParcel(Parcel source) {
            return new PushModel(source);
        }

        @Override
        public PushModel[] newArray(int size) {
            // Returns an array of the given size filled with nulls; a Parcel uses it when reading
            // an array of PushModel.
            return new PushModel[size];
        }
    };
}
