/*
 * Lists resources fetched page by page from the server, with pull-to-refresh and load-more, and
 * opens the detail screen for a tapped item. loadResources sends the current page and page size,
 * and parse keeps the data only when status is 1. showResources replaces the list for page 1 and
 * appends for later pages, creating the adapter on the first successful load. selectedPosition
 * remembers the tapped row so that onResourceChanged, which receives the AuthConfig event on the
 * main thread, can mark that row read.
 */
package com.zenvetia.diibear.module.home;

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
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.ResourceBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.adapter.ResourceAdapter;
import com.zenvetia.diibear.module.home.auth.AuthConfig;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResourcesPdfActivity extends BaseActivity {

    @BindView(R.id.rv_pdf_resources)
    RecyclerView mRecyclerView;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.refresh_layout_resourcce_media)
    TwinklingRefreshLayout refreshLayout;


    private List<List<String>> images = new ArrayList<>();

    /**
     * Pages are counted from 1; onLoadMore raises this number, onRefresh resets it, and a failed
     * request lowers it.
     */
    private int page = 1;
    private int pageSize = 10;

    private void loadResources() {
        ArrayMap params = new ArrayMap<String, String>();
        // Values go out as strings, so page 3 is sent as "3" with page_size "10".
        params.put("page", "" + page);
        params.put("page_size", "" + pageSize);
        HttpClient.getWithParams("/api/resources/app/resource/", params, context, new HttpClient.ResponseCallback<ResourceBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onFailure(int statusCode, String statusMsg, String fullMsg) {
                super.onFailure(statusCode, statusMsg, fullMsg);
                hideLoading();
                // This undoes the increment from onLoadMore; for example, if page 3 fails it
                // returns to 2, so the next load-more asks for 3 again, and page never drops below
                // 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public ResourceBean parse(String s) {
                JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                ResourceBean resourceBean = null;
                // A missing status or a status other than 1 yields null, which onSuccess ignores,
                // so the list stays as it was.
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    resourceBean = JsonUtils.fromJson(jsonObject.get("data"), ResourceBean.class);
                }
                return resourceBean;
            }

            @Override
            public void onSuccess(ResourceBean resourceBean) {
                if (resourceBean != null) {
                    showResources(resourceBean);
                }
            }
        });
    }

    private View createEmptyView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_resource, null);
        TextView tvName = view.findViewById(R.id.name);
        tvName.setVisibility(View.VISIBLE);
        return view;
    }

    private ResourceAdapter adapter;



    private void showResources(ResourceBean resourceBean) {
        // Page 1 replaces the list while later pages append; for example, after pages 1 and 2 of
        // 10 items each, the list holds 20 items.
        if (this.page == 1) {
            resources.clear();
        }
        List<ResourceBean.ResultsBean> resultsBeans = resourceBean.getResults();


        if (resultsBeans != null) {
            resources.addAll(resultsBeans);
        }
        // The adapter, its layout manager and its click listener are set up once, on the first
        // successful load.
        if (adapter == null) {
            adapter = new ResourceAdapter(resources);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position is recorded even for an item without images, which does not
                    // open the detail screen.
                    selectedPosition = position;
                    ResourceBean.ResultsBean resultsBean = (ResourceBean.ResultsBean) adapter.getItem(position);
                    if (resultsBean.getImages() != null) {
                        selectedPosition = position;
                        Intent intent = new Intent(ResourcesPdfActivity.this, ResourcePdfDetailActivity.class);
                        intent.putStringArrayListExtra("images", (ArrayList<String>) resultsBean.getImages());
                        intent.putExtra("title", resultsBean.getTitle());
                        intent.putExtra("read_ornot", resultsBean.isRead_ornot());
                        intent.putExtra("id", resultsBean.getId());
                        intent.putExtra("file_url", resultsBean.getFile_url());
                        intent.putExtra("can_download", resultsBean.isCan_download());
                        startActivity(intent);
                    }
                }
            });
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setFocusable(false);
            mRecyclerView.setAdapter(adapter);
        } else {
            // The same list instance is passed back in, so the adapter shows the cleared or
            // extended contents.
            adapter.setNewData(resources);
            adapter.notifyDataSetChanged();
        }
        // The empty view appears only when the first page comes back with no items.
        if (page == 1 && resources!=null && resources.isEmpty()) {
            View emptyView = createEmptyView();
            adapter.setEmptyView(emptyView);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * -1 means no opened row is waiting for a read confirmation.
     */
    private int selectedPosition = -1;

    private ArrayList<ResourceBean.ResultsBean> resources = new ArrayList<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resource_pdf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle(getResources().getString(R.string.home_menu_center_text));
        setupViews();
        // The first request uses page 1.
        loadResources();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
          @Override
          public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            super.onLoadMore(refreshLayout);
            // page is raised before the request and lowered again if it fails.
            page++;
            loadResources();
          }

          @Override
          public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            page = 1;
            loadResources();
          }
        });
    }

    private void setupViews() {
    }

    // marks the opened resource as read after the detail page confirmed it
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResourceChanged(AuthConfig authConfig) {
        // Resetting to -1 means a later event without a new tap changes nothing.
        if (selectedPosition != -1) {
            resources.get(selectedPosition).setRead_ornot(true);
            selectedPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }
}
