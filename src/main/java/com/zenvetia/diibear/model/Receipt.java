/*
 * Describes one receipt: center and student ids, creation and generation dates, other issuer,
 * sold-to name and email, payment method, reference, total, remarks, status, type, void remarks
 * and a proof id. The @SerializedName annotations let Gson map snake_case JSON keys onto camelCase
 * fields, while unannotated fields are matched by their own names. It is also Parcelable:
 * writeToParcel writes eighteen values in a fixed order, and the protected Parcel constructor
 * reads them back in the same order, each with the same int or string type.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Receipt implements Parcelable {

     private int center;
     /**
      * Gson reads the JSON key date_created into this field. The Java field can be renamed freely,
      * but changing the annotation string breaks the mapping.
      */
     @SerializedName("date_created")
     private String dateCreated;
     @SerializedName("date_generated")
     private String dateGenerated;
     private int id;
     @SerializedName("other_issuer")
     private String otherIssuer;
     /**
      * Unannotated, so Gson matches the key payment exactly as the field is named.
      */
     private String payment;
     @SerializedName("payment_method")
     private int paymentMethod;
     @SerializedName("payment_reference")
     private String paymentReference;
     @SerializedName("receipt_no")
     private String receiptNo;
     private String remarks;
     @SerializedName("sold_to")
     private String soldTo;
    @SerializedName("sold_to_email")
    private String soldToEmail;
     private int status;
     private int student;
     /**
      * Kept as text and never parsed here, so arithmetic on totals must parse it first.
      */
     @SerializedName("total_amount")
     private String totalAmount;
     private int type;
     @SerializedName("void_remarks")
     private String voidRemarks;

     /**
      * Unannotated, so Gson looks for a key spelled proof_id; when that key is absent, the int
      * stays 0.
      */
     private int proof_id;

     /**
      * Gson uses this no-argument constructor when present, so an object starts with null strings
      * and zero ints before any JSON values are set.
      */
     public Receipt() {
    }

    public int getCenter() {
        return center;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateGenerated() {
        return dateGenerated;
    }

    public int getId() {
        return id;
    }

    public String getOtherIssuer() {
        return otherIssuer;
    }

    public String getPayment() {
        return payment;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public String getPaymentReference() {
        return paymentReference;
    }

    public int getProof_id() {
        return proof_id;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSoldTo() {
        return soldTo;
    }

    public String getSoldToEmail() {
        return soldToEmail;
    }

    public int getStatus() {
        return status;
    }

    public int getStudent() {
        return student;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public int getType() {
        return type;
    }

    public String getVoidRemarks() {
        return voidRemarks;
    }

    public void setCenter(int center) {
        this.center = center;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateGenerated(String dateGenerated) {
        this.dateGenerated = dateGenerated;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOtherIssuer(String otherIssuer) {
        this.otherIssuer = otherIssuer;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPaymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
    }

    public void setProof_id(int proof_id) {
        this.proof_id = proof_id;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSoldTo(String soldTo) {
        this.soldTo = soldTo;
    }

    public void setSoldToEmail(String soldToEmail) {
        this.soldToEmail = soldToEmail;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudent(int student) {
        this.student = student;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVoidRemarks(String voidRemarks) {
        this.voidRemarks = voidRemarks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.center);
        dest.writeString(this.dateCreated);
        dest.writeString(this.dateGenerated);
        dest.writeInt(this.id);
        dest.writeString(this.otherIssuer);
        dest.writeString(this.payment);
        dest.writeInt(this.paymentMethod);
        dest.writeString(this.paymentReference);
        dest.writeString(this.receiptNo);
        dest.writeString(this.remarks);
        dest.writeString(this.soldTo);
        dest.writeString(this.soldToEmail);
        dest.writeInt(this.status);
        dest.writeInt(this.student);
        dest.writeString(this.totalAmount);
        dest.writeInt(this.type);
        dest.writeString(this.voidRemarks);
        dest.writeInt(this.proof_id);
    }

    /**
     * Reads in the exact order of writeToParcel; ints that were never set come back as 0 and unset
     * strings as null.
     */
    protected Receipt(Parcel in) {
        this.center = in.readInt();
        this.dateCreated = in.readString();
        this.dateGenerated = in.readString();
        this.id = in.readInt();
        this.otherIssuer = in.readString();
        this.payment = in.readString();
        this.paymentMethod = in.readInt();
        this.paymentReference = in.readString();
        this.receiptNo = in.readString();
        this.remarks = in.readString();
        this.soldTo = in.readString();
        this.soldToEmail = in.readString();
        this.status = in.readInt();
        this.student = in.readInt();
        this.totalAmount = in.readString();
        this.type = in.readInt();
        this.voidRemarks = in.readString();
        this.proof_id = in.readInt();
    }

    /**
     * Looked up by the name CREATOR when a Receipt is unparcelled; newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<Receipt> CREATOR = new Parcelable.Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel source) {
            return new Receipt(source);
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };
}
