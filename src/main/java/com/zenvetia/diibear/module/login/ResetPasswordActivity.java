/*
 * Lets a user set a new password with a verification code. The submit click validates three
 * trimmed fields, and only input that passes is posted as JSON to the reset endpoint. The reply's
 * integer success flag picks between two dialogs, which are built lazily and reused. The loading
 * indicator is shown and hidden by the request's start and finish callbacks.
 */
package com.zenvetia.diibear.module.login;

import android.content.DialogInterface;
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
import com.zenvetia.diibear.util.LogUtil;

public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.edit_reset_password_password1)
    EditText editPassword1;
    @BindView(R.id.edit_reset_password_password2)
    EditText editPassword2;
    @BindView(R.id.edit_reset_password_verification_code)
    EditText editVerificationCode;

    /**
     * Created on the first failure and reused afterwards, so repeated failed submissions never
     * build new dialogs.
     */
    private AlertDialog failureDialog;
    private AlertDialog successDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    /**
     * Sends both password copies as given, so callers must check length and equality before
     * calling.
     */
    private void resetPassword(String verification, String password1, String password2) {
        JsonObject postObj = new JsonObject();
        postObj.addProperty("verification", verification);
        postObj.addProperty("password_one", password1);
        postObj.addProperty("password_two", password2);
        HttpClient.post("/api/guardian_password/reset/", postObj, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public void onStart() {
                ResetPasswordActivity.this.showLoading();
            }

            @Override
            public void onFinish() {
                ResetPasswordActivity.this.hideLoading();
            }

            @Override
            public JsonObject parseResponse(String body) {
                LogUtil.debug("reset password>" + body);
                // Expects a JSON object body: Gson throws if the text is malformed or is an array
                // or primitive.
                return new JsonParser().parse(body).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject rsp) {
                // Defaults to 0, so a reply without the key counts as failure; only exactly 1
                // succeeds, so {"success":2} or {} both show the failure dialog.
                int success = 0;
                if (rsp.has("success")) {
                    success = rsp.get("success").getAsInt();
                }
                if (success == 1) {
                    showSuccessDialog();
                } else {
                    showFailureDialog();
                }
            }
        });

    }

    private void showFailureDialog() {
        if (failureDialog == null) {
            failureDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.dialog_message_reset_password_failed)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
        // The isShowing check keeps a later reply from calling show on a dialog that is already
        // visible.
        if (!failureDialog.isShowing()) {
            failureDialog.show();
        }
    }

    private void showSuccessDialog() {
        if (successDialog == null) {
            successDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.dialog_message_reset_password_success)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK closes the dialog and then finishes this activity, ending the
                            // reset flow.
                            dialog.cancel();
                            ResetPasswordActivity.this.finish();
                        }
                    })
                    .create();
        }
        if (!successDialog.isShowing()) {
            successDialog.show();
        }
    }

    /**
     * Has no ids; the binding class attaches only the submit button to this method, so the switch
     * has a single case.
     */
    @OnClick
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_reset_password_submit:
                String verifyCode = editVerificationCode.getText().toString().trim();
                String password1 = editPassword1.getText().toString().trim();
                String password2 = editPassword2.getText().toString().trim();

                // An empty code stops silently, with no toast, unlike the password checks below.
                if (TextUtils.isEmpty(verifyCode)) {
                    break;
                }
                // Length is measured after trimming, so " abc12 " counts as 5 characters and is
                // rejected.
                if (TextUtils.isEmpty(password1) || password1.length() < 6) {
                    showToast(R.string.toast_password_min);
                    break;
                }
                if (TextUtils.isEmpty(password2) || password2.length() < 6) {
                    showToast(R.string.toast_password_min);
                    break;
                }
                // Runs only after both length checks pass, so a short, mismatched pair shows the
                // length toast, not the mismatch toast.
                if (!TextUtils.equals(password1, password2)) {
                    showToast(R.string.toast_two_password_not_equal);
                    break;
                }

                resetPassword(verifyCode, password1, password2);
                break;
        }
    }
}
