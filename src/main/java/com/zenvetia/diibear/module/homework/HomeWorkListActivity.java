/*
 * Lists a child's homework page by page and filters it by lesson and by class through two
 * drop-down popups. Whether the screen was opened from a course screen decides where the title
 * bar's child choices come from. The filters live in selectedLesson and selectedClass, where id 0
 * means no filter. Choosing a filter or changing child calls startRefresh, whose listener resets
 * page to 1 and reloads. The homeworks list is handed to the adapter by reference, so each load
 * edits it in place and then notifies.
 */
package com.zenvetia.diibear.module.homework;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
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
import com.zenvetia.diibear.model.homework.Homework;
import com.zenvetia.diibear.model.homework.HomeworkSelectModel;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.homework.adapter.CourseAdapter;
import com.zenvetia.diibear.module.homework.adapter.HomeworkAdapter;
import com.zenvetia.diibear.module.homework.adapter.KlassAdapter;
import com.zenvetia.diibear.module.homework.event.EmptyEvent;
import com.zenvetia.diibear.module.newestore.DropDownPopupWindow;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both filter selectors are disabled at the start of each lessons or homework request and
 * re-enabled when that request finishes.
 */
public class HomeWorkListActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_homework_list)
    RecyclerView rvHomeworkList;

    @BindView(R.id.ll_lesson_select)
    RelativeLayout llLessonSelect;
    @BindView(R.id.ll_class_select)
    RelativeLayout llClassSelect;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.tv_lesson)
    TextView tvLesson;
    @BindView(R.id.iv_class)
    ImageView ivClass;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    private HomeworkAdapter homeworkAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * One-based page number sent with each homework request; it is reset to 1 on refresh and
     * raised by one on load-more.
     */
    private int page = 1;
    private ArrayList<Homework> homeworks = new ArrayList<>();
    private View emptyView;
    private DropDownPopupWindow lessonPopup;
    private DropDownPopupWindow classPopup;
    private HomeworkSelectModel selectedLesson;
    private HomeworkSelectModel.KlassInfoBean selectedClass;
    private KlassAdapter classAdapter;
    private ArrayList<CourseStuInfo> courses = new ArrayList<>();
    private CourseAdapter lessonAdapter;
    /**
     * Index 0 is an added "all lessons" entry with course id 0, followed by the server's lessons
     * in their order.
     */
    private ArrayList<HomeworkSelectModel> lessons = new ArrayList<>();
    /**
     * Class choices of the lesson currently chosen; index 0 is the "all classes" entry that
     * loadLessons inserts into every lesson.
     */
    private ArrayList<HomeworkSelectModel.KlassInfoBean> classes = new ArrayList<>();
    private View popupView;
    private boolean popupOpen;
    private boolean fromCourse;
    /**
     * Built from the students of the selected course in course mode, and rebuilt when a course
     * change event arrives.
     */
    private ArrayList<ChildBean> children = new ArrayList<>();
    private String courseName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_work_list;
    }

    @Override
    protected void initData() {
        super.initData();
        // Must be read before initChildInfo, which branches on it.
        fromCourse = getIntent().getBooleanExtra("course", false);
        initChildInfo();
        titleBar.setTitle(R.string.string_title_homework);
        initRecyclerView();
        // Inflated without a parent; the adapter shows it whenever a refresh yields no rows.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_homework, null, false);
        showLoadDialog();
        // The adapters must exist before loadLessons, whose success callback notifies both of
        // them.
        initAdapters();
        // loadLessons must run first: it sets selectedLesson and selectedClass synchronously, and
        // loadHomework reads their ids while building its query.
        loadLessons();
        loadHomework(true);

    }

    private void initChildInfo() {
        if (fromCourse) {
            // addAll copies references, so selection flags changed later in refreshTitleStu also
            // change the objects in the shared static course list.
            courses.addAll(CourseHomeActivity.courseList);
            if (courses != null && courses.size() > 0) {
                for (CourseStuInfo course : courses) {
                    // If more than one course is marked selected, the last one wins, because
                    // children is cleared and refilled for each and courseName is overwritten.
                    if (course.isSelected()) {
                        if (children.size() > 0) {
                            children.clear();
                        }
                        for (CourseStuInfo.StudentsBean stu : course.getStudents()) {
                            ChildBean child = new ChildBean();
                            child.setAvatar(stu.getAvatar());
                            child.setId(stu.getId());
                            child.setFullname(stu.getName());
                            // The course's enrichment id is stored through setSchoolCount, the
                            // same way refreshTitleStu stores it.
                            child.setSchoolCount(course.getEnrichment_id());
                            children.add(child);
                        }
                        courseName = course.getEnrichment_name();
                    }
                }
            }
            titleBar.setCanCourseSelectChild(true);
            titleBar.setCourseChildren(children);
            titleBar.setChildName(GlobalState.currentChild.getFullname());
        } else {
            titleBar.setChildName(GlobalState.currentChild.getFullname());
            titleBar.setCanSelectChild(true);
            titleBar.setChildren(GlobalState.currentUser.getChildren());
        }
    }

    @Override
    public void onChildChanged() {
        titleBar.setChildName(GlobalState.currentChild.getFullname());
        if (fromCourse) {
            sendBroadcast(new Intent("chang_child"));
        }
        // Reloading lessons also resets both filters to "all", so the refresh that follows asks
        // for the new child's full list from page 1.
        loadLessons();
        refreshLayout.startRefresh();
    }

    private void initAdapters() {
        classAdapter = new KlassAdapter(R.layout.item_class_list, classes, context);
        lessonAdapter = new CourseAdapter(R.layout.item_class_list, lessons, context);
    }

    private void loadLessons() {
        // Both filters fall back to "all" (id 0) before the request is sent, so a failed request
        // still leaves selections that loadHomework can read.
        selectedLesson = new HomeworkSelectModel();
        selectedLesson.setCourse_id(0);
        selectedLesson.setCourse_name(getResources().getString(R.string.string_select_all_lesson));
        selectedClass = new HomeworkSelectModel.KlassInfoBean();
        selectedClass.setCourse_id(0);
        selectedClass.setCourse_name(getResources().getString(R.string.string_select_all_lesson));
        selectedClass.setKlass_id(0);
        selectedClass.setKlass_name(getResources().getString(R.string.string_select_all_class));
        tvLesson.setText(selectedLesson.getCourse_name());
        tvClass.setText(selectedClass.getKlass_name());
        // The selectors stay disabled until onFinish, so no popup opens over lists that are being
        // replaced.
        llLessonSelect.setEnabled(false);
        llClassSelect.setEnabled(false);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("student", GlobalState.currentChild.getId() + "");
        HttpClient.request("/api/homework/view/courses/", params, context, new HttpClient.ResponseCallback<List<HomeworkSelectModel>>() {
            @Override
            public List<HomeworkSelectModel> parseResponse(String json) {
                JsonParser jsonParser = new JsonParser();
                // The response body must be a JSON array; any other shape makes getAsJsonArray
                // throw.
                JsonArray jsonArray = jsonParser.parse(json).getAsJsonArray();
                List<HomeworkSelectModel> list = Arrays.asList(JsonUtils.fromJson(jsonArray, HomeworkSelectModel[].class));
                return new ArrayList<>(list);
            }

            @Override
            public void onSuccess(List<HomeworkSelectModel> result) {
                lessons.clear();
                classes.clear();
                // On a null or empty result both lists are left empty.
                if (result != null && result.size() > 0) {
                    HomeworkSelectModel lesson = new HomeworkSelectModel();
                    lesson.setCourse_id(0);
                    lesson.setCourse_name(getResources().getString(R.string.string_select_all_lesson));
                    lessons.add(lesson);
                    lessons.addAll(result);
                    // The loop also covers the added first lesson, so every entry in lessons gets
                    // an "all classes" entry at index 0 of its class list; showLessonPopup relies
                    // on this when it selects index 0.
                    for (HomeworkSelectModel courseStuInfo : lessons) {
                        HomeworkSelectModel.KlassInfoBean allClasses = new HomeworkSelectModel.KlassInfoBean();
                        allClasses.setCourse_id(0);
                        allClasses.setCourse_name(getResources().getString(R.string.string_select_all_lesson));
                        allClasses.setKlass_id(0);
                        allClasses.setKlass_name(getResources().getString(R.string.string_select_all_class));
                        courseStuInfo.getKlass_info().add(0, allClasses);
                    }
                    // result shares its lesson objects with lessons, so the first server lesson's
                    // class list here already starts with the "all classes" entry.
                    classes.addAll(result.get(0).getKlass_info());
                    classAdapter.notifyDataSetChanged();
                    lessonAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                llLessonSelect.setEnabled(true);
                llClassSelect.setEnabled(true);
            }
        });
    }

    private void loadHomework(final boolean isRefresh) {
        llLessonSelect.setEnabled(false);
        llClassSelect.setEnabled(false);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", page + "");
        params.put("student", GlobalState.currentChild.getId() + "");
        // Id 0 means no filter, so the parameter is left out. For example, lesson id 12 with class
        // id 0 sends page, student and course=12 only.
        if (selectedLesson.getCourse_id() != 0) {
            params.put("course", selectedLesson.getCourse_id() + "");
        }
        if (selectedClass.getKlass_id() != 0) {
            params.put("class", selectedClass.getKlass_id() + "");
        }
        HttpClient.request("/api/homework/view/", params, context, new HttpClient.ResponseCallback<List<Homework>>() {
            @Override
            public List<Homework> parseResponse(String json) {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(json).getAsJsonObject();

                // A body without "results" yields null, which onSuccess handles like an empty
                // page.
                if (jsonObject.has("results")) {
                    JsonArray jsonArray = jsonObject.get("results").getAsJsonArray();
                    List<Homework> list = Arrays.asList(JsonUtils.fromJson(jsonArray, Homework[].class));
                    return new ArrayList<>(list);
                }
                return null;
            }

            @Override
            public void onSuccess(List<Homework> result) {
                // A refresh replaces the whole list, and a null or empty result shows the empty
                // view.
                if (isRefresh) {
                    homeworks.clear();
                    if (result != null) {
                        homeworks.addAll(result);
                        if (homeworks.size() <= 0) {
                            homeworkAdapter.setEmptyView(emptyView);
                        }
                    } else {
                        homeworkAdapter.setEmptyView(emptyView);
                    }
                    homeworkAdapter.notifyDataSetChanged();
                } else {
                    if (result != null && result.size() > 0) {
                        homeworks.addAll(result);
                        homeworkAdapter.notifyDataSetChanged();
                    } else {
                        // An empty further page turns load-more off until the next refresh turns
                        // it back on; page keeps the value it was already raised to.
                        refreshLayout.setEnableLoadmore(false);
                        Toast.makeText(context, R.string.text_no_more, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops only the animation that started this request, either the refresh or the
                // load-more.
                if (isRefresh) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
                llLessonSelect.setEnabled(true);
                llClassSelect.setEnabled(true);
                // Called after every homework request, not only the first one that showed the
                // dialog.
                dismissLoadDialog();
            }
        });
    }

    private void initRecyclerView() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh always restarts at page 1 and re-enables load-more, undoing an earlier
                // end-of-list state.
                page = 1;
                refreshLayout.setEnableLoadmore(true);
                loadHomework(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page += 1;
                loadHomework(false);
            }
        });
        // The adapter is given the homeworks list itself, which the item click handler below
        // indexes by the same position.
        homeworkAdapter = new HomeworkAdapter(R.layout.item_homework_new, homeworks, context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rvHomeworkList.setLayoutManager(layoutManager);
        rvHomeworkList.setAdapter(homeworkAdapter);
        rvHomeworkList.addItemDecoration(new DividerItemDecoration2(context, 1, 2, R.color.divider_color));
        homeworkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Homework homework = homeworks.get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("homework", homework);
                openActivity(HomeworkDetailActivity.class, bundle);
            }
        });
    }


    @OnClick({R.id.ll_class_select, R.id.ll_lesson_select})
    public void onViewClicked(View view) {
        // The other popup is closed first so that only one drop-down is open at a time.
        switch (view.getId()) {
            case R.id.ll_class_select:

                if (lessonPopup != null && lessonPopup.isShowing()) {
                    lessonPopup.dismiss();
                }
                showClassPopup();
                break;
            case R.id.ll_lesson_select:
                if (classPopup != null && classPopup.isShowing()) {
                    classPopup.dismiss();
                }
                showLessonPopup();
                break;
        }
    }

    private void showClassPopup() {
        LinearLayout linearLayout = new LinearLayout(context);
        // Each call inflates a new view and popup and replaces the field, while classAdapter is
        // shared. Its click listener reads classPopup at click time, so it dismisses the newest
        // popup.
        popupView = LayoutInflater.from(context).inflate(R.layout.popup_class_select, linearLayout);
        classPopup = new DropDownPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RecyclerView popupList = (RecyclerView) popupView.findViewById(R.id.rv_class_list);
        LinearLayout lyMain = (LinearLayout) popupView.findViewById(R.id.ll_layout);

        popupList.setLayoutManager(new LinearLayoutManager(context));
        popupList.setNestedScrollingEnabled(false);
        popupList.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                classPopup.dismiss();
                popupOpen = false;
                // Picks from classes, which holds the current lesson's classes; position 0 is the
                // "all classes" entry with id 0.
                selectedClass = classes.get(position);
                tvClass.setText(selectedClass.getKlass_name());
                // startRefresh goes through the onRefresh listener, which resets page to 1 and
                // reloads with the new filter.
                refreshLayout.startRefresh();
            }
        });
        classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //弹出后背景恢复
                setWindowAlpha(1f);

            }
        });


        // Taps on the popup's root layout, outside the list, close the popup.
        lyMain.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                classPopup.dismiss();
                popupOpen = false;
            }
        });

        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.translucence));
        classPopup.setTouchable(true);
        classPopup.setOutsideTouchable(true);
        classPopup.setBackgroundDrawable(dw);
        // Anchored below the filter bar so the list drops down from it.
        classPopup.showAsDropDown(rlSelect);
    }


    /**
     * 显示课程选择布局
     */
    private void showLessonPopup() {
        LinearLayout linearLayout = new LinearLayout(context);

        popupView = LayoutInflater.from(context).inflate(R.layout.popup_class_select, linearLayout);
        lessonPopup = new DropDownPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RecyclerView popupList = (RecyclerView) popupView.findViewById(R.id.rv_class_list);
        LinearLayout lyMain = (LinearLayout) popupView.findViewById(R.id.ll_layout);

        popupList.setLayoutManager(new LinearLayoutManager(context));
        popupList.setNestedScrollingEnabled(false);
        popupList.setAdapter(lessonAdapter);
        lessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                lessonPopup.dismiss();
                popupOpen = false;
                selectedLesson = lessons.get(position);
                tvLesson.setText(selectedLesson.getCourse_name());
                classes.clear();
                // Switching lesson swaps in that lesson's class list and selects its index 0, the
                // "all classes" entry, so the class filter resets. Choosing the lesson at position
                // 2, for instance, then sends course with that lesson's id and no class.
                classes.addAll(lessons.get(position).getKlass_info());
                selectedClass = classes.get(0);
                classAdapter.notifyDataSetChanged();
                refreshLayout.startRefresh();
            }
        });
        lessonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //弹出后背景恢复
                setWindowAlpha(1f);

            }
        });


        lyMain.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                lessonPopup.dismiss();
                popupOpen = false;
            }
        });

        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.translucence));
        lessonPopup.setTouchable(true);
        lessonPopup.setOutsideTouchable(true);
        lessonPopup.setBackgroundDrawable(dw);
        lessonPopup.showAsDropDown(rlSelect);
    }

    /**
     * Sets the opacity of context's window; 1f is fully opaque, the value the popups' dismiss
     * listeners restore.
     */
    public void setWindowAlpha(float f) {
        WindowManager.LayoutParams layoutParams = this.context.getWindow().getAttributes();
        layoutParams.alpha = f;
        this.context.getWindow().setAttributes(layoutParams);
    }


    /**
     * Delivered on the main thread, since startRefresh touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EmptyEvent event) {
        refreshLayout.startRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTitleStu(CourseSelectEvent event) {
        // Marks the course whose id matches the event as selected and every other course as
        // unselected. The matched course also sets the title, saves its id under "course_id" and
        // rebuilds the title bar's children from its students.
        for (CourseStuInfo course : courses) {
            if (course.getEnrichment_id() == event.getCourseId()) {
                courseName = course.getEnrichment_name();
                titleBar.setTitle(courseName);
                course.setSelected(true);
                PrefsUtil.putInt("course_id", event.getCourseId());

                if (children.size() > 0) {
                    children.clear();
                }
                for (CourseStuInfo.StudentsBean stu : course.getStudents()) {
                    ChildBean child = new ChildBean();
                    child.setAvatar(stu.getAvatar());
                    child.setId(stu.getId());
                    child.setFullname(stu.getName());
                    child.setSchoolCount(event.getCourseId());
                    children.add(child);
                }
                titleBar.applyChildren(children, true);
            } else {
                course.setSelected(false);
            }
        }
    }
}
