/*
 * Shows the current child's broadcast lesson schedule in a pull-to-refresh list, with a title-bar
 * action that opens LessonHistoryActivity in the same mode. initData reads the course flag, sets
 * up the child picker, and wires the title bar, refresh listener and list. Fetches go through
 * initPageData in onResume, on refresh and on a child change, each refilling the list the adapter
 * shares. Tapping a lesson opens DetailOnlineLessonActivity, first requesting Bluetooth
 * permissions on Android 12 and later. Course mode swaps the picker to the selected course's
 * students and follows CourseSelectEvent.
 */
package com.zenvetia.diibear.module.onlineteaching;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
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

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineTeachingListActivity extends BaseActivity {

    /**
     * Shared with the adapter; fetches clear and refill it instead of replacing it.
     */
    private List<Schedule> schedules = new ArrayList<>();
    private ScheduleAdapter adapter;
    /**
     * Requested together before a lesson opens on Android 12 (Build.VERSION_CODES.S) and later.
     */
    private String[] permissions = new String[]{Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT};
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_class_list)
    RecyclerView rvClassList;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Picker entries for the selected course's students; cleared before each rebuild.
     */
    private ArrayList<ChildBean> children = new ArrayList<>();

    private String courseName;
    /**
     * Copy of CourseHomeActivity.courseList in course mode; refreshTitleStu moves the selected
     * flag across it.
     */
    private ArrayList<CourseStuInfo> courses=new ArrayList<>();//关联课程
    /**
     * Set from the course extra; also passed to the history screen so it opens in the same mode.
     */
    private boolean isCourse;

    /**
     * In course mode, each selected course resets children to its students, each tagged with the
     * course's enrichment id through setSchoolCount, and sets courseName. Otherwise the picker
     * lists GlobalState.currentUser's children. Both modes show the current child's name.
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
        // Defaults to false when the extra is absent, which gives the plain child picker.
        isCourse = getIntent().getBooleanExtra("course",false);
        setupChildSelector();
        refreshLayout.setEnableLoadmore(false);
        titleBar.setRightText(R.string.lesson_history);
        // Opens the history screen, passing the mode under the key that LessonHistoryActivity
        // reads.
        titleBar.setRightAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCourse",isCourse);
                openActivity(LessonHistoryActivity.class,bundle);
            }
        });
        titleBar.setTitle(R.string.string_online_teaching);
        // A pull-down reruns the full fetch.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                initPageData();
            }
        });
        // initView creates the adapter that onSuccess needs; initData fetches nothing itself, so
        // the first fetch comes from onResume.
        initView();
    }

    @Override
    protected void onChildChanged() {
        super.onChildChanged();
        titleBar.setChildName(GlobalState.currentChild.getFullname());
        if (isCourse){
            sendBroadcast(new Intent("chang_child"));
        }
        initPageData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initPageData();
    }

    /**
     * Inflated with no parent and used only when a fetch returns zero lessons.
     */
    private View createEmptyView(){
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_lesson_empty,null);
        return view;
    }

    /**
     * Same request as the history screen but without is_history. A missing or unparsable schedules
     * key yields null, and onSuccess keeps the old list. An empty array clears the list and
     * installs the empty view. Example: 4 schedules show 4 rows; a later empty array shows the
     * empty view.
     */
    private void initPageData() {
        ArrayMap<String, String> params = new ArrayMap<>();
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
                return null;
            }

            @Override
            public void onSuccess(List<Schedule> data) {
                if(null!=data){
                    schedules.clear();
                    schedules.addAll(data);
                    if(schedules.size()<=0){
                        adapter.setEmptyView(createEmptyView());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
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
                // Below Android 12 there is no runtime request, so the detail opens at once. From
                // 12 on, RxPermissions emits true only if all three permissions are granted;
                // otherwise a toast is shown.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
                    Bundle bundle = new Bundle();
                    Schedule graduation = schedules.get(position);
                    bundle.putParcelable("lesson", graduation);
                    openActivity(DetailOnlineLessonActivity.class, bundle);
                }else{
                    new com.tbruyelle.rxpermissions2.RxPermissions(activity).request(permissions).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) {
                            if(aBoolean){
                                Bundle bundle = new Bundle();
                                // The lesson is looked up when the permission result arrives,
                                // after any dialog, not at tap time.
                                Schedule graduation = schedules.get(position);
                                bundle.putParcelable("lesson", graduation);
                                openActivity(DetailOnlineLessonActivity.class, bundle);
                            }else {
                                showToast(R.string.function_tips);
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Runs on the main thread for a course pick. The matching course becomes the only selected one
     * and sets the title, its id is saved under course_id, and children is rebuilt from its
     * students for the title bar. Example: courses 3 and 8, event id 3, so 3 is selected and 8
     * cleared.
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
     * The bindings expect this layout to hold title_bar, rv_class_list and refresh_layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_teaching_list;
    }

}
