/*
 * Shows a list of image URLs in a RecyclerView: each row is inflated from the item_image layout,
 * and binding hands that row's URL to ImageLoader, which draws it into the row's ImageView using
 * the context given to the adapter. The adapter keeps a reference to the caller's list rather than
 * a copy, so the caller's later changes to that list appear after a notify call.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.util.image.ImageLoader;

import java.util.ArrayList;

/**
 * Adapter class for the RecyclerView responsible for displaying a list of images loaded from URLs.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    /**
     * ImageViewHolder for a single image.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once when the holder is built, so binding does not search the row's views again.
         */
        private ImageView imageView;
        private Context context;

        public ImageViewHolder(Context context, View itemView) {
            super(itemView);

            this.context = context;
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_image);
        }

        public void loadImage(String url) {
            ImageLoader.displayImage(context, url, imageView);
        }
    }

    private Context context;
    private ArrayList<String> items = new ArrayList<>();

    public ImageAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        // A null list is replaced by an empty one, so getItemCount returns 0 and no row is bound.
        this.items = items != null ? items : new ArrayList<String>();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.loadImage(items.get(position));
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        // Inflation uses the parent's context, while the holder keeps the adapter's context for
        // image loading.
        return new ImageViewHolder(context, v);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


}
