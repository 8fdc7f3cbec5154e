/*
 * Shows a month calendar for the current child. It fetches that month's events from the server,
 * marks the days that have events on the schedule view, and lists the events grouped by date in a
 * RecyclerView; a second mode loads pages of log entries instead. Arrow clicks and calendar swipes
 * update the year/month/day fields and then call loadEvents, or loadLogs for a swipe in log mode.
 * Each request callback clears its loading flag in onStart, parses the body in parseResponse, and
 * posts handler messages so days are marked on the main thread. onClickDate scrolls the list using
 * calendarBeans, which must keep the same order as the adapter's rows.
 */
package com.zenvetia.diibear.module.mycalendar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CalendarEve;
import com.zenvetia.diibear.model.CalendarLog;
import com.zenvetia.diibear.model.MyCalendarBean;
import com.zenvetia.diibear.model.model.CalendarNumBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.epidemic_clock.helper.EpidemicStub;
import com.zenvetia.diibear.module.mycalendar.adapter.MyCalendarAdapter;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.UiUtils;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.calendar.OnCalendarClickListener;
import com.zenvetia.diibear.view.calendar.OnCalendarMonthScrolledListener;
import com.zenvetia.diibear.view.calendar.month.MonthCalendarView;
import com.zenvetia.diibear.view.calendar.schedule.ScheduleLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCalendarActivity extends BaseActivity implements OnCalendarClickListener, View.OnTouchListener {
    /**
     * Value of selectedType that means event mode; a month swipe with any other value reloads logs
     * from page 1 instead of events.
     */
    private static final String selected_type_eve = "selected_type_eve";

    @BindView(R.id.tv_new_message)
    TextView tvNewMessage;
    @BindView(R.id.mcvCalendar)
    MonthCalendarView mcvCalendar;
    @BindView(R.id.calendar_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.slSchedule)
    ScheduleLayout slSchedule;
    @BindView(R.id.rg)
    RadioGroup radioGroup;
    @BindView(R.id.rb_act)
    AppCompatRadioButton rb_act;
    @BindView(R.id.rb_log)
    AppCompatRadioButton rb_log;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.img_select_left)
    ImageView img_select_left;
    @BindView(R.id.img_select_right)
    ImageView img_select_right;
    @BindView(R.id.tv_select_date)
    CustomerTextView tv_select_date;
    @BindView(R.id.iv_icon_anno)
    ImageView iv_icon_anno;
    /**
     * Selected date. month is zero-based like Calendar.MONTH (0-11), and loadEvents, loadLogs, the
     * arrow clicks and updateTitle all read it.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Set by the log onSuccess: true when the latest page returned at least one entry.
     */
    private boolean hasLogs;
    private MyCalendarAdapter adapter;
    /**
     * Month and year captured in the log request's onStart.
     */
    private int logYear;
    private int logMonth;

    /**
     * Log entries mixed with date-header entries (timeType 1) added by appendLogDates, kept
     * ordered by sortLogs after each successful page.
     */
    private ArrayList<CalendarLog> logs = new ArrayList<>();
    private String selectedType = selected_type_eve;
    private String[] monthNames;
    private boolean scrolling = false;
    /**
     * Log page number. A month swipe or handler message 1024 resets it to 1, and page 1 clears
     * logs before new results are added.
     */
    private int page = 1;
    /**
     * Guard against overlapping requests. It is reset in onStart (and onError), not on success, so
     * it only blocks calls made before the previous request has started.
     */
    private boolean loadingEvents = false;
    private boolean loadingLogs = false;
    private String monthText;
    /**
     * Month and year recorded when the last event request started.
     */
    private int loadedMonth;
    private int loadedYear;
    /**
     * Days 1 to 31, used to clear the marks of every possible day in a month whatever its real
     * length.
     */
    private List<Integer> allDays =  Arrays.asList(1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31);;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_calendar;
    }
    /*
     * 添加新标志事件
     */
    private void appendLogDates(List<String> dates) {
        // Each incoming date string becomes a header entry unless its first 10 characters
        // (yyyy-MM-dd) match the day of the last existing log. lastDate is read once before the
        // loop, so headers added here are not compared against each other.
        String lastDate = "";
        if (logs.size() > 0) {
            lastDate = logs.get(logs.size() - 1).getCreatetime().substring(0, 10);
        }
        // Every string must be at least 10 characters long, or substring throws.
        for (String timeString : dates) {
            final CalendarLog calendarLog = new CalendarLog();
            if (!timeString.substring(0, 10).equals(lastDate)) {
                calendarLog.setCreatetime(timeString);
                calendarLog.setTimeType(1);
                logs.add(calendarLog);
            }
        }

        // The list is consumed here; callers pass logDates itself, so the dates from one response
        // are used only once.
        logDates.clear();
    }

    /**
     * Only stores the fields; callers update the title and start any reload themselves.
     */
    private void setSelectedDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    private void showEvents(ArrayList<MyCalendarBean> calendarList) {
        // The first call creates the adapter and configures the RecyclerView. Later calls only
        // swap in the new list, so the layout manager and listeners are set up once.
        BaseQuickAdapter adapter = this.adapter;
        if (adapter == null) {
            this.adapter = new MyCalendarAdapter(calendarList);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {

                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });

            // Disabling nested scrolling stops the list from dispatching its scroll deltas to a
            // nested-scrolling parent such as the enclosing schedule layout.
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusable(false);
            mRecyclerView.setAdapter(this.adapter);
        } else {
            this.adapter.setNewData(calendarList);
            this.adapter.notifyDataSetChanged();
        }
        // A non-null but empty list shows the "no mission" placeholder; a null list skips this.
        if (calendarList != null && calendarList.isEmpty()) {
            this.adapter.setEmptyView(createEmptyView());
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Per-date groups of the displayed month's events. The same instance is handed to the adapter,
     * and it is refilled only in the loadEvents onSuccess, after the stale-month check.
     */
    private final ArrayList<MyCalendarBean> calendarBeans = new ArrayList<>();
    private synchronized void sortLogs() {
        // Creation times are normalised by turning the ISO 'T' and 'Z' into spaces. The ordering
        // itself comes from DateUtils2.compareTimes, which also receives both entries' time types
        // so headers and entries can be placed relative to each other.
        Collections.sort(logs, new Comparator<CalendarLog>() {
            @Override
            public int compare(CalendarLog o1, CalendarLog o2) {
                String date1 = o1.getCreatetime().replace("T", " ").replace("Z", " ");
                String date2 = o2.getCreatetime().replace("T", " ").replace("Z", " ");
                return DateUtils2.compareTimes(date1, date2, o1.getTimeType(), o2.getTimeType(), 1);
            }
        });
    }

    private void initView() {
        // The title bar's right action opens the event appointment screen.
        titleBar.setRightActionIconOrText(0, R.string.event_mission, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentEve = new Intent(MyCalendarActivity.this, EventPointmentActivity.class);
                MyCalendarActivity.this.startActivity(intentEve);
            }
        });
        slSchedule.setOnCalendarClickListener(this);
        slSchedule.setOnCalendarMonthScrolledListener(new OnCalendarMonthScrolledListener() {
            @Override
            public void onMonthScrolled(int year, int month, int day) {
                // A swipe to another month updates the selected date and title first, because the
                // load below reads year/month/day.
                setSelectedDate(year, month, day);
                updateTitle(year, month, day);
                scrolling = true;
                if (selectedType.equals(selected_type_eve)) {
                    loadEvents();
                }else {
                    // A month change in log mode restarts paging, so the first page of the new
                    // month replaces the old logs.
                    page = 1;
                    loadLogs();
                }
            }
        });
        // Month names are indexed by the zero-based month in updateTitle, so they must be loaded
        // before the first updateTitle call below.
        monthNames = getResources().getStringArray(R.array.calendar_month);
        // The screen opens on today's date.
        Calendar calendar = Calendar.getInstance();
        setSelectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        updateTitle(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowYear = calendar.get(Calendar.YEAR);
        int monthForCalendar = calendar.get(Calendar.MONTH);
        int yearForCalendar = calendar.get(Calendar.YEAR);

        // Enlarges the tap area of the announcement icon by 20 on each side.
        UiUtils.expandTouchArea(iv_icon_anno, 20, 20, 20, 20);
    }

    /**
     * Formats today's date as yyyy-MM-dd, so parseResponse can compare it with each date key.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private void loadEvents() {
        if (loadingEvents) {
            return;
        }
        loadingEvents = true;
        // Day marks for the new month are rebuilt from scratch once the response arrives.
        eventDates.clear();
        StringBuffer stringBuffer = new StringBuffer();
        // Zero-pads the one-based month; for example month 2 gives "03", which also serves as the
        // filter for date_list entries in parseResponse.
        monthText = String.valueOf(month + 1);
        if (monthText.length() == 1) {
            monthText = "0" + monthText;
        }
        // The query sends the month as MM-yyyy, for example "03-" followed by the year, for the
        // current child's id.
        stringBuffer.append(ApiConfig.baseUrl)
                .append("/api/calendarevent/parent/month/events_and_booking_events/")
                .append("?birth_month=")
                .append(monthText)
                .append("-")
                .append(year)
                .append("&showall=1")
                .append("&student_id=")
                .append(String.valueOf(GlobalState.currentChild.getId()));
        ArrayMap<String, String> headerMap = new ArrayMap<>();
        // If the cookie lookup throws, the error is logged and the request is sent without a
        // Cookie header.
        try {
            headerMap.put("Cookie", HttpClient.getCookie(context, stringBuffer.toString()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Month and year at the moment of the request, so onSuccess can drop a response once the
        // user has moved to another month.
        final int requestedMonth = month;
        final int requestedYear = year;
        HttpClient.get(stringBuffer.toString(), headerMap, null, this, new HttpClient.ResponseCallback<ArrayList<CalendarEve>>() {
            private final ArrayList<MyCalendarBean> parsedBeans = new ArrayList<>();

            @Override
            public void onStart() {
                // onStart here clears the loading flag and records loadedMonth/loadedYear, so a new
                // loadEvents can start before this response is parsed.
                showLoading();
                // Clears the swipe flag set by the month-scroll listener once the request is
                // underway.
                if (scrolling) {
                    scrolling = false;
                }
                MyCalendarActivity.this.loadedMonth = MyCalendarActivity.this.month;
                MyCalendarActivity.this.loadedYear = MyCalendarActivity.this.year;
                loadingEvents = false;
            }

            @Override
            public void onError(int code, String msg,String json) {
                hideLoading();
                if (scrolling) {
                    scrolling = false;
                }
                loadingEvents = false;
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public ArrayList<CalendarEve> parseResponse(String response) {
                // Expects a "data" field holding an object. Its "date_list" key is an array of
                // yyyy-MM-dd strings, and every other key is a yyyy-MM-dd date mapped to an array
                // of events.
                ArrayList<CalendarEve> result = new ArrayList<>();
                // parsedBeans is cleared before parsing and copied into calendarBeans in onSuccess.
                // onClickDate looks up list positions in calendarBeans, so its order must match the
                // adapter's rows.
                parsedBeans.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String dataStr = jsonObject.getString("data");
                    jsonObject = new JSONObject(dataStr);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next() + "";
                        if (key.equals("date_list")) {
                            String array = jsonObject.getString(key);
                            JsonArray jsonArray = new JsonParser().parse(array).getAsJsonArray();
                            String[] dates = JsonUtils.fromJson(jsonArray, String[].class);
                            List<String> stringList = new ArrayList<>();
                            stringList = new ArrayList<>(Arrays.asList(dates));
                            // extraDates is merged in and duplicates are removed through a
                            // HashSet, so the resulting order is unspecified.
                            stringList.addAll(extraDates);
                            ArrayList<String> arrayList = new ArrayList<>(new HashSet<String>(stringList));
                            for (String date : arrayList) {

                                // Characters 5 to 7 of yyyy-MM-dd are the month; only dates in the
                                // displayed month are kept for marking.
                                if (monthText.equals(date.substring(5, 7))) {
                                    eventDates.add(date);
                                }
                            }
                            // The handler was created on the main thread, so posting 1022 lets
                            // markCalendarDays touch the schedule view from there.
                            handler.sendEmptyMessage(1022);
                        } else {

                            MyCalendarBean calendarBean = new MyCalendarBean();

                            String now = dateFormat.format(new Date());

                            String eve = jsonObject.getString(key);
                            JsonArray jsonArray = new JsonParser().parse(eve).getAsJsonArray();
                            CalendarEve[] calendarEves = JsonUtils.fromJson(jsonArray, CalendarEve[].class);
                            List<CalendarEve> calendarEveList = Arrays.asList(calendarEves);
                            result.addAll(calendarEveList);

                            // compareDates gives 1, 0 or -1, tagging the date as future, today or
                            // past. A key that fails to parse yields 0 and is treated as today.
                            if (compareDates(key, now) == 0) {
                                calendarBean.setCurrentTime(0);
                            } else if (compareDates(key, now) == -1) {
                                calendarBean.setCurrentTime(-1);
                            } else if (compareDates(key, now) == 1) {
                                calendarBean.setCurrentTime(1);
                            }

                            // Each event copies its date's past/today/future tag, so the adapter
                            // can style rows individually.
                            for (CalendarEve calendarEve : calendarEveList) {
                                calendarEve.setCurrentTime(calendarBean.getCurrentTime());
                            }
                            calendarBean.setDate(key);
                            calendarBean.setTempList(calendarEveList);
                            parsedBeans.add(calendarBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            public void onSuccess(ArrayList<CalendarEve> list) {
                // Stale response: the user changed month after this request began, so the list is
                // left showing the newer month.
                if (requestedMonth != month || requestedYear != year) {
                    return;
                }
                calendarBeans.clear();
                // Copying after the stale check keeps calendarBeans and the adapter rows from a
                // single response.
                calendarBeans.addAll(parsedBeans);
                if (calendarBeans != null) {
                    showEvents(calendarBeans);
                }
            }
        });
    }

    /**
     * Dates of the displayed month to mark, rebuilt on each event load.
     */
    private List<String> eventDates = new ArrayList<>();
    /**
     * Dates from log responses, waiting to become header entries in appendLogDates.
     */
    private List<String> logDates = new ArrayList<>();
    /**
     * Additional yyyy-MM-dd dates merged with the server's date_list before filtering by month.
     */
    private List<String> extraDates = new ArrayList<>();


    @Override
    protected void initData() {
        // initView must run first, because it sets the selected date and month names that
        // loadEvents and updateTitle read.
        super.initData();
        initView();
        loadEvents();

    }

    private void loadLogs() {
        if (loadingLogs) {
            return;
        }
        loadingLogs = true;
        // Month and day are zero-padded, for example day 5 becomes "05", to form an end date of
        // yyyy-MM-dd with ten entries per page.
        String mon = String.valueOf(month + 1);
        String dayText = String.valueOf(day);
        if (mon.length() == 1) {
            mon = "0" + mon;

        }
        if (dayText.length() == 1) {
            dayText = "0" + dayText;
        }
        String url = new StringBuffer()
                .append(ApiConfig.baseUrl)
                .append("/api/calendarevent/centerlog/")
                .append("?page=")
                .append(page)
                .append("&page_siz=")
                .append(10)
                .append("&end=")
                .append(year)
                .append("-")
                .append(mon)
                .append("-")
                .append(dayText).toString();

        // Unlike loadEvents, this request adds no Cookie header of its own.
        HttpClient.request(url, this, new HttpClient.ResponseCallback<ArrayList<CalendarLog>>() {
            @Override
            public void onStart() {
                showLoading();
                if (scrolling) {
                    scrolling = false;
                }
                MyCalendarActivity.this.logMonth = MyCalendarActivity.this.month;
                MyCalendarActivity.this.logYear = MyCalendarActivity.this.year;
                loadingLogs = false;
            }
            @Override
            public void onError(int code, String msg,String json) {
                hideLoading();
                if (scrolling) {
                    scrolling = false;
                }
                loadingLogs = false;

            }
            @Override
            public void onFinish() {
                hideLoading();
            }

            /**
             * parse response in this method
             * @param response response String data
             * @return Response Data Type
             */
            @Override
            public ArrayList<CalendarLog> parseResponse(String response) {
                // Top-level keys: "date_list" holds date strings, "paginate" is skipped, and every
                // other key holds an array of log entries.
                ArrayList<CalendarLog> result = new ArrayList<>();


                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next() + "";
                        if (key.equals("date_list")) {
                            String array = jsonObject.getString(key);
                            JsonArray jsonArray = new JsonParser().parse(array).getAsJsonArray();
                            String[] dates = JsonUtils.fromJson(jsonArray, String[].class);
                            List<String> stringList = new ArrayList<>();
                            stringList = new ArrayList<>(Arrays.asList(dates));
                            // Removing before adding keeps each date once, moving a repeated date
                            // to the end.
                            logDates.removeAll(stringList);
                            logDates.addAll(stringList);
                        } else if (key.equals("paginate")) {
                            continue;
                        } else {   //center log mission for key
                            String todo = jsonObject.getString(key);
                            JsonArray jsonArray = new JsonParser().parse(todo).getAsJsonArray();
                            CalendarLog[] calendarLog = JsonUtils.fromJson(jsonArray, CalendarLog[].class);
                            result.addAll(Arrays.asList(calendarLog));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            public void onSuccess(ArrayList<CalendarLog> result) {
                // Message 1023 runs first and clears the marks of all days.
                handler.sendEmptyMessage(1023);
                if (result != null && result.size() > 0) {
                    // Page 1 replaces the list; later pages append. Headers are added before the
                    // entries and everything is then re-sorted, so final positions depend only on
                    // the comparator.
                    if (page == 1) logs.clear();
                    appendLogDates(logDates);
                    logs.addAll(result);
                    sortLogs();
                    hasLogs = true;
                } else {
                    // An empty page 1 leaves no logs; an empty later page keeps the ones already
                    // loaded.
                    if (page == 1) logs.clear();
                    hasLogs = false;
                }
            }
        });
    }

    private View createEmptyView() {
        // With a null parent, the layout parameters on the XML root are not applied.
        View empty = LayoutInflater.from(context).inflate(R.layout.layout_empty_resource, null);
        TextView name = empty.findViewById(R.id.name);
        name.setText(getResources().getString(R.string.my_mission_empty));
        name.setVisibility(View.VISIBLE);
        return empty;
    }

    /**
     * Updates the badge with the number of booking events still needing a signature for the
     * current child.
     */
    private void loadUnreadCount() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("student_id", GlobalState.currentChild.getId() + "");

        HttpClient.post("/api/dashboard/parent/booking_event/need_sign_num/", params, this,
                new HttpClient.ResponseCallback<CalendarNumBean>() {

                    @Override
                    public void onError(int code, String msg, String json) {
                        super.onError(code, msg, json);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public CalendarNumBean parseResponse(String response) {
                        CalendarNumBean numBean = JsonUtils.parseObject(response, CalendarNumBean.class);
                        return numBean;
                    }

                    @Override
                    public void onSuccess(CalendarNumBean numBean) {
                        // A missing body or a status other than 1 leaves the badge as it was; only
                        // a count above zero shows it.
                        if (numBean == null) {
                            return;
                        }

                        if (numBean.getStatus() != 1) {
                            return;
                        }
                        if (numBean.getData() > 0) {
                            tvNewMessage.setVisibility(View.VISIBLE);
                            tvNewMessage.setText(String.valueOf(numBean.getData()));
                        } else {
                            tvNewMessage.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Runs on the thread that built the activity, so parse callbacks can post UI work here. 1022
     * marks event days, 1023 clears marks for log mode, 1024 reloads logs from page 1, and 1025
     * reloads events.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1022:
                    markCalendarDays(eventDates, selected_type_eve);
                    break;
                case 1023:
                    markCalendarDays(eventDates, "selected_type_log");
                    break;
                case 1024:
                    page = 1;
                    loadLogs();
                    break;
                case 1025:
                    loadEvents();
                    break;
            }
        }
    };

    /*
     * 标记日期
     */
    private void markCalendarDays(List<String> dates, String type) {
        // In event mode only the listed days are marked. Log mode ignores the dates themselves and
        // clears the marks of all 31 days.
        if (dates != null && dates.size() > 0 && type.equals(selected_type_eve)) {
            // The two characters after the last '-' are the day. For example "07" loses its
            // leading zero and becomes 7, while "20" is kept because its zero is not first.
            for (String date : dates) {
                String day = date.substring(date.lastIndexOf("-") + 1, date.lastIndexOf("-") + 3);
                if (day.contains("0") && day.indexOf("0") == 0) {
                    day = day.replace("0", "");
                }
                // Marks a day of the month from 1 to 31 on the schedule view.
                slSchedule.markDay(Integer.parseInt(day));
            }
        }else if (dates != null && dates.size() > 0 && type.equals("selected_type_log")) {
            // Only runs when the list is non-empty, so an empty date list leaves existing marks in
            // place.
            slSchedule.unmarkDays(allDays);
        }
    }

    /**
     * scroll to the position of recycle (position)
     *
     * @param position position of layout which is planned to move
     */
    public void scrollToListPosition(int position) {
        // Positions of the first and last attached children, used to tell whether the target row
        // is already on screen.
        int firstItemPosition = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItemPosition = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // An off-screen target is scrolled to by position. An on-screen one is scrolled by its top
        // offset, so it lands at the top edge. For example, with the first visible row at 3,
        // target 5 is child index 2.
        if (position < firstItemPosition || position > lastItemPosition) {
            mRecyclerView.smoothScrollToPosition(position);
        } else {
            View targetView = mRecyclerView.getChildAt(position - firstItemPosition);
            int top = targetView.getTop();

            mRecyclerView.smoothScrollBy(0, top);
        }
    }

    public void updateTitle(int year, int month, int day) {
        // The day is not shown; the title is the year plus the month name, and month must be in
        // 0-11.
        tv_select_date.setText(getResources().getString(R.string.txt_calendar_title, String.valueOf(year), String.valueOf(monthNames[month])));
    }

    @OnClick
    void click(View view) {
        switch (view.getId()) {
            case R.id.img_select_right:
                // Moving right past December wraps to January of the next year, and moving left
                // from January wraps to December of the previous year.
                month++;
                if (month  > 11){
                    month = 0;
                    year++;
                }
                mcvCalendar.showNextMonth(year, month, day);
                // Both arrows reload events whatever selectedType holds.
                loadEvents();
                break;
            case R.id.img_select_left:
                month--;
                if (month < 0){
                    month = 11;
                    year--;
                }
                mcvCalendar.showPreviousMonth(year, month, day);
                loadEvents();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookChangedEvent(EpidemicStub epidemicStub) {
        loadEvents();
    }

    /**
     * @param year the selected year
     * @param month the selected month(0-11)
     * @param day   the selected day
     */
    @Override
    public void onClickDate(int year, int month, int day) {
        setSelectedDate(year, month, day);
        updateTitle(year, month, day);
        // Builds yyyy-MM-dd from the new selection; for example month 0 and day 9 give "-01-09"
        // after the year.
        String mon = String.valueOf(this.month  + 1);
        String dayText = String.valueOf(this.day);
        if (mon.length() == 1) {
            mon = "0" + mon;
        }
        if (dayText.length() == 1) {
            dayText = "0" + dayText;
        }
        String dateText = year + "-" + mon + "-" + dayText;
        // Scrolls to the first date group matching the tapped day. A day with no events causes no
        // scroll.
        for (int i = 0;i < calendarBeans.size();i++){
            if (dateText.equals(calendarBeans.get(i).getDate())){
                scrollToListPosition(i);
                break;
            }
        }
    }

    @Override
    public void onCalendarPageChanged(int year, int month, int day) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The marks of all days are cleared on destroy, so none stay on the shared schedule view
        // after the screen closes.
        slSchedule.unmarkDays(allDays);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread badge is refreshed every time the screen returns to the foreground.
        loadUnreadCount();
    }

    public int compareDates(String s1, String s2) {
        // Both strings are parsed as yyyy-MM-dd, and text after the date is ignored. The result is
        // 1 if s1 is later, -1 if it is earlier, and 0 if the dates are equal or either one fails
        // to parse.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(s1);
            Date dt2 = df.parse(s2);
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1 在dt2前");
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }
}
