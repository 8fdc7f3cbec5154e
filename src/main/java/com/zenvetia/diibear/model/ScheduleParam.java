/*
 * Holds one scheduled session's details as plain fields with getters and setters, and nests the
 * attendee selection in AttendeeBean. AttendeeBean and its StudentsBeanX entries implement
 * Parcelable, so the selection can be written to a Parcel and rebuilt. The outer ScheduleParam
 * does not implement Parcelable. In each Parcelable, the constructor that takes a Parcel must read
 * values in exactly the order writeToParcel wrote them.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ScheduleParam {

    private boolean can_start_meeting;
    private String description;
    /**
     * Times and the date are kept as strings, so nothing here parses or validates them and callers
     * format or compare them themselves.
     */
    private String end_time;
    private int id;
    private String name;
    private String scheduled_date;
    private String speaker;
    private String start_time;
    private boolean record;
    /**
     * Null until setAttendee is called. The lists inside AttendeeBean start empty, but this
     * reference itself starts as null.
     */
    private AttendeeBean attendee;


    public AttendeeBean getAttendee() {
        return attendee;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScheduled_date() {
        return scheduled_date;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getStart_time() {
        return start_time;
    }

    public boolean isCan_start_meeting() {
        return can_start_meeting;
    }

    public boolean isRecord() {
        return record;
    }

    public void setAttendee(AttendeeBean attendee) {
        this.attendee = attendee;
    }

    public void setCan_start_meeting(boolean can_start_meeting) {
        this.can_start_meeting = can_start_meeting;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public void setScheduled_date(String scheduled_date) {
        this.scheduled_date = scheduled_date;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * Splits the attendee selection into per-class student lists and a separate list of internal
     * ids. Both lists start empty, so the getters return non-null lists unless a setter has passed
     * null.
     */
    public static class AttendeeBean implements Parcelable {
        private List<StudentsBeanX> classes=new ArrayList<>();
        private List<Long> internal=new ArrayList<>();


        public List<StudentsBeanX> getClasses() {
            return classes;
        }

        /**
         * Returns the stored list itself, so a caller that adds to it changes this object
         * directly.
         */
        public List<Long> getInternal() {
            return internal;
        }

        public void setClasses(List<StudentsBeanX> classes) {
            this.classes = classes;
        }

        public void setInternal(List<Long> internal) {
            this.internal = internal;
        }

        /**
         * One class entry: the class id plus the ids of the students chosen in that class.
         */
        public static class StudentsBeanX implements Parcelable {

            private int klass_id;
            private List<Long> students=new ArrayList<>();


            public int getKlass_id() {
                return klass_id;
            }

            public List<Long> getStudents() {
                return students;
            }

            public void setKlass_id(int klass_id) {
                this.klass_id = klass_id;
            }

            public void setStudents(List<Long> students) {
                this.students = students;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // klass_id is written first and the student list second, and the Parcel
                // constructor reads them in the same order.
                dest.writeInt(this.klass_id);
                // writeList stores each Long with a type tag, which readList uses to restore the
                // values as Long.
                dest.writeList(this.students);
            }

            public StudentsBeanX() {
            }

            protected StudentsBeanX(Parcel in) {
                this.klass_id = in.readInt();
                // A fresh list is created first because readList adds items into the list it is
                // given rather than making one, so the rebuilt list is never null.
                this.students = new ArrayList<Long>();
                in.readList(this.students, Long.class.getClassLoader());
            }

            /**
             * Parcel readers use CREATOR to rebuild instances. createFromParcel forwards to the
             * protected constructor, and newArray sizes arrays for typed reads.
             */
            public static final Creator<StudentsBeanX> CREATOR = new Creator<StudentsBeanX>() {
                @Override
                public StudentsBeanX createFromParcel(Parcel source) {
                    return new StudentsBeanX(source);
                }

                @Override
                public StudentsBeanX[] newArray(int size) {
                    return new StudentsBeanX[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // classes is written before internal, and the Parcel constructor reads them in that
            // order. Swapping the order on either side would load student entries into the id
            // list.
            dest.writeList(this.classes);
            dest.writeList(this.internal);
        }

        public AttendeeBean() {
        }

        protected AttendeeBean(Parcel in) {
            this.classes = new ArrayList<StudentsBeanX>();
            // The StudentsBeanX class loader lets readList resolve the nested Parcelable class
            // recorded in the stream. Without it the entries could not be instantiated.
            in.readList(this.classes, StudentsBeanX.class.getClassLoader());
            this.internal = new ArrayList<Long>();
            // A second fresh list receives the ids, so both lists are non-null after a read.
            in.readList(this.internal, Long.class.getClassLoader());
        }

        public static final Creator<AttendeeBean> CREATOR = new Creator<AttendeeBean>() {
            @Override
            public AttendeeBean createFromParcel(Parcel source) {
                return new AttendeeBean(source);
            }

            @Override
            public AttendeeBean[] newArray(int size) {
                return new AttendeeBean[size];
            }
        };
    }
}
