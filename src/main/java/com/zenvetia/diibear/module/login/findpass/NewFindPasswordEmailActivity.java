/*
 * Second step of password recovery, where the user enters the emailed verification code. initData
 * masks the "email" extra into the tip text, enables the button only when the field is non-empty,
 * and starts a 60-second resend countdown. The button posts the code with the "username" extra.
 * Status 1 passes the returned token to the new-password screen and closes this one. Tapping
 * tv_count resends the code and restarts the countdown. The countdown keeps tv_count disabled
 * until it finishes.
 */
package com.zenvetia.diibear.module.login.findpass;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.model.NewPasswordBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.StringUtils2;

public class NewFindPasswordEmailActivity extends BaseActivity {


    @BindView(R.id.edit_find_password_username)
    EditText editUsername;
    @BindView(R.id.text_find_tips)
    TextView text_find_tips;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.btn_reset_password)
    Button btn_reset_password;

    private AlertDialog dialog;
    /**
     * This default is replaced in initData by the intent extra, which may be null.
     */
    private String email ="testemail@test.com";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newfind_password_email;
    }

    @Override
    protected void initData() {
        email = getIntent().getStringExtra("email");

        if (!StringUtils2.isEmpty(email)){
            if (email.contains("@") && email.contains(".")) {
                int last_at_index = email.lastIndexOf("@");
                int last_point_index = email.lastIndexOf(".");
                int domain_start = Math.min(last_at_index + 2, email.length());
                String hiddenLocalPart = email.substring(1, Math.max(1, last_at_index - 1));
                String hiddenDomainPart = email.substring(domain_start, Math.max(domain_start, last_point_index - 1));
                if (!hiddenLocalPart.isEmpty()) {
                    // String.replace swaps every occurrence, so the same letters elsewhere in the
                    // address are masked too.
                    email = email.replace(hiddenLocalPart, "***");
                }
                if (!hiddenDomainPart.isEmpty()) {
                    email = email.replace(hiddenDomainPart, "***");
                }
            } else {
                // With no '@' or no '.', every occurrence of the first character is replaced. For
                // example, "abca" becomes "***bc***".
                final String firstChar = email.substring(0, 1);
                email = email.replace(firstChar, "***");
            }
            // When the extra is null or empty, the tip keeps the text from the layout.
            text_find_tips.setText(String.format(getResources().getString(R.string.string_continue_tip7), email));
        }


        editUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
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
        // The countdown starts right away, because the previous screen has just sent a code.
        startCountdown();
    }

    @OnClick
    void click(View v) {
        switch (v.getId()) {
            case R.id.btn_reset_password:
                // Despite its name, this is the entered code. It is trimmed but not checked for
                // empty here; the watcher only blocks zero-length text.
                String username = editUsername.getText().toString().trim();
                    checkVerification(username);

                break;
            case R.id.tv_count:
                // The countdown restarts at once, before the resend's response arrives.
                sendVerification(getIntent().getStringExtra("username"));
                startCountdown();
                break;
        }
    }


    /**
     * 校验验证码
     */
    private void checkVerification(String  verification){
        JsonObject jsonObject =new JsonObject();
        jsonObject.addProperty("verification",verification);
        jsonObject.addProperty("username",getIntent().getStringExtra("username"));
        HttpClient.post("/api/guardian/password/check_verification/", jsonObject, this, new HttpClient.ResponseCallback<NewPasswordBean>() {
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
                    // Status 0 means the code was rejected. Other statuses give no feedback.
                    if (bean.getStatus() == 1) {
                        Intent intent=new Intent(activity,InputNewPasswordActivity.class);
                        intent.putExtra("token",bean.getToken());
                        startActivity(intent);
                        finish();
                    }else if (bean.getStatus() == 0) {
                        showDialog(R.string.string_continue_tip28,R.string.string_continue_tip29);

                    }
                }
            }
        });
    }
    /**
     * 发送验证码
     */
    private void sendVerification(final String  username){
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
                // A successful resend (status 1 or 4) stays silent. Statuses 2 and 3 reuse the
                // same dialogs as the first screen.
                if (bean != null && bean.getStatus() != 1 && bean.getStatus() != 4) {
                    if (bean.getStatus() == 2) {
                        showDialog(R.string.string_continue_tip23,R.string.string_continue_tip24);
                    }else if (bean.getStatus() == 3) {
                        showDialog(R.string.string_continue_tip25,R.string.string_continue_tip26);
                    }
                }
            }
        });
    }


    /**
     * The dialog is built once. Its text is set only then and not updated here, so later calls
     * with other ids show the first text again.
     */
    private void showDialog(int titleId, int messageId) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(titleId)
                    .setMessage(messageId)
                    .setPositiveButton(R.string.string_continue_tip22, null)
                    .create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Each call builds and starts a new 60-second timer that ticks every 100 ms. No reference is
     * kept, so a running timer is never cancelled. The label shows whole seconds by integer
     * division: 59,950 ms shows "59s", and anything under 1000 ms shows "0s".
     */
    private void startCountdown(){
        (new CountDownTimer(60000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Disabling the view on every tick keeps the resend link unclickable until
                // onFinish enables it again.
                tv_count.setEnabled(false);
                tv_count.setText(String.format(activity.getResources().getString(R.string.string_continue_tip6), (millisUntilFinished / 1000) + "s"));
                // Fixed ARGB grey for the counting state; onFinish switches the label to the green
                // color resource.
                tv_count.setTextColor(0xFF4a4a4a);
            }
            @Override
            public void onFinish() {
                tv_count.setEnabled(true);
                tv_count.setText(getResources().getString(R.string.string_continue_tip5));
                tv_count.setTextColor(getResources().getColor(R.color.main_green_color));
            }
        }).start();
    }
}
