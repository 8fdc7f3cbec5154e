/*
 * ButterKnife-style binder for the sticky date header holder. It finds the header's text view and
 * report container in the inflated header layout and assigns them to the holder's fields.
 */
package com.zenvetia.diibear.module.infant.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class ActivityMedicineListAdapter$ActivityListHeaderHolder_ViewBinding implements Unbinder {
	@UiThread
	public ActivityMedicineListAdapter$ActivityListHeaderHolder_ViewBinding(ActivityMedicineListAdapter.ActivityListHeaderHolder target,
	                                                                       View source) {
		// findRequiredViewAsType throws if the id is absent or has the wrong type, and the quoted
		// field name is used in that error message.
		target.textHeader = Utils.findRequiredViewAsType(source, R.id.text_activity_list_header_date, "field 'textHeader'",
				TextView.class);
		target.child_report = Utils.findRequiredViewAsType(source, R.id.child_report, "field 'child_report'",
				LinearLayout.class);
	}

	/**
	 * Nothing is released here, so the holder keeps its view references after unbinding.
	 */
	@Override
	public void unbind() {
	}
}
