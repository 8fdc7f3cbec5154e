/*
 * Binds goods cards: the name, the getPrice_after_gst value prefixed by the stored currency
 * symbol, and a cover image. The Context given to the constructor is ignored, and images load
 * through the base adapter's mContext instead.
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
import com.zenvetia.diibear.model.model.GoodModel;
import com.zenvetia.diibear.util.PrefsUtil;

import java.util.List;

public class GoodAdapter extends BaseQuickAdapter<GoodModel, BaseViewHolder> {

    public GoodAdapter(int layoutResId, @Nullable List<GoodModel> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, GoodModel item) {
        holder.setText(R.id.tv_lesson_name, item.getName());
        holder.setText(R.id.tv_price, PrefsUtil.getString("currency_symbol") + " " + item.getPrice_after_gst());
        //默认圆角
        RoundedCorners roundedCorners = new RoundedCorners(12);
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), roundedCorners)
                .error(R.drawable.bear)
                .placeholder(R.drawable.bear)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // asBitmap decodes the cover as a still bitmap, so an animated source shows a single
        // frame.
        Glide.with(mContext)
                .asBitmap()
                .load(item.getCover())
                .apply(options)
                .into((ImageView) holder.getView(R.id.iv_cover));
    }
}
