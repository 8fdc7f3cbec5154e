/*
 * Shows a forgot-password form for a username and an email, and checks both locally before sending
 * them to the server. Only when the checks pass does it post a JSON body to the forgot-password
 * endpoint. While the request runs it shows a loading dialog. A success flag on the response
 * callback decides the outcome: if the flag is still set when the request finishes, the screen
 * moves to ResetPasswordActivity and closes itself. If the server reports failure, an error dialog
 * stays on this screen instead.
 */
package com.zenvetia.diibear.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.LogUtil;

public class FindPasswordActivity extends BaseActivity {

    @BindView(R.id.edit_find_password_username)
    EditText editUsername;
    @BindView(R.id.edit_find_password_email)
    EditText editEmail;

    /**
     * Built on the first server failure and reused for later ones, so repeated failures never
     * stack dialogs.
     */
    private AlertDialog dialog;

    @Override
    protected void initData() {

    }

    /**
     * Bound only to the reset button, so the id check below is the only path that does anything.
     */
    @OnClick
    void click(View view) {
        int id = view.getId();
        if (id == R.id.btn_reset_password) {
            String username = editUsername.getText().toString().trim();
            String email = editEmail.getText().toString().trim();
            // Checks run in order: empty username, then empty email, then email format. The first
            // failure shows its toast and stops, so whitespace-only input counts as empty after
            // trim.
            if (TextUtils.isEmpty(username)) {
                showToast(R.string.toast_username_empty);
                return;
            }
            if (TextUtils.isEmpty(email)) {
                showToast(R.string.toast_email_empty);
                return;
            }
            if (!DateAppUtils.isValidEmail(email)) {
                showToast(R.string.toast_email_invalid);
                return;
            }

            requestPasswordReset(username, email);
        }
    }

    /**
     * 忘记密码
     */
    private void requestPasswordReset(String username, String email) {
        JsonObject json = new JsonObject();
        json.addProperty("username", username);
        json.addProperty("email", email);
        // The request runs onStart, then parseResponse, then onSuccess, then onFinish. onSuccess
        // can clear the success flag before onFinish reads it.
        HttpClient.post("/api/guardian_password/forgot/", json, this, new HttpClient.ResponseCallback<JsonObject>() {

            @Override
            public JsonObject parseResponse(String response) {
                LogUtil.debug("find password>" + response);
                // Invalid JSON or a non-object response fails here, before onSuccess runs.
                return new JsonParser().parse(response).getAsJsonObject();
            }

            @Override
            public void onStart() {
                showLoadDialog();
            }

            @Override
            public void onFinish() {
                dismissLoadDialog();
                // The loading dialog is dismissed whatever the outcome, but navigation happens
                // only if onSuccess left the flag set.
                if (isSuccess()) {
                    startActivity(new Intent(context, ResetPasswordActivity.class));
                    finish();
                }
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                // A missing "success" key counts as 0, so only an explicit 1 is treated as
                // success. For example, {"success":0} or {} both show the error dialog.
                int success = 0;
                if (jsonObject.has("success")) {
                    success = jsonObject.get("success").getAsInt();
                }
                if (success != 1) {
                    setSuccess(false);
                    showErrorDialog();
                }
            }
        });
    }

    private void showErrorDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.msg_username_or_email_incorrect)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password;
    }
}
