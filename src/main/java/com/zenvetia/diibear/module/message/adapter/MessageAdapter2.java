/*
 * Binds Message items into rows of the group_search_item layout through BaseQuickAdapter's convert
 * callback. Each row shows the message text, a display name, an avatar loaded by Glide and a send
 * time. The send time arrives as an ISO-style string with or without milliseconds. It is parsed
 * with the matching pattern and passed through DateAppUtils.toLocalMillis, then shown as hours and
 * minutes for today or as date and time otherwise. A string that fails to parse is shown
 * unchanged.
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
import com.zenvetia.diibear.model.Message;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter2 extends BaseQuickAdapter<Message, BaseViewHolder>{

    /**
     * The 'Z' is quoted, so it is matched as a literal character rather than read as a zone, and
     * parsing uses the device's default time zone.
     */
    private DateFormat isoMillisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    private DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm");


    public MessageAdapter2(@Nullable List<Message> data) {
        super(R.layout.group_search_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        helper.setText(R.id.tv_time, item.getMsgContent());
        // A non-empty nickname is preferred; otherwise the sender's name is shown.
        if(!StringUtils2.isEmpty(item.getNickname())) {
            helper.setText(R.id.tv_name, item.getNickname());
        }else{
            helper.setText(R.id.tv_name, item.getSendName());
        }
        // Loading through the application context ties the request to the app rather than to a
        // screen, and the default avatar shows both while loading and when loading fails.
        Glide.with(mContext.getApplicationContext())
                .load(item.getAvatar())
                .apply(new RequestOptions().error(R.drawable.default_user_avatar)
                        .placeholder(R.drawable.default_user_avatar))
                .into((CircleImageView) helper.getView(R.id.student_imageview));

        TextView tm = helper.getView(R.id.tv_new);
        try {
            DateFormat df = isoFormat;
            // A send time containing a dot carries milliseconds, as in a ".123Z" ending, and needs
            // the SSS pattern; without a dot the plain pattern is used.
            if (item.getSendTime().contains(".")) {
                df = isoMillisFormat;
            }
            long time = DateAppUtils.toLocalMillis(df.parse(item.getSendTime()).getTime());
            if (DateUtils.isToday(time)) {
                tm.setText(timeFormat.format(new Date(time)));
            } else {
                tm.setText(dateTimeFormat.format(new Date(time)));
            }
        } catch (ParseException e) {
            // On a parse failure the raw string is shown, so the row still displays a time.
            e.printStackTrace();
            tm.setText(item.getSendTime());
        }
    }
}
