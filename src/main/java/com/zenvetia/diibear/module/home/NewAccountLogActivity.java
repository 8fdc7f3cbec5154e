/*
 * A screen for linking another account by username and password. A toggle switches the password
 * field between visible and masked text. The reset button reads both fields and, when neither is
 * empty, posts them as JSON to the account-linking endpoint. The screen closes on status 1 and
 * shows a toast for any other status. Nothing happens when the response cannot be parsed.
 */
package com.zenvetia.diibear.module.home;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.model.NewPasswordBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtils;

public class NewAccountLogActivity extends BaseActivity {

    @BindView(R.id.edit_find_password_username)
    EditText editUsername;
    @BindView(R.id.edit_find_confirm_password_username)
    EditText edit_find_confirm_password_username;
    @BindView(R.id.btn_reset_password)
    Button btn_reset_password;
    @BindView(R.id.tb2)
    ToggleButton tb2;

    @Override
    protected int getLayoutId(){
        return R.layout.activity_account_add;
    }

    @Override
    protected void initData() {
        // Only the second EditText is affected by the toggle; the username field is never masked.
        tb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edit_find_confirm_password_username.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                } else {
                    edit_find_confirm_password_username.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                }
                // Setting a transformation method can move the cursor, so it is placed back at the
                // end. The trimmed length is never larger than the full text length, so the index
                // stays in range.
                edit_find_confirm_password_username.setSelection(edit_find_confirm_password_username.getText().toString().trim().length());
            }
        });
    }

    @OnClick({R.id.btn_reset_password})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_reset_password:
                String username = editUsername.getText().toString().trim();
                String password = edit_find_confirm_password_username.getText().toString().trim();
                // Blank input, including input that is only whitespace, returns with no message to
                // the user.
                if (TextUtils.isEmpty(username)) {
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    return;
                }
                linkOtherAccount(username, password);
                break;
        }
    }

    private void linkOtherAccount(String username, String password) {
        // The request body is a flat JSON object with two properties, holding the trimmed values
        // that click read.
        JsonObject obj = new JsonObject();
        obj.addProperty("username", username);
        obj.addProperty("password",password);

        // This activity is passed to the client, and the onStart and onFinish callbacks open and
        // close the loading dialog around the request.
        HttpClient.postJson("/api/multi_account/link_other_account/", obj, this, new HttpClient.ResponseCallback<NewPasswordBean>() {

            @Override
            public void onStart() {
                showLoadDialog();
            }

            @Override
            public void onFinish() {
                cancelLoadDialog();
            }

            @Override
            public NewPasswordBean parseResponse(String responseString) {
                try {
                    NewPasswordBean newPasswordBean = JsonUtils.fromJson(responseString, NewPasswordBean.class);
                    return newPasswordBean;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(NewPasswordBean resultBean) {
                // A null result, such as from a failed parse, is silently ignored, and the screen
                // stays open.
                if (resultBean != null) {
                    // Status 1 closes the screen. Any status other than 1 or 5 is treated as a
                    // wrong username or password.
                    if (resultBean.getStatus() == 1) {
                        finish();
                    } else {
                        // status 5: this account is already linked
                        if(resultBean.getStatus() == 5){
                            showToast(R.string.have_this_account);
                        }else{
                            showToast(R.string.username_password_error);
                        }

                    }
                }

            }
        });
    }
}
