/*
 * Shows each portfolio image URL in its own row by loading it with Glide as a bitmap into the
 * row's image view.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;

import java.util.List;

public class PortfolioAdapter2 extends BaseQuickAdapter<String, BaseViewHolder> {

    public PortfolioAdapter2(int layoutResId, @Nullable List<String> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        final ImageView imageView = helper.getView(R.id.iv_porfolio_img);
        // fitCenter keeps the whole image visible inside the view, and asBitmap turns an animated
        // source into a still frame.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .dontAnimate();
        Glide.with(mContext).asBitmap()
                .load(item)
                .apply(options)
                .into(imageView);

    }
}
