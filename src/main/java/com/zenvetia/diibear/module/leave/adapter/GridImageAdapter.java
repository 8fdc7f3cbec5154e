/*
 * Shows picked media as a grid of thumbnails, followed by one extra add cell while fewer than
 * maxSelectNum items are held. getItemCount counts that cell, and getItemViewType marks the
 * position equal to the list size as type 1. onBindViewHolder shows the add icon there and calls
 * the add listener when it is tapped. Other positions show a thumbnail loaded from the media's
 * cut, compressed or original path, a duration label for video or audio, and a delete control that
 * removes the item from the held list in place. The list is held by reference, so a caller that
 * changes it later must notify the adapter.
 */
package com.zenvetia.diibear.module.leave.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.luck.picturenew.lib.tools.DateUtils;
import com.luck.picturenew.lib.tools.StringUtils;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义图片列表
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.PictureViewHolder> {
    private Context context;
    /**
     * After setMediaList this is the caller's own list, so deletions made here also change the
     * caller's list.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Cap on items, 9 by default; once the list reaches it, no add cell is shown.
     */
    private int maxSelectNum = 9;
    private OnAddPicClickListener addPicListener;

    protected OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position, View v);

    }

    public interface OnAddPicClickListener {

        void onAddClick();
    }
    public GridImageAdapter(Context context, OnAddPicClickListener addPicListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addPicListener = addPicListener;
    }

    /**
     * The add cell sits right after the last media item: with 3 items it is position 3.
     */
    private boolean isAddPosition(int position) {
        int size = mediaList.size() == 0 ? 0 : mediaList.size();
        return position == size;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add cell and type 2 a media item; both use the same item layout.
        return isAddPosition(position) ? 1 : 2;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_leave_filter_image, parent, false);

        return new PictureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PictureViewHolder holder, int position) {

        // Holders are reused, so each branch sets the image and the delete control's visibility
        // again rather than relying on layout defaults.
        if (getItemViewType(position) == 1) {
            holder.image.setImageResource(R.drawable.ic_add_picture);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // addPicListener comes from the constructor and is called without a null
                    // check.
                    addPicListener.onAddClick();
                }
            });
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at tap time, not the bound position, because
                    // earlier deletions shift items; NO_POSITION means the holder is being removed
                    // and the tap is ignored.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mediaList.remove(position);
                        notifyItemRemoved(position);
                        // Rebinds from the removed position on, so later items and the add cell
                        // pick up their new positions: with 4 items, deleting index 1 leaves 3 and
                        // rebinds positions 1 to 3, which includes the add cell.
                        notifyItemRangeChanged(position, mediaList.size());
                    }
                }
            });

            LocalMedia media = mediaList.get(position);
            String path = "";
            // A compressed path wins whenever one exists; the cut path is used only when the item
            // was cut but not compressed, and the original path otherwise.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            if (media.isCompressed()) {
                // Logs the compressed size in KB using integer division, so 2600 bytes logs as 2k.
                LogUtil.log("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                LogUtil.log("压缩地址::", media.getCompressPath());
            }

            LogUtil.log("原图地址::", media.getPath());

            if (media.isCut()) {
                LogUtil.log("裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();
            // The label starts visible only for video; audio then forces it visible with an audio
            // icon, while any other type gets the video icon, which stays hidden for plain images.
            holder.durationText.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                    ? View.VISIBLE : View.GONE);
            if (PictureMimeType.isHasAudio(media.getMimeType())) {
                holder.durationText.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
            }
            holder.durationText.setText(DateUtils.timeParse(duration));

            // Audio shows a fixed placeholder; everything else is loaded by Glide from the chosen
            // path, center-cropped, with a colour placeholder while loading and with Glide keeping
            // both source and decoded data in its disk cache.
            if (PictureMimeType.isHasAudio(media.getMimeType())) {
                holder.image.setImageResource(R.drawable.audio_placeholder);
            } else {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.bg_survey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.image);
            }

            // The item listener is attached only if it was set before this item is bound, and it
            // reports the holder's position at the time of the tap.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        itemClickListener.onItemClick(position, v);
                    }
                });

            }

        }
    }

    @Override
    public int getItemCount() {
        // With the default cap of 9, 4 items give 5 cells, while 9 items give 9 cells and no add
        // cell.
        return mediaList.size() < maxSelectNum ? mediaList.size() + 1 : mediaList.size();
    }

    /**
     * Replacing the list does not refresh the grid; the caller must notify the adapter.
     */
    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }


    /**
     * Holds the thumbnail, delete control and duration label, found by id in
     * item_leave_filter_image.
     */
    public class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout deleteLayout;
        TextView durationText;

        public PictureViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fiv);
            deleteLayout = itemView.findViewById(R.id.ll_del);
            durationText = itemView.findViewById(R.id.tv_duration);
        }

    }
}
