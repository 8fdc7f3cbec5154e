/*
 * Holds the credit-note and deposit rows of a list reply, each parsed into a ResultsBean, which
 * can also be passed between Android components as a Parcelable. The server fills the parsed
 * fields, while the list screen later writes type and headType through their two setters. Writing
 * to and reading from a Parcel both use one fixed field order, so the grouping values survive the
 * trip along with the server data.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Credit and deposit lists (/api/credit/, /api/deposit/). Each entry of "results" is parsed on its
 * own as a ResultsBean; the amounts stay strings exactly as the server sends them.
 */
public class CreditRsp {

    /**
     * One credit note or deposit. type and headType are not in the JSON: the list screen sets type
     * (0 deposit, 1 credit) and headType (the total of its group) to group the rows.
     */
    public static class ResultsBean implements Parcelable {
        /**
         * Read as a long, so ids beyond the int range stay intact.
         */
        private long id;
        private String credit_no;
        private String date_created;
        private String date_due;
        /**
         * All four amounts are kept as text; any sum or comparison must parse them first.
         */
        private String total_amount;
        private String offset;
        private String refund;
        private String balance;
        private int status;
        private int type;
        private long headType;

        /**
         * Needed because the Parcel constructor below stops Java from adding a default one; code
         * that calls new ResultsBean() relies on this.
         */
        public ResultsBean() {
        }

        /**
         * Reads values in exactly the order writeToParcel writes them; a Parcel has no field
         * names, so reordering only one side shifts every later value into the wrong field.
         */
        protected ResultsBean(Parcel in) {
            id = in.readLong();
            credit_no = in.readString();
            date_created = in.readString();
            date_due = in.readString();
            total_amount = in.readString();
            offset = in.readString();
            refund = in.readString();
            balance = in.readString();
            status = in.readInt();
            // type and headType are read back too, so a row sent to another screen keeps the
            // grouping the list screen set.
            type = in.readInt();
            headType = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(credit_no);
            dest.writeString(date_created);
            dest.writeString(date_due);
            dest.writeString(total_amount);
            dest.writeString(offset);
            dest.writeString(refund);
            dest.writeString(balance);
            dest.writeInt(status);
            dest.writeInt(type);
            // Must stay the last write, matching the last read in the Parcel constructor.
            dest.writeLong(headType);
        }

        /**
         * Returns 0 because the parcel carries only strings and numbers, no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this static field by its name CREATOR when it rebuilds the object, so it
         * must stay public, static and named this way.
         */
        public static final Creator<ResultsBean> CREATOR = new Creator<ResultsBean>() {
            @Override
            public ResultsBean createFromParcel(Parcel in) {
                return new ResultsBean(in);
            }

            @Override
            public ResultsBean[] newArray(int size) {
                return new ResultsBean[size];
            }
        };

        public long getId() {
            return id;
        }

        public String getCredit_no() {
            return credit_no;
        }

        public String getDate_created() {
            return date_created;
        }

        public String getDate_due() {
            return date_due;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getOffset() {
            return offset;
        }

        public String getRefund() {
            return refund;
        }

        public String getBalance() {
            return balance;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        /**
         * Only type and headType have setters; every other field comes from the JSON or from a
         * Parcel.
         */
        public void setType(int type) {
            this.type = type;
        }

        public long getHeadType() {
            return headType;
        }

        public void setHeadType(long headType) {
            this.headType = headType;
        }
    }
}
