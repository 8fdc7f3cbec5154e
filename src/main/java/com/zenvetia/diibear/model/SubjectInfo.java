/*
 * Carries one subject entry's text fields, a nested StudentAssessmentBean and a list of status
 * strings, and moves them across a Parcel. writeToParcel writes the strings, then the nested bean
 * with its class name, then the remaining string and the string list. The protected Parcel
 * constructor reads them back in the same order, and a mismatch in order or type would corrupt
 * every value after it. StudentAssessmentBean declares only the Parcel constructor, so new
 * instances of it come through its CREATOR.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SubjectInfo implements Parcelable {
    private String development_domain;
    private String learning_objective;
    private String materials;
    private StudentAssessmentBean student_assessment;
    private String sub_point;
    /**
     * May be null. writeStringList and createStringArrayList carry a null list through as null.
     */
    private List<String> all_status;


    public List<String> getAll_status() {
        return all_status;
    }

    public String getDevelopment_domain() {
        return development_domain;
    }

    public String getLearning_objective() {
        return learning_objective;
    }

    public String getMaterials() {
        return materials;
    }

    public StudentAssessmentBean getStudent_assessment() {
        return student_assessment;
    }

    public String getSub_point() {
        return sub_point;
    }

    public void setAll_status(List<String> all_status) {
        this.all_status = all_status;
    }

    public void setDevelopment_domain(String development_domain) {
        this.development_domain = development_domain;
    }

    public void setLearning_objective(String learning_objective) {
        this.learning_objective = learning_objective;
    }

    public void setMaterials(String materials) {
        this.materials = materials;
    }

    public void setStudent_assessment(StudentAssessmentBean student_assessment) {
        this.student_assessment = student_assessment;
    }

    public void setSub_point(String sub_point) {
        this.sub_point = sub_point;
    }


    /**
     * Assessment dates, status and remarks, all kept as strings.
     */
    public static class StudentAssessmentBean implements Parcelable {

        private String end_date;
        private String remarks;
        private String start_date;
        private String status;


        public String getEnd_date() {
            return end_date;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getStatus() {
            return status;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            // Joins end_date, start_date, status and remarks with single spaces, end date first. A
            // null field prints as "null", so end "E", start "S", status "ok" and no remarks give
            // "E S ok null".
            return end_date + " " + start_date + " " + status + " " +remarks;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order end_date, remarks, start_date, status must match the read order in
            // the Parcel constructor below. Swapping two writes would silently swap the values.
            dest.writeString(this.end_date);
            dest.writeString(this.remarks);
            dest.writeString(this.start_date);
            dest.writeString(this.status);
        }

        protected StudentAssessmentBean(Parcel in) {
            this.end_date = in.readString();
            this.remarks = in.readString();
            this.start_date = in.readString();
            this.status = in.readString();
        }

        public static final Creator<StudentAssessmentBean> CREATOR = new Creator<StudentAssessmentBean>() {
            @Override
            public StudentAssessmentBean createFromParcel(Parcel source) {
                return new StudentAssessmentBean(source);
            }

            @Override
            public StudentAssessmentBean[] newArray(int size) {
                return new StudentAssessmentBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.development_domain);
        dest.writeString(this.learning_objective);
        dest.writeString(this.materials);
        // writeParcelable records the bean's class name before its fields so the reader can
        // rebuild it, and the flags are passed through unchanged.
        dest.writeParcelable(this.student_assessment, flags);
        dest.writeString(this.sub_point);
        dest.writeStringList(this.all_status);
    }

    /**
     * Creates an empty instance with all fields null, to be filled through setters.
     */
    public SubjectInfo() {
    }

    protected SubjectInfo(Parcel in) {
        this.development_domain = in.readString();
        this.learning_objective = in.readString();
        this.materials = in.readString();
        // The nested class's loader resolves the class name that writeParcelable stored, and a
        // bean written as null comes back as null.
        this.student_assessment = in.readParcelable(StudentAssessmentBean.class.getClassLoader());
        this.sub_point = in.readString();
        // createStringArrayList builds a new list from the Parcel, so the restored list is a
        // different object from the one that was written.
        this.all_status = in.createStringArrayList();
    }

    /**
     * Parcel readers look up CREATOR to rebuild a SubjectInfo, and createFromParcel defers to the
     * protected constructor.
     */
    public static final Parcelable.Creator<SubjectInfo> CREATOR = new Parcelable.Creator<SubjectInfo>() {
        @Override
        public SubjectInfo createFromParcel(Parcel source) {
            return new SubjectInfo(source);
        }

        @Override
        public SubjectInfo[] newArray(int size) {
            return new SubjectInfo[size];
        }
    };
}
