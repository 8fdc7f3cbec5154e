/*
 * Shows one calendar entry that arrives in the launching Intent under the key "bean": its title,
 * its description, and its start and end times, each time followed by a localized weekday name.
 * ButterKnife fills the view fields in onCreate, and initData then sets their contents. getWeekday
 * turns a yyyy-MM-dd string into a weekday label using the dateFormat field.
 */
package com.zenvetia.diibear.module.mycalendar;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CalendarEve;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyCalendarDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.img_point)
    CircleImageView imgPoint;
    @BindView(R.id.activity_type)
    CustomerTextView activityType;
    @BindView(R.id.activity_des)
    CustomerTextView activityDes;
    @BindView(R.id.activity_begin)
    CustomerTextView activityBegin;
    @BindView(R.id.activity_end)
    CustomerTextView activityEnd;
    /**
     * Parses only yyyy-MM-dd, which is why getWeekday is given just the first ten characters of
     * each timestamp.
     */
    private SimpleDateFormat dateFormat;

    public MyCalendarDetailActivity() {
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_calendar_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle(getResources().getString(R.string.my_mission_detail));
        // If the extra is missing, every view except the title bar keeps its layout default.
        CalendarEve eve = getIntent().getParcelableExtra("bean");
        if (eve != null) {
            activityType.setText(eve.getTitle());
            activityDes.setText(eve.getDescribe());
            try {
                // For a timestamp shaped like yyyy-MM-ddTHH:mm..., substring(5, 16) gives
                // MM-ddTHH:mm, and replacing the T gives "MM-dd HH:mm". Two spaces and the weekday
                // of the first ten characters follow.
                activityBegin.setText(getResources().getString(R.string.my_mission_begin) +
                        eve.getDate_start().substring(5, 16).replace("T", " ")
                        + "  " + getWeekday(eve.getDate_start().substring(0, 10)));
                activityEnd.setText(getResources().getString(R.string.my_mission_end) + eve.getDate_end().substring(5, 16).replace("T", " ")
                        + "  " + getWeekday(eve.getDate_end().substring(0, 10))
                );
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Maps java.util.Calendar's DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a string
     * resource. If parsing fails, the calendar keeps the current time, so the current day's name
     * is returned.
     */
    public String getWeekday(String dateTime){
        String result="";
        Calendar appointTime=Calendar.getInstance();
        try {
            appointTime.setTime(dateFormat.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //获取是星期几
        int day=appointTime.get(Calendar.DAY_OF_WEEK);
        if(day==1){
            result=result+activity.getResources().getString(R.string.attendance_sign_sun);
        }
        if(day==2){
            result=result+activity.getResources().getString(R.string.attendance_sign_mon);
        }
        if(day==3){
            result=result+activity.getResources().getString(R.string.attendance_sign_tues);
        }
        if(day==4){
            result=result+activity.getResources().getString(R.string.attendance_sign_wed);
        }
        if(day==5){
            result=result+activity.getResources().getString(R.string.attendance_sign_thur);
        }
        if(day==6){
            result=result+activity.getResources().getString(R.string.attendance_sign_fri);
        }
        if(day==7){
            result=result+activity.getResources().getString(R.string.attendance_sign_sat);
        }
        return result;
    }
}
