package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Reply of /api/infanttracking/custom/activity/template/view/: the school's custom daily-report
 * activity (activity type 4). status 1 means a template is set; its title names the activity
 * rows. Plain Gson model: each field name is its JSON key.
 */
public class DailyReportItemModel {

    private int status;
    /**
     * Read the title only when status is 1; otherwise result may be null.
     */
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String title;

        public String getTitle() {
            return title;
        }

        /**
         * One filled field of a custom daily report, as listed in an activity's "json_datas":
         * the field's name and the value entered.
         */
        public static class DailyReportModel implements Parcelable, Serializable {

            /**
             * Fixed so a serialized copy reads back while the fields stay the same. Change it only
             * on an incompatible field change.
             */
            private static final long serialVersionUID = 1L;

            private String name;
            private String values;

            public String getName() {
                return name;
            }

            public String getValues() {
                return values;
            }

            /**
             * 0 because no file descriptors are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeString(this.values);
            }

            /**
             * Reads name, then values, the same order writeToParcel writes them. Keep both methods
             * in step when adding a field.
             */
            protected DailyReportModel(Parcel in) {
                this.name = in.readString();
                this.values = in.readString();
            }

            public static final Parcelable.Creator<DailyReportModel> CREATOR = new Parcelable.Creator<DailyReportModel>() {
                @Override
                public DailyReportModel createFromParcel(Parcel source) {
                    return new DailyReportModel(source);
                }

                @Override
                public DailyReportModel[] newArray(int size) {
                    return new DailyReportModel[size];
                }
            };
        }
    }
}
