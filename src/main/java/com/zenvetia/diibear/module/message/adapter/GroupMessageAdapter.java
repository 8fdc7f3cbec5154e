/*
 * Binds each GroupMessage into a group_search_item row: the message content, the sender's display
 * name, an avatar loaded through Glide, and a formatted creation time. The time text comes from
 * parsing created_time with one of two ISO-style patterns, chosen by whether the string contains a
 * dot. The parsed time is shown as hour and minute when it falls on today, or as full date and
 * time otherwise. The four DateFormat fields are created once per adapter and reused by every
 * convert call.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.GroupMessage;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GroupMessageAdapter extends BaseQuickAdapter<GroupMessage, BaseViewHolder> {

    /**
     * Chosen when created_time contains a dot, meaning it has a milliseconds part. The T and Z are
     * matched as literal text, so no zone offset is read from the string and the format's default
     * zone applies.
     */
    private DateFormat isoMillisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm");


    public GroupMessageAdapter(@Nullable List<GroupMessage> data) {
        super(R.layout.group_search_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMessage item) {
        // The message content, not a time, is what goes into the tv_time view.
        helper.setText(R.id.tv_time, item.getContent());
        // The nickname wins when it is non-empty; otherwise the plain send_name is shown, even if
        // that is empty too.
        if (!StringUtils2.isEmpty(item.getSend_nickname())) {
            helper.setText(R.id.tv_name, item.getSend_nickname());
        } else {
            helper.setText(R.id.tv_name, item.getSend_name());
        }
        // Passing the application context ties the image request to the app rather than to the
        // hosting screen.
        Glide.with(mContext.getApplicationContext())
                .load(item.getAvatar())
                .apply(new RequestOptions().error(R.drawable.default_user_avatar)
                        .placeholder(R.drawable.default_user_avatar))
                .into((CircleImageView) helper.getView(R.id.student_imageview));
        TextView tvNew = helper.getView(R.id.tv_new);
        DateFormat format;
        try {
            if (item.getCreated_time().contains(".")) {
                format = isoMillisFormat;
            } else {
                format = isoFormat;
            }
            Date mDate = format.parse(item.getCreated_time());
            long timestamp = mDate.getTime();
            // The parsed epoch millis go through DateAppUtils.toLocalMillis, and that result
            // drives both the today test and the text that is shown.
            long current = DateAppUtils.toLocalMillis(timestamp);
            if (DateUtils.isToday(current)) {
                tvNew.setText(timeFormat.format(new Date(current)));
            } else {
                tvNew.setText(dateTimeFormat.format(new Date(current)));
            }
        } catch (ParseException e) {
            // When neither pattern parses, the raw created_time string is shown unchanged.
            e.printStackTrace();
            tvNew.setText(item.getCreated_time());
        }
    }

}
