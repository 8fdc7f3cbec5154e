/*
 * Fills rows of the user's course order list. Cover and name come from the order's nested product
 * bean, and the price comes from the order total with the stored currency symbol. The status
 * label's text and color come from the order status. A null product bean makes the bind throw.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.CourseOrder;
import com.zenvetia.diibear.util.PrefsUtil;

import java.util.List;

/**
 * 我的订单的课程列表adapter
 */
public class CourseOrderAdapter extends BaseQuickAdapter<CourseOrder.ResultsBean, BaseViewHolder> {
    private Context context;

    public CourseOrderAdapter(int layoutResId, @Nullable List<CourseOrder.ResultsBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseOrder.ResultsBean item) {
        RequestOptions options = new RequestOptions()
                .centerCrop();
        options = RequestOptions.bitmapTransform(new RoundedCorners(10))
                .error(R.drawable.icon_default_school)
                .placeholder(R.drawable.icon_default_school) //占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide is given 10 px rounded corners, the school icon as placeholder and error image,
        // and full disk caching.
        Glide.with(context).load(item.getOrderProductsBean().getCover()).apply(options).into((ImageView) holder.getView(R.id.iv_cover));
        holder.setText(R.id.tv_lesson_name,item.getOrderProductsBean().getName());
        holder.setText(R.id.tv_price, PrefsUtil.getString("currency_symbol") + " " + item.getTotal_price());
        // The creation time is formatted into its view, but the view is then set GONE, so it never
        // appears in this list.
        holder.setText(R.id.tv_lesson_time,String.format(context.getResources().getString(R.string.estore_lesson_time),item.getCreated_time()));
        holder.getView(R.id.tv_lesson_time).setVisibility(View.GONE);
        // Status 0 is pending, 1 paid and 2 cancelled, and each case sets both color and text. Any
        // other status matches no case, so the label keeps the text and color of whatever order
        // the recycled row last showed.
        switch (item.getOrder_status()){
            case 0:
                ((TextView) holder.getView(R.id.tv_status)).setTextColor(context.getResources().getColor(R.color.color_FF2234));
                holder.setText(R.id.tv_status,R.string.estore_course_pending);
                break;
            case 1:
                ((TextView) holder.getView(R.id.tv_status)).setTextColor(context.getResources().getColor(R.color.main_green_color));
                holder.setText(R.id.tv_status,R.string.estore_course_paid);
                break;
            case 2:
                ((TextView) holder.getView(R.id.tv_status)).setTextColor(context.getResources().getColor(R.color.color_27323f));
                holder.setText(R.id.tv_status,R.string.estore_course_cancel);
                break;
        }
    }
}
