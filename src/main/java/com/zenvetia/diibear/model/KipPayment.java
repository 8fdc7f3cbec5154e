/*
 * Carries the data for a payment handoff: a merchant URL, free-text remarks and an InfoBean of
 * order fields, all held as Strings. Both classes are Parcelable, so the whole object can be put
 * in an Intent or Bundle. KipPayment nests its InfoBean with writeParcelable and reads it back
 * with readParcelable, using InfoBean's class loader to find InfoBean.CREATOR.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KipPayment implements Parcelable {
    private String additional_remarks;

    /**
     * info may be null: writeParcelable records a null marker and readParcelable then returns
     * null, so null survives the round trip.
     */
    private InfoBean info;

    private String merchant_url;

    public KipPayment() {
    }

    public String getAdditional_remarks() {
        return additional_remarks;
    }

    public void setAdditional_remarks(String additional_remarks) {
        this.additional_remarks = additional_remarks;
    }

    public InfoBean getInfo() {
        return this.info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public String getMerchant_url() {
        return this.merchant_url;
    }

    public void setMerchant_url(String merchant_url) {
        this.merchant_url = merchant_url;
    }

    /**
     * Returns 0 because no field holds a file descriptor; the nested InfoBean also reports 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every order field is a String, including the total amount and the date, so no numeric or
     * date checks happen here.
     */
    public static class InfoBean implements Parcelable {
        private String merchant_hashvalue;

        private String ord_date;

        private String ord_mercID;

        private String ord_mercref;

        private String ord_returnURL;

        private String ord_shipname;

        private String ord_totalamt;

        public InfoBean() {
        }

        public String getMerchant_hashvalue() {
            return this.merchant_hashvalue;
        }

        public void setMerchant_hashvalue(String merchant_hashvalue) {
            this.merchant_hashvalue = merchant_hashvalue;
        }

        public String getOrd_date() {
            return this.ord_date;
        }

        public void setOrd_date(String ord_date) {
            this.ord_date = ord_date;
        }

        public String getOrd_mercID() {
            return this.ord_mercID;
        }

        public void setOrd_mercID(String ord_mercID) {
            this.ord_mercID = ord_mercID;
        }

        public String getOrd_mercref() {
            return this.ord_mercref;
        }

        public void setOrd_mercref(String ord_mercref) {
            this.ord_mercref = ord_mercref;
        }

        public String getOrd_returnURL() {
            return this.ord_returnURL;
        }

        public void setOrd_returnURL(String ord_returnURL) {
            this.ord_returnURL = ord_returnURL;
        }

        public String getOrd_shipname() {
            return this.ord_shipname;
        }

        public void setOrd_shipname(String ord_shipname) {
            this.ord_shipname = ord_shipname;
        }

        public String getOrd_totalamt() {
            return this.ord_totalamt;
        }

        public void setOrd_totalamt(String ord_totalamt) {
            this.ord_totalamt = ord_totalamt;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write sequence differs from declaration order, and the Parcel constructor reads the
         * same sequence. A new field must be added at matching positions in both methods, not
         * beside its declaration.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.ord_date);
            parcel.writeString(this.ord_mercref);
            parcel.writeString(this.ord_returnURL);
            parcel.writeString(this.merchant_hashvalue);
            parcel.writeString(this.ord_totalamt);
            parcel.writeString(this.ord_shipname);
            parcel.writeString(this.ord_mercID);
        }

        /**
         * Swapping any two reads would silently exchange their values, since all seven are Strings
         * that the Parcel cannot tell apart. For example, reading ord_totalamt before
         * merchant_hashvalue would put the hash into the total.
         */
        protected InfoBean(Parcel parcel) {
            this.ord_date = parcel.readString();
            this.ord_mercref = parcel.readString();
            this.ord_returnURL = parcel.readString();
            this.merchant_hashvalue = parcel.readString();
            this.ord_totalamt = parcel.readString();
            this.ord_shipname = parcel.readString();
            this.ord_mercID = parcel.readString();
        }

        public static final Parcelable.Creator<InfoBean> CREATOR = new Parcelable.Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel source) {
                return new InfoBean(source);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };
    }

    /**
     * Writes info first, then merchant_url, then additional_remarks. The KipPayment(Parcel)
     * constructor must read them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.info, flags);
        dest.writeString(this.merchant_url);
        dest.writeString(this.additional_remarks);
    }

    /**
     * InfoBean's class loader lets readParcelable resolve the nested class from the name that
     * writeParcelable stored.
     */
    protected KipPayment(Parcel in) {
        this.info = in.readParcelable(InfoBean.class.getClassLoader());
        this.merchant_url = in.readString();
        this.additional_remarks = in.readString();
    }

    public static final Parcelable.Creator<KipPayment> CREATOR = new Parcelable.Creator<KipPayment>() {
        @Override
        public KipPayment createFromParcel(Parcel source) {
            return new KipPayment(source);
        }

        @Override
        public KipPayment[] newArray(int size) {
            return new KipPayment[size];
        }
    };
}
