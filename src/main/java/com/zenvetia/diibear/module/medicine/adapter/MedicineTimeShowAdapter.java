/*
 * Lists saved intake times read-only, one row per time string, each with a label numbered from one
 * taken from a format string resource.
 */
package com.zenvetia.diibear.module.medicine.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;

import java.util.List;

/**
 * 显示时间适配器
 */
public class MedicineTimeShowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public MedicineTimeShowAdapter(
            int layoutResId,
            @Nullable List<String> data,
            Context context
    ) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * The label uses a one-based index: the row at position 2 is labelled 3.
     */
    @Override protected void convert(
            final BaseViewHolder holder, String s
    ) {
        ((TextView) holder.getView(
                R.id.tv1)).setText(
                String.format(
                        context.getResources().getString(R.string.string_medicine_time_hint_show),
                        holder.getLayoutPosition() + 1));
        // The stored time string is shown unchanged.
        holder.setText(R.id.tv_time, s);
    }
}
