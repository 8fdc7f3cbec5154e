/*
 * Models one centre of the guardian, with its students, in a form that can be passed between
 * Android components as a Parcelable. Each level (centre, student, class) writes its fields to a
 * Parcel in a fixed order. It reads them back in the same order through its protected Parcel
 * constructor, which its CREATOR calls. The selected flag is parcelled with the rest, so a screen
 * receiving the list sees which centre was marked.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One enrichment centre of the guardian and the guardian's students there, as returned by
 * /api/enrichment/get_guardian_students and /api/enrichment/guardian_students_commbooks.
 * selected is kept by the app (the centre currently shown) and travels in the "course_data"
 * parcelable list.
 */
public class CourseStuInfo implements Parcelable {

    private int enrichment_id;
    private String enrichment_name;
    private String logo;
    private List<StudentsBean> students;
    private boolean selected;

    /**
     * Empty centre whose fields are filled by name; the Parcel constructor is for CREATOR.
     */
    public CourseStuInfo() {
    }

    public int getEnrichment_id() {
        return enrichment_id;
    }

    public String getEnrichment_name() {
        return enrichment_name;
    }

    public String getLogo() {
        return logo;
    }

    public List<StudentsBean> getStudents() {
        return students;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Plain flag; nothing here clears it on other centres, so a caller that selects one centre
     * unsets the others itself.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Student entry, parcelled as id, name, avatar, count.
     */
    public static class StudentsBean implements Parcelable {

        private int id;
        private String name;
        private String avatar;
        /**
         * Unread messages of this student, from guardian_students_commbooks.
         */
        private int count;

        public StudentsBean() {
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getCount() {
            return count;
        }

        /**
         * Overwrites the count as given, with no range check.
         */
        public void setCount(int count) {
            this.count = count;
        }

        /**
         * A class schedule (klass_schedule) a message belongs to; only its id is carried.
         */
        public static class ClassBean implements Parcelable {

            private int id;

            public ClassBean() {
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Only id is parcelled. ClassBean is not a field of StudentsBean, so it is not
                // written with a student.
                dest.writeInt(this.id);
            }

            protected ClassBean(Parcel in) {
                this.id = in.readInt();
            }

            public static final Parcelable.Creator<ClassBean> CREATOR = new Parcelable.Creator<ClassBean>() {
                @Override
                public ClassBean createFromParcel(Parcel source) {
                    return new ClassBean(source);
                }

                @Override
                public ClassBean[] newArray(int size) {
                    return new ClassBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order id, name, avatar, count must match the constructor below. A mismatch
            // misreads this and every later value in the parcel.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.avatar);
            dest.writeInt(this.count);
        }

        protected StudentsBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.avatar = in.readString();
            this.count = in.readInt();
        }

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

    /**
     * 0 because no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.enrichment_id);
        dest.writeString(this.enrichment_name);
        dest.writeString(this.logo);
        // writeTypedList writes the size (-1 for a null list), then each student through its
        // writeToParcel. createTypedArrayList reads this back with StudentsBean.CREATOR, giving
        // null again for a null list.
        dest.writeTypedList(this.students);
        // Stored as one byte, 1 for true and 0 for false; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected CourseStuInfo(Parcel in) {
        this.enrichment_id = in.readInt();
        this.enrichment_name = in.readString();
        this.logo = in.readString();
        this.students = in.createTypedArrayList(StudentsBean.CREATOR);
        this.selected = in.readByte() != 0;
    }

    /**
     * Rebuilds centres from a parcel, for example the "course_data" list, by calling the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CourseStuInfo> CREATOR = new Parcelable.Creator<CourseStuInfo>() {
        @Override
        public CourseStuInfo createFromParcel(Parcel source) {
            return new CourseStuInfo(source);
        }

        @Override
        public CourseStuInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the caller to fill.
            return new CourseStuInfo[size];
        }
    };
}
