/*
 * Binds one calendar appointment row for each CalendarAppointmentBean.ResultsBean in a
 * BaseQuickAdapter list. convert fills in the name, date range and appointment text. It then uses
 * the item's status code to choose which of three status views are shown, with their text and
 * colours.
 */
package com.zenvetia.diibear.module.mycalendar.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.CalendarAppointmentBean;

import java.util.List;

public class CalendarAppointmentAdapter extends BaseQuickAdapter<CalendarAppointmentBean.ResultsBean,BaseViewHolder> {
    public CalendarAppointmentAdapter(@Nullable List<CalendarAppointmentBean.ResultsBean> data) {
        super(R.layout.event_pointment_item_pdf, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarAppointmentBean.ResultsBean item) {
        helper.setText(R.id.text_invoice_item_name, item.getName());
        helper.setText(R.id.text_invoice_item_date, item.getDate_range());
        TextView txt_status = helper.getView(R.id.text_my_time_des);
        txt_status.setText(item.getMy_appointment());

        TextView text_status = helper.getView(R.id.text_status);
        TextView text_open_status = helper.getView(R.id.text_open_status);
        TextView text_book_confirm = helper.getView(R.id.text_book_confirm);
        if(item.getStatus() == 1){
            // The cast requires text_status to have a GradientDrawable background, or a
            // ClassCastException is thrown. setColor recolours that drawable in place.
            GradientDrawable myGrad = (GradientDrawable)text_status.getBackground();
            myGrad.setColor(Color.parseColor("#5188DF"));
            text_status.setText(mContext.getResources().getString(R.string.eventchange_my_time));
            txt_status.setTextColor(Color.parseColor("#5188DF"));
            text_status.setVisibility(View.GONE);
            text_open_status.setVisibility(View.VISIBLE);
            text_book_confirm.setVisibility(View.VISIBLE);
            text_open_status.setTextColor(Color.parseColor("#007AFF"));
            // The resource string is a format pattern that gets the appointment text. For example,
            // a pattern with one %s and an appointment of "X" yields the pattern with X in place
            // of %s.
            text_open_status.setText(String.format(mContext.getResources().getString(R.string.open_date_range_confirm_date),item.getMy_appointment()));
        }else if(item.getStatus() == 2){
            GradientDrawable myGrad = (GradientDrawable)text_status.getBackground();
            myGrad.setColor(Color.parseColor("#4BC47C"));
            text_status.setText(mContext.getResources().getString(R.string.event_go_time));
            txt_status.setTextColor(Color.parseColor("#4BC47C"));
            text_status.setVisibility(View.VISIBLE);
            text_open_status.setVisibility(View.GONE);
            text_book_confirm.setVisibility(View.GONE);
        }else if(item.getStatus() == 3){
            GradientDrawable myGrad = (GradientDrawable)text_status.getBackground();
            myGrad.setColor(Color.parseColor("#E6E6E6"));
            text_status.setText(mContext.getResources().getString(R.string.event_had_time));
            txt_status.setTextColor(Color.parseColor("#E6E6E6"));
            text_status.setVisibility(View.GONE);
            text_open_status.setVisibility(View.VISIBLE);
            text_book_confirm.setVisibility(View.GONE);
            text_open_status.setTextColor(Color.parseColor("#9A9A9A"));
            text_open_status.setText(mContext.getResources().getString(R.string.event_had_time));
        }else if(item.getStatus() == 4){
            txt_status.setTextColor(Color.parseColor("#E6E6E6"));
            text_open_status.setVisibility(View.VISIBLE);
            text_status.setVisibility(View.GONE);
            text_book_confirm.setVisibility(View.GONE);
            text_open_status.setText(String.format(mContext.getResources().getString(R.string.open_date_range),item.getOpen_date_range()));
        }


    }
}
