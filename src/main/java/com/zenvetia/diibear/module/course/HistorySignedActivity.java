/*
 * Shows a paged, pull-to-refresh list of the current student's attendance history. initData reads
 * the "use_class_bag" extra into classBagId, wires the list in initView, then fetches page 0. A
 * pull-down refresh resets page to 0 and sets refreshing, so the next successful result replaces
 * the rows. Load-more advances page before fetching, and the callbacks move it back when the
 * server returns nothing or an error. After a load finishes, message 1011 tells the handler to
 * show or hide the empty-state text.
 */
package com.zenvetia.diibear.module.course;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CourseAttendance;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.adapter.HistorySignAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.recyclerview.PullLoadMoreRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HistorySignedActivity extends BaseActivity {
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.text_no_data)
    TextView noDataText;

    /**
     * The adapter holds this same list, so every change to it is followed by a matching notify
     * call.
     */
    private List<CourseAttendance> attendances = new ArrayList<>();
    private HistorySignAdapter adapter = new HistorySignAdapter(attendances);
    /**
     * True from a pull-down refresh until the callback ends; it chooses between replacing and
     * appending rows, and stops the page rollback.
     */
    private boolean refreshing;
    /**
     * Zero-based page index, sent as "page"; pageSize is sent as "number".
     */
    private int page = 0;
    private int pageSize = 20;
    /**
     * Read from the "use_class_bag" extra (0 when absent) and handed to adapter.setMode in
     * initView.
     */
    private int classBagId = 0;
    /**
     * A no-argument Handler runs its messages on the looper of the thread that builds the
     * activity.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1011: a load finished, refresh the empty-state text
            if (msg.what == 1011){
                if (attendances.size() == 0){
                    noDataText.setVisibility(View.VISIBLE);
                }else {
                    noDataText.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Fetches page "page" for the current student; the endpoint switches on
     * GlobalState.isNotificationsEnabled. Example: student 7, page 2, pageSize 20 gives
     * ".../attendance_history/?page=2&number=20".
     */
    private void loadAttendances() {

        String api = "";
        if (GlobalState.isNotificationsEnabled){
            api = String.format("/api/student/%1$d/attendance_history_v2/?page=%2$d&number=%3$d",
                    GlobalState.currentChild.getId(), page, pageSize);
        }else {
            api = String.format("/api/student/%1$d/attendance_history/?page=%2$d&number=%3$d",
                    GlobalState.currentChild.getId(), page, pageSize);
        }
        HttpClient.get(api, null, this, new HttpClient.ResponseCallback<List<CourseAttendance>>() {

            @Override
            public List<CourseAttendance> parseResponse(String jsonString) {
                // getAsJsonArray throws if the response's top level is not a JSON array.
                JsonArray jsonArray = new JsonParser().parse(jsonString).getAsJsonArray();
                // Arrays.asList gives a fixed-size list; it is only read and copied into
                // attendances.
                List<CourseAttendance> temp = Arrays.asList(JsonUtils.fromJson(jsonArray, CourseAttendance[].class));
                return temp;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the load: stops the indicator, clears refreshing and posts 1011 so the
                // empty-state text matches the list.
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                refreshing = false;
                handler.sendEmptyMessage(1011);
            }

            @Override
            public void onFailure(IOException e, String message) {
                super.onFailure(e, message);
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                refreshing = false;
            }

            @Override
            public void onError(int statusCode, String message, String jsonString) {
                super.onError(statusCode, message, jsonString);
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                // Load-more raised page before the request, so on an error it drops back and the
                // next load-more asks for the same page. Example: page 3 fails, page returns to 2,
                // and the next load-more requests 3 again. A refresh keeps page at 0.
                if (!refreshing && page > 0){
                    page -= 1;
                }
                refreshing = false;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(List<CourseAttendance> lists) {
                if (lists != null && lists.size() > 0){
                    // Insertion start. Example: 20 rows shown and a refresh returns 20: the 20
                    // rows are removed, originIndex becomes 0 and 20 rows are inserted at 0. When
                    // appending 15 rows to 20, they are inserted at index 20.
                    int originIndex = attendances.size();
                    if (refreshing){
                        attendances.clear();
                        adapter.notifyItemRangeRemoved(0, originIndex);
                        originIndex = attendances.size();
                    }
                    attendances.addAll(lists);
                    adapter.notifyItemRangeInserted(originIndex, lists.size());
                }else if (!refreshing && page > 0){
                    page -= 1;
                }
            }
        });
    }

    private void initView() {
        tService.setText(getResources().getString(R.string.txt_course_history_signed));
        pullLoadMoreRecyclerView.setColorSchemeResources(R.color.main_green_color);
        pullLoadMoreRecyclerView
                .setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
                    @Override
                    public void onRefresh() {
                        // Set before the request so onSuccess clears the old rows instead of
                        // appending.
                        refreshing = true;
                        page = 0;
                        loadAttendances();
                    }

                    @Override
                    public void onLoadMore() {
                        // Advanced before the fetch; onSuccess and onError move it back when there
                        // is nothing new.
                        page += 1;
                        loadAttendances();
                    }
                });

        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.addItemDecoration(new DividerItemDecoration2(this,
                1));
        pullLoadMoreRecyclerView.setAdapter(adapter);
        adapter.setMode(classBagId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_sign;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        classBagId = intent.getIntExtra("use_class_bag", 0);
        initView();
        // Only shows the indicator; the refreshing field stays false, so the first result is
        // appended to the empty list.
        pullLoadMoreRecyclerView.setRefreshing(true);
        loadAttendances();
    }

    @OnClick(R.id.b_back)
     void click(View view){
        if (view.getId() == R.id.b_back){
            finish();
        }
    }
}
