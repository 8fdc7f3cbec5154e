/*
 * Shows a grid of local image and video paths in a RecyclerView, loading each into its cell with
 * Glide and passing taps to an optional listener. The caller sets the item width and click
 * listener, then hands over the path list with setImageList. onCreateViewHolder inflates a cell
 * whose square frame is sized from itemWidth. onBindViewHolder uses FileUtils.isVideo to choose
 * video or image loading for each path. The frame size is read when each holder is built, so
 * setItemWidth has to run before the RecyclerView creates its first cells.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ImageViewHolder> {
    private LayoutInflater inflater;
    /**
     * Starts empty so getItemCount returns 0 before setImageList is called.
     */
    private List<String> imageList = new ArrayList<>();
    protected OnItemClickListener itemClickListener;
    /**
     * Cell width in pixels; each holder sets its frame to itemWidth - 30 on both sides, so 300
     * gives a 270 by 270 square.
     */
    private int itemWidth;

    public GridImageAdapter(Context context) {

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, int i) {

        // getItemViewType always returns 2, so this branch runs for every position.
        int viewType = getItemViewType(i);
        if (viewType == 2) {
            String path = imageList.get(i);
            if (FileUtils.isVideo(path)) {
                // videos show a play icon and a frame as thumbnail
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                // For videos, Glide decodes the frame at 1000 microseconds as the thumbnail and
                // crops it to fill the cell, showing a flat colour until it is ready.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .frame(1000)
                        .placeholder(R.color.bg_survey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(viewHolder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(viewHolder.imageView);
            } else {
                viewHolder.playIcon.setVisibility(View.GONE);
                // Center crop runs first, so the 5 pixel corner radius is cut from the already
                // cropped bitmap.
                RoundedCorners roundedCorners = new RoundedCorners(5);
                RequestOptions options =
                        new RequestOptions().transforms(new CenterCrop(), roundedCorners).placeholder(R.color.bg_survey)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(viewHolder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(viewHolder.imageView);
            }
            // The listener is attached only if one is set when the row is bound; a listener set
            // later reaches only rows bound after that.
            if (itemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time rather than capturing i, because rows
                        // may have moved since binding; it can be NO_POSITION if the row is no
                        // longer bound.
                        int adapterPosition = viewHolder.getAdapterPosition();
                        itemClickListener.onItemClick(adapterPosition,v);
                    }
                });
            }
        }

    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        View root = inflater.inflate(R.layout.item_image_look, viewGroup, false);

        return new ImageViewHolder(root);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }


    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, playIcon;
        RelativeLayout addPicLayout;

        public ImageViewHolder(View view) {

            super(view);
            imageView = view.findViewById(R.id.fiv);
            playIcon = view.findViewById(R.id.iv_play);
            addPicLayout = view.findViewById(R.id.rl_add_pic);
            ViewGroup.LayoutParams wh = addPicLayout.getLayoutParams();
            wh.height = itemWidth - 30;
            wh.width = itemWidth - 30;

            addPicLayout.setLayoutParams(wh);
        }
    }

    @Override
    public int getItemCount() {
        return imageList.size();


    }

    public void setImageList(List<String> imageList) {
        // Keeps the caller's list by reference and does not notify the RecyclerView, so the caller
        // must trigger the refresh.
        this.imageList = imageList;
    }

    @Override
    public int getItemViewType(int position) {
        return 2;

    }

    public interface OnItemClickListener {
        void onItemClick(int changePosition, View v);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;

    }

}
