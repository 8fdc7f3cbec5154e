/*
 * Lets the user move a student's class to another day. A month calendar marks the days the server
 * allows, a tapped day lists its allowed class sessions, and confirming one posts a reschedule
 * request. Moving between months, by the arrow buttons or by scrolling the schedule layout,
 * updates year, month and day and calls loadEventDates. Its parse step fills eventDates and sends
 * a handler message, so markSchedule marks those days on the main thread. Tapping a day calls
 * loadScheduleDays, which fills courseList and scheduleDays for showScheduleList; a tapped row
 * opens showRescheduleDialog, whose confirm button calls applyReschedule. The eventLoading and
 * logLoading flags let one request of each kind be in flight, and loadLogs, appendLogDates and
 * sortLogs build a sorted logs list from paged responses.
 */
package com.zenvetia.diibear.module.course.newcourse;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CalendarEve;
import com.zenvetia.diibear.model.CalendarLog;
import com.zenvetia.diibear.model.newcourse.NewCourseList;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.newcourse.adapter.NewCourseListAdapter2;
import com.zenvetia.diibear.module.course.newcourse.event.RescheduleEvent;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.UiUtils;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.calendar.OnCalendarClickListener;
import com.zenvetia.diibear.view.calendar.OnCalendarMonthScrolledListener;
import com.zenvetia.diibear.view.calendar.month.MonthCalendarView;
import com.zenvetia.diibear.view.calendar.schedule.ScheduleLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the schedule layout's date-click listener; as a touch listener it returns false, so it
 * never consumes a touch.
 */
public class CourseCalendarActivity extends BaseActivity implements OnCalendarClickListener, View.OnTouchListener {

    /**
     * Zero-based month, and with eventLoadedYear the year, of the last event-date request to
     * complete, written in onCompleted but not on failure.
     */
    private int eventLoadedMonth;

    /**
     * The date the screen is on, with month zero-based as Calendar gives it (0 to 11), so month +
     * 1 is used wherever a request needs the calendar month.
     */
    private int year;
    private int month;
    private int day;

    private Calendar calendar_month = Calendar.getInstance();
    private List<String> tempList = new ArrayList<>();
    /**
     * Fetched log entries merged with placeholder entries per date from appendLogDates, reordered
     * by sortLogs after each successful page.
     */
    private ArrayList<CalendarLog> logs = new ArrayList<>();

    /**
     * Month titles indexed by the zero-based month, so updateTitle needs twelve entries.
     */
    private String[] monthNames;

    /**
     * Two-digit, one-based month of the current event request, such as "03" for month 2; the parse
     * step compares each returned date against it.
     */
    private String selectedMonth;
    private int eventLoadedYear;
    /**
     * Chooses which loader a month scroll triggers: event dates for SELECTED_TYPE_EVE, logs
     * otherwise.
     */
    private String selectedType = SELECTED_TYPE_EVE;
    /**
     * True when the last log page returned at least one entry, false when it came back empty.
     */
    private boolean hasMoreLogs;
    private boolean monthSwitching = false;

