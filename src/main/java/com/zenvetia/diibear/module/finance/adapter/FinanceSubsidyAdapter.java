/*
 * Binds each subsidy item as its description plus a received over receivable amount, both prefixed
 * by a currency symbol set from outside.
 */
package com.zenvetia.diibear.module.finance.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Finance;

import java.util.List;

public class FinanceSubsidyAdapter extends BaseQuickAdapter<Finance.SubsidyListBean, BaseViewHolder> {
    /**
     * Stays null until setCurrencySymbol is called; string concatenation would then print null
     * before each amount.
     */
    private String currencySymbol;
    public FinanceSubsidyAdapter(int layoutResId, @Nullable List<Finance.SubsidyListBean> data, Context context) {
        super(layoutResId, data);
    }

    /**
     * With symbol $, received 50 and receivable 100 the amount reads $50/$100.
     */
    @Override
    protected void convert(BaseViewHolder helper, Finance.SubsidyListBean item) {
        ((TextView)helper.getView(R.id.tv_name)).setText(item.getDescription());
        ((TextView)helper.getView(R.id.tv_amounr)).setText(currencySymbol + item.getReceived() + "/" + currencySymbol + item.getReceivable());
    }

    /**
     * Only stores the symbol; rows already bound keep their old text until they are bound again.
     */
    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }
}
