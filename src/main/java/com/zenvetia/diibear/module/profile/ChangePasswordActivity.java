/*
 * Collects three trimmed password fields, checks them locally in submit, and only then sends them
 * in one POST through changePassword. The checks run in a fixed order: old password present, new
 * one at least six characters, both new entries equal. The first check that fails shows its toast
 * and stops. The server reply decides the outcome: success 1 shows a toast and closes the screen,
 * while anything else, or an HTTP failure, leaves the screen open with the failure toast.
 */
package com.zenvetia.diibear.module.profile;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerTextView;

/**
 * Changes the signed-in guardian's password: the current one and the new one twice (at least six
 * characters, both equal, as on the reset screen). Opened from the settings and profile screens
 * and from the "please change your password" dialog of CourseHomeActivity.
 */
public class ChangePasswordActivity extends BaseActivity {

    CustomerTextView tService;
    EditText editOldPassword;
    EditText editPassword1;
    EditText editPassword2;
    Button btnSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initData() {
        super.initData();
        tService = findViewById(R.id.t_service);
        editOldPassword = findViewById(R.id.edit_change_password_old);
        editPassword1 = findViewById(R.id.edit_change_password_new1);
        editPassword2 = findViewById(R.id.edit_change_password_new2);
        btnSubmit = findViewById(R.id.btn_change_password_submit);
        tService.setText(R.string.txt_change_password);
        findViewById(R.id.b_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // All three values are trimmed, so surrounding spaces are neither counted toward the
        // six-character minimum nor sent.
        String oldPassword = editOldPassword.getText().toString().trim();
        String password1 = editPassword1.getText().toString().trim();
        String password2 = editPassword2.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            showToast(R.string.toast_old_password_empty);
            return;
        }
        // Length is counted after trimming. For example, "12345 " becomes "12345", which has 5
        // characters and fails.
        if (TextUtils.isEmpty(password1) || password1.length() < 6) {
            showToast(R.string.toast_password_min);
            return;
        }
        // TextUtils.equals compares content and accepts nulls, so two entries with the same text
        // pass.
        if (!TextUtils.equals(password1, password2)) {
            showToast(R.string.toast_two_password_not_equal);
            return;
        }
        changePassword(oldPassword, password1, password2);
    }

    private void changePassword(String oldPassword, String password1, String password2) {
        JsonObject postObj = new JsonObject();
        postObj.addProperty("old_password", oldPassword);
        postObj.addProperty("password_one", password1);
        // The server receives both copies of the new password, even though they were already
        // checked to be equal.
        postObj.addProperty("password_two", password2);
        HttpClient.post("/api/guardian_password/change/", postObj, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public JsonObject parseResponse(String body) {
                LogUtil.debug("change password>" + body);
                return new JsonParser().parse(body).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject rsp) {
                // A reply without "success" counts as 0, meaning failure. For example,
                // {"success":1} closes the screen, while {"success":0} or {} shows the failure
                // toast.
                int success = 0;
                if (rsp.has("success")) {
                    success = rsp.get("success").getAsInt();
                }
                if (success == 1) {
                    ToastUtils2.show(R.string.toast_change_password_success);
                    // The screen finishes only on success, so after a failure the typed values
                    // stay for another try.
                    finish();
                } else {
                    ToastUtils2.show(R.string.toast_change_password_failed);
                }
            }

            @Override
            public void onFailure(int code, String message, String body) {
                // HTTP errors get the same toast as a change the server rejected.
                ToastUtils2.show(R.string.toast_change_password_failed);
            }
        });
    }
}
