package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One page of the child's assessment terms from /api/assessmentnames/: the terms in "results"
 * and the url of the following page in "next" (null on the last page). Plain Gson model: each
 * field name is its JSON key.
 */
public class TermInfo {

    private String next;
    /**
     * Null when the page has no "results" key.
     */
    private ArrayList<ResultsBean> results;

    public String getNext() {
        return next;
    }

    public ArrayList<ResultsBean> getResults() {
        return results;
    }

    /**
     * One term; passed to SubjectStatisticsActivity as the "bean" extra, whose id is the ctly_id
     * of the assessment list request.
     */
    public static class ResultsBean implements Parcelable {

        /**
         * 0 when the key is missing.
         */
        private int id;
        private String name;
        private String term;
        private String academic_year;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTerm() {
            return term;
        }

        public String getAcademic_year() {
            return academic_year;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, name, term and academic_year in that order. The Parcel constructor below must
         * read them in the same order and types.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.term);
            dest.writeString(this.academic_year);
        }

        /**
         * Gson creates the bean through this no-arg constructor; the Parcel constructor alone
         * would give it none to call.
         */
        public ResultsBean() {
        }

        protected ResultsBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.term = in.readString();
            this.academic_year = in.readString();
        }

        /**
         * Android finds the creator by the exact name CREATOR as a public static field, so
         * renaming it makes unparcelling fail.
         */
        public static final Parcelable.Creator<ResultsBean> CREATOR = new Parcelable.Creator<ResultsBean>() {
            @Override
            public ResultsBean createFromParcel(Parcel source) {
                return new ResultsBean(source);
            }

            @Override
            public ResultsBean[] newArray(int size) {
                return new ResultsBean[size];
            }
        };
    }
}
