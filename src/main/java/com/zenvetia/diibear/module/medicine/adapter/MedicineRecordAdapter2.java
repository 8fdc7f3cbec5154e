/*
 * Fills one list row per medicine request with a numbered heading, the medicine's name and its
 * progress as completed over total times; the context is held only to load the heading's format
 * string.
 */
package com.zenvetia.diibear.module.medicine.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.NewMedicineRecord;

import java.util.List;

public class MedicineRecordAdapter2 extends BaseQuickAdapter<NewMedicineRecord.DataListBean.RequestsBean, BaseViewHolder> {
  private Context context;

  public MedicineRecordAdapter2(int layoutResId, @Nullable List<NewMedicineRecord.DataListBean.RequestsBean> data, Context context) {
    super(layoutResId, data);
    this.context = context;
  }

  @Override protected void convert(final BaseViewHolder holder, NewMedicineRecord.DataListBean.RequestsBean item) {
    // The heading number is one-based, so the row at layout position 0 is labelled 1 in the
    // formatted string.
    holder.setText(R.id.tv_text,
        String.format(context.getResources().getString(R.string.txt_medicine_record_hint2),
            holder.getLayoutPosition() + 1));
    holder.setText(R.id.tv_medicine_name, item.getMedicine_name());
    // Both counts are joined as text around a slash, so 2 completed of 5 total shows as 2/5.
    holder.setText(R.id.tv_medicine_count, item.getComplete_times() + "/" + item.getTotal_times());
  }
}
