package com.zenvetia.diibear.module.portfolio;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that only closes the given payment dialog.
 */
class Portfolio3ConfirmOrderActivity$2 implements View.OnClickListener {
    Dialog payDialog;

    Portfolio3ConfirmOrderActivity$2(Dialog payDialog) {
        this.payDialog = payDialog;
    }

    @Override
    public void onClick(View v) {
        this.payDialog.dismiss();
    }
}
