/*
 * Builds course lesson cards from LessonModel items: a rounded cover, the name, a plain-text
 * description, a price line, and a tag and caption chosen by the lesson kind. The currency symbol
 * comes from stored preferences, not from the item.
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
import com.qiniu.android.utils.StringUtils;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.LessonModel;
import com.zenvetia.diibear.util.PrefsUtil;

import java.util.List;

public class CourseLessonAdapter extends BaseQuickAdapter<LessonModel, BaseViewHolder> {
    private Context context;

    public CourseLessonAdapter(int layoutResId, @Nullable List<LessonModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;

    }

    /**
     * Turns a rich-text description into plain text. The first pass deletes anything shaped like a
     * tag, and the second drops tabs and carriage returns, so "<p>Hi\tthere</p>" becomes
     * "Hithere". Input that StringUtils.isBlank rejects returns "" before any regex runs.
     */
    public static String stripHtml(String htmlStr) {
        if (StringUtils.isBlank(htmlStr)) {
            return "";
        }
        //清除标记
        return htmlStr.replaceAll("</?[^>]+>", "").replaceAll("<a>\\s*|\t|\r|\n</a>", "");
    }

    @Override
    protected void convert(BaseViewHolder holder, LessonModel item) {
        RequestOptions options = new RequestOptions()
                .centerCrop();
        // Options passed to Glide below: corners rounded at radius 10 px, the default school icon
        // while loading and on error, and disk caching of both source and transformed images.
        options = RequestOptions.bitmapTransform(new RoundedCorners(10))
                .error(R.drawable.icon_default_school)
                .placeholder(R.drawable.icon_default_school) //占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(item.getCourse_cover()).apply(options).into((ImageView) holder.getView(R.id.iv_cover));
        holder.setText(R.id.tv_lesson_name, item.getCourse_name());
        //內容
        holder.setText(R.id.tv_lesson_description, stripHtml(item.getDesc()));
        //价格
        if (Double.parseDouble(item.getPrice()) == 0) {
            holder.setText(R.id.tv_price, context.getResources().getString(R.string.string_estore_free));
        } else {
            holder.setText(R.id.tv_price, PrefsUtil.getString("currency_symbol") + " " + item.getPrice());
        }
        //类型
        switch (item.getKind()) {
            case 1:
                holder.getView(R.id.tv_lesson_type).setVisibility(View.GONE);
                holder.setText(R.id.tv_lesson_type, "");
                holder.setText(R.id.tv_lesson_person, String.format(context.getResources().getString(R.string.string_estore_person_format), item.getLearning_num()));
                break;
            case 2:
                holder.getView(R.id.tv_lesson_type).setVisibility(View.VISIBLE);
                if (item.getLivecourse_status() == 0) {
                    holder.setText(R.id.tv_lesson_type, R.string.string_live_online);
                } else {
                    holder.setText(R.id.tv_lesson_type, R.string.string_live_living);
                }
                holder.getView(R.id.tv_lesson_type).setBackground(context.getResources().getDrawable(R.drawable.back_live));
                //人数
                holder.setText(R.id.tv_lesson_person, String.format(context.getResources().getString(R.string.string_estore_live_format), item.getLesson_num()));
                break;
            case 3:
                holder.getView(R.id.tv_lesson_type).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_lesson_type, R.string.string_estore_line);
                holder.getView(R.id.tv_lesson_type).setBackground(context.getResources().getDrawable(R.drawable.back_type));
                holder.setText(R.id.tv_lesson_person, item.getStarttime());
                break;
        }
    }
}
