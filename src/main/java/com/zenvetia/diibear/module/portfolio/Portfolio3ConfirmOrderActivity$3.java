package com.zenvetia.diibear.module.portfolio;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.zenvetia.diibear.util.LogUtil;

/**
 * Confirm button of a payment-choice dialog. It starts the helper payment for the OCBC choice,
 * only logs for the WeChat choice, and shows a toast when nothing is chosen.
 */
class Portfolio3ConfirmOrderActivity$3 implements View.OnClickListener {
    RadioButton ocbcRadio;
    Dialog payDialog;
    RadioButton wechatRadio;
    Portfolio3ConfirmOrderActivity confirmActivity;

    Portfolio3ConfirmOrderActivity$3(Portfolio3ConfirmOrderActivity confirmActivity, RadioButton ocbcRadio, RadioButton wechatRadio, Dialog payDialog) {
        this.confirmActivity = confirmActivity;
        this.ocbcRadio = ocbcRadio;
        this.wechatRadio = wechatRadio;
        this.payDialog = payDialog;
    }

    @Override
    public void onClick(View v) {
        if (this.ocbcRadio.isChecked()) {
            // paymentQuantity is checked twice and currencyCode is never checked, so an empty
            // currency still reaches startPayment.
            if (!TextUtils.isEmpty(confirmActivity.paymentQuantity) && !TextUtils.isEmpty(confirmActivity.paymentQuantity) && !TextUtils.isEmpty(confirmActivity.deviceModel)) {
                confirmActivity.paymentHelper.startPayment(confirmActivity.activity, confirmActivity.paymentQuantity, confirmActivity.currencyCode, confirmActivity.deviceModel);
            }
        } else if (this.wechatRadio.isChecked()) {
            LogUtil.debug("dev pay by wechat");
        } else {
            LogUtil.debug("dev please check pay way");
            Toast.makeText(confirmActivity.activity, "please", Toast.LENGTH_SHORT).show();
        }

        // The dialog closes in every branch, even when no payment method was chosen.
        this.payDialog.dismiss();
    }
}
