/*
 * Lists time entries by name and shows each entry's time only while the entry is marked selected.
 */
package com.zenvetia.diibear.module.medicine.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MedicineTimeTimesBean;

import java.util.List;

public class MedicineTimesAdapter extends BaseQuickAdapter<MedicineTimeTimesBean, BaseViewHolder> {

    public MedicineTimesAdapter(
            int layoutResId,
            @Nullable List<MedicineTimeTimesBean> data,
            Context context
    ) {
        super(layoutResId, data);
    }

    @Override protected void convert(
            final BaseViewHolder holder, MedicineTimeTimesBean s
    ) {
        // Unselected entries set an empty time so a recycled row does not keep the previous
        // entry's time.
        if (s.isSelect()) {
            holder.setText(R.id.tv_dosage, s.getTime());
        } else {
            holder.setText(R.id.tv_dosage, "");
        }
        holder.setText(R.id.medicine_tv_name, s.getName());
    }
}
