/*
 * Shows one refund record passed in by the caller as a serialized "item" extra. It copies the
 * record's number, generation date, payment method, receiving account, payment reference and total
 * amount into labelled text views, then sets the header title. The back button closes the screen.
 */
package com.zenvetia.diibear.module.finance;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.RefundListBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.view.CustomerTextView;

public class RefundDetailActivity extends BaseActivity{


    @BindView(R.id.t_service)
    CustomerTextView tService;

    @BindView(R.id.text_invoice_detail_type)
    CustomerTextView textInvoiceDetailType;
    @BindView(R.id.text_invoice_detail_name)
    CustomerTextView textInvoiceDetailName;

    @BindView(R.id.text_invoice_detail_type_date)
    CustomerTextView textInvoiceDetailTypeDate;
    @BindView(R.id.text_invoice_detail_name_date)
    CustomerTextView textInvoiceDetailNameDate;


    @BindView(R.id.text_invoice_detail_date_title)
    CustomerTextView textInvoiceDetailDateTitle;//付款方式
    @BindView(R.id.text_invoice_detail_date)
    CustomerTextView textInvoiceDetailDate;//付款方式内容

    @BindView(R.id.rl_invoice_detail)
    RelativeLayout rlInvoiceDetail;//账单明细

    @BindView(R.id.text_invoice_detail_date_title_account)
    CustomerTextView textInvoiceDetailDateTitleAccount;
    @BindView(R.id.text_invoice_detail_date_account)
    CustomerTextView textInvoiceDetailDateAccount;

    @BindView(R.id.text_invoice_detail_date_title_ref)
    CustomerTextView textInvoiceDetailDateTitleRef;
    @BindView(R.id.text_invoice_detail_date_ref)
    CustomerTextView textInvoiceDetailDateRef;


    @BindView(R.id.text_invoice_detail_total)
    CustomerTextView textInvoiceDetailTotal;
    @BindView(R.id.text_invoice_detail_total_title)
    CustomerTextView textInvoiceDetailTotalTitle;

    //接收数据
    private RefundListBean.DataBean.ResultsBean refundItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_detail;
    }



    @Override
    protected void initData() {
        //接收数据
        refundItem = (RefundListBean.DataBean.ResultsBean) getIntent().getSerializableExtra("item");
        // If the extra is missing or of another type, the cast leaves null or throws; with null,
        // every value view keeps its layout text while the header is still set below.
        if (refundItem != null) {
            textInvoiceDetailName.setText(refundItem.getRefund_no());
            textInvoiceDetailNameDate.setText(refundItem.getDate_generated());
            textInvoiceDetailDate.setText(refundItem.getPayment_method());
            textInvoiceDetailDateAccount.setText(refundItem.getReceiving_account());
            textInvoiceDetailDateRef.setText(refundItem.getPayment_reference());
            // getTotal_amount is passed to setText as it is, so the text shown is whatever the
            // bean holds, with no currency formatting.
            textInvoiceDetailTotal.setText(refundItem.getTotal_amount());
        }

        // Runs even when no item was received, so the header title is always set.
        showBackDetailHint();
    }

    /**
     * Protected so a subclass can put a different header text in the same t_service view.
     */
    protected void showBackDetailHint() {
        tService.setText(getResources().getString(R.string.finace_back_has_bac_detail));
    }


    /**
     * Only the back button is wired here; any other id would fall through the switch and do
     * nothing.
     */
    @OnClick({R.id.b_back})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.b_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
