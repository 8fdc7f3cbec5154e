/*
 * Binds each finance line item into a single given layout, showing its description and its amount
 * formatted to two decimals.
 */
package com.zenvetia.diibear.module.finance.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Finance;

import java.text.DecimalFormat;
import java.util.List;

public class FinanceItemAdapter extends BaseQuickAdapter<Finance.ItemListBean, BaseViewHolder> {
    /**
     * The context argument is not kept; only the layout and data go to the base adapter.
     */
    public FinanceItemAdapter(int layoutResId, @Nullable List<Finance.ItemListBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Finance.ItemListBean item) {

        ((TextView) helper.getView(R.id.tv_name)).setText(item.getDescription());
        TextView tvAmount = (TextView) helper.getView(R.id.tv_amounr);
        // The 0.00 pattern always prints two decimals, so 12.5 shows as 12.50 and 3 as 3.00.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        try {
            tvAmount.setText(decimalFormat.format(item.getAmount()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // the symbol is not shown by this adapter
    public void setCurrencySymbol(String currencySymbol) {
    }
}
