/*
 * Shows a paged, pull-to-refresh list of the current child's class schedules fetched from the
 * server, and opens registration and billing web pages in HeadWebActivity. The courses list is
 * shared by reference with the adapter. loadCourses reads pageNumber and isRefreshing, and its
 * callbacks update both and the list. onFinish posts message 1011 so the handler can show or hide
 * the empty-state text. onChildChanged resets paging and reloads for the newly selected child.
 * initData must run after view binding, since it uses the bound views.
 */
package com.zenvetia.diibear.module.home.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Course;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.course.HeadWebActivity;
import com.zenvetia.diibear.module.course.adapter.EreachCourseListAdapter;
import com.zenvetia.diibear.module.course.newcourse.NewCourseListActivity;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.recyclerview.PullLoadMoreRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EreachErichmentFragment extends BaseFragment {

    @BindView(R.id.ll_choice_class)
    LinearLayout llChoiceClass;
    @BindView(R.id.ll_my_billings)
    LinearLayout llMyBillings;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    @BindView(R.id.text_no_data)
    TextView noDataText;

    /**
     * The adapter keeps this same list instance, so it is only ever mutated in place and followed
     * by a notify call, never reassigned.
     */
    private List<Course> courses = new ArrayList<>();
    private EreachCourseListAdapter courseAdapter = new EreachCourseListAdapter(courses);
    /**
     * True while a page-0 reload is in flight. onSuccess then clears old rows before appending,
     * and the error and empty paths skip rolling back the page.
     */
    private boolean isRefreshing;
    /**
     * Zero-based page index. It is incremented before a load-more request and decremented again
     * when that request fails or returns nothing. For example, if page 3 comes back empty, the
     * index returns to 2, so the next load-more asks for page 3 again.
     */
    private int pageNumber = 0;
    private int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_new_course_activity;
    }

    @Override
    protected void initData() {
        setupRecyclerView();
        // Shows the spinner for the first load, which starts at page 0.
        pullLoadMoreRecyclerView.setRefreshing(true);
        loadCourses();
        llChoiceClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,HeadWebActivity.class);
                intent.putExtra("title",getResources().getString(R.string.choic_class));
                    // The page URL is the server base plus a path carrying the session token and
                    // the child's id. %2$d needs an integral id, and GlobalState.currentChild must
                    // be set before the tap.
                    intent.putExtra("url", AppDirs.serverUrl+String.format("/enrichment/parent_registration_manage/list/?csrftoken=%1$s&student_id=%2$d", GlobalState.sessionToken
                        ,GlobalState.currentChild.getId()));
                activity.startActivity(intent);
            }
        });
        llMyBillings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,HeadWebActivity.class);
                intent.putExtra("title",getResources().getString(R.string.my_billings));
                intent.putExtra("url",AppDirs.serverUrl+ String.format("/enrichment/parent_registration_manage/order_list/?csrftoken=%1$s&student_id=%2$d", GlobalState.sessionToken
                ,GlobalState.currentChild.getId()));
                activity.startActivity(intent);
            }
        });

    }

    private void setupRecyclerView() {
        titleBar.setLeftAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        pullLoadMoreRecyclerView.setColorSchemeResources(R.color.main_green_color);
        // Load-more advances the page and appends the results. Refresh sets the flag and restarts
        // from page 0, so the results replace the current rows.
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNumber = pageNumber + 1;
                loadCourses();
            }

            @Override
            public void onRefresh() {
                isRefreshing = true;
                pageNumber = 0;
                loadCourses();
            }
        });
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.addItemDecoration(new DividerItemDecoration2(activity, LinearLayoutManager.VERTICAL));
        pullLoadMoreRecyclerView.setAdapter(courseAdapter);
        courseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();

                StringBuffer course = new StringBuffer();

                // Only when the locale's country is CN is the course type replaced by a localized
                // label. The type is compared with spaces removed and case ignored, so "By Lesson"
                // matches ByLesson. Any other type leaves empty parentheses after the class name.
                // The else branch appends the raw type with a trailing space.
                if(getResources().getConfiguration().locale.getCountry().equals("CN")){
                    course.append(courses.get(position).getKlassname());
                    course.append(" (");
                    if (courses.get(position).getType().replace(" ","").equalsIgnoreCase("ByLesson")) {
                        course.append(getString(R.string.txt_course_bylesson));
                    } else if (courses.get(position).getType().replace(" ","").equalsIgnoreCase("Byperiod")) {
                        course.append(getString(R.string.txt_course_byperiod));
                    }
                    course.append(")");
                }else {
                    course.append(courses.get(position).getKlassname());
                    course.append(" (");
                    course.append(courses.get(position).getType());
                    course.append(") ");
                }

                // Builds the remaining-lessons text, for example 3 lessons left of 10 gives
                // "3/10".
                StringBuffer left = new StringBuffer();
                left.append(courses.get(position).getLeft_lessons());
                left.append("/");
                left.append(courses.get(position).getTotal_lessons());

                intent.setClass(activity, NewCourseListActivity.class);
                intent.putExtra("klassid",courses.get(position).getId());
                intent.putExtra("left", left.toString());
                intent.putExtra("classname", courses.get(position).getKlassname());
                intent.putExtra("course", course.toString());
                startActivity(intent);

            }
        });
    }

    private void loadCourses() {

        // For child id 42 on page 1 with a page size of 10, this requests
        // /api/student/42/all_klassschedules_v2/?page=1&number=10.
        String url = String.format("/api/student/%1$d/all_klassschedules_v2/?page=%2$d&number=%3$d", GlobalState.currentChild.getId(), pageNumber, pageSize);
        HttpClient.get(url, null, this, new HttpClient.ResponseCallback<List<Course>>() {
            @Override
            public void onFinish() {
                // Stops the spinner and clears the refresh flag. It then posts 1011 so the handler
                // updates the empty-state text from the list size at the moment the message is
                // handled.
                super.onFinish();
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                isRefreshing = false;
                messageHandler.sendEmptyMessage(1011);
            }

            @Override
            public void onFailure(IOException e, String mockUrl) {
                super.onFailure(e, mockUrl);
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                isRefreshing = false;
            }

            @Override
            public void onError(int statusCode, String errorMsg, String url) {
                super.onError(statusCode, errorMsg, url);
                // Only a failed load-more rolls the page back. A failed refresh leaves the page at
                // 0.
                if (!isRefreshing && pageNumber > 0) {
                    pageNumber--;
                }
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                isRefreshing = false;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public List<Course> parseResponse(String response) {
                // The response must be a top-level JSON array of course objects. Any other shape
                // makes getAsJsonArray throw.
                JsonParser parser = new JsonParser();
                JsonArray array = parser.parse(response).getAsJsonArray();
                Course[] courses = JsonUtils.fromJson(array, Course[].class);
                return Arrays.asList(courses);
            }

            @Override
            public void onSuccess(List<Course> list) {
                // An empty page rolls back the load-more index, so the same page is asked for
                // again next time.
                if (list == null || list.size() <= 0) {
                    if (!isRefreshing && pageNumber > 0) {
                        pageNumber--;
                    }
                    courseAdapter.notifyDataSetChanged();
                } else {
                    // The old size is read before clearing, because notifyItemRangeRemoved needs
                    // the count of rows that existed. For example, 10 rows give a removal range of
                    // 0 to 10.
                    int curSize = courses.size();
                    if (isRefreshing) {
                        courses.clear();
                        courseAdapter.notifyItemRangeRemoved(0, curSize);
                    }
                    courses.addAll(list);
                    courseAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onChildChanged() {
        super.onChildChanged();
        titleBar.setChildName(GlobalState.currentChild.getFullname());
        // Clears the list and notifies at once, so the previous child's courses vanish before the
        // new request returns. The flag and page reset make the response land as a fresh page 0.
        isRefreshing = true;
        pageNumber = 0;
        courses.clear();
        courseAdapter.notifyDataSetChanged();

        loadCourses();
        pullLoadMoreRecyclerView.setRefreshing(true);
    }

    /**
     * The Handler uses the Looper of the thread that builds the fragment, so handleMessage runs
     * there. Only what 1011 is acted on.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //展示数据
            if (msg.what == 1011) {

                // Reads the shared list, so the text reflects whatever the callbacks have added or
                // cleared by then.
                if(courses.size()==0){
                    noDataText.setVisibility(View.VISIBLE);
                }else{
                    noDataText.setVisibility(View.GONE);
                }
            }
        }
    };


}
