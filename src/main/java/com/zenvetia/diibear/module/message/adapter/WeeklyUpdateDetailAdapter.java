/*
 * Shows an array of image URLs in a RecyclerView, one item_weekly_update_image row per entry, each
 * loaded through ImageLoader with the application context. The listener given to
 * setOnItemClickListener is copied into each ViewHolder when that holder is created. Set the
 * listener before the rows are created, or early holders report taps to nobody. The array is held
 * as passed and must not be null.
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

public class WeeklyUpdateDetailAdapter extends RecyclerView.Adapter<WeeklyUpdateDetailAdapter.ViewHolder> {
    private Context context;
    private String[] images;
    private OnItemClickListener clickListener;

    public WeeklyUpdateDetailAdapter(Context context, String[] data) {
        this.context = context;
        // The array is stored by reference, and its length fixes how many rows exist.
        this.images = data;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.loadImage(images[i]);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_weekly_update_image, viewGroup, false);
        // Each new holder gets the listener current at this moment; a listener set afterwards
        // never reaches it.
        return new ViewHolder(context, view, clickListener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The count always equals the array length, and an empty array gives zero rows.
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
            image = (ImageView) itemView.findViewById(R.id.iv_weekly_update_img);
            this.clickListener = listener;
            this.view.setOnClickListener(this);
        }

        public void loadImage(String url) {
            // The application context is used here, unlike HappeningDetailAdapter, which passes
            // its stored context.
            ImageLoader.load(this.context.getApplicationContext(), url, image);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // The position handed back is getLayoutPosition, the row's place in the current
                // layout.
                clickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
