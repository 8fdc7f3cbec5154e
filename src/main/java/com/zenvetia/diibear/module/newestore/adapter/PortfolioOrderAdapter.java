/*
 * Binds each portfolio order line to one row showing order number, product name, prices, quantity,
 * student, invoice and receipt numbers, payment time and a cover image. Unlike the other order
 * adapters here, it takes a flat list of OrderListBean items, with no header rows and no nested
 * product lists.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.PortfolioOrderListBean;

import java.util.List;

public class PortfolioOrderAdapter extends BaseQuickAdapter<PortfolioOrderListBean.OrderListBean, BaseViewHolder> {
    public PortfolioOrderAdapter(int layoutResId, @Nullable List<PortfolioOrderListBean.OrderListBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PortfolioOrderListBean.OrderListBean item) {
        // The label is built as HTML, so its fixed prefix renders in #999999 while the order
        // number keeps the view's own text color.
        helper.setText(R.id.tv_fullname, Html.fromHtml("<font color=\"#999999\">订单号:</font>" + item.getOrder_no()));
        helper.setText(R.id.tv_lesson_name, item.getName());
        // Prices use a fixed "$ " prefix, e.g. a unit price of 15 becomes "$ 15"; the total below
        // is formatted the same way.
        helper.setText(R.id.tv_price, "$ "+item.getUnit_price_after_gst());
        helper.setText(R.id.tv_number, "x " +item.getQuantity());
        helper.setText(R.id.tv_name, item.getStudent_name());
        helper.setText(R.id.tv_total_price, "$ "+item.getTotal_price());
        helper.setText(R.id.invoice, item.getInvoice_no());
        helper.setText(R.id.receipt, item.getReceipt_no());
        helper.setText(R.id.tv_order_time,item.getPayment_time());

        // Uses the same image pipeline as the order product rows, but loads from getCover_image:
        // center crop, 12-pixel corners, and the bear drawable while loading and on error.
        RoundedCorners roundedCorners = new RoundedCorners(12);
        //通过RequestOptions扩展功能
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners).error(R.drawable.bear)
                .placeholder(R.drawable.bear).diskCacheStrategy(DiskCacheStrategy.ALL);
        //使用Glide封装库 把解析的图片放入 imageview中
        Glide.with(mContext).asBitmap().load(item.getCover_image()).apply(options).into(
                ((ImageView) helper.getView(R.id.iv_cover)));



    }

}
