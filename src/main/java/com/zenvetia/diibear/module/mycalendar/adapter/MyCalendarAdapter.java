/*
 * Builds the calendar day list. Each MyCalendarBean row shows its day of month and weekday,
 * colored by getCurrentTime (0, -1 or 1), above a nested list of that day's entries drawn by a new
 * SonCalendarAdapter. Tapping a nested entry of kind 1 opens MyCalendarDetailActivity with the
 * whole entry. Tapping an entry of kind 2 with status 1 opens EventCalendarActivity with the
 * entry's name, status and id. Taps on any other entry do nothing.
 */
package com.zenvetia.diibear.module.mycalendar.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CalendarEve;
import com.zenvetia.diibear.model.MyCalendarBean;
import com.zenvetia.diibear.module.mycalendar.EventCalendarActivity;
import com.zenvetia.diibear.module.mycalendar.MyCalendarDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MyCalendarAdapter extends BaseQuickAdapter<MyCalendarBean, BaseViewHolder> {
    /**
     * Expects getDate to return strings in yyyy-MM-dd form.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public MyCalendarAdapter(@Nullable List<MyCalendarBean> data) {
        super(R.layout.my_calendar, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MyCalendarBean myCalendarBean) {
        TextView textView = (TextView) baseViewHolder.getView(R.id.date_tv);
        // For yyyy-MM-dd, substring(8, 10) is dd, so the label is the day of month, a newline,
        // then the weekday name.
        textView.setText(myCalendarBean.getDate().substring(8, 10) + "\n" + getWeekday(myCalendarBean.getDate()));
        Log.v("date", myCalendarBean.getDate());
        // Any other getCurrentTime value leaves the text color from the row's previous bind.
        if (myCalendarBean.getCurrentTime() == 0) {
            textView.setTextColor(Color.parseColor("#4BC57C"));
        } else if (myCalendarBean.getCurrentTime() == -1) {
            textView.setTextColor(Color.parseColor("#8C8C8C"));
        } else if (myCalendarBean.getCurrentTime() == 1) {
            textView.setTextColor(Color.parseColor("#262626"));
        }
        // A fresh child adapter is created on every bind, holding this row's getTempList entries.
        BaseQuickAdapter<CalendarEve, BaseViewHolder> adapter = new SonCalendarAdapter(myCalendarBean.getTempList());
        RecyclerView mRecyclerView = (RecyclerView) baseViewHolder.getView(R.id.calendar_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item comes from this row's child adapter, so it is a CalendarEve.
                CalendarEve mCalendarEve = (CalendarEve) adapter.getItem(position);
                if (mCalendarEve.getKind() == 1) {
                    Intent intent = new Intent(mContext, MyCalendarDetailActivity.class);
                    // Put under "bean", the key MyCalendarDetailActivity reads with
                    // getParcelableExtra, so the entry must travel as a Parcelable.
                    intent.putExtra("bean", mCalendarEve);
                    mContext.startActivity(intent);
                } else if (mCalendarEve.getKind() == 2 && mCalendarEve.getStatus() == 1) {
                    Intent intent = new Intent(mContext, EventCalendarActivity.class);
                    intent.putExtra("title", mCalendarEve.getEvent_name());
                    intent.putExtra("status", mCalendarEve.getStatus());
                    intent.putExtra("id", mCalendarEve.getEvent_id());
                    intent.putExtra("appointment", "");
                    mContext.startActivity(intent);
                }
            }
        });
        // With nested scrolling and focus turned off, the inner list neither joins the parent's
        // nested scrolling nor takes focus.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Uses the same mapping as the detail screen, where DAY_OF_WEEK 1 is Sunday through 7 for
     * Saturday. On a ParseException the current day's name is returned.
     */
    public String getWeekday(String dateTime) {
        String result = "";
        Calendar appointTime = Calendar.getInstance();
        try {
            appointTime.setTime(dateFormat.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //获取是星期几
        int day = appointTime.get(Calendar.DAY_OF_WEEK);
        if (day == 1) {
            result = result + mContext.getResources().getString(R.string.attendance_sign_sun);
        }
        if (day == 2) {
            result = result + mContext.getResources().getString(R.string.attendance_sign_mon);
        }
        if (day == 3) {
            result = result + mContext.getResources().getString(R.string.attendance_sign_tues);
        }
        if (day == 4) {
            result = result + mContext.getResources().getString(R.string.attendance_sign_wed);
        }
        if (day == 5) {
            result = result + mContext.getResources().getString(R.string.attendance_sign_thur);
        }
        if (day == 6) {
            result = result + mContext.getResources().getString(R.string.attendance_sign_fri);
        }
        if (day == 7) {
            result = result + mContext.getResources().getString(R.string.attendance_sign_sat);
        }
        return result;
    }
}
