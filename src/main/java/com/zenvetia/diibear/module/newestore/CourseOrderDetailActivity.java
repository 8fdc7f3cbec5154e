/*
 * Shows the details of one purchased course order and lets the user pay for an unpaid one.
 * initData sets the title and calls loadOrderDetail, which takes the order passed in the "bean"
 * intent extra, fetches its full record from the server and fills the screen; the order status
 * decides whether the pay bar or the order section shows. Tapping pay calls requestOcbcPayment,
 * which opens OCBCActivity, opens MainWebActivity for a web payment, or polls again through the
 * handler while the server reports status 2. loadOrderDetail must set courseOrder before any pay
 * request, and pollCount and webPaymentStarted carry state across requests and into onResume.
 */
package com.zenvetia.diibear.module.newestore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.RefreshPayEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.KipPayment;
import com.zenvetia.diibear.model.OcbcPay;
import com.zenvetia.diibear.model.model.CourseOrder;
import com.zenvetia.diibear.model.model.ShopOrderDetailBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.finance.MainWebActivity;
import com.zenvetia.diibear.module.finance.OCBCActivity;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.CustomerTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseOrderDetailActivity extends BaseActivity {

    @BindView(R.id.b_back)
    ImageButton bBack;
    @BindView(R.id.tv_phoneno)
    CustomerTextView tvPhoneno;
    @BindView(R.id.tv_fullname)
    CustomerTextView tvFullname;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_lesson_name)
    TextView tvLessonName;
    @BindView(R.id.tv_lesson_description)
    TextView tvLessonDescription;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_detail_time)
    TextView tvDetailTime;
    @BindView(R.id.tv_detail_order_number)
    TextView tvDetailOrderNumber;
    @BindView(R.id.tv_detail_ticket)
    TextView tvDetailTicket;
    @BindView(R.id.tv_detail_get)
    TextView tvDetailGet;
    @BindView(R.id.linear_user_info)
    LinearLayout linearUserInfo;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.rl_pay)
    RelativeLayout rlPay;
    @BindView(R.id.tv_detail_pay)
    TextView tvPay;


    /**
     * The order handed in through the "bean" intent extra. Its id builds both request URLs, and it
     * stays null when the extra is missing.
     */
    private CourseOrder.ResultsBean courseOrder;

    /**
     * Number of polls made so far in the current payment cycle. A value of 0 marks the first
     * request, the only one that shows the loading view.
     */
    private int pollCount = 0;

    /**
     * Set when a web payment page is opened, so the next onResume finishes this screen.
     */
    private boolean webPaymentStarted = false;


    /**
     * Message codes used by this screen: 1 counts a poll and repeats the payment request, 2 resets
     * the poll counter, 3 shows a toast about the OCBC payment app, 4 closes the loading dialog
     * and 5 shows the loading view. Polls go through the handler so the 3000 ms delay can be set
     * with sendEmptyMessageDelayed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Incremented before the request, so the reply sees how many polls have
                    // already run. For example, after the third delayed message pollCount is 3.
                    pollCount++;
                    requestOcbcPayment();
                    break;
                case 2:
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
                case 5: //loading
                    showLoading();
                    break;
            }
        }
    };


    //加载支付状态
    private void loadOrderDetail(){
        Intent in = getIntent();
        // With no extra there is nothing to load. The screen keeps its layout defaults and
        // courseOrder stays null.
        if(in.getParcelableExtra("bean")==null){
            return;
        }
        courseOrder = in.getParcelableExtra("bean");
        // %1$d puts the order id into the path, so id 42 gives /api/estore/purchase-order/42/.
        HttpClient.get(String.format("/api/estore/purchase-order/%1$d/",courseOrder.getId()), context, new HttpClient.ResponseCallback<ShopOrderDetailBean>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public ShopOrderDetailBean parseResponse(String s) {
                ShopOrderDetailBean data = JsonUtils.fromJson(s, ShopOrderDetailBean.class);
                return data;
            }

            @Override
            public void onSuccess(ShopOrderDetailBean data) {
                // A null bean leaves the screen as it is.
                if(data!=null){
                    showOrderDetail(data);
                }
            }
        });
    }

    /**
     * Product values all come from the first entry of the first inner list of order_products, so
     * the record must hold at least one product. The product name fills both the lesson name and
     * the description.
     */
    private void showOrderDetail(ShopOrderDetailBean data){
        tvFullname.setText(data.getContact_person());
        tvPhoneno.setText(data.getContact_no());
        RequestOptions options = new RequestOptions().centerCrop();
        // Rounds corners with a radius of 10, shows the default school icon while loading and on
        // error, and caches both the source and the transformed image on disk.
        RequestOptions simpleTarget = RequestOptions.bitmapTransform(new RoundedCorners(10)).
                error(R.drawable.icon_default_school).
                placeholder(R.drawable.icon_default_school).
                diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(getApplicationContext()).load(data.getOrder_products().get(0).get(0).getCover()).apply(simpleTarget).into(ivCover);
        tvLessonName.setText(data.getOrder_products().get(0).get(0).getName());
        tvLessonDescription.setText(data.getOrder_products().get(0).get(0).getName());
        // Joins the currency symbol stored in preferences and the total with a space, so a symbol
        // of $ and a total of 120 give "$ 120".
        tvPrice.setText(PrefsUtil.getString("currency_symbol") + " " + data.getTotal_price());
        tvDetailTime.setText(data.getCreated_time());
        tvDetailTicket.setText(data.getOrder_products().get(0).get(0).getInvoice_no());
        tvDetailGet.setText(data.getOrder_products().get(0).get(0).getReceipt_no());
        tvDetailOrderNumber.setText(data.getOrder_no());
        // Status 0 shows only the pay bar, 1 shows only the order section, and 2 hides both. Any
        // other value leaves both as the layout set them.
        switch (data.getOrder_status()) {
            case 0:
                rlPay.setVisibility(View.VISIBLE);
                llOrder.setVisibility(View.GONE);
                break;
            case 1:
                rlPay.setVisibility(View.GONE);
                llOrder.setVisibility(View.VISIBLE);
                break;
            case 2:
                rlPay.setVisibility(View.GONE);
                llOrder.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Asks the server for the payment credentials of courseOrder and acts on the payment type in
     * the reply. Type 0 opens OCBCActivity or polls again, and type 1 opens a web payment page.
     */
    private void requestOcbcPayment(){
        String url = String.format("/api/estore/purchase-order/%1$d/ocbc-paynow-credentials/",courseOrder.getId());
        // Only the first request of a cycle shows loading. Later polls run with pollCount above 0
        // and keep the dialog already shown.
        if (pollCount == 0) {
            handler.sendEmptyMessage(5);
        }
        LogUtil.debug("xyz url:"+url);
        HttpClient.get(url, CourseOrderDetailActivity.this, new HttpClient.ResponseCallback<OcbcPay>() {
            @Override
            public void onStart() {
                // Hides loading and turns the pay button back on after onViewClicked disabled it.
                hideLoading();
                tvPay.setEnabled(true);
            }

            @Override
            public void onError(int statusCode, String responseString, String errorResponse) {
                super.onError(statusCode, responseString, errorResponse);
            }

            @Override
            public OcbcPay parseResponse(String s) {
                // The body is parsed to a JsonObject first, so a body that is not a JSON object
                // throws here instead of reaching onSuccess.
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(s).getAsJsonObject();
                OcbcPay ocbcPay = JsonUtils.fromJson(jsonObject, OcbcPay.class);
                return ocbcPay;
            }

            @Override
            public void onSuccess(OcbcPay data) {
                LogUtil.debug("xyz count:"+pollCount);
                // A null response is ignored.
                if(data == null){
                    return;
                }
                if(data.getPayment_type()==0){
                    // On status 1, closes the loading dialog and passes the credential data to
                    // OCBCActivity.
                    if (data != null && data.getStatus() == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.cancel();
                            }
                        });
                        Intent in = new Intent(context, OCBCActivity.class);
                        in.putExtra("ocbcPay", data.getData());
                        startActivity(in);
                    } else if (data != null && data.getStatus() == 2) {
                        //poll again, give up after 4 tries
                        if (pollCount < 4) {
                            // pollCount goes from 0 to 4, so there are up to five requests, 3000
                            // ms apart, before the loop stops. The reply to the request made with
                            // pollCount 4 takes the else branch.
                            handler.sendEmptyMessageDelayed(1,3000);
                        } else {
                            // Stopping closes the loading dialog (4) and resets the counter (2),
                            // so a later tap starts a new cycle that shows loading again.
                            handler.sendEmptyMessage(4);
                            handler.sendEmptyMessage(2);
                        }
                    }
                }else if(data.getPayment_type()==1){
                    // Set before the web page opens, so returning to this screen finishes it in
                    // onResume.
                    webPaymentStarted = true;
                    String url = data.getMerchant_url();
                    // Copies seven order fields from the reply's data into the InfoBean. That bean
                    // goes to MainWebActivity together with the merchant URL, stored under "html".
                    KipPayment.InfoBean infoBean = new KipPayment.InfoBean();
                    OcbcPay.DataBean dataBean = data.getData();
                    infoBean.setOrd_date(dataBean.getOrd_date());
                    infoBean.setOrd_mercref(dataBean.getOrd_mercref());
                    infoBean.setOrd_returnURL(dataBean.getOrd_returnURL());
                    infoBean.setMerchant_hashvalue(dataBean.getMerchant_hashvalue());
                    infoBean.setOrd_totalamt(dataBean.getOrd_totalamt());
                    infoBean.setOrd_shipname(dataBean.getOrd_shipname());
                    infoBean.setOrd_mercID(dataBean.getOrd_mercID());
                    Bundle bundle = new Bundle();
                    bundle.putString("html", url);
                    bundle.putParcelable("infoBean",infoBean);
                    openActivity(MainWebActivity.class,bundle);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_order_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        // The title is set before loadOrderDetail, so it shows even when the "bean" extra is
        // missing.
        tService.setText(getResources().getString(R.string.estore_course_title));
        loadOrderDetail();
    }

    @OnClick({R.id.b_back,R.id.tv_detail_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.tv_detail_pay:
                // Disabled so repeated taps don't start parallel payment requests. The request
                // callback's onStart turns it back on.
                tvPay.setEnabled(false);
                requestOcbcPayment();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(webPaymentStarted){
            // The flag is cleared before finish, so the check fires once per web payment.
            webPaymentStarted = false;
            finish();
        }
    }

    /**
     * Runs on the main thread when a RefreshPayEvent is posted and closes this screen. It receives
     * events only while this object is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPay(RefreshPayEvent message) {
        finish();
    }


}
