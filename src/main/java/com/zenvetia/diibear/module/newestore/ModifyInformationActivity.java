/*
 * Lets the user edit a name and a phone number, passed in as the "name" and "phone" extras, and
 * return them to the caller. Tapping t_func validates the input and then finishes. It puts the
 * trimmed values as "new_name" and "new_phone" into the launching intent and returns that intent
 * with RESULT_OK. Back finishes without a result.
 */
package com.zenvetia.diibear.module.newestore;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerEditText;

public class ModifyInformationActivity extends BaseActivity {


    @BindView(R.id.mDoneTv)
    TextView mDoneTv;
    @BindView(R.id.tService)
    TextView tService;
    @BindView(R.id.tvName)
    CustomerEditText tvName;
    @BindView(R.id.tvTel)
    CustomerEditText tvTel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_information;
    }

    @Override
    protected void initData() {
        // The done view is shown with the save text; saving itself is tied to the t_func click
        // below.
        mDoneTv.setVisibility(View.VISIBLE);
        mDoneTv.setText(getResources().getString(R.string.btn_save));
        tService.setText(R.string.modify_order_detail);

        tvName.setText(getIntent().getStringExtra("name"));
        tvTel.setText(getIntent().getStringExtra("phone"));
    }

    @OnClick({R.id.b_back, R.id.t_func})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.t_func:
                saveInformation();
                break;
            default:
                break;
        }
    }

    private void saveInformation() {
        // The network check comes first, so an offline user is told about the network before any
        // field errors.
        if (!DateAppUtils.isNetworkAvailable()) {
            // 网络没连接
            ToastUtils2.show(R.string.open_network);
            return;
        }
        // Values are trimmed before checking, so input made only of spaces counts as empty and
        // blocks the save.
        if (TextUtils.isEmpty(tvName.getText().toString().trim())) {
            ToastUtils2.showText(getResources().getString(R.string.estore_modify_name));
            return;
        }
        if (TextUtils.isEmpty(tvTel.getText().toString().trim())) {
            ToastUtils2.showText(getResources().getString(R.string.estore_modify_tel));
            return;
        }
        // The launching intent is reused as the result, so the original extras travel back
        // alongside the new ones.
        Intent intent = getIntent();
        intent.putExtra("new_name",tvName.getText().toString().trim());
        intent.putExtra("new_phone",tvTel.getText().toString().trim());
        setResult(RESULT_OK,intent);
        finish();
    }

}
