/*
 * Shows a paged list of course purchase orders with pull-to-refresh and load-more. initData sets
 * the title, wires the adapter and refresh listeners in initView, then fetches page 1. Every fetch
 * goes through loadOrders, whose callback either replaces or appends to the shared orders list
 * that the adapter renders. The page counter is shared by three places: the refresh listener
 * resets it to 1, the load-more listener increments it before fetching, and the failure callback
 * rolls it back. A RefreshPayEvent on the main thread restarts the refresh cycle.
 */
package com.zenvetia.diibear.module.course;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.RefreshPayEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.model.CourseOrder;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newestore.CourseOrderDetailActivity;
import com.zenvetia.diibear.module.newestore.adapter.CourseOrderAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseOrderListActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * The same list instance is passed to the adapter in initView, so every update is made in
     * place and followed by notifyDataSetChanged.
     */
    private List<CourseOrder.ResultsBean> orders = new ArrayList<>();
    private CourseOrderAdapter adapter;


    /**
     * page is 1-based and moves with the refresh controls. Example: after a refresh page is 1, and
     * two load-mores make it 3. A third load-more sets it to 4; if that request fails, onFailure
     * brings it back to 3, so the next load-more asks for page 4 again.
     */
    private int page = 1, pageSize = 10;

    /**
     * Fetches one page of orders. isRefresh decides whether the result replaces the list (first
     * load or pull-to-refresh) or is appended (load-more), and which indicator onFinish stops.
     */
    private void loadOrders(boolean isRefresh) {
        // Fixed filters plus the current page and size, all sent as strings.
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("detail", "1");
        arrayMap.put("order_type", "1");
        arrayMap.put("order_status", "1");
        arrayMap.put("page", page + "");
        arrayMap.put("page_size", pageSize + "");
        HttpClient.request("/api/estore/purchase-order/", arrayMap, context, new HttpClient.ResponseCallback<CourseOrder>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public CourseOrder parseResponse(String res) {
                Log.e("xyz", res);
                return JsonUtils.fromJson(res, CourseOrder.class);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                if (isRefresh) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }

            }

            @Override
            public void onFailure(int status, String statusText, String errorBody) {
                super.onFailure(status, statusText, errorBody);
                hideLoading();
                // Undoes the increment made by onLoadMore; refreshes leave page at 1.
                if (!isRefresh && page > 1) {
                    page--;
                }

            }

            @Override
            public void onSuccess(CourseOrder data) {
                hideLoading();

                if (isRefresh) {
                    // An empty first page clears any earlier rows, shows the empty-school
                    // placeholder and disables load-more, since there is nothing to page through.
                    if (data == null || data.getResults() == null || data.getResults().size() <= 0) {
                        orders.clear();
                        adapter.setEmptyView(createEmptyView());
                        adapter.notifyDataSetChanged();
                        refreshLayout.setEnableLoadmore(false);

                        return;
                    } else {
                        orders.clear();
                        orders.addAll(data.getResults());
                        // Caches the first entry of order_products on each order through
                        // setOrderProductsBean.
                        for (CourseOrder.ResultsBean order : orders) {
                            List<CourseOrder.ResultsBean.OrderProductsBean> orderProductsBeans = order.getOrder_products();
                            order.setOrderProductsBean(orderProductsBeans.get(0));
                        }
                        adapter.notifyDataSetChanged();
                        // A blank next link means the server has no further page, so load-more
                        // stays off until onRefresh re-enables it.
                        if (StringUtils2.isEmpty(data.getNext())) {
                            refreshLayout.setEnableLoadmore(false);
                        }

                    }

                } else {
                    if (data != null) {
                        // A missing or empty page during load-more marks the end of the data; the
                        // rows already shown stay unchanged.
                        if (data.getResults() == null || data.getResults().size() <= 0) {
                            refreshLayout.setEnableLoadmore(false);
                            return;
                        }
                        orders.addAll(data.getResults());
                        // Walks the whole list, not only the new page, so earlier orders get their
                        // first product set again.
                        for (CourseOrder.ResultsBean order : orders) {
                            List<CourseOrder.ResultsBean.OrderProductsBean> orderProductsBeans = order.getOrder_products();
                            order.setOrderProductsBean(orderProductsBeans.get(0));
                        }
                        adapter.notifyDataSetChanged();
                        if (StringUtils2.isEmpty(data.getNext())) {
                            refreshLayout.setEnableLoadmore(false);
                        }

                    } else {
                        refreshLayout.setEnableLoadmore(false);
                        return;
                    }
                }

            }
        });
    }

    private View createEmptyView() {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_empty_school, null);
        return v;
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        adapter = new CourseOrderAdapter(R.layout.item_parent_course, orders, context);
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(linearLayoutManager);
        // Tapping a row opens CourseOrderDetailActivity with the tapped ResultsBean in the "bean"
        // extra.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseOrder.ResultsBean item = (CourseOrder.ResultsBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(context, CourseOrderDetailActivity.class);
                intent.putExtra("bean", item);
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                loadOrders(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                // Re-enabled here because an earlier empty or final page may have switched
                // load-more off.
                refreshLayout.setEnableLoadmore(true);
                loadOrders(true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_order_list;
    }

    @Override
    protected void initData() {
        super.initData();
        titleBar.setTitle(R.string.string_estore_school);
        initView();
        // The first load is treated as a refresh, so it replaces the list and stops the refresh
        // indicator.
        loadOrders(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPay(RefreshPayEvent event) {
        refreshLayout.startRefresh();
    }
}
