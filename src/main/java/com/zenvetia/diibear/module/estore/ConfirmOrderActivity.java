/*
 * Shows an order confirmation screen whose pay button opens a bottom dialog for choosing a payment
 * method, then starts a payment through PaymentHelper. The helper's service is started in initData
 * and stopped in onDestroy, so payment calls belong between those two points. onActivityResult
 * passes successful results with request code 1 back to the helper, with a callback that only logs
 * each outcome. Amount, currency and product name are fixed field values.
 */
package com.zenvetia.diibear.module.estore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PaymentHelper;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;

/**
 * 确认订单界面，用于paypal支付
 */
public class ConfirmOrderActivity extends BaseActivity {


    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.btn_pay)
    CustomerTextView btn_pay;//支付


    /**
     * These values are checked for emptiness and then passed unchanged to startPayment.
     */
    private String amount = "1";//支付金额
    private String currency = "USD";//货币类型
    private String productName = "iphone8";//购买产品名称


    private PaymentHelper paymentHelper = PaymentHelper.getInstance();

    @Override
    protected void initData() {
        super.initData();
        // Must run before any payment starts; it is paired with stopService in onDestroy.
        paymentHelper.startService(context);
        initView();

    }
    private void initView(){
        tService.setText("Confirm Order");
    }

    /**
     * 支付方式选择弹框，目前只支持paypal支付
     */
    private void showPaymentDialog() {

        // Each tap on the pay button builds a new dialog and inflates a new view.
        final Dialog dialog = new Dialog(context,R.style.AlertPopDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_payment_select,null);
        final ImageView imageView = (ImageView)view.findViewById(R.id.ic_payment_cancel);
        final RadioButton radioButton_paypal = (RadioButton)view.findViewById(R.id.rb_paypal);
        RadioButton radioButton_wechat = (RadioButton)view.findViewById(R.id.rb_wechat);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        CustomerButton customerButton = (CustomerButton)view.findViewById(R.id.btn_click_pay);
        final RadioButton finalRadioButton_wechat = radioButton_wechat;
        customerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first branch starts a payment; the second only logs, and with no option
                // checked a toast appears. The dialog is dismissed in every case.
                if (radioButton_paypal.isChecked()){
                    //paypal支付
                    if(!TextUtils.isEmpty(amount)&&!TextUtils.isEmpty(amount)&&!TextUtils.isEmpty(productName)){
                        paymentHelper.startPayment(context,amount,currency,productName);
                    }


                }else if(finalRadioButton_wechat.isChecked()){
                    //微信支付

                    LogUtil.log("zkf pay by wechat");
                }else {
                    LogUtil.log("zkf please check pay way");
                    Toast.makeText(context,"please",Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });


        dialog.setContentView(view);
        Window mWindow = dialog.getWindow();
        //放在底部显示
        mWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = mWindow.getAttributes();

        // Zero offsets and the full screen width, together with bottom gravity, make the dialog
        // span the bottom edge.
        lp.x = 0;
        lp.y = 0;
        //设置自己想要的大小
        lp.width = getResources().getDisplayMetrics().widthPixels;
        //重新测量，生效
        view.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so this is the content's natural
        // height.
        lp.height = view.getMeasuredHeight() ;
        lp.alpha = 9f;
        mWindow.setAttributes(lp);

        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is forwarded; cancelled or other results get no
        // handling here.
        if(requestCode== 1&&resultCode == Activity.RESULT_OK){
            paymentHelper.handleActivityResult(1, Activity.RESULT_OK, data, new PaymentHelper.PaymentCallback() {
                @Override
                public void onInvalidPaymentConfiguration() {
                LogUtil.log("zkf invalidPaymentConfigurationListener");
                }

                @Override
                public void onConfirmNetworkError() {
                    LogUtil.log("zkf confirmNetWorkErrorListener");

                }

                @Override
                public void onCustomerCanceled() {
                    LogUtil.log("zkf customerCanceledListener");

                }

                @Override
                public void onConfirmSuccess() {
                    LogUtil.log("zkf confirmSuccessListener");

                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_order;
    }



    /**
     * Both the pay button and the back button arrive here through the view binding.
     */
    @OnClick({R.id.btn_pay, R.id.b_back})
    void onClick(View view){
        switch (view.getId()) {
            case R.id.btn_pay:
                //调起支付服务
            showPaymentDialog();
                break;
            case R.id.b_back:
                //返回
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the service that initData started.
        super.onDestroy();
        //销毁
        paymentHelper.stopService(context);
    }
}
