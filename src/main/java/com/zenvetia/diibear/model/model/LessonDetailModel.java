/*
 * Holds the details of one lesson as plain get/set fields, with two nested beans: ApplyInfoBean
 * carries application flags and limits, and ZoomInfoBean carries online-meeting details. The outer
 * class and ApplyInfoBean are not Parcelable. Only ZoomInfoBean can be written to and read back
 * from an Android Parcel, so it can be passed on by itself while the rest of the lesson cannot
 * travel that way. Nothing here computes or checks values: every getter returns the stored field,
 * unset object fields stay null and unset numbers stay 0.
 */
package com.zenvetia.diibear.model.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LessonDetailModel {

    /**
     * addr : string
     * agreement : string
     * applicant_num : 0
     * name : string
     * price : 0
     * desc : string
     * end_time : string
     * id : 0
     * img : string
     * start_time : string
     */

    private String addr;
    /**
     * Field names follow the snake_case keys of the sample above, including those added beyond it
     * such as apply_info, buy_ornot, desc_images and kind; keep them unchanged wherever data is
     * matched to fields by key.
     */
    private String agreement;
    private int applicant_num;
    /**
     * Nested object that getApply_info returns as null until setApply_info is given one, so its
     * flags cannot be read before that.
     */
    private ApplyInfoBean apply_info;
    private int buy_ornot;
    private String desc;
    /**
     * setDesc_images stores the caller's list reference and getDesc_images returns that same
     * object, so a change made through either side shows in both.
     */
    private ArrayList<String> desc_images;
    private String end_time;
    private int id;
    private String img;
    private int kind;
    private int learning_num;
    private int lesson_num;
    private int limit_num;
    private int livecourse_usernum;
    private String name;
    /**
     * Stored as a double here, while LessonModel keeps its price as a String.
     */
    private double price;
    private String start_time;
    /**
     * The only part of this lesson that can cross a Parcel, since only ZoomInfoBean implements
     * Parcelable.
     */
    private ZoomInfoBean zoom_info;

    public String getAddr() {
        return addr;
    }

    public String getAgreement() {
        return agreement;
    }

    public int getApplicant_num() {
        return applicant_num;
    }

    public ApplyInfoBean getApply_info() {
        return apply_info;
    }

    public int getBuy_ornot() {
        return buy_ornot;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<String> getDesc_images() {
        return desc_images;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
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

    public int getLimit_num() {
        return limit_num;
    }

    public int getLivecourse_usernum() {
        return livecourse_usernum;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getStart_time() {
        return start_time;
    }

    public ZoomInfoBean getZoom_info() {
        return zoom_info;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    public void setApplicant_num(int applicant_num) {
        this.applicant_num = applicant_num;
    }

    public void setApply_info(ApplyInfoBean apply_info) {
        this.apply_info = apply_info;
    }

    public void setBuy_ornot(int buy_ornot) {
        this.buy_ornot = buy_ornot;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc_images(ArrayList<String> desc_images) {
        this.desc_images = desc_images;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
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

    public void setLimit_num(int limit_num) {
        this.limit_num = limit_num;
    }

    public void setLivecourse_usernum(int livecourse_usernum) {
        this.livecourse_usernum = livecourse_usernum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setZoom_info(ZoomInfoBean zoom_info) {
        this.zoom_info = zoom_info;
    }

    /**
     * Application state held as plain ints; the sample shows each as 0, and nothing here gives
     * meaning to other values or restricts them.
     */
    public static class ApplyInfoBean {
        /**
         * has_applied : 0
         * is_expired : 0
         * limit_learner_num : 0
         * limit_volunteer_num : 0
         * status : 0
         * type : 0
         */

        private int has_applied;
        private int is_expired;
        private int limit_learner_num;
        private int limit_volunteer_num;
        private int status;
        private int type;

        public int getHas_applied() {
            return has_applied;
        }

        public int getIs_expired() {
            return is_expired;
        }

        public int getLimit_learner_num() {
            return limit_learner_num;
        }

        public int getLimit_volunteer_num() {
            return limit_volunteer_num;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public void setHas_applied(int has_applied) {
            this.has_applied = has_applied;
        }

        public void setIs_expired(int is_expired) {
            this.is_expired = is_expired;
        }

        public void setLimit_learner_num(int limit_learner_num) {
            this.limit_learner_num = limit_learner_num;
        }

        public void setLimit_volunteer_num(int limit_volunteer_num) {
            this.limit_volunteer_num = limit_volunteer_num;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Meeting details for the lesson, moved field by field through a Parcel: zoom_status is the
     * one int and the other six values are Strings, so writeToParcel calls writeInt once and then
     * writeString six times.
     */
    public static class ZoomInfoBean implements Parcelable {

        /**
         * end_time
         * start_date
         * start_time
         * zoom_join_url
         * zoom_meeting_id
         * zoom_meeting_password
         * zoom_status
         */

        private int zoom_status;
        private String zoom_meeting_id;
        private String zoom_meeting_password;
        private String zoom_join_url;
        private String start_date;
        private String start_time;
        private String end_time;




        /**
         * Declaring the protected Parcel constructor removes Java's default constructor, so this
         * explicit one keeps plain construction followed by setters available.
         */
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


        /**
         * Returns 0 because the parcel holds only an int and Strings and no file descriptors, the
         * one content flag describeContents can report.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes zoom_status, zoom_meeting_id, zoom_meeting_password, zoom_join_url, start_date,
         * start_time and end_time in that order. A Parcel stores no field names, so the protected
         * constructor must read in exactly this order: swapping start_time and end_time here alone
         * would put each value into the other's field.
         */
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
         * Rebuilds the object by reading the same sequence writeToParcel wrote, one int and then
         * six Strings; a String written as null comes back as null.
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

        /**
         * Android looks up this public static final CREATOR field to unparcel the type.
         * createFromParcel delegates to the protected constructor, and newArray returns an array
         * of the requested size whose slots are all null.
         */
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
}
