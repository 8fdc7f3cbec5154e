/*
 * Fills a ChangeOrgHolder's checkbox, name text and avatar fields from the inflated row view. It
 * keeps no reference to the holder.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

public class ChangeOrgAdapter$ChangeOrgHolder_ViewBinding implements Unbinder {

    @UiThread
    public ChangeOrgAdapter$ChangeOrgHolder_ViewBinding(ChangeOrgAdapter.ChangeOrgHolder target, View source) {
        target.checkbox= Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", CustomerTextView.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'",
                CircleImageView.class);
    }

    /**
     * There is nothing to release here, so the holder's fields stay set.
     */
    @Override
    public void unbind() {

    }
}
