/*
 * Supplies a RecyclerView with one row per SubjectInfo. Each row shows the subject's domain, sub
 * point, learning objective and a shortened, localized assessment status. Clicks go through one
 * shared listener created in setOnItemClickListener. onBindViewHolder tags each row with its
 * holder and position so that listener can pass both to the registered ItemClickListener. An
 * optional empty view is shown or hidden each time the item count is requested.
 */
package com.zenvetia.diibear.module.assessment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.SubjectInfo;
import com.zenvetia.diibear.module.base.App;

import java.util.ArrayList;

public class StatisticsDetailAdapter extends RecyclerView.Adapter<StatisticsDetailAdapter.StatisticsDetailViewHolder> {
	
	private ArrayList<SubjectInfo> subjects;
	private View.OnClickListener rowClickListener;
	private StatisticsDetailAdapter.ItemClickListener itemClickListener;
	/**
	 * Made visible when the list is empty and hidden when the list has entries. The update happens
	 * as a side effect of getItemCount.
	 */
	private View emptyView;
	
	/**
	 * Same normalized status keys (lower case, no spaces) as used for the row status text.
	 */
	private ArrayMap<String, Integer> statusNames = new ArrayMap<>();
	
	public StatisticsDetailAdapter(ArrayList<SubjectInfo> detail) {
		this.subjects = detail;
		
		statusNames.put("notdone", R.string.not_done);
		statusNames.put("inprogress", R.string.in_progress);
		statusNames.put("accomplished", R.string.accomplished);
	}
	
	@NonNull
	@Override
	public StatisticsDetailAdapter.StatisticsDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new StatisticsDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_statistics_detail, parent, false));
	}
	
	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}
	
	@Override
	public int getItemCount() {
		// Visibility is recalculated on every count query, so the empty view follows the list's
		// current size.
		if (emptyView != null) {
			if (subjects != null && subjects.size() > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
		return subjects.size();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void onBindViewHolder(@NonNull final StatisticsDetailAdapter.StatisticsDetailViewHolder holder, final int position) {
		// Tags are rewritten on every bind because recycled row views move between positions; the
		// click listener reads them back.
		holder.itemView.setTag(R.id.tag, holder);
		holder.itemView.setTag(R.id.tag_int, position);
		// Rows bound before setOnItemClickListener receive a null listener. They start reporting
		// clicks only after they are bound again.
		holder.itemView.setOnClickListener(rowClickListener);
		
		SubjectInfo subject = subjects.get(position);
		holder.title.setText(subject.getDevelopment_domain());
		holder.subTitle.setText(subject.getSub_point());
		holder.description.setText(subject.getLearning_objective());
		
		// The status comes from the nested student assessment. App's resources are used because
		// this method has no Context parameter.
		String status = subject.getStudent_assessment().getStatus();
		if (statusNames.containsKey(status.toLowerCase().replace(" ", ""))) {
			status = App.getInstance().getResources().getString(statusNames.get(status.toLowerCase().replace(" ", "")));
		}
		// Statuses longer than 12 characters are cut to their first 12 characters followed by
		// "...".
		String shortStatus = (status.length() > 12) ? status.substring(0, 12) + "..." : status;
		holder.status.setText(shortStatus);
	}
	
	public void setOnItemClickListener(StatisticsDetailAdapter.ItemClickListener listener) {
		this.itemClickListener = listener;
		// Each call creates a new shared listener. It checks itemClickListener when a click
		// happens, so passing null stops clicks from being reported.
		rowClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					StatisticsDetailAdapter.StatisticsDetailViewHolder holder = (StatisticsDetailAdapter.StatisticsDetailViewHolder) v
							.getTag(R.id.tag);
					// The position comes from the tag set at bind time, not from the holder's
					// current adapter position.
					int position = (int) v.getTag(R.id.tag_int);
					itemClickListener.onItemClick(v, holder, position);
				}
			}
		};
	}
	
	public interface ItemClickListener {
		void onItemClick(View view, StatisticsDetailAdapter.StatisticsDetailViewHolder holder, int position);
	}
	
	public static class StatisticsDetailViewHolder extends RecyclerView.ViewHolder {
		
		TextView title;
		TextView subTitle;
		TextView description;
		TextView status;
		
		RelativeLayout contentLayout;
		
		public StatisticsDetailViewHolder(View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.tvDetailTitle);
			subTitle = itemView.findViewById(R.id.tvDetailSubTitle);
			description = itemView.findViewById(R.id.tvDetailDesc);
			status = itemView.findViewById(R.id.tvDetailStatus);
			contentLayout = itemView.findViewById(R.id.rlContent);
		}
	}
}
