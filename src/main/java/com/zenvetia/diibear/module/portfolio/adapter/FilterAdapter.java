/*
 * Feeds the horizontal filter strip. Each row shows the same source bitmap through one filter in a
 * GPUImageView, with the filter's name below it. getView records the preview view it bound for
 * each position, so a click handler can fetch that view and capture the filtered image. The
 * selected position is only stored here, and the caller compares and updates it.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.filter.FilterFactory;
import com.zenvetia.diibear.view.filter.FilterItem;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FilterAdapter extends BaseAdapter {
	List<FilterItem> filters;
	Context context;
	private Bitmap sourceBitmap;
	/**
	 * Maps a position to the preview view last bound for it. An entry is replaced each time that
	 * position is bound again, and a position that was never shown gives null.
	 */
	private ArrayMap<Integer, GPUImageView> previewViews = new ArrayMap<Integer, GPUImageView>();

	/**
	 * Starts at 0, so the first filter counts as selected before any click.
	 */
	private int selectedPosition = 0;

	public FilterAdapter(Context context, List<FilterItem> filters, Bitmap sourceBitmap) {
		this.filters = filters;
		this.context = context;
		this.sourceBitmap = sourceBitmap;
	}

	public GPUImageView getPreviewView(int pos) {
		return previewViews.get(pos);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public Object getItem(int position) {
		return filters.get(position);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterViewHolder holder = null;
		if (convertView == null) {
			// The holder rides on the view's tag, so a recycled view skips inflating and the
			// findViewById lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bottom_filter, null);
			holder = new FilterViewHolder();
			holder.previewView = (GPUImageView) convertView.findViewById(R.id.small_filter);
			holder.nameView = (TextView) convertView.findViewById(R.id.filter_name);
			convertView.setTag(holder);
		} else {
			holder = (FilterViewHolder) convertView.getTag();
		}

		FilterItem filter = (FilterItem) getItem(position);

		// The image and a new filter instance are set on every bind, because a recycled view still
		// shows the filter of the position it held before.
		holder.previewView.setImage(sourceBitmap);
		holder.nameView.setText(filter.getName());
		GPUImageFilter fi = FilterFactory.createFilter(context, filter.getFilterType());
		holder.previewView.setFilter(fi);

		previewViews.put(position, holder.previewView);
		return convertView;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	class FilterViewHolder {
		GPUImageView previewView;
		TextView nameView;
	}

}
