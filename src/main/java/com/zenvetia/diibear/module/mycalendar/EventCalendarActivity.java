/*
 * Shows a booking-event calendar for the current child. It loads a month of slots from the booking
 * endpoint, marks the days whose slot status is 2, lists the time ranges of the selected day and
 * posts a sign-up when a free range is tapped. initData runs initView and then loadAppointments.
 * Date clicks, the month arrows and month scrolling all write the shared year/month/day fields,
 * which the loaders read when they build each request. A second path loads paged center logs,
 * merges date header entries into them and sorts the result. A successful sign-up sets hasSigned,
 * which makes onDestroy post an EpidemicStub event.
 */
package com.zenvetia.diibear.module.mycalendar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CalendarLog;
import com.zenvetia.diibear.model.CodeBean;
import com.zenvetia.diibear.model.model.CalendarAppointmentDetailBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.epidemic_clock.helper.EpidemicStub;
import com.zenvetia.diibear.module.mycalendar.adapter.EventTimeAdapter;
import com.zenvetia.diibear.module.mycalendar.dialog.EventNoticeDialog;
import com.zenvetia.diibear.module.mycalendar.dialog.EventNoticeModifyDialog;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.UiUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.calendar.OnCalendarClickListener;
import com.zenvetia.diibear.view.calendar.OnCalendarMonthScrolledListener;
import com.zenvetia.diibear.view.calendar.month.MonthCalendarView;
import com.zenvetia.diibear.view.calendar.schedule.ScheduleLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class EventCalendarActivity extends BaseActivity implements OnCalendarClickListener, View.OnTouchListener {

    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.tv_select_date)
    CustomerTextView tv_select_date;
    @BindView(R.id.img_select_left)
    ImageView img_select_left;
    @BindView(R.id.img_select_right)
    ImageView img_select_right;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.mcv_calendar)
    MonthCalendarView mcvCalendar;
    @BindView(R.id.sl_schedule)
    ScheduleLayout slSchedule;
    @BindView(R.id.ll_appointment)
    LinearLayout llAppointment;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_appointment_time)
    TextView tvAppointmentTime;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.iv_icon_anno)
    ImageView iv_icon_anno;
    @BindView(R.id.rb_act)
    AppCompatRadioButton rb_act;
    @BindView(R.id.rb_log)
    AppCompatRadioButton rb_log;
    @BindView(R.id.tv_month)
    TextView tv_month;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    /**
     * Filled in initView and indexed by the zero-based month in updateTitle, so initView must run
     * before any title update.
     */
    private String[] monthNames;
    /**
     * Holds the server logs and the date header entries (timeType 1) together; a successful page-1
     * load clears it and sortLogs reorders it.
     */
    private ArrayList<CalendarLog> logs = new ArrayList<>();

    /**
     * The selected date. month is zero-based like Calendar.MONTH, so request strings and labels
     * add 1 to it.
     */
    private int year, month, day;

    /**
     * onMonthScrolled reads this to choose between reloading appointments and reloading logs.
     */
    private String selectedType = "selected_type_eve";

    //活动LOG是否在刷新中
    private boolean pendingRefresh = false;

    /**
     * Set only after a successful sign-up; onDestroy reads it to decide whether to post an event.
     */
    private boolean hasSigned;

    //LOG分页
    private int page = 1;
    //加载活动Log的年月
    private int appointmentYear, appointmentMonth;
    //加载活动Log的年月
    private int logYear, logMonth;

    //签到LOG是否还有数据
    private boolean hasLogs;

    /**
     * Created on the first showTimeSlots call; later calls only swap its data.
     */
    private EventTimeAdapter timeAdapter;

    /**
     * Cache of the last loaded month's slots, replaced on each successful appointment load;
     * onClickDate searches it by its yyyy-MM-dd date string.
     */
    private List<CalendarAppointmentDetailBean.SlotsBean> slots = new ArrayList<>();

    /**
     * Zero-padded month set just before the appointment request and read again in its onSuccess to
     * build the selected-day key.
     */
    private String monthText;
    /**
     * Every possible day number of a month, used to clear all marks at once.
     */
    private List<Integer> allDays = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_calendar;
    }

    //重写OnTouchListener实现onTouch
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }

    /**
     * Inflated without a parent and shown as the adapter's empty view when a day has no time
     * ranges.
     */
    private View createEmptyView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_resource, null);
        TextView name = (TextView) view.findViewById(R.id.name);
        name.setText(getResources().getString(R.string.my_mission_empty));
        name.setVisibility(View.VISIBLE);
        return view;
    }


    /**
     * Message codes select the work to do: 1022 marks appointment dates, 1023 runs markDates in
     * log mode (which clears the marks), 1024 restarts logs at page 1 and 1025 reloads
     * appointments.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1022:
                    markDates(appointmentDates, "selected_type_eve");
                    break;
                case 1023:
                    markDates(appointmentDates, "selected_type_log");
                    break;
                case 1024:
                    page = 1;
                    loadLogs();
                    break;
                case 1025:
                    loadAppointments();
                    break;
            }
        }
    };

    /**
     * In appointment mode, takes the two characters after the last '-' of each yyyy-MM-dd string
     * and drops a leading zero, so "07" becomes 7 and is marked. The position check leaves "10",
     * "20" and "30" intact. In log mode a non-empty list unmarks all 31 days. A null or empty list
     * does nothing in either mode.
     */
    private void markDates(List<String> dates, String selectedType) {
        if (dates != null && dates.size() > 0 && selectedType.equals("selected_type_eve")) {
            for (String date : dates) {
                String day = date.substring(date.lastIndexOf("-") + 1, date.lastIndexOf("-") + 3);
                if (day.contains("0") && day.indexOf("0") == 0) {
                    day = day.replace("0", "");
                }
                slSchedule.markDay(Integer.parseInt(day));
            }
        } else if (dates != null && dates.size() > 0 && selectedType.equals("selected_type_log")) {
            slSchedule.unmarkDays(allDays);
        }
    }

    /**
     * Dates of slots with status 2 from the latest appointment load; loadAppointments clears it
     * before each request.
     */
    private List<String> appointmentDates = new ArrayList<>();
    /**
     * date_list values gathered by the log parser; addDateLogs empties it once they are turned
     * into header entries.
     */
    private List<String> logDates = new ArrayList<>();
    private List<String> arrayList = new ArrayList<>();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Adds one header entry (timeType 1) per date. A date is skipped only when its first 10
     * characters equal the day part of the last log already in the list, and earlier entries are
     * not checked. For example, if the last log starts with yyyy-MM-05 and the dates are the 05
     * and the 06, only the 06 header is added.
     */
    private void addDateLogs(List<String> dates) {
        //判断上一个Log的时间，和本Log的差，如果是本LOG不同天，就添加一条时间型Log
        String now = "";
        if (logs.size() > 0) {
            now = logs.get(logs.size() - 1).getCreatetime().substring(0, 10);
        }
        for (String date : dates) {
            CalendarLog calendarLog = new CalendarLog();
            if (date.substring(0, 10).equals(now)) continue;
            calendarLog.setCreatetime(date);
            calendarLog.setTimeType(1);
            logs.add(calendarLog);
        }
        logDates.clear();
    }

    private void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * A null list returns without touching the view. The first non-null call builds the layout
     * manager, listeners and adapter; later calls replace the adapter data. An empty list installs
     * the placeholder view.
     */
    private void showTimeSlots(List<CalendarAppointmentDetailBean.SlotsBean.TimeListBean> timeRanges) {

        if (timeRanges == null) {
            return;
        }

        if (timeAdapter == null) {
            timeAdapter = new EventTimeAdapter(timeRanges);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });

            timeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int itemPosition) {
                    // Only ranges that are neither fully booked nor already signed respond. When
                    // the appointment box is visible, a confirm dialog comes first and signUp gets
                    // needConfirm true. Otherwise signUp is called directly with false, so its
                    // success shows the notice dialog instead.
                    final CalendarAppointmentDetailBean.SlotsBean.TimeListBean slotBean = (CalendarAppointmentDetailBean.SlotsBean.TimeListBean) adapter.getItem(itemPosition);

                    if (llAppointment.getVisibility() == View.VISIBLE) {
                        if (slotBean.getFully_booked() != 1 && slotBean.getSigned() != 1) {
                            EventNoticeModifyDialog.Builder builder_warn = new EventNoticeModifyDialog.Builder(context);
                            // Uses the date fields at click time without padding: day 5, month 2,
                            // year Y gives "5/3/Y," followed by the range text.
                            builder_warn.setMessage(day + "/" + (month + 1) + "/" + year + "," + slotBean.getTime_range_str());
                            builder_warn.setClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    signUp(slotBean.getId(), true);
                                    dialogInterface.dismiss();
                                }
                            });
                            builder_warn.create().show();
                        }
                    } else {
                        if (slotBean.getFully_booked() != 1 && slotBean.getSigned() != 1) {
                            signUp(slotBean.getId(), false);
                        }
                    }
                }
            });
            // Stops the list from dispatching nested scrolls to its parent and keeps it from
            // taking focus.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusable(false);
            mRecyclerView.setAdapter(timeAdapter);
        } else {
            timeAdapter.setNewData(timeRanges);
            timeAdapter.notifyDataSetChanged();
        }

        // Runs after the new-adapter and swap paths alike, so an empty day always ends up showing
        // the placeholder.
        if (timeRanges != null && timeRanges.isEmpty()) {
            timeAdapter.setEmptyView(createEmptyView());
            timeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClickDate(int year, int month, int day) {
        setDate(year, month, day);
        updateTitle(year, month, day);
        String paddedMonth = "" + (this.month + 1);
        String date = "" + this.day;
        if (paddedMonth.length() == 1) paddedMonth = "0" + paddedMonth;
        if (date.length() == 1) date = "0" + date;
        String dateText = year + "-" + paddedMonth + "-" + date;


        boolean find = false;
        for (int i = 0; i < slots.size(); i++) {
            if (dateText.equals(slots.get(i).getDate())) {
                showTimeSlots(slots.get(i).getTime_list());
                find = true;
                break;
            }
        }

        if (!find) {
            showTimeSlots(new ArrayList<CalendarAppointmentDetailBean.SlotsBean.TimeListBean>());
        }
    }

    @Override
    public void onCalendarPageChanged(int year, int month, int day) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        slSchedule.unmarkDays(allDays);
        if (hasSigned)
            postEvent(new EpidemicStub());

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {

        slSchedule.setOnCalendarClickListener(this);
        slSchedule.setOnCalendarMonthScrolledListener(new OnCalendarMonthScrolledListener() {
            @Override
            public void onMonthScrolled(int year, int month, int day) {
                setDate(year, month, day);
                updateTitle(year, month, day);

                pendingRefresh = true;

                if (selectedType.equals("selected_type_eve")) {
                    loadAppointments();
                } else {
                    page = 1;
                    loadLogs();
                }

            }
        });


        monthNames = getResources().getStringArray(R.array.calendar_month);
        Calendar calendar = Calendar.getInstance();

        setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        updateTitle(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.YEAR);
        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.YEAR);

        // Enlarges the icon's touch area by 20 on each side.
        UiUtils.expandTouchArea(iv_icon_anno, 20, 20, 20, 20);
    }

    /**
     * Guard against overlapping requests: calls made while a load is in flight are dropped, and
     * onFinish or onError reset it.
     */
    private boolean loadingAppointments = false;

    /**
     * Requests one month for the event id taken from the intent's "id" extra (-1 if absent). It
     * sends the current child's student id and year_month as yyyy-MM, e.g. month 0 of year Y gives
     * Y-01.
     */
    private void loadAppointments() {
        if (loadingAppointments) {
            return;
        }

        loadingAppointments = true;

        appointmentDates.clear();

        StringBuffer url = new StringBuffer();
        monthText = String.valueOf(month + 1);
        if (monthText.length() == 1) {
            monthText = "0" + monthText;
        }
        url.append(ApiConfig.baseUrl);
        url.append(String.format("/api/dashboard/parent/booking_event/%1$d/", getIntent().getIntExtra("id", -1)));

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("student_id", "" + GlobalState.currentChild.getId());
        params.put("year_month", year + "-" + monthText);

        ArrayMap<String, String> header = new ArrayMap<>();

        // If the cookie lookup throws, the failure is logged and the request is sent without a
        // Cookie header.
        try {
            header.put("Cookie", HttpClient.getCookie(context, url.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.request(url.toString(), header, params, this, new HttpClient.ResponseCallback<CalendarAppointmentDetailBean>() {
            @Override
            public void onFinish() {
                hideLoading();
                if (pendingRefresh) {
                    pendingRefresh = false;

                }
                // Records the year and month held by the fields when the request finishes.
                appointmentMonth = month;
                appointmentYear = year;

                loadingAppointments = false;
            }

            @Override
            public void onError(int statusCode, String error, String msg) {
                hideLoading();
                if (pendingRefresh) {
                    pendingRefresh = false;

                }

                loadingAppointments = false;
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public CalendarAppointmentDetailBean parseResponse(String response) {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(response).getAsJsonObject();
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    return JsonUtils.fromJsonElement(jsonObject.get("data"), CalendarAppointmentDetailBean.class);
                }
                return null;
            }

            @Override
            public void onSuccess(CalendarAppointmentDetailBean detail) {
                // Collects the dates of status-2 slots and queues message 1022 so they get marked.
                // For the selected day it calls showTimeSlots for each slot with that date, so the
                // last match stays on screen. An empty slot list clears the ranges. It then
                // replaces the cache that onClickDate reads.
                if (detail != null) {
                    List<CalendarAppointmentDetailBean.SlotsBean> slotBeans = detail.getSlots();
                    if (slotBeans != null) {
                        for (int i = 0; i < slotBeans.size(); i++) {
                            if (slotBeans.get(i).getStatus() == 2) {
                                appointmentDates.add(slotBeans.get(i).getDate());
                            }
                        }
                    }
                    handler.sendEmptyMessage(1022);
                    if (slotBeans != null && !slotBeans.isEmpty()) {
                        String date = String.valueOf(day);
                        if (date.length() == 1) date = "0" + date;
                        String dateText = year + "-" + monthText + "-" + date;
                        for (int i = 0; i < slotBeans.size(); i++) {
                            if (dateText.equals(slotBeans.get(i).getDate())) {
                                showTimeSlots(slotBeans.get(i).getTime_list());
                            }
                        }
                    } else {
                        showTimeSlots(new ArrayList<CalendarAppointmentDetailBean.SlotsBean.TimeListBean>());
                    }

                    slots.clear();
                    if (slotBeans != null) {
                        slots.addAll(slotBeans);
                    }

                    // A non-empty sign time switches to the appointment box; an empty one leaves
                    // the visibility that initData set.
                    if (!TextUtils.isEmpty(detail.getFormat_sign_time())) {
                        tvTips.setVisibility(View.GONE);
                        llAppointment.setVisibility(View.VISIBLE);

                        tvAppointmentTime.setText(detail.getFormat_sign_time());
                    }
                }
            }
        });
    }

    /**
     * Same in-flight guard as loadingAppointments, for the log requests.
     */
    private boolean loadingLogs = false;

    /**
     * Fetches log page `page` with 10 items ending at the selected date, padded as yyyy-MM-dd.
     * Callers set page to 1 to start over.
     */
    private void loadLogs() {

        if (loadingLogs) {
            return;
        }
        loadingLogs = true;
        String monthSmall = "" + (month + 1);
        String daySmall = "" + day;
        if (monthSmall.length() == 1) monthSmall = "0" + monthSmall;
        if (daySmall.length() == 1) daySmall = "0" + daySmall;
        String center_url = new StringBuffer().append(ApiConfig.baseUrl).
                append("/api/calendarevent/centerlog/").append("?page=").append(page).append("&page_siz=").append(10).append("&end=").append(year).append("-")
                .append(monthSmall).append("-").append(daySmall).toString();
        HttpClient.get(center_url, this, new HttpClient.ResponseCallback<ArrayList<CalendarLog>>() {

            @Override
            public void onFinish() {
                hideLoading();
                if (pendingRefresh) {
                    pendingRefresh = false;

                }
                logMonth = month;
                logYear = year;

                loadingLogs = false;
            }

            @Override
            public void onError(int statusCode, String error, String msg) {
                hideLoading();
                if (pendingRefresh) {
                    pendingRefresh = false;

                }

                loadingLogs = false;
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public ArrayList<CalendarLog> parseResponse(String response) {
                ArrayList<CalendarLog> list = new ArrayList<>();
                try {
                    org.json.JSONObject object = new org.json.JSONObject(response);
                    Iterator iterator = object.keys();
                    while (iterator.hasNext()) {
                        String key = "" + iterator.next();
                        if (key.equals("date_list")) {
                            String data = object.getString(key);
                            String[] json = JsonUtils.fromJsonElement(new JsonParser().parse(data).getAsJsonArray(),
                                    String[].class);
                            List<String> dates = new ArrayList<>();
                            dates = new ArrayList<>(Arrays.asList(json));
                            logDates.removeAll(dates);
                            logDates.addAll(dates);
                        } else if (key.equals("paginate")) {
                            continue;
                        } else {
                            String data = object.getString(key);
                            CalendarLog[] logArr = JsonUtils.fromJsonElement(new JsonParser().parse(data).getAsJsonArray(), CalendarLog[].class);
                            List<CalendarLog> logList = Arrays.asList(logArr);
                            list.addAll(logList);
                        }
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            public void onSuccess(ArrayList<CalendarLog> result) {
                handler.sendEmptyMessage(1023);
                if (result != null && result.size() > 0) {
                    if (page == 1) {
                        logs.clear();
                    }
                    addDateLogs(logDates);
                    logs.addAll(result);
                    sortLogs();
                    hasLogs = true;
                } else {
                    if (page == 1) {
                        logs.clear();
                    }
                    hasLogs = false;
                }
            }
        });
    }

    /**
     * Turns 'T' and 'Z' in both timestamps into spaces and passes them, with their time types and
     * a trailing 1, to DateUtils2.compareDates. It is synchronized on the activity.
     */
    private synchronized void sortLogs() {
        // 排序
        Collections.sort(logs, new Comparator<CalendarLog>() {
            @Override
            public int compare(CalendarLog o1, CalendarLog o2) {
                return DateUtils2.compareDates(o1.getCreatetime().replace("T", " ").replace("Z", " "),
                        o2.getCreatetime().replace("T", " ").replace("Z", " "),
                        o1.getTimeType(), o2.getTimeType(), 1);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle(getIntent().getStringExtra("title"));
        if (getIntent().getIntExtra("status", -1) == 1) {
            tvTips.setVisibility(View.GONE);
            llAppointment.setVisibility(View.VISIBLE);
            tvAppointmentTime.setText(getIntent().getStringExtra("appointment"));
        } else if (getIntent().getIntExtra("status", -1) == 2) {
            tvTips.setVisibility(View.VISIBLE);
            llAppointment.setVisibility(View.GONE);
        }
        initView();
        loadAppointments();
    }

    /**
     * The first line picks the month name by its zero-based index. The second formats the date as
     * d/m/y without padding, e.g. day 7 month 2 gives 7/3/Y.
     */
    public void updateTitle(int year, int month, int day) {

        tv_select_date.setText(getResources().getString(R.string.txt_calendar_title, String.valueOf(year), String.valueOf(monthNames[month])));

        int d = day, m = (month + 1), y = year;

        tv_month.setText(String.format(getResources().getString(R.string.event_you_pointer_daily), d + "/" + m + "/" + y));
    }

    @OnClick({R.id.img_select_left, R.id.img_select_right})
    void click(View v) {
        switch (v.getId()) {
            case R.id.img_select_left:
                month--;
                if (month < 0) {
                    year--;
                    month = 11;
                }
                mcvCalendar.showPreviousMonth(year, month, day);
                loadAppointments();
                break;

            case R.id.img_select_right:
                month++;
                if (month > 11) {
                    year++;
                    month = 0;
                }
                mcvCalendar.showNextMonth(year, month, day);
                loadAppointments();
                break;
        }
    }

    /**
     * Without a network connection it shows a toast and sends nothing. It posts the child's id and
     * the slot id. Status 1 shows the notice dialog only when no confirm dialog came before, sets
     * hasSigned and reloads the month so the booked state refreshes. Any other status toasts the
     * server error, and a null result is ignored.
     */
    public void signUp(int slotId, final boolean needConfirm) {
        if (!DateAppUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }

        showLoading();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("student_id", GlobalState.currentChild.getId());
        jsonObject.addProperty("slot_id", slotId);

        HttpClient.post("/api/dashboard/parent/booking_event/sign/", jsonObject, this, new HttpClient.ResponseCallback<CodeBean>() {
            @Override
            public void onFinish() {
                EventCalendarActivity.this.hideLoading();
            }

            @Override
            public CodeBean parseResponse(String response) {
                return JsonUtils.fromJson(response, CodeBean.class);
            }

            @Override
            public void onSuccess(CodeBean codeBean) {
                if (codeBean == null) {
                    return;
                }

                if (codeBean.getStatus() == 1) {
                    if (!needConfirm) {
                        EventNoticeDialog.Builder builder_warn = new EventNoticeDialog.Builder(context);
                        builder_warn.setMessage("");
                        builder_warn.setClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder_warn.create().show();
                    }

                    hasSigned = true;
                    loadAppointments();
                } else {
                    showToast(codeBean.getError());
                }
            }
        });
    }

}
