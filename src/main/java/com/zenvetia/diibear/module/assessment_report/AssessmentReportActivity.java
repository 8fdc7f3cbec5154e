/*
 * Shows the current child's assessment progress reports as a paged, pull-to-refresh list, and
 * opens a detail screen for a tapped report. initData sets the title, requests page one and
 * installs refresh listeners. Those listeners reset or advance the shared page counter before
 * calling loadReports again. Each request sends the page and the child's id; on success
 * showReports replaces or extends one results list depending on whether page is 1, and feeds it to
 * a single adapter made on first use. A failed load-more steps the counter back, so the next
 * load-more asks for the same page again.
 */
package com.zenvetia.diibear.module.assessment_report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.AssessmentReportListBean;
import com.zenvetia.diibear.module.assessment_report.adapter.AssessmentReportAdapter;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class AssessmentReportActivity extends BaseActivity {


    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    private AssessmentReportAdapter adapter;
    private ArrayList<String> listDatas = new ArrayList<>();
    private int clickedPosition;

    /**
     * page is 1-based; the refresh and load-more paths set it before loadReports reads it, and
     * onFailure and showReports read it again when the response returns.
     */
    private int page = 1;

    /**
     * results is the one list handed to the adapter; it is cleared only when page is 1 and
     * otherwise appended to, so it grows across load-more pages.
     */
    private ArrayList<AssessmentReportListBean.ResultsBean> results = new ArrayList<>();
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the @BindView fields from views found in this activity's window.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assessment_report;
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle(getResources().getString(R.string.home_menu_assessment_report));

        setupViews();

        loadReports();

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page counter is advanced before the request; a failed load-more steps it
                // back in onFailure.
                page += 1;

                loadReports();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Going back to page 1 makes showReports drop the accumulated rows before adding
                // the fresh ones.
                page = 1;

                loadReports();
            }
        });
    }

    private void setupViews() {

    }

    /*
    加载报告列表
     */
    private void loadReports() {
        ArrayMap params = new ArrayMap();
        // The page goes out as a decimal string, e.g. page 3 becomes "3".
        params.put("page", page + "");
        // currentChild is dereferenced on every request, so it has to be non-null whenever this
        // screen loads or refreshes.
        params.put("student_id", String.valueOf(GlobalState.currentChild.getId()));

        HttpClient.request("/api/assessmentsv2/student/progress/report/", params, context, new HttpClient.ResponseCallback<AssessmentReportListBean>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();

                // Both finish calls on the refresh layout run on every finish, success or
                // failure, so neither the refresh nor the load-more indicator stays open.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onFailure(int errorCode, String message, String body) {
                super.onFailure(errorCode, message, body);
                hideLoading();
                // Stepping back only above page 1 keeps the counter from reaching 0; e.g. a failed
                // load of page 3 resets it to 2, so the next load-more asks for page 3 again.
                if (page > 1) {
                    page -= 1;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public AssessmentReportListBean parseResponse(String content) {
                // The raw body is parsed into a JsonObject first; a body that is not a JSON object
                // makes getAsJsonObject throw.
                JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();
                AssessmentReportListBean bean = JsonUtils.fromJson(jsonObject, AssessmentReportListBean.class);
                return bean;
            }

            @Override
            public void onSuccess(AssessmentReportListBean bean) {
                // A null bean leaves the shown rows and the page counter as they were.
                if (null != bean) {
                    showReports(bean);
                }
            }
        });
    }

    /*
    没有数据的空页面
     */
    private View createEmptyView() {
        // Inflated with a null parent, so the root layout params of layout_empty_resource are not
        // applied; the name label is forced visible.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_resource, null);
        TextView textView = view.findViewById(R.id.name);
        textView.setVisibility(View.VISIBLE);
        return view;
    }


    /*
    展示报告列表，没有调用接口
     */
    private void showReports(AssessmentReportListBean bean) {

        // Page 1 means a first load or a refresh, so earlier rows are dropped; a later page
        // appends, e.g. 10 rows from page 1 then 10 from page 2 give 20 rows.
        if (page == 1) {
            results.clear();
        }

        List<AssessmentReportListBean.ResultsBean> beanResults = bean.getResults();

        if (beanResults != null) {
            results.addAll(beanResults);
        }

        // The adapter, layout manager and click listener are set up once, on the first successful
        // response; later responses only push the updated list in.
        if (adapter == null) {
            adapter = new AssessmentReportAdapter(results);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    clickedPosition = position;
                    // The item comes from the adapter's data, which is the results list. Its id
                    // travels as the "id" extra that AssessmentReportDetailActivity reads.
                    AssessmentReportListBean.ResultsBean resultsBean = (AssessmentReportListBean.ResultsBean) adapter.getItem(position);
                    Intent intent = new Intent(AssessmentReportActivity.this, AssessmentReportDetailActivity.class);
                    intent.putExtra("id", resultsBean.getId());
                    startActivity(intent);
                }
            });
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusable(false);
            mRecyclerView.setAdapter(adapter);
        } else {
            // results is the same list object the adapter was built with; notifyDataSetChanged
            // then redraws every row.
            adapter.setNewData(results);
            adapter.notifyDataSetChanged();
        }
        // The empty view is attached only when the first page returns no rows; an empty later page
        // leaves the rows already shown.
        if (page == 1 && results != null && results.isEmpty()) {

            adapter.setEmptyView(createEmptyView());
            adapter.notifyDataSetChanged();
        }
    }
}
