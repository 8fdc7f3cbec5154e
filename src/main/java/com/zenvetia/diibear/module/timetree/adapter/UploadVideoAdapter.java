/*
 * Shows videos in a grid with one cell per UploadVideo: its thumbnail bitmap, a selection icon
 * that follows its check flag, and an uploaded badge. Cells are recycled through an
 * UploadVideoHolder kept in the view's tag. The adapter holds the caller's list by reference, so
 * the owning screen changes items in place and calls notifyDataSetChanged to redraw.
 */
package com.zenvetia.diibear.module.timetree.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.UploadVideo;

import java.util.ArrayList;

public class UploadVideoAdapter extends BaseAdapter {

    private ArrayList<UploadVideo> videos;

    public UploadVideoAdapter(ArrayList<UploadVideo> videos) {
        this.videos = videos;
    }

    @Override
    public UploadVideo getItem(int position) {
        return videos.get(position);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadVideoHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
            holder = new UploadVideoHolder();
            holder.selectIcon = convertView.findViewById(R.id.img_select);
            holder.photoImage = convertView.findViewById(R.id.img_photo);
            holder.uploadedIcon = convertView.findViewById(R.id.img_has_upload);
            convertView.setTag(holder);
        }else{
            holder = (UploadVideoHolder) convertView.getTag();
        }
        UploadVideo video = getItem(position);
        holder.photoImage.setImageBitmap(video.getThumbnail());
        // The image view is tagged with its current position on every bind, because recycled cells
        // move between positions.
        holder.photoImage.setTag(R.id.tag_int, position);
        // Both branches set the icon so a recycled cell never keeps the icon of the video it
        // showed before.
        if(video.isCheck())
            holder.selectIcon.setImageResource(R.drawable.ic_edit_child_select);
        else
            holder.selectIcon.setImageResource(R.drawable.ic_edit_child_normal);

        // GONE rather than INVISIBLE, so the badge takes no layout space when the video is not
        // uploaded.
        holder.uploadedIcon.setVisibility(video.isHasUpload() ? View.VISIBLE: View.GONE);
        return convertView;
    }

    static final class UploadVideoHolder {
        ImageView photoImage;
        ImageView selectIcon;
        ImageView uploadedIcon;
    }
}
