/*
 * One screen serves four profile fields, chosen by changeUserInfoType from the extras. initData
 * uses the type to set the title and keyboard, fieldKey to pick the JSON key, and onSuccess to
 * pick the GlobalState.currentUser setter. These three switches must stay in step, so a new type
 * needs a case in each. On save the trimmed value is PUT as a one-key object. Only after a reply
 * that is not a status failure is the value written to the user object and the database, and the
 * screen closed with RESULT_OK.
 */
package com.zenvetia.diibear.module.profile;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerTextView;

import java.sql.SQLException;

/**
 * Edits one field of the guardian's profile. EditProfileActivity / JGEditProfileActivity pass
 * "changeUserInfoType" (255 name, 256 phone, 257 email, 258 address) and "changeInfo" (the value
 * shown). Saving PUTs the field to /api/guardian/profile/{id}/, stores it in
 * GlobalState.currentUser and the database and returns RESULT_OK; the caller then shows the field
 * from GlobalState.currentUser.
 */
public class ChangeUserInfoActivity extends BaseActivity {

    public static final int TYPE_NAME = 255;
    public static final int TYPE_TEL = 256;
    public static final int TYPE_EMAIL = 257;
    public static final int TYPE_ADDRESS = 258;

    CustomerTextView tService;
    CustomerTextView tFunc;
    EditText etChangeInfo;

    /**
     * Stays 0 when no extras arrive. 0 matches no case, so the title stays unset and fieldKey's
     * null makes saving do nothing.
     */
    private int changeUserInfoType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_user_info;
    }

    @Override
    protected void initData() {
        super.initData();
        tService = findViewById(R.id.t_service);
        tFunc = findViewById(R.id.t_func);
        etChangeInfo = findViewById(R.id.et_change_info);

        Bundle bundle = getIntent().getExtras();
        String changeInfo = null;
        if (bundle != null) {
            changeUserInfoType = bundle.getInt("changeUserInfoType");
            changeInfo = bundle.getString("changeInfo");
        }
        switch (changeUserInfoType) {
            case TYPE_NAME:
                tService.setText(R.string.txt_change_name);
                break;
            case TYPE_TEL:
                tService.setText(R.string.txt_change_tel);
                // The phone type brings up the phone keypad; name and address keep the layout's
                // default input type.
                etChangeInfo.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case TYPE_EMAIL:
                tService.setText(R.string.txt_change_email);
                etChangeInfo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case TYPE_ADDRESS:
                tService.setText(R.string.txt_change_address);
                break;
        }
        // The prefill puts the cursor at the end so typing appends. For example, "Main St" sets
        // the selection at 7.
        if (!TextUtils.isEmpty(changeInfo)) {
            etChangeInfo.setText(changeInfo);
            etChangeInfo.setSelection(changeInfo.length());
        }
        tFunc.setText(R.string.save);
        tFunc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo();
            }
        });
        findViewById(R.id.b_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The JSON key of the edited field, as /api/guardian/profile/{id}/ returns it.
     */
    private String fieldKey() {
        switch (changeUserInfoType) {
            case TYPE_NAME:
                return "name";
            case TYPE_TEL:
                return "contact_no";
            case TYPE_EMAIL:
                return "email";
            case TYPE_ADDRESS:
                return "address";
        }
        // Returns null for any unknown type, which makes saveInfo return without a message.
        return null;
    }

    private void saveInfo() {
        final String key = fieldKey();
        final String value = etChangeInfo.getText().toString().trim();
        if (key == null) {
            return;
        }
        // Address is the only field that may be saved empty, which clears it; the other three
        // fields show toast_info_empty instead.
        if (TextUtils.isEmpty(value) && changeUserInfoType != TYPE_ADDRESS) {
            showToast(R.string.toast_info_empty);
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty(key, value);
        // %1$d formats the guardian id as a decimal, so id 42 gives /api/guardian/profile/42/. The
        // id comes from the user in GlobalState, not from the intent.
        String path = String.format("/api/guardian/profile/%1$d/", GlobalState.currentUser.getGuardianId());
        HttpClient.put(path, body, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public JsonObject parse(String response) {
                LogUtil.debug(response);
                return new JsonParser().parse(response).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject result) {
                // Only an explicit status other than 1 counts as failure. A null result, or a
                // reply without "status", goes on as success.
                if (result != null && result.has("status") && result.get("status").getAsInt() != 1) {
                    ToastUtils2.show(getResources().getString(R.string.toast_edit_info_failed));
                    return;
                }
                switch (changeUserInfoType) {
                    case TYPE_NAME:
                        GlobalState.currentUser.setFullName(value);
                        break;
                    case TYPE_TEL:
                        GlobalState.currentUser.setContact_no(value);
                        break;
                    case TYPE_EMAIL:
                        GlobalState.currentUser.setEmail(value);
                        break;
                    case TYPE_ADDRESS:
                        GlobalState.currentUser.setAddress(value);
                        break;
                }
                // A database error is only printed. By this point the in-memory user has already
                // changed, and the screen still returns RESULT_OK.
                try {
                    dbManager.updateUser(GlobalState.currentUser);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // This runs after the user object is updated, so a caller reading
                // GlobalState.currentUser sees the new value.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int code, String message, String body) {
                // Runs the callback's default failure handling first, then shows the edit failure
                // toast.
                super.onFailure(code, message, body);
                ToastUtils2.show(getResources().getString(R.string.toast_edit_info_failed));
            }
        });
    }
}
