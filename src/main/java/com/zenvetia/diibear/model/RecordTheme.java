/*
 * Wraps a list of assessment subjects, each an AssessmentSubjectsBean. Each bean carries an id,
 * year, term, name, date range, numeric and text status, guardian text, photo count, selected
 * value, class ids and a cover. Only the nested bean is Parcelable: writeToParcel writes eleven
 * scalar fields, and the protected Parcel constructor reads them back in the same order.
 * classes_ids and cover are not written, so a rebuilt instance has both null. RecordTheme itself
 * is a plain holder with no parcel support.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecordTheme {

    /**
     * Null until set, and the setter keeps the caller's list reference.
     */
    private List<AssessmentSubjectsBean> assessment_subjects;

    public List<AssessmentSubjectsBean> getAssessment_subjects() {
        return assessment_subjects;
    }

    public void setAssessment_subjects(List<AssessmentSubjectsBean> assessment_subjects) {
        this.assessment_subjects = assessment_subjects;
    }

    /**
     * Its only declared constructor is the protected Parcel one, so code outside this package and
     * its subclasses cannot call new on it directly.
     */
    public static class AssessmentSubjectsBean implements Parcelable {

        private int id;
        private int year;
        private int term;
        private String name;
        private String date_from;
        private String date_to;
        private int status;
        private String tell_to_guardian;
        private String status_str;
        private int no_of_photo;
        /**
         * An int, not a boolean, and the code places no range on it.
         */
        private int selected;
        /**
         * The element type is left open as List<?>, so readers must cast each element; this field
         * does not go through the parcel.
         */
        private List<?> classes_ids;
        private CoverBean cover;

        /**
         * Reads the eleven values in the order writeToParcel writes them, so a mismatch in order
         * or type would shift every later value.
         */
        protected AssessmentSubjectsBean(Parcel in) {
            id = in.readInt();
            year = in.readInt();
            term = in.readInt();
            name = in.readString();
            date_from = in.readString();
            date_to = in.readString();
            status = in.readInt();
            tell_to_guardian = in.readString();
            status_str = in.readString();
            no_of_photo = in.readInt();
            selected = in.readInt();
        }

        /**
         * Android uses this CREATOR to rebuild instances and arrays from a Parcel.
         */
        public static final Creator<AssessmentSubjectsBean> CREATOR = new Creator<AssessmentSubjectsBean>() {
            @Override
            public AssessmentSubjectsBean createFromParcel(Parcel in) {
                return new AssessmentSubjectsBean(in);
            }

            @Override
            public AssessmentSubjectsBean[] newArray(int size) {
                return new AssessmentSubjectsBean[size];
            }
        };

        public List<?> getClasses_ids() {
            return classes_ids;
        }

        public CoverBean getCover() {
            return cover;
        }

        public String getDate_from() {
            return date_from;
        }

        public String getDate_to() {
            return date_to;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNo_of_photo() {
            return no_of_photo;
        }

        public int getSelected() {
            return selected;
        }

        public int getStatus() {
            return status;
        }

        public String getStatus_str() {
            return status_str;
        }

        public String getTell_to_guardian() {
            return tell_to_guardian;
        }

        public int getTerm() {
            return term;
        }

        public int getYear() {
            return year;
        }

        public void setClasses_ids(List<?> classes_ids) {
            this.classes_ids = classes_ids;
        }

        public void setCover(CoverBean cover) {
            this.cover = cover;
        }

        public void setDate_from(String date_from) {
            this.date_from = date_from;
        }

        public void setDate_to(String date_to) {
            this.date_to = date_to;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNo_of_photo(int no_of_photo) {
            this.no_of_photo = no_of_photo;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStatus_str(String status_str) {
            this.status_str = status_str;
        }

        public void setTell_to_guardian(String tell_to_guardian) {
            this.tell_to_guardian = tell_to_guardian;
        }

        public void setTerm(int term) {
            this.term = term;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public static class CoverBean {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(year);
            dest.writeInt(term);
            dest.writeString(name);
            dest.writeString(date_from);
            dest.writeString(date_to);
            dest.writeInt(status);
            dest.writeString(tell_to_guardian);
            dest.writeString(status_str);
            dest.writeInt(no_of_photo);
            dest.writeInt(selected);
        }
    }
}
