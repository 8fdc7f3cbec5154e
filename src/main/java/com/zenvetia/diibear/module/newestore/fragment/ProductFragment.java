/*
 * Shows a paged list of purchase orders as header rows, each with a product-detail child, and
 * starts payment when an order's pay button is tapped. Pull-to-refresh sets page to 1 and
 * load-more raises it; loadOrders fetches that page and showOrderList fills the shared items list
 * that the adapter displays. requestOcbcPayment either opens the OCBC screen, polls through
 * messageHandler while the status stays pending, or opens a web payment and flags the list for
 * reload on the next resume.
 */
package com.zenvetia.diibear.module.newestore.fragment;

import android.content.Intent;
import android.os.Bundle;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.RefreshPayEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.KipPayment;
import com.zenvetia.diibear.model.OcbcPay;
import com.zenvetia.diibear.model.model.OrderDetailBean;
import com.zenvetia.diibear.model.model.OrderHeadBean;
import com.zenvetia.diibear.model.model.ShopOrderListBean;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.finance.MainWebActivity;
import com.zenvetia.diibear.module.finance.OCBCActivity;
import com.zenvetia.diibear.module.newestore.OrderDetailActivity;
import com.zenvetia.diibear.module.newestore.adapter.OrderListMultiAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class ProductFragment extends BaseFragment {

    /**
     * One-based page number; load-more raises it before the request and a failed request lowers it
     * again.
     */
    private int page = 1;
    private int pageSize = 10;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    private OrderListMultiAdapter adapter;
    /**
     * The adapter is built on this same list and setNewData hands it back, so clearing it on page
     * 1 empties what is shown.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    /**
     * payView and selectedOrder keep the last pay tap, so a delayed poll (message 1) can repeat
     * the request for the same order and button.
     */
    private TextView payView;
    private OrderDetailBean selectedOrder;
    private static ProductFragment instance;
    /**
     * Set when a web payment opens; onResume reads and clears it to reload once.
     */
    private boolean needRefresh = false;
    private View createEmptyView() {
        return LayoutInflater.from(context).inflate(R.layout.layout_empty_school, null);
    }

    /**
     * Also stores the new fragment in the static instance field, replacing any earlier one.
     */
    public static ProductFragment newInstance() {
        instance = new ProductFragment();
        return instance;
    }

    /**
     * Page 1 replaces the list and later pages append: for example, page 2 with 3 results adds 3
     * header rows after the 10 already there.
     */
    private void showOrderList(ShopOrderListBean listBean) {
        if(page ==1)
            items.clear();
        List<ShopOrderListBean.ResultsBean> list = listBean.getResults();
        if(list!=null){
            for (ShopOrderListBean.ResultsBean bean: list) {
                OrderHeadBean headBean = new OrderHeadBean();
                headBean.setOrderNo(bean.getOrder_no());
                headBean.setPrice(bean.getTotal_price());
                headBean.setId(bean.getId());
                headBean.setOrder_status(bean.getOrder_status());
                headBean.setCreated_time(bean.getCreated_time());
                // Requires the bean's product list to be an ArrayList or null, or this cast throws
                // ClassCastException.
                ArrayList<ShopOrderListBean.ResultsBean.OrderProductsBean> orderProductsBeans = (ArrayList<ShopOrderListBean.ResultsBean.OrderProductsBean>) bean.getOrder_products();
                // An order without products gets no child row, so only its header shows; otherwise
                // one detail row carries all of its products.
                if(orderProductsBeans!=null){
                    OrderDetailBean detailBean = new OrderDetailBean();
                    detailBean.setOrder_products(orderProductsBeans);
                    detailBean.setId(bean.getId());
                    detailBean.setOrder_status(bean.getOrder_status());
                    detailBean.setCreated_time(bean.getCreated_time());
                    headBean.addSubItem(detailBean);
                }
                items.add(headBean);

            }
        }
        // The first call wires the adapter, layout manager and listeners once; later calls only
        // refresh the data.
        if(adapter ==null){
            adapter = new OrderListMultiAdapter(items);
            rvList.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            });
            // Only header rows open the detail screen; detail rows fail the instanceof check and
            // do nothing.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter a, View v, int position) {
                    MultiItemEntity original = (MultiItemEntity) a.getItem(position);
                    if (original instanceof OrderHeadBean) {
                        OrderHeadBean headBean = (OrderHeadBean) original;
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), OrderDetailActivity.class);
                        if(headBean!=null)
                            intent.putExtra("id", headBean.getId());
                        startActivity(intent);
                    }
                }
            });
            // Any child click stores the tapped item as selectedOrder, so the clicked item must be
            // a detail row; only tv_pay starts payment.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                    MultiItemEntity original = (MultiItemEntity) a.getItem(position);
                    // View.findViewById checks the view's own id first, so for a tv_pay click this
                    // is the clicked view itself.
                    payView =view.findViewById(R.id.tv_pay);
                    selectedOrder = (OrderDetailBean)original;
                    switch (view.getId()) {
                        case R.id.tv_pay:
                            requestOcbcPayment(selectedOrder.getId(), payView);
                            break;
                    }

                }
            });
            rvList.setNestedScrollingEnabled(false);
            rvList.setFocusable(false);
            rvList.setAdapter(adapter);
            // Expands every header so detail rows show without an extra tap.
            adapter.expandAll();
        }else{
            adapter.setNewData(items);
            adapter.notifyDataSetChanged();
            adapter.expandAll();
        }

        // The empty view is set only when the first page comes back empty; an empty later page
        // leaves the current list as it is.
        if(page==1) {
            if (items != null) {
                if (items.isEmpty()) {
                    adapter.setEmptyView((createEmptyView()));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void loadOrders() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Requests one page with detail=1 and order_type=0; every value is sent as a string.
        params.put("detail", "1");
        params.put("order_type", "0");
        params.put("page", "" + page);
        params.put("page_size", "" + pageSize);
        HttpClient.requestWithParams("/api/estore/purchase-order/", params, this.context, new HttpClient.ResponseCallback<ShopOrderListBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Stops both indicators, whichever gesture started the load.
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String responseDetail) {
                super.onFailure(errorCode, errorMsg, responseDetail);
                // A failed load-more steps the page back, so the next one asks for it again.
                if (page > 1) {
                    page -= 1;
                }
            }

            @Override
            public ShopOrderListBean parse(String data) {
                ShopOrderListBean listBean = JsonUtils.fromJson(data, ShopOrderListBean.class);
                return listBean;
            }

            @Override
            public void onSuccess(ShopOrderListBean result) {
                // A null result leaves the list unchanged.
                if(result!=null){
                    showOrderList(result);
                }
            }
        });
    }

    /**
     * Retries made in the current polling run; 0 marks a fresh request, the only time the loading
     * dialog is opened.
     */
    private int pollCount = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment.
     */
    private Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // Counted before the retry, so onSuccess sees 1 to 4: the first request plus
                    // four retries, about 12 seconds of delays in total.
                    pollCount++;
                    requestOcbcPayment(selectedOrder.getId(), payView);
                }
                break;

                case 2:
                    // Resets the run so the next tap opens the loading dialog again.
                    pollCount = 0;
                    break;

                case 3:
                    Toast.makeText(context, getString(R.string.txt_install_payment_ocbc), Toast.LENGTH_SHORT).show();
                    break;

                case 4:
                    // Dismisses the loading dialog once polling gives up.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });
                    break;

                case 5:
                    showLoading();
                    break;
            }
        }
    };

    /**
     * Formats the order id into the path, for example id 42 gives
     * /api/estore/purchase-order/42/ocbc-paynow-credentials/; the button stays disabled and gray
     * until the request finishes.
     */
    private void requestOcbcPayment(long id, final TextView pay) {
        final String url = String.format("/api/estore/purchase-order/%1$d/ocbc-paynow-credentials/", id);
        // Retries skip this, so the dialog is not reopened on each poll.
        if (pollCount == 0) {
            messageHandler.sendEmptyMessage(5);
        }
        pay.setEnabled(false);
        pay.setBackground(getResources().getDrawable(R.drawable.activity_pay_gray_bg));
        LogUtil.debug("zkf url:" + url);
        HttpClient.request(url, this, new HttpClient.ResponseCallback<OcbcPay>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                hideLoading();
                // Runs after every attempt, so the button is usable again between poll retries.
                pay.setEnabled(true);
                pay.setBackground(getResources().getDrawable(R.drawable.activity_pay_bg));
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String responseDetail) {
                super.onFailure(errorCode, errorMsg, responseDetail);
            }

            @Override
            public OcbcPay parse(String data) {
                // The whole body must be a JSON object; it is parsed into a tree first and then
                // mapped to OcbcPay.
                return JsonUtils.fromJsonObject(new JsonParser().parse(data).getAsJsonObject(), OcbcPay.class);
            }

            @Override
            public void onSuccess(OcbcPay result) {
                LogUtil.debug("zkf count:" + pollCount);
                // Payment type 0 is checked by status and type 1 opens a web page; any other type
                // does nothing.
                if(result.getPayment_type()==0){
                    // Status 1: close the dialog and open OCBCActivity with the returned data.
                    if (result != null && result.getStatus() == 1) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.cancel();
                            }
                        });
                        Intent intent = new Intent(context, OCBCActivity.class);
                        intent.putExtra("ocbcPay", result.getData());
                        startActivity(intent);
                    }

                    // status为2时每3秒重新请求一次，超过4次后结束轮询
                    else if (result != null && result.getStatus() == 2) {
                        if (pollCount < 4) {
                            messageHandler.sendEmptyMessageDelayed(1, 3000);
                        } else {
                            messageHandler.sendEmptyMessage(4);
                            messageHandler.sendEmptyMessage(2);
                        }
                    }
                }else if(result.getPayment_type()==1){
                    // Returning from the web page then reloads the list through onResume.
                    needRefresh = true;
                    //展示web
                    String url = result.getMerchant_url();
                    KipPayment.InfoBean payInfoBean = new KipPayment.InfoBean();
                    OcbcPay.DataBean data = result.getData();
                    payInfoBean.setOrd_date(data.getOrd_date());
                    payInfoBean.setOrd_mercref(data.getOrd_mercref());
                    payInfoBean.setOrd_returnURL(data.getOrd_returnURL());
                    payInfoBean.setMerchant_hashvalue(data.getMerchant_hashvalue());
                    payInfoBean.setOrd_totalamt(data.getOrd_totalamt());
                    payInfoBean.setOrd_shipname(data.getOrd_shipname());
                    payInfoBean.setOrd_mercID(data.getOrd_mercID());

                    Bundle bundle = new Bundle();
                    bundle.putString("html",url);
                    bundle.putParcelable("infoBean", payInfoBean);

                    Intent intent = new Intent(context, MainWebActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_product_list;
    }

    @Override
    protected void initData() {
        super.initData();
        loadOrders();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter(){
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                loadOrders();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                page = page +1;
                loadOrders();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(needRefresh) {
            // startRefresh triggers the onRefresh listener, which resets page to 1 and reloads;
            // the flag is cleared so this happens once.
            refreshLayout.startRefresh();
            needRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        // A poll still pending would call getResources on the detached fragment.
        messageHandler.removeCallbacksAndMessages(null);
        // Cancels requests made with this fragment as their tag, which requestOcbcPayment passes
        // to HttpClient.request.
        HttpClient.cancel(this);
        super.onDestroy();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPage(RefreshPayEvent event){
        refreshLayout.startRefresh();
    }
}
