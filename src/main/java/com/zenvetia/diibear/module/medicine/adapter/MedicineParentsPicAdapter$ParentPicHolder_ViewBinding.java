/*
 * Binds the ll_del and fiv fields of ParentPicHolder to their views in the row, looked up by id.
 * findRequiredViewAsType throws if an id is missing or the view has another type, so the row
 * layout must contain both views. unbind does nothing, so the fields stay set.
 */
package com.zenvetia.diibear.module.medicine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class MedicineParentsPicAdapter$ParentPicHolder_ViewBinding implements Unbinder {

    @UiThread
    public MedicineParentsPicAdapter$ParentPicHolder_ViewBinding(MedicineParentsPicAdapter.ParentPicHolder target, View source) {
        target.ll_del = Utils.findRequiredViewAsType(source, R.id.ll_del, "field 'll_del'", LinearLayout.class);
        target.fiv = Utils.findRequiredViewAsType(source, R.id.fiv, "field 'fiv'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
