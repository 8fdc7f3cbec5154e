/*
 * Renders a mixed list of order header rows and order detail rows, choosing the layout by item
 * type. Type 0 is a header showing the student's name. Type 1 is a detail row that hosts a nested
 * product list and invoice/receipt lines. Each detail bind builds a fresh
 * OrderDetailProductAdapter over that order's products and installs it in the row's inner
 * RecyclerView.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.OrderDetailBean;
import com.zenvetia.diibear.model.model.OrderHeadBean;
import com.zenvetia.diibear.model.model.ShopOrderDetailBean;

import java.util.List;

public class MyOrderMultiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public MyOrderMultiAdapter(List<MultiItemEntity> data) {
        super(data);
        // These keys must match what each item's getItemType returns, because convert casts type 0
        // to OrderHeadBean and type 1 to OrderDetailBean.
        addItemType(0, R.layout.activity_myorder_head);
        addItemType(1, R.layout.activity_myorder_detail);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        // Holders are marked not recyclable, so a row is not put back into the shared pool with
        // another order's nested adapter still attached.
        helper.setIsRecyclable(false);
        switch (helper.getItemViewType()) {
            case 0:
                OrderHeadBean orderHeadBean = (OrderHeadBean) item;
                helper.setText(R.id.tv_fullname, orderHeadBean.getStudentName());
                break;
            case 1:
                OrderDetailBean orderDetailBean = (OrderDetailBean) item;
                List<ShopOrderDetailBean.OrderProductsBean> detailProducts = orderDetailBean.getDetailProducts();

                RecyclerView mRecyclerView = (RecyclerView) helper.getView(R.id.item_aboutDetails_list);
                OrderDetailProductAdapter productAdapter = new OrderDetailProductAdapter(R.layout.activity_order_list_detail_item, detailProducts, mContext);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.setAdapter(productAdapter);
                // Status 1 shows the invoice and receipt rows and fills them from the first
                // product only; any other status hides both.
                if (orderDetailBean.getOrder_status()==1)
                {
                    helper.getView(R.id.rl_invoice).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rl_receipt).setVisibility(View.VISIBLE);
                    // With a null or empty product list, the two rows are shown but keep whatever
                    // text the layout gave them.
                    if (detailProducts!=null && !detailProducts.isEmpty()) {
                        helper.setText(R.id.invoice, detailProducts.get(0).getInvoice_no());
                        helper.setText(R.id.receipt, detailProducts.get(0).getReceipt_no());
                    }
                }
                else
                {
                    helper.getView(R.id.rl_invoice).setVisibility(View.GONE);
                    helper.getView(R.id.rl_receipt).setVisibility(View.GONE);
                }

                break;
        }
    }
}
