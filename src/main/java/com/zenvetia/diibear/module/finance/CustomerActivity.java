/*
 * Collects a customer's name, email and phone and posts them to the customer-session update
 * endpoint. initData stores the activity as activityContext, sets the title and installs the
 * submit listener. A tap validates the trimmed fields, builds a JSON body and calls
 * updateCustomer. parseResponse handles the whole outcome: status 1 closes the screen, and
 * anything else shows a toast.
 */
package com.zenvetia.diibear.module.finance;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.view.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar title_bar;

    @BindView(R.id.et_customer_name)
    EditText et_customer_name;

    @BindView(R.id.et_customer_email)
    EditText et_customer_email;

    @BindView(R.id.et_customer_phone)
    EditText et_customer_phone;

    @BindView(R.id.tv_submit)
    TextView tv_submit;

    /**
     * Set in initData. showToast(String) casts it to Activity, so that overload works only after
     * initData has run.
     */
    private Context activityContext;

    private void logError(String error) {
        Log.e("CustomerActivity", error);
    }

    private void setupSubmitListener() {
        tv_submit.setOnClickListener(view -> {
            // 获取输入的值
            String name = et_customer_name.getText().toString().trim();
            String email = et_customer_email.getText().toString().trim();
            String phone = et_customer_phone.getText().toString().trim();

            // All three fields must be non-empty after trimming. Whitespace-only input counts as
            // empty and only shows the prompt toast.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email) || TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.toast_enter_customer));
            } else {
                JsonObject j = new JsonObject();
                j.addProperty("customer_name", name);
                j.addProperty("customer_email", email);
                j.addProperty("customer_phone", phone);

                updateCustomer(j);
            }
        });
    }

    /**
     * Routes the toast through runOnUiThread, so callers need not be on the main thread.
     */
    public void showToast(String message) {
        ((Activity) activityContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateCustomer(JsonObject requestBody) {
        HttpClient.post("/api/eghlmy/customer-session/update/", requestBody, this,
                new HttpClient.ResponseCallback<String>() {

                    @Override
                    public void onFailure(int httpStatus, String message, String responseStr) {
                        // Keeps the base class's failure handling and also logs the message.
                        super.onFailure(httpStatus, message, responseStr);
                        logError("updateCustomer " + message);
                    }

                    @Override
                    public String parseResponse(String s) {
                        logError("updateCustomer " + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            // getInt throws JSONException if status is missing or not numeric.
                            // That exception is only printed, so the screen neither closes nor
                            // shows a toast.
                            int status = jsonObject.getInt("status");

                            if (status == 1) {
                                finish();
                            } else {
                                showToast("update error");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Always returns null because the outcome was already acted on above,
                        // which leaves onSuccess with nothing to do.
                        return null;
                    }

                    @Override
                    public void onSuccess(String result) {
                    }
                });
    }

    private void initView() {
        title_bar.setTitle(R.string.add_pay_info);
    }

    @Override
    protected void initData() {
        // The base setup runs before activityContext is set and before the listener is installed.
        super.initData();
        activityContext = this;
        initView();
        setupSubmitListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer;
    }
}
