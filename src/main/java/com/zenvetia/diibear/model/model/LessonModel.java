/*
 * Holds one lesson entry as get/set fields and is Parcelable, so the whole object can be written
 * to an Android Parcel and rebuilt from one. writeToParcel and the protected Parcel constructor
 * are a matched pair that move all twelve fields in one fixed order, and CREATOR exposes that
 * constructor to the platform. Values are stored and returned as given, with no checks.
 */
package com.zenvetia.diibear.model.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LessonModel implements Parcelable {


    /**
     * kind : 0
     * course_cover : string
     * course_name : string
     * starttime : string
     * learning_num : 0
     * price : string
     * desc : string
     * id : 0
     * vip_courseprice : string
     * livecourse_status : 0
     */

    private int kind;
    private String course_cover;
    private String course_name;
    private String starttime;
    private int learning_num;
    /**
     * price and vip_courseprice are Strings here, unlike the double price in LessonDetailModel, so
     * any arithmetic on them needs a parse first.
     */
    private String price;
    private String desc;
    private int id;
    private String vip_courseprice;
    private int livecourse_status;
    /**
     * view_num and lesson_num are not in the sample keys above but are parcelled like the other
     * fields.
     */
    private int view_num;
    private int lesson_num;

    /**
     * Needed explicitly because the protected Parcel constructor would otherwise leave the class
     * without a no-argument one.
     */
    public LessonModel() {
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public int getKind() {
        return kind;
    }

    public int getLearning_num() {
        return learning_num;
    }

    public int getLesson_num() {
        return lesson_num;
    }

    public int getLivecourse_status() {
        return livecourse_status;
    }

    public String getPrice() {
        return price;
    }

    public String getStarttime() {
        return starttime;
    }

    public int getView_num() {
        return view_num;
    }

    public String getVip_courseprice() {
        return vip_courseprice;
    }

    public void setCourse_cover(String course_cover) {
        this.course_cover = course_cover;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setLearning_num(int learning_num) {
        this.learning_num = learning_num;
    }

    public void setLesson_num(int lesson_num) {
        this.lesson_num = lesson_num;
    }

    public void setLivecourse_status(int livecourse_status) {
        this.livecourse_status = livecourse_status;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public void setVip_courseprice(String vip_courseprice) {
        this.vip_courseprice = vip_courseprice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes kind, course_cover, course_name, starttime, learning_num, price, desc, id,
     * vip_courseprice, lesson_num, livecourse_status and view_num. This order differs from the
     * field declarations, with lesson_num ahead of livecourse_status and view_num. Only the read
     * order in the protected constructor has to match it, and a new field must go in at the same
     * position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.kind);
        dest.writeString(this.course_cover);
        dest.writeString(this.course_name);
        dest.writeString(this.starttime);
        dest.writeInt(this.learning_num);
        dest.writeString(this.price);
        dest.writeString(this.desc);
        dest.writeInt(this.id);
        dest.writeString(this.vip_courseprice);
        dest.writeInt(this.lesson_num);
        dest.writeInt(this.livecourse_status);
        dest.writeInt(this.view_num);

    }

    /**
     * Reads ints with readInt and Strings with readString in the write order above, so a
     * lesson_num of 3 and a livecourse_status of 1 land in their own fields only while both
     * sequences agree.
     */
    protected LessonModel(Parcel in) {
        this.kind = in.readInt();
        this.course_cover = in.readString();
        this.course_name = in.readString();
        this.starttime = in.readString();
        this.learning_num = in.readInt();
        this.price = in.readString();
        this.desc = in.readString();
        this.id = in.readInt();
        this.vip_courseprice = in.readString();
        this.lesson_num = in.readInt();
        this.livecourse_status = in.readInt();
        this.view_num = in.readInt();

    }

    /**
     * Platform entry point for unparcelling; newArray returns null-filled arrays of the requested
     * size.
     */
    public static final Creator<LessonModel> CREATOR = new Creator<LessonModel>() {
        @Override
        public LessonModel createFromParcel(Parcel source) {
            return new LessonModel(source);
        }

        @Override
        public LessonModel[] newArray(int size) {
            return new LessonModel[size];
        }
    };
}
