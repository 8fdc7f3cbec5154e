/*
 * Shows candidate photos for upload, each cell with the photo, a selection mark and an
 * already-uploaded badge. getView inflates a cell only when no view is offered for reuse. It
 * caches the cell's three image views in a holder kept in the view tag, so later binds skip the
 * lookups. Every bind reloads the photo from its path and resets both marks, because a reused cell
 * still shows its last photo's state.
 */
package com.zenvetia.diibear.module.timetree.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.UploadPhoto;
import com.zenvetia.diibear.util.image.ImageLoader;

import java.util.ArrayList;

public class UploadPhotoAdapter extends BaseAdapter {

	private ArrayList<UploadPhoto> photos;

	public UploadPhotoAdapter(ArrayList<UploadPhoto> photos) {
		this.photos = photos;
	}

	@Override
	public UploadPhoto getItem(int position) {
		return photos.get(position);
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UploadPhotoViewHolder holder;
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.grid_item, parent, false);

			holder = new UploadPhotoViewHolder();
			holder.imgSelect = (ImageView) convertView.findViewById(R.id.img_select);
			holder.imgPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
			holder.imgHasUpload = (ImageView) convertView.findViewById(R.id.img_has_upload);

			convertView.setTag(holder);
		} else {
			holder = (UploadPhotoViewHolder) convertView.getTag();
		}

		UploadPhoto uploadPhoto = getItem(position);
		ImageLoader.getInstance().loadImage(parent.getContext(), uploadPhoto.getPath(), holder.imgPhoto);

		// Checked photos show the select drawable and the rest show the normal one, the same pair
		// PhotoListAdapter uses for edit mode.
		if (uploadPhoto.isCheck()) {
			holder.imgSelect.setImageResource(R.drawable.ic_edit_child_select);
		} else {
			holder.imgSelect.setImageResource(R.drawable.ic_edit_child_normal);
		}

		holder.imgHasUpload.setVisibility(uploadPhoto.isHasUpload() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static final class UploadPhotoViewHolder {
		ImageView imgSelect;
		ImageView imgPhoto;
		ImageView imgHasUpload;
	}
}
