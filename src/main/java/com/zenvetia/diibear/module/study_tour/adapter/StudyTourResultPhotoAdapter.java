/*
 * Loads the photo URLs of one study tour result into the iv_picture view of the given layout. Each
 * photo is center-cropped, with the default school icon as placeholder and error image.
 * StudyTourListAdapter builds it with study_tour_list_pic_item for each row's horizontal photo
 * strip.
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
import com.zenvetia.diibear.model.study_tour.StudyTourBean;

import java.util.List;

public class StudyTourResultPhotoAdapter extends BaseQuickAdapter<StudyTourBean.DataBean.ResultsBean.PhotosBean, BaseViewHolder> {

    /**
     * This is the list adapter's mContext, handed to Glide.with so the requests follow that
     * context.
     */
    private Context context;

    public StudyTourResultPhotoAdapter(int layoutResId, @Nullable List<StudyTourBean.DataBean.ResultsBean.PhotosBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyTourBean.DataBean.ResultsBean.PhotosBean bean) {
        // Options are rebuilt on each bind. DiskCacheStrategy.ALL caches both the source data and
        // the cropped result on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.icon_default_school)
                .placeholder(R.drawable.icon_default_school)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Taps are handled by the item click listener that StudyTourListAdapter sets, not here.
        Glide.with(context).load(bean.getUrl()).apply(options).into((ImageView) helper.getView(R.id.iv_picture));

    }
}