    private int logLoadedMonth;
    private int logLoadedYear;
    /**
     * Page number sent to the log endpoint; at 1 a successful response replaces the logs list
     * instead of adding to it.
     */
    private int logPage = 1;
    /**
     * Guards against overlapping requests; each flag is set when its loader starts and reset in
     * onCompleted or onFailure.
     */
    private boolean eventLoading = false;
    private boolean logLoading = false;
    /**
     * Every possible day of a month, passed to unmarkDays to clear all marks at once.
     */
    private List<Integer> days = Arrays.asList(1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31);
    private NewCourseListAdapter2 scheduleAdapter;
    /**
     * Created while the activity is built, on the main thread, so messages sent from a parse step
     * are handled on the main thread, where the calendar view can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_EVENT_DATE_SUCCESS:
                    // eventDates has already been filled for the month by the parse step of
                    // loadEventDates.
                    markSchedule(eventDates, SELECTED_TYPE_EVE);
                    break;
                case LOAD_LOG_DATE_SUCCESS:
                    // For the log type markSchedule clears every day's mark, and only when
                    // eventDates is not empty.
                    markSchedule(eventDates, SELECTED_TYPE_LOG);
                    break;
                case EVENT_SWITCHING:
                    // Restarts log loading from the first page.
                    logPage = 1;
                    loadLogs();
                    break;

                case LOG_SWITCHING:
                    loadEventDates();
                    break;
            }
        }
    };
    @BindView(R.id.iv_icon_anno)
    ImageView iv_icon_anno;
    @BindView(R.id.mcv_calendar)
    MonthCalendarView mcvCalendar;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.img_select_left)
    ImageView img_select_left;

    @BindView(R.id.slSchedule)
    ScheduleLayout slSchedule;
    @BindView(R.id.img_select_right)
    ImageView img_select_right;
    @BindView(R.id.tvNewMessage)
    TextView tvNewMessage;

    @BindView(R.id.ivQrcode)
    ImageView ivQrcode;
    @BindView(R.id.class_name)
    TextView class_name;
    @BindView(R.id.class_time)
    TextView class_time;
    @BindView(R.id.tv_select_date)
    CustomerTextView tv_select_date;

    @BindView(R.id.rb_log)
    AppCompatRadioButton rb_log;
    @BindView(R.id.rb_act)
    AppCompatRadioButton rb_act;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_calendar;
    }

    @Override
    protected void initData() {
        super.initData();
        // These three extras name the class being moved; the reschedule dialog shows them again as
        // the current class.
        class_name.setText(getIntent().getStringExtra("name"));
        class_time.setText(getIntent().getStringExtra("date") + " " + getIntent().getStringExtra("class_time"));
        initView();
        // initView runs first because it sets year and month and loads monthNames, which
        // loadEventDates and updateTitle read.
        this.loadEventDates();
    }

    public void updateTitle(int year, int month, int day) {
        // The day argument is not used; month indexes monthNames and must be 0 to 11.
        tv_select_date.setText(getResources().getString(R.string.txt_calendar_title,
                String.valueOf(year), String.valueOf(monthNames[month])));
    }

    @OnClick(value = { R.id.img_select_left, R.id.img_select_right })
    void click(View view) {
        switch (view.getId()) {
            case R.id.img_select_right:
                // Wraps past December: month 11 becomes 12, so the year goes up by one and month
                // becomes 0.
                month++;
                if (month > 11) {
                    year++;
                    month = 0;
                }
                mcvCalendar.showNextMonth(year, month, day);
                // If an event request is still in flight this call returns at once, so the newly
                // shown month gets no marks until another load runs.
                loadEventDates();
                break;
            case R.id.img_select_left:
                // Wraps before January: month 0 becomes -1, so the year goes down by one and month
                // becomes 11.
                month--;
                if (month < 0) {
                    year--;
                    month = 11;
                }
                mcvCalendar.showPreviousMonth(year, month, day);
                loadEventDates();
                break;
        }
    }




    @Override
    public void onClickDate(int year, int month, int day) {
        // Stores the tapped date, so later month and log requests start from it.
        setCurrentDate(year, month, day);
        updateTitle(year, month, day);

        // The calendar's month is zero-based; both parts are padded to two digits, so month 2 and
        // day 5 give "-03-05" after the year.
        String realMonth = String.valueOf(month + 1);
        String realDay = String.valueOf(day);
        if (realMonth.length()==1){
            realMonth = "0" + realMonth;
        }
        if (realDay.length()==1){
            realDay = "0" + realDay;
        }
        loadScheduleDays(year+"-"+realMonth+"-"+realDay);
    }

    private ArrayList<NewCourseList.KlassScheduleDaysBean> scheduleDays = new ArrayList<>();
    private NewCourseList courseList;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the marks on all 31 days of the schedule layout as the activity is torn down.
        slSchedule.unmarkDays(days);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Asks the server to cancel a pending reschedule for the student's class and closes the
     * activity when the server confirms it.
     */
    private void cancelReschedule(int scheduleId) {
        JsonObject params = new JsonObject();
        // Only the student_klass_id is sent; -1 goes out when the intent lacks that extra.
        params.addProperty("student_klass_id", getIntent().getIntExtra("student_klass_id",-1));

        HttpClient.postJson("/api/enrichment/cancel_apply_reschedule/", params, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public Boolean parseResponse(String resp) {
                // Missing keys leave status "" and success -1, so the result is true only when
                // status is "Canceled" and success is 1.
                JsonObject resultObject = new JsonParser().parse(resp).getAsJsonObject();
                String statusMsg = "";
                int success = -1;
                if (resultObject.has("status")) {
                    statusMsg = resultObject.get("status").getAsString();
                }
                if (resultObject.has("success")) {
                    success = resultObject.get("success").getAsInt();
                }
                if (statusMsg.equals("Canceled") && success == 1) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideLoading();
            }

            @Override
            public void onSuccess(Boolean success) {
                // A false result leaves the screen open with no message to the user.
                if (success) {
                    finish();
                }
            }

            @Override
            public void onNetworkError(IOException e, String message) {
                super.onNetworkError(e, message);
                // The error paths hide the loading indicator as well as onCompleted.
                hideLoading();
            }

            @Override
            public void onFailure(int rspCode, String rspBody, String url) {
                super.onFailure(rspCode, rspBody, url);
                hideLoading();
            }
        });
    }
    /**
     * Dates in the shown month that the server allows, written by the parse step of loadEventDates
     * and read by markSchedule.
     */
    private List<String> eventDates = new ArrayList<>();
    /**
     * Message codes for the handler; the two switching codes start the other loader when received.
     */
    private static final int LOAD_EVENT_DATE_SUCCESS = 1022;
    private static final int LOAD_LOG_DATE_SUCCESS = 1023;
    private static final int EVENT_SWITCHING = 1024;
    private static final int LOG_SWITCHING = 1025;
    /**
     * Requests the allowed dates for the current year and month and has the handler mark them on
     * the calendar.
     */
    private void loadEventDates() {
        // A call made while a request is in flight is dropped, not queued.
        if (eventLoading) {
            return;
        }
        eventLoading = true;
        // Emptied before the request, so dates of the month shown before cannot be marked for the
        // new one.
        eventDates.clear();
        StringBuffer buffer = new StringBuffer();
        // A zero-based month of 2 gives "03", so the month parameter reads as year, dash, "03".
        selectedMonth = String.valueOf(month + 1);
        if (selectedMonth.length() == 1) {
            selectedMonth = "0" + selectedMonth;
        }
        buffer.append(year);
        buffer.append("-");
        buffer.append(selectedMonth);

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("student_klass_id",String.valueOf(getIntent().getIntExtra("student_klass_id",-1)));
        params.put("month",buffer.toString());

        ArrayMap<String, String> headers = new ArrayMap<>();
        String cookie = "";
        // If getCookie throws, the error is printed and the request goes out without a Cookie
        // header.
        try {
            cookie = HttpClient.getCookie(context, buffer.toString());
            headers.put("Cookie", cookie);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.requestWithHeaders("/api/enrichment/guardian/allow_apply_dates/", headers, params,this, new HttpClient.ResponseCallback<ArrayList<CalendarEve>>() {
            @Override
            public ArrayList<CalendarEve> parseResponse(String resp) {
                // Returned empty: the useful result is written into eventDates and signalled
                // through the handler, not passed to onSuccess.
                ArrayList<CalendarEve> events = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(resp);

                    // Only the "dates" key is used; other keys in the response are ignored.
                    for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                        String key = iterator.next() + "";
                        if (key.equals("dates")) {
                            String content = jsonObject.getString(key);
                            String[] dayArray = JsonUtils.fromJsonArray(new JsonParser().parse(content).getAsJsonArray(), String[].class);
                            List<String> tempList = new ArrayList<>();
                            List<String> list = new ArrayList<String>(Arrays.asList(dayArray));
                            // Entries of extraDates are merged in, and the HashSet removes
                            // duplicates but also drops the server's order.
                            list.addAll(extraDates);
                            List listWithoutDuplicates = new ArrayList(new HashSet(list));
                            for (Object o : listWithoutDuplicates) {
                                String date = (String) o;
                                // For a yyyy-MM-dd string, characters 5 to 7 are the month digits,
                                // so only dates in selectedMonth are kept; a string shorter than
                                // seven characters would throw here.
                                if (selectedMonth.equals((date).substring(5, 7))) {
                                    eventDates.add(date);
                                }
                            }

                            // Sent once for each "dates" key, so markSchedule runs on the main
                            // thread after eventDates is filled.
                            handler.sendEmptyMessage(LOAD_EVENT_DATE_SUCCESS);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return events;
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onCompleted() {
                hideLoading();
                // Clears the flag set by a month scroll and frees the loader for the next call.
                if (monthSwitching) {
                    monthSwitching = false;
                }
                eventLoadedMonth = month;
                eventLoadedYear = year;
                eventLoading = false;
            }



            @Override
            public void onSuccess(ArrayList<CalendarEve> calendarEves) {
                // The schedule days listed for a date of the month before are dropped here, on the
                // main thread, and the list is told.
                scheduleDays.clear();
                if (scheduleAdapter != null) {
                    scheduleAdapter.notifyDataSetChanged();
                }
            }

            // A failed request resets the guard without recording the loaded month.
            @Override
            public void onFailure(int rspCode, String rspBody, String url) {
                hideLoading();
                if (monthSwitching) {
                    monthSwitching = false;
                }
                eventLoading = false;

            }
        });
    }

    /**
     * Builds the list of allowed class sessions the first time and refreshes it on later calls.
     */
    private void showScheduleList(ArrayList<NewCourseList.KlassScheduleDaysBean> scheduleDays) {

        // The first call creates the adapter from the list it is given, which is the scheduleDays
        // field.
        if (scheduleAdapter == null) {
            scheduleAdapter = new NewCourseListAdapter2(scheduleDays);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            mRecyclerView.setLayoutManager(linearLayoutManager);
            scheduleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    NewCourseList.KlassScheduleDaysBean bean = (NewCourseList.KlassScheduleDaysBean) adapter.getItem(position);
                    // Type 0 makes the dialog's confirm button apply for the reschedule of the
                    // tapped session.
                    showRescheduleDialog(0,bean.getId(),bean.getClass_name(),bean.getDate(),bean.getStart_time()+"-"+bean.getEnd_time());
                }
            });
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusable(false);
            mRecyclerView.setAdapter(scheduleAdapter);

        } else {
            // Later calls swap the data into the existing adapter.
            scheduleAdapter.setNewData(scheduleDays);
            scheduleAdapter.notifyDataSetChanged();
        }
        // An empty response shows the "no data" view in the list.
        if (scheduleDays!=null && scheduleDays.isEmpty()){
            scheduleAdapter.setEmptyView(createEmptyView());
            scheduleAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Builds the view shown when a date has no allowed sessions, with the dialog background image
     * and the no-data text.
     */
    private View createEmptyView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_resource, null);
        TextView textView = (TextView) view.findViewById(R.id.name);
        ImageView emptyView = (ImageView) view.findViewById(R.id.iv_empty);
        emptyView.setImageResource(R.drawable.new_course_diolog_bg);
        textView.setText(getResources().getString(R.string.new_course_no_data));
        textView.setVisibility(View.VISIBLE);
        return view;
    }
    /**
     * Shows a confirm dialog with the current class and the chosen session; type 0 confirms by
     * applying for a reschedule, type 1 by cancelling one, any other value only closes it.
     */
    private void showRescheduleDialog(int type,int schedule_id,String class_name,String date,String time) {
        Dialog dialog = new Dialog(context, R.style.Theme_Light_Dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout parentView = (RelativeLayout) inflater.inflate(R.layout.dialog_tiaoke, null);
        RelativeLayout rl_course_background = (RelativeLayout) parentView.findViewById(R.id.rl_course_background);
        CustomerTextView tv_dialog_sign_title = (CustomerTextView) parentView.findViewById(R.id.tv_dialog_sign_title);
        TextView tv_dialog_sign_content = (TextView) parentView.findViewById(R.id.tv_dialog_sign_content);
        CustomerButton btn_sign_close = (CustomerButton) parentView.findViewById(R.id.btn_sign_close);
        CustomerButton btn_sign_sure = (CustomerButton) parentView.findViewById(R.id.btn_sign_sure);
        TextView tv_dialog_time_future = (TextView) parentView.findViewById(R.id.tv_dialog_time_future);
        // Top line: the class being moved, from the intent extras.
        tv_dialog_sign_content.setText(getIntent().getStringExtra("name")+" " + getIntent().getStringExtra("date") +" " + getIntent().getStringExtra("class_time"));
        // Second line: the session picked from the list.
        tv_dialog_time_future.setText(class_name+" " +date +" " + time);
        btn_sign_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_sign_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type==0){
                    applyReschedule(schedule_id);
                }else if (type==1){
                    cancelReschedule(schedule_id);
                }
                // The dialog closes as soon as the request is started, without waiting for its
                // result.
                dialog.dismiss();
            }
        });

        dialog.setContentView(parentView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getResources().getDisplayMetrics();//把最外层的大小作为参考对比

        lp.x = 0;//X轴方向为0，即为居中
        lp.y = 0;//y轴的方向为0，也是居中
        // Two thirds of the screen width, so a 1080 px wide screen gives a 720 px dialog.
        lp.width = d.widthPixels * 2 / 3; //宽度固定
        // Zero for both specs means UNSPECIFIED, so the view is measured at its natural height.
        parentView.measure(0, 0);//这里就是把这个view手动测量一下宽高
        // The height is the measured content plus 150 px.
        lp.height = parentView.getMeasuredHeight()+150;
        lp.alpha = 9.0f;
        dialogWindow.setAttributes(lp);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
        dialog.show();
    }
    /**
     * Sorts logs in place by their creation time and time type through DateUtils2.compareTime;
     * synchronized on the activity.
     */
    private synchronized void sortLogs() {
        Collections.sort(logs, new Comparator<CalendarLog>() {
            @Override
            public int compare(CalendarLog lhs, CalendarLog rhs) {
                // The "T" and "Z" of an ISO-style timestamp are turned into spaces before the
                // times are compared.
                return DateUtils2.compareTime(lhs.getCreatetime().replace("T", " ").replace("Z", " "),
                        rhs.getCreatetime().replace("T", " ").replace("Z", " "),
                        lhs.getTimeType(), rhs.getTimeType(), 1);
            }
        });
    }

    /**
     * Dates from the log response's date_list, held until appendLogDates turns them into
     * placeholder entries and clears the list.
     */
    private List<String> logDates = new ArrayList<>();
    private List<String> extraDates = new ArrayList<>();

    /**
     * Requests one page of logs up to the current date and merges it into logs.
     */
    private void loadLogs() {

        // Dropped, not queued, while a log request is in flight.
        if (logLoading) {
            return;
        }
        logLoading = true;
        String realMonth = String.valueOf(month + 1);
        String realDay = String.valueOf(day);
        if (realMonth.length()==1){
            realMonth = "0" + realMonth;
        }
        if (realDay.length()==1){
            realDay = "0" + realDay;
        }
        String url = ApiConfig.BASE_URL + "/api/calendarevent/centerlog/";
        StringBuffer params = new StringBuffer();
        // Page size is fixed at 10, and the end date is the current date padded as in onClickDate.
        params.append("?").append("page=").append(logPage);
        params.append("&").append("page_siz=").append(10);
        params.append("&").append("end=").append(year+"-"+realMonth+"-"+realDay);
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        buffer.append(params.toString());
        HttpClient.request(buffer.toString(), this, new HttpClient.ResponseCallback<ArrayList<CalendarLog>>() {
            @Override
            public ArrayList<CalendarLog> parseResponse(String resp) {
                ArrayList<CalendarLog> list = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next() + "";
                        String content = "";
                        // date_list entries are collected into logDates instead of the returned
                        // list.
                        if (key.equals("date_list")) {
                            content = jsonObject.getString(key);
                            String[] dayArray = JsonUtils.fromJsonArray(new JsonParser().parse(content).getAsJsonArray(), String[].class);
                            List<String> tempList = new ArrayList<>();
                            List<String> list1 = new ArrayList<String>(Arrays.asList(dayArray));
                            // Removing before adding keeps each date once and moves re-sent dates
                            // to the end.
                            logDates.removeAll(list1);
                            logDates.addAll(list1);
                            continue;
                        }
                        // The pagination object is skipped.
                        if (key.equals("paginate")) {
                            continue;
                        }
                        // Any other key must hold a JSON array of log entries, which is added to
                        // the result.
                        content = jsonObject.getString(key);


                        CalendarLog[] results = JsonUtils.fromJsonArray(new JsonParser().parse(content).getAsJsonArray(), CalendarLog[].class);
                        list.addAll(Arrays.asList(results));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onCompleted() {
                hideLoading();
                if (monthSwitching) {
                    monthSwitching = false;
                }
                logLoadedMonth = month;
                logLoadedYear = year;
                logLoading = false;
            }

            @Override
            public void onSuccess(ArrayList<CalendarLog> logs) {
                // Sent before the list is updated, so the handler clears the calendar marks when
                // eventDates is not empty.
                CourseCalendarActivity.this.handler.sendEmptyMessage(LOAD_LOG_DATE_SUCCESS);
                if (null != logs && logs.size() > 0) {
                    // On the first page the list is rebuilt; later pages add to it.
                    if (logPage == 1) {
                        CourseCalendarActivity.this.logs.clear();
                    }
                    // The placeholders are added before the new page, so lastDate in
                    // appendLogDates comes from logs already held.
                    appendLogDates(logDates);
                    CourseCalendarActivity.this.logs.addAll(logs);
                    CourseCalendarActivity.this.sortLogs();
                    hasMoreLogs = true;
                } else {
                    if (logPage == 1) {
                        CourseCalendarActivity.this.logs.clear();
                    }
                    hasMoreLogs = false;
                }

            }

            @Override
            public void onFailure(int rspCode, String rspBody, String url) {
                hideLoading();
                if (monthSwitching) {
                    monthSwitching = false;
                }
                logLoading = false;
            }
        });
    }
    /**
     * Loads the sessions the class may be moved to on one date, given as yyyy-MM-dd, and shows
     * them in the list.
     */
    private void loadScheduleDays(String date) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("student_klass_id",String.valueOf(getIntent().getIntExtra("student_klass_id",-1)));
        params.put("date",date);
        String url = ApiConfig.BASE_URL + "/api/enrichment/guardian/allow_apply_klass_schedule_days/";

        ArrayMap<String, String> headers = new ArrayMap<>();
        String cookie = "";
        try {
            cookie = HttpClient.getCookie(context, url);
            headers.put("Cookie", cookie);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.requestWithHeaders("/api/enrichment/guardian/allow_apply_klass_schedule_days/", headers, params, this, new HttpClient.ResponseCallback<NewCourseList>() {
            @Override
            public NewCourseList parseResponse(String resp) {
                return JsonUtils.fromJson(resp,NewCourseList.class);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideLoading();
            }

            @Override
            public void onSuccess(NewCourseList list) {
                // A missing body or session list leaves the list showing the previous date's
                // sessions.
                if (list==null || list.getKlass_schedule_days() == null)
                    return;
                // Kept so applyReschedule can send the limit dates from this response.
                courseList = list;
                scheduleDays.clear();
                scheduleDays.addAll(list.getKlass_schedule_days());
                showScheduleList(scheduleDays);
            }

            @Override
            public void onNetworkError(IOException e, String message) {
                super.onNetworkError(e, message);
                hideLoading();
            }

            @Override
            public void onFailure(int rspCode, String rspBody, String url) {
                super.onFailure(rspCode, rspBody, url);
                hideLoading();
            }
        });
    }

    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Wires the schedule layout's listeners, loads the month names, starts on today's date and
     * widens the touch area of iv_icon_anno by 20 on each side.
     */
    private void initView() {
        slSchedule.setOnCalendarClickListener(this);
        slSchedule.setOnCalendarMonthScrolledListener(new OnCalendarMonthScrolledListener() {
            @Override
            public void onMonthScrolled(int year, int month, int day) {
                setCurrentDate(year, month, day);
                updateTitle(year, month, day);

                // Marks that the month change came from scrolling; the loader's completion or
                // failure clears it.
                monthSwitching = true;
                // With selectedType at SELECTED_TYPE_EVE a scroll reloads the allowed dates;
                // otherwise logs restart from page 1.
                if (selectedType.equals(SELECTED_TYPE_EVE)) {
                    loadEventDates();
                } else {
                    logPage=1;
                    loadLogs();
                }


            }
        });

        monthNames = getResources().getStringArray(R.array.calendar_month);
        Calendar cal = Calendar.getInstance();
        // Today's date is the starting point, so the first load of allowed dates is for the
        // current month.
        setCurrentDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        updateTitle(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

        int minMonth = cal.get(Calendar.MONTH);
        int minYear = cal.get(Calendar.YEAR);

        int maxMonth = cal.get(Calendar.MONTH);
        int maxYear = cal.get(Calendar.YEAR);
        UiUtils.expandTouchArea(iv_icon_anno, 20,20,20,20);
    }
    /**
     * Adds one placeholder log of time type 1 for each date in the given list, then empties that
     * list, which is the logDates field.
     */
    private void appendLogDates(List<String> logDates) {
        String lastDate = "";
        if (logs.size()>0){
            // The first ten characters of a timestamp are its yyyy-MM-dd part, from the last entry
            // held.
            lastDate = logs.get(logs.size()-1).getCreatetime().substring(0,10);
        }
        for (String itemDate : logDates) {
            CalendarLog item = new CalendarLog();
            // Only a date equal to the last entry's date is skipped; matches with earlier entries
            // are still added.
            if (!itemDate.substring(0,10).equals(lastDate)){
                item.setCreatetime(itemDate);
                item.setTimeType(1);
                logs.add(item);
            }

        }
        logDates.clear();
    }
    /**
     * Stores the date read by loadEventDates, loadLogs and the arrow buttons.
     */
    private void setCurrentDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void onCalendarPageChanged(int year, int month, int day) {

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    private static final String SELECTED_TYPE_LOG = "selected_type_log";
    private static final String SELECTED_TYPE_EVE = "selected_type_eve";

    /**
     * Applies to move the class to the chosen session; on a confirmed submission it shows a tip,
     * posts a RescheduleEvent and closes the screen.
     */
    private void applyReschedule(int schedule_id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("student_klass_id", getIntent().getIntExtra("student_klass_id",-1));
        jsonObject.addProperty("klass_schedule_day_id", schedule_id);
        // The limit dates are sent only after loadScheduleDays has stored a response in
        // courseList.
        if (courseList!=null){
            jsonObject.addProperty("limit_date_from", courseList.getLimit_date_from());
            jsonObject.addProperty("limit_date_to", courseList.getLimit_date_to());
        }
        HttpClient.postJson("/api/enrichment/apply_reschedule/", jsonObject, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public Boolean parseResponse(String resp) {
                    JsonObject resultObject = new JsonParser().parse(resp).getAsJsonObject();
                    String statusMsg = "";
                    int success = -1;
                    if (resultObject.has("status")) {
                        statusMsg = resultObject.get("status").getAsString();
                    }
                    if (resultObject.has("success")) {
                        success = resultObject.get("success").getAsInt();
                    }
                    // Missing keys leave status "" and success -1, so only status "Submitted" with
                    // success 1 counts as success.
                    if (statusMsg.equals("Submitted") && success == 1) {
                        return true;
                    } else {
                        return false;
                    }
            }

            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    Toast.makeText(context, R.string.new_couselab_success_tips, Toast.LENGTH_LONG).show();
                    // Posted before finish so other listeners hear of the new request.
                    postEvent(new RescheduleEvent());
                    finish();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideLoading();
            }

            @Override
            public void onNetworkError(IOException e, String message) {
                super.onNetworkError(e, message);
                hideLoading();
            }

            @Override
            public void onFailure(int rspCode, String rspBody, String url) {
                super.onFailure(rspCode, rspBody, url);
                hideLoading();
            }
        });
    }
    /**
     * For the event type, marks the day of each date in the list on the schedule layout; for the
     * log type, clears every day's mark.
     */
    private void markSchedule(List<String> eventDates, String type) {
        if (null != eventDates && eventDates.size() > 0 && type.equals(SELECTED_TYPE_EVE)) {
            for (String date : eventDates) {
                // The day digits follow the last dash, so each date needs at least two characters
                // after it.
                int position = date.lastIndexOf("-");

                // day of month, leading zero stripped
                String temp = date.substring(position+1, position + 3);
                // "07" becomes "7"; "10" is left alone because its zero is not first.
                if (temp.contains("0") && temp.indexOf("0") == 0) {
                    temp = temp.replace("0", "");

                }
                // Marks the day number, so with the month filter in loadEventDates each mark
                // refers to the shown month.
                slSchedule.markDay(Integer.parseInt(temp));
            }
        } else if (null != eventDates && eventDates.size() > 0 && type.equals(SELECTED_TYPE_LOG)) {
            // Clears all 31 days, whatever the dates in the list are.
            slSchedule.unmarkDays(this.days);

        }
    }

}
