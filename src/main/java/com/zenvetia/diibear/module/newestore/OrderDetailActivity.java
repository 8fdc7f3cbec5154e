/*
 * Shows one e-store purchase order and starts its payment. initData fetches the order by the
 * intent's id and fills the header and an expandable product list. The pay button calls
 * requestOcbcPayment, whose response either opens OCBCActivity, polls again through pollHandler,
 * or opens MainWebActivity for a web payment. pollCount and jumpedToWeb are state shared between
 * the callbacks, the handler and onResume, which closes the screen after the user returns from the
 * web page.
 */
package com.zenvetia.diibear.module.newestore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.RefreshPayEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.KipPayment;
import com.zenvetia.diibear.model.OcbcPay;
import com.zenvetia.diibear.model.model.OrderDetailBean;
import com.zenvetia.diibear.model.model.OrderHeadBean;
import com.zenvetia.diibear.model.model.ShopOrderDetailBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.finance.MainWebActivity;
import com.zenvetia.diibear.module.finance.OCBCActivity;
import com.zenvetia.diibear.module.newestore.adapter.MyOrderMultiAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.b_back)
    ImageButton bBack;
    @BindView(R.id.order_list)
    RecyclerView orderList;
    @BindView(R.id.tv_contact_person)
    TextView tvContactPerson;
    @BindView(R.id.tv_contact_no)
    TextView tvContactNo;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.order_line)
    ImageView orderLine;


    private MyOrderMultiAdapter orderAdapter;
    /**
     * Set only when the web payment page is opened; onResume reads it to know the user has come
     * back from that page.
     */
    private boolean jumpedToWeb = false;
    /**
     * Number of retries already made in the current polling run; 0 means the next request is the
     * first, which is the only one that shows the loading dialog.
     */
    private int pollCount = 0;
    /**
     * Message 1 counts and repeats the request, 2 ends a polling run by resetting the counter, 3
     * shows a toast, 4 dismisses the loading dialog and 5 shows loading.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://no response timeout, try again
                    pollCount++;
                    requestOcbcPayment();
                    break;
                case 2://overtime
                    pollCount = 0;
                    break;
                case 3:
                    Toast.makeText(context, getString(R.string.txt_install_payment_ocbc), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });
                    break;
                case 5://start
                    showLoading();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and the click handler; those fields are null until this runs.
        ButterKnife.bind(this);
    }

    /**
     * Status 0 (pending) hides the time and shows the pay button and its divider. Statuses 1
     * (paid) and 2 (canceled) show the created time and hide the pay button. Any other status
     * leaves those views as the layout had them.
     */
    private void showOrderHeader(ShopOrderDetailBean headerBean) {
        tService.setText(R.string.my_order);
        tvContactPerson.setText(headerBean.getContact_person());
        tvContactNo.setText(headerBean.getContact_no());
        tvOrderNo.setText(getResources().getString(R.string.order_no)+": "+headerBean.getOrder_no());
        // Example: symbol "$" and total 12.50 give "$ 12.50".
        tvOrderPrice.setText(PrefsUtil.getString("currency_symbol") + " " + headerBean.getTotal_price());
        if (headerBean.getOrder_status() == 0){
            tvOrderStatus.setText(getResources().getString(R.string.pending_payment));
            tvOrderStatus.setTextColor(Color.parseColor("#FF4F4F"));
            tvOrderTime.setVisibility(View.GONE);
            tvPay.setVisibility(View.VISIBLE);
            orderLine.setVisibility(View.VISIBLE);
        }else if (headerBean.getOrder_status() == 1){
            tvOrderStatus.setText(getResources().getString(R.string.paid));
            tvOrderStatus.setTextColor(Color.parseColor("#666666"));
            tvOrderTime.setVisibility(View.VISIBLE);
            tvOrderTime.setText(headerBean.getCreated_time());
            tvPay.setVisibility(View.GONE);
        }else if (headerBean.getOrder_status() == 2){
            tvOrderStatus.setText(getResources().getString(R.string.canceled));
            tvOrderStatus.setTextColor(Color.parseColor("#666666"));
            tvOrderTime.setVisibility(View.VISIBLE);
            tvOrderTime.setText(headerBean.getCreated_time());
            tvPay.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the order's grouped products into adapter items. Each non-null, non-empty inner list
     * becomes one header, named after its first product's student, with a single child that holds
     * the whole list and the order status. For example [[a, b], [], [c]] yields two headers, and
     * null or empty groups are skipped.
     */
    private void setupProductList(ShopOrderDetailBean resultBean) {
        List<com.chad.library.adapter.base.entity.MultiItemEntity> list = new ArrayList<>();
        List<List<ShopOrderDetailBean.OrderProductsBean>> beanList = resultBean.getOrder_products();
        if (beanList != null) {
            for (List<ShopOrderDetailBean.OrderProductsBean> productsBeans : beanList) {
                if (productsBeans != null) {
                    if (!productsBeans.isEmpty()){
                        OrderHeadBean headBean = new OrderHeadBean();
                        headBean.setStudentName(productsBeans.get(0).getStudent_name());
                        OrderDetailBean detailBean = new OrderDetailBean();
                        detailBean.setDetailProducts(productsBeans);
                        detailBean.setOrder_status(resultBean.getOrder_status());
                        headBean.addSubItem(detailBean);
                        list.add(headBean);
                    }
                }
            }
        }

        orderAdapter = new MyOrderMultiAdapter(list);
        orderList.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        orderList.setNestedScrollingEnabled(false);
        orderList.setFocusable(false);
        orderList.setAdapter(orderAdapter);
        // Expands every header after the adapter is attached, so the product rows show without a
        // tap.
        orderAdapter.expandAll();
    }

    @Override
    protected void initData() {
        super.initData();
        initPageData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(RefreshPayEvent event) {
        finish();
    }

    /**
     * Asks the server how to pay for the order whose id is in the intent; a missing id gives 0,
     * and id 42 gives /api/estore/purchase-order/42/ocbc-paynow-credentials/. The pay button stays
     * disabled and grey until onFinish restores it, so it cannot be tapped again while a request
     * is running.
     */
    private void requestOcbcPayment() {
        String url = String.format("/api/estore/purchase-order/%1$d/ocbc-paynow-credentials/",
                (getIntent()).getLongExtra("id", 0));
        // Only the first request of a polling run shows the loading dialog; retries started by
        // message 1 arrive with pollCount above 0.
        if (pollCount == 0) {
            pollHandler.sendEmptyMessage(5);
        }
        tvPay.setEnabled(false);
        tvPay.setBackground(getResources().getDrawable(R.drawable.activity_pay_gray_bg));
        LogUtil.debug("jdoe url:"+url);
        HttpClient.get(url, OrderDetailActivity.this, new HttpClient.ResponseCallback<OcbcPay>() {
            @Override
            public void onFinish() {
                hideLoading();
                tvPay.setEnabled(true);
                tvPay.setBackground(getResources().getDrawable(R.drawable.activity_pay_bg)); // 设置背景色
            }

            @Override
            public void onFailure(int errCode, String msg, String url) {
                super.onFailure(errCode, msg, url);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public OcbcPay parseResponse(String json) {
                JsonParser parser = new JsonParser();
                JsonObject result = parser.parse(json).getAsJsonObject();
                return JsonUtils.fromJsonObject(result, OcbcPay.class);
            }

            @Override
            public void onSuccess(OcbcPay ocbcPayment) {
                LogUtil.debug("jdoe count:"+pollCount);
                // payment_type 0 is OCBC: status 1 opens OCBCActivity, and status 2 polls again.
                // A null response is ignored before getPayment_type() is called.
                if (ocbcPayment == null) {
                    return;
                }
                // A payment type other than 0 or 1 is ignored.
                if (ocbcPayment.getPayment_type() == 0) {
                    if (ocbcPayment != null && ocbcPayment.getStatus() == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.cancel();
                            }
                        });
                        Intent intent = new Intent(context, OCBCActivity.class);
                        intent.putExtra("ocbcPay", ocbcPayment.getData());
                        startActivity(intent);
                    }else if (ocbcPayment != null && ocbcPayment.getStatus() == 2){
                        // Retry trace: the first request runs with pollCount 0 and each retry
                        // raises it by one. Requests with counts 0 to 3 each schedule another
                        // after 3000 ms. The fifth request, with count 4, dismisses the dialog and
                        // resets the count, giving five requests over about 12 seconds.
                        if (pollCount < 4) {
                            pollHandler.sendEmptyMessageDelayed(1, 3000);
                        } else {
                            // Still pending after the last retry: dismiss the dialog and reset the
                            // counter, so the next tap starts a fresh run.
                            pollHandler.sendEmptyMessage(4);
                            pollHandler.sendEmptyMessage(2);
                        }
                    }
                } else if (ocbcPayment.getPayment_type() == 1) {//kiplepay支付
                    // Set before launching, so onResume, when the user comes back, posts
                    // RefreshPayEvent and closes this screen.
                    jumpedToWeb = true;
                    String url = ocbcPayment.getMerchant_url();
                    // Copies the order fields from the response into a Parcelable bean that goes
                    // with the merchant URL to MainWebActivity.
                    KipPayment.InfoBean infoBean = new KipPayment.InfoBean();
                    infoBean.setOrd_date(ocbcPayment.getData().getOrd_date());
                    infoBean.setOrd_mercref(ocbcPayment.getData().getOrd_mercref());
                    infoBean.setOrd_returnURL(ocbcPayment.getData().getOrd_returnURL());
                    infoBean.setMerchant_hashvalue(ocbcPayment.getData().getMerchant_hashvalue());
                    infoBean.setOrd_totalamt(ocbcPayment.getData().getOrd_totalamt());
                    infoBean.setOrd_shipname(ocbcPayment.getData().getOrd_shipname());
                    infoBean.setOrd_mercID(ocbcPayment.getData().getOrd_mercID());

                    Bundle bundle = new Bundle();
                    bundle.putString("html", url);
                    bundle.putParcelable("infoBean", infoBean);
                    openActivity(MainWebActivity.class, bundle);
                }

            }
        });
    }

    /**
     * Loads the order by the intent's id and draws it; a null parsed result leaves the views
     * untouched.
     */
    private void initPageData() {
        String url = String.format("/api/estore/purchase-order/%1$d/",
                (getIntent()).getLongExtra("id", 0));
        HttpClient.get(url, context,
                new HttpClient.ResponseCallback<ShopOrderDetailBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public ShopOrderDetailBean parseResponse(String json) {
                return JsonUtils.fromJson(json, ShopOrderDetailBean.class);
            }

            @Override
            public void onSuccess(ShopOrderDetailBean resultBean) {
                if (resultBean != null) {
                    showOrderHeader(resultBean);
                    setupProductList(resultBean);
                }
            }
        });
    }

    /**
     * Reached through the click listeners the binding sets on the back and pay views.
     */
    @OnClick({R.id.b_back, R.id.tv_pay})
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.tv_pay:
                requestOcbcPayment();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(jumpedToWeb) { // back from the payment web page: notify listeners and close
            postEvent(new RefreshPayEvent());
            // Cleared before finishing, so a later resume of the same instance does not post the
            // event again.
            jumpedToWeb = false;
            finish();
        }
    }
}
