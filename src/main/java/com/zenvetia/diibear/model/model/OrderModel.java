/*
 * Holds an order summary and is Parcelable, so it can be written into an Android Parcel and
 * rebuilt from one. The summary covers the id, the status code and its display text, the created
 * and last-updated times, and the total price. writeToParcel and the protected constructor move
 * the six fields in the same fixed order, and CREATOR lets the platform call that constructor.
 */
package com.zenvetia.diibear.model.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderModel implements Parcelable {


    private String created_time;
    private int id;
    private String last_updated;
    private int order_status;
    private String order_status_display;
    private double total_price;

    public OrderModel() {
    }

    public String getCreated_time() {
        return created_time;
    }

    public int getId() {
        return id;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public int getOrder_status() {
        return order_status;
    }

    public String getOrder_status_display() {
        return order_status_display;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLast_updated(String last_updated) {
        this.last_updated = last_updated;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setOrder_status_display(String order_status_display) {
        this.order_status_display = order_status_display;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, order_status, order_status_display, created_time, last_updated and total_price,
     * which is not the declaration order; the reading constructor depends on this exact sequence.
     * total_price goes through writeDouble, so its full double value is kept.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.order_status);
        dest.writeString(this.order_status_display);
        dest.writeString(this.created_time);
        dest.writeString(this.last_updated);
        dest.writeDouble(this.total_price);
    }

    /**
     * Mirrors writeToParcel step for step. Inserting a field in only one of the two would shift
     * every later read, for example giving created_time the value of last_updated.
     */
    protected OrderModel(Parcel in) {
        this.id = in.readInt();
        this.order_status = in.readInt();
        this.order_status_display = in.readString();
        this.created_time = in.readString();
        this.last_updated = in.readString();
        this.total_price = in.readDouble();
    }

    /**
     * Platform entry point for unparcelling; newArray returns null-filled arrays of the requested
     * size.
     */
    public static final Creator<OrderModel> CREATOR = new Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel source) {
            return new OrderModel(source);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };
}
