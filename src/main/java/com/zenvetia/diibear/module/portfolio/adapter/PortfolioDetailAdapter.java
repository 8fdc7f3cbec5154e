/*
 * Shows an array of image paths, one per item, each loaded by Glide as a bitmap that fits inside
 * its view. Holders receive the context and the click listener when they are created, and they
 * report the tapped item's layout position. The adapter keeps the array it was given, which must
 * not be null, so counting and binding follow its current contents.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.OnItemClickListener;

public class PortfolioDetailAdapter extends RecyclerView.Adapter<PortfolioDetailAdapter.ViewHolder> {
    private Context context;
    private OnItemClickListener listener;
    private String[] images;

    public PortfolioDetailAdapter(Context context, String[] images) {
        this.context = context;
        this.images = images;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bind(images[i]);
    }

    @Override
    public PortfolioDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_portfolio_image, parent, false);
        // The listener is captured at creation, so call setListener before the list is first
        // shown.
        return new ViewHolder(context, itemView, listener);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView imageView;
        private Context context;
        private View cardView;
        private OnItemClickListener listener;

        public ViewHolder(Context context, View itemView, OnItemClickListener listener) {
            super(itemView);
            this.context = context;
            this.cardView = itemView;
            imageView = itemView.findViewById(R.id.iv_porfolio_img);
            this.listener = listener;
            cardView.setOnClickListener(this);
        }

        public void bind(String path) {

            // fitCenter scales the whole image to fit without cropping. dontAnimate drops the
            // fade-in, so reused holders switch images at once. asBitmap decodes any source as a
            // single still bitmap.
            RequestOptions requestOptions = new RequestOptions()
                    .fitCenter()
                    .dontAnimate();
            Glide.with(context)
                    .asBitmap()
                    .load(path)
                    .apply(requestOptions)
                    .into(imageView);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return images.length, so an empty array gives 0.
        return images.length != 0 ? images.length : 0;
    }
}
