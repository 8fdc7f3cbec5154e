/*
 * Lets a guardian confirm and pay for one store product. initData reads the product from the
 * "bean" extra, fills in its name, unit price, quantity and total, and loads the guardian profile
 * for the contact fields. Pay runs a chain: add the product to the cart, create a purchase order
 * from that cart line, then poll the order's payment credentials, retrying every 3 seconds. The
 * result opens an OCBC screen or a KIP web page; coming back from KIP, or a RefreshPayEvent, leads
 * to the order list. A main-thread Handler carries the retry, dialog and counter messages these
 * steps share.
 */
package com.zenvetia.diibear.module.newestore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.RefreshOrderListEvent;
import com.zenvetia.diibear.event.RefreshPayEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.KipPayment;
import com.zenvetia.diibear.model.OcbcPay;
import com.zenvetia.diibear.model.model.GoodModel;
import com.zenvetia.diibear.model.model.OrderModel;
import com.zenvetia.diibear.model.model.ShopCartModel;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.finance.MainWebActivity;
import com.zenvetia.diibear.module.finance.OCBCActivity;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PaymentHelper;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.ToastUtils2;

import java.io.IOException;
import java.sql.SQLException;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下单界面
 */
public class ConfirmOrderActivity extends BaseActivity {

    @BindView(R.id.b_back)
    ImageButton bBack;
    @BindView(R.id.t_service)
    TextView tService;
    @BindView(R.id.edit_info)
    ImageView editInfo;
    @BindView(R.id.tv_lesson_name)
    TextView tvLessonName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phoneno)
    TextView tvPhoneno;
    @BindView(R.id.btn_pay)
    TextView btn_pay;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_fullname)
    TextView tvFullname;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_bottom_total_price)
    TextView tvBottomTotalPrice;
    @BindView(R.id.t_func)
    TextView tFunc;
    @BindView(R.id.linear_goods)
    RelativeLayout linearGoods;
    /**
     * Read from the "bean" extra; when it is null, initView skips every product field and the
     * profile load.
     */
    private GoodModel good;
    /**
     * Set only once the purchase order has been created; pollPaymentStatus builds its URL from
     * this, so polling cannot start earlier.
     */
    private OrderModel order;

    /**
     * These package-visible values are the arguments PayWayClickListener passes to
     * PaymentHelper.startPayment.
     */
    String quantity = "1";
    String currency = "USD";
    String deviceModel = "iphone8";
    /**
     * Registered in initData and unregistered in onDestroy; it also receives results for request
     * code 1.
     */
    PaymentHelper paymentHelper = PaymentHelper.getInstance();


    private void initView() {
        tService.setText(R.string.title_confirm_order);
        if (good != null) {
            tvLessonName.setText(good.getName());
            // The unit price is the price after GST, prefixed by the currency symbol stored in
            // preferences.
            tvPrice.setText(PrefsUtil.getString("currency_symbol") + " " + good.getPrice_after_gst());
            tvNumber.setText("x " + getIntent().getStringExtra("number"));
            tvName.setText(getIntent().getStringExtra("name"));
            // Total = unit price × the "number" extra, formatted to two decimals. For example,
            // "12.5" and "3" give 37.5, shown as "37.50". The extra must be an integer string and
            // the price a decimal string, or parsing throws.
            tvTotalPrice.setText(PrefsUtil.getString("currency_symbol") + " " + priceFormat
                    .format(Double.parseDouble(good.getPrice_after_gst()) * Integer.parseInt(getIntent().getStringExtra
                            ("number"))));
            tvBottomTotalPrice.setText(PrefsUtil.getString("currency_symbol") + " " + priceFormat
                    .format(Double.parseDouble(good.getPrice_after_gst()) * Integer.parseInt(getIntent().getStringExtra
                            ("number"))));
            // The profile load fills the contact name and phone that createPurchaseOrder later
            // sends.
            loadUserProfile();
            // Images are centre-cropped and then given 12-pixel rounded corners; the bear drawable
            // shows while loading and on error.
            RoundedCorners roundedCorners = new RoundedCorners(12);
            RequestOptions options = new RequestOptions().transforms(new CenterCrop(), roundedCorners).error(R
                    .drawable.bear).placeholder(R.drawable.bear).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).asBitmap().load(good.getCover()).apply(options).into(ivCover);
        }
    }

    /**
     * The pattern "0.00" always prints two decimals, using DecimalFormat's default half-even
     * rounding.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");


    /**
     * First step of payment. Its success leads to createPurchaseOrder, and that leads to
     * pollPaymentStatus.
     */
    private void submitAddToCart() {
        //显示等待框
        if (retryCount == 0) {
            // Message 5 shows the loading dialog on the handler's thread, and it is sent only
            // while retryCount is 0.
            pollHandler.sendEmptyMessage(5);
        }
        // The button stays disabled and grey while the chain runs; an error callback or a poll
        // that finishes with no retry pending turns it green again.
        btn_pay.setEnabled(false);
        btn_pay.setBackgroundColor(getResources().getColor(R.color.color_D7D7D7));
        JsonObject object = new JsonObject();
        object.addProperty("quantity", getIntent().getStringExtra("number"));
        object.addProperty("student", getIntent().getLongExtra("user_id", 0));
        // The product id string is parsed as a long; for example, id "42" gives
        // "/api/estore/product/42/add-to-cart/". The body sends the quantity extra and the
        // "user_id" extra as student, which is 0 when absent.
        String url = String.format("/api/estore/product/%1$d/add-to-cart/", Long.parseLong(good.getId()));
        HttpClient.post(url, object, this, new HttpClient.ResponseCallback<ShopCartModel>() {
            @Override
            public void onFailure(IOException e, String url) {
                super.onFailure(e, url);
            }

            @Override
            public void onError(int code, String error, String errorCode) {
                super.onError(code, error, errorCode);
                hideLoading();
                btn_pay.setEnabled(true);
                btn_pay.setBackgroundColor(getResources().getColor(R.color.main_green_color));
            }

            @Override
            public void onFinish() {

            }

            @Override
            public ShopCartModel parse(String string) {
                return JsonUtils.fromJson(string, ShopCartModel.class);
            }

            @Override
            public void onSuccess(ShopCartModel t) {
                if (t != null) {
                    // The cart line id is the only input for the order; a null response ends the
                    // chain here.
                    createPurchaseOrder(t.getId());
                }
            }
        });

    }

    //创建订单
    private void createPurchaseOrder(int id) {
        // The order holds exactly one cart line, and its contact details are whatever the screen
        // shows: profile values or edited ones.
        JsonArray jsonElements = new JsonArray();
        jsonElements.add(id);
        JsonObject object = new JsonObject();
        object.addProperty("order_type", 0);
        object.addProperty("contact_person", tvFullname.getText().toString().trim());
        object.addProperty("contact_no", tvPhoneno.getText().toString().trim());
        object.add("shopping_carts", jsonElements);
        HttpClient.post("/api/estore/purchase-order/", object, this, new HttpClient.ResponseCallback<OrderModel>() {
            @Override
            public void onFailure(IOException e, String url) {
                super.onFailure(e, url);
            }

            @Override
            public void onError(int code, String error, String errorCode) {
                super.onError(code, error, errorCode);
                hideLoading();
                btn_pay.setEnabled(true);
                btn_pay.setBackgroundColor(getResources().getColor(R.color.main_green_color));
            }

            @Override
            public void onFinish() {

            }

            @Override
            public OrderModel parse(String string) {
                return JsonUtils.fromJson(string, OrderModel.class);
            }

            @Override
            public void onSuccess(OrderModel t) {
                if (t != null) {
                    // Stored before polling because pollPaymentStatus reads the order id from this
                    // field.
                    order = t;
                    pollPaymentStatus();
                }
            }
        });
    }


    private void loadUserProfile() {
        // The profile is fetched for the current user's guardian id held in GlobalState.
        String url = String.format("/api/guardian/profile/%1$d/", GlobalState.currentUser.getGuardianId());
        HttpClient.get(url, this, new HttpClient.ResponseCallback<NetworkBean.UserInfo>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public NetworkBean.UserInfo parse(String string) {
                LogUtil.log(string);
                NetworkBean.UserInfo userInfo = JsonUtils.fromJson(string, NetworkBean.UserInfo.class);
                GlobalState.currentUser.setFullName(userInfo.name);
                GlobalState.currentUser.setContact_no(userInfo.contact_no);
                GlobalState.currentUser.setEmail(userInfo.getEmail());
                GlobalState.currentUser.setAddress(userInfo.address);
                try {
                    dbManager.updateUser(GlobalState.currentUser);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return userInfo;
            }


            @Override
            public void onSuccess(NetworkBean.UserInfo t) {
                if (t == null) return;
                // Fills the contact fields that the pay checks and the order request read.
                tvFullname.setText(t.name);
                tvPhoneno.setText(t.contact_no);
            }
        });
    }

    /**
     * Set when the KIP web page opens; onResume uses it so that coming back from that page leads
     * to the order list.
     */
    private boolean isKipPayment = false;

    /**
     * Third step: asks for the order's payment credentials. With payment_type 0 and status 1 it
     * opens OCBCActivity with the data; status 2 means not ready yet, so it schedules another
     * attempt through message 1. With payment_type 1 it opens the KIP web page.
     */
    private void pollPaymentStatus() {
        String url = String.format("/api/estore/purchase-order/%1$d/ocbc-paynow-credentials/", order.getId());
        LogUtil.log("dev url:" + url);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<OcbcPay>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // While another attempt is scheduled, the dialog and disabled button are left as
                // they are. Otherwise every finished request restores them.
                if (!pollHandler.hasMessages(1)) {
                    hideLoading();
                    btn_pay.setEnabled(true);
                    btn_pay.setBackgroundColor(getResources().getColor(R.color.main_green_color));
                }
            }

            @Override
            public OcbcPay parse(String string) {
                //payment_type (0: OCBC， 1：KIP)
                JsonParser jsonParser = new JsonParser();
                // The body is parsed into a JsonObject before mapping; a body that is not an
                // object throws here.
                JsonObject jsonObject = jsonParser.parse(string).getAsJsonObject();
                return JsonUtils.fromJsonObject(jsonObject, OcbcPay.class);
            }

            @Override
            public void onError(int code, String error, String errorCode) {
                super.onError(code, error, errorCode);
            }

            @Override
            public void onSuccess(OcbcPay t) {
                LogUtil.log("dev count:" + retryCount);
                if (t.getPayment_type() == 0) {
                    //ocbc
                    if (t != null && t.getStatus() == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Closes the loading dialog before leaving for the OCBC screen
                                // with the credential data.
                                loadingDialog.cancel();
                            }
                        });
                        Intent intent = new Intent(context, OCBCActivity.class);
                        intent.putExtra("ocbcPay", t.getData());
                        startActivity(intent);
                    } else if (t != null && t.getStatus() == 2) {
                        // Attempts run with retryCount 0, 1, 2, 3 and 4, so there are at most five
                        // requests about 3 s apart. If the fifth still reports status 2, message 4
                        // closes the dialog and message 2 resets the count.
                        if (retryCount < 4) {
                            pollHandler.sendEmptyMessageDelayed(1, 1000 * 3);
                        } else {
                            pollHandler.sendEmptyMessage(4);
                            pollHandler.sendEmptyMessage(2);
                        }
                    }
                } else if (t.getPayment_type() == 1) {
                    //KIP
                    isKipPayment = true;
                    // The merchant URL goes to MainWebActivity as "html", and the order fields are
                    // copied one by one into a parcelable KipPayment.InfoBean.
                    String html = t.getMerchant_url();

                    KipPayment.InfoBean infoBean = new KipPayment.InfoBean();
                    OcbcPay.DataBean tDataBean = t.getData();
                    infoBean.setOrd_date(tDataBean.getOrd_date());
                    infoBean.setOrd_mercref(tDataBean.getOrd_mercref());
                    infoBean.setOrd_returnURL(tDataBean.getOrd_returnURL());
                    infoBean.setMerchant_hashvalue(tDataBean.getMerchant_hashvalue());
                    infoBean.setOrd_totalamt(tDataBean.getOrd_totalamt());
                    infoBean.setOrd_shipname(tDataBean.getOrd_shipname());
                    infoBean.setOrd_mercID(tDataBean.getOrd_mercID());
                    Bundle bundle = new Bundle();
                    bundle.putString("html", html);
                    bundle.putParcelable("infoBean", infoBean);
                    openActivity(MainWebActivity.class, bundle);
                }

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Registration here is paired with unregister in onDestroy.
        paymentHelper.register(context);
        // The product must be read before initView, which fills the screen from it.
        good = getIntent().getParcelableExtra("bean");
        initView();
    }

    /**
     * 关闭activity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(RefreshPayEvent event) {
        // On a RefreshPayEvent, delivered on the main thread, this opens the order list at page 1,
        // asks it to refresh and closes this screen.
        Intent intent = new Intent();
        intent.setClass(ConfirmOrderActivity.this, OrderListActivity.class);
        intent.putExtra("page", 1);
        startActivity(intent);
        postEvent(new RefreshOrderListEvent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 1 go to PaymentHelper only with RESULT_OK; each callback only
        // logs.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                paymentHelper.handleActivityResult(requestCode, resultCode, data, new PaymentHelper.PaymentCallback() {
                    @Override
                    public void onCustomerCanceled() {
                        //customerCanceledListener
                        LogUtil.log("dev customerCanceledListener");
                    }

                    @Override
                    public void onInvalidPaymentConfiguration() {
                        //invalidPaymentConfigurationListener
                        LogUtil.log("dev invalidPaymentConfigurationListener");
                    }

                    @Override
                    public void onConfirmNetworkError() {
                        //confirmNetWorkErrorListener
                        LogUtil.log("dev confirmNetWorkErrorListener");
                    }

                    @Override
                    public void onConfirmSuccess() {
                        //confirmSuccessListener
                        LogUtil.log("dev confirmSuccessListener");

                    }
                });
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {//信息被修改
            // Request code 2 comes from edit_info; the returned "new_name" and "new_phone" replace
            // the contact fields that the order will send.
            if (data == null) return;
            tvFullname.setText(data.getStringExtra("new_name"));
            tvPhoneno.setText(data.getStringExtra("new_phone"));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_confirm_order;
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.b_back, R.id.btn_pay, R.id.edit_info})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.edit_info:
                Intent intent = new Intent();
                intent.setClass(ConfirmOrderActivity.this, ModifyInformationActivity.class);
                intent.putExtra("name", tvFullname.getText().toString().trim());
                intent.putExtra("phone", tvPhoneno.getText().toString().trim());
                // Request code 2 must match the branch in onActivityResult that reads the edited
                // contact.
                startActivityForResult(intent, 2);
                break;
            case R.id.btn_pay:
                // Name and phone must both be non-blank before payment starts; a missing one shows
                // its own toast and stops the click.
                if (TextUtils.isEmpty(tvFullname.getText().toString().trim())) {
                    ToastUtils2.show(getResources().getString(R.string.estore_modify_name));
                    return;
                }
                if (TextUtils.isEmpty(tvPhoneno.getText().toString().trim())) {
                    ToastUtils2.show(getResources().getString(R.string.estore_modify_tel));
                    return;
                }
                submitAddToCart();
                break;
            default:
                break;
        }
    }

    /**
     * Counts polling retries. Message 1 increments it, and only message 2, sent once the attempts
     * run out, resets it to 0.
     */
    private int retryCount = 0;

    /**
     * Created with no looper argument while the activity is being constructed, so it is tied to
     * the main thread, and every message runs there. Codes: 1 retry the poll, 2 reset the counter,
     * 3 toast, 4 close the dialog, 5 show the dialog.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    retryCount++;
                    pollPaymentStatus();
                    break;
                case 2:
                    retryCount = 0; //reset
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
                case 5:
                    showLoading();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and the click handler to this activity.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        paymentHelper.unregister(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so the order-list navigation runs only once per KIP payment.
        if (isKipPayment) {
            isKipPayment = false;
            Intent intent = new Intent();
            intent.setClass(ConfirmOrderActivity.this, OrderListActivity.class);
            intent.putExtra("page", 1);
            startActivity(intent);
            postEvent(new RefreshOrderListEvent());
            finish();
        }
    }
}
