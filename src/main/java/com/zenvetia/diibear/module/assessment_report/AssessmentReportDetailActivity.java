/*
 * Shows one assessment report, named by the "id" extra from the list screen, as a vertical list of
 * sections. initData sets the title and calls loadDetail, which fetches the report once. On
 * success showDetail copies the result entries into the results list and creates an
 * AssessmentDetailAdapter over it. There is no refresh or paging, so page stays 1 for the life of
 * the screen.
 */
package com.zenvetia.diibear.module.assessment_report;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.AssessmentReportDetailBean;
import com.zenvetia.diibear.module.assessment_report.adapter.AssessmentDetailAdapter;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class AssessmentReportDetailActivity extends BaseActivity {

    @BindView(R.id.rv_title)
    RecyclerView rv_title;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private AssessmentDetailAdapter adapter;
    private ArrayList<String> listDatas = new ArrayList<>();


    private int page = 1;

    private ArrayList<AssessmentReportDetailBean.ResultBean> results = new ArrayList<>();
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assessment_report_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle(getResources().getString(R.string.txt_medicine_details));

        setupViews();

        loadDetail();

    }

    private void setupViews() {

    }

    private void loadDetail() {

        // When the extra is absent the default -1 is used and still formatted into the path.
        int reportId = getIntent().getIntExtra("id", -1);
        // %1$d inserts the id as a decimal, e.g. id 42 gives
        // /api/assessmentsv2/student/progress/report/detail/42/.
        String url = String.format("/api/assessmentsv2/student/progress/report/detail/%1$d/", reportId);

        // An empty parameter map is sent, since the report is chosen by the path alone.
        HttpClient.request(url, new ArrayMap(), context, new HttpClient.ResponseCallback<AssessmentReportDetailBean>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onFailure(int errorCode, String message, String body) {
                super.onFailure(errorCode, message, body);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public AssessmentReportDetailBean parseResponse(String content) {
                JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();
                AssessmentReportDetailBean bean = JsonUtils.fromJson(jsonObject, AssessmentReportDetailBean.class);
                return bean;
            }

            @Override
            public void onSuccess(AssessmentReportDetailBean bean) {
                if (null != bean) {
                    showDetail(bean);
                }
            }
        });
    }

    private void showDetail(AssessmentReportDetailBean bean) {
        // Nothing in this class changes page, so this clear runs on every response.
        if (page == 1) {
            results.clear();
        }

        List<AssessmentReportDetailBean.ResultBean> beanResults = bean.getResult();

        if (beanResults != null) {
            results.addAll(beanResults);
        }

        if (adapter == null) {
            // The adapter wraps the results list itself rather than a copy, so rows are read from
            // whatever results holds when they bind.
            adapter = new AssessmentDetailAdapter(results);
            rv_title.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            rv_title.setNestedScrollingEnabled(false);
            rv_title.setFocusable(false);
            rv_title.setAdapter(adapter);
        }
    }
}
