/*
 * Shows an array of image URLs in a RecyclerView, one item_happening_image row per entry, each
 * loaded through ImageLoader. The listener set with setOnItemClickListener is copied into each
 * ViewHolder when that holder is created. Holders made before the listener is set keep whatever
 * value was current then, possibly null. Call setOnItemClickListener before the list first lays
 * out its rows.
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
import com.zenvetia.diibear.view.OnItemClickListener;

public class HappeningDetailAdapter extends RecyclerView.Adapter<HappeningDetailAdapter.ViewHolder> {

    private Context context;
    private String[] images;
    private OnItemClickListener clickListener;


    public HappeningDetailAdapter(Context context, String[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The index comes straight from RecyclerView and always lies within zero to getItemCount
        // minus one.
        viewHolder.loadImage(images[i]);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_happening_image, viewGroup, false);
        // The listener is captured per holder here, so replacing it later does not reach holders
        // that already exist.
        return new ViewHolder(context, view, clickListener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is the array length, and the array must be non-null.
        return images.length != 0 ? images.length : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;
        private View view;
        private ImageView image;
        private OnItemClickListener clickListener;

        public ViewHolder(Context context, View itemView, OnItemClickListener listener) {
            super(itemView);
            this.context = context;
            this.view = itemView;
            image = (ImageView) itemView.findViewById(R.id.iv_happening_img);
            this.clickListener = listener;
            this.view.setOnClickListener(this);
        }

        public void loadImage(String url) {
            ImageLoader.load(context, url, image);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getLayoutPosition is the row's position in the current layout, and that index is
                // what the listener receives.
                clickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
