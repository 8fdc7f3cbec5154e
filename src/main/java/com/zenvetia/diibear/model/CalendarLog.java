/*
 * Calendar log entry with one level of nested replies, passed between Android components as a
 * Parcel. writeToParcel writes the scalar fields, then the children list, then timeType. The
 * Parcel constructor reads them back in that same order and rebuilds each child through
 * ChildrenBean.CREATOR. ChildrenBean has its own write and read methods, which must also keep
 * matching order.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CalendarLog implements Parcelable {

    private String content;
    private String create_by_name;
    private String avatar;
    private boolean can_update;
    private int total;
    private int id;
    private String createtime;
    /**
     * The only field with an explicit initial value; it is parcelled last, after the children
     * list.
     */
    private int timeType = 0;


    public CalendarLog() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.create_by_name);
        dest.writeString(this.avatar);
        dest.writeByte(this.can_update ? (byte) 1 : (byte) 0);
        dest.writeInt(this.total);
        dest.writeInt(this.id);
        dest.writeString(this.createtime);
        // writeTypedList writes the element count and then calls each child's writeToParcel; a
        // null list is written as -1.
        dest.writeTypedList(this.children);
        dest.writeInt(this.timeType);
    }

    protected CalendarLog(Parcel in) {
        this.content = in.readString();
        this.create_by_name = in.readString();
        this.avatar = in.readString();
        this.can_update = in.readByte() != 0;
        this.total = in.readInt();
        this.id = in.readInt();
        this.createtime = in.readString();
        // createTypedArrayList uses ChildrenBean.CREATOR for each element and returns null when
        // the stored count was -1, so null children stay null after a round trip.
        this.children = in.createTypedArrayList(ChildrenBean.CREATOR);
        this.timeType = in.readInt();
    }

    public static final Creator<CalendarLog> CREATOR = new Creator<CalendarLog>() {
        @Override
        public CalendarLog createFromParcel(Parcel source) {
            return new CalendarLog(source);
        }

        @Override
        public CalendarLog[] newArray(int size) {
            return new CalendarLog[size];
        }
    };

    /**
     * Declared below CREATOR but still parcelled: the write and read methods handle it as the
     * eighth value, between createtime and timeType.
     */
    private ArrayList<ChildrenBean> children;


    public String getContent() {
        return content;
    }

    public String getCreate_by_name() {
        return create_by_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isCan_update() {
        return can_update;
    }

    public int getTotal() {
        return total;
    }

    public int getId() {
        return id;
    }

    public String getCreatetime() {
        return createtime;
    }

    /**
     * Returns the stored list itself, not a copy; it may be null.
     */
    public ArrayList<ChildrenBean> getChildren() {
        return children;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_by_name(String create_by_name) {
        this.create_by_name = create_by_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCan_update(boolean can_update) {
        this.can_update = can_update;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setChildren(ArrayList<ChildrenBean> children) {
        this.children = children;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    /**
     * Reply to a log entry; it carries its own author, content, avatar, time and edit flag, but no
     * total, timeType or further children, so nesting stops at one level.
     */
    public static class ChildrenBean implements Parcelable {
        public ChildrenBean() {
        }

        private String create_by_name;
        private boolean can_update;
        private int id;
        private String content;
        private String avatar;
        private String createtime;

        public String getCreate_by_name() {
            return create_by_name;
        }

        public boolean isCan_update() {
            return can_update;
        }

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreate_by_name(String create_by_name) {
            this.create_by_name = create_by_name;
        }

        public void setCan_update(boolean can_update) {
            this.can_update = can_update;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.create_by_name);
            // One byte per boolean: 1 for true, 0 for false, and any non-zero byte reads back as
            // true.
            dest.writeByte(this.can_update ? (byte) 1 : (byte) 0);
            dest.writeInt(this.id);
            dest.writeString(this.content);
            dest.writeString(this.avatar);
            dest.writeString(this.createtime);
        }

        /**
         * Reads in the same order as writeToParcel; changing the order in only one of the two
         * methods shifts every later field.
         */
        protected ChildrenBean(Parcel in) {
            this.create_by_name = in.readString();
            this.can_update = in.readByte() != 0;
            this.id = in.readInt();
            this.content = in.readString();
            this.avatar = in.readString();
            this.createtime = in.readString();
        }

        /**
         * Used by the parent's createTypedArrayList to build each child, so it must remain a
         * public static field named CREATOR.
         */
        public static final Creator<ChildrenBean> CREATOR = new Creator<ChildrenBean>() {
            @Override
            public ChildrenBean createFromParcel(Parcel source) {
                return new ChildrenBean(source);
            }

            @Override
            public ChildrenBean[] newArray(int size) {
                return new ChildrenBean[size];
            }
        };
    }
}
