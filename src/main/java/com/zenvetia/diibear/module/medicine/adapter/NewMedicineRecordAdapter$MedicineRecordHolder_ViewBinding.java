/*
 * Looks up the eight MedicineRecordHolder views by id in the row: the avatar, the name and time
 * texts, the nested rv_medicine_record list, two hint texts, the rl_1 layout and the status text.
 * Each lookup throws if its id is missing or the view has another type. unbind leaves all fields
 * set.
 */
package com.zenvetia.diibear.module.medicine.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;

public class NewMedicineRecordAdapter$MedicineRecordHolder_ViewBinding implements Unbinder {

    @UiThread
    public NewMedicineRecordAdapter$MedicineRecordHolder_ViewBinding(NewMedicineRecordAdapter.MedicineRecordHolder target, View source) {
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.rv_medicine_record = Utils.findRequiredViewAsType(source, R.id.rv_medicine_record, "field 'rv_medicine_record'", RecyclerView.class);
        target.tv_hint_text = Utils.findRequiredViewAsType(source, R.id.tv_hint_text, "field 'tv_hint_text'", TextView.class);
        target.rl_1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl_1'", RelativeLayout.class);
        target.tv_hint_text1 = Utils.findRequiredViewAsType(source, R.id.tv_hint_text1, "field 'tv_hint_text1'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
