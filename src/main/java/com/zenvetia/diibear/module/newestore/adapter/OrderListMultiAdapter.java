/*
 * Renders the order list as two kinds of rows. Type 0 is an order header with the order number and
 * total price. Type 1 is the order body with a nested product list and a status area. Each body
 * bind creates an OrderListProductAdapter over that order's products for the row's inner
 * RecyclerView. The order status drives the status label, its color, the time line and a pay
 * button. Only the pay button is registered for child clicks, so the screen's item-child click
 * listener receives taps on it for pending orders.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.OrderDetailBean;
import com.zenvetia.diibear.model.model.OrderHeadBean;
import com.zenvetia.diibear.model.model.ShopOrderListBean;
import com.zenvetia.diibear.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListMultiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public OrderListMultiAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.activity_order_list_head);
        addItemType(1, R.layout.activity_order_list_detail);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        // Holders are kept out of the recycle pool, so a row never carries another order's nested
        // adapter or status styling into a new position.
        helper.setIsRecyclable(false);
        switch (helper.getItemViewType()) {
            case 0:
                OrderHeadBean orderHeadBean = (OrderHeadBean) item;
                // The header reads as the localized order-number label, ": " and the number. The
                // total uses the stored currency symbol and a space, as in "$ 30".
                helper.setText(R.id.tv_fullname, mContext.getResources().getString(R.string.order_no)+": "+orderHeadBean.getOrderNo());
                helper.setText(R.id.tv_total_price, PrefsUtil.getString("currency_symbol")+" "+orderHeadBean.getPrice());
                break;
            case 1:
                OrderDetailBean orderDetailBean = (OrderDetailBean) item;
                ArrayList<ShopOrderListBean.ResultsBean.OrderProductsBean> detailProducts = orderDetailBean.getOrder_products();


                RecyclerView mRecyclerView = (RecyclerView) helper.getView(R.id.item_aboutDetails_list);
                // A new nested adapter and layout manager are made on every bind; the product list
                // passed here is the one the adapter will display.
                OrderListProductAdapter productAdapter = new OrderListProductAdapter(R.layout.activity_order_list_detail_item, detailProducts, mContext);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.setAdapter(productAdapter);

                // Status 0 gets a red label, no time line and a visible pay button. Its click is
                // routed through addOnClickListener to the adapter's child click listener.
                if(orderDetailBean.getOrder_status()==0)
                {
                    TextView textView = (TextView) helper.getView(R.id.tv_order_status);
                    textView.setText(mContext.getResources().getString(R.string.pending_payment));
                    textView.setTextColor(Color.parseColor("#FF4F4F"));

                    helper.getView(R.id.tv_order_time).setVisibility(View.GONE);
                    helper.getView(R.id.tv_pay).setVisibility(View.VISIBLE);

                    helper.addOnClickListener(R.id.tv_pay);
                }
                else if(orderDetailBean.getOrder_status()==1)
                {
                    TextView textView = (TextView) helper.getView(R.id.tv_order_status);
                    textView.setText(mContext.getResources().getString(R.string.paid));
                    textView.setTextColor(Color.parseColor("#666666"));

                    helper.getView(R.id.tv_order_time).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_order_time,orderDetailBean.getCreated_time());
                    helper.getView(R.id.tv_pay).setVisibility(View.GONE);
                }
                else if(orderDetailBean.getOrder_status()==2)
                {
                    TextView textView = (TextView) helper.getView(R.id.tv_order_status);
                    textView.setText(mContext.getResources().getString(R.string.canceled));
                    textView.setTextColor(Color.parseColor("#666666"));

                    helper.getView(R.id.tv_order_time).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_order_time,orderDetailBean.getCreated_time());
                    helper.getView(R.id.tv_pay).setVisibility(View.GONE);
                }
                break;
        }
    }
}
