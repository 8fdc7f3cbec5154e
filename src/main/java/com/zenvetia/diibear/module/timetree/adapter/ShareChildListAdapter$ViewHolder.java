/*
 * Holds the avatar image and age text of one ShareChildListAdapter row.
 */
package com.zenvetia.diibear.module.timetree.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvetia.diibear.R;

final class ShareChildListAdapter$ViewHolder {
	@BindView(R.id.img_avatar)
	ImageView imgAvatar;
	@BindView(R.id.text_age)
	TextView textAge;
}
