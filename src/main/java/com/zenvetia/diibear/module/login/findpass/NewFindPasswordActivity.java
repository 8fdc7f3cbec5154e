/*
 * First step of password recovery, where the user enters a username. The reset button is enabled
 * only while the field has any text. A click posts the trimmed username to the send-verification
 * endpoint. Status 1 or 4 opens the email-code screen with the returned email and the username as
 * extras, then closes this screen. Statuses 2 and 3 each show their own error dialog.
 */
package com.zenvetia.diibear.module.login.findpass;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.model.NewPasswordBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtils;

public class NewFindPasswordActivity extends BaseActivity {


    @BindView(R.id.edit_find_password_username)
    EditText editUsername;
    @BindView(R.id.btn_reset_password)
    Button btn_reset_password;

    private AlertDialog errorDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_newfind_password;
    }

    @Override
    protected void initData() {
        editUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check uses untrimmed length, so whitespace alone enables the button. The
                // click handler then trims that text to empty and shows a toast instead of
                // posting.
                if (s.toString().length()>0){
                    btn_reset_password.setBackgroundResource(R.drawable.bg_newfind_pass_btn_bg_click);
                    btn_reset_password.setEnabled(true);
                    btn_reset_password.setTextColor(getResources().getColor(R.color.white));
                }else {
                    btn_reset_password.setBackgroundResource(R.drawable.bg_newfind_pass_btn_bg_unclick);
                    btn_reset_password.setEnabled(false);
                    btn_reset_password.setTextColor(getResources().getColor(R.color.color_reset_password_edit_hint));
                }
            }
        });
    }

    @OnClick
    void click(View v) {
        switch (v.getId()) {
            case R.id.btn_reset_password:
                String username = editUsername.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    showToast(R.string.toast_username_empty);
                } else {
                    sendVerificationCode(username);
                }
                break;
        }
    }


    /**
     * 发送验证码
     */
    private void sendVerificationCode(final String  username){
        JsonObject jsonObject =new JsonObject();
        jsonObject.addProperty("username", username);
        HttpClient.post("/api/guardian/password/send_verification/", jsonObject, this, new HttpClient.ResponseCallback<NewPasswordBean>() {
            @Override
            public void onStart() {
                showLoadDialog();
            }

            @Override
            public void onFinish() {
                dismissLoadDialog();
            }

            @Override
            public NewPasswordBean parseResponse(String JsonString) {
                try {
                    return JsonUtils.fromJson(JsonString, NewPasswordBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(NewPasswordBean bean) {
                if (bean != null) {
                    // Statuses 1 and 4 both count as sent. Any status not listed here, or a null
                    // parse result, gives no feedback.
                    if (bean.getStatus() == 1 || bean.getStatus() == 4) {
                        Intent intent=new Intent(activity,NewFindPasswordEmailActivity.class);
                        intent.putExtra("email",bean.getEmail());
                        // The next screen reads this "username" extra for both resending and
                        // checking the code.
                        intent.putExtra("username",username);
                        startActivity(intent);
                        finish();
                    }else if (bean.getStatus() == 2) {
                        showDialog(R.string.string_continue_tip23,R.string.string_continue_tip24);
                    }else if (bean.getStatus() == 3) {
                        showDialog(R.string.string_continue_tip25,R.string.string_continue_tip26);
                    }
                }
            }
        });
    }

    private void showDialog(int titleId, int messageId) {
        // The dialog is created only once; each call gives it its own title and message.
        if (errorDialog == null) {
            errorDialog = new AlertDialog.Builder(this)
                    .setTitle(titleId)
                    .setMessage(messageId)
                    .setPositiveButton(R.string.string_continue_tip22, null)
                    .create();
        }
        // Reapplied on every call, so a dialog that is already visible switches to the new text
        // without being shown again.
        errorDialog.setTitle(titleId);
        errorDialog.setMessage(getString(messageId));
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }
}
