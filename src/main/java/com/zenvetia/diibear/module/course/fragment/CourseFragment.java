/*
 * Shows the current child's course schedules as a paged list with pull-to-refresh and load-more,
 * and opens a history screen when a row is tapped. initData sets up the list and then fetches page
 * 0. onLoadMore raises page and onRefresh resets it to 0 with refreshing set, and both then call
 * loadCourses. Its callback adds each returned page to the courses list that the adapter also
 * holds, clears that list first when refreshing, and steps page back when a load-more fails or
 * comes back empty. When a request finishes, a message to emptyHandler shows or hides the no-data
 * label.
 */
package com.zenvetia.diibear.module.course.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.model.Course;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.course.HistorySignedActivity;
import com.zenvetia.diibear.module.course.SignHistoryActivity;
import com.zenvetia.diibear.module.course.adapter.CourseListAdapter;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.recyclerview.PullLoadMoreRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CourseFragment extends BaseFragment {

    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    @BindView(R.id.text_no_data)
    TextView noDataText;
    /**
     * Backing list shared with the adapter below, so changes made here must be followed by an
     * adapter notify call before the screen shows them.
     */
    private List<Course> courses = new ArrayList<>();
    private CourseListAdapter adapter = new CourseListAdapter(courses);
    /**
     * True only during a pull-to-refresh or a child switch, so the next successful response
     * replaces the rows instead of appending to them.
     */
    private boolean refreshing;
    /**
     * Zero-based page index sent to the server. It is raised before a load-more request and rolled
     * back if that page fails or is empty.
     */
    private int page = 0;
    private int pageSize = 10;


    private void initList() {

        pullLoadMoreRecyclerView.setColorSchemeResources(R.color.main_green_color);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request so loadCourses asks for the next page, for example
                // page 2 after pages 0 and 1 are shown.
                page++;
                loadCourses();
            }

            @Override
            public void onRefresh() {
                refreshing = true;
                page = 0;
                loadCourses();
            }
        });
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.addItemDecoration(new DividerItemDecoration2(activity, DividerItemDecoration.VERTICAL));
        pullLoadMoreRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent it = new Intent();

                // the first row opens the signed history; course rows start at position 1
                int index;
                if (position == 0) {
                    it.setClass(activity, HistorySignedActivity.class);
                    if(courses.size() > 1){
                        // Reads the use_class_bag value from the second course in the list, and
                        // only when the list has more than one course.
                        it.putExtra("use_class_bag",courses.get(1).getUse_class_bag());
                    }
                } else {
                    index = position - 1;
                    StringBuffer courseName = new StringBuffer();
                    // For a device whose locale country is CN, the raw type is swapped for a
                    // localized label. Spaces are removed and case is ignored, so "By Lesson"
                    // matches "ByLesson". A type matching neither leaves empty parentheses, for
                    // example "Piano ()".
                    if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                        courseName.append(courses.get(index).getKlassname());
                        courseName.append(" (");
                        if (courses.get(index).getType().replace(" ", "").equalsIgnoreCase("ByLesson")) {
                            courseName.append(getString(R.string.txt_course_bylesson));
                        } else if (courses.get(index).getType().replace(" ", "").equalsIgnoreCase("Byperiod")) {
                            courseName.append(getString(R.string.txt_course_byperiod));
                        }
                        courseName.append(")");
                    } else {
                        courseName.append(courses.get(index).getKlassname());
                        courseName.append(" (");
                        courseName.append(courses.get(index).getType());
                        courseName.append(") ");
                    }
                    it.setClass(activity, SignHistoryActivity.class);

                    it.putExtra("klassid", courses.get(index).getId());
                    it.putExtra("course", courseName.toString());
                }



                startActivity(it);
            }
        });
    }

    private Handler emptyHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1011 is the only message code handled; any other message is ignored.
            if(msg.what == 1011){
                if(courses.size() == 0){
                    noDataText.setVisibility(View.VISIBLE);
                }else{
                    noDataText.setVisibility(View.GONE);
                }
            }
        }
    };

    private void loadCourses() {
        // Example: child id 7, page 2 and pageSize 10 give
        // "/api/student/7/all_klassschedules/?page=2&number=10".
        String url = String.format("/api/student/%1$d/all_klassschedules/?page=%2$d&number=%3$d",
                GlobalState.currentChild.getId(), page,pageSize);

        HttpClient.get(url, null, this, new HttpClient.ResponseCallback<List<Course>>() {


            @Override
            public void onFinish() {
                super.onFinish();
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                refreshing = false;
                emptyHandler.sendEmptyMessage(1011);
            }

            @Override
            public void onFailure(IOException e, String response) {
                super.onFailure(e, response);
                // Rolls back the load-more increment so the next pull asks for the same page
                // again. For example, page 3 fails, page goes back to 2, and the next load-more
                // requests 3 again. A refresh keeps page at 0.
                if (!refreshing && page > 0) {
                    page--;
                }
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                refreshing = false;
            }

            @Override
            public void onServerError(int status, String detail, String response) {
                super.onServerError(status, detail, response);
                if (!refreshing && page > 0) {
                    page--;
                }
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                refreshing = false;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public List<Course> parseResponse(String response) {
                JsonParser parser = new JsonParser();
                // The body must be a top-level JSON array; Gson's getAsJsonArray throws if it is
                // anything else.
                JsonArray arr = parser.parse(response).getAsJsonArray();

                Course[] courses = JsonUtils.fromJsonElement(arr, Course[].class);
                return Arrays.asList(courses);
            }

            @Override
            public void onSuccess(List<Course> response) {
                // An empty or null page on load-more changes nothing on screen. On refresh the old
                // rows are cleared even when no data arrives.
                if (response != null && response.size() > 0) {
                    int len = CourseFragment.this.courses.size();
                    if (refreshing) {
                        CourseFragment.this.courses.clear();
                        // Rows are removed using the old size captured before clear(), and then
                        // the full-change notify after addAll redraws the new page.
                        adapter.notifyItemRangeRemoved(0, len);
                    }
                    CourseFragment.this.courses.addAll(response);
                    adapter.notifyDataSetChanged();
                } else {
                    if (refreshing) {
                        CourseFragment.this.courses.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (!refreshing && page > 0) {
                        page--;
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        initList();
        // Shows the refresh spinner during the first fetch. refreshing stays false here, which is
        // harmless because the list starts empty.
        pullLoadMoreRecyclerView.setRefreshing(true);
        loadCourses();
    }

    @Override
    public void onChildChanged() {
        super.onChildChanged();
        // Resets to the first page in refresh mode, so the previous child's courses are replaced
        // by the new child's.
        refreshing = true;
        page = 0;
        loadCourses();
        pullLoadMoreRecyclerView.setRefreshing(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_signed_history_other;
    }
}
