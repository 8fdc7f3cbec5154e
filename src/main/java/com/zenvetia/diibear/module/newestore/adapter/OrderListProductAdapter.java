/*
 * Binds one product of an order in the order list to a row showing name, unit price after GST,
 * quantity, student name, line total and a rounded cover image. It is the list-screen counterpart
 * of the order detail product row and is given the same row layout by its caller. Unlike that row,
 * it reads the list bean's unit price and leaves the student name visible.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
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
import com.zenvetia.diibear.model.model.ShopOrderListBean;
import com.zenvetia.diibear.util.PrefsUtil;

import java.util.List;

public class OrderListProductAdapter extends BaseQuickAdapter<ShopOrderListBean.ResultsBean.OrderProductsBean, BaseViewHolder> {
    public OrderListProductAdapter(int layoutResId, @Nullable List<ShopOrderListBean.ResultsBean.OrderProductsBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShopOrderListBean.ResultsBean.OrderProductsBean item) {
        helper.setText(R.id.tv_lesson_name, item.getName());
        // Price text is the "currency_symbol" preference, a space and the value, e.g. "S$" and 8.0
        // give "S$ 8.0"; the total below is built the same way.
        helper.setText(R.id.tv_price, PrefsUtil.getString("currency_symbol")+" "+item.getUnit_price_after_gst());
        helper.setText(R.id.tv_number, "x " +item.getQuantity());
        helper.setText(R.id.tv_name, item.getStudent_name());
        helper.setText(R.id.tv_total_price, PrefsUtil.getString("currency_symbol")+" "+item.getTotal_price());
        // The 12-pixel rounding is applied after the center crop, so the corners belong to the
        // cropped image. The bear drawable covers loading and errors.
        RoundedCorners roundedCorners = new RoundedCorners(12);
        //通过RequestOptions扩展功能
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners).error(R.drawable.bear)
                .placeholder(R.drawable.bear).diskCacheStrategy(DiskCacheStrategy.ALL);
        //使用Glide封装库 把解析的图片放入 imageview中
        Glide.with(mContext).asBitmap().load(item.getCover()).apply(options).into(
                ((ImageView) helper.getView(R.id.iv_cover)));



    }

}
