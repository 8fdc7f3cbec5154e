/*
 * Shows the confirmation screen for buying a portfolio and drives its payment. On start, initData
 * loads the order detail (name, price, cover) and the guardian profile (contact name and phone).
 * The pay button checks that both contact fields are filled, posts a purchase order, stores the
 * returned order and then asks the server for that order's payment credentials. Depending on the
 * payment type in the answer, the screen opens OCBCActivity with the credentials, polls again
 * through pollHandler while they are pending, or opens MainWebActivity and moves on to
 * Portfolio3PaySuccessActivity once the user comes back. The fields order, pollCount and
 * redirectedToWeb carry this state between the network callbacks, the handler and onResume.
 */
package com.zenvetia.diibear.module.portfolio;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.RefreshPayEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.KipPayment;
import com.zenvetia.diibear.model.OcbcPay;
import com.zenvetia.diibear.model.PortfolioOrderDetailBean;
import com.zenvetia.diibear.model.model.OrderModel;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.finance.MainWebActivity;
import com.zenvetia.diibear.module.finance.OCBCActivity;
import com.zenvetia.diibear.module.newestore.ModifyInformationActivity;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PaymentHelper;
import com.zenvetia.diibear.util.ToastUtils2;

import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Portfolio3ConfirmOrderActivity extends BaseActivity {
    @BindView(R.id.tv_lesson_name)
    TextView tvLessonName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_bottom_total_price)
    TextView tvBottomTotalPrice;
    @BindView(R.id.btn_pay)
    TextView btn_pay;
    @BindView(R.id.b_back)
    ImageButton bBack;
    @BindView(R.id.t_service)
    TextView tService;
    @BindView(R.id.t_func)
    TextView tFunc;
    @BindView(R.id.tv_fullname)
    TextView tvFullname;
    @BindView(R.id.tv_phoneno)
    TextView tvPhoneno;
    @BindView(R.id.linear_goods)
    RelativeLayout linearGoods;
    @BindView(R.id.edit_info)
    ImageView editInfo;
    @BindView(R.id.iv_cover)
    ImageView ivCover;

    /**
     * The pattern "0.00" always keeps exactly two decimals, so 3.5 formats as "3.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Arguments that PayDialogConfirmListener hands to paymentHelper.startPayment.
     */
    String paymentQuantity = "1";
    String currencyCode = "USD";
    String deviceModel = "iphone8";
    /**
     * initData registers this activity with the shared helper and onDestroy unregisters it, and
     * onActivityResult forwards results for request code 1 to it.
     */
    PaymentHelper paymentHelper = PaymentHelper.getInstance();
    /**
     * Set when checkPaymentStatus opens the web payment page; onResume reads and clears it to
     * continue to the success screen after the user returns.
     */
    private boolean redirectedToWeb = false;
    /**
     * Counts the delayed status re-checks for the current order. A value of 0 marks the first
     * check after submitting, and both submitPurchaseOrder and the onFinish of checkPaymentStatus
     * test for it.
     */
    private int pollCount = 0;
    /**
     * Built with the no-argument constructor while the activity is being created, so messages run
     * on the main looper. Code 1 re-checks the payment status, 2 resets the count, 3 shows the
     * install toast, 4 dismisses the loading dialog and 5 shows loading.
     */
    private Handler pollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // The count goes up before the request, so checkPaymentStatus sees 1 on the
                    // first re-check, 2 on the second, and so on.
                    pollCount ++;
                    checkPaymentStatus();
                    break;
                case 2:
                    pollCount = 0;
                    break;
                case 3:
                    Toast.makeText(activity, getString(R.string.txt_install_payment_ocbc), Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    runOnUiThread(new Runnable() {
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
     * Set by the purchase-order reply; checkPaymentStatus reads its id, so that method may only
     * run after this is assigned.
     */
    private OrderModel order;

    private void initView() {
        tService.setText(R.string.title_confirm_order);
    }

    /**
     * Paying is refused with a toast when the trimmed contact name is empty, checked first, or
     * when the trimmed phone is empty.
     */
    @OnClick(value = {R.id.b_back, R.id.btn_pay, R.id.edit_info})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                if (TextUtils.isEmpty(tvFullname.getText().toString().trim())) {
                    ToastUtils2.show(getResources().getString(R.string.estore_modify_name));
                    return;
                } else if (TextUtils.isEmpty(tvPhoneno.getText().toString().trim())) {
                    ToastUtils2.show(getResources().getString(R.string.estore_modify_tel));
                    return;
                }
                submitPurchaseOrder();
                break;
            case R.id.b_back:
                finish();
                break;
            case R.id.edit_info:
                Intent intent = new Intent();
                intent.setClass(this, ModifyInformationActivity.class);
                intent.putExtra("name", tvFullname.getText().toString().trim());
                intent.putExtra("phone", tvPhoneno.getText().toString().trim());
                // Request code 2 is matched in onActivityResult, which copies back the edited name
                // and phone.
                startActivityForResult(intent, 2);
                break;
        }
    }

    /**
     * Posts a purchase order for the portfolio id passed in the intent. On a non-null reply it
     * keeps the order and checks its payment credentials. The pay button is disabled and greyed
     * first, so repeated taps cannot post more orders while one is in flight; the error callbacks
     * below and checkPaymentStatus re-enable it.
     */
    private void submitPurchaseOrder() {
        // Message 5 shows loading only when pollCount is 0, that is, outside a polling run.
        if(pollCount == 0){
            pollHandler.sendEmptyMessage(5);
        }
        btn_pay.setEnabled(false);
        btn_pay.setBackgroundColor(getResources().getColor(R.color.color_D7D7D7));
        JsonObject objectParams = new JsonObject();
        // The id extra is read as a long with default 0 and sent as a string, so a missing extra
        // posts "0".
        objectParams.addProperty("portfolio", "" + getIntent().getLongExtra("id", 0));
        objectParams.addProperty("order_type", 3);
        objectParams.addProperty("contact_person", tvFullname.getText().toString().trim());
        objectParams.addProperty("contact_no", tvPhoneno.getText().toString().trim());
        // The student field is added only when a child is selected; otherwise the request leaves
        // it out.
        if (GlobalState.currentChild!=null){
            objectParams.addProperty("student",""+GlobalState.currentChild.getId());
        }

        HttpClient.post("/api/estore/purchase-order/", objectParams, this, new HttpClient.ResponseCallback<OrderModel>() {
            @Override
            public void onFinish() {
            }

            @Override
            public OrderModel parseResponse(String body) {
                return JsonUtils.fromJson(body, OrderModel.class);
            }

            @Override
            public void onSuccess(OrderModel info) {
                // Only a non-null reply is stored and followed by the credential check.
                if (info != null) {
                    order = info;
                    checkPaymentStatus();

                }
            }

            @Override
            public void onNetworkFailure(IOException e, String msg) {
                super.onNetworkFailure(e, msg);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideLoading();
                btn_pay.setEnabled(true);
                btn_pay.setBackgroundColor(getResources().getColor(R.color.main_green_color));
            }

            // A response error and onError, which also follows every network failure, restore the
            // button so the user can retry.
            @Override
            public void onResponseError(int code, String msg, String body) {
                super.onResponseError(code, msg, body);
                hideLoading();
                btn_pay.setEnabled(true);
                btn_pay.setBackgroundColor(getResources().getColor(R.color.main_green_color));
            }
        });

    }

    /**
     * Fetches the guardian profile by the current user's guardian id. It copies name, contact
     * number, email and address into GlobalState.currentUser, saves that user through dbManager
     * and fills the contact fields. A SQLException while saving is only printed, so the screen
     * still receives the profile.
     */
    private void loadGuardianProfile() {
        HttpClient.get(String.format("/api/guardian/profile/%1$d/", GlobalState.currentUser.getGuardianId()),
                this, new HttpClient.ResponseCallback<NetworkBean.UserInfo>(){
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public NetworkBean.UserInfo parseResponse(String body) {
                LogUtil.debug(body);
                NetworkBean.UserInfo info = JsonUtils.fromJson(body, NetworkBean.UserInfo.class);

                GlobalState.currentUser.setFullName(info.name);
                GlobalState.currentUser.setContact_no(info.contact_no);
                GlobalState.currentUser.setEmail(info.getEmail());
                GlobalState.currentUser.setAddress(info.address);
                try {
                    dbManager.updateUser(GlobalState.currentUser);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return info;
            }

            @Override
            public void onSuccess(NetworkBean.UserInfo response) {

                // A null profile leaves the contact fields unchanged.
                if(response == null) return;
                tvFullname.setText(response.name);
                tvPhoneno.setText(response.contact_no);
            }
        });

    }

    /**
     * Requests the order detail for the intent's portfolio id and fills in the product name, the
     * prices, the selected child's name and the cover image.
     */
    private void loadOrderDetail() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("portfolio_id", "" + getIntent().getLongExtra("id", 0));
        HttpClient.getWithParams("/api/portfoliov3/portfolio_order_detail/", params, this,
                new HttpClient.ResponseCallback<PortfolioOrderDetailBean>() {
                    @Override
                    public PortfolioOrderDetailBean parseResponse(String body) {
                        JsonObject objectBase = new JsonParser().parse(body).getAsJsonObject();
                        // a status of 0 means there is no order detail to show
                        if (objectBase.has("status") && objectBase.get("status").getAsInt() == 0) {
                            return null;
                        } else {
                            return JsonUtils.fromJson(body, PortfolioOrderDetailBean.class);
                        }
                    }

                    @Override
                    public void onSuccess(PortfolioOrderDetailBean data) {
                        // Nothing is shown when the reply had status 0, which parses to null, or
                        // when it carries no order_detail.
                        if (data != null) {
                            if (data.getOrder_detail() != null) {
                                tvLessonName.setText(data.getOrder_detail().getName());
                                tvPrice.setText("$ " + data.getOrder_detail().getUnit_price());
                                if (GlobalState.currentChild != null) {
                                    tvName.setText(GlobalState.currentChild.getFullname());
                                }
                                // Both totals show the unit price as is, with no quantity applied,
                                // so all three price labels carry the same text.
                                tvTotalPrice.setText("$ " + data.getOrder_detail().getUnit_price());
                                tvBottomTotalPrice.setText("$ " + data.getOrder_detail().getUnit_price());

                                // The cover is center-cropped first and then rounded with a
                                // 12-pixel corner radius. The bear drawable shows while loading
                                // and on failure, and both the source and the transformed image
                                // are disk-cached.
                                RoundedCorners roundedCorners= new RoundedCorners(12);
                                RequestOptions options= new RequestOptions().transforms(new CenterCrop(),roundedCorners)
                                        .error(R.drawable.bear)
                                        .placeholder(R.drawable.bear)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                                Glide.with(activity)
                                        .asBitmap()
                                        .load(data.getOrder_detail().getCover_image())
                                        .apply(options)
                                        .into(ivCover);
                            }

                        }
                    }
                });
    }

    /**
     * Asks for the payment credentials of the stored order and branches on the reply's payment
     * type. Type 0 with status 1 passes the credential data to OCBCActivity and closes this
     * screen. Type 0 with status 2 queues message 1 after 3000 ms while pollCount is below 4, so a
     * pending order is checked at most five times: the first check plus four re-checks about three
     * seconds apart. After that, messages 4 and 2 dismiss loading and reset the count. Type 1
     * opens the web payment page, and any other type or status does nothing here.
     */
    private void checkPaymentStatus() {
        // %1$d needs an integral order id; any other type makes String.format throw.
        String url = String.format("/api/estore/purchase-order/%1$d/ocbc-paynow-credentials/", order.getId());
        LogUtil.debug("dev url:"+url);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<OcbcPay>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // The first check after creating an order runs with pollCount 0, and another poll
                // may be scheduled; in both cases the button and loading stay as they are.
                if(pollCount!= 0 && !pollHandler.hasMessages(1)){
                    // This is reached after a re-check with no further poll queued; it ends the
                    // loading state and lets the user pay again.
                    hideLoading();
                    btn_pay.setEnabled(true);
                    btn_pay.setBackgroundColor(getResources().getColor(R.color.main_green_color));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }

            @Override
            public void onResponseError(int code, String msg, String body) {
                super.onResponseError(code, msg, body);
            }

            @Override
            public OcbcPay parseResponse(String body) {
                JsonObject objectBase = new JsonParser().parse(body).getAsJsonObject();
                return JsonUtils.fromJsonObject(objectBase, OcbcPay.class);
            }

            @Override
            public void onSuccess(OcbcPay data) {
                LogUtil.debug("dev count:"+pollCount);
                if (data.getPayment_type() == 0){
                    if(data != null &&  data.getStatus() == 1){
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.cancel();
                            }
                        });
                        Intent intent = new Intent(activity, OCBCActivity.class);
                        // The whole data object from the reply travels as the ocbcPay extra.
                        intent.putExtra("ocbcPay",data.getData());
                        startActivity(intent);
                        finish();
                    }else  if (data!=null && data.getStatus()==2){
                        // keep polling until the credentials are ready, at most a few times
                        if(pollCount < 4){
                            pollHandler.sendEmptyMessageDelayed(1,3000);
                        }else {
                            // Because message 2 resets pollCount to 0, a later tap on pay starts a
                            // fresh run with loading shown again.
                            pollHandler.sendEmptyMessage(4);
                            pollHandler.sendEmptyMessage(2);
                        }
                    }
                }else if (data.getPayment_type() == 1) {
                    // Set before opening the page so that onResume, when the user returns,
                    // forwards to the success screen.
                    redirectedToWeb = true;
                    String html = data.getMerchant_url();
                    // Seven merchant fields are copied one by one from the reply's data into the
                    // parcelable. MainWebActivity receives it together with the merchant URL under
                    // "html".
                    KipPayment.InfoBean abcPay = new KipPayment.InfoBean();
                    OcbcPay.DataBean dataBean = data.getData();
                    abcPay.setOrd_date(dataBean.getOrd_date());
                    abcPay.setOrd_mercref(dataBean.getOrd_mercref());
                    abcPay.setOrd_returnURL(dataBean.getOrd_returnURL());
                    abcPay.setMerchant_hashvalue(dataBean.getMerchant_hashvalue());
                    abcPay.setOrd_totalamt(dataBean.getOrd_totalamt());
                    abcPay.setOrd_shipname(dataBean.getOrd_shipname());
                    abcPay.setOrd_mercID(dataBean.getOrd_mercID());
                    Bundle bundle = new Bundle();
                    bundle.putString("html", html);
                    bundle.putParcelable("infoBean", abcPay);
                    openActivity(MainWebActivity.class,bundle);
                }
            }
        });
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_portfolio_confirm_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Both loads are issued here and fill separate views, so neither depends on the other's reply.
     */
    @Override
    protected void initData() {
        super.initData();
        paymentHelper.register(activity);
        initView();
        loadOrderDetail();
        loadGuardianProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        paymentHelper.unregister(activity);
    }

    /**
     * Runs on the main thread when a RefreshPayEvent is posted and replaces this screen with the
     * success screen, passing page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(RefreshPayEvent event) {
        Intent intent = new Intent();
        intent.setClass(this, Portfolio3PaySuccessActivity.class);
        intent.putExtra("page",1);
        startActivity(intent);
        finish();
    }


    /**
     * For request code 1, a RESULT_OK result goes to paymentHelper, and the outcome callbacks here
     * only log. For request code 2, the edited name and phone come back from
     * ModifyInformationActivity; a cancelled result or missing data is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if(resultCode == RESULT_OK){
                    paymentHelper.handleActivityResult(requestCode, resultCode, data, new PaymentHelper.PaymentCallback() {
                        @Override
                        public void onConfirmNetworkError() {
                            LogUtil.debug("dev confirmNetWorkErrorListener");
                        }

                        @Override
                        public void onCustomerCanceled() {
                            LogUtil.debug("dev customerCanceledListener");
                        }

                        @Override
                        public void onConfirmSuccess() {
                            LogUtil.debug("dev confirmSuccessListener");
                        }

                        @Override
                        public void onInvalidPaymentConfiguration() {
                            LogUtil.debug("dev invalidPaymentConfigurationListener");
                        }
                    });
                }

                break;
            case 2:
                if (resultCode == RESULT_OK && data != null) {
                    tvFullname.setText(data.getStringExtra("new_name"));
                    tvPhoneno.setText(data.getStringExtra("new_phone"));
                }
                break;
        }
    }

    /**
     * This also runs on first display, when redirectedToWeb is still false. After the web payment
     * page, the flag is cleared before opening the success screen, so the redirect happens only
     * once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (redirectedToWeb) {
            redirectedToWeb = false;
            Intent intent = new Intent();
            intent.setClass(this, Portfolio3PaySuccessActivity.class);
            intent.putExtra("page",1);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Click listener that only dismisses the dialog it was given.
     */
    static class PayDialogCloseListener implements View.OnClickListener {
        Dialog payDialog;

        PayDialogCloseListener(Dialog payDialog) {
            this.payDialog = payDialog;
        }

        @Override
        public void onClick(View v) {
            this.payDialog.dismiss();
        }
    }

    /**
     * Confirm handler for a payment dialog with two radio options. The ocbcRadio choice starts
     * payment through the activity's paymentHelper, the wechatRadio choice only logs, and no
     * choice shows a short toast. The dialog is dismissed in every case.
     */
    static class PayDialogConfirmListener implements View.OnClickListener {
        RadioButton ocbcRadio;
        Dialog payDialog;
        RadioButton wechatRadio;
        Portfolio3ConfirmOrderActivity confirmActivity;

        PayDialogConfirmListener(Portfolio3ConfirmOrderActivity confirmActivity, RadioButton ocbcRadio, RadioButton wechatRadio, Dialog payDialog) {
            this.confirmActivity = confirmActivity;
            this.ocbcRadio = ocbcRadio;
            this.wechatRadio = wechatRadio;
            this.payDialog = payDialog;
        }

        @Override
        public void onClick(View v) {
            if (this.ocbcRadio.isChecked()) {
                // Payment starts only when paymentQuantity and deviceModel are non-empty;
                // otherwise the dialog just closes.
                if (!TextUtils.isEmpty(confirmActivity.paymentQuantity) && !TextUtils.isEmpty(confirmActivity.paymentQuantity) && !TextUtils.isEmpty(confirmActivity.deviceModel)) {
                    confirmActivity.paymentHelper.startPayment(confirmActivity.activity, confirmActivity.paymentQuantity, confirmActivity.currencyCode, confirmActivity.deviceModel);
                }
            } else if (this.wechatRadio.isChecked()) {
                LogUtil.debug("dev pay by wechat");
            } else {
                LogUtil.debug("dev please check pay way");
                Toast.makeText(confirmActivity.activity, "please", Toast.LENGTH_SHORT).show();
            }

            this.payDialog.dismiss();
        }
    }
}
