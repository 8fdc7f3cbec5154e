/*
 * Holds one feed item as a flat set of fields covering every feed kind at once; fields a kind does
 * not set stay null, zero or false. Most fields have a plain getter and setter with no checks and
 * no copying. With no declared constructor, an item is built empty and then filled field by field
 * through the setters. Because the item is Serializable, every value it carries must be
 * serializable when the item is written, including the nested lists and their elements.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One item of the home / course feed: a moment, happening, announcement, portfolio, weekly
 * update, payment or attendance record, filled by the fragments and DAOManager from the records
 * they load. Passed between screens with putSerializable.
 */
public class Common implements Serializable {

    /**
     * Fixed stream version. Adding or removing fields still lets older serialized items be read:
     * new fields come back as null, zero or false. Changing a field's type can make reading fail
     * with an exception.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * Feed kind the adapters switch on: "moment", "happenings", "announcement", "portfolio",
     * "weeklyupdate", "payment", "attendance" ...
     */
    private String type;
    private String typeId;
    private String title;
    private String content;
    private String desc;
    private String dateTime;
    /**
     * Kept apart from dateTime; neither setter updates the other, so a caller that needs both sets
     * both.
     */
    private long timestamp;
    private String submitBy;
    private String submitByUrl;
    private String firstUrl;
    /**
     * String arrays are serializable, so the image URLs travel with the item.
     */
    private String[] imageUrls;
    /**
     * Holds an ArrayList, which is Serializable, of AnnAttachment, which is also Serializable, so
     * attachments survive putSerializable along with the item.
     */
    private ArrayList<AnnAttachment> attachments;
    private String h5_url;
    private String center_logo;
    private String text;
    private int kind;
    /**
     * read_ornot and read are independent fields: setRead leaves read_ornot unchanged, and
     * setRead_ornot leaves read unchanged.
     */
    private int read_ornot;
    private boolean read;
    private String pdf;
    private String signature;
    private boolean need_signature;
    private boolean isview;
    private String term;
    private String year;
    private String week;
    private String comAndObse;
    private String student_description;
    private String humanizeEn;
    private String humanizeZh;
    /**
     * praised and the two counts are plain values; setting praised does not change praisesCount,
     * so a caller keeps them in step itself.
     */
    private boolean praised;
    private int praisesCount;
    private int commentsCount;
    /**
     * Whatever list and elements are stored here must be serializable at run time, or writing the
     * item throws NotSerializableException.
     */
    private List<MomentComment> cList;
    private List<MomentPhotos> pList;
    private List<Integer> students;
    private int batch_id;
    private String batch_number;
    private int validated_by_parent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSubmitBy() {
        return submitBy;
    }

    public void setSubmitBy(String submitBy) {
        this.submitBy = submitBy;
    }

    public String getSubmitByUrl() {
        return submitByUrl;
    }

    public void setSubmitByUrl(String submitByUrl) {
        this.submitByUrl = submitByUrl;
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public void setFirstUrl(String firstUrl) {
        this.firstUrl = firstUrl;
    }

    /**
     * Returns the stored array itself, so changes made through it show in this item.
     */
    public String[] getImageUrls() {
        return imageUrls;
    }

    /**
     * Stores the given array as is; later changes the caller makes to that array change this item
     * too.
     */
    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Returns the stored list itself; adding to it or removing from it changes this item's
     * attachments.
     */
    public ArrayList<AnnAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<AnnAttachment> attachments) {
        this.attachments = attachments;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getCenter_logo() {
        return center_logo;
    }

    public void setCenter_logo(String center_logo) {
        this.center_logo = center_logo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getRead_ornot() {
        return read_ornot;
    }

    public void setRead_ornot(int read_ornot) {
        this.read_ornot = read_ornot;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isNeed_signature() {
        return need_signature;
    }

    public void setNeed_signature(boolean need_signature) {
        this.need_signature = need_signature;
    }

    public boolean isIsview() {
        return isview;
    }

    public void setIsview(boolean isview) {
        this.isview = isview;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getComAndObse() {
        return comAndObse;
    }

    public void setComAndObse(String comAndObse) {
        this.comAndObse = comAndObse;
    }

    public String getStudent_description() {
        return student_description;
    }

    public void setStudent_description(String student_description) {
        this.student_description = student_description;
    }

    public String getHumanizeEn() {
        return humanizeEn;
    }

    public void setHumanizeEn(String humanizeEn) {
        this.humanizeEn = humanizeEn;
    }

    public String getHumanizeZh() {
        return humanizeZh;
    }

    public void setHumanizeZh(String humanizeZh) {
        this.humanizeZh = humanizeZh;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public int getPraisesCount() {
        return praisesCount;
    }

    public void setPraisesCount(int praisesCount) {
        this.praisesCount = praisesCount;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    /**
     * Returns the stored list itself, as with the other list getters.
     */
    public List<MomentComment> getcList() {
        return cList;
    }

    public void setcList(List<MomentComment> cList) {
        this.cList = cList;
    }

    public List<MomentPhotos> getpList() {
        return pList;
    }

    public void setpList(List<MomentPhotos> pList) {
        this.pList = pList;
    }

    public void setStudents(List<Integer> students) {
        this.students = students;
    }

    public int getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(int batch_id) {
        this.batch_id = batch_id;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public int getValidated_by_parent() {
        return validated_by_parent;
    }

    public void setValidated_by_parent(int validated_by_parent) {
        this.validated_by_parent = validated_by_parent;
    }

    /**
     * An announcement attachment. Parcelable for the "list" extras, and Serializable because it
     * travels inside a serialized Common.
     */
    public static class AnnAttachment implements Parcelable, Serializable {

        /**
         * Own stream version for attachments, which are written nested inside a serialized Common.
         */
        private static final long serialVersionUID = 1L;

        private String name;
        private String url;

        /**
         * Empty attachment to be filled through the setters; the Parcel constructor below is what
         * CREATOR uses.
         */
        public AnnAttachment() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * 0 because an attachment holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes name, then url. The Parcel constructor must read them in the same order, since a
         * Parcel holds values by position, not by name. A null name or url is carried through as
         * null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.url);
        }

        protected AnnAttachment(Parcel in) {
            this.name = in.readString();
            this.url = in.readString();
        }

        /**
         * Android reads this public static field named CREATOR to rebuild attachments from a
         * parcel, for example from a parcelable list extra.
         */
        public static final Parcelable.Creator<AnnAttachment> CREATOR = new Parcelable.Creator<AnnAttachment>() {
            @Override
            public AnnAttachment createFromParcel(Parcel source) {
                return new AnnAttachment(source);
            }

            @Override
            public AnnAttachment[] newArray(int size) {
                // Returns an array of nulls of the requested size, for the caller to fill.
                return new AnnAttachment[size];
            }
        };
    }
}
