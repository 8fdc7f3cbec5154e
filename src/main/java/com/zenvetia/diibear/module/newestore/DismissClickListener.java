/*
 * Dismisses the dialog in its package-visible field on click; that field must be set first.
 */
package com.zenvetia.diibear.module.newestore;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭
 */

class DismissClickListener implements View.OnClickListener {

    Dialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
