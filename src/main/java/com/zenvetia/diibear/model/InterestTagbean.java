/*
 * Holds a tag with a like count, an id, a name and a local selection flag, and lets Android pass
 * it between components through a Parcel. writeToParcel flattens the four fields in a fixed order.
 * CREATOR rebuilds an object by handing the Parcel to the protected constructor, which reads the
 * fields back in that same order.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InterestTagbean implements Parcelable {

    private int like;
    private int id;
    private String name;
    /**
     * Starts false and travels through the Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean select = false;


    public int getId() {
        return id;
    }

    public int getLike() {
        return like;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public InterestTagbean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only content Android
        // flags through this method.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (like, id, name, select) must match the reads in the Parcel
        // constructor exactly, since a Parcel carries values and no field names; swapping like and
        // id on one side would silently exchange their values.
        dest.writeInt(this.like);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    protected InterestTagbean(Parcel in) {
        this.like = in.readInt();
        this.id = in.readInt();
        this.name = in.readString();
        // Any nonzero byte reads back as true, so the 1 or 0 written above round-trips unchanged.
        this.select = in.readByte() != 0;
    }

    public static final Creator<InterestTagbean> CREATOR = new Creator<InterestTagbean>() {
        @Override
        public InterestTagbean createFromParcel(Parcel source) {
            return new InterestTagbean(source);
        }

        @Override
        public InterestTagbean[] newArray(int size) {
            return new InterestTagbean[size];
        }
    };
}
