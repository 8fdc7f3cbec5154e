/*
 * Binds each attendance record to one list row: it sets the type label and its trailing in or out
 * icon, shows the temperature and pick-up text only when present, and either loads the record's
 * image with Glide or shows a no-picture label. BaseQuickAdapter calls convert once for each row
 * it binds. The layout passed to the constructor must contain every view id used there.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.AttendanceListBean;

import java.util.List;

public class AttendanceAdapter extends BaseQuickAdapter<AttendanceListBean.OverviewsBean.RecordsBean, BaseViewHolder> {
    private Context context;

    public AttendanceAdapter(int layoutResId, @Nullable List<AttendanceListBean.OverviewsBean.RecordsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttendanceListBean.OverviewsBean.RecordsBean item) {

        helper.setText(R.id.tv_drop_off_by, item.getAttendance_type());

        TextView tv_drop_off_temp = helper.getView(R.id.tv_drop_off_temp);
        TextView tv_drop_off_by = helper.getView(R.id.tv_drop_off_by);
        TextView tv_drop_off_weight = helper.getView(R.id.tv_drop_off_weight);
        // The temperature is compared as text, so only the exact string "0.0" hides the line; "0"
        // or "0.00" would still be shown.
        if ("0.0".equals(item.getTemperature())) {
            tv_drop_off_temp.setVisibility(View.GONE);
        } else {
            tv_drop_off_temp.setVisibility(View.VISIBLE);
            tv_drop_off_temp.setText(String.format(String.format(context.getString(R.string.text_attendance_temp01), item.getTemperature())));
        }
        String type = item.getAttendance_type();
        // Each type is matched against two literal spellings. The icon goes to the right of the
        // label. setBounds to the drawable's minimum size is required because
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing without
        // bounds.
        if ("Sign In".equals(type) || "签入".equals(type)) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.att_in);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_drop_off_by.setCompoundDrawables(null, null, drawable, null);

        } else if ("Sign Out".equals(type) || "签出".equals(type)) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.att_out);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_drop_off_by.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.att_out);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_drop_off_by.setCompoundDrawables(null, null, null, null);
        }
        // A null or empty pick-up value hides the view rather than leaving stale text from a
        // reused row.
        if (TextUtils.isEmpty(item.getPick_up())) {
            tv_drop_off_weight.setVisibility(View.GONE);
        } else {
            tv_drop_off_weight.setText(item.getPick_up());
            tv_drop_off_weight.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_day, item.getRecorded_on());
        ImageView imageView = helper.getView(R.id.iv_picture);
        TextView textView = helper.getView(R.id.tv_no_pic_show);

        // Without an image URL the picture is hidden, and the no-picture label is shown for every
        // type except temperature taking, for which neither is shown.
        if (TextUtils.isEmpty(item.getImageurl())) {

            if ("Temp Taking".equals(item.getAttendance_type()) || "测量体温".equals(item.getAttendance_type())) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            imageView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Glide shows the same thumbnail placeholder while loading and on failure, and caches
            // both the original and the transformed image on disk.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.img_place_holder_moment_thumb)
                    .placeholder(R.drawable.img_place_holder_moment_thumb)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(context)
                    .load(item.getImageurl())
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.iv_picture));
        }
    }
}
