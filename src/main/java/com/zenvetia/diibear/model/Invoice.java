/*
 * Holds one invoice and its line items as read from a JSON payload by Gson, and lets them pass
 * between Android components as a Parcelable. Gson fills fields by reflection, using the
 * @SerializedName keys where given and the field names otherwise. The Parcel path runs through
 * writeToParcel and the protected Parcel constructor, which CREATOR calls. Invoice writes its
 * scalar fields first and the item list last with writeList, so each nested PaymentItem is
 * flattened by its own writeToParcel and rebuilt through its own CREATOR. In both classes the
 * write side and the read side must keep the same field order.
 */
package com.zenvetia.diibear.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Amounts come in two shapes: balance and originBalance stay as Strings exactly as sent, while
 * paidAmount and totalAmount are doubles. A caller that compares or sums them must parse the
 * String ones first.
 */
public class Invoice implements Parcelable {

    private String balance;
    /**
     * center, status, student and type are plain ints with no meaning attached here. A missing
     * JSON key leaves them at 0, which looks the same as an explicit 0.
     */
    private int center;
    /**
     * The date fields are kept as raw strings with no parsing or format check, so any format the
     * server sends passes through unchanged.
     */
    @SerializedName("date_created")
    private String dateCreated;
    @SerializedName("date_due")
    private String dateDue;
    @SerializedName("date_generated")
    private String dateGenerated;
    private String description;
    private int id;
    @SerializedName("invoice_no")
    private String invoiceNo;
    @SerializedName("origin_balance")
    private String originBalance;
    /**
     * paid is stored on its own: nothing in this class keeps the flag consistent with paidAmount
     * or totalAmount.
     */
    private boolean paid;
    @SerializedName("paid_amount")
    private double paidAmount;
    private String remarks;
    @SerializedName("sales_person")
    private String salesPerson;
    /**
     * The JSON key sold_to fills the field named soldTto, and its getter and setter use the same
     * spelling. Renaming the field leaves the key alone but changes the accessor names.
     */
    @SerializedName("sold_to")
    private String soldTto;

    @SerializedName("sold_to_email")
    private String soldToEmail;
    private int status;
    private int student;
    @SerializedName("student_name")
    private String studentName;

    @SerializedName("total_amount")
    private double totalAmount;
    private int type;
    @SerializedName("void_remarks")
    private String voidRemarks;
    /**
     * The items array maps onto itemList. With no initializer, an invoice whose JSON lacks the key
     * keeps itemList null, so getItemList can return null.
     */
    @SerializedName("items")
    private List<PaymentItem> itemList;

    /**
     * Gson can build instances through this no-arg constructor; every field keeps its Java default
     * until it is set.
     */
    public Invoice() {
    }

    public String getBalance() {
        return balance;
    }

