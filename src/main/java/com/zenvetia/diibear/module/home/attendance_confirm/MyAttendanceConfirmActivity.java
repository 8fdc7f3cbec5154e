/*
 * Shows a guardian's monthly attendance summary for one child and lets them confirm it with a
 * signature. The selected month is held in year and month, with month zero-based. It is bounded
 * above by maxYear/maxMonth, which are fixed to the current month at start. The arrow buttons, the
 * date picker and an incoming confirm intent all change the selection, set the right arrow's state
 * and then call loadAttendance, which stores the reply in attendanceRule and rebuilds ruleList and
 * the summary views. Tapping commit opens a signature screen, and the returned path is posted by
 * verifyAttendance, which reloads the month on success.
 */
package com.zenvetia.diibear.module.home.attendance_confirm;

import android.app.Activity;
import android.content.Intent;
import android.king.signature.PaintActivity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.king.view.arcseekbar.ArcSeekBar;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.AttenanceRuleListModel;
import com.zenvetia.diibear.model.AttenanceRuleModel;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.attendance_confirm.adapter.AttendanceRuleAdapter;
import com.zenvetia.diibear.module.moments.MomentsByDateActivity;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyAttendanceConfirmActivity extends BaseActivity {

    /**
     * 当前选中的年份和月份
     */
    private int year, month;

    /**
     * 当前实际的年份和月份（可选的最大月份）
     */
    private int maxYear, maxMonth;

    /**
     * Adapter over ruleList, created in setupRecyclerView; that has to happen before the first
     * load reply arrives, because onSuccess feeds this adapter.
     */
    private AttendanceRuleAdapter adapter;
    /**
     * Last parsed month reply, possibly null; verifyAttendance reads the verify id and student id
     * from it, so a confirmation always refers to the most recently loaded month.
     */
    private AttenanceRuleModel attendanceRule;

    /**
     * The same list instance is handed to the adapter and is cleared and refilled on each status-1
     * load, so it only holds groups that have at least one date.
     */
    private ArrayList<AttenanceRuleListModel> ruleList = new ArrayList<>();
    @BindView(R.id.rv_month)
    RecyclerView rvMonth;
    @BindView(R.id.num_01)
    TextView num01;
    @BindView(R.id.num_02)
    TextView num02;
    @BindView(R.id.num_03)
    TextView num03;
    @BindView(R.id.num_04)
    TextView num04;
    @BindView(R.id.num_05)
    TextView num05;
    @BindView(R.id.num_06)
    TextView num06;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.num_and_num)
    TextView numAndNum;
    @BindView(R.id.arcSeekBar)
    ArcSeekBar arcSeekBar;
    @BindView(R.id.img_select_left)
    ImageView imgSelectLeft;
    @BindView(R.id.tv_select_date)
    CustomerTextView tvSelectDate;
    @BindView(R.id.img_select_right)
    ImageView imgSelectRight;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_who)
    TextView tvWho;
    @BindView(R.id.rl_3)
    RelativeLayout rl3;
    @BindView(R.id.num_07)
    TextView num07;

    /**
     * Placeholder built once in initData and attached to the adapter whenever a loaded month has
     * no date groups.
     */
    private View emptyView;

    /**
     * Path returned by the signature screen; it is sent as the signature parameter only when
     * non-empty.
     */
    private String signaturePath = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attendance_rule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields annotated with BindView stay null until this call, so any code touching them has
        // to run after it.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle(R.string.attendance_rule);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 初始化时拿到当天的年月
         */
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so month runs 0..11 throughout and showMonth adds one for
        // display; this call also fixes the upper bound of navigation to today's month.
        setDisplayMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));
        showMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH));

        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_resource, null, false);

        ImageView imgEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        imgEmpty.setImageResource(R.drawable.new_course_diolog_bg);

        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.name);
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(getResources().getString(R.string.attendance_no_data));
        tvEmpty.setTextColor(getResources().getColor(R.color.black));

        String[] monthNames = getResources().getStringArray(R.array.calendar_month);

        setupRecyclerView();

        // The initial selection equals the upper bound, so stepping forward starts disabled.
        imgSelectRight.setEnabled(false);

        // In confirm mode the month extra is one-based (default 6, which becomes index 5), and the
        // year is taken from the first four characters of the date extra, which must then be
        // present.
        if (getIntent().getBooleanExtra("isConfirm", false)) {
            month = getIntent().getIntExtra("month", 6);
            month = month - 1;
            year = Integer.valueOf(getIntent().getStringExtra("date").substring(0, 4));
            showMonth(year, month);
            // Compares by concatenating digits: year 2024 with index 5 gives 20245 on each side
            // when equal; the right arrow is enabled only when the requested month differs from
            // the current one.
            if (Integer.parseInt("" + year + month) == Integer.parseInt("" + maxYear + maxMonth)) {
                imgSelectRight.setImageResource(R.drawable.attendance_right_unablle);
                imgSelectRight.setEnabled(false);
            } else {
                imgSelectRight.setImageResource(R.drawable.attendance_right_able);
                imgSelectRight.setEnabled(true);
            }
        }
        // Runs after setupRecyclerView and the empty view are ready, since the reply handler uses
        // both.
        loadAttendance(true);
    }

    private void showFirstLoading() {
    }

    @OnClick({R.id.img_select_left, R.id.img_select_right, R.id.tv_select_date, R.id.tv_commit, R.id.tv_pay})
    void click(View view) {
        switch (view.getId()) {
            case R.id.img_select_left: {
                // There is no lower bound: stepping back from index 0 wraps to 11 of the previous
                // year, and because the selection is then below the maximum, the right arrow is
                // re-enabled.
                month--;
                if (month < 0) {
                    year = year - 1;
                    month = 11;
                }
                showMonth(year, month);
                imgSelectRight.setImageResource(R.drawable.attendance_right_able);
                imgSelectRight.setEnabled(true);
                loadAttendance(true);
            }
            break;
            case R.id.img_select_right: {
                // Wraps index 11 to 0 of the next year; the arrow is disabled once the selection
                // reaches the current month, and otherwise keeps its previous state.
                month = month + 1;
                if (month > 11) {
                    year = year + 1;
                    month = 0;

                }
                showMonth(year, month);
                if (Integer.parseInt("" + year + month) == Integer.parseInt("" + maxYear + maxMonth)) {
                    imgSelectRight.setImageResource(R.drawable.attendance_right_unablle);
                    imgSelectRight.setEnabled(false);
                }
                loadAttendance(true);
            }
            break;
            case R.id.tv_select_date: {
                showDatePicker();
            }
            break;
            case R.id.tv_commit: {
                // The signature result comes back through onActivityResult with request code 100.
                openSignature();
            }
            break;
            case R.id.tv_pay: {
                Intent intent = new Intent(context, MomentsByDateActivity.class);
                intent.putExtra("isAttendance", true);
                startActivity(intent);
            }
            break;
        }
    }

    public void openSignature() {
        // Request code 100 must match the check in onActivityResult; the extras pass crop off and
        // PNG as the format to the signature screen.
        Intent signature = new Intent(this, PaintActivity.class);
        signature.putExtra("crop", false);
        signature.putExtra("format", "PNG");
        startActivityForResult(signature, 100);
    }


    public void showMonth(int y, int m) {
        // Displays the one-based month without padding, so 2024 with index 2 shows as 2024-3,
        // while the picker path writes the padded yyyy-MM text instead.
        tvSelectDate.setText(y + "-" + (m + 1));
    }

    private void showDatePicker() {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only year and month matter: the yyyy-MM text is split at fixed offsets and MM is
                // shifted to a zero-based index, so 2024-07 gives year 2024 and month 6.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                String selectedDate = format.format(date);
                int year = Integer.valueOf(selectedDate.substring(0, 4));
                int month = Integer.valueOf(selectedDate.substring(5, 7)) - 1;
                // There are three cases. Exactly the current month applies the choice and disables
                // the right arrow. A later month is rejected without changing the selection or
                // reloading. Any earlier month applies the choice and enables the arrow.
                if (Integer.parseInt("" + year + month) == Integer.parseInt("" + maxYear + maxMonth)) {
                    imgSelectRight.setImageResource(R.drawable.attendance_right_unablle);
                    imgSelectRight.setEnabled(false);
                    tvSelectDate.setText(selectedDate);
                    MyAttendanceConfirmActivity.this.year = Integer.valueOf(selectedDate.substring(0, 4));
                    MyAttendanceConfirmActivity.this.month = Integer.valueOf(selectedDate.substring(5, 7)) - 1;
                    loadAttendance(true);
                } else if (year * 12 + month > maxYear * 12 + maxMonth) {
                    imgSelectRight.setImageResource(R.drawable.attendance_right_unablle);
                    imgSelectRight.setEnabled(false);
                } else {

                    imgSelectRight.setImageResource(R.drawable.attendance_right_able);
                    imgSelectRight.setEnabled(true);
                    tvSelectDate.setText(selectedDate);
                    MyAttendanceConfirmActivity.this.year = Integer.valueOf(selectedDate.substring(0, 4));
                    MyAttendanceConfirmActivity.this.month = Integer.valueOf(selectedDate.substring(5, 7)) - 1;
                    loadAttendance(true);
                }
            }
        });
        // Shows only the year and month wheels.
        timePickerBuilder.setType(new boolean[]{true, true, false, false, false, false});
        timePickerBuilder.setCancelColor(getResources().getColor(R.color.main_green_color));
        timePickerBuilder.setSubmitColor(getResources().getColor(R.color.main_green_color));
        Calendar calendar = Calendar.getInstance();
        // The selectable range comes from DateUtils2.getDateRange, and the picker opens on today's
        // date rather than on the selected month.
        timePickerBuilder.setRangeDate((Calendar) DateUtils2.getDateRange().get("start"), (Calendar) DateUtils2.getDateRange().get("end"));
        TimePickerView pvTime = timePickerBuilder.build();
        pvTime.setDate(calendar);
        pvTime.show();
    }

    private void verifyAttendance() {
        // Does nothing until a month has loaded with data, since both ids come from that reply.
        if (attendanceRule != null && attendanceRule.getData() != null) {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("verify_id", "" + attendanceRule.getData().getVerify_id());
            params.put("student", "" + attendanceRule.getData().getStudent_id());
            // The signature path is added only when one was returned, so an empty value is never
            // sent.
            if (!TextUtils.isEmpty(signaturePath)) {
                params.put("signature", signaturePath);
            }
            LogUtil.debug("xyz params:" + params.toString());
            HttpClient.post("/api/attendance/guardian/verify/", params, MyAttendanceConfirmActivity.this, new HttpClient.ResponseCallback<Integer>() {

                @Override
                public void onStart() {
                    super.onStart();
                    showLoadDialog();
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                }

                @Override
                public void onError(int code, String msg, String message) {
                    super.onError(code, msg, message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoadDialog();
                }

                @Override
                public Integer parseResponse(String responseString) {
                    // Maps the reply to 1 when status is 1, and to 0 otherwise, including when
                    // status is missing.
                    JsonObject response = new JsonParser().parse(responseString).getAsJsonObject();
                    if (response.has("status") && response.get("status").getAsInt() == 1) {
                        return response.get("status").getAsInt();
                    } else {
                        return 0;
                    }
                }

                @Override
                public void onSuccess(Integer status) {
                    // A confirmed month is reloaded so the status section reflects the server's
                    // new state.
                    if (status > 0) {
                        loadAttendance(true);
                    }
                }
            });
        }
    }

    private void setupRecyclerView() {
        adapter = new AttendanceRuleAdapter(R.layout.item_myattenance_rule, ruleList, context);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        rvData.setLayoutManager(manager);
        rvData.setNestedScrollingEnabled(false);
        rvData.setAdapter(adapter);
    }

    /**
     * The isFirstLoad flag only triggers showFirstLoading, which does nothing.
     */
    private void loadAttendance(boolean isFirstLoad) {
        // The dialog is shown here and again in onStart, then dismissed in onFinish.
        showLoadDialog();
        if (isFirstLoad) showFirstLoading();

        String url = ApiConfig.baseUrl + "/api/attendance/guardian/month/";
        StringBuffer date = new StringBuffer();
        // Turns the zero-based index into a two-digit month: index 2 becomes 03 and the date sent
        // is 2024-03-01; the day is always the first.
        String realMonth = "" + (month + 1);
        if (realMonth.length() == 1) {
            realMonth = "0" + realMonth;
        }
        date.append(year).append("-").append(realMonth).append("-").append("01");
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("date", date.toString());
        // Without a current child, the student parameter is left out entirely.
        if (GlobalState.currentChild != null) {
            params.put("student", String.valueOf(GlobalState.currentChild.getId()));
        }
        ArrayMap<String, String> headers = new ArrayMap<>();
        // If the cookie lookup throws, the request is still made, just without a Cookie header.
        try {
            headers.put("Cookie", HttpClient.getCookie(context, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.request(url, headers, params, context,
                new HttpClient.ResponseCallback<AttenanceRuleModel>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadDialog();
                    }

                    @Override
                    public void onError(int code, String msg, String message) {
                        super.onError(code, msg, message);
                    }

                    @Override
                    public AttenanceRuleModel parseResponse(String responseString) {
                        JsonObject response = new JsonParser().parse(responseString).getAsJsonObject();
                        // A reply without a status key yields null, which onSuccess skips just
                        // like a non-1 status.
                        if (response.has("status")) {
                            return JsonUtils.fromJson(responseString, AttenanceRuleModel.class);
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public void onSuccess(AttenanceRuleModel rule) {
                        attendanceRule = rule;
                        // Only status 1 updates the views; any other reply still replaces
                        // attendanceRule but leaves the previous month's views as they were.
                        if (attendanceRule != null && attendanceRule.getStatus() == 1) {
                            ruleList.clear();
                            if (attendanceRule.getData() != null) {

                                // The arc's maximum is the required count and it animates up to
                                // the actual count; dragging is turned off, so it only displays
                                // progress.
                                arcSeekBar.setMax(attendanceRule.getData().getNeed_att());
                                arcSeekBar.setEnabledDrag(false);
                                arcSeekBar.setEnabledSingle(false);
                                arcSeekBar.showAnimation(attendanceRule.getData().getReal_att(), 500);
                                // Shows actual/required with the actual count enlarged and
                                // coloured, for example 18/21.
                                numAndNum.setText(android.text.Html.fromHtml("<font color='#4bc47c'>" + "<big>" + (attendanceRule.getData().getReal_att()) + "</big>" + "</font>" + "/" + attendanceRule.getData().getNeed_att()));
                                //迟到
                                num01.setText(String.valueOf(attendanceRule.getData().getPersonal()));
                                //早退
                                num02.setText(String.valueOf(attendanceRule.getData().getSick()));
                                //缺勤
                                num03.setText(String.valueOf(attendanceRule.getData().getAbsent()));
                                //晚接天数
                                num07.setText(String.valueOf(attendanceRule.getData().getSign_out_late_days()));
                                // Each group is added only when its date list is non-empty, in
                                // this fixed order; the lists must be non-null, since isEmpty is
                                // called on them directly.
                                if (!attendanceRule.getData().getPersonal_dates().isEmpty()) {
                                    ruleList.add(new AttenanceRuleListModel(getResources().getString(R.string.attendance_later_times), attendanceRule.getData().getPersonal_dates()));
                                }
                                if (!attendanceRule.getData().getSick_dates().isEmpty()) {
                                    ruleList.add(new AttenanceRuleListModel(getResources().getString(R.string.attendance_early_times), attendanceRule.getData().getSick_dates()));
                                }
                                if (!attendanceRule.getData().getSign_out_late_dates().isEmpty()) {
                                    ruleList.add(new AttenanceRuleListModel(getResources().getString(R.string.attendance_late_pick_up_days), attendanceRule.getData().getSign_out_late_dates()));
                                }
                                if (!attendanceRule.getData().getAbsent_dates().isEmpty()) {
                                    ruleList.add(new AttenanceRuleListModel(getResources().getString(R.string.attendance_not_times), attendanceRule.getData().getAbsent_dates()));
                                }

                                // The inner status picks the confirmation section: 1 shows the
                                // hint and commit button, 2 shows the confirmed label with who and
                                // when, and 0 hides the section; any other value leaves it
                                // unchanged.
                                if (attendanceRule.getData().getStatus() == 1) {
                                    rl3.setVisibility(View.VISIBLE);
                                    tvHint.setVisibility(View.VISIBLE);
                                    tvCommit.setVisibility(View.VISIBLE);
                                    tvConfirm.setVisibility(View.GONE);
                                    tvWho.setVisibility(View.GONE);

                                } else if (attendanceRule.getData().getStatus() == 2) {
                                    rl3.setVisibility(View.VISIBLE);
                                    tvHint.setVisibility(View.GONE);
                                    tvCommit.setVisibility(View.GONE);
                                    tvConfirm.setVisibility(View.VISIBLE);
                                    tvWho.setVisibility(View.VISIBLE);
                                    tvWho.setText(attendanceRule.getData().getVerify_by() + " " + attendanceRule.getData().getVerified_time());

                                } else if (attendanceRule.getData().getStatus() == 0) {
                                    rl3.setVisibility(View.GONE);
                                }
                                // Passes the same list instance the adapter already holds.
                                adapter.setNewData(ruleList);
                                adapter.notifyDataSetChanged();

                                // The empty view is attached only when no group was added;
                                // ruleList is never null at this point.
                                if (ruleList != null && ruleList.isEmpty()) {
                                    adapter.setEmptyView(emptyView);
                                    adapter.notifyDataSetChanged();
                                }
                            }


                        }
                    }
                });

    }

    /**
     * 初始化时的月份
     *
     * @param y
     * @param month
     */
    private void setDisplayMonth(int y, int month) {
        // Sets both the selection and its upper bound; it is called once at start, so the bound
        // stays at the month the screen opened in.
        this.year = y;
        this.month = month;
        this.maxYear = y;
        this.maxMonth = month;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from openSignature; a cancelled signature does nothing.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String imgPath = data.getStringExtra("path");
            signaturePath = imgPath;
            // Verification is posted only when a path came back, but signaturePath is overwritten
            // either way.
            if (!TextUtils.isEmpty(imgPath)) {
                verifyAttendance();
            }

        }
    }


}
