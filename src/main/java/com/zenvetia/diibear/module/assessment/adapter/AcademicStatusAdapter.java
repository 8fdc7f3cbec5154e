/*
 * Feeds a list of AcademicStatus entries to an AdapterView, one row per entry. Each row shows the
 * entry's status label and how many items the entry holds. Rows are reused through a holder stored
 * in the view tag. The row at selectedPosition is drawn in a highlight color and every other row
 * in a muted color, and both colors are resolved on first use.
 */
package com.zenvetia.diibear.module.assessment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.AcademicStatus;

import java.util.ArrayList;

public class AcademicStatusAdapter extends BaseAdapter {
	private ArrayList<AcademicStatus> items;
	
	/**
	 * Index of the highlighted row; the default is the first row. setSelectedPosition only stores
	 * the index and does not redraw any rows.
	 */
	private int selectedPosition = 0;
	/**
	 * Maps a normalized status key (lower case, spaces removed) to a string resource, so "In
	 * Progress" becomes inprogress and is shown with the localized text.
	 */
	private ArrayMap<String, Integer> statusNames = new ArrayMap<>();
	
	/**
	 * A value of 0 means not yet resolved. getView fetches the real color from resources the first
	 * time a row needs it.
	 */
	private int normalColor = 0;
	private int selectedColor = 0;
	
	public AcademicStatusAdapter(ArrayList<AcademicStatus> statuses) {
		this.items = statuses;
		
		statusNames.put("notdone", R.string.not_done);
		statusNames.put("inprogress", R.string.in_progress);
		statusNames.put("accomplished", R.string.accomplished);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public AcademicStatus getItem(int i) {
		return items.get(i);
	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		AcademicStatusViewHolder viewHolder;
		
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_academic_status, viewGroup, false);
			viewHolder = new AcademicStatusViewHolder();
			
			viewHolder.nameView = view.findViewById(R.id.tv_name);
			viewHolder.countView = view.findViewById(R.id.tv_name_item);
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (AcademicStatusViewHolder) view.getTag();
		}
		
		AcademicStatus status = getItem(i);
		String statusText = status.getStatus();
		// A status with no matching key is shown exactly as received.
		if (statusNames.containsKey(statusText.toLowerCase().replace(" ", ""))) {
			statusText = viewGroup.getContext().getResources().getString(statusNames.get(statusText.toLowerCase().replace(" ", "")));
		}
		// Labels longer than 12 characters are cut to their first 12 characters plus "...". For
		// example, a 15-character label shows 12 characters and then the dots.
		String shortStatus = (statusText.length() > 12) ? statusText.substring(0, 12) + "..." : statusText;
		viewHolder.nameView.setText(shortStatus);
		
		int count = status.getList().size();
		StringBuilder sb = new StringBuilder();
		sb.append("(").append(count).append(" ");
		
		// Counts of 0 and 1 use R.string.item and larger counts use R.string.items. For example, a
		// count of 3 gives "(3 ", then the items text, then ")".
		if (count <= 1) {
			sb.append(viewGroup.getContext().getResources().getString(R.string.item));
		} else {
			sb.append(viewGroup.getContext().getResources().getString(R.string.items));
		}
		sb.append(")");
		
		viewHolder.countView.setText(sb.toString());
		
		if (i == selectedPosition) {
			if (selectedColor == 0) {
				selectedColor = viewGroup.getContext().getResources().getColor(R.color.title_bg_color);
			}
			
			viewHolder.nameView.setTextColor(selectedColor);
			viewHolder.countView.setTextColor(selectedColor);
		} else {
			if (normalColor == 0) {
				normalColor = viewGroup.getContext().getResources().getColor(R.color.color_999999);
			}
			
			viewHolder.nameView.setTextColor(normalColor);
			viewHolder.countView.setTextColor(normalColor);
		}
		return view;
	}
	
	private static class AcademicStatusViewHolder {
		
		TextView nameView;
		TextView countView;
	}
}
