/*
 * Last step of password recovery, where the user types and confirms a new password. Each toggle
 * button switches one field between masked and plain text. A watcher on the first field checks
 * five rules, sets five indicator images, and enables the reset button only when all rules pass. A
 * click requires the two trimmed fields to be equal and then posts the password. Before posting,
 * it stores the "token" intent extra in GlobalState.sessionToken. Status 1 opens the success
 * screen and closes this one. Status 0 shows an error dialog.
 */
package com.zenvetia.diibear.module.login.findpass;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.model.NewPasswordBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.ToastUtils2;

public class InputNewPasswordActivity extends BaseActivity {


    @BindView(R.id.edit_find_password_username)
    EditText editUsername;
    @BindView(R.id.edit_find_confirm_password_username)
    EditText edit_find_confirm_password_username;
    @BindView(R.id.btn_reset_password)
    Button btn_reset_password;

    @BindView(R.id.tb1)
    ToggleButton tb1;
    @BindView(R.id.tb2)
    ToggleButton tb2;
    @BindView(R.id.tv_01)
    ImageView tv_01;
    @BindView(R.id.tv_02)
    ImageView tv_02;
    @BindView(R.id.tv_03)
    ImageView tv_03;
    @BindView(R.id.tv_04)
    ImageView tv_04;
    @BindView(R.id.tv_05)
    ImageView tv_05;

    /**
     * Built on the first showDialog call and reused afterwards; its title and message are set only
     * at that first build.
     */
    private AlertDialog errorDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_inputnew_password;
    }

    @Override
    protected void initData() {

        tb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 眼睛显示密码
                if (isChecked) {
                    editUsername.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editUsername.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the masking change. The
                // trimmed length is never longer than the text, so the index is always in range.
                // With trailing spaces, the cursor lands before them.
                editUsername.setSelection(editUsername.getText().toString().trim().length());
            }
        });
        tb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 眼睛显示确认密码
                if (isChecked) {
                    edit_find_confirm_password_username.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edit_find_confirm_password_username.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                edit_find_confirm_password_username.setSelection(edit_find_confirm_password_username.getText().toString().trim().length());
            }
        });
        editUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the first field drives the indicators and the button; text in the confirm
                // field never changes them.
                String str = s.toString();

                // tv_01 marks length of at least 8, tv_05 no space, tv_04 a Latin letter, tv_02 a
                // digit and tv_03 a symbol. For example, "abc12345" passes every rule but the
                // symbol one, so tv_03 shows the unright image.
                if (str.length()>=8){
                    tv_01.setImageResource(R.drawable.new_passworld_right);
                }else {
                    tv_01.setImageResource(R.drawable.new_password_unright);
                }
                if (str.contains(" ")){
                    tv_05.setImageResource(R.drawable.new_password_unright);
                }else {
                    tv_05.setImageResource(R.drawable.new_passworld_right);
                }
                if (str.matches("^.*[a-zA-Z]+.*$")){
                    tv_04.setImageResource(R.drawable.new_passworld_right);
                }else {
                    tv_04.setImageResource(R.drawable.new_password_unright);
                }
                if (str.matches("^.*[0-9]+.*$")){
                    tv_02.setImageResource(R.drawable.new_passworld_right);
                }else {
                    tv_02.setImageResource(R.drawable.new_password_unright);
                }
                // Inside the brackets each "/" is just a literal slash. The class therefore
                // matches any of / ^ $ . - ` " < > = ~ , ; : ' ! @ # % & * | ? + ( ) { }.
                // Characters such as _ [ ] do not count as symbols.
                if (str.matches("^.*[/^/$/.//\\-`\"<>=~,;:'!@#%&/*/|/?/+/(/)/{/}]+.*$")){
                    tv_03.setImageResource(R.drawable.new_passworld_right);
                }else {
                    tv_03.setImageResource(R.drawable.new_password_unright);
                }

                // Repeats the same five tests on the untrimmed text. For example, "abc1234!"
                // enables the button, while "abc 234!" keeps it disabled because it contains a
                // space.
                if (str.length()>=8&&!str.contains(" ")&&str.matches("^.*[a-zA-Z]+.*$")&&str.matches("^.*[0-9]+.*$")&&str.matches("^.*[/^/$/.//\\-`\"<>=~,;:'!@#%&/*/|/?/+/(/)/{/}]+.*$")){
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
            case R.id.btn_reset_password:{
                // Despite its name, username holds the new password; password holds the
                // confirmation. Both are trimmed before they are compared.
                String username = editUsername.getText().toString().trim();
                String password = edit_find_confirm_password_username.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    showToast(R.string.hint_reset_password_password1);
                } else {
                    // Only the first field's value is sent, and only when it exactly equals the
                    // trimmed confirmation.
                    if (username.equals(password)){
                        resetPassword(username);
                    }else {
                        ToastUtils2.showToast(getResources().getString(R.string.toast_password_no_equals));
                    }

                }
            }
            // The break sits after the case's braces, but it still ends that case.
            break;
        }
    }

    private void resetPassword(final String password){
        // Overwrites the shared GlobalState.sessionToken with the token that the code-check screen
        // passed in. The value is null if the extra is absent.
        GlobalState.sessionToken=getIntent().getStringExtra("token");
        JsonObject jsonObject =new JsonObject();
        jsonObject.addProperty("password", password);
        HttpClient.post("/api/guardian/password/reset_password/", jsonObject, this, new HttpClient.ResponseCallback<NewPasswordBean>() {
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
                // A parse failure yields null, and onSuccess then silently ignores the null.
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
                    // On success this screen is finished, so Back does not return to it. A status
                    // other than 1 or 0 produces no feedback.
                    if (bean.getStatus() == 1) {
                        Intent intent=new Intent(activity,SuccessNewPasswordActivity.class);
                        startActivity(intent);
                        finish();
                    }else if (bean.getStatus() == 0) {
                        showDialog(R.string.string_continue_tip28,R.string.dialog_message_reset_password_failed);
                    }
                }
            }
        });
    }
    private void showDialog(int titleId, int messageId) {
        if (errorDialog == null) {
            errorDialog = new AlertDialog.Builder(this)
                    .setTitle(titleId)
                    .setMessage(messageId)
                    .setPositiveButton(R.string.string_continue_tip22, null)
                    .create();
        }
        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }
}
