/*
 * Shows one day's drop-off and pick-up record for the current child. The parent can move between
 * days, pull to refresh, open photos and post a sign-in or sign-out. The shown day lives in
 * calendar and may not pass today; day changes, a child switch and a posted entry all go through
 * loadAttendance, while pull-to-refresh requests the day directly. Online, the server reply for
 * the day is saved to the local database and then read back; offline, only the database is read.
 * Both paths fill signInAttendance and signOutAttendance, which bindAttendance turns into labels,
 * images and the late pick-up notice.
 */
package com.zenvetia.diibear.module.home;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.adapter.TemperatureAdapter;
import com.zenvetia.diibear.module.home.attendance_confirm.MyAttendanceConfirmActivity;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AttendanceActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private PopupWindow popupWindow;
    @BindView(R.id.tv_drop_off_time)
    CustomerTextView mDropOffTimeTV;
    @BindView(R.id.tv_drop_off_by)
    CustomerTextView mDropOffByNameTV;
    @BindView(R.id.tv_drop_off_temp)
    CustomerTextView mDropOffTempTV;
    @BindView(R.id.tv_drop_off_weight)
    CustomerTextView mDropOffWeightTV;
    @BindView(R.id.tv_pick_up_time)
    CustomerTextView mPickUpTimeTV;
    @BindView(R.id.tv_pick_up_by)
    CustomerTextView mPickUpByNameTV;
    @BindView(R.id.tv_pick_up_temp)
    CustomerTextView mPickUpTempTV;
    @BindView(R.id.tv_pick_up_weight)
    CustomerTextView mPickUpWeightTV;

    @BindView(R.id.iv_drop_off_by)
    ImageView mDropOffByIV;
    @BindView(R.id.iv_pick_up_by)
    ImageView mPickUpByIV;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.attendance_date)
    CustomerTextView mAttendanceDateTV;
    @BindView(R.id.attendance_day)
    CustomerTextView mAttendanceDayTV;
    @BindView(R.id.rvTemplate) RecyclerView rvTemplate;

    @BindView(R.id.attendance_pull_to_refresh)
    PtrFrameLayout mPullToRefreshFrame;
    @BindView(R.id.temp_list)
    LinearLayout tempList;

    @BindString(R.string.attendance_temp) String attendanceTemp;
    @BindString(R.string.attendance_weight) String attendanceWeight;

    @BindView(R.id.tv_sign_in)
    TextView tv_sign_in;
    @BindView(R.id.tv_sign_out)
    TextView tv_sign_out;
    @BindView(R.id.tv_pick_up)
    CustomerTextView tv_pick_up;
    private TemperatureAdapter adapter;

    /**
     * Records for the shown day, read from the database. bindAttendance reads both without a null
     * check, so each must be set before it runs.
     */
    private Attendance signInAttendance, signOutAttendance;
    /**
     * Last successful server reply, used only for the late pick-up check in bindAttendance.
     * Offline loads leave it as it was.
     */
    private NetworkBean.GetAttendanceRsp attendanceRsp;

    /**
     * True only while a pull-to-refresh started the current request, so finishRefresh closes the
     * header just for that request.
     */
    private boolean needRefresh = false;
    /**
     * calendar is the shown day. today marks the latest day that may be shown.
     */
    private Calendar calendar, today;

    /**
     * Bare image URLs handed to the preview screen; the thumbnails add a size query to them.
     */
    private String dropOffImageUrl, pickUpImageUrl;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_parent;
    }

