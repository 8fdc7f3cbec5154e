/*
 * Feeds an expandable list with a year-then-month timeline: each group is a TimeLine's year, and
 * its children are the strings in that TimeLine's month list. Group and child rows inflate the
 * same layout and keep their views in a TimeLineHolder stored as the row's tag. They differ only
 * in text size, color and which connector line is hidden. The year and month suffixes are read
 * from string resources on first use and cached. A caller highlights one month by setting the
 * selected group and child positions and then refreshing the list.
 */
package com.zenvetia.diibear.module.timetree.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.TimeLine;
import com.zenvetia.diibear.util.DateAppUtils;

import java.util.ArrayList;

public class TimeLineAdapter extends BaseExpandableListAdapter {

	/**
	 * Held by reference from the constructor, so changes the caller makes to this list show after
	 * the list is refreshed.
	 */
	private ArrayList<TimeLine> timeLines;
	private String yearSuffix = null;
	private String monthSuffix = null;
	/**
	 * Both selection positions start at -1, which matches no row, so nothing is highlighted until
	 * both setters are called.
	 */
	private int selectedGroup = -1;
	private int selectedChild = -1;

	public TimeLineAdapter(ArrayList<TimeLine> timeLines) {
		this.timeLines = timeLines;
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		TimeLine timeLine = timeLines.get(groupPosition);
		return timeLine.getMonth().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are the index within the group, so the same id appears in every group.
		return childPosition;
	}

	/**
	 * Only stores the value; the highlight appears on the next redraw, and only where the group
	 * set by setSelectedGroupPosition matches too.
	 */
	public void setSelectedChildPosition(int selectedChild){
		this.selectedChild = selectedChild;
	}

    public void setSelectedGroupPosition(int selectedGroup) {
		this.selectedGroup = selectedGroup;
    }

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TimeLineHolder holder;
		if (convertView == null) {
			// Inflated with attachToRoot false because the list adds the row itself.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_time_line, parent, false);
			holder = new TimeLineHolder();
			holder.topLine = convertView.findViewById(R.id.view_top);
			holder.bottomLine = convertView.findViewById(R.id.view_bottom);
			holder.pointImage = convertView.findViewById(R.id.img_point);
			holder.timeText = convertView.findViewById(R.id.text_time);
			// Month rows use 15sp grey text, while year rows use 16sp in the title color.
			holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			holder.timeText.setTextColor(convertView.getContext().getResources().getColor(R.color.color_999999));
			convertView.setTag(holder);
		} else {
			holder = (TimeLineHolder) convertView.getTag();
		}
		// The bottom connector is hidden only under the very last month of the last year. For
		// example, with 3 years where the last has 5 months, only group 2, child 4 ends the line.
		if (groupPosition == timeLines.size() - 1 && getGroup(groupPosition).getMonth().size() - 1 == childPosition)
			holder.bottomLine.setVisibility(View.INVISIBLE);
		else
			holder.bottomLine.setVisibility(View.VISIBLE);

		// Month rows always hide the point image.
		holder.pointImage.setVisibility(View.INVISIBLE);
		// Resolved once from the parent's context and then reused for every later row.
		if(monthSuffix == null)
			monthSuffix = parent.getContext().getResources().getString(R.string.month_for_time_line_adapter);

		// An empty suffix means the raw month string goes through DateAppUtils.toMonthAbbr instead
		// of being suffixed.
		if(TextUtils.isEmpty(monthSuffix))
			holder.timeText.setText(DateAppUtils.toMonthAbbr(getChild(groupPosition, childPosition)));
		else
			holder.timeText.setText(getChild(groupPosition, childPosition) + monthSuffix);
		// Both branches set a color because a recycled row may still carry the red of an earlier
		// selection.
		if(groupPosition == selectedGroup && selectedChild == childPosition)
			holder.timeText.setTextColor(parent.getContext().getResources().getColor(R.color.text_red));
		else
			holder.timeText.setTextColor(parent.getContext().getResources().getColor(R.color.color_333333));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return timeLines.get(groupPosition).getMonth().size();
	}

	@Override
	public TimeLine getGroup(int groupPosition) {
		return timeLines.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return timeLines.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;

	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TimeLineHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_time_line, parent, false);
			holder = new TimeLineHolder();
			holder.topLine = convertView.findViewById(R.id.view_top);
			holder.bottomLine = convertView.findViewById(R.id.view_bottom);
			holder.pointImage = convertView.findViewById(R.id.img_point);
			holder.timeText = convertView.findViewById(R.id.text_time);
			holder.timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.timeText.setTextColor(parent.getContext().getResources().getColor(R.color.title_bg_color));
			convertView.setTag(holder);
		} else {
			holder = (TimeLineHolder) convertView.getTag();
		}

		// The first year hides its top connector so the line starts at the first point.
		if (groupPosition == 0)
			holder.topLine.setVisibility(View.INVISIBLE);
		else
			holder.topLine.setVisibility(View.VISIBLE);

		// The last year hides its bottom line only while collapsed; when expanded, its months
		// follow and continue the line.
		if (groupPosition == timeLines.size() - 1 && !isExpanded)
			holder.bottomLine.setVisibility(View.INVISIBLE);
		else
			holder.bottomLine.setVisibility(View.VISIBLE);

		// Cached like the month suffix, so it is read from resources only once.
		if(yearSuffix == null)
			yearSuffix = parent.getContext().getResources().getString(R.string.year_for_time_line_adapter);

		holder.timeText.setText(getGroup(groupPosition).getYear() + yearSuffix);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Group and child ids are plain positions.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	/**
	 * Caches one row's views so a recycled row skips the findViewById lookups.
	 */
	static final class TimeLineHolder {
		ImageView pointImage;
		View topLine;
		View bottomLine;
		TextView timeText;
	}
}
