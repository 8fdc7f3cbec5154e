/*
 * Binds each Schedule into a list row for BaseQuickAdapter. Glide loads the cover into iv_cover
 * with rounded corners, showing the default lesson drawable while loading or on error. The status
 * code decides whether the tv_lesson_status badge shows, and the name and a date-and-time range
 * fill the two text views. The Context passed to the constructor is held for Glide and for loading
 * the badge backgrounds, so it must stay valid for as long as the list is shown.
 */
package com.zenvetia.diibear.module.onlineteaching.schedule;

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
import com.zenvetia.diibear.model.Schedule;

import java.util.List;

public class ScheduleAdapter extends BaseQuickAdapter<Schedule, BaseViewHolder> {

    /**
     * Used in every convert call, both by Glide and for resource lookups.
     */
    private Context context;

    public ScheduleAdapter(int resourceId, @Nullable List<Schedule> schedules, Context context) {
        super(resourceId, schedules);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Schedule item) {
        RequestOptions options = new RequestOptions().centerCrop();
        // RoundedCorners takes the radius of 10 as pixels. DiskCacheStrategy.ALL keeps both the
        // source image and the rounded result on disk, so scrolling back to a row reuses the
        // cached cover.
        RequestOptions myOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(10))
                .error(R.drawable.ic_lesson_default)
                .placeholder(R.drawable.ic_lesson_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(item.getCover()).apply(myOptions).into((ImageView) helper.getView(R.id.iv_cover));
        // Only status 2 shows the badge, with the ongoing label on back_lesson_status1; statuses
        // 0, 1, 3 and 4 hide it. Any other value matches no case, so the badge keeps whatever
        // visibility and background the recycled row last had.
        switch (item.getStatus()){
            case 0:{
                helper.getView(R.id.tv_lesson_status).setVisibility(View.GONE);
                helper.getView(R.id.tv_lesson_status).setBackground(context.getResources().getDrawable(R.drawable.back_lesson_status2));
                break;
            }
            case 1:{
                helper.getView(R.id.tv_lesson_status).setVisibility(View.GONE);
                helper.getView(R.id.tv_lesson_status).setBackground(context.getResources().getDrawable(R.drawable.back_lesson_status2));
                break;
            }case 2:{
                helper.getView(R.id.tv_lesson_status).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_lesson_status,R.string.string_lesson_ongoing);
                helper.getView(R.id.tv_lesson_status).setBackground(context.getResources().getDrawable(R.drawable.back_lesson_status1));
                break;
            }case 3:{
                helper.getView(R.id.tv_lesson_status).setVisibility(View.GONE);
                helper.getView(R.id.tv_lesson_status).setBackground(context.getResources().getDrawable(R.drawable.back_lesson_status2));
                break;
            }case 4:{
                helper.getView(R.id.tv_lesson_status).setVisibility(View.GONE);
                helper.getView(R.id.tv_lesson_status).setBackground(context.getResources().getDrawable(R.drawable.back_lesson_status2));
                break;
            }


        }

        helper.setText(R.id.tv_lesson_name,item.getName());

        // Joined as date, a space, start, a dash and end: a date D, start S and end E give "D
        // S-E". A null part appears as the text "null".
        String time =item.getScheduled_date()+" "+item.getStart_time()+"-"+item.getEnd_time();

        helper.setText(R.id.tv_lesson_time,time);

    }


}
