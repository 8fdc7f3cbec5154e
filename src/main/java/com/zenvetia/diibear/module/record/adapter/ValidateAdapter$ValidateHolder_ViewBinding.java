/*
 * Assigns the four views of a photo cell holder by id from its item view, with
 * findRequiredViewAsType checking presence and type and throwing an exception naming the field
 * otherwise. ValidateHolder's constructor uses rl_item and check_photo right after binding, so
 * these must be set first.
 */
package com.zenvetia.diibear.module.record.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class ValidateAdapter$ValidateHolder_ViewBinding implements Unbinder {
    @UiThread
    public ValidateAdapter$ValidateHolder_ViewBinding(ValidateAdapter.ValidateHolder target, View source) {
        target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
        target.check_photo = Utils.findRequiredViewAsType(source, R.id.check_photo, "field 'check_photo'", CheckBox.class);
        target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
        target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    }

    @Override
    public void unbind() {
    }

}
