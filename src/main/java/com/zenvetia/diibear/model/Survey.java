/*
 * Describes one survey entry: author details, text, publish data, two flags and attachments.
 * @SerializedName maps JSON keys such as is_filled onto the Java field names. As a Parcelable,
 * writeToParcel and the protected constructor handle the fields in one fixed order that differs
 * from the declaration order, and both sides must keep to it. Attachments reuse
 * TeacherSurvey.AttachmentsBean and travel as a typed list through that class's CREATOR.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenvetia.diibear.model.newsurvey.TeacherSurvey;

import java.util.ArrayList;

public class Survey implements Parcelable {

    /**
     * The JSON key differs from the field name, so renaming authorName keeps JSON mapping intact,
     * but changing the annotation value does not.
     */
    @SerializedName("author_name")
    private String authorName;
    private String description;
    private int id;
    @SerializedName("is_filled")
    private boolean filled;
    @SerializedName("publish_date")
    private String publishDate;
    private int timestamp;
    private String title;
    @SerializedName("author_url")
    private String authorUrl;
    @SerializedName("author_nickname")
    private String author_nickname;
    /**
     * Has no annotation, so the JSON key is the field name itself. Its getter is named
     * is_mandatory().
     */
    private boolean is_mandatory;
    private ArrayList<TeacherSurvey.AttachmentsBean> attachments;

    public ArrayList<TeacherSurvey.AttachmentsBean> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<TeacherSurvey.AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    public boolean is_mandatory() {
        return is_mandatory;
    }

    public void setIs_mandatory(boolean is_mandatory) {
        this.is_mandatory = is_mandatory;
    }

    public String getAuthor_nickname() {
        return author_nickname;
    }

    public void setAuthor_nickname(String author_nickname) {
        this.author_nickname = author_nickname;
    }

    /**
     * Leaves every field at its default: null strings, zero ints, false flags and null
     * attachments.
     */
    public Survey(){}

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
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
        dest.writeString(this.authorName);
        // author_nickname is written second, right after authorName, even though it is declared
        // later, and the constructor reads it at the same position.
        dest.writeString(this.author_nickname);
        dest.writeString(this.authorUrl);
        dest.writeString(this.description);
        dest.writeInt(this.id);
        // A boolean is stored as one byte: true writes 1 and false writes 0, and the reader treats
        // any nonzero byte as true.
        dest.writeByte(this.filled ? (byte) 1 : (byte) 0);
        dest.writeString(this.publishDate);
        dest.writeInt(this.timestamp);
        dest.writeString(this.title);
        dest.writeByte(this.is_mandatory ? (byte) 1 : (byte) 0);
        // writeTypedList writes each attachment without its class name, so the reader must supply
        // the type by passing AttachmentsBean.CREATOR.
        dest.writeTypedList(this.attachments);
    }

    protected Survey(Parcel in) {
        this.authorName = in.readString();
        this.author_nickname = in.readString();
        this.authorUrl = in.readString();
        this.description = in.readString();
        this.id = in.readInt();
        this.filled = in.readByte() != 0;
        this.publishDate = in.readString();
        this.timestamp = in.readInt();
        this.title = in.readString();
        this.is_mandatory = in.readByte() != 0;
        // Rebuilds the list with the element CREATOR that matches writeTypedList above, and a list
        // written as null comes back as null.
        this.attachments = in.createTypedArrayList(TeacherSurvey.AttachmentsBean.CREATOR);
    }

    public static final Parcelable.Creator<Survey> CREATOR = new Parcelable.Creator<Survey>() {
        @Override
        public Survey createFromParcel(Parcel source) {
            return new Survey(source);
        }

        @Override
        public Survey[] newArray(int size) {
            return new Survey[size];
        }
    };
}
