/*
 * Holds a record (id, avatar URL, name, gender, phone, ic, relationship, status and deny_reason)
 * plus a list of attachments, and lets Android carry the whole record through a Parcel. Both this
 * class and its nested AttachmentsBean write their fields in a fixed order in writeToParcel. Each
 * reads them back in the same order in a protected Parcel constructor that its CREATOR calls.
 * Attachments travel as a Parcel list, so each AttachmentsBean is rebuilt through its own CREATOR
 * when the outer object is read.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InviteReceive implements Parcelable {
    private int id;
    private String avatar_thumbnail_url;
    private String name;
    private int gender;
    private String phone;
    private String ic;
    private String relationship;
    /**
     * status is a bare int and deny_reason a free String; nothing here ties one to the other, so
     * deny_reason may be set or null whatever status holds.
     */
    private int status;
    private String deny_reason;
    private List<AttachmentsBean> attachments;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up here and in the next
     * writeToParcel.
     */
    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public String getAvatar_thumbnail_url() {
        return avatar_thumbnail_url;
    }

    public String getDeny_reason() {
        return deny_reason;
    }

    public int getGender() {
        return gender;
    }

    public String getIc() {
        return ic;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRelationship() {
        return relationship;
    }

    public int getStatus() {
        return status;
    }

    public void setAttachments(List<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    public void setAvatar_thumbnail_url(String avatar_thumbnail_url) {
        this.avatar_thumbnail_url = avatar_thumbnail_url;
    }

    public void setDeny_reason(String deny_reason) {
        this.deny_reason = deny_reason;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public static class AttachmentsBean implements Parcelable {

        private String file_name;
        private String file_url;
        /**
         * SerializedName makes Gson read and write this field under the JSON key "id" instead of
         * idX; the Parcel methods ignore the annotation and rely only on field order.
         */
        @SerializedName("id")
        private int idX;

        public String getFile_name() {
            return file_name;
        }

        public String getFile_url() {
            return file_url;
        }

        public int getIdX() {
            return idX;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public void setIdX(int idX) {
            this.idX = idX;
        }

        public AttachmentsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as file_name, file_url, idX; the constructor below must read in exactly this
            // order, since the Parcel holds values and no names.
            dest.writeString(this.file_name);
            dest.writeString(this.file_url);
            dest.writeInt(this.idX);
        }

        protected AttachmentsBean(Parcel in) {
            this.file_name = in.readString();
            this.file_url = in.readString();
            this.idX = in.readInt();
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

    /**
     * Builds an empty record: every int is 0, and every String and the attachments list are null.
     */
    public InviteReceive() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, avatar_thumbnail_url, name, gender, phone, ic, relationship, status,
        // deny_reason, attachments must match the constructor's reads one to one; adding a field
        // on only one side shifts every later read, for example a String read where an int was
        // written.
        dest.writeInt(this.id);
        dest.writeString(this.avatar_thumbnail_url);
        dest.writeString(this.name);
        dest.writeInt(this.gender);
        dest.writeString(this.phone);
        dest.writeString(this.ic);
        dest.writeString(this.relationship);
        dest.writeInt(this.status);
        dest.writeString(this.deny_reason);
        // writeList stores each attachment as a tagged value that carries its Parcelable class
        // name, so the reader can locate the right CREATOR; a null list is written as a length of
        // -1.
        dest.writeList(this.attachments);
    }

    protected InviteReceive(Parcel in) {
        this.id = in.readInt();
        this.avatar_thumbnail_url = in.readString();
        this.name = in.readString();
        this.gender = in.readInt();
        this.phone = in.readString();
        this.ic = in.readString();
        this.relationship = in.readString();
        this.status = in.readInt();
        this.deny_reason = in.readString();
        // The list is created first because readList appends into the list it is given; when
        // attachments was null at write time, the -1 length makes readList add nothing, so the
        // rebuilt object holds an empty list instead of null.
        this.attachments = new ArrayList<AttachmentsBean>();
        // The class loader lets readList resolve the class name written for each element to
        // AttachmentsBean and call its CREATOR.
        in.readList(this.attachments, AttachmentsBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<InviteReceive> CREATOR = new Parcelable.Creator<InviteReceive>() {
        @Override
        public InviteReceive createFromParcel(Parcel source) {
            return new InviteReceive(source);
        }

        @Override
        public InviteReceive[] newArray(int size) {
            return new InviteReceive[size];
        }
    };
}
