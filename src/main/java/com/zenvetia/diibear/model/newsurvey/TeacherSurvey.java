/*
 * Holds a survey summary that both Gson and Android's Parcel can carry. @SerializedName links
 * several snake_case keys to camelCase fields, while the other fields use their own names as keys.
 * writeToParcel and the protected Parcel constructor must handle the same fields in the same order
 * and with the same types, and Android rebuilds instances through the static CREATOR. Attachments
 * travel as a nested list of AttachmentsBean, which follows the same parcel pattern for its three
 * fields.
 */
package com.zenvetia.diibear.model.newsurvey;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TeacherSurvey implements Parcelable {
    private String description;
    /**
     * Only annotated fields are renamed; fields such as due_date and is_mandatory use their field
     * names as keys.
     */
    @SerializedName("publish_date")
    private String publishDate;
    private int timestamp;
    @SerializedName("author_name")
    private String authorName;
    @SerializedName("is_filled")
    private boolean filled;
    private String due_date;
    private int id;
    @SerializedName("author_url")
    private String authorUrl;
    private String title;
    /**
     * Its getter is named is_mandatory() rather than following the isX pattern that the other
     * boolean accessors use.
     */
    private boolean is_mandatory;
    private boolean expire;
    private ArrayList<AttachmentsBean> attachments;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this
     * explicit one keeps new TeacherSurvey() available.
     */
    public TeacherSurvey() {

    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String author_name) {
        this.authorName = author_name;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String author_url) {
        this.authorUrl = author_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean is_mandatory() {
        return is_mandatory;
    }

    public void setIs_mandatory(boolean is_mandatory) {
        this.is_mandatory = is_mandatory;
    }

    public ArrayList<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all twelve fields; this order must match the constructor below field by field, or
        // each value read back lands in the wrong field.
        dest.writeString(this.authorName);
        dest.writeString(this.authorUrl);
        dest.writeString(this.description);
        dest.writeInt(this.id);
        // Booleans travel as a byte, 1 or 0, and are read back as true for any nonzero byte.
        dest.writeByte(this.filled ? (byte) 1 : (byte) 0);
        dest.writeString(this.publishDate);
        dest.writeInt(this.timestamp);
        dest.writeString(this.title);
        dest.writeByte(this.is_mandatory ? (byte) 1 : (byte) 0);
        dest.writeString(this.due_date);
        dest.writeByte(this.expire ? (byte) 1 : (byte) 0);
        // Each attachment is written through its own writeToParcel, which is why AttachmentsBean
        // must be Parcelable.
        dest.writeList(this.attachments);
    }

    protected TeacherSurvey(Parcel in) {
        this.authorName = in.readString();
        this.authorUrl = in.readString();
        this.description = in.readString();
        this.id = in.readInt();
        this.filled = in.readByte() != 0;
        this.publishDate = in.readString();
        this.timestamp = in.readInt();
        this.title = in.readString();
        this.is_mandatory = in.readByte() != 0;
        this.due_date = in.readString();
        this.expire = in.readByte() != 0;
        // Starts with a new list for readList to fill, so an unparcelled survey has a non-null
        // attachments list even when the sender's list was empty.
        this.attachments = new ArrayList<AttachmentsBean>();
        // The element class loader is passed so that readList can locate AttachmentsBean.CREATOR
        // when rebuilding each element.
        in.readList(this.attachments, AttachmentsBean.class.getClassLoader());
    }

    /**
     * Android finds this public static field by its exact name CREATOR, so renaming it breaks
     * unparcelling.
     */
    public static final Parcelable.Creator<TeacherSurvey> CREATOR = new Parcelable.Creator<TeacherSurvey>() {
        @Override
        public TeacherSurvey createFromParcel(Parcel source) {
            return new TeacherSurvey(source);
        }

        @Override
        public TeacherSurvey[] newArray(int size) {
            return new TeacherSurvey[size];
        }
    };

    /**
     * One attachment, with a url, a name and an int id that is stored under a different Java name.
     */
    public static class AttachmentsBean implements Parcelable {
        private String url;
        /**
         * The key id is stored in idX, so the getter is getIdX and not getId.
         */
        @SerializedName("id")
        private int idX;
        private String name;

        /**
         * Kept for the same reason as the outer class's no-arg constructor, since the Parcel
         * constructor would otherwise remove it.
         */
        public AttachmentsBean() {

        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIdX() {
            return idX;
        }

        public void setIdX(int idX) {
            this.idX = idX;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes url, then idX, then name; the constructor below reads them back in that same
            // order.
            dest.writeString(this.url);
            dest.writeInt(this.idX);
            dest.writeString(this.name);
        }

        protected AttachmentsBean(Parcel in) {
            this.url = in.readString();
            this.idX = in.readInt();
            this.name = in.readString();
        }

        public static final Parcelable.Creator<AttachmentsBean> CREATOR = new Parcelable.Creator<AttachmentsBean>() {
            @Override
            public AttachmentsBean createFromParcel(Parcel source) {
                return new AttachmentsBean(source);
            }

            @Override
            public AttachmentsBean[] newArray(int size) {
                return new AttachmentsBean[size];
            }
        };
    }
}
