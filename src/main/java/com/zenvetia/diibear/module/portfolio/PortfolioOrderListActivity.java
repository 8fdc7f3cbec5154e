/*
 * Lists the current child's portfolio orders page by page, and can poll a payment endpoint before
 * opening the OCBC payment screen. initData loads page 1 and ties pull-to-refresh and load-more to
 * the page counter. initPageData's callback feeds showOrders, which replaces orderList on page 1
 * and appends to it on later pages. requestPayCredentials and the handler form a retry loop: each
 * status 2 answer posts a delayed message that calls the request again, until payCheckCount
 * reaches 4. A RefreshPayEvent on the event bus reloads the list from page 1.
 */
package com.zenvetia.diibear.module.portfolio;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.OcbcPay;
import com.zenvetia.diibear.model.PortfolioOrderListBean;
import com.zenvetia.diibear.model.model.OrderDetailBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.finance.OCBCActivity;
import com.zenvetia.diibear.module.newestore.adapter.PortfolioOrderAdapter;
import com.zenvetia.diibear.event.RefreshPayEvent;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PortfolioOrderListActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    /**
     * 1-based page number sent to the server; load-more raises it before the request, and a failed
     * request rolls it back.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * The list the adapter was built on; it is cleared on page 1 and extended on later pages, so
     * it holds every page loaded so far.
     */
    private List<PortfolioOrderListBean.OrderListBean> orderList = new ArrayList<>();
    private PortfolioOrderAdapter adapter;
    private OrderDetailBean order;
    private TextView payButton;
    /**
     * Retries made for the current credential request; compared with 4 to stop polling, and set
     * back to 0 by message 2.
     */
    private int payCheckCount = 0;

    // 1: retry the credential request, 2: reset the retry count, 3: OCBC app missing, 4: hide loading, 5: show loading
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    payCheckCount++;
                    // Reuses the order and payButton fields, so these must hold the order and
                    // button of the first request before message 1 arrives.
                    requestPayCredentials(order.getId(), payButton);
                    break;
                case 2:
                    payCheckCount = 0;
                    break;
                case 3:
                    Toast.makeText(context, getString(R.string.txt_install_payment_ocbc), Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    showLoading();
                    break;
                case 4:
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_portfolio_order_list;
    }

    private View createEmptyView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_school, null);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        initPageData();
        // Load-more and refresh only change the page number and then reuse initPageData, so both
        // go through the same callback.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page++;
                initPageData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                initPageData();
            }
        });
    }

    private void initPageData() {
        ArrayMap arrayMap = new ArrayMap();
        // With no current child, the request is sent without student_id.
        if (GlobalState.currentChild != null) {
            arrayMap.put("student_id", "" + GlobalState.currentChild.getId());
        }
        arrayMap.put("page", "" + page);
        arrayMap.put("page_size", "" + pageSize);
        HttpClient.getWithParams("/api/portfoliov3/student_order/", arrayMap, context, new HttpClient.ResponseCallback<PortfolioOrderListBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Stops both indicators, because the callback does not know whether a refresh or a
                // load-more started the request.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int statusCode, String message, String bodyString) {
                super.onError(statusCode, message, bodyString);
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again; page 1 is never lowered to 0.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public PortfolioOrderListBean parseResponse(String bodyString) {
                return JsonUtils.fromJson(bodyString, PortfolioOrderListBean.class);
            }

            @Override
            public void onSuccess(PortfolioOrderListBean result) {
                if (result != null) {
                    showOrders(result);
                }
            }
        });
    }

    private void showOrders(PortfolioOrderListBean result) {
        // Page 1 means a fresh load, so earlier rows are dropped; from page 2 on, new rows are
        // appended, so two pages of 10 show 20 rows.
        if (page == 1) {
            orderList.clear();
        }
        List<PortfolioOrderListBean.OrderListBean> list = result.getOrder_list();
        if (list != null)
            orderList.addAll(list);
        // The adapter and layout manager are set up on the first result only; later results just
        // hand the same list to the existing adapter and notify it.
        if (adapter == null) {
            adapter = new PortfolioOrderAdapter(R.layout.activity_portfolio_order_list_detail_item, orderList, context);
            rvList.setLayoutManager(new LinearLayoutManager(PortfolioOrderListActivity.this) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(adapter);
        } else {
            adapter.setNewData(orderList);
            adapter.notifyDataSetChanged();
        }
        // The empty view is set only when the first page comes back with no rows.
        if(page == 1){
            if (orderList != null && orderList.isEmpty()) {
                adapter.setEmptyView(createEmptyView());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void requestPayCredentials(long orderID, final TextView button) {
        // For example, order 123 gives /api/estore/purchase-order/123/ocbc-paynow-credentials/.
        final String url = String.format("/api/estore/purchase-order/%1$d/ocbc-paynow-credentials/", orderID);
        // Only the first attempt (count 0) posts the show-loading message; retries do not post it.
        if (payCheckCount == 0) {
            handler.sendEmptyMessage(5);
        }
        // The button stays disabled while a request is in flight and is re-enabled in onFinish, so
        // a second tap cannot start a parallel request.
        button.setEnabled(false);
        button.setBackground(getResources().getDrawable(R.drawable.activity_pay_gray_bg));
        LogUtil.debug("dev url:" + url);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<OcbcPay>() {
            @Override
            public void onFinish() {
                hideLoading();
                button.setEnabled(true);
                button.setBackground(getResources().getDrawable(R.drawable.activity_pay_bg));
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int statusCode, String message, String bodyString) {
                super.onError(statusCode, message, bodyString);
            }

            @Override
            public OcbcPay parseResponse(String bodyString) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(bodyString).getAsJsonObject();
                OcbcPay ocbcPay = JsonUtils.fromJsonObject(jsonObject, OcbcPay.class);
                return ocbcPay;
            }

            @Override
            public void onSuccess(final OcbcPay result) {
                LogUtil.debug("dev count:" + payCheckCount);
                // Status 1 carries the payment data: loading is cancelled and OCBCActivity starts
                // with that data under the extra ocbcPay.
                if (result != null && result.getStatus() == 1) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });
                    Intent intent = new Intent(context, OCBCActivity.class);
                    intent.putExtra("ocbcPay", result.getData());
                    startActivity(intent);
                } else if (result != null && result.getStatus() == 2) {
                    // Status 2 schedules another try 3000 ms later. The first call runs at count 0
                    // and the retries run at counts 1 to 4, so at most five requests are made.
                    // After that, message 4 closes the loading dialog and message 2 resets the
                    // count.
                    if (payCheckCount < 4) {
                        handler.sendEmptyMessageDelayed(1, 3000);
                    } else {
                        handler.sendEmptyMessage(4);
                        handler.sendEmptyMessage(2);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPage(RefreshPayEvent event) {
        refreshLayout.startRefresh();
    }
}
