/*
 * Lets the user pick a default sleep start and end time of day and save them as HH:mm strings in
 * preferences under sleep_start_time and sleep_end_time. initData shows the saved values, falling
 * back to 12:00 and 14:00. Each time row then opens an hour-and-minute picker, and a picked time
 * is kept only if start stays strictly earlier than end; otherwise the edited field is emptied.
 * The title bar's save action writes both strings and closes, but refuses while either is empty;
 * the back icon closes without saving.
 */
package com.zenvetia.diibear.module.daily;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SleepDefaultActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.start_time)
    RelativeLayout rlStartTime;
    @BindView(R.id.start_sleeptime)
    TextView tvStartSleeptime;
    @BindView(R.id.end_time)
    RelativeLayout rlEndTime;
    @BindView(R.id.end_sleeptime)
    TextView tvEndSleeptime;

    /**
     * These strings mirror the two text views and are what gets saved. An empty value means the
     * last pick broke the start-before-end rule.
     */
    private String startTimeText;
    private String endTimeText;
    private Calendar cal = Calendar.getInstance();

    /**
     * Logs at error level under a fixed tag.
     */
    private void log(String message) {
        Log.e("sda", message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sleep_default;
    }

    @Override
    protected void initData() {
        // The view fields must be bound by now. The title bar is set up, then the saved times are
        // shown, then the rows are made clickable.
        super.initData();
        initTitleBar();
        loadSavedTimes();
        setClickListeners();
    }

    private void setClickListeners() {
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
    }

    private void loadSavedTimes() {
        // The defaults apply when no value has been stored yet.
        startTimeText = PrefsUtil.getString("sleep_start_time", "12:00");
        endTimeText = PrefsUtil.getString("sleep_end_time", "14:00");
        log("xxx " + startTimeText);
        tvStartSleeptime.setText(startTimeText);
        tvEndSleeptime.setText(endTimeText);
    }

    private void initTitleBar() {
        titleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setRightTextColor(getResources().getColor(R.color.white));
        titleBar.setRightTextResAction(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rejected pick leaves a field empty, so saving stays blocked until both are
                // valid again. The 0 passed as duration is Toast.LENGTH_SHORT.
                if (TextUtils.isEmpty(startTimeText) || TextUtils.isEmpty(endTimeText)) {
                    Activity activity = SleepDefaultActivity.this;
                    Toast.makeText(activity, activity.getString(R.string.please_set_time), 0).show();
                    return;
                }
                log(startTimeText + "   " + endTimeText);
                PrefsUtil.putString("sleep_start_time", startTimeText);
                PrefsUtil.putString("sleep_end_time", endTimeText);
                finish();
            }
        });
    }

    private void showTimePicker(final int type) {
        /*
         * type 1 picks the start time, type 2 the end time; a picked time that does not
         * keep the start before the end clears the field instead.
         */
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(mActivity,
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View view) {
                        // HH:mm gives a zero-padded 24-hour time, so dropping the colon yields a
                        // number whose order matches the time of day. For example, 09:30 becomes
                        // 930 and 14:00 becomes 1400.
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                        String time = format.format(date);
                        if (1 == type) {
                            long startTime = Long.parseLong(time.replace(":", ""));
                            long endTime = 0;
                            try {
                                // If the end field is empty or unparsable, endTime stays 0. No
                                // start can then pass the check below, so the start is cleared.
                                endTime = Long.parseLong(String.valueOf(tvEndSleeptime.getText()).replace(":", ""));
                            } catch (Exception exception) {
                            }
                            // The check is strictly greater. With end 14:00, picking 12:30 gives
                            // 1400 - 1230 = 170, so it is kept; picking 14:00 or 15:00 is
                            // rejected. A span crossing midnight, such as 22:00 to 06:00, is also
                            // rejected.
                            if (endTime - startTime > 0) {
                                tvStartSleeptime.setText(time);
                                startTimeText = time;
                            } else {
                                tvStartSleeptime.setText("");
                                startTimeText = "";
                            }
                        } else if (2 == type) {
                            long startTime = 0;
                            try {
                                // An empty or unparsable start leaves startTime at 0, so any end
                                // later than 00:00 is accepted.
                                startTime = Long.parseLong(String.valueOf(tvStartSleeptime.getText()).replace(":", ""));
                            } catch (Exception exception) {
                            }
                            long endTime = Long.parseLong(time.replace(":", ""));
                            // With start 12:00, picking 14:00 gives 1400 - 1200 = 200, so it is
                            // kept. Picking 11:00 or 12:00 clears the end field.
                            if (endTime - startTime > 0) {
                                tvEndSleeptime.setText(time);
                                endTimeText = time;
                            } else {
                                tvEndSleeptime.setText("");
                                endTimeText = "";
                            }
                        }
                    }
                });
        // The flags follow the picker's year, month, day, hour, minute, second order, so only
        // hours and minutes are shown.
        timePickerBuilder.setType(new boolean[]{false, false, false, true, true, false});
        timePickerBuilder.setSubmitColor(R.color.main_green_color);
        timePickerBuilder.setCancelColor(R.color.main_green_color);
        TimePickerView pvTime = timePickerBuilder.build();
        // The picker opens at the current clock time, not at the time shown in the field.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the two row ids registered in setClickListeners; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.start_time:
                showTimePicker(1);
                break;
            case R.id.end_time:
                showTimePicker(2);
                break;
            default:
        }
    }
}