    public int getCenter() {
        return center;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateDue() {
        return dateDue;
    }

    public String getDateGenerated() {
        return dateGenerated;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter this invoice and
     * what a later writeToParcel sends.
     */
    public List<PaymentItem> getItemList() {
        return itemList;
    }

    public String getOriginBalance() {
        return originBalance;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSalesPerson() {
        return salesPerson;
    }

    public String getSoldToEmail() {
        return soldToEmail;
    }

    public String getSoldTto() {
        return soldTto;
    }

    public int getStatus() {
        return status;
    }

    public int getStudent() {
        return student;
    }

    public String getStudentName() {
        return studentName;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getType() {
        return type;
    }

    public String getVoidRemarks() {
        return voidRemarks;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCenter(int center) {
        this.center = center;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDateDue(String dateDue) {
        this.dateDue = dateDue;
    }

    public void setDateGenerated(String dateGenerated) {
        this.dateGenerated = dateGenerated;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    /**
     * Keeps a reference to the given list without copying it.
     */
    public void setItemList(List<PaymentItem> itemList) {
        this.itemList = itemList;
    }

    public void setOriginBalance(String originBalance) {
        this.originBalance = originBalance;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSalesPerson(String salesPerson) {
        this.salesPerson = salesPerson;
    }

    public void setSoldToEmail(String soldToEmail) {
        this.soldToEmail = soldToEmail;
    }

    public void setSoldTto(String soldTto) {
        this.soldTto = soldTto;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudent(int student) {
        this.student = student;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVoidRemarks(String voidRemarks) {
        this.voidRemarks = voidRemarks;
    }

    /**
     * One invoice line. Quantity, unit price, gst, discount and subsidy values are all Strings, so
     * any arithmetic on a line needs parsing first. deposit and hq come from the is_deposit and
     * is_hq keys.
     */
    public static class PaymentItem implements Parcelable {
        @SerializedName("additional_subsidy")
        private String additionalSubsidy;
        @SerializedName("date_for")
        private String dateFor;
        private String description;
        @SerializedName("discount_amount")
        private String discountAmount;
        @SerializedName("discount_name")
        private String discountName;

        @SerializedName("financial_assistance")
        private String financialAssistance;
        private String gst;
        private int id;
        /**
         * invoice and invoiceType are taken as given; nothing checks invoice against the owning
         * Invoice's id.
         */
        private int invoice;
        @SerializedName("invoice_type")
        private int invoiceType;
        @SerializedName("is_deposit")
        private boolean deposit;
        @SerializedName("is_hq")
        private boolean hq;

        @SerializedName("item_code")
        private String itemCode;
        private String quantity;

        private String subsidy;

        @SerializedName("unit_price")
        private String unitPrice;

        /**
         * Gson instantiates items through this constructor while it fills the items array.
         */
        public PaymentItem() {
        }

        public String getAdditionalSubsidy() {
            return additionalSubsidy;
        }

        public String getDateFor() {
            return dateFor;
        }

        public String getDescription() {
            return description;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public String getDiscountName() {
            return discountName;
        }

        public String getFinancialAssistance() {
            return financialAssistance;
        }

        public String getGst() {
            return gst;
        }

        public int getId() {
            return id;
        }

        public int getInvoice() {
            return invoice;
        }

        public int getInvoiceType() {
            return invoiceType;
        }

        public String getItemCode() {
            return itemCode;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getSubsidy() {
            return subsidy;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public boolean isDeposit() {
            return deposit;
        }

        public boolean isHq() {
            return hq;
        }

        public void setAdditionalSubsidy(String additionalSubsidy) {
            this.additionalSubsidy = additionalSubsidy;
        }

        public void setDateFor(String dateFor) {
            this.dateFor = dateFor;
        }

        public void setDeposit(boolean deposit) {
            this.deposit = deposit;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDiscountAmount(String discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setDiscountName(String discountName) {
            this.discountName = discountName;
        }

        public void setFinancialAssistance(String financialAssistance) {
            this.financialAssistance = financialAssistance;
        }

        public void setGst(String gst) {
            this.gst = gst;
        }

        public void setHq(boolean hq) {
            this.hq = hq;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInvoice(int invoice) {
            this.invoice = invoice;
        }

        public void setInvoiceType(int invoiceType) {
            this.invoiceType = invoiceType;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setSubsidy(String subsidy) {
            this.subsidy = subsidy;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Fields are written in declaration order, with deposit and hq as one byte each (1 for
         * true, 0 for false). The Parcel constructor reads the same sequence, so adding a field on
         * one side only shifts every later read.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(additionalSubsidy);
            parcel.writeString(dateFor);
            parcel.writeString(description);
            parcel.writeString(discountAmount);
            parcel.writeString(discountName);
            parcel.writeString(financialAssistance);
            parcel.writeString(gst);
            parcel.writeInt(id);
            parcel.writeInt(invoice);
            parcel.writeInt(invoiceType);
            parcel.writeByte((byte) (deposit ? 1 : 0));
            parcel.writeByte((byte) (hq ? 1 : 0));
            parcel.writeString(itemCode);
            parcel.writeString(quantity);
            parcel.writeString(subsidy);
            parcel.writeString(unitPrice);
        }

        /**
         * Invoice(Parcel) reaches this through readList and the PaymentItem class loader it
         * passes, so each element is rebuilt by calling the protected constructor.
         */
        public static final Parcelable.Creator<PaymentItem> CREATOR = new Parcelable.Creator<PaymentItem>() {
            @Override
            public PaymentItem createFromParcel(Parcel source) {
                return new PaymentItem(source);
            }

            @Override
            public PaymentItem[] newArray(int size) {
                return new PaymentItem[size];
            }
        };

        /**
         * Reads fields back in exactly the writeToParcel order; any nonzero byte becomes true.
         */
        protected PaymentItem(Parcel in) {
            this.additionalSubsidy = in.readString();
            this.dateFor = in.readString();
            this.description = in.readString();
            this.discountAmount = in.readString();
            this.discountName = in.readString();
            this.financialAssistance = in.readString();
            this.gst = in.readString();
            this.id = in.readInt();
            this.invoice = in.readInt();
            this.invoiceType = in.readInt();
            this.deposit = in.readByte() != 0;
            this.hq = in.readByte() != 0;
            this.itemCode = in.readString();
            this.quantity = in.readString();
            this.subsidy = in.readString();
            this.unitPrice = in.readString();
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is a contract with Invoice(Parcel). For example, balance (String) is followed by
     * center (int); a String added between them here but not in the constructor would make center
     * read from that String's bytes and misalign every later field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(balance);
        parcel.writeInt(center);
        parcel.writeString(dateCreated);
        parcel.writeString(dateDue);
        parcel.writeString(dateGenerated);
        parcel.writeString(description);
        parcel.writeInt(id);
        parcel.writeString(invoiceNo);
        parcel.writeString(originBalance);
        // paid travels as one byte, 1 or 0, and is decoded with != 0 on read.
        parcel.writeByte((byte) (paid ? 1 : 0));
        parcel.writeDouble(paidAmount);
        parcel.writeString(remarks);
        parcel.writeString(salesPerson);
        parcel.writeString(soldTto);
        parcel.writeString(soldToEmail);
        parcel.writeInt(status);
        parcel.writeInt(student);
        parcel.writeString(studentName);
        parcel.writeDouble(totalAmount);
        parcel.writeInt(type);
        parcel.writeString(voidRemarks);
        // The list goes last, written as its size and then each element with its type information;
        // this works because PaymentItem is Parcelable.
        parcel.writeList(itemList);
    }

    public static final Parcelable.Creator<Invoice> CREATOR = new Parcelable.Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel source) {
            return new Invoice(source);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field, and any change to one must be made in the other.
     */
    protected Invoice(Parcel in) {
        this.balance = in.readString();
        this.center = in.readInt();
        this.dateCreated = in.readString();
        this.dateDue = in.readString();
        this.dateGenerated = in.readString();
        this.description = in.readString();
        this.id = in.readInt();
        this.invoiceNo = in.readString();
        this.originBalance = in.readString();
        this.paid = in.readByte() != 0;
        this.paidAmount = in.readDouble();
        this.remarks = in.readString();
        this.salesPerson = in.readString();
        this.soldTto = in.readString();
        this.soldToEmail = in.readString();
        this.status = in.readInt();
        this.student = in.readInt();
        this.studentName = in.readString();
        this.totalAmount = in.readDouble();
        this.type = in.readInt();
        this.voidRemarks = in.readString();
        // A new ArrayList is created first because readList fills an existing list rather than
        // returning one. The PaymentItem class loader lets each element's CREATOR be found.
        this.itemList = new ArrayList<>();
        in.readList(itemList, Invoice.PaymentItem.class.getClassLoader());
    }
}
