/*
 * Models a scheduled session as a tree of Parcelable beans holding its attendee groups and meeting
 * connection details, so the whole tree can be written into an Android Parcel and rebuilt.
 * Schedule holds scalar fields plus one AttendeeBean and one ZoomMeetingBean. AttendeeBean holds
 * two typed lists: StudentsBeanX entries, each with its own StudentsBean list, and InternalBean
 * entries. Every class pairs writeToParcel with a protected Parcel constructor that reads the same
 * fields in the same order, and exposes a CREATOR that nested reads use to rebuild children.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Schedule implements Parcelable {

    private int status;
    private String name;
    private AttendeeBean attendee;
    private String description;
    private String start_time;
    private String broadcast_type;
    private String scheduled_date;
    private int id;
    private ZoomMeetingBean zoom_meeting;
    private String cover;
    private boolean record;
    private String speaker;
    private String end_time;
    private boolean can_start_meeting;
    private boolean can_edit;
    /**
     * emails is a single String, not a list; no splitting or format check happens in this class.
     */
    private String emails;
    private String estudy_buddy;

    public AttendeeBean getAttendee() {
        return attendee;
    }

    public String getBroadcast_type() {
        return broadcast_type;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getEmails() {
        return emails;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEstuddy_buddy() {
        return estudy_buddy;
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

    public int getStatus() {
        return status;
    }

    public ZoomMeetingBean getZoom_meeting() {
        return zoom_meeting;
    }

    public boolean isCan_edit() {
        return can_edit;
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

    public void setBroadcast_type(String broadcast_type) {
        this.broadcast_type = broadcast_type;
    }

    public void setCan_edit(boolean can_edit) {
        this.can_edit = can_edit;
    }

    public void setCan_start_meeting(boolean can_start_meeting) {
        this.can_start_meeting = can_start_meeting;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmails(String emails) {
        this.emails = emails;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEstuddy_buddy(String estudy_buddy) {
        this.estudy_buddy = estudy_buddy;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setZoom_meeting(ZoomMeetingBean zoom_meeting) {
        this.zoom_meeting = zoom_meeting;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.name);
        // writeParcelable records the child's class name before its contents, and writes a null
        // marker when attendee is null, so a missing child round-trips as null rather than
        // failing.
        dest.writeParcelable(this.attendee, flags);
        dest.writeString(this.description);
        dest.writeString(this.start_time);
        dest.writeString(this.broadcast_type);
        dest.writeString(this.scheduled_date);
        dest.writeInt(this.id);
        dest.writeParcelable(this.zoom_meeting, flags);
        dest.writeString(this.cover);
        // The booleans record, can_start_meeting and can_edit are each one byte, 1 or 0; the
        // reader treats any nonzero byte as true.
        dest.writeByte(this.record ? (byte) 1 : (byte) 0);
        dest.writeString(this.speaker);
        dest.writeString(this.end_time);
        dest.writeByte(this.can_start_meeting ? (byte) 1 : (byte) 0);
        dest.writeByte(this.can_edit ? (byte) 1 : (byte) 0);
        dest.writeString(this.emails);
        dest.writeString(this.estudy_buddy);
    }

    /**
     * The no-arg constructor leaves every field at its Java default: 0, false or null.
     */
    public Schedule() {
    }

    protected Schedule(Parcel in) {
        this.status = in.readInt();
        this.name = in.readString();
        // readParcelable needs a class loader that can resolve the class name stored by
        // writeParcelable; passing the nested bean's own loader lets it find AttendeeBean and its
        // CREATOR.
        this.attendee = in.readParcelable(AttendeeBean.class.getClassLoader());
        this.description = in.readString();
        this.start_time = in.readString();
        this.broadcast_type = in.readString();
        this.scheduled_date = in.readString();
        this.id = in.readInt();
        // zoom_meeting is read right after id with ZoomMeetingBean's loader, matching the
        // writeParcelable call placed between id and cover.
        this.zoom_meeting = in.readParcelable(ZoomMeetingBean.class.getClassLoader());
        this.cover = in.readString();
        this.record = in.readByte() != 0;
        this.speaker = in.readString();
        this.end_time = in.readString();
        this.can_start_meeting = in.readByte() != 0;
        this.can_edit = in.readByte() != 0;
        this.emails = in.readString();
        this.estudy_buddy = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild a Schedule; createFromParcel delegates to
     * the protected constructor, and newArray just allocates an array of the given size with null
     * slots.
     */
    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel source) {
            return new Schedule(source);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };

    /**
     * Holds the meeting connection strings: join_url, user_id, meeting_password, meeting_id and
     * jwt_token, all written and read as plain strings in that order, and any of them may be null.
     */
    public static class ZoomMeetingBean implements Parcelable {

        private String join_url;
        private String user_id;
        private String meeting_password;
        private String meeting_id;
        private String jwt_token;

        public String getJoin_url() {
            return join_url;
        }

        public String getJwt_token() {
            return jwt_token;
        }

        public String getMeeting_id() {
            return meeting_id;
        }

        public String getMeeting_password() {
            return meeting_password;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setJoin_url(String join_url) {
            this.join_url = join_url;
        }

        public void setJwt_token(String jwt_token) {
            this.jwt_token = jwt_token;
        }

        public void setMeeting_id(String meeting_id) {
            this.meeting_id = meeting_id;
        }

        public void setMeeting_password(String meeting_password) {
            this.meeting_password = meeting_password;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public ZoomMeetingBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.join_url);
            dest.writeString(this.user_id);
            dest.writeString(this.meeting_password);
            dest.writeString(this.meeting_id);
            dest.writeString(this.jwt_token);
        }

        protected ZoomMeetingBean(Parcel in) {
            this.join_url = in.readString();
            this.user_id = in.readString();
            this.meeting_password = in.readString();
            this.meeting_id = in.readString();
            this.jwt_token = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * readParcelable in Schedule looks up this static CREATOR on the class named in the stream
         * and uses it to rebuild zoom_meeting.
         */
        public static final Parcelable.Creator<ZoomMeetingBean> CREATOR = new Parcelable.Creator<ZoomMeetingBean>() {
            @Override
            public ZoomMeetingBean createFromParcel(Parcel source) {
                return new ZoomMeetingBean(source);
            }

            @Override
            public ZoomMeetingBean[] newArray(int size) {
                return new ZoomMeetingBean[size];
            }
        };
    }

    /**
     * Groups attendees into two lists, students as StudentsBeanX entries and internal as
     * InternalBean entries. Both lists are parceled with typed-list calls, which write each
     * element through its own writeToParcel without storing class names.
     */
    public static class AttendeeBean implements Parcelable {
        private List<StudentsBeanX> students;
        private List<InternalBean> internal;

        public List<InternalBean> getInternal() {
            return internal;
        }

        public List<StudentsBeanX> getStudents() {
            return students;
        }

        public void setInternal(List<InternalBean> internal) {
            this.internal = internal;
        }

        public void setStudents(List<StudentsBeanX> students) {
            this.students = students;
        }

        public AttendeeBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList stores the size first, or -1 for a null list, so createTypedArrayList
            // below gives back null for a null list and an empty ArrayList for an empty one.
            dest.writeTypedList(this.students);
            dest.writeTypedList(this.internal);
        }

        protected AttendeeBean(Parcel in) {
            // Each list is rebuilt with the matching element CREATOR; students must be read before
            // internal because that is the order they were written.
            this.students = in.createTypedArrayList(StudentsBeanX.CREATOR);
            this.internal = in.createTypedArrayList(InternalBean.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Located the same way when Schedule reads attendee; createFromParcel hands the Parcel to
         * the protected constructor.
         */
        public static final Parcelable.Creator<AttendeeBean> CREATOR = new Parcelable.Creator<AttendeeBean>() {
            @Override
            public AttendeeBean createFromParcel(Parcel source) {
                return new AttendeeBean(source);
            }

            @Override
            public AttendeeBean[] newArray(int size) {
                return new AttendeeBean[size];
            }
        };

        /**
         * One attendee group: a klass_id and klass_name, an all_students flag and an explicit
         * StudentsBean list. The class stores both the flag and the list and does not check that
         * they agree.
         */
        public static class StudentsBeanX implements Parcelable {

            private int klass_id;
            private String klass_name;
            private boolean all_students;
            private List<StudentsBean> students;

            public int getKlass_id() {
                return klass_id;
            }

            public String getKlass_name() {
                return klass_name;
            }

            public List<StudentsBean> getStudents() {
                return students;
            }

            public boolean isAll_students() {
                return all_students;
            }

            public void setAll_students(boolean all_students) {
                this.all_students = all_students;
            }

            public void setKlass_id(int klass_id) {
                this.klass_id = klass_id;
            }

            public void setKlass_name(String klass_name) {
                this.klass_name = klass_name;
            }

            public void setStudents(List<StudentsBean> students) {
                this.students = students;
            }

            public StudentsBeanX() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.klass_id);
                dest.writeString(this.klass_name);
                dest.writeByte(this.all_students ? (byte) 1 : (byte) 0);
                dest.writeTypedList(this.students);
            }

            protected StudentsBeanX(Parcel in) {
                this.klass_id = in.readInt();
                this.klass_name = in.readString();
                this.all_students = in.readByte() != 0;
                // The nested list is rebuilt last with StudentsBean.CREATOR; a null list written
                // above comes back as null, not empty.
                this.students = in.createTypedArrayList(StudentsBean.CREATOR);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * AttendeeBean passes this CREATOR to createTypedArrayList, which calls
             * createFromParcel once per written element.
             */
            public static final Parcelable.Creator<StudentsBeanX> CREATOR = new Parcelable.Creator<StudentsBeanX>() {
                @Override
                public StudentsBeanX createFromParcel(Parcel source) {
                    return new StudentsBeanX(source);
                }

                @Override
                public StudentsBeanX[] newArray(int size) {
                    return new StudentsBeanX[size];
                }
            };

            /**
             * A single student entry with a long id and a name, parceled as id then name.
             */
            public static class StudentsBean implements Parcelable{

                private long id;
                private String name;

                public long getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public StudentsBean() {
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeLong(this.id);
                    dest.writeString(this.name);
                }

                protected StudentsBean(Parcel in) {
                    this.id = in.readLong();
                    this.name = in.readString();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * StudentsBeanX uses this CREATOR to rebuild each entry of its students list.
                 */
                public static final Parcelable.Creator<StudentsBean> CREATOR = new Parcelable.Creator<StudentsBean>() {
                    @Override
                    public StudentsBean createFromParcel(Parcel source) {
                        return new StudentsBean(source);
                    }

                    @Override
                    public StudentsBean[] newArray(int size) {
                        return new StudentsBean[size];
                    }
                };
            }
        }

        /**
         * An internal attendee entry with the same two fields as StudentsBean but a different
         * parcel layout: name first, then id.
         */
        public static class InternalBean implements Parcelable {

            private String name;
            private long id;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public InternalBean() {
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeLong(this.id);
            }

            protected InternalBean(Parcel in) {
                this.name = in.readString();
                this.id = in.readLong();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Used by AttendeeBean the same way for each element of the internal list.
             */
            public static final Parcelable.Creator<InternalBean> CREATOR = new Parcelable.Creator<InternalBean>() {
                @Override
                public InternalBean createFromParcel(Parcel source) {
                    return new InternalBean(source);
                }

                @Override
                public InternalBean[] newArray(int size) {
                    return new InternalBean[size];
                }
            };
        }
    }
}
