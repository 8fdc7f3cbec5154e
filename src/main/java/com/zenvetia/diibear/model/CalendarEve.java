/*
 * Calendar entry model that Android can pass between components in a Parcel. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order. Only some fields take part:
 * celery_uuid, kind, currentTime and the event fields declared after CREATOR are not written, so
 * after a round trip they fall back to null or 0. The nested TypeBean is parcelled inside the
 * entry. LeaveBean is a separate plain holder that is not Parcelable and is not held by any field
 * here.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CalendarEve implements Parcelable {

    private TypeBean type;
    /**
     * Typed as Object and never written to the Parcel, so an unparcelled copy always has null
     * here.
     */
    private Object celery_uuid;
    private String date_start;
    private String date_end;
    private String remind_datetime;
    private String remind_time;
    private int id;
    private String title;
    private String describe;
    private int center;
    private int owner;
    private boolean delete_flag;
    private boolean is_remind;
    private int remind_before;
    /**
     * After unparcelling, neither list is ever null, because the constructor allocates an empty
     * ArrayList before reading into it; a null list therefore comes back as an empty one.
     */
    private List<Integer> remind_klass;
    private List<Integer> remind_teachers;

    /**
     * Parcelled near the end, after remind_teachers; a fresh entry starts at 0.
     */
    private int timeType = 0; //0 半天 1全天
    private String half_day; //am pm

    public String getHalf_day() {
        return half_day;
    }

    public void setHalf_day(String half_day) {
        this.half_day = half_day;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public int getTimeType() {
        return timeType;
    }

    /**
     * Not parcelled, so an unparcelled copy has kind 0, which is neither of the two values listed.
     */
    private int kind;//1 event 2 leave

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public TypeBean getType() {
        return type;
    }

    public Object getCelery_uuid() {
        return celery_uuid;
    }

    public String getDate_start() {
        return date_start;
    }

    public String getDate_end() {
        return date_end;
    }

    public String getRemind_datetime() {
        return remind_datetime;
    }

    public String getRemind_time() {
        return remind_time;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public int getCenter() {
        return center;
    }

    public int getOwner() {
        return owner;
    }

    public boolean isDelete_flag() {
        return delete_flag;
    }

    public boolean isIs_remind() {
        return is_remind;
    }

    /**
     * Returns the same is_remind flag as isIs_remind, so both accessor names always agree.
     */
    public boolean is_remind() {
        return is_remind;
    }

    public int getRemind_before() {
        return remind_before;
    }

    public List<Integer> getRemind_klass() {
        return remind_klass;
    }

    public List<Integer> getRemind_teachers() {
        return remind_teachers;
    }


    public void setType(TypeBean type) {
        this.type = type;
    }

    public void setCelery_uuid(Object celery_uuid) {
        this.celery_uuid = celery_uuid;
    }

    public void setDate_start(String date_start) {
        this.date_start = date_start;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

    public void setRemind_datetime(String remind_datetime) {
        this.remind_datetime = remind_datetime;
    }

    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setCenter(int center) {
        this.center = center;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setDelete_flag(boolean delete_flag) {
        this.delete_flag = delete_flag;
    }

    public void setIs_remind(boolean is_remind) {
        this.is_remind = is_remind;
    }

    public void setRemind_before(int remind_before) {
        this.remind_before = remind_before;
    }

    public void setRemind_klass(List<Integer> remind_klass) {
        this.remind_klass = remind_klass;
    }

    public void setRemind_teachers(List<Integer> remind_teachers) {
        this.remind_teachers = remind_teachers;
    }

    /**
     * Plain text-only leave record; it has no Parcelable support, so it cannot be put in a Parcel
     * as it stands.
     */
    public static class LeaveBean {

        private String teacher_name;
        private String leave_type;
        private String from_date;
        private String to_date;
        private String day_type;

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getLeave_type() {
            return leave_type;
        }

        public String getFrom_date() {
            return from_date;
        }

        public String getTo_date() {
            return to_date;
        }

        public String getDay_type() {
            return day_type;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public void setLeave_type(String leave_type) {
            this.leave_type = leave_type;
        }

        public void setFrom_date(String from_date) {
            this.from_date = from_date;
        }

        public void setTo_date(String to_date) {
            this.to_date = to_date;
        }

        public void setDay_type(String day_type) {
            this.day_type = day_type;
        }
    }

    /**
     * Leaves every field at its Java default except timeType and currentTime, which start at 0
     * explicitly; the lists stay null until set.
     */
    public CalendarEve() {
    }

    /**
     * Category attached to an entry. CalendarEve writes it with writeParcelable and reads it back
     * with this class's loader. Its own eight fields are written and read in one fixed order.
     */
    public static class TypeBean implements Parcelable {

        private String title;
        private int id;
        private String color;
        private int created_by;
        private int center;
        private String createtime;
        private boolean is_default;
        private boolean delete_flag;

        public String getTitle() {
            return title;
        }

        public int getId() {
            return id;
        }

        public String getColor() {
            return color;
        }

        public int getCreated_by() {
            return created_by;
        }

        public int getCenter() {
            return center;
        }

        public String getCreatetime() {
            return createtime;
        }

        public boolean isIs_default() {
            return is_default;
        }

        public boolean isDelete_flag() {
            return delete_flag;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setCreated_by(int created_by) {
            this.created_by = created_by;
        }

        public void setCenter(int center) {
            this.center = center;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setIs_default(boolean is_default) {
            this.is_default = is_default;
        }

        public void setDelete_flag(boolean delete_flag) {
            this.delete_flag = delete_flag;
        }

        public TypeBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeInt(this.id);
            dest.writeString(this.color);
            dest.writeInt(this.created_by);
            dest.writeInt(this.center);
            dest.writeString(this.createtime);
            // Each boolean becomes one byte, 1 for true and 0 for false; the reader treats any
            // non-zero byte as true.
            dest.writeByte(this.is_default ? (byte) 1 : (byte) 0);
            dest.writeByte(this.delete_flag ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads the fields in exactly the order writeToParcel wrote them; a field added to one
         * method must go in the same position in the other, or every later value is misread.
         */
        protected TypeBean(Parcel in) {
            this.title = in.readString();
            this.id = in.readInt();
            this.color = in.readString();
            this.created_by = in.readInt();
            this.center = in.readInt();
            this.createtime = in.readString();
            this.is_default = in.readByte() != 0;
            this.delete_flag = in.readByte() != 0;
        }

        /**
         * Android looks up this static CREATOR field by name when readParcelable rebuilds a
         * TypeBean, so it must keep this name and stay public.
         */
        public static final Parcelable.Creator<TypeBean> CREATOR = new Parcelable.Creator<TypeBean>() {
            @Override
            public TypeBean createFromParcel(Parcel source) {
                return new TypeBean(source);
            }

            @Override
            public TypeBean[] newArray(int size) {
                return new TypeBean[size];
            }
        };
    }

    /**
     * Not written to the Parcel; an unparcelled copy always starts with currentTime 0.
     */
    private int currentTime = 0;

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also stores the class name; a null type is written as a null marker and
        // read back as null.
        dest.writeParcelable(this.type, flags);
        dest.writeString(this.date_start);
        dest.writeString(this.date_end);
        dest.writeString(this.remind_datetime);
        dest.writeString(this.remind_time);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.describe);
        dest.writeInt(this.center);
        dest.writeInt(this.owner);
        dest.writeByte(this.delete_flag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_remind ? (byte) 1 : (byte) 0);
        dest.writeInt(this.remind_before);
        // writeList stores each Integer with a type tag, so the matching readList needs only a
        // class loader to rebuild the elements.
        dest.writeList(this.remind_klass);
        dest.writeList(this.remind_teachers);
        // These two fields come last on both sides, after both lists, so the read order must put
        // them after the second readList.
        dest.writeInt(this.timeType);
        dest.writeString(this.half_day);
    }



    protected CalendarEve(Parcel in) {
        // The TypeBean class loader lets readParcelable resolve the class name stored by
        // writeParcelable.
        this.type = in.readParcelable(TypeBean.class.getClassLoader());
        this.date_start = in.readString();
        this.date_end = in.readString();
        this.remind_datetime = in.readString();
        this.remind_time = in.readString();
        this.id = in.readInt();
        this.title = in.readString();
        this.describe = in.readString();
        this.center = in.readInt();
        this.owner = in.readInt();
        this.delete_flag = in.readByte() != 0;
        this.is_remind = in.readByte() != 0;
        this.remind_before = in.readInt();
        // readList fills an existing list rather than returning one, so the list must be allocated
        // before the call.
        this.remind_klass = new ArrayList<>();
        in.readList(this.remind_klass, Integer.class.getClassLoader());
        this.remind_teachers = new ArrayList<>();
        in.readList(this.remind_teachers, Integer.class.getClassLoader());
        this.timeType = in.readInt();
        this.half_day = in.readString();
    }

    public static final Parcelable.Creator<CalendarEve> CREATOR = new Parcelable.Creator<CalendarEve>() {
        @Override
        public CalendarEve createFromParcel(Parcel source) {
            return new CalendarEve(source);
        }

        @Override
        public CalendarEve[] newArray(int size) {
            return new CalendarEve[size];
        }
    };
    /**
     * None of the fields from here down is parcelled; end_time, event_name, event_id, date,
     * start_time and status are lost when an entry passes through a Parcel.
     */
    private String end_time;
    private String event_name;
    private int event_id;
    private String date;

    private String start_time;
    private int status;

    public int getEvent_id() {
        return event_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getDate() {
        return date;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
