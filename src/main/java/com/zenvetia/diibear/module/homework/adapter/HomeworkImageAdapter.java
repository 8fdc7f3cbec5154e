/*
 * Shows one thumbnail per homework image, loaded with Glide, centre-cropped over a placeholder
 * colour and cached on disk. A locally stored modified copy is preferred to the original image.
 */
package com.zenvetia.diibear.module.homework.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.homework.HomeworkDetail;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.StringUtils2;

import java.util.List;

public class HomeworkImageAdapter extends BaseQuickAdapter<HomeworkDetail.ImagesBean, BaseViewHolder> {
    private Context context;

    public HomeworkImageAdapter(int layoutResId, @Nullable List<HomeworkDetail.ImagesBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkDetail.ImagesBean item) {
        // The modified image is used only when its path is non-empty and FileUtils reports it as
        // local; an empty or non-local modified path falls back to getImage. For example, with
        // modified_image empty and image set, the original is loaded.
        if (!StringUtils2.isEmpty(item.getModified_image()) && FileUtils.isLocalFile(item.getModified_image())) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.bg_survey)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Glide.with(context) ties the request to that context's lifecycle, and loading into
            // the row's ImageView replaces any earlier request on the same recycled view.
            Glide.with(context)
                    .load(item.getModified_image())
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.iv_image));
        } else {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.bg_survey)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context)
                    .load(item.getImage())
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.iv_image));
        }

    }
}
