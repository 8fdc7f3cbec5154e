/*
 * Shows a payment chooser for one invoice as a dialog pinned to the bottom edge, and turns each
 * button tap into an HTTP request whose response starts a payment screen. onCreate installs the
 * caller's content view and applies the cancel flags saved by the constructor. It then wires three
 * buttons: continue calls fetchCustomerSession, FPX calls fetchCredentials, and cancel only
 * dismisses. Both fetch methods build the Intent inside the callback's parseResponse from the
 * saved context and invoiceId, so the activity is started from that parse step and never from
 * onSuccess. Each tap calls dismiss as soon as the request call returns.
 */
package com.zenvetia.diibear.module.finance.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.finance.FpxPaymentActivity;
import com.zenvetia.diibear.module.finance.MyPaymentActivity;
import com.zenvetia.diibear.module.finance.epayment.CustomerSessionRsp;

import org.json.JSONException;
import org.json.JSONObject;

public class ButtomDialogView extends Dialog {
    /**
     * Caller-supplied layout; it must contain views with the ids tv_pay_continue, tv_pay_fpx and
     * tv_pay_cancel, because onCreate looks each one up and sets its listener without a null
     * check.
     */
    private View contentView;
    private Context context;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;
    /**
     * Passed unchanged as the "invoiceId" extra to whichever payment activity is started.
     */
    private int invoiceId;

    public ButtomDialogView(Context context, View contentView, boolean cancelable,
                            boolean canceledOnTouchOutside,int invoiceId) {
        // The theme is always R.style.MDialog; the two cancel flags are only stored here and take
        // effect in onCreate.
        super(context, R.style.MDialog);
        this.context = context;
        this.contentView = contentView;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.invoiceId=invoiceId;
    }
    /**
     * Calls the credentials endpoint. When the JSON body has status 1, starts FpxPaymentActivity
     * with the invoice id plus service_id, password, currency_code and test_environment taken from
     * the nested data object.
     */
    private void fetchCredentials() {
        HttpClient.request(String.format("/api/eghlmy/credentials/"), this,
                new HttpClient.ResponseCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public String parseResponse(String ret) {
                        Log.e("paydialog", "getCredentials  body received");
                        try {
                            JSONObject responseJson = new JSONObject(ret);
                            int status=responseJson.getInt("status");
                            // data is read with getString and parsed again as an object. A missing
                            // key or malformed JSON here or in the reads below throws
                            // JSONException, which is caught and only printed, so no activity
                            // starts.
                            JSONObject dataJson = new JSONObject(responseJson.getString("data"));
                            Log.e("paydialog", "getCredentials  status  " + status);
                            // Any other status is dropped without starting anything; only the
                            // status log line above records it.
                            if (status==1) {
                                Intent intent = new Intent();
                                intent.setClass(context, FpxPaymentActivity.class);
                                intent.putExtra("invoiceId", invoiceId);
                                intent.putExtra("service_id", dataJson.getString("service_id"));
                                intent.putExtra("password", dataJson.getString("password"));
                                intent.putExtra("currency_code", dataJson.getString("currency_code"));
                                intent.putExtra("test_environment", dataJson.getInt("test_environment"));
                                context.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Returns null for every outcome, so starting the activity is this
                        // callback's only effect.
                        return null;
                    }

                    @Override
                    public void onFailure(int code, String msg, String where) {
                        // Runs the base failure handling first, then logs the code, the message
                        // and the where value.
                        super.onFailure(code, msg, where);
                        Log.e("paydialog", "error:  " + msg + " code: " + code + " url: " + where);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(String error) {
                    }
                });
    }
    /**
     * Calls the customer-session endpoint and maps the whole body onto CustomerSessionRsp with
     * Gson. Then starts MyPaymentActivity with the invoice id and the response's customer email,
     * name, phone, token, service id and password.
     */
    private void fetchCustomerSession() {
        HttpClient.request(String.format("/api/eghlmy/customer-session/"), this,
                new HttpClient.ResponseCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public String parseResponse(String ret) {
                        Log.e("paydialog", "getIncoceSession  result received");

                        // Gson returns null for an empty body, which the check below covers;
                        // malformed JSON instead throws JsonSyntaxException out of parseResponse.
                        CustomerSessionRsp rsp = new Gson().fromJson(ret, CustomerSessionRsp.class);
                        if (rsp != null){
                            Intent intent = new Intent();
                            intent.setClass(context, MyPaymentActivity.class);
                            intent.putExtra("invoiceId",invoiceId);
                            intent.putExtra("customer_email",rsp.getCustomerEmail());
                            intent.putExtra("customer_name",rsp.getCustomerName());
                            intent.putExtra("customer_phone",rsp.getCustomerPhone());
                            intent.putExtra("token",rsp.getToken());
                            intent.putExtra("service_id",rsp.getServiceId());
                            intent.putExtra("password",rsp.getPassword());
                            context.startActivity(intent);
                        }
                        return null;
                    }

                    @Override
                    public void onFailure(int code, String msg, String where) {
                        super.onFailure(code, msg, where);
                        Log.e("paydialog", "error:  " + msg + " code: " + code + " url: " + where);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(String error) {
                    }
                });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // The flags stored by the constructor are applied here, once, when the dialog is first
        // created.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window win = this.getWindow();
        // Anchors the window to the bottom edge and stretches it to the full screen width, with
        // the height following the content.
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        contentView.findViewById(R.id.tv_pay_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("paydialog", "  "+invoiceId);
                // The request starts and the dialog is dismissed in the same tap; the later launch
                // from the callback uses the stored context rather than the dialog.
                fetchCustomerSession();
                dismiss();
            }
        });

        contentView.findViewById(R.id.tv_pay_fpx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("paydialog", "  "+invoiceId);
                fetchCredentials();
                dismiss();
            }
        });
        contentView.findViewById(R.id.tv_pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; no request is made.
                dismiss();
            }
        });

    }

}
