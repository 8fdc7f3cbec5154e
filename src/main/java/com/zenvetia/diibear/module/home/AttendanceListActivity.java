/*
 * Shows one day's attendance records and health notes for the current child, and lets the user
 * step back a day or forward up to today. initData takes the display text and a Calendar from the
 * intent, then loadAttendanceList requests that day with the session cookie attached. On success,
 * each of five health-note rows and their container is shown or hidden from health_detail, and
 * showRecords refills the list from the first overview. hasHealthIssue links these steps: the
 * arrow clicks reset it, onSuccess sets it, and showRecords reads it to decide whether to show the
 * empty view.
 */
package com.zenvetia.diibear.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.AttendanceListBean;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.adapter.AttendanceAdapter;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.CustomerTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AttendanceListActivity extends BaseActivity {
    @BindView(R.id.b_back)
    ImageButton bBack;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.t_func)
    CustomerTextView tFunc;
    @BindView(R.id.t_setting)
    ImageView tSetting;
    @BindView(R.id.rv_moments)
    RecyclerView rvMoments;
    @BindView(R.id.text_no_data)
    TextView textNoData;
    @BindView(R.id.rl_rooter)
    RelativeLayout rlRooter;
    @BindView(R.id.tv_Date)
    CustomerTextView tvDate;
    @BindView(R.id.relative_date)
    RelativeLayout relativeDate;
    @BindView(R.id.tv_day)
    CustomerTextView tvDay;
    @BindView(R.id.rl_date_and_day)
    RelativeLayout rlDateAndDay;
    @BindView(R.id.rl_date)
    RelativeLayout rlDate;
    @BindView(R.id.health_chechk01)
    TextView health_chechk01;
    @BindView(R.id.health_chechk02)
    TextView health_chechk02;
    @BindView(R.id.health_chechk03)
    TextView health_chechk03;
    @BindView(R.id.health_chechk04)
    TextView health_chechk04;
    @BindView(R.id.health_chechk05)
    TextView health_chechk05;
    @BindView(R.id.ll_health_chechk)
    LinearLayout ll_health_chechk;
    /**
     * True once any of the five health notes for the loaded day is non-empty. onSuccess only ever
     * sets it to true; only the arrow clicks reset it to false.
     */
    private boolean hasHealthIssue;
    /**
     * The same list instance is handed to the adapter and later to setNewData, so it is always
     * cleared and refilled in place, never replaced.
     */
    private ArrayList<AttendanceListBean.OverviewsBean.RecordsBean> records = new ArrayList<>();
    private AttendanceAdapter adapter;
    /**
     * Taken from the "dategetlong" extra and changed in place by the arrow clicks. If the extra is
     * absent it is null, and the request is sent without a date parameter.
     */
    private Calendar selectedDate;
    /**
     * Captured once in initData, including the time of day, and used as the upper bound for
     * forward navigation.
     */
    private Calendar today;

    /**
     * Inflated with a null parent, so LayoutInflater ignores the layout_* attributes on the
     * layout's root view. The name TextView is forced visible.
     */
    private View createEmptyView() {
        View emptyResource = LayoutInflater.from(context).inflate(R.layout.layout_empty_resource, null);
        TextView emptyTitleTv = emptyResource.findViewById(R.id.name);
        emptyTitleTv.setVisibility(View.VISIBLE);
        return emptyResource;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick targets of this activity.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_list;
    }

    @Override
    protected void initData() {
        tFunc.setVisibility(View.GONE);
        tService.setText(getString(R.string.attendance_list_detail));
        // "dateup" and "datemiddle" are shown as given. The first arrow click replaces them with a
        // yyyy-MM-dd date and a day name computed from selectedDate.
        tvDate.setText(getIntent().getStringExtra("dateup"));
        tvDay.setText(getIntent().getStringExtra("datemiddle"));
        selectedDate = (Calendar) getIntent().getSerializableExtra("dategetlong");
        today = Calendar.getInstance(Locale.getDefault());
        loadAttendanceList();
    }

    @OnClick({R.id.b_back, R.id.iv_left, R.id.iv_right})
    void click(View v) {
        switch (v.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.iv_left:
                // Reset so that health notes from the previous day do not hold back the empty view
                // for the new day.
                hasHealthIssue = false;

                // Calendar.add rolls over month and year, so one day before the first of a month
                // is the last day of the previous month.
                selectedDate.add(Calendar.DATE, -1);
                tvDate.setText(DateUtils2.format(selectedDate.getTime(), "yyyy-MM-dd"));
                tvDay.setText(DateUtils2.getDayName(context, selectedDate.getTime()));

                loadAttendanceList();
                break;
            case R.id.iv_right:
                hasHealthIssue = false;

                selectedDate.add(Calendar.DATE, 1);
                // no navigation past today
                if(selectedDate.after(today)) {
                    // Steps back to the day that is still shown and skips the reload. The
                    // comparison uses full timestamps, not just calendar days.
                    selectedDate.add(Calendar.DATE, -1);
                    return;
                }
                tvDate.setText(DateUtils2.format(selectedDate.getTime(), "yyyy-MM-dd"));
                tvDay.setText(DateUtils2.getDayName(context, selectedDate.getTime()));
                loadAttendanceList();
                break;
        }
    }
    private void loadAttendanceList() {
        // GlobalState.currentChild must be set before this runs. Its id fills %1$d; for example,
        // id 42 gives /api/student/42/attendance_day_list/.
        String path = String.format("/api/student/%1$d/attendance_day_list/", GlobalState.currentChild.getId());
        ArrayMap<String, String> requestParams = new ArrayMap<>();
        if (selectedDate != null) {
            requestParams.put("date", DateUtils2.format(selectedDate.getTime(), "yyyy-MM-dd"));
        }
        ArrayMap<String, String> headers = new ArrayMap<>();
        // A failed cookie lookup is only logged; the request still goes out, without a Cookie
        // header.
        try {
            String cookie = HttpClient.getCookie(context, ApiConfig.BASE_URL + path);
            headers.put("Cookie", cookie);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.request(path, headers, requestParams, context,
                new HttpClient.ResponseCallback<AttendanceListBean>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadDialog();
                    }

                    @Override
                    public void onFailure(int status, String message, String exception) {
                        super.onFailure(status, message, exception);
                        showLoadDialog();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        cancelLoadDialog();
                    }

                    // Returns a bean only when the body has a status field equal to 1; any other
                    // status yields null. A body that is not a JSON object makes getAsJsonObject
                    // throw.
                    @Override
                    public AttendanceListBean parse(String response) {
                        JsonObject responseObject = new JsonParser().parse(response).getAsJsonObject();

                        if (responseObject.has("status") && responseObject.get("status").getAsInt() == 1) {
                            return JsonUtils.fromJson(response, AttendanceListBean.class);
                        }

                        return null;
                    }

                    @Override
                    public void onSuccess(AttendanceListBean bean) {
                        // Each row is visible only when its field is non-empty. For example, if
                        // only the remark is set, row five shows the formatted remark, the other
                        // four rows are gone, and the container is shown.
                        if (bean != null && bean.getHealth_detail() != null) {
                            if (TextUtils.isEmpty(bean.getHealth_detail().getD_chicken_pox())) {
                                health_chechk01.setVisibility(View.GONE);
                            } else {
                                health_chechk01.setVisibility(View.VISIBLE);
                                hasHealthIssue = true;
                                health_chechk01.setText(String.format(context.getResources().getString(R.string.health_check_01), bean.getHealth_detail().getD_chicken_pox()));
                            }
                            if (TextUtils.isEmpty(bean.getHealth_detail().getD_hand_foot_mouth())) {
                                health_chechk02.setVisibility(View.GONE);
                            } else {
                                health_chechk02.setVisibility(View.VISIBLE);
                                hasHealthIssue = true;
                                health_chechk02.setText(String.format(context.getResources().getString(R.string.health_check_02), bean.getHealth_detail().getD_hand_foot_mouth()));
                            }
                            if (TextUtils.isEmpty(bean.getHealth_detail().getInfectious_desease())) {
                                health_chechk03.setVisibility(View.GONE);
                            } else {
                                health_chechk03.setVisibility(View.VISIBLE);
                                hasHealthIssue = true;
                                health_chechk03.setText(String.format(context.getResources().getString(R.string.health_check_06), bean.getHealth_detail().getInfectious_desease()));
                            }
                            if (TextUtils.isEmpty(bean.getHealth_detail().getDiseases())) {
                                health_chechk04.setVisibility(View.GONE);
                            } else {
                                health_chechk04.setVisibility(View.VISIBLE);
                                hasHealthIssue = true;
                                health_chechk04.setText(String.format(context.getResources().getString(R.string.health_check_03), bean.getHealth_detail().getDiseases()));
                            }
                            if (TextUtils.isEmpty(bean.getHealth_detail().getRemark())) {
                                health_chechk05.setVisibility(View.GONE);
                            } else {
                                health_chechk05.setVisibility(View.VISIBLE);
                                hasHealthIssue = true;
                                health_chechk05.setText(String.format(context.getResources().getString(R.string.health_check_04), bean.getHealth_detail().getRemark()));
                            }

                            // The container is shown when any row is visible.
                            if (hasHealthIssue) {
                                ll_health_chechk.setVisibility(View.VISIBLE);
                            } else {
                                ll_health_chechk.setVisibility(View.GONE);
                            }
                        } else {
                            // A null bean or a missing health_detail hides the container and
                            // leaves hasHealthIssue unchanged.
                            ll_health_chechk.setVisibility(View.GONE);
                        }

                        // When the bean or its overviews are null, the list keeps showing the
                        // previous day's records.
                        if (bean != null && bean.getOverviews() != null) {
                            showRecords(bean);
                        }
                    }
                });
    }

    private void showRecords(AttendanceListBean bean) {
        // Only the first overview's records are used. An empty overview list, or a first overview
        // with null records, leaves records empty.
        records.clear();
        List<AttendanceListBean.OverviewsBean> overviews = bean.getOverviews();
        if (overviews != null && !overviews.isEmpty()) {
            if (overviews.get(0).getRecords() != null) {
                records.addAll(overviews.get(0).getRecords());
            }
        }

        // The first call builds the adapter and the layout manager; later calls reuse the adapter
        // and only swap in the refilled list.
        if (adapter == null) {
            adapter = new AttendanceAdapter(R.layout.attendance_list_item,
                    records, context);
            rvMoments.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the preview only for a record with an image URL. It passes a one-photo
                    // list with empty date and comments, position 0, and flags that hide the text
                    // and the share action.
                    if (records != null && !TextUtils.isEmpty(records.get(position).getImageurl())) {
                        ArrayList<MomentPhotos> photos = new ArrayList<>();
                        MomentPhotos momentPhotos = new MomentPhotos();
                        momentPhotos.setPhoto(records.get(position).getImageurl());
                        momentPhotos.setTakendate("");
                        momentPhotos.setComments("");
                        photos.add(momentPhotos);
                        Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 0);
                        bundle.putParcelableArrayList("photos", photos);
                        bundle.putBoolean("hide_text", true);
                        bundle.putBoolean("family_task_hide_share", true);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
            rvMoments.setNestedScrollingEnabled(false);
            rvMoments.setFocusable(false);
            rvMoments.setAdapter(adapter);
        } else {
            // The same records instance is passed back, so setNewData mainly triggers a refresh of
            // the shown data.
            adapter.setNewData(records);
            adapter.notifyDataSetChanged();
        }

        // The empty view is set only when there are no records and no health note, so a day with
        // health notes alone shows an empty list under the notes.
        if(records != null && records.isEmpty() && !hasHealthIssue) {
            adapter.setEmptyView(createEmptyView());
            adapter.notifyDataSetChanged();
        }
    }
}
