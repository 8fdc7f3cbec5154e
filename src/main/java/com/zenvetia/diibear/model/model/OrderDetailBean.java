/*
 * Represents a child row under an OrderHeadBean in an expandable order list, since OrderHeadBean
 * extends AbstractExpandableItem<OrderDetailBean>. Products come in one of two shapes:
 * list-response beans from ShopOrderListBean in order_products, or detail-response beans from
 * ShopOrderDetailBean in detailProducts. The two lists are independent, and either may be null.
 */
package com.zenvetia.diibear.model.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailBean implements MultiItemEntity {


    private String created_time;
    private long id;
    private int order_status;
    private ArrayList<ShopOrderListBean.ResultsBean.OrderProductsBean> order_products;
    private List<ShopOrderDetailBean.OrderProductsBean> detailProducts;

    public String getCreated_time() {
        return created_time;
    }

    public long getId() {
        return id;
    }

    public ArrayList<ShopOrderListBean.ResultsBean.OrderProductsBean> getOrder_products() {
        return order_products;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrder_products(ArrayList<ShopOrderListBean.ResultsBean.OrderProductsBean> order_products) {
        this.order_products = order_products;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    /**
     * Fixed at 1 for every instance, against 0 for OrderHeadBean, so the adapter can tell detail
     * rows from head rows.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public List<ShopOrderDetailBean.OrderProductsBean> getDetailProducts() {
        return detailProducts;
    }

    public void setDetailProducts(List<ShopOrderDetailBean.OrderProductsBean> detailProducts) {
        this.detailProducts = detailProducts;
    }
}
