/*
 * Reads one time-tree media hit with Gson and also carries it between screens as a Parcelable. The
 * outer object holds the hit id and a nested Source with the stored record. The two transient
 * flags are skipped by Gson but are written into the Parcel, so multi-select state survives an
 * Intent or saved state while never coming from JSON. Each Parcel constructor must read fields in
 * exactly the order its writeToParcel writes them, and the outer parcel nests Source through
 * writeParcelable.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One photo or video of the time tree (parent gallery). The server returns search hits, each with
 * the record id in "_id" and the record itself in "_source". modify and select are screen state
 * only (multi-select mode), never sent or parsed.
 */
public class PhotoListItem implements Parcelable {

    /**
     * Gson fills id and source by these annotation keys, so the Java names can change but the
     * annotation values must match the server's keys.
     */
    @SerializedName("_id")
    private String id;
    @SerializedName("_source")
    private Source source;

    /**
     * transient keeps Gson from reading or writing the flag, so each parsed item starts with false
     * here.
     */
    private transient boolean modify;
    private transient boolean select;

    /**
     * Gson builds items through this no-argument constructor when parsing a reply.
     */
    public PhotoListItem() {
    }

    public String getId() {
        return id;
    }

    public Source getSource() {
        return source;
    }

    /**
     * True while the item can be picked in multi-select mode.
     */
    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * The stored record: the media key on the storage service, its type (0 photo, 1 video), size,
     * date taken ("yyyy-MM-dd"), story, voice note, tags and the ids of the children it shows.
     */
    public static class Source implements Parcelable {
        /**
         * An absent media_type leaves the int at 0, which the record's rules treat as a photo.
         */
        @SerializedName("qiniu_key")
        private String qiniuKey;
        @SerializedName("media_type")
        private int mediaType;
        private float width;
        private float height;
        @SerializedName("created_date")
        private String createDate;
        @SerializedName("yearmonth")
        private String yearMonth;
        private String story;
        private String audio;
        @SerializedName("voicetime")
        private String voiceTime;
        /**
         * These start as empty lists, so a reply without the key gives an empty list; a key sent
         * as null, or null passed to a setter, still leaves null.
         */
        private List<String> tags = new ArrayList<>();
        private List<String> childrens = new ArrayList<>();

        /**
         * Gson constructs Source through this constructor, which runs the list initializers; with
         * no no-argument constructor Gson would allocate the object without them and tags and
         * childrens would stay null.
         */
        public Source() {
        }

        public String getQiniuKey() {
            return qiniuKey;
        }

        public int getMediaType() {
            return mediaType;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getYearMonth() {
            return yearMonth;
        }

        public void setYearMonth(String yearMonth) {
            this.yearMonth = yearMonth;
        }

        public String getStory() {
            return story;
        }

        public void setStory(String story) {
            this.story = story;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getVoiceTime() {
            return voiceTime;
        }

        public void setVoiceTime(String voiceTime) {
            this.voiceTime = voiceTime;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public List<String> getChildrens() {
            return childrens;
        }

        public void setChildrens(List<String> childrens) {
            this.childrens = childrens;
        }

        /**
         * Reads in the same order writeToParcel writes: key, type, width, height, the five
         * strings, then tags and childrens; adding a field means changing both methods at the same
         * position.
         */
        protected Source(Parcel in) {
            qiniuKey = in.readString();
            mediaType = in.readInt();
            width = in.readFloat();
            height = in.readFloat();
            createDate = in.readString();
            yearMonth = in.readString();
            story = in.readString();
            audio = in.readString();
            voiceTime = in.readString();
            // createStringArrayList returns null when a null list was written, so a null tags or
            // childrens comes back as null, not as an empty list.
            tags = in.createStringArrayList();
            childrens = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(qiniuKey);
            dest.writeInt(mediaType);
            dest.writeFloat(width);
            dest.writeFloat(height);
            dest.writeString(createDate);
            dest.writeString(yearMonth);
            dest.writeString(story);
            dest.writeString(audio);
            dest.writeString(voiceTime);
            dest.writeStringList(tags);
            dest.writeStringList(childrens);
        }

        @Override
        public int describeContents() {
            // 0 because the parcel carries no file descriptors.
            return 0;
        }

        public static final Creator<Source> CREATOR = new Creator<Source>() {
            @Override
            public Source createFromParcel(Parcel in) {
                return new Source(in);
            }

            @Override
            public Source[] newArray(int size) {
                return new Source[size];
            }
        };
    }

    protected PhotoListItem(Parcel in) {
        id = in.readString();
        // Source's class loader lets readParcelable find Source.CREATOR; a source written as null
        // comes back as null.
        source = in.readParcelable(Source.class.getClassLoader());
        // Each boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        modify = in.readByte() != 0;
        select = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // writeParcelable stores Source's class name before its fields, which is what lets the
        // reading side pick the right CREATOR.
        dest.writeParcelable(source, flags);
        dest.writeByte((byte) (modify ? 1 : 0));
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this CREATOR to rebuild items from a Parcel and to size arrays of them.
     */
    public static final Creator<PhotoListItem> CREATOR = new Creator<PhotoListItem>() {
        @Override
        public PhotoListItem createFromParcel(Parcel in) {
            return new PhotoListItem(in);
        }

        @Override
        public PhotoListItem[] newArray(int size) {
            return new PhotoListItem[size];
        }
    };
}
