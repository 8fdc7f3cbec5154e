/*
 * Looks up the six MedicineRecordHolder views by id in the row and assigns them to the holder
 * fields, with the medicine name typed as AlignTextView. Each lookup throws if its id is missing
 * or the view has another type. This runs from ButterKnife.bind in the holder's constructor,
 * before any bind call reads those fields. unbind does nothing, so the fields stay set.
 */
package com.zenvetia.diibear.module.medicine.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

import me.codeboy.android.aligntextview.AlignTextView;

public class MedicineRecordAdapter$MedicineRecordHolder_ViewBinding implements Unbinder {

    @UiThread
    public MedicineRecordAdapter$MedicineRecordHolder_ViewBinding(MedicineRecordAdapter.MedicineRecordHolder target, View source) {
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
        target.tv_medicine_name = Utils.findRequiredViewAsType(source, R.id.tv_medicine_name, "field 'tv_medicine_name'", AlignTextView.class);
        target.tv_medicine_dosage = Utils.findRequiredViewAsType(source, R.id.tv_medicine_dosage, "field 'tv_medicine_dosage'", TextView.class);
        target.tv_medicine_type = Utils.findRequiredViewAsType(source, R.id.tv_medicine_type, "field 'tv_medicine_type'", TextView.class);
        target.tv_medicine_time = Utils.findRequiredViewAsType(source, R.id.tv_medicine_time, "field 'tv_medicine_time'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
