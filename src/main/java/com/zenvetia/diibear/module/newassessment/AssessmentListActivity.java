/*
 * Lists the current child's assessment subjects, grouped by year, and opens a subject's detail
 * page on tap. loadThemes posts the request and drives the SwipeRefreshLayout spinner through the
 * callback's start, finish, failure and error hooks. On success it either rebuilds themeList
 * through bindThemes or shows the empty text. themeList is the same list that ThemeAdapter wraps,
 * so it is cleared and refilled in place before notifyDataSetChanged is called. Themes load in
 * initData, on pull to refresh and when the selected child changes.
 */
package com.zenvetia.diibear.module.newassessment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.AssessmentList;
import com.zenvetia.diibear.model.AssessmentTheme;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newassessment.adapter.ThemeAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.WrapContentLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主题列表页
 */
public class AssessmentListActivity extends BaseActivity {
    private List<AssessmentList> themeList = new ArrayList<>();
    /**
     * Created with themeList when the field is initialised, so both share one list, and positions
     * in click callbacks index themeList directly.
     */
    private ThemeAdapter adapter = new ThemeAdapter(themeList);
    /**
     * Set in initData; nothing here clears it.
     */
    public static AssessmentListActivity instance;

    @BindView(R.id.rv_assessment_theme)
    RecyclerView rv_assessment_theme;
    @BindView(R.id.swf_refresh)
    SwipeRefreshLayout swf_refresh;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.text_no_data)
    TextView text_no_data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assessment_theme;
    }

    private void loadThemes() {
        // The path takes the current child's id and a fixed class_id value, so
        // GlobalState.currentChild must be set. No body is posted.
        HttpClient.post(
                String.format("/api/student/%1$d/assessment_subjects/?class_id=%2$d",
                        GlobalState.currentChild.getId(), 55432),
                null,
                this,
                new HttpClient.ResponseCallback<List<AssessmentTheme.YearsBean>>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        swf_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(IOException e, String response) {
                        super.onFailure(e, response);
                        swf_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(int reason, String status_txt, String response) {
                        super.onError(reason, status_txt, response);
                        swf_refresh.setRefreshing(false);
                    }

                    // onStart turns the spinner on. onFinish, onFailure and onError each turn it
                    // off, so it also stops when the request fails.
                    @Override
                    public void onStart() {
                        super.onStart();
                        swf_refresh.setRefreshing(true);
                    }

                    @Override
                    public List<AssessmentTheme.YearsBean> parse(String response) {
                        JsonElement jsonElement = new JsonParser().parse(response);
                        JsonObject json = jsonElement.getAsJsonObject();

                        // Only status 1 with a "years" array yields a list. Anything else returns
                        // null, which onSuccess treats as no data.
                        if (json.has("status") && json.get("status").getAsInt() == 1) {
                            if (json.has("years")) {
                                JsonArray array = json.get("years").getAsJsonArray();
                                return Arrays.asList(JsonUtils.fromJson(array, AssessmentTheme.YearsBean[].class));
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(List<AssessmentTheme.YearsBean> yearsBeanList) {
                        if (yearsBeanList != null && yearsBeanList.size() > 0) {
                            bindThemes(yearsBeanList);
                            rv_assessment_theme.setVisibility(View.VISIBLE);
                            text_no_data.setVisibility(View.GONE);
                        }else{
                            text_no_data.setVisibility(View.VISIBLE);
                            rv_assessment_theme.setVisibility(View.GONE);
                            if(themeList != null || themeList.size() > 0){
                                themeList.clear();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Rebuilds themeList from scratch. Each year adds a type 0 header with getKlass(), then one
     * type 1 row for each student subject. That row carries the subject's name, read flag and id,
     * and its time is date_from + "-" + date_to; for example, from "3" and to "5" gives "3-5".
     */
    private void bindThemes(List<AssessmentTheme.YearsBean> yearsBeanList) {
        if (yearsBeanList == null || yearsBeanList.size() == 0) {
            return;
        }
        if(themeList != null || themeList.size() > 0){
            themeList.clear();
        }
        for (AssessmentTheme.YearsBean years : yearsBeanList) {
            AssessmentList theme = new AssessmentList();
            theme.setThemeName(years.getKlass());
            theme.setType(0);
            themeList.add(theme);
            // getStudent_subjects() must be non-null for every year.
            for (AssessmentTheme.YearsBean.StudentSubjectsBean sub : years.getStudent_subjects()) {
                AssessmentList item = new AssessmentList();
                item.setThemeName(sub.getName());
                item.setUnreadNum(sub.isIs_read());
                item.setType(1);
                item.setId(sub.getId());
                item.setThemeTime(sub.getDate_from() + "-" + sub.getDate_to());
                themeList.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run after the views are bound. It sets the title, the child name and child selection,
     * the list with its click listener, and the refresh listener.
     */
    private void initView() {
        titleBar.setTitle(R.string.menu_school_assessment);
        titleBar.setChildName(GlobalState.currentChild.getFullname());
        titleBar.setCanSelectChild(true);
        rv_assessment_theme.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rv_assessment_theme.addItemDecoration(new DividerItemDecoration2(context, LinearLayoutManager.VERTICAL, 2));
        rv_assessment_theme.setAdapter(adapter);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(context, AssessmentContentActivity.class);
                AssessmentList themeItem = themeList.get(position);
                if(themeItem.getType() == 0){
                    return;
                }
                intent.putExtra("student_subject_id", themeItem.getId());
                intent.putExtra("subject_name", themeItem.getThemeName());
                startActivity(intent);
            }
        });
        swf_refresh.setColorSchemeColors(getResources().getColor(R.color.main_green_color));
        swf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reruns loadThemes, and the spinner stays on until one of the callbacks
                // stops it.
                loadThemes();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        LogUtil.log("zkf AssessmentListActivity");
        instance = this;
        initView();
        loadThemes();
    }

    @Override
    protected void onChildChanged() {
        super.onChildChanged();
        loadThemes();
    }
}
