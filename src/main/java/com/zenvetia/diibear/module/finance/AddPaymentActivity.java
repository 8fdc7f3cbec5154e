/*
 * Declares a payment screen whose layout holds a title bar and three text views for a payment's
 * number, amount and time. The matching view binding injects these views, and nothing in this
 * class fills them.
 */
package com.zenvetia.diibear.module.finance;

import android.widget.TextView;

import butterknife.BindView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.view.TitleBar;

public class AddPaymentActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar title_bar;

    @BindView(R.id.tv_pay_no)
    TextView tv_pay_no;

    @BindView(R.id.tv_pay_money)
    TextView tv_pay_money;

    @BindView(R.id.tv_pay_time)
    TextView tv_pay_time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_payment;
    }
}
