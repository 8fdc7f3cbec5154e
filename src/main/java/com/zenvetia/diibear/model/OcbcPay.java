package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OcbcPay implements Parcelable {

    private int status;
    private int payment_type;
    /**
     * May be null. writeParcelable writes a null marker for it, and readParcelable returns null in
     * that case.
     */
    private DataBean data;
    private String error_message;
    private String merchant_url;

    public OcbcPay() {}

    public DataBean getData() {
        return data;
    }

    public String getError_message() {
        return error_message;
    }

    public String getMerchant_url() {
        return merchant_url;
    }

    public int getPayment_type() {
        return payment_type;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setMerchant_url(String merchant_url) {
        this.merchant_url = merchant_url;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: two ints, then the DataBean, then two strings. The constructor below reads them
        // in this order.
        dest.writeInt(this.status);
        dest.writeInt(this.payment_type);
        // writeParcelable also records the DataBean class name, which is why the reading side
        // needs a class loader that can resolve it.
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.error_message);
        dest.writeString(this.merchant_url);
    }

    /**
     * Mirrors writeToParcel. Passing DataBean's own class loader lets readParcelable find the
     * nested class by the name written into the parcel.
     */
    protected OcbcPay(Parcel in) {
        this.status = in.readInt();
        this.payment_type = in.readInt();
        this.data = in.readParcelable(DataBean.class.getClassLoader());
        this.error_message = in.readString();
        this.merchant_url = in.readString();
    }

    public static final Creator<OcbcPay> CREATOR = new Creator<OcbcPay>() {
        @Override
        public OcbcPay createFromParcel(Parcel source) {
            return new OcbcPay(source);
        }

        @Override
        public OcbcPay[] newArray(int size) {
            return new OcbcPay[size];
        }
    };

    /**
     * Payment details whose fields are kept exactly as received. A single response may fill only
     * some of them, so the rest stay at null or 0.0.
     */
    public static class DataBean implements Parcelable {

        private String qr_url;
        /**
         * Kept as a double. ord_totalamt below is a separate String field, and this class never
         * converts between the two or checks that they agree.
         */
        private double amount;
        private String invoice_no;
        private String transaction_id;
        private String msg;
        private String ord_date;
        private String ord_mercref;
        private String ord_returnURL;
        private String merchant_hashvalue;
        private String ord_totalamt;
        private String ord_shipname;
        private String ord_mercID;
        /**
         * Kept as an unparsed string; no expiry check is done in this class.
         */
        private String qr_expiry;
        private String image;
        private String name;
        private String currency;
        /**
         * Not part of the parcel layout, so it is null on any DataBean rebuilt from a Parcel.
         */
        private NotesBean notes;
        private String description;
        private String key;
        /**
         * Like notes, this is not written to the parcel, so it is null on any DataBean rebuilt
         * from a Parcel.
         */
        private PrefillBean prefill;
        private String order_id;

        public DataBean() {
        }

        public double getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getInvoice_no() {
            return invoice_no;
        }

        public String getKey() {
            return key;
        }

        public String getMerchant_hashvalue() {
            return merchant_hashvalue;
        }

        public String getMsg() {
            return msg;
        }

        public String getName() {
            return name;
        }

        public NotesBean getNotes() {
            return notes;
        }

        public String getOrd_date() {
            return ord_date;
        }

        public String getOrd_mercID() {
            return ord_mercID;
        }

        public String getOrd_mercref() {
            return ord_mercref;
        }

        public String getOrd_returnURL() {
            return ord_returnURL;
        }

        public String getOrd_shipname() {
            return ord_shipname;
        }

        public String getOrd_totalamt() {
            return ord_totalamt;
        }

        public String getOrder_id() {
            return order_id;
        }

        public PrefillBean getPrefill() {
            return prefill;
        }

        public String getQr_expiry() {
            return qr_expiry;
        }

        public String getQr_url() {
            return qr_url;
        }

        public String getTransaction_id() {
            return transaction_id;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setInvoice_no(String invoice_no) {
            this.invoice_no = invoice_no;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setMerchant_hashvalue(String merchant_hashvalue) {
            this.merchant_hashvalue = merchant_hashvalue;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNotes(NotesBean notes) {
            this.notes = notes;
        }

        public void setOrd_date(String ord_date) {
            this.ord_date = ord_date;
        }

        public void setOrd_mercID(String ord_mercID) {
            this.ord_mercID = ord_mercID;
        }

        public void setOrd_mercref(String ord_mercref) {
            this.ord_mercref = ord_mercref;
        }

        public void setOrd_returnURL(String ord_returnURL) {
            this.ord_returnURL = ord_returnURL;
        }

        public void setOrd_shipname(String ord_shipname) {
            this.ord_shipname = ord_shipname;
        }

        public void setOrd_totalamt(String ord_totalamt) {
            this.ord_totalamt = ord_totalamt;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setPrefill(PrefillBean prefill) {
            this.prefill = prefill;
        }

        public void setQr_expiry(String qr_expiry) {
            this.qr_expiry = qr_expiry;
        }

        public void setQr_url(String qr_url) {
            this.qr_url = qr_url;
        }

        public void setTransaction_id(String transaction_id) {
            this.transaction_id = transaction_id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes one double and twelve strings, starting at qr_url and ending at qr_expiry.
            // Fields declared after qr_expiry are not written at all.
            dest.writeString(this.qr_url);
            dest.writeDouble(this.amount);
            dest.writeString(this.invoice_no);
            dest.writeString(this.transaction_id);
            dest.writeString(this.msg);
            dest.writeString(this.ord_date);
            dest.writeString(this.ord_mercref);
            dest.writeString(this.ord_returnURL);
            dest.writeString(this.merchant_hashvalue);
            dest.writeString(this.ord_totalamt);
            dest.writeString(this.ord_shipname);
            dest.writeString(this.ord_mercID);
            dest.writeString(this.qr_expiry);
        }

        /**
         * Reads the same thirteen values in the same order as writeToParcel. The fields that are
         * not read keep their default values, null for references.
         */
        protected DataBean(Parcel in) {
            this.qr_url = in.readString();
            this.amount = in.readDouble();
            this.invoice_no = in.readString();
            this.transaction_id = in.readString();
            this.msg = in.readString();
            this.ord_date = in.readString();
            this.ord_mercref = in.readString();
            this.ord_returnURL = in.readString();
            this.merchant_hashvalue = in.readString();
            this.ord_totalamt = in.readString();
            this.ord_shipname = in.readString();
            this.ord_mercID = in.readString();
            this.qr_expiry = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * Two int values, center and user. Both default to 0 when they are not set. This class is
         * not Parcelable.
         */
        public static class NotesBean {
            private int center;
            private int user;

            public int getCenter() {
                return center;
            }

            public int getUser() {
                return user;
            }

            public void setCenter(int center) {
                this.center = center;
            }

            public void setUser(int user) {
                this.user = user;
            }
        }

        /**
         * Holds a contact string and an email string, both null unless set. This class is not
         * Parcelable.
         */
        public static class PrefillBean {
            private String contact;
            private String email;

            public String getContact() {
                return contact;
            }

            public String getEmail() {
                return email;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public void setEmail(String email) {
                this.email = email;
            }
        }
    }
}
