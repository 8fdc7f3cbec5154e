/*
 * Renders one day's entries inside a MyCalendarAdapter row and styles each entry by its kind. Kind
 * 1 shows the title, the description, an optional colored type tag, and a day count with its
 * start-to-end range. Kind 2 shows the event name, a fixed tag, and the booked date with its
 * times. The dot and the text color follow getCurrentTime, and the top and bottom connector views
 * are switched on or off by the row's position in the list.
 */
package com.zenvetia.diibear.module.mycalendar.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CalendarEve;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.view.CircleImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SonCalendarAdapter extends BaseQuickAdapter<CalendarEve, BaseViewHolder> {
    /**
     * This is the same list object the adapter was built with; it is used only for its size in the
     * connector logic.
     */
    private List<CalendarEve> eventList = new ArrayList();

    public SonCalendarAdapter(@Nullable List<CalendarEve> data) {
        super(R.layout.my_son_calendar, data);
        this.eventList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarEve item) {
        TextView activity_type = helper.getView(R.id.activity_type);
        TextView my_activity = helper.getView(R.id.my_activity);
        View view_bottom = helper.getView(R.id.view_bottom);
        View view_top = helper.getView(R.id.view_top);
        CircleImageView img_point = (CircleImageView) helper.getView(R.id.img_point);
        // Values other than 0, -1 and 1 leave the colors from the view's previous use.
        if (item.getCurrentTime() == 0) {
            activity_type.setTextColor(Color.parseColor("#262626"));
            img_point.setImageDrawable(new ColorDrawable(Color.parseColor("#4BC57C")));
        } else if (item.getCurrentTime() == -1) {
            activity_type.setTextColor(Color.parseColor("#8C8C8C"));
            img_point.setImageDrawable(new ColorDrawable(Color.parseColor("#B3EFCB")));
        } else if (item.getCurrentTime() == 1) {
            activity_type.setTextColor(Color.parseColor("#262626"));
            img_point.setImageDrawable(new ColorDrawable(Color.parseColor("#4BC57C")));
        }
        // Entries whose kind is neither 1 nor 2 only get the color and connector updates.
        if (item.getKind() == 1) {
            activity_type.setText(item.getTitle());
            helper.setText(R.id.activity_title, item.getDescribe());
            // The tag shows only when a type title exists; untyped items hide it.
            if (item.getType() != null && !TextUtils.isEmpty(item.getType().getTitle())) {
                my_activity.setVisibility(View.VISIBLE);
                // The background is mutated first so other views sharing that drawable keep
                // their own color.
                GradientDrawable drawable = (GradientDrawable) my_activity.getBackground().mutate();
                // getColor must be a string that Color.parseColor accepts, such as #RRGGBB or
                // #AARRGGBB. Anything else throws IllegalArgumentException, and nothing here
                // catches it.
                drawable.setColor(Color.parseColor(item.getType().getColor()));//设置颜色
                my_activity.setBackground(drawable);
                my_activity.setText(item.getType().getTitle());
            } else {
                my_activity.setVisibility(View.GONE);
            }
            // The range line is set only when both ends are present; otherwise activity_content
            // keeps whatever it held before.
            if (!TextUtils.isEmpty(item.getDate_start()) && !TextUtils.isEmpty(item.getDate_end())) {
                StringBuffer buffer = new StringBuffer();
                try {
                    // Only the yyyy-MM-dd part of each timestamp goes to daysBetween, so times of
                    // day do not affect the count.
                    int number = DateUtils2.daysBetween(DateUtils2.parseDate(item.getDate_start().substring(0, 10)), DateUtils2.parseDate(item.getDate_end().substring(0, 10)));
                    buffer.append(String.valueOf(number));
                    buffer.append(" ");
                    // Counts above 1 use the plural resource; 0 and 1 use the singular one.
                    if (number > 1) {
                        buffer.append(mContext.getResources().getString(R.string.txt_calendar_days));
                    } else {
                        buffer.append(mContext.getResources().getString(R.string.txt_calendar_day));
                    }
                    // This inner try means a timestamp shorter than 16 characters drops only the
                    // bracketed range; the count appended above is still shown.
                    try {
                        buffer.append(" (");
                        // A timestamp shaped like yyyy-MM-ddTHH:mm... becomes "yyyy-MM-dd HH:mm"
                        // for each end.
                        buffer.append(item.getDate_start().substring(0, 16).replace("T", " "));
                        buffer.append("——");
                        buffer.append(item.getDate_end().substring(0, 16).replace("T", " "));
                        buffer.append(")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    helper.setText(R.id.activity_content, buffer.toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


        } else if (item.getKind() == 2) {
            activity_type.setText(item.getEvent_name());
            // Cleared so the description from a recycled kind 1 row does not remain.
            helper.setText(R.id.activity_title, "");
            my_activity.setVisibility(View.VISIBLE);
            GradientDrawable drawable = (GradientDrawable) my_activity.getBackground().mutate();
            drawable.setColor(mContext.getResources().getColor(R.color.main_green_color));
            my_activity.setBackground(drawable);
            my_activity.setText(mContext.getResources().getString(R.string.event_mission));
            my_activity.setTextColor(Color.parseColor("#ffffff"));
            StringBuffer buffer = new StringBuffer();
            buffer.append(mContext.getResources().getString(R.string.event_my_time));
            buffer.append(" (");
            // Both ends use the same getDate, so a kind 2 entry covers a single day, from
            // getStart_time to getEnd_time.
            buffer.append(item.getDate());
            buffer.append(" ");
            buffer.append(item.getStart_time());
            buffer.append("——");
            buffer.append(item.getDate());
            buffer.append(" ");
            buffer.append(item.getEnd_time());
            buffer.append(")");
            helper.setText(R.id.activity_content, buffer.toString());
        }

        // A list of zero or one entry leaves both connectors as the layout or a previous bind set
        // them.
        if (eventList.size() > 1) {
            // The first row shows its top connector; its bottom connector is not changed here.
            if (helper.getLayoutPosition() == 0) {
                view_top.setVisibility(View.VISIBLE);
            } else if (helper.getLayoutPosition() == eventList.size() - 1) {
                view_top.setVisibility(View.GONE);
                view_bottom.setVisibility(View.VISIBLE);
            } else {
                view_top.setVisibility(View.VISIBLE);
                view_bottom.setVisibility(View.VISIBLE);
            }

        }
    }
}
