/*
 * Shows a paged list of course purchase orders in a pull-to-refresh list, and opens a detail
 * screen for a tapped order. initData builds the adapter over the shared orders list and then
 * fires the first request as a refresh. Pull-to-refresh resets pageNum to 1 and re-enables
 * load-more, while load-more raises pageNum before it requests. Each response either replaces the
 * list (refresh) or appends to it, copies each order's first product into its bean, and turns
 * load-more off when results are empty or the response has no next-page value. A RefreshPayEvent
 * delivered on the main thread restarts the refresh through the refresh layout.
 */
package com.zenvetia.diibear.module.newestore.fragment;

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
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.newestore.CourseOrderDetailActivity;
import com.zenvetia.diibear.module.newestore.adapter.CourseOrderAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    private CourseOrderAdapter adapter;
    /**
     * The adapter is built over this same list object, so the code changes it in place and then
     * calls notifyDataSetChanged; assigning a new list here would detach it from the adapter.
     */
    private List<CourseOrder.ResultsBean> orders = new ArrayList<>();
    /**
     * Holds the most recent fragment built by newInstance; each call overwrites it.
     */
    private static CourseFragment instance;
    /**
     * pageNum is the 1-based page sent as "page", and pageSize is sent as "page_size". Example:
     * after two successful load-mores pageNum is 3, so the request carries page "3" and page_size
     * "10".
     */
    private int pageNum = 1, pageSize = 10;

    public static CourseFragment newInstance() {
        return instance = new CourseFragment();
    }

    /**
     * refresh true means replace the list and end the refresh animation, and false means append a
     * page and end the load-more animation. The detail, order_type and order_status filters are
     * fixed; only the page values change between calls.
     */
    private void loadOrders(final boolean refresh) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("detail", "1");
        params.put("order_type", "1");
        params.put("order_status", "1");
        params.put("page", pageNum + "");
        params.put("page_size", pageSize + "");
        HttpClient.requestWithParams("/api/estore/purchase-order/", params, getActivity(), new HttpClient.ResponseCallback<CourseOrder>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                // Ends whichever gesture started this request, chosen by the same refresh flag
                // that the request was made with.
                if (refresh) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onFailure(int statusCode, String message, String errors) {
                super.onFailure(statusCode, message, errors);
                hideLoading();
                // A failed load-more undoes the increment made in onLoadMore, so the next
                // load-more asks for the same page again; a refresh needs no rollback because it
                // always uses page 1.
                if (!refresh) {
                    pageNum--;
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public CourseOrder parseResponse(String result) {
                // Logs the raw response body under the tag "mcl" before Gson parsing.
                Log.e("mcl", result);
                return JsonUtils.fromJson(result, CourseOrder.class);
            }

            @Override
            public void onSuccess(CourseOrder courseOrder) {
                hideLoading();
                if (refresh) {
                    // Only a non-null response with at least one result replaces the list; any
                    // other refresh response falls to the empty-view branch below.
                    if (courseOrder != null && courseOrder.getResults() != null
                            && courseOrder.getResults().size() > 0) {
                        orders.clear();
                        orders.addAll(courseOrder.getResults());
                        // Each order must carry at least one entry in order_products, since get(0)
                        // reads the first one and copies it onto the bean for the adapter to show.
                        for (CourseOrder.ResultsBean bean : orders) {
                            bean.setOrderProductsBean(bean.getOrder_products().get(0));
                        }
                        adapter.notifyDataSetChanged();
                        // An empty or null next value marks the last page, so load-more is turned
                        // off until the next pull-to-refresh turns it back on.
                        if (StringUtils2.isEmpty(courseOrder.getNext())) {
                            refreshLayout.setEnableLoadmore(false);
                        }
                    } else {
                        // A refresh with no results still clears the old rows, so the empty layout
                        // shows instead of stale orders.
                        orders.clear();
                        adapter.setEmptyView(createEmptyView());
                        adapter.notifyDataSetChanged();
                        refreshLayout.setEnableLoadmore(false);
                    }
                } else {
                    if (courseOrder != null) {
                        if (courseOrder.getResults() != null && courseOrder.getResults().size() > 0) {
                            orders.addAll(courseOrder.getResults());
                            // This runs over the whole list, not just the new page, so earlier
                            // orders get their first product set again; the result for them does
                            // not change.
                            for (CourseOrder.ResultsBean bean : orders) {
                                bean.setOrderProductsBean(bean.getOrder_products().get(0));
                            }
                            adapter.notifyDataSetChanged();
                            if (StringUtils2.isEmpty(courseOrder.getNext())) {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            // An empty page or a null response while loading more means there is
                            // nothing further, so load-more is switched off.
                            refreshLayout.setEnableLoadmore(false);
                        }
                    } else {
                        refreshLayout.setEnableLoadmore(false);
                    }
                }
            }
        });
    }

    private View createEmptyView() {
        // Inflated with no parent because the adapter places the view itself as its empty view.
        return LayoutInflater.from(activity).inflate(R.layout.layout_empty_school, null);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        adapter = new CourseOrderAdapter(R.layout.item_parent_course, orders, getActivity());
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped order is passed whole in the "bean" extra for the detail screen to
                // read.
                CourseOrder.ResultsBean bean = (CourseOrder.ResultsBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), CourseOrderDetailActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page number is increased before the request and is rolled back if the
                // request fails.
                pageNum++;
                loadOrders(false);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Back to page 1, with load-more re-enabled in case the last page had switched it
                // off.
                pageNum = 1;
                refreshLayout.setEnableLoadmore(true);
                loadOrders(true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estore_course;
    }

    @Override
    protected void initData() {
        super.initData();
        initRecyclerView();
        // The first load counts as a refresh, so it replaces the list and calls finishRefreshing
        // when done.
        loadOrders(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPay(RefreshPayEvent event) {
        // Starts the layout's refresh, which runs onRefresh above, so a payment event reloads from
        // page 1.
        refreshLayout.startRefresh();
    }
}
