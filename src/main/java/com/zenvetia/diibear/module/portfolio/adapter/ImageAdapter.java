/*
 * Shows image thumbnails from a list of paths in a RecyclerView and loads each one into a square
 * RatioImageView through ImageLoader. Each image view is tagged with its position, so one shared
 * click listener can tell which path was tapped.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.RatioImageView;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

	private ArrayList<String> imagePaths;
	private View.OnClickListener clickListener;
	private Context context;

	public ImageAdapter(Context context, ArrayList<String> imagePaths, View.OnClickListener clickListener) {
		this.context = context;
		this.imagePaths = imagePaths;
		this.clickListener = clickListener;
	}

	@Override
	public void onBindViewHolder(ImageViewHolder holder, int position) {
		// The context given at construction is used for every load.
		ImageLoader.displayImage(context, imagePaths.get(position), holder.imageView);
		// The tag is set on every bind because a recycled holder would otherwise keep the tag of
		// the position it last showed.
		holder.imageView.setTag(R.id.tag_int, position);
		// Without a listener the thumbnails are shown but get no click handling from this adapter.
		if (clickListener != null) {
			holder.imageView.setOnClickListener(clickListener);
		}
	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_2, parent, false);
		ImageViewHolder mViewHolder = new ImageViewHolder(view);
		return mViewHolder;
	}

	@Override
	public int getItemCount() {
		return imagePaths.size();
	}

	class ImageViewHolder extends RecyclerView.ViewHolder {
		RatioImageView imageView;

		public ImageViewHolder(View itemView) {
			super(itemView);
			imageView = (RatioImageView) itemView.findViewById(R.id.background_image);
			// 50 by 50 keeps each thumbnail square.
			imageView.setAspectRatio(50, 50);
		}
	}
}
