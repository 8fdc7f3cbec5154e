/*
 * Renders an event's time slots, one row each: an ordinal label, the time range, a
 * signed-over-capacity count, and a status chip. The chip's text, colors and icon depend on
 * whether the user has signed up or the slot is full. Taps on the chip go to the child-click
 * listener that BaseQuickAdapter holds, with the row's position.
 */
package com.zenvetia.diibear.module.mycalendar.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.CalendarAppointmentDetailBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class EventTimeAdapter extends BaseQuickAdapter<CalendarAppointmentDetailBean.SlotsBean.TimeListBean, BaseViewHolder> {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public EventTimeAdapter(@Nullable List<CalendarAppointmentDetailBean.SlotsBean.TimeListBean> data) {
        super(R.layout.my_event_calendar, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarAppointmentDetailBean.SlotsBean.TimeListBean item) {
        // The label is the event_day_time resource formatted with a one-based number, so position
        // 0 shows 1 and position 2 shows 3.
        helper.setText(R.id.text_my_time, String.format(mContext.getResources().getString(R.string.event_day_time), helper.getLayoutPosition() + 1));
        helper.setText(R.id.text_my_time_des, item.getTime_range_str());
        // For example, 3 signed against a capacity of 10 shows "3/10".
        helper.setText(R.id.text_my_num, item.getSign_num() + "/" + item.getCapacity());
        TextView textView = helper.getView(R.id.text_status);
        // Being signed up takes priority over being full, so a slot the user holds shows the
        // booked chip even when the slot is full.
        if (item.getSigned() == 1) {//我已预约
            // The cast requires text_status's background to be a GradientDrawable. mutate() gives
            // this row its own copy, so recoloring it does not change other rows that share the
            // resource.
            GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
            drawable.setColor(Color.parseColor("#ffffff"));//设置颜色
            textView.setText(mContext.getResources().getString(R.string.event_had_pointer));
            textView.setTextColor(Color.parseColor("#007AFF"));
            Drawable draw = mContext.getResources().getDrawable(R.drawable.book_right);
            // setCompoundDrawables uses the bounds as given, so the bounds are set to the
            // drawable's minimum size first.
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            textView.setCompoundDrawables(draw, null, null, null);
        } else {

            Drawable draw = mContext.getResources().getDrawable(R.drawable.book_right);
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            // Clears any icon left over from a recycled row that was shown as signed up.
            textView.setCompoundDrawables(null, null, null, null);
            if (item.getFully_booked() == 1) {
                GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
                drawable.setColor(Color.parseColor("#ffffff"));//设置颜色
                textView.setText(mContext.getResources().getString(R.string.booking_tips0));
                textView.setTextColor(Color.parseColor("#EC221F"));
            } else {
                GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
                drawable.setColor(Color.parseColor("#4BC47C"));//设置颜色
                textView.setText(mContext.getResources().getString(R.string.event_you_pointer));
                textView.setTextColor(Color.parseColor("#ffffff"));
            }

        }
        // Registered on every bind, so the chip forwards its clicks to the adapter's child-click
        // listener.
        helper.addOnClickListener(R.id.text_status);
    }
}
