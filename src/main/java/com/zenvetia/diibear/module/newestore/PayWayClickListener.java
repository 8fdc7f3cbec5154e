/*
 * Handles the confirm tap in a payment-method dialog. With the card option checked, it starts a
 * PaymentHelper payment using the quantity, currency and device model held on
 * ConfirmOrderActivity. The WeChat option only logs, and with neither option checked a toast is
 * shown. The dialog is dismissed in every case, and all four fields must be set before a click.
 */
package com.zenvetia.diibear.module.newestore;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.zenvetia.diibear.util.LogUtil;

/**
 * 选择支付方式
 */

class PayWayClickListener implements View.OnClickListener {

    Dialog dialog;
    RadioButton radioCard;
    RadioButton radioWechat;
    ConfirmOrderActivity activity;

    @Override
    public void onClick(View v) {
        if (radioCard.isChecked()) {
            if (!TextUtils.isEmpty(activity.quantity) && !TextUtils.isEmpty(activity.quantity) && !TextUtils.isEmpty(activity.deviceModel)) {
                // Payment starts only when the quantity and device model are non-empty; otherwise
                // the dialog just closes.
                activity.paymentHelper.startPayment(activity.context, activity.quantity, activity.currency, activity.deviceModel);
            }
        } else if (radioWechat.isChecked()) {
            LogUtil.log("dev pay by wechat");
        } else {
            LogUtil.log("dev please check pay way");
            Toast.makeText(activity.context,"please",Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
