/*
 * Holds one course and its classes, each with a selection flag, and writes both levels into an
 * Android Parcel so the whole tree can be rebuilt elsewhere. The outer writeToParcel writes the
 * course id, the name, the class list and the flag, and the Parcel constructor reads them back in
 * that order. For the list, createTypedArrayList calls KlassInfoBean.CREATOR once per element. The
 * course flag and each class flag are separate fields, and no code here keeps them in step.
 */
package com.zenvetia.diibear.model.homework;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeworkSelectModel implements Parcelable {

    private int course_id;
    private String course_name;
    private boolean isSelect;
    /**
     * Starts as an empty list only for objects built with the no-argument constructor; the Parcel
     * constructor replaces it, and setKlass_info accepts any list including null, so readers
     * cannot count on a non-null value.
     */
    private List<KlassInfoBean> klass_info = new ArrayList<>();

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    /**
     * Returns the held list itself, not a copy, so adding or removing items through the result
     * changes this model.
     */
    public List<KlassInfoBean> getKlass_info() {
        return klass_info;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setKlass_info(List<KlassInfoBean> klass_info) {
        this.klass_info = klass_info;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }



    /**
     * One class entry with its own course id and name, which nothing here checks against the
     * enclosing course.
     */
    public static class KlassInfoBean implements Parcelable {

        private int klass_id;
        private String klass_name;
        private String course_name;
        private int course_id;
        private boolean isSelect;

        public int getKlass_id() {
            return klass_id;
        }

        public String getKlass_name() {
            return klass_name;
        }

        public String getCourse_name() {
            return course_name;
        }

        public int getCourse_id() {
            return course_id;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setKlass_id(int klass_id) {
            this.klass_id = klass_id;
        }

        public void setKlass_name(String klass_name) {
            this.klass_name = klass_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the Parcel constructor exactly, because a Parcel is read in
         * sequence; the boolean goes out as a single byte, 1 or 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.klass_id);
            dest.writeString(this.klass_name);
            dest.writeString(this.course_name);
            dest.writeInt(this.course_id);
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        }

        public KlassInfoBean() {
        }

        protected KlassInfoBean(Parcel in) {
            this.klass_id = in.readInt();
            this.klass_name = in.readString();
            this.course_name = in.readString();
            this.course_id = in.readInt();
            this.isSelect = in.readByte() != 0;
        }

        /**
         * Android finds the unparcelling factory through this public static final field named
         * CREATOR; newArray only allocates, leaving every slot null.
         */
        public static final Creator<KlassInfoBean> CREATOR = new Creator<KlassInfoBean>() {
            @Override
            public KlassInfoBean createFromParcel(Parcel source) {
                return new KlassInfoBean(source);
            }

            @Override
            public KlassInfoBean[] newArray(int size) {
                return new KlassInfoBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.course_id);
        dest.writeString(this.course_name);
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel; a null list is written as -1, which createTypedArrayList reads back as
        // null.
        dest.writeTypedList(this.klass_info);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public HomeworkSelectModel() {
    }

    protected HomeworkSelectModel(Parcel in) {
        this.course_id = in.readInt();
        this.course_name = in.readString();
        this.klass_info = in.createTypedArrayList(KlassInfoBean.CREATOR);
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<HomeworkSelectModel> CREATOR = new Parcelable.Creator<HomeworkSelectModel>() {
        @Override
        public HomeworkSelectModel createFromParcel(Parcel source) {
            return new HomeworkSelectModel(source);
        }

        @Override
        public HomeworkSelectModel[] newArray(int size) {
            return new HomeworkSelectModel[size];
        }
    };
}
