/*
 * Shows one child's drop-off and pick-up attendance for a chosen day and lets the parent sign the
 * child in or out. initData starts selectedCalendar at the current moment and calls
 * loadAttendance. Online, loadAttendance fetches the day from the server, saves it through
 * dbManager and reads it back; offline, it reads the local store on a background task. Both paths
 * fill signInRecord and signOutRecord, which bindAttendanceViews then draws. The date picker,
 * pull-to-refresh, a child change and a successful sign-in or sign-out all go back through this
 * same load path.
 */
package com.zenvetia.diibear.module.home;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.event.ChildChangedEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.Attendance;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AttendanceParentActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_Date)
    CustomerTextView mAttendanceDateTV;
    @BindView(R.id.tv_day)
    CustomerTextView mAttendanceDayTV;
    @BindView(R.id.tv_drop_off_time)
    CustomerTextView mDropOffTimeTV;
    @BindView(R.id.tv_pick_up_time)
    CustomerTextView mPickUpTimeTV;
    @BindView(R.id.iv_drop_off_by)
    ImageView mDropOffByIV;
    @BindView(R.id.iv_pick_up_by)
    ImageView mPickUpByIV;
    @BindView(R.id.tv_drop_off_by)
    CustomerTextView mDropOffByNameTV;
    @BindView(R.id.tv_pick_up_by)
    CustomerTextView mPickUpByNameTV;
    @BindView(R.id.tv_drop_off_temp)
    CustomerTextView mDropOffTempTV;
    @BindView(R.id.tv_drop_off_weight)
    CustomerTextView mDropOffWeightTV;
    @BindView(R.id.tv_pick_up_temp)
    CustomerTextView mPickUpTempTV;
    @BindView(R.id.tv_pick_up_weight)
    CustomerTextView mPickUpWeightTV;
    /**
     * Pull-to-refresh container; initViews gives it a header and a handler that starts a server
     * fetch.
     */
    @BindView(R.id.ptr_frame)
    PtrFrameLayout mPullToRefreshFrame;

    /**
     * Format pattern that receives the temperature text as its one argument; filled from resources
     * by the view binding.
     */
    @BindString(R.string.text_attendance_temp)
    String attendanceTemp;
    /**
     * Format pattern that receives the weight text as its one argument; the weight view is hidden
     * instead of formatted when there is no weight.
     */
    @BindString(R.string.text_attendance_weight)
    String attendanceWeight;

    /**
     * Most recent photo popup; each showImagePopup call replaces it, and dismissPopup closes it.
     */
    private PopupWindow popupWindow;

    /**
     * True only between a pull gesture starting a fetch and finishRefresh; a fetch started by
     * loadAttendance leaves it false, so finishRefresh leaves the header alone.
     */
    private boolean refreshing = false;
    /**
     * Raw image URL of the last bound record, without the resize query; a tap opens it full screen
     * only when it is non-empty.
     */
    private String dropOffImageUrl;
    private String pickUpImageUrl;

    // 0 : Sign In ; 1 : Sign Out
    private int attendanceType = 0;

    /**
     * Day being shown; its yyyy-MM-dd form is both the server's date parameter and the key for the
     * local query.
     */
    private Calendar selectedCalendar;
    /**
     * Current moment captured each time the date picker opens; a picked day later than it is
     * refused.
     */
    private Calendar todayCalendar;

    /**
     * Filled by queryAttendanceRecords and read by bindAttendanceViews, so the query must run
     * before the binding.
     */
    private Attendance signInRecord;
    private Attendance signOutRecord;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_parent;
    }

    /**
     * Does nothing when no popup has been built yet or the popup is already hidden.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Closes the header only when a pull started the fetch, then clears the flag so a later plain
     * load does not call refreshComplete.
     */
    private void finishRefresh() {
        if (refreshing) {
            mPullToRefreshFrame.refreshComplete();
            refreshing = false;
        }
    }

    /**
     * Chooses the source by connectivity at call time; the offline task shows its own loader in
     * onPreExecute.
     */
    private void loadAttendance() {
        if (DateAppUtils.isNetworkAvailable()) {
            showLoading();
            fetchAttendanceFromServer();
        } else {
            loadAttendanceOffline();
        }
    }

    private void fetchAttendanceFromServer() {
        // For child id 42 the request path is /api/student/42/attendance_day/, followed by ?date=
        // and the selected day as yyyy-MM-dd.
        String date = DateUtils2.formatDate(selectedCalendar.getTime(), "yyyy-MM-dd");
        String url = String.format("/api/student/%1$s/attendance_day/", GlobalState.currentChild.getId()) +
                "?date=" + date;

        HttpClient.get(url, this, new HttpClient.ResponseCallback<NetworkBean.GetAttendanceRsp>() {
            @Override
            public NetworkBean.GetAttendanceRsp parse(String content) {
                LogUtil.d(content);
                NetworkBean.GetAttendanceRsp rsp = JsonUtils.fromJson(content, NetworkBean.GetAttendanceRsp.class);
                return rsp;
            }
            @Override
            public void onSuccess(NetworkBean.GetAttendanceRsp result) {
                // Only status 1 counts as success; any other status leaves the records and views
                // as they were.
                if (result.status == 1) {
                    try {
                        // The reply is stored first and then read back, so both the online and
                        // offline paths show records from the same local query.
                        dbManager.saveAttendance(result);
                        queryAttendanceRecords();
                    } catch (SQLException e) {
                        // If saving or querying throws, the error is printed and binding still
                        // runs with the records from the previous query.
                        e.printStackTrace();
                    }
                    bindAttendanceViews();
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
                // Runs after every reply or failure, so the pull header never stays open.
                finishRefresh();
            }
        });
    }

    private void loadAttendanceOffline() {
        // The local query runs off the main thread; binding and hiding the loader happen in
        // onPostExecute on the main thread.
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                queryAttendanceRecords();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                bindAttendanceViews();
                hideLoading();
            }

            @Override
            protected void onPreExecute() {
                showLoading();
                super.onPreExecute();
            }
        }.execute(null, null, null);
    }

    /**
     * Builds the popup but does not show it; showImageFullscreen shows it. Glide loads the URL
     * without the resize query and uses the placeholder both while loading and on error. A tap
     * anywhere on the content dismisses the popup.
     */
    private void showImagePopup(String imageUrl, int placeholder) {
        View attendanceImageView = LayoutInflater.from(activity).inflate(R.layout.popup_attandence_image, null);
        ImageView imageView = (ImageView) attendanceImageView.findViewById(R.id.image);
        ProgressBar progressBar = (ProgressBar) attendanceImageView.findViewById(R.id.loading);
        Glide.with(activity).load(imageUrl)
                .apply(new RequestOptions().fitCenter().placeholder(placeholder).error(placeholder).dontAnimate()).into(imageView);
        attendanceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });
        popupWindow = new PopupWindow(attendanceImageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.AnimationZoom);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));   //点其他区域消失
    }

    /**
     * The title bar and views are set up before loadAttendance because binding writes into the
     * bound views. GlobalState.currentChild and currentUser must already be set.
     */
    @Override
    protected void initData() {
        AppUtils.init();
        getResources().getDimensionPixelSize(R.dimen.dp360);
        getResources().getDimensionPixelSize(R.dimen.dp640);

        // Starts at the current date and time; the date labels set in initViews match this
        // starting day.
        selectedCalendar = Calendar.getInstance(Locale.getDefault());

        titleBar.setTitle(R.string.menu_school_attendance);
        titleBar.setChildName(GlobalState.currentChild.getFullname());
        titleBar.setCanSelectChild(true);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setChildren(GlobalState.currentUser.getChildren());
        initViews();
        loadAttendance();
    }

    private void initViews() {
        // Header shows for at least 1000 ms and closes in 300 ms once refreshComplete is called.
        final MaterialHeader header = new MaterialHeader(activity);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPullToRefreshFrame);
        mPullToRefreshFrame.setLoadingMinTime(1000);
        mPullToRefreshFrame.setDurationToCloseHeader(300);
        mPullToRefreshFrame.setHeaderView(header);
        mPullToRefreshFrame.addPtrUIHandler(header);
        mPullToRefreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Offline, the pull closes at once and nothing reloads; refreshing stays false.
                if (DateAppUtils.isNetworkAvailable()) {
                    fetchAttendanceFromServer();
                    // Setting the flag lets onFinish of this fetch close the header through
                    // finishRefresh.
                    refreshing = true;
                } else {
                    frame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mAttendanceDateTV.setText(DateUtils2.formatDate(new Date(), "dd MMM yyyy"));
        mAttendanceDayTV.setText(DateUtils2.getWeekday(activity, new Date()));
    }

    /**
     * Looks records up by the type text "Sign In" or "Sign Out", the child id as a string and the
     * selected day. It runs on the main thread in the online path and on a background thread in
     * the offline path.
     */
    private void queryAttendanceRecords() {
        String childId = String.valueOf(GlobalState.currentChild.getId());
        String dateText = DateUtils2.formatDate(selectedCalendar.getTime(), "yyyy-MM-dd");
        signInRecord = dbManager.queryAttendanceVo("Sign In", childId, dateText);
        signOutRecord = dbManager.queryAttendanceVo("Sign Out", childId, dateText);
    }

    /**
     * Draws the drop-off half from signInRecord and the pick-up half from signOutRecord using the
     * same rules.
     */
    private void bindAttendanceViews() {
        // sign in
        mDropOffTimeTV.setText(signInRecord.getRecorded_on());
        mDropOffByNameTV.setText(signInRecord.getPick_up());
        // A missing temperature is still formatted, with empty text, so the temperature view is
        // never hidden, unlike the weight view.
        String tempStr = signInRecord.getTemperature() != null ? signInRecord.getTemperature() : "";
        String weightStr = signInRecord.getWeight() != null ? signInRecord.getWeight() : "";

        LogUtil.d("weightin:"+weightStr);
        // Hidden for missing, empty or exactly "0.0" weight text; "0.0" hides the view, while "0"
        // or "0.00" still shows it.
        if (weightStr == null || weightStr.equals("") || weightStr.equals("0.0")){
            mDropOffWeightTV.setVisibility(View.GONE);
        }else{
            mDropOffWeightTV.setVisibility(View.VISIBLE);
            mDropOffWeightTV.setText(String.format(attendanceWeight, weightStr));
        }

        mDropOffTempTV.setText(String.format(attendanceTemp, tempStr));


        dropOffImageUrl = signInRecord.getImageurl();
        if (!TextUtils.isEmpty(dropOffImageUrl)) {
            // Appends a resize query, so a URL ending in a.jpg becomes
            // a.jpg?imageView2/0/w/200/h/200. The raw URL stays in dropOffImageUrl for the
            // full-screen view.
            String newImageUrl = dropOffImageUrl + String.format("?imageView2/0/w/%1$d/h/%2$d", 200, 200);
            Glide.with(activity).load(newImageUrl)
                    .apply(new RequestOptions().fitCenter().placeholder(R.drawable.default_drop_parent).error(R.drawable.default_drop_parent).dontAnimate())
                    .into(mDropOffByIV);
        } else {
            // With no URL the default drawable is set directly, and a tap then opens nothing
            // because dropOffImageUrl is empty.
            mDropOffByIV.setImageResource(R.drawable.default_drop_parent);
        }

        // sign out
        mPickUpTimeTV.setText(signOutRecord.getRecorded_on());
        mPickUpByNameTV.setText(signOutRecord.getPick_up());
        tempStr = signOutRecord.getTemperature() != null ? signOutRecord.getTemperature() : "";
        weightStr = signOutRecord.getWeight() != null ? signOutRecord.getWeight() : "";
        mPickUpTempTV.setText(String.format(attendanceTemp, tempStr));
        LogUtil.d("weightout:"+weightStr);
        if (weightStr == null || weightStr.equals("") || weightStr.equals("0.0")){
            mPickUpWeightTV.setVisibility(View.GONE);
        }else {
            mPickUpWeightTV.setVisibility(View.VISIBLE);
            mPickUpWeightTV.setText(String.format(attendanceWeight, weightStr));
        }

        // Same resize and fallback rules as drop-off, applied to the sign-out record.
        pickUpImageUrl = signOutRecord.getImageurl();
        if (!TextUtils.isEmpty(pickUpImageUrl)) {
            String newImageUrl = pickUpImageUrl + String.format("?imageView2/0/w/%1$d/h/%2$d", 200, 200);
            Glide.with(activity).load(newImageUrl)
                    .apply(new RequestOptions().fitCenter().placeholder(R.drawable.default_drop_parent).error(R.drawable.default_drop_parent).dontAnimate()).into(mPickUpByIV);
        } else {
            mPickUpByIV.setImageResource(R.drawable.default_drop_parent);
        }
    }

    /**
     * Shows the popup centred over rl_attendance_rooter, so the layout must contain that id.
     */
    private void showImageFullscreen(String url, int drawable) {
        showImagePopup(url, drawable);
        popupWindow.showAtLocation((View) activity.findViewById(R.id.rl_attendance_rooter), Gravity.CENTER, 0, 0);
    }

    @OnClick({R.id.rl_date, R.id.tv_sign_in, R.id.tv_sign_out, R.id.iv_drop_off_by, R.id.iv_pick_up_by})
    void click(View v) {
        switch (v.getId()) {
            case R.id.iv_drop_off_by:
                if (!TextUtils.isEmpty(dropOffImageUrl)) {
                    showImageFullscreen(dropOffImageUrl, R.drawable.default_drop_parent);
                }
                break;
            case R.id.iv_pick_up_by:
                if (!TextUtils.isEmpty(pickUpImageUrl)) {
                    showImageFullscreen(pickUpImageUrl, R.drawable.default_drop_parent);
                }
                break;
            case R.id.rl_date:
                AppUtils.prepareDatePicker();
                // Captured when the dialog opens, so "today" is the moment of opening, not the
                // moment of picking.
                todayCalendar = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        if (datePicker.isShown()) {
                            long previousTime = selectedCalendar.getTimeInMillis();
                            // set keeps selectedCalendar's time of day, taken when the activity
                            // started, so picking today compares earlier than todayCalendar and is
                            // accepted. If today is the 10th and the 12th is picked, the previous
                            // time is restored and nothing reloads.
                            selectedCalendar.set(year, month, day);
                            // A future date is refused: the shown date stays selected.
                            if (todayCalendar.before(selectedCalendar)) {
                                selectedCalendar.setTimeInMillis(previousTime);
                                return;
                            }
                            mAttendanceDateTV.setText(DateUtils2.formatDate(selectedCalendar.getTime(), "dd MMM yyyy"));
                            mAttendanceDayTV.setText(DateUtils2.getWeekday(activity, selectedCalendar.getTime()));
                            loadAttendance();
                        }
                    }
                };
                // The dialog always opens on today's date, not on the day currently selected.
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, dateSetListener, todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH), todayCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.tv_sign_in:
                // The field is set before the call because submitSafeEntry reads attendanceType,
                // not a parameter.
                attendanceType = 0;
                submitSafeEntry();
                break;

            case R.id.tv_sign_out:
                attendanceType = 1;
                submitSafeEntry();
                break;
        }
    }

    @Override
    public void onChildChangedEvent(ChildChangedEvent event) {
        super.onChildChangedEvent(event);
        refreshTitleBar(titleBar);
        loadAttendance();
    }

    /**
     * Posts the child id and attendanceType with no date. The reply body is ignored because parse
     * returns null. On success the day is reloaded so the new record shows.
     */
    private void submitSafeEntry() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("student", GlobalState.currentChild.getId());
        jsonObject.addProperty("type", attendanceType);

        HttpClient.post("/api/student/safe_entry/", jsonObject, activity, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parse(String content) {
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                loadAttendance();
            }
        });
    }
}
