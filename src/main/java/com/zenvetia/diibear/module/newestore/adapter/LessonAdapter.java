/*
 * Binds lesson tiles showing a rounded cover, the course name and a view count formatted through a
 * string resource. Only getView_num feeds the count, and no price or kind is shown.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.LessonModel;

import java.util.List;

public class LessonAdapter extends BaseQuickAdapter<LessonModel, BaseViewHolder> {
    private Context context;

    public LessonAdapter(int layoutResId, @Nullable List<LessonModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, LessonModel item) {
        RequestOptions options = new RequestOptions()
                .centerCrop();
        // Glide is given 10 px rounded corners, the default school icon while loading and on
        // error, and disk caching of both source and transformed images.
        options = RequestOptions.bitmapTransform(new RoundedCorners(10))
                .error(R.drawable.icon_default_school)
                .placeholder(R.drawable.icon_default_school) //占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(item.getCourse_cover()).apply(options).into((ImageView) holder.getView(R.id.iv_picture));
        holder.setText(R.id.tv_name, item.getCourse_name());
            // The count view is set visible on each bind rather than relying on the layout's
            // default.
            holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_count,String.format(context.getString(R.string.string_parent_center_number_format),item.getView_num()));

    }
}
