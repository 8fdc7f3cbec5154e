/*
 * Binds one product of an order detail to a row showing name, price after GST, quantity, line
 * total and a cover image. Both prices are prefixed with the currency symbol stored under
 * "currency_symbol" plus a space, e.g. symbol "$" and price 12.5 become "$ 12.5". The student name
 * is written but its view is then hidden.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.view.View;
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
import com.zenvetia.diibear.model.model.ShopOrderDetailBean;
import com.zenvetia.diibear.util.PrefsUtil;

import java.util.List;

public class OrderDetailProductAdapter extends BaseQuickAdapter<ShopOrderDetailBean.OrderProductsBean, BaseViewHolder> {
    public OrderDetailProductAdapter(int layoutResId, @Nullable List<ShopOrderDetailBean.OrderProductsBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ShopOrderDetailBean.OrderProductsBean item) {
        helper.setText(R.id.tv_lesson_name, item.getName());
        helper.setText(R.id.tv_price, PrefsUtil.getString("currency_symbol")+" "+item.getPrice_after_gst());
        helper.setText(R.id.tv_number, "x " +item.getQuantity());
        helper.setText(R.id.tv_name, item.getStudent_name());
        helper.setText(R.id.tv_total_price, PrefsUtil.getString("currency_symbol")+" "+item.getTotal_price());
        // Hidden on every bind, so the student name set above never shows in this adapter's rows.
        helper.getView(R.id.tv_name).setVisibility(View.GONE);
        // The cover is center-cropped first and then given 12-pixel rounded corners. The bear
        // drawable shows while loading and on failure, and every cache form is written to disk.
        RoundedCorners roundedCorners = new RoundedCorners(12);
        //通过RequestOptions扩展功能
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners).error(R.drawable.bear)
                .placeholder(R.drawable.bear).diskCacheStrategy(DiskCacheStrategy.ALL);
        //使用Glide封装库 把解析的图片放入 imageview中
        Glide.with(mContext).asBitmap().load(item.getCover()).apply(options).into(
                ((ImageView) helper.getView(R.id.iv_cover)));



    }

}
