/*
 * Represents the top-level row of an expandable order list. It extends the library's
 * AbstractExpandableItem with OrderDetailBean as the sub-item type, so detail rows are attached
 * beneath it, and it reports level 0 and item type 0. It stores order summary values (number, id,
 * time, status, price and student name), which are set one by one after either constructor.
 */
package com.zenvetia.diibear.model.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class OrderHeadBean extends AbstractExpandableItem<OrderDetailBean> implements MultiItemEntity,Serializable {

    private String studentName;
    private String orderNo;
    private long id;
    private String created_time;
    private int order_status;
    private double price;

    /**
     * Sets only orderNo; every other field keeps its Java default until its setter runs.
     */
    public OrderHeadBean(String orderNo) {
        this.orderNo=orderNo;
    }

    public String getCreated_time() {
        return created_time;
    }

    public long getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrder_status() {
        return order_status;
    }

    public double getPrice() {
        return price;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public OrderHeadBean() {

    }

    /**
     * Always 0, the outermost nesting level in the expandable list.
     */
    public int getLevel() {
        return 0;
    }

    /**
     * Always 0, distinct from the 1 that OrderDetailBean returns, which is how the two row kinds
     * are told apart.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
