package com.zenvetia.diibear.model.homework;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One homework of the student's list (/api/homework/view/, each entry of "results"): its name,
 * requirement, class and due date, and how far the student's submission is reviewed (0 nothing
 * submitted, 1 and 2 submitted). Parcelable so the list can hand it to the detail and commit
 * screens.
 */
public class Homework implements Parcelable {

    private int id;
    private String name;
    private String require;
    private String class_name;
    /**
     * Kept as the server's date string and not parsed here.
     */
    private String end_date;
    /**
     * 0 means nothing submitted. 1 and 2 both mean a submission exists.
     */
    private int homework_review_status;
    private boolean student_show_red_point;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRequire() {
        return require;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getHomework_review_status() {
        return homework_review_status;
    }

    public boolean isStudent_show_red_point() {
        return student_show_red_point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go in this order, and the Parcel constructor reads them in the same order. Add a
        // new field to both at the same place.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.require);
        dest.writeString(this.class_name);
        dest.writeString(this.end_date);
        dest.writeInt(this.homework_review_status);
        // Stored as one byte, 1 for true and 0 for false, and read back as != 0.
        dest.writeByte(this.student_show_red_point ? (byte) 1 : (byte) 0);
    }

    public Homework() {
    }

    protected Homework(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.require = in.readString();
        this.class_name = in.readString();
        this.end_date = in.readString();
        this.homework_review_status = in.readInt();
        this.student_show_red_point = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Homework> CREATOR = new Parcelable.Creator<Homework>() {
        @Override
        public Homework createFromParcel(Parcel source) {
            return new Homework(source);
        }

        @Override
        public Homework[] newArray(int size) {
            return new Homework[size];
        }
    };
}
