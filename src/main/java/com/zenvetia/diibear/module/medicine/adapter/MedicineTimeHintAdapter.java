/*
 * Shows each intake time slot of one medicine as a text row whose hint is numbered from one, with
 * the stored time as its text, so an empty time leaves only the numbered hint visible.
 */
package com.zenvetia.diibear.module.medicine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;

import java.util.List;

/**
 * 服药时间适配器
 */
public class MedicineTimeHintAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public MedicineTimeHintAdapter(
            int layoutResId,
            @Nullable List<String> data,
            Context context
    ) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * The hint number is one-based: the slot at position 2 gets 3 in the format string.
     */
    @Override protected void convert(
            final BaseViewHolder holder, String s
    ) {
        ((TextView) holder.getView(
                R.id.tv_time)).setHint(
                String.format(
                        context.getResources().getString(R.string.string_medicine_time_hint),
                        holder.getLayoutPosition() + 1));
        holder.setText(R.id.tv_time, s);
        // Only the first slot keeps tv1 visible; rows at any other position hide it.
        if (holder.getLayoutPosition() != 0) {
            holder.getView(R.id.tv1).setVisibility(View.GONE);
        }
    }
}
