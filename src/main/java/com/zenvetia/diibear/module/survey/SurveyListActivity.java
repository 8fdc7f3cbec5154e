/*
 * Shows the current child's surveys as a pull-to-refresh list that loads pages of 10 over HTTP. A
 * pull-down reloads from page 0, and a pull-up asks for the next page. One `surveys` list is
 * shared with `SurveyAdapter`: the HTTP callbacks change it in place and tell the adapter in
 * `onFinish`. When opened with the "course" extra, the title bar also gets a child picker built
 * from the selected course entries. Tapping a row opens `SurveyDetailActivity`, and a `RESULT_OK`
 * return marks that row's survey as filled.
 */
package com.zenvetia.diibear.module.survey;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.Survey;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.survey.adapter.SurveyAdapter;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;

public class SurveyListActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ptr_survey_list)
    PullToRefreshListView ptrSurveyList;
    @BindView(R.id.text_no_data)
    TextView textNoData;

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place and never
     * reassigned after initData.
     */
    private ArrayList<Survey> surveys;
    private SurveyAdapter adapter;

    /**
     * Read from the "course" intent extra; only when true does `initData` build the course child
     * picker for the title bar.
     */
    private boolean fromCourse;

    /**
     * Sent as the "number" query parameter next to "page".
     */
    private int pageSize = 10;

    /**
     * Zero-based page index; stepped back when a later page comes back empty or is not loaded so
     * the next pull-up asks for the same page again.
     */
    private int page = 0;

    /**
     * Index into `surveys` of the last tapped row, already adjusted for the header;
     * `onActivityResult` reads it, and it stays -1 until a row is tapped.
     */
    private int selectedPosition = -1;

    /**
     * Static, and initData only adds to it, so entries from earlier launches stay in the list.
     */
    public static ArrayList<CourseStuInfo> courseStudents = new ArrayList<>();

    /**
     * Rebuilt from the students of selected course entries and handed to the title bar; it is
     * cleared before each selected entry is read, so only the last selected entry's students
     * remain.
     */
    private ArrayList<ChildBean> courseChildren = new ArrayList<>();


    /**
     * Without a network it returns before any callback runs, so the refresh spinner is completed
     * and a pull-up page step is undone here.
     */
    private void loadSurveys() {
        if (!DateAppUtils.isNetworkAvailable()) {
            if (page > 0) {
                page--;
            }
            ptrSurveyList.onRefreshComplete();
            return;
        }

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(pageSize));

        // The current child's id goes into the path, e.g. id 42 gives "/api/student/42/surveys/".
        String url = String.format("/api/student/%1$s/surveys/", GlobalState.currentChild.getId());
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<ArrayList<Survey>>() {

            @Override public void onFinish() {
                hideLoading();
                // `onSuccess` only changes the list, so the adapter is told about it here, once
                // the request has ended.
                adapter.notifyDataSetChanged();
                ptrSurveyList.onRefreshComplete();
                ptrSurveyList.getLoadingLayoutProxy().setLastUpdatedLabel(DateAppUtils.currentDateTime());
            }

            @Override public void onStart() {
                showLoading();
            }

            // Undoes the pull-up increment so the next pull-up requests the same page again; page
            // 0 is left alone.
            @Override public void onFailed(int code, String message, String body) {
                if (page > 0) {
                    page--;
                }
            }

            @Override public ArrayList<Survey> parse(String s) {
                LogUtil.debug("survey list>>"+s);
                // A body that starts with "{" is a JSON object, not an array, so it parses to
                // null, which `onSuccess` treats like an empty page.
                if(s.startsWith("{"))
                    return null;
                return JsonUtils.fromJson(s, new TypeToken<ArrayList<Survey>>() {
                }.getType());
            }

            @Override public void onSuccess(ArrayList<Survey> resultList) {
                // Page 0 replaces the list contents, and later pages append to it.
                if (page == 0) {
                    surveys.clear();
                }

                if (resultList != null && resultList.size() > 0) {
                    surveys.addAll(resultList);
                } else {
                    // An empty later page steps back, e.g. an empty page 2 leaves `page` at 1, so
                    // the next pull-up asks for 2 again.
                    if (page > 0) {
                        page--;
                    }
                }
            }
        });
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_survey_list;
    }

    @Override protected void initData() {
        fromCourse = getIntent().getBooleanExtra("course", false);

        if (fromCourse) {
            // The entries are appended to the static list, not swapped in, so earlier contents
            // stay.
            courseStudents.addAll(CourseHomeActivity.courseList);
            if (courseStudents != null && courseStudents.size() > 0) {
                for (CourseStuInfo item : courseStudents) {
                    // Only selected entries give children; each child stores the entry's
                    // enrichment id in `schoolCount`.
                    if (item.isSelected()) {
                        if (courseChildren.size() > 0) courseChildren.clear();
                        for (CourseStuInfo.StudentsBean students : item.getStudents()) {
                            ChildBean childBean = new ChildBean();
                            childBean.setAvatar(students.getAvatar());
                            childBean.setId(students.getId());
                            childBean.setFullname(students.getName());
                            childBean.setSchoolCount(item.getEnrichment_id());
                            courseChildren.add(childBean);
                        }
                        item.getEnrichment_name();
                    }
                }
            }
            titleBar.setCanSelectChild(true);
            titleBar.setCourseChildren(courseChildren);
            titleBar.setChildName(GlobalState.currentChild.getFullname());
        }

        // Must exist before the adapter is built and before any load, because the callbacks and
        // the click handler use this same instance.
        surveys = new ArrayList<>();
        adapter = new SurveyAdapter(surveys);
        ptrSurveyList.setAdapter(adapter);
        ptrSurveyList.setEmptyView(textNoData);
        // `BOTH` turns on both gestures, which map to the two refresh callbacks below.
        ptrSurveyList.setMode(PullToRefreshBase.Mode.BOTH);
        titleBar.setLeftAction(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        ptrSurveyList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The page is raised before loading; `loadSurveys` lowers it again when there is
                // no network, the request fails, or the page comes back empty.
                page++;
                loadSurveys();
            }

            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                page = 0;
                loadSurveys();
            }
        });

        ptrSurveyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position 0 is the pull-to-refresh header
                if (position <= 0) return;
                // Stored for `onActivityResult`; e.g. list position 3 is `surveys` index 2.
                selectedPosition = position - 1;
                Survey survey = surveys.get(selectedPosition);

                ActivityNavigator.Builder builder = new ActivityNavigator.Builder(context);
                builder.setTarget(SurveyDetailActivity.class);
                builder.putExtra("surveyId", survey.getId());
                builder.putExtra("surveyTitle", survey.getTitle());
                builder.putExtra("surveyDescription", survey.getDescription());
                builder.putExtra("surveyFill", survey.isFilled());
                // `onActivityResult` checks only the result code, not this request code.
                builder.setRequestCode(1);
                builder.build().start();
            }
        });

        // First load, for page 0.
        loadSurveys();
    }

    @Override protected void onChildChanged() {
        titleBar.setChildName(GlobalState.currentChild.getFullname());
        // The list is emptied and the adapter notified before the reload, so the previous child's
        // surveys vanish at once, not after the request ends.
        page = 0;
        surveys.clear();
        adapter.notifyDataSetChanged();
        loadSurveys();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks the survey at `selectedPosition` as filled; the only guard is that the list is not
        // empty.
        if (resultCode == RESULT_OK && surveys.size() > 0) {
            surveys.get(selectedPosition).setFilled(true);
            adapter.notifyDataSetChanged();
        }
    }
}
