package com.zenvetia.diibear.model.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A store product of /api/estore/product/. It travels between screens as the "bean" parcelable
 * (list → detail → confirm order). The id comes as a string and is parsed as a long when the
 * detail and add-to-cart paths are built; price_after_gst is a decimal string.
 */
public class GoodModel implements Parcelable {

    /**
     * A string here, parsed as a long when the detail and add-to-cart paths are built. An id that
     * is not numeric fails there, not at parse time.
     */
    private String id;
    private String name;
    /**
     * A decimal string such as "12.50". Parse it with BigDecimal rather than float to keep cents
     * exact.
     */
    private String price_after_gst;
    private String cover;
    private String description;

    public GoodModel() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice_after_gst() {
        return price_after_gst;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.price_after_gst);
        dest.writeString(this.cover);
        dest.writeString(this.description);
    }

    protected GoodModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.price_after_gst = in.readString();
        this.cover = in.readString();
        this.description = in.readString();
    }

    public static final Creator<GoodModel> CREATOR = new Creator<GoodModel>() {
        @Override
        public GoodModel createFromParcel(Parcel source) {
            return new GoodModel(source);
        }

        @Override
        public GoodModel[] newArray(int size) {
            return new GoodModel[size];
        }
    };
}
