/*
 * Models one content item that serves both as an expandable row for the com.chad adapter library
 * and as an Android Parcelable, with nested ImagesBean, AttachmentsBean and ZoomInfoBean types.
 * getItemType returns 0 for the item and 1 for each AttachmentsBean, so a multi-type adapter can
 * tell the two kinds of row apart; AttachmentsBean is also the sub-item type of the expandable
 * parent. Each class writes its fields to a Parcel in a fixed order and reads them back in the
 * same order in its Parcel constructor, which is reached through its CREATOR. Nested lists and
 * zoom_info are written by delegating to their own writeToParcel.
 */
package com.zenvetia.diibear.model.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic argument makes AttachmentsBean the sub-item type. writeToParcel writes only the
 * fields declared in this class, so any sub-item list or expanded state held by the superclass
 * does not survive a parcel round trip.
 */
public class ContentDetailModel extends AbstractExpandableItem<ContentDetailModel.AttachmentsBean> implements MultiItemEntity, Parcelable {
    private int id;
    private String name;
    private int type;
    private String url;
    private String text;
    private int length;
    /**
     * images and attachments start null. writeTypedList writes a null list as a negative length,
     * and createTypedArrayList turns that back into null, while an empty list comes back as an
     * empty list.
     */
    private List<ImagesBean> images;
    private List<AttachmentsBean> attachments;
    /**
     * isSelect is written to the parcel like the other fields, so a selection set before the
     * object is passed on is kept by the rebuilt copy.
     */
    private boolean isSelect;
    /**
     * homework_ornot and submit_homework_ornot are raw ints; no values are checked here.
     */
    private int homework_ornot;
    private int submit_homework_ornot;
    /**
     * start_date, start_time and end_time are separate from the same-named fields in ZoomInfoBean;
     * nothing here copies one set into the other.
     */
    private String start_date;
    private String start_time;
    private String end_time;
    private ZoomInfoBean zoom_info;
   public ContentDetailModel() {
    }
    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getHomework_ornot() {
        return homework_ornot;
    }

