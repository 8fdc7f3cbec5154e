/*
 * Shows one student subject's assessment results as a flat list and lets the guardian go on to add
 * their own words. initData reads the subject id and name from the Intent, wires the expandable
 * note, builds the RecyclerView around contentList and then calls loadContent. The response parse
 * stores the guardian note and the teacher and guardian words, and returns the domains. onSuccess
 * passes the domains to buildContent, which turns them into header, item and comment rows. The
 * save button opens ParentLanguageActivity and is hidden once guardian words exist.
 */
package com.zenvetia.diibear.module.newassessment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.AssessmentContent;
import com.zenvetia.diibear.model.AssessmentContentRsp;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newassessment.adapter.AssessmentAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.DrawLeftCenterButton;
import com.zenvetia.diibear.view.ExpandableTextView;
import com.zenvetia.diibear.view.WrapContentLinearLayoutManager;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 校园考核详细页面
 */
public class AssessmentContentActivity extends BaseActivity {
    /**
     * These are the rows the adapter shows. The adapter receives this same list, so buildContent
     * only appends to it and then calls notifyDataSetChanged.
     */
    private List<AssessmentContent> contentList = new ArrayList<>();
    /**
     * Set to the running activity in initData; nothing here clears it.
     */
    public static AssessmentContentActivity instance;
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.btn_save_change)
    DrawLeftCenterButton btn_save_change;
    @BindView(R.id.rv_assessment)
    RecyclerView rv_assessment;
    @BindView(R.id.scroll_assessment)
    ScrollView scroll_assessment;

    private AssessmentAdapter adapter;
    private ExpandableTextView expandableTextView;
    /**
     * Read from the "show_type" extra (default 0) and passed unchanged to AssessmentAdapter.
     */
    private int showType = 0;
    /**
     * Stays -1 when the "student_subject_id" extra is missing, and is then sent as is in the
     * request path and the ParentLanguageActivity extra.
     */
    private int studentSubjectId = -1;
    private String tellToGuardian;
    /**
     * Each stays null while the response lacks its key or holds an empty string. buildContent and
     * the expand listener test these fields for null.
     */
    private String teacherWords;
    private String guardianWords;
    /**
     * Handler() binds to the Looper of the thread that creates the activity. Message 1001, sent
     * from parse, therefore updates expandableTextView on that thread. tellToGuardian is assigned
     * before the message is sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                // Html.fromHtml renders the note's HTML markup as styled text.
                expandableTextView.setText(Html.fromHtml(tellToGuardian));
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assessment_content;
    }

    private void loadContent() {
        // The path embeds the current child's id and studentSubjectId, so GlobalState.currentChild
        // must be set before this runs. No body is posted.
        HttpClient.post(
                String.format("/api/student/%1$d/view_assessment_subject/?student_subject_id=%2$d",
                        GlobalState.currentChild.getId(), studentSubjectId),
                null,
                this,
                new HttpClient.ResponseCallback<List<AssessmentContentRsp.DomainsBean>>() {
                    @Override
                    public List<AssessmentContentRsp.DomainsBean> parse(String response) {
                        JsonElement jsonElement = new JsonParser().parse(response);
                        JsonObject json = jsonElement.getAsJsonObject();

                        // Any status other than 1 skips every field and returns null, which
                        // onSuccess ignores.
                        if (json.has("status") && json.get("status").getAsInt() == 1) {
                            if (json.has("tell_to_guardian")) {
                                tellToGuardian = json.get("tell_to_guardian").getAsString();
                                handler.sendEmptyMessage(1001);
                            }
                            if (json.has("teacher_words")) {
                                if (!TextUtils.isEmpty(json.get("teacher_words").getAsString())) {
                                    //表示老师已评论过
                                    teacherWords = json.get("teacher_words").getAsString();
                                }
                            }
                            if (json.has("guardian_words")) {
                                if (!TextUtils.isEmpty(json.get("guardian_words").getAsString())) {
                                    //表示家长已评论过
                                    guardianWords = json.get("guardian_words").getAsString();
                                }
                            }
                            // Maps the domains array to DomainsBean objects. A response without it
                            // returns null, and no rows are built.
                            if (json.has("domains")) {
                                JsonArray array = json.get("domains").getAsJsonArray();
                                return Arrays.asList(JsonUtils.fromJson(array, AssessmentContentRsp.DomainsBean[].class));
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(List<AssessmentContentRsp.DomainsBean> domains) {
                        if (domains != null && domains.size() > 0) {
                            buildContent(domains);
                        }
                    }
                });
    }

    /**
     * Rows are added in order. For each domain that has structures, a type 0 header with the
     * domain name comes first (only when the name is non-null). Then come type 1 rows, numbered
     * from 1 again in each domain, with the structure's result as the point. For example, domain
     * "Reading" with structures "Letters" and "Words" gives "Reading", "1.Letters", "2.Words".
     * Teacher words and then guardian words follow, each as a type 0 header plus a type 2 text
     * row.
     */
    private void buildContent(List<AssessmentContentRsp.DomainsBean> domains) {
        if (domains == null || domains.size() == 0) {
            return;
        }
        for (AssessmentContentRsp.DomainsBean domain : domains) {
            // getStudent_structures() must be non-null here. An empty list skips the domain,
            // including its header.
            if (domain.getStudent_structures().size() > 0) {
                if (domain.getName() != null) {
                    AssessmentContent content = new AssessmentContent();
                    content.setType(0);
                    content.setContent(domain.getName());
                    contentList.add(content);
                }
                int i = 1;
                for (AssessmentContentRsp.DomainsBean.StudentStructuresBean stu : domain.getStudent_structures()) {
                    AssessmentContent c = new AssessmentContent();
                    c.setType(1);
                    c.setContent(i + "." + stu.getTitle());
                    c.setPoint(stu.getResult());
                    contentList.add(c);
                    i++;
                }
            }
        }


        if (teacherWords != null) {
            AssessmentContent content = new AssessmentContent();
            content.setType(0);
            content.setContent(getResources().getString(R.string.text_assessment_teacherword));
            content.setTeacherWord(true);
            contentList.add(content);
            AssessmentContent content2 = new AssessmentContent();
            content2.setType(2);
            content2.setContent(teacherWords);
            contentList.add(content2);


        }

        // Once guardian words exist, the save button is hidden here, and the expand listener keeps
        // it hidden after the note collapses.
        if (guardianWords != null) {//家长评论过
            btn_save_change.setVisibility(View.GONE);
            AssessmentContent content = new AssessmentContent();
            content.setType(0);
            content.setContent(getResources().getString(R.string.text_assessment_parentword));
            content.setTeacherWord(true);
            contentList.add(content);

            AssessmentContent content2 = new AssessmentContent();
            content2.setType(2);
            content2.setContent(guardianWords);
            contentList.add(content2);
        }
        // contentList is appended to and never cleared, and loadContent runs only once, from
        // initData, so the rows are built once.
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs the bound views. It must run before loadContent so that the adapter exists when
     * buildContent notifies it.
     */
    private void initView() {
        showType = getIntent().getIntExtra("show_type", 0);
        rv_assessment.setFocusable(false);
        rv_assessment.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rv_assessment.addItemDecoration(new DividerItemDecoration2(context, LinearLayoutManager.VERTICAL, 2, R.color.light_divider_color));
        adapter = new AssessmentAdapter(contentList, showType);
        rv_assessment.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        studentSubjectId = getIntent().getIntExtra("student_subject_id", -1);
        LogUtil.log("zkf student_subject_id:" + studentSubjectId);
        if (getIntent().getStringExtra("subject_name") != null) {
            titleBar.setTitleTxt(getIntent().getStringExtra("subject_name"));
        }
        // View.findViewById returns the view itself when its own id matches, so the inner lookup
        // yields the same ExpandableTextView.
        expandableTextView = (ExpandableTextView) findViewById(R.id.expand_text_view).findViewById(R.id.expand_text_view);
        // Expanding the note hides the list and the save button. Collapsing it shows the list
        // again, and shows the button only while guardianWords is null.
        expandableTextView.setOnExpandStateChangeListener(new ExpandableTextView.ExpandStateListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (isExpanded) {
                    btn_save_change.setVisibility(View.GONE);
                    rv_assessment.setVisibility(View.GONE);
                } else {
                    if (guardianWords != null) {
                        btn_save_change.setVisibility(View.GONE);
                    } else {
                        btn_save_change.setVisibility(View.VISIBLE);
                    }
                    rv_assessment.setVisibility(View.VISIBLE);
                }
            }
        });
        // The order matters: instance and the listener come first, then initView creates the
        // adapter, then loadContent, whose result needs that adapter.
        instance = this;
        initView();
        loadContent();
    }

    /**
     * No ids are listed here; the view binding routes btn_save_change clicks to this method.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_change:
                Intent intent = new Intent();
                // Opens ParentLanguageActivity with the same student_subject_id this page was
                // started with.
                intent.setClass(context, ParentLanguageActivity.class);
                intent.putExtra("student_subject_id", studentSubjectId);
                startActivity(intent);
                break;
        }
    }
}
