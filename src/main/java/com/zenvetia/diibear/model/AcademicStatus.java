/*
 * Pairs a status string with a list of SubjectInfo entries and lets Android pass the pair between
 * components as a Parcelable. writeToParcel and the Parcel constructor must stay in step field by
 * field, and CREATOR is the entry point Android uses to rebuild an instance.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AcademicStatus implements Parcelable {


    private String status;
    /**
     * Starts as an empty list, so a new object returns non-null, but setList and the Parcel
     * constructor both replace it.
     */
    private ArrayList<SubjectInfo> list=new ArrayList<>();

    public ArrayList<SubjectInfo> getList() {
        return list;
    }

    public String getStatus() {
        return status;
    }

    public void setList(ArrayList<SubjectInfo> list) {
        this.list = list;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Status is written first and the list second, which is the order the Parcel constructor
        // reads; swapping either side misreads the stream.
        dest.writeString(this.status);
        dest.writeTypedList(this.list);
    }

    public AcademicStatus() {
    }

    protected AcademicStatus(Parcel in) {
        this.status = in.readString();
        // createTypedArrayList rebuilds each element through SubjectInfo.CREATOR; a list written
        // as null by writeTypedList comes back as null, not empty.
        this.list = in.createTypedArrayList(SubjectInfo.CREATOR);
    }

    public static final Parcelable.Creator<AcademicStatus> CREATOR = new Parcelable.Creator<AcademicStatus>() {
        @Override
        public AcademicStatus createFromParcel(Parcel source) {
            return new AcademicStatus(source);
        }

        @Override
        public AcademicStatus[] newArray(int size) {
            return new AcademicStatus[size];
        }
    };
}
