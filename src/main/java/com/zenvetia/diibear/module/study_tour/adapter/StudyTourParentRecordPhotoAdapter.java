/*
 * Loads each parent-record image URL into the iv_picture view of the layout the caller passes in.
 * Each image is center-cropped, and the default school icon shows while it loads and if the load
 * fails.
 */
package com.zenvetia.diibear.module.study_tour.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.study_tour.StudyTourDetailBean;

import java.util.List;

public class StudyTourParentRecordPhotoAdapter extends BaseQuickAdapter<StudyTourDetailBean.DataBean.ParentRecordBean.ImagesBean, BaseViewHolder> {

    /**
     * Passed to Glide.with for every row, so Glide ties its requests to this context rather than
     * to the item view.
     */
    private Context context;

    public StudyTourParentRecordPhotoAdapter(int layoutResId, @Nullable List<StudyTourDetailBean.DataBean.ParentRecordBean.ImagesBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyTourDetailBean.DataBean.ParentRecordBean.ImagesBean bean) {
        // Options are rebuilt on each bind. DiskCacheStrategy.ALL keeps both the downloaded data
        // and the center-cropped result in Glide's disk cache.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.icon_default_school)
                .placeholder(R.drawable.icon_default_school)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The layout given to the constructor must contain an ImageView with id iv_picture.
        Glide.with(context).load(bean.getUrl()).apply(options).into((ImageView) helper.getView(R.id.iv_picture));
    }
}
