/*
 * Carries one advertisement record of ten fields (title, links, dates, type, id, publish flag,
 * jump_to and a rich-text link) with getters, setters and Parcelable support, so it can travel
 * inside an Intent or Bundle. writeToParcel writes the fields in a fixed order, and the protected
 * Parcel constructor, reached through CREATOR, reads them back in that same order. Any field added
 * must go into both methods at the same position, or every later field is read wrongly.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdvertisementModel implements Parcelable {
    private String title;
    private String  url;
    private String  upload_date;
    private int type;
    private String upload_file;
    private int id;
    /**
     * A primitive, so it is false until set or read back from a Parcel.
     */
    private boolean is_publish;
    private String publish_date;
    /**
     * A primitive int with no range check; it is 0 until set.
     */
    private int  jump_to;
    private String rich_text_url;

    public AdvertisementModel() {
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUpload_date() {
        return upload_date;
    }

    public int getType() {
        return type;
    }

    public String getUpload_file() {
        return upload_file;
    }

    public int getId() {
        return id;
    }

    public boolean isIs_publish() {
        return is_publish;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUpload_date(String upload_date) {
        this.upload_date = upload_date;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpload_file(String upload_file) {
        this.upload_file = upload_file;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_publish(boolean is_publish) {
        this.is_publish = is_publish;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }


    public int getJump_to() {
        return jump_to;
    }

    public String getRich_text_url() {
        return rich_text_url;
    }

    public void setJump_to(int jump_to) {
        this.jump_to = jump_to;
    }

    public void setRich_text_url(String rich_text_url) {
        this.rich_text_url = rich_text_url;
    }

    /**
     * Returns 0 because no field holds a file descriptor, so no special-content flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.upload_date);
        dest.writeInt(this.type);
        dest.writeString(this.upload_file);
        dest.writeInt(this.id);
        // The flag travels as one byte, 1 for true and 0 for false; the constructor turns it back
        // with readByte() != 0.
        dest.writeByte(this.is_publish ? (byte) 1 : (byte) 0);
        dest.writeString(this.publish_date);
        dest.writeInt(this.jump_to);
        dest.writeString(this.rich_text_url);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: title, url, upload_date, type, upload_file,
     * id, the publish byte, publish_date, jump_to, rich_text_url. Reading an int where a string
     * was written shifts every later field.
     */
    protected AdvertisementModel(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.upload_date = in.readString();
        this.type = in.readInt();
        this.upload_file = in.readString();
        this.id = in.readInt();
        this.is_publish = in.readByte() != 0;
        this.publish_date = in.readString();
        this.jump_to = in.readInt();
        this.rich_text_url = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances; newArray only allocates
     * an array of nulls of the given size.
     */
    public static final Creator<AdvertisementModel> CREATOR = new Creator<AdvertisementModel>() {
        @Override
        public AdvertisementModel createFromParcel(Parcel source) {
            return new AdvertisementModel(source);
        }

        @Override
        public AdvertisementModel[] newArray(int size) {
            return new AdvertisementModel[size];
        }
    };
}