//type 0-sign in,1-sign out
    private int attendanceType = 0;
    @Override
    protected void initData() {
        // The sign-in and sign-out buttons become visible only when the global isRefreshing flag
        // is set on entry; otherwise they keep the layout's visibility.
        if (GlobalState.isRefreshing) {
            tv_sign_in.setVisibility(View.VISIBLE);
            tv_sign_out.setVisibility(View.VISIBLE);
        }
        AppUtils.trackAttendancePage();
        int dropOffHeight = getResources().getDimensionPixelSize(R.dimen.dp360);
        int dropOffWidth = getResources().getDimensionPixelSize(R.dimen.dp640);
        // calendar is created just before today, so its time of day is never later than today's.
        // today is not changed afterwards, so a screen left open past midnight still caps at the
        // day it opened.
        calendar = Calendar.getInstance(Locale.getDefault()); // 日历
        today = Calendar.getInstance(Locale.getDefault()); // 今天

        titleBar.setTitle(R.string.menu_school_attendance);
        titleBar.setChildName(GlobalState.currentChild.getFullname());
        titleBar.setCanSelectChild(true);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setRightTextResAction(R.string.attendance_rule_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MyAttendanceConfirmActivity.class);
            }
        });


        titleBar.setChildren(GlobalState.currentUser.getChildren());

        // initPullToRefresh also sets the date labels to the current day, so it runs before the
        // first load.
        initPullToRefresh();

        loadAttendance();
    }

    @OnClick({R.id.attendance_detail_look, R.id.iv_drop_off_by, R.id.iv_left, R.id.iv_pick_up_by,
            R.id.iv_right, R.id.rl_date, R.id.tv_sign_in, R.id.tv_sign_out})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                // Stepping back has no lower bound; each tap moves one day earlier and refetches.
                calendar.add(Calendar.DATE, -1);
                mAttendanceDateTV.setText(DateUtils2.format(calendar.getTime(), "yyyy-MM-dd"));
                mAttendanceDayTV.setText(DateUtils2.getDayName(context, calendar.getTime()));
                loadAttendance();
                break;
            case R.id.iv_right:
                calendar.add(Calendar.DATE, 1);
                // For example, when showing yesterday, one step forward lands on today's date with
                // a time no later than today, so it is accepted. One more step is after today and
                // is undone before any reload.
                if (calendar.after(today)) {
                    calendar.add(Calendar.DATE, -1);
                    return;
                }
                mAttendanceDateTV.setText(DateUtils2.format(calendar.getTime(), "yyyy-MM-dd"));
                mAttendanceDayTV.setText(DateUtils2.getDayName(context, calendar.getTime()));
                loadAttendance();
                break;
            case R.id.rl_date:
                AppUtils.trackDatePicker();
                // The picker always opens on today's date, not on the day currently shown.
                DatePickerDialog dialog = new DatePickerDialog(
                        context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // Acts only while the picker view is on screen, so a callback from
                                // a dialog that is not showing changes nothing.
                                if (view.isShown()) {
                                    long previousTime = calendar.getTimeInMillis();
                                    // set keeps the current time of day, so picking today stays on
                                    // or before today and passes the check below.
                                    calendar.set(year, month, dayOfMonth);
                                    if (today.before(calendar)) {
                                        // a future date is rejected, keep the shown date
                                        calendar.setTimeInMillis(previousTime);
                                        return;
                                    }
                                    mAttendanceDateTV.setText(DateUtils2.format(calendar.getTime(), "dd MMM yyyy"));
                                    mAttendanceDayTV.setText(DateUtils2.getDayName(context, calendar.getTime()));
                                    loadAttendance();
                                }
                            }
                        },
                        today.get(Calendar.YEAR),
                        today.get(Calendar.MONTH),
                        today.get(Calendar.DATE));
                dialog.show();
                break;
            case R.id.iv_drop_off_by:
                // With no drop-off image the tap does nothing. Otherwise the preview opens on a
                // one-photo list at position 0, with the hide_text and family_task_hide_share
                // flags set.
                if (!TextUtils.isEmpty(dropOffImageUrl)) {
                    String imageUrl = dropOffImageUrl;
                    ArrayList<MomentPhotos> photos = new ArrayList<MomentPhotos>();
                    MomentPhotos photo = new MomentPhotos();
                    photo.setPhoto(imageUrl);
                    photo.setTakendate("");
                    photo.setComments("");
                    photos.add(photo);
                    Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 0);
                    bundle.putParcelableArrayList("photos", photos);
                    bundle.putBoolean("hide_text", true);
                    bundle.putBoolean("family_task_hide_share", true);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                break;
            case R.id.iv_pick_up_by:
                // Same as the drop-off case, for the pick-up image.
                if (!TextUtils.isEmpty(pickUpImageUrl)) {
                    String imageUrl = pickUpImageUrl;
                    ArrayList<MomentPhotos> photos = new ArrayList<MomentPhotos>();
                    MomentPhotos photo = new MomentPhotos();
                    photo.setPhoto(imageUrl);
                    photo.setTakendate("");
                    photo.setComments("");
                    photos.add(photo);
                    Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 0);
                    bundle.putParcelableArrayList("photos", photos);
                    bundle.putBoolean("hide_text", true);
                    bundle.putBoolean("family_task_hide_share", true);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                break;
            case R.id.attendance_detail_look:
                // Passes both shown labels, the day as yyyy-MM-dd for the request, and the
                // Calendar itself, which travels as a Serializable extra.
                Intent intent = new Intent(context, AttendanceListActivity.class);
                intent.putExtra("dateup", mAttendanceDateTV.getText().toString().trim()); // 给上面日期
                intent.putExtra("datemiddle", mAttendanceDayTV.getText().toString().trim()); // 给中间显示的年月日
                intent.putExtra("dateget", DateUtils2.format(calendar.getTime(), "yyyy-MM-dd")); // 给去获取接口的日期
                intent.putExtra("dategetlong", calendar);
                startActivity(intent);
                break;
            case R.id.tv_sign_in:
                // attendanceType must be set before submitSafeEntry, which reads it for the
                // request body.
                attendanceType = 0;
                submitSafeEntry();
                break;
            case R.id.tv_sign_out:
                attendanceType = 1;
                submitSafeEntry();
                break;
        }
    }

    final void dismissPopup() {
        // Does nothing when no popup exists or it is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onChildChangedEvent(ChildChangedEvent event) {
        // The title bar is updated for the new child and the shown day is reloaded for that child;
        // the date stays as it was.
        super.onChildChangedEvent(event);
        refreshTitleBar(titleBar);
        loadAttendance();
    }

    private void finishRefresh() {
        // Normal loads leave needRefresh false, so they never touch the pull-to-refresh header.
        if (needRefresh) {
            mPullToRefreshFrame.refreshComplete();
            needRefresh = false;
        }
    }

    private void loadAttendance() {
        // The online path shows the loader here; the offline path shows it in its own task.
        if (DateAppUtils.isNetworkAvailable()) {
            showLoading();
            requestAttendance();
        } else {
            loadAttendanceOffline();
        }
    }

    private void requestAttendance() {
        // The query date is taken from calendar when the request starts, so a later date change
        // does not alter it.
        String date = DateUtils2.format(calendar.getTime(), "yyyy-MM-dd");

        // %1$s puts the child id into the path, so child id 7 gives
        // "/api/student/7/attendance_day/?date=" followed by the yyyy-MM-dd day.
        HttpClient.get(String.format("/api/student/%1$s/attendance_day/", GlobalState.currentChild.getId()) + "?date=" + date, this, new HttpClient.ResponseCallback<NetworkBean.GetAttendanceRsp>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public NetworkBean.GetAttendanceRsp parseResponse(String rsp) {
                LogUtil.log(rsp);
                return JsonUtils.fromJson(rsp, NetworkBean.GetAttendanceRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetAttendanceRsp rsp) {
                 // Only status 1 updates the screen; any other status just ends a running
                 // pull-to-refresh.
                 if (rsp.status == 1) {
                    try {
                        // Saving first and then reading back means the labels show what the
                        // database holds for the day, the same source the offline path uses. If
                        // saving throws, the read is skipped and the previous records are bound.
                        dbManager.saveAttendance(rsp);
                        queryLocalAttendance();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    if(rsp != null){
                        attendanceRsp = rsp;
                    }
                    bindAttendance();
                    NetworkBean.Overviews[] overviews = rsp.overviews;
                    // The temperature list is shown only when the first overview has at least one
                    // temp record; otherwise it is hidden.
                    if (overviews == null || overviews.length == 0 || overviews[0].temp_records == null || overviews[0].temp_records.isEmpty()) {
                        tempList.setVisibility(View.GONE);
                    } else {
                        tempList.setVisibility(View.VISIBLE);
                        setupTempList(rsp.overviews);
                    }
                }
                // Runs for every successful response, whatever its status.
                finishRefresh();
            }
        });
    }

    private void loadAttendanceOffline() {
        // The database read runs off the main thread. Binding and hiding the loader wait for
        // onPostExecute on the main thread.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                queryLocalAttendance();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                bindAttendance();
                hideLoading();
            }

            @Override
            protected void onPreExecute() {
                showLoading();
                super.onPreExecute();
            }
        }.execute(null, null, null);
    }

    private void initPullToRefresh() {
        MaterialHeader header = new MaterialHeader(context);
        header.setPadding(0, 20, 0, 20);
        header.setPtrFrameLayout(mPullToRefreshFrame);
        // A refresh shows for at least 1000 ms, and the header then closes over 300 ms.
        mPullToRefreshFrame.setLoadingMinTime(1000);
        mPullToRefreshFrame.setDurationToCloseHeader(300);
        mPullToRefreshFrame.setHeaderView(header);
        mPullToRefreshFrame.addPtrUIHandler(header);
        mPullToRefreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Offline, the header closes at once and nothing is reloaded.
                if (DateAppUtils.isNetworkAvailable()) {
                    requestAttendance();
                    needRefresh = true;
                } else {
                    frame.refreshComplete();
                }
            }
        });

        // Uses new Date rather than calendar; both start on the current day.
        mAttendanceDateTV.setText(DateUtils2.format(new Date(), "dd MMM yyyy"));
        mAttendanceDayTV.setText(DateUtils2.getDayName(context, new Date()));
    }

    /**
     * Records are looked up by the type strings "Sign In" and "Sign Out", the child id as a string
     * and the shown day as yyyy-MM-dd. On the offline path this runs on a background thread; on
     * the online path it runs inside the response callback.
     */
    private void queryLocalAttendance() {
        String studentCode = String.valueOf(GlobalState.currentChild.getId());
        String date = DateUtils2.format(calendar.getTime(), "yyyy-MM-dd");

        signInAttendance = dbManager.queryAttendanceVo("Sign In", studentCode, date);
        signOutAttendance = dbManager.queryAttendanceVo("Sign Out", studentCode, date);
    }

    /**
     * Fills the drop-off views from signInAttendance and the pick-up views from signOutAttendance
     * in the same way. It then sets the pick-up label from attendanceRsp.
     */
    private void bindAttendance() {
        mDropOffTimeTV.setText(signInAttendance.getRecorded_on());
        // An empty name is hidden with INVISIBLE, so the row keeps its space.
        if (TextUtils.isEmpty(signInAttendance.getPick_up())) {
            mDropOffByNameTV.setVisibility(View.INVISIBLE);
        } else {
            mDropOffByNameTV.setVisibility(View.VISIBLE);
            mDropOffByNameTV.setText(signInAttendance.getPick_up());
        }
        String inTemperature = "";
        if(signInAttendance.getTemperature()!=null){
         inTemperature = signInAttendance.getTemperature();
        }
        String inWeight = "";
        if (signInAttendance.getWeight()!=null){
            inWeight = signInAttendance.getWeight();
        }
        LogUtil.log("weightin:"+inWeight);

            // Weight is hidden with GONE when it is empty or exactly "0.0". For example, "12.5" is
            // shown through the attendanceWeight format, while "0" is shown as is, because only
            // "0.0" counts as no value.
            if (inWeight == null || inWeight.equals("") || inWeight.equals("0.0")) {
                mDropOffWeightTV.setVisibility(View.GONE);
            } else {
                mDropOffWeightTV.setVisibility(View.VISIBLE);
                mDropOffWeightTV.setText(String.format(attendanceWeight, inWeight));
            }


        // Temperature uses INVISIBLE instead, keeping its space. "0.0" is compared with the raw
        // value, which equals inTemperature whenever it is not null.
        if (TextUtils.isEmpty(inTemperature) || "0.0".equals(signInAttendance.getTemperature())) {
            mDropOffTempTV.setVisibility(View.INVISIBLE);
        } else {
            mDropOffTempTV.setVisibility(View.VISIBLE);
            mDropOffTempTV.setText(String.format(attendanceTemp, inTemperature));
        }
        dropOffImageUrl = signInAttendance.getImageurl();
        if (!TextUtils.isEmpty(dropOffImageUrl)) {
            // The thumbnail URL adds an imageView2 query with width and height 200. Both the
            // placeholder and the error image are the default drawable.
            String newImageUrl = dropOffImageUrl + String.format("?imageView2/0/w/%1$d/h/%2$d", 200, 200);
            Glide.with(context)
                    .load(newImageUrl)
                    .apply(new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.default_drop_parent)
                    .error(R.drawable.default_drop_parent)
                    .dontAnimate())
                    .into(mDropOffByIV);
        } else {
            // Without an image, the default drawable replaces any thumbnail left from a previously
            // shown day.
            mDropOffByIV.setImageResource(R.drawable.default_drop_parent);
        }

        mPickUpTimeTV.setText(signOutAttendance.getRecorded_on());
        if (TextUtils.isEmpty(signOutAttendance.getPick_up())) {
            mPickUpByNameTV.setVisibility(View.INVISIBLE);
        } else {
            mPickUpByNameTV.setVisibility(View.VISIBLE);
            mPickUpByNameTV.setText(signOutAttendance.getPick_up());
        }
        String outTemperature = "";
        if (signOutAttendance.getTemperature()!=null) {
            outTemperature = signOutAttendance.getTemperature();
        }
        String outWeight = "";
        if (signOutAttendance.getWeight()!=null){
            outWeight = signOutAttendance.getWeight();
        }

        if (TextUtils.isEmpty(outTemperature) || "0.0".equals(signOutAttendance.getTemperature())) {
            mPickUpTempTV.setVisibility(View.INVISIBLE);
        } else {
            mPickUpTempTV.setVisibility(View.VISIBLE);
            mPickUpTempTV.setText(String.format(attendanceTemp, outTemperature));
        }
        LogUtil.log("weightout:" +outWeight);
        if (outWeight == null || outWeight.equals("") || outWeight.equals("0.0")) {
            mPickUpWeightTV.setVisibility(View.GONE);
        } else {
            mPickUpWeightTV.setVisibility(View.VISIBLE);
            mPickUpWeightTV.setText(String.format(attendanceWeight, outWeight));
        }

        pickUpImageUrl = signOutAttendance.getImageurl();
        if (!TextUtils.isEmpty(pickUpImageUrl)) {
            String newImageUrl = pickUpImageUrl + String.format("?imageView2/0/w/%1$d/h/%2$d", 200, 200);
            Glide.with(context).load(newImageUrl)
                    .apply(new RequestOptions()
                    .fitCenter()
                    .placeholder(R.drawable.default_drop_parent)
                    .error(R.drawable.default_drop_parent)
                    .dontAnimate())
                    .into(mPickUpByIV);
        } else {
            mPickUpByIV.setImageResource(R.drawable.default_drop_parent);
        }
        // Each record of the first overview overwrites the label, so the last record decides. For
        // example, a late Sign Out followed by a Sign In ends with the plain label. The late text
        // needs both the reply's late_time_setting and that record's sign_out_late to be true.
        try {
            // With no reply yet, as when the screen has only loaded offline, or with no records,
            // the plain pick-up label is used.
            if (attendanceRsp == null || attendanceRsp.overviews == null || attendanceRsp.overviews.length == 0 || attendanceRsp.overviews[0].records == null || attendanceRsp.overviews[0].records.length == 0) {
                tv_pick_up.setText(getResources().getString(R.string.text_pick_up));
                tv_pick_up.setTextColor(getResources().getColor(R.color.attendance_text_color));
            } else {
                for (int i = 0; i < attendanceRsp.overviews[0].records.length; i++) {
                    NetworkBean.Records records = attendanceRsp.overviews[0].records[i];
                    if ("Sign Out".equals(records.attendance_type)) {
                        if (attendanceRsp.late_time_setting == true && records.sign_out_late == true) {
                            tv_pick_up.setText(getResources().getString(R.string.attendance_late_pick_up));
                            tv_pick_up.setTextColor(getResources().getColor(R.color.color_FD7751));
                        } else {
                            tv_pick_up.setText(getResources().getString(R.string.text_pick_up));
                            tv_pick_up.setTextColor(getResources().getColor(R.color.attendance_text_color));
                        }
                    } else {
                        tv_pick_up.setText(getResources().getString(R.string.text_pick_up));
                        tv_pick_up.setTextColor(getResources().getColor(R.color.attendance_text_color));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void setupTempList(NetworkBean.Overviews[] overviews) {
        // Only the first overview's temperature records are listed.
        ArrayList list = overviews[0].temp_records;

        // The adapter and layout manager are created once; later calls swap in the new list and
        // redraw it.
        if (adapter == null) {
            adapter = new TemperatureAdapter(R.layout.item_temperature, list,context);
            rvTemplate.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            rvTemplate.setNestedScrollingEnabled(false);
            rvTemplate.setFocusable(false);
            rvTemplate.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the child id as student and attendanceType as type, then reloads the shown day on
     * success so the new record appears.
     */
    private void submitSafeEntry(){
        showLoading();
        JsonObject object = new JsonObject();
        object.addProperty("student", GlobalState.currentChild.getId());
        object.addProperty("type", attendanceType);
        HttpClient.post("/api/student/safe_entry/", object, context, new HttpClient.ResponseCallback<Object>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public Object parseResponse(String rsp) {
                // The body is not parsed; onSuccess receives null and only reloads.
                return null;
            }

            @Override
            public void onSuccess(Object rsp) {
                loadAttendance();
            }
        });
    }
}
