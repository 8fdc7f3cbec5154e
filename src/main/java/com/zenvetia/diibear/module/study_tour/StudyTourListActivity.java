/*
 * Shows the paged list of study-tour records for the current child and opens
 * StudyTourDetailActivity for a tapped entry. initData makes the first request. Pull-to-refresh
 * resets pageNo to 1 and load-more increments it; both then call loadList, whose success callback
 * passes the bean to showList. showList clears items only for page 1 and otherwise appends, so
 * items gathers every page loaded since the last refresh. The adapter always shows that same list.
 */
package com.zenvetia.diibear.module.study_tour;

import android.content.Intent;
import android.os.Bundle;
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
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.study_tour.StudyTourBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.study_tour.adapter.StudyTourListAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class StudyTourListActivity extends BaseActivity {

    @BindView(R.id.rv_data)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    private StudyTourListAdapter listAdapter;
    /**
     * Index of the last tapped row; it is read only inside the click handler.
     */
    private int selectedPosition;
    /**
     * pageNo is 1-based and is changed by the refresh listener before each request. pageSize is
     * sent unchanged as page_size.
     */
    private int pageNo = 1, pageSize = 10;
    /**
     * Backing list shared with the adapter. It holds the records of all pages fetched since the
     * last page-1 load.
     */
    private ArrayList<StudyTourBean.DataBean.ResultsBean> items = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_tour;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Fetches the page numbered pageNo. The student id is added only when GlobalState has a
     * current child.
     */
    private void loadList() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", "" + pageNo);
        params.put("page_size", "" + pageSize);
        ChildBean currentChild = GlobalState.currentChild;
        if (currentChild != null) {
            params.put("student", String.valueOf(currentChild.getId()));
        }
        HttpClient.requestWithParams("/api/learning_journey/parent/record_list/",
                params, context, new HttpClient.ResponseCallback<StudyTourBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        // Both the refresh and the load-more indicators are finished after every
                        // request, because the callback does not know which gesture started it.
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onError(int errorCode, String msg, String errorDetail) {
                        super.onError(errorCode, msg, errorDetail);
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public StudyTourBean parseResponse(String res) {
                        // Only a status of 1 gives a bean. Anything else returns null, and
                        // onSuccess then skips showList, leaving items as they were.
                        JsonObject jsonObject = (new JsonParser()).parse(res).getAsJsonObject();
                        if (jsonObject.has("status")) {
                            int status = jsonObject.get("status").getAsInt();
                            if (status == 1) {
                                StudyTourBean homeBean = JsonUtils.fromJson(res, StudyTourBean.class);
                                return homeBean;
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(StudyTourBean result) {
                        if (result != null && result.getData() != null) {
                            showList(result);
                        }
                    }
                });
    }

    private View createEmptyView() {
        // Inflates the empty-state layout with no parent and makes its name text visible.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_resource, null);
        TextView textView = view.findViewById(R.id.name);
        textView.setVisibility(View.VISIBLE);
        return view;
    }

    private void showList(StudyTourBean result) {
        // Example: page 1 with 10 rows leaves 10 items. A load-more moves pageNo to 2 and appends
        // that page's rows, giving 20. A refresh clears the list back to page 1's rows.
        if (pageNo == 1) {
            items.clear();
        }
        List<StudyTourBean.DataBean.ResultsBean> list = result.getData().getResults();
        if (list != null) {
            items.addAll(list);
        }
        // The adapter is created on the first result and reused afterwards. setNewData is given
        // the same items list each time, and notifyDataSetChanged redraws it.
        if (listAdapter == null) {
            listAdapter = new StudyTourListAdapter(items);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            mRecyclerView.setLayoutManager(linearLayoutManager);
            listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    selectedPosition = i;
                    // Looks up the record through the adapter at the tapped index and passes its
                    // id as the "id" extra that StudyTourDetailActivity reads.
                    StudyTourBean.DataBean.ResultsBean dataBean = (StudyTourBean.DataBean.ResultsBean)baseQuickAdapter.getItem(selectedPosition);
                    Intent intent = new Intent(StudyTourListActivity.this, StudyTourDetailActivity.class);
                    intent.putExtra("id", dataBean.getId());
                    startActivity(intent);
                }
            });
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusable(false);
            mRecyclerView.setAdapter(listAdapter);
        } else {
            listAdapter.setNewData(items);
            listAdapter.notifyDataSetChanged();
        }
        // The empty view is set only when page 1 comes back with no rows. An empty later page
        // leaves the existing rows on screen.
        if (pageNo == 1) {
            if (this.items != null && this.items.isEmpty()) {
                listAdapter.setEmptyView(createEmptyView());
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle(getResources().getString(R.string.home_menu_center_study_tour));
        // The first load happens in initData, before the refresh listener is attached.
        loadList();
        // loadList reads pageNo, so each handler changes it before calling: load-more moves to the
        // next page, and refresh starts again at page 1.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageNo = pageNo + 1;
                loadList();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageNo = 1;
                loadList();
            }
        });
    }
}
