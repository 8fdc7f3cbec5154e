/*
 * Shows the payment-success screen and, from its register button, opens PortfolioOrderListActivity
 * while closing itself. Clicks on the at_loading view also reach onClick but match no case, so
 * they do nothing.
 */
package com.zenvetia.diibear.module.portfolio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.view.TitleBar;

public class Portfolio3PaySuccessActivity extends BaseActivity {
    @BindView(R.id.title_bar_main)
    TitleBar titleBarMain;
    @BindView(R.id.at_loading)
    AppCompatTextView atLoading;
    @BindView(R.id.btn_parent_register)
    Button btnParentRegister;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

        // The register button is made visible on every start, whatever the layout sets.
        btnParentRegister.setVisibility(View.VISIBLE);
    }


    @OnClick(value = {R.id.at_loading, R.id.btn_parent_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_parent_register:
                startActivity(new Intent(activity, PortfolioOrderListActivity.class));
                finish();
                break;

        }
    }

}
