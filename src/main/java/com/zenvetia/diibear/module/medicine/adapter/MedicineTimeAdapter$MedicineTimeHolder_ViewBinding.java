/*
 * Finds the check_time radio button by id in the row and assigns it to MedicineTimeHolder. The
 * lookup throws if the id is missing or the view is not an AppCompatRadioButton, and unbind leaves
 * the field set.
 */
package com.zenvetia.diibear.module.medicine.adapter;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class MedicineTimeAdapter$MedicineTimeHolder_ViewBinding implements Unbinder {

    @UiThread
    public MedicineTimeAdapter$MedicineTimeHolder_ViewBinding(MedicineTimeAdapter.MedicineTimeHolder target, View source) {
        target.check_time = Utils.findRequiredViewAsType(source, R.id.check_time, "field 'check_time'", AppCompatRadioButton.class);
    }

    @Override
    public void unbind() {
    }
}
