/*
 * Assigns the header holder's date text and report container from an inflated header layout, and
 * throws if either id is missing or the view there has another type.
 */
package com.zenvetia.diibear.module.infant.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zenvetia.diibear.R;

public class ActivityListPhotoAdapter$ActivityListHeaderHolder_ViewBinding implements Unbinder {
	@UiThread
	public ActivityListPhotoAdapter$ActivityListHeaderHolder_ViewBinding(ActivityListPhotoAdapter.ActivityListHeaderHolder target, View source) {
		// ButterKnife.bind in the header holder's constructor runs this before that constructor
		// hides child_report.
		target.textHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_activity_list_header_date, "field 'textHeader'", TextView.class);
		target.child_report = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.child_report, "field 'child_report'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		// Nothing to release.
	}
}
