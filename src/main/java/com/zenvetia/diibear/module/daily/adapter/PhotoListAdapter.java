/*
 * Shows each Photo of the held list in a grid cell, reusing convertView, and reports taps to the
 * screen through its Handler instead of a listener interface.
 */
package com.zenvetia.diibear.module.daily.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.daily.Photo;
import com.zenvetia.diibear.util.image.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of the photos added to a daily record. Tapping a photo sends the screen's handler a message
 * with what 2 (show the photo) and the photo's position as obj.
 */
public class PhotoListAdapter extends BaseAdapter {
    /**
     * Sent as the message's what, so the handler can tell a preview tap from its other messages.
     */
    public static final int MSG_PREVIEW = 2;

    private Context context;
    private ArrayList<Photo> photos;
    private Handler handler;

    public PhotoListAdapter(Context context, ArrayList<Photo> photos, Handler handler) {
        this.context = context;
        this.photos = photos;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Photo getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_daily_photo, parent, false);
        }
        ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.img_daily_photo);
        Photo photo = getItem(position);
        // The thumbnail wins over the full photo; when both are null nothing is loaded into the
        // cell.
        String url = photo.getThumb() != null ? photo.getThumb() : photo.getPhoto();
        if (url != null) {
            ImageLoader.getInstance().loadImage(context, url, imgPhoto);
        }
        // Set on every call so a reused cell reports its current position, not the one it was
        // first made for. The message obj is the position boxed as an Integer, and the handler
        // must not be null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(MSG_PREVIEW, position).sendToTarget();
            }
        });
        return convertView;
    }
}
