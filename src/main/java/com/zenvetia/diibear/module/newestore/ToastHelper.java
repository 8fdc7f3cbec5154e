/*
 * Shows one shared, centered Toast with a custom layout, inflating a fresh view for every message
 * and replacing the Toast's previous view.
 */
package com.zenvetia.diibear.module.newestore;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;

public class ToastHelper {
    /**
     * Created on first use with the application instance and reused by every later call.
     */
    private static Toast toast;

    public static Toast showToast(String message) {
        if (toast == null) {
            toast = new Toast(App.getInstance());
        }
        LayoutInflater inflater = LayoutInflater.from(App.getInstance());
        View view = inflater.inflate(R.layout.toast_custom, null);
        TextView tv_toast_custom = (TextView) view.findViewById(R.id.toast_custom_tv);
        // Null or empty messages are shown as empty text.
        tv_toast_custom.setText(TextUtils.isEmpty(message) ? "" : message);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return toast;
    }
}
