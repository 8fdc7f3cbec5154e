/*
 * Shows color swatches in a RecyclerView, one square RatioImageView per color string. Binding
 * paints each swatch and tags it with its position, so one shared click listener can read from the
 * view's tag which color was tapped.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.RatioImageView;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

	private ArrayList<String> colors;

	private View.OnClickListener clickListener;

	/**
	 * The caller's list is held as given, so entries the caller changes later show after a notify
	 * call.
	 */
	public ColorAdapter(ArrayList<String> colors, View.OnClickListener clickListener) {
		this.colors = colors;
		this.clickListener = clickListener;
	}

	@Override
	public void onBindViewHolder(ColorViewHolder holder, int position) {
		// Color.parseColor reads strings such as "#RRGGBB" and throws IllegalArgumentException for
		// any string it cannot parse, so every entry must be a valid color.
		holder.colorView.setBackgroundColor(Color.parseColor(colors.get(position)));
		// The tag is set on every bind because a recycled holder would otherwise keep the position
		// it last showed.
		holder.colorView.setTag(R.id.tag_int, position);
		if (clickListener != null) {
			holder.colorView.setOnClickListener(clickListener);
        }
	}

	@Override
	public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
		ColorViewHolder mViewHolder = new ColorViewHolder(view);
		return mViewHolder;
	}

	@Override
	public int getItemCount() {
		return colors.size();
	}

	class ColorViewHolder extends RecyclerView.ViewHolder {
		RatioImageView colorView;

		public ColorViewHolder(View itemView) {
			super(itemView);
			colorView = (RatioImageView) itemView.findViewById(R.id.background_color);
			// A 50 by 50 ratio keeps each swatch square.
			colorView.setAspectRatio(50, 50);
		}
	}
}
