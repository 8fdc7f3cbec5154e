/*
 * Binds the header holder's date TextView and child_report LinearLayout from a row view, throwing
 * if either id is absent.
 */
package com.zenvetia.diibear.module.newassessment.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class MomentAdapter$ActivityListHeaderHolder_ViewBinding implements Unbinder {
    @UiThread
    public MomentAdapter$ActivityListHeaderHolder_ViewBinding(MomentAdapter.ActivityListHeaderHolder target, View source) {
        target.textHeader = Utils.findRequiredViewAsType(source, R.id.text_activity_list_header_date, "field 'textHeader'", TextView.class);
        target.child_report = Utils.findRequiredViewAsType(source, R.id.child_report, "field 'child_report'", LinearLayout.class);
    }

    /**
     * Does nothing, so both fields keep their views after it is called.
     */
    public void unbind() {
    }
}
