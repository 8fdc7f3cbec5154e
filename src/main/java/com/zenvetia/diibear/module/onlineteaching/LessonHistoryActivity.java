/*
 * Shows the current child's past broadcast lessons (the request sends is_history=true) in a
 * pull-to-refresh list, and opens a detail screen for a tapped lesson. initData reads the isCourse
 * extra, sets up the title bar's child picker, builds the list and adapter in initView, then
 * fetches with initPageData. Pulling down or changing the child runs that same fetch again. The
 * schedules list is shared with the adapter, so each fetch refills it in place. In course mode the
 * picker lists the students of the selected course, and a CourseSelectEvent rebuilds that list for
 * a newly chosen course.
 */
package com.zenvetia.diibear.module.onlineteaching;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.CourseSelectEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.Schedule;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.onlineteaching.schedule.ScheduleAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonHistoryActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter in initView; fetches clear and refill this same instance
     * so the adapter keeps seeing its data.
     */
    private List<Schedule> schedules = new ArrayList<>();
    private ScheduleAdapter adapter;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_class_list)
    RecyclerView rvClassList;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    private String courseName;
    /**
     * Filled from CourseHomeActivity.courseList in course mode; refreshTitleStu walks it to move
     * the selected flag to the chosen course.
     */
    private ArrayList<CourseStuInfo> courses=new ArrayList<>();//关联课程
    /**
     * Read from the intent in initData; picks between the selected course's students and
     * GlobalState.currentUser's children for the title-bar picker.
     */
    private boolean isCourse;
    /**
     * Picker entries built from a course's students; cleared before each rebuild so entries from
     * two courses are not mixed.
     */
    private ArrayList<ChildBean> children = new ArrayList<>();
    /**
     * In course mode, each course marked selected clears children and refills it with that
     * course's students, tagging each with the course's enrichment id through setSchoolCount, so
     * with several selected the last one wins. In both modes the title bar shows the current
     * child's name; outside course mode the picker offers the user's own children.
     */
    private void  setupChildSelector(){
        if(isCourse){
            courses.addAll(CourseHomeActivity.courseList);
            if (courses != null && courses.size() > 0) {
                {
                    for (CourseStuInfo courseStu : courses) {
                        if (courseStu.isSelected()) {
                            if (children.size() > 0) {
                                children.clear();
                            }
                            for (CourseStuInfo.StudentsBean child : courseStu.getStudents()) {
                                ChildBean childBean = new ChildBean();
                                childBean.setAvatar(child.getAvatar());
                                childBean.setId(child.getId());
                                childBean.setFullname(child.getName());
                                childBean.setSchoolCount(courseStu.getEnrichment_id());
                                children.add(childBean);
                            }
                            courseName = courseStu.getEnrichment_name();
                        }
                    }
                }
            }
            titleBar.setCanCourseSelectChild(true);
            titleBar.setCourseChildren(children);
            titleBar.setChildName(GlobalState.currentChild.getFullname());
        }else {
            titleBar.setChildName(GlobalState.currentChild.getFullname());
            titleBar.setCanSelectChild(true);
            titleBar.setChildren(GlobalState.currentUser.getChildren());
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The caller passes isCourse in the extras bundle; OnlineTeachingListActivity forwards its
        // own mode under this key.
        isCourse = getIntent().getExtras().getBoolean("isCourse");
        setupChildSelector();
        // No paging parameters are sent, so only pull-down refresh is enabled.
        refreshLayout.setEnableLoadmore(false);
        titleBar.setTitle(R.string.string_lesson_history);
        // Must come before initPageData: onSuccess calls adapter methods, and adapter stays null
        // until initView creates it.
        initView();
        initPageData();
    }

    /**
     * After a child switch the title shows the new name, course mode sends the chang_child
     * broadcast, and the list is fetched again for the new GlobalState.currentChild.
     */
    @Override
    protected void onChildChanged() {
        super.onChildChanged();
        titleBar.setChildName(GlobalState.currentChild.getFullname());
        if (isCourse){
            sendBroadcast(new Intent("chang_child"));
        }
        initPageData();
    }

    /**
     * Inflated with no parent; it is used only when a fetch comes back with zero lessons.
     */
    private View createEmptyView(){
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_lesson_empty,null);
        return view;
    }

    /**
     * Posts is_history=true with the current child's id. parseResponse returns the schedules array
     * as a list, or null when the key is missing or does not parse, and onSuccess then leaves the
     * list as it was. Example: a response with 3 schedules shows 3 rows; a later one with an empty
     * array clears them and installs the empty view.
     */
    private void initPageData() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("is_history", "true");
        params.put("child_id", ""+ GlobalState.currentChild.getId());
        HttpClient.post("/api/broadcasting/schedule/list/", params, activity, new HttpClient.ResponseCallback<List<Schedule>>() {
            @Override
            public List<Schedule> parseResponse(String result) {
                JsonObject obj = new JsonParser().parse(result).getAsJsonObject();
                if (obj.has("schedules")) {
                    Schedule[] schedules = JsonUtils.fromJson(obj.get("schedules"), Schedule[].class);
                    if (schedules != null)
                        return Arrays.asList(schedules);
                }
                // null tells onSuccess there is no usable data, so the shown list is kept.
                return null;
            }

            @Override
            public void onSuccess(List<Schedule> data) {
                if(null!=data){
                    schedules.clear();
                    schedules.addAll(data);
                    // The empty view is set only on an empty result; the adapter displays it
                    // whenever its data is empty.
                    if(schedules.size()<=0){
                        adapter.setEmptyView(createEmptyView());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the refresh animation started by a pull-down once the request completes.
                refreshLayout.finishRefreshing();
            }
        });
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        adapter = new ScheduleAdapter(R.layout.layout_onlineteaching_item, schedules, activity);
        rvClassList.setLayoutManager(layoutManager);
        rvClassList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes schedules directly because the adapter was built on this same
                // list.
                Schedule graduation = schedules.get(position);
                bundle.putParcelable("lesson", graduation);
                openActivity(HistoryDetailOnlineLessonActivity.class, bundle);
            }
        });


        // A pull-down reruns the full fetch.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                initPageData();
            }
        });
    }

    /**
     * Runs on the main thread for a course pick. The matching course becomes the only selected
     * one, its name becomes the title, its id is saved under course_id, and children is rebuilt
     * from its students and pushed to the title bar. Example: courses 5 and 7, event id 7, so
     * course 5 is deselected and course 7 selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTitleStu(CourseSelectEvent event) {
        for (CourseStuInfo courseStu : courses) {
            if (courseStu.getEnrichment_id() == event.getCourseId()) {
                courseName = courseStu.getEnrichment_name();
                titleBar.setTitle(courseName);
                courseStu.setSelected(true);

                PrefsUtil.putInt("course_id", event.getCourseId());
                if (children.size() > 0) {
                    children.clear();
                }
                for (CourseStuInfo.StudentsBean child : courseStu.getStudents()) {
                    ChildBean childBean = new ChildBean();
                    childBean.setAvatar(child.getAvatar());
                    childBean.setId(child.getId());
                    childBean.setFullname(child.getName());
                    childBean.setSchoolCount(event.getCourseId());
                    children.add(childBean);
                }
                titleBar.applyChildren(children, true);
            } else {
                courseStu.setSelected(false);
            }
        }
    }

    /**
     * Layout for this screen; the bindings expect it to contain title_bar, rv_class_list and
     * refresh_layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_history;
    }
}