    public int getId() {
        return id;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public int getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getSubmit_homework_ornot() {
        return submit_homework_ornot;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public ZoomInfoBean getZoom_info() {
        return zoom_info;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAttachments(List<AttachmentsBean> attachments) {
        this.attachments = attachments;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setHomework_ornot(int homework_ornot) {
        this.homework_ornot = homework_ornot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setSubmit_homework_ornot(int submit_homework_ornot) {
        this.submit_homework_ornot = submit_homework_ornot;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setZoom_info(ZoomInfoBean zoom_info) {
        this.zoom_info = zoom_info;
    }

    /**
     * getLevel returns a fixed 0 for every instance, which places all of them at the same depth in
     * the expandable list.
     */
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }


    /**
     * ImagesBean parcels only its url; a null url is written and read back as null.
     */
    public static class ImagesBean implements Parcelable {

        private String url;

        public ImagesBean() {
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
        }

        /**
         * Reads the single string that writeToParcel wrote. Any field added later must be added to
         * both methods at the same position.
         */
        protected ImagesBean(Parcel in) {
            this.url = in.readString();
        }

        public static final Creator<ImagesBean> CREATOR = new Creator<ImagesBean>() {
            @Override
            public ImagesBean createFromParcel(Parcel source) {
                return new ImagesBean(source);
            }

            @Override
            public ImagesBean[] newArray(int size) {
                return new ImagesBean[size];
            }
        };
    }

    /**
     * AttachmentsBean is recursive: each one holds its own list of AttachmentsBean. writeTypedList
     * calls this same writeToParcel on every child, so nested levels of any depth are written
     * depth first.
     */
    public static class AttachmentsBean implements MultiItemEntity, Parcelable {

        private long size;
        private String file_url;
        private int id;
        private String name;
        private String lessonName;
        private boolean isCommit;
        private boolean isHomework;

        /**
         * attachments starts as an empty list, so getAttachments returns non-null on a
         * default-constructed instance. setAttachments(null) removes that guarantee, and a null
         * list parcels back as null.
         */
        private ArrayList<AttachmentsBean> attachments= new ArrayList<>();

        public AttachmentsBean() {
        }

        public ArrayList<AttachmentsBean> getAttachments() {
            return attachments;
        }

        public String getFile_url() {
            return file_url;
        }

        public int getId() {
            return id;
        }

        public String getLessonName() {
            return lessonName;
        }

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        public boolean isCommit() {
            return isCommit;
        }

        public boolean isHomework() {
            return isHomework;
        }

        public void setAttachments(ArrayList<AttachmentsBean> attachments) {
            this.attachments = attachments;
        }

        public void setCommit(boolean commit) {
            isCommit = commit;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public void setHomework(boolean homework) {
            isHomework = homework;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLessonName(String lessonName) {
            this.lessonName = lessonName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSize(long size) {
            this.size = size;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.size);
            dest.writeString(this.file_url);
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.lessonName);
            // Each boolean goes into the parcel as one byte, 1 for true and 0 for false, and the
            // reader treats any non-zero byte as true.
            dest.writeByte(this.isCommit ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isHomework ? (byte) 1 : (byte) 0);
            dest.writeTypedList(this.attachments);
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them: size as a long, file_url,
         * id, name, lessonName, the two flag bytes, then the child list. A mismatch in order or
         * type would shift every later read.
         */
        protected AttachmentsBean(Parcel in) {
            this.size = in.readLong();
            this.file_url = in.readString();
            this.id = in.readInt();
            this.name = in.readString();
            this.lessonName = in.readString();
            this.isCommit = in.readByte() != 0;
            this.isHomework = in.readByte() != 0;
            // Replaces the empty list from the field initializer with the list read from the
            // parcel, which is null if a null list was written.
            this.attachments = in.createTypedArrayList(AttachmentsBean.CREATOR);
        }

        public static final Creator<AttachmentsBean> CREATOR = new Creator<AttachmentsBean>() {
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
     * ZoomInfoBean is parceled as one int followed by six strings, in field order.
     */
    public static class ZoomInfoBean implements Parcelable {

        private int zoom_status;
        private String zoom_meeting_id;
        private String zoom_meeting_password;
        private String zoom_join_url;
        private String start_date;
        private String start_time;
        private String end_time;

        public ZoomInfoBean() {
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getZoom_join_url() {
            return zoom_join_url;
        }

        public String getZoom_meeting_id() {
            return zoom_meeting_id;
        }

        public String getZoom_meeting_password() {
            return zoom_meeting_password;
        }

        public int getZoom_status() {
            return zoom_status;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setZoom_join_url(String zoom_join_url) {
            this.zoom_join_url = zoom_join_url;
        }

        public void setZoom_meeting_id(String zoom_meeting_id) {
            this.zoom_meeting_id = zoom_meeting_id;
        }

        public void setZoom_meeting_password(String zoom_meeting_password) {
            this.zoom_meeting_password = zoom_meeting_password;
        }

        public void setZoom_status(int zoom_status) {
            this.zoom_status = zoom_status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.zoom_status);
            dest.writeString(this.zoom_meeting_id);
            dest.writeString(this.zoom_meeting_password);
            dest.writeString(this.zoom_join_url);
            dest.writeString(this.start_date);
            dest.writeString(this.start_time);
            dest.writeString(this.end_time);
        }

        /**
         * Must mirror writeToParcel: zoom_status first, then the six strings in the same sequence.
         * Swapping two reads would, for example, put the meeting id into the password field.
         */
        protected ZoomInfoBean(Parcel in) {
            this.zoom_status = in.readInt();
            this.zoom_meeting_id = in.readString();
            this.zoom_meeting_password = in.readString();
            this.zoom_join_url = in.readString();
            this.start_date = in.readString();
            this.start_time = in.readString();
            this.end_time = in.readString();
        }

        public static final Parcelable.Creator<ZoomInfoBean> CREATOR = new Parcelable.Creator<ZoomInfoBean>() {
            @Override
            public ZoomInfoBean createFromParcel(Parcel source) {
                return new ZoomInfoBean(source);
            }

            @Override
            public ZoomInfoBean[] newArray(int size) {
                return new ZoomInfoBean[size];
            }
        };
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fifteen values in declaration order. images and attachments go through each element's
     * own writeToParcel, and zoom_info is written together with its class name so the reader can
     * find its CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.url);
        dest.writeString(this.text);
        dest.writeInt(this.length);
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.attachments);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.homework_ornot);
        dest.writeInt(this.submit_homework_ornot);
        dest.writeString(this.start_date);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        // A null zoom_info is written as a null class name, and readParcelable returns null for
        // it.
        dest.writeParcelable(this.zoom_info, flags);
    }

    /**
     * Reads the fifteen values back in the order writeToParcel wrote them. A field added to one
     * method must be added to the other at the same place.
     */
    protected ContentDetailModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.type = in.readInt();
        this.url = in.readString();
        this.text = in.readString();
        this.length = in.readInt();
        this.images = in.createTypedArrayList(ImagesBean.CREATOR);
        this.attachments = in.createTypedArrayList(AttachmentsBean.CREATOR);
        this.isSelect = in.readByte() != 0;
        this.homework_ornot = in.readInt();
        this.submit_homework_ornot = in.readInt();
        this.start_date = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        // The ZoomInfoBean class loader lets readParcelable resolve the class name written by
        // writeParcelable.
        this.zoom_info = in.readParcelable(ZoomInfoBean.class.getClassLoader());
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances; newArray only allocates
     * an empty array of the requested size.
     */
    public static final Creator<ContentDetailModel> CREATOR = new Creator<ContentDetailModel>() {
        @Override
        public ContentDetailModel createFromParcel(Parcel source) {
            return new ContentDetailModel(source);
        }

        @Override
        public ContentDetailModel[] newArray(int size) {
            return new ContentDetailModel[size];
        }
    };
}
