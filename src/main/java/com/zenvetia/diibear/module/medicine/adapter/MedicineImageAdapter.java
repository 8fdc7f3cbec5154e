/*
 * Shows a list of picked LocalMedia items as thumbnails in a RecyclerView, one
 * itme_record_filter_image row per item. onBindViewHolder picks which file path to show from the
 * crop and compress flags, sets a duration badge for video or audio, and loads images through
 * Glide. It also wires the delete area and the item click to the list and listener. The adapter
 * holds the caller's list by reference, so the delete handler removes entries from that same list.
 * setOnItemClickListener must be called before rows bind, because the click handler is only
 * attached when a listener exists at bind time.
 */
package com.zenvetia.diibear.module.medicine.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MedicineImageAdapter extends RecyclerView.Adapter<MedicineImageAdapter.ImageViewHolder> {
    /**
     * Compared against getItemViewType, which is not overridden here, so RecyclerView's default
     * type 0 never equals it and every row is bound as media.
     */
    private static final int ADD_IMAGE = 1;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced wholesale by setMediaList and never copied, so the caller and the adapter share the
     * same list object.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    protected MedicineImageAdapter.OnItemClickListener itemClickListener;
    /**
     * Read only by getItemCount and changed only through setMaxCount.
     */
    private int maxCount = 9;

    /**
     * The imageHost argument is not stored; this sets up the same state as the one-argument
     * constructor.
     */
    public MedicineImageAdapter(Context context, MedicineImageAdapter.ImageHost imageHost) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public MedicineImageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MedicineImageAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.itme_record_filter_image, parent, false);
        MedicineImageAdapter.ImageViewHolder holder = new MedicineImageAdapter.ImageViewHolder(itemView);
        return holder;
    }

    /**
     * Stores the reference only and sends no notify call, so the caller must refresh the adapter
     * for the new list to show.
     */
    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public void onBindViewHolder(final MedicineImageAdapter.ImageViewHolder holder, int position) {
        if (getItemViewType(position) != ADD_IMAGE) {
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time rather than captured at bind, because earlier
                    // deletions shift the rows below.
                    int index = holder.getAdapterPosition();
                    // 这里有时会返回-1造成数据下标混乱
                    if (index != RecyclerView.NO_POSITION) {
                        mediaList.remove(index);
                        notifyItemRemoved(index);
                        // Refreshes rows from the removed index on so their content matches the
                        // shifted positions; e.g. deleting index 1 of 5 items calls
                        // notifyItemRemoved(1) and then notifyItemRangeChanged(1, 4), using the
                        // new size as the count.
                        notifyItemRangeChanged(index, mediaList.size());
                    }
                }
            });
            LocalMedia item = mediaList.get(position);
            String path;
            // Cut but not compressed shows the crop; any compressed item shows the compressed
            // file; anything else shows the original. E.g. cut=true and compressed=true skips the
            // first branch and takes getCompressPath().
            if (item.isCut() && !item.isCompressed()) {
                // 裁剪过
                path = item.getCutPath();
            } else if (item.isCompressed() || (item.isCut() && item.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = item.getCompressPath();
            } else {
                // 原图
                path = item.getPath();
            }
            if (item.isCompressed()) {
                // Logs the compressed file size in whole kilobytes by integer division, e.g. 5000
                // bytes logs 4k.
                Log.i("compress image result:", new File(item.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", item.getCompressPath());
            }
            Log.i("原图地址::", item.getPath());
            if (item.isCut()) {
                Log.i("裁剪地址::", item.getCutPath());
            }
            long duration = item.getDuration();
            // The badge shows for video, and the audio check below can make it visible again; for
            // plain images it stays hidden while its icon and text are still set.
            holder.durationText.setVisibility(PictureMimeType.isHasVideo(item.getMimeType()) ?
                    View.VISIBLE : View.GONE);
            // Audio rows get the audio icon, and every other row, including images with a hidden
            // badge, gets video_icon.
            if (PictureMimeType.isHasAudio(item.getMimeType())) {
                holder.durationText.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
            }
            holder.durationText.setText(DateUtils.timeParse(duration));
            // Audio has no frame to show, so a fixed placeholder drawable is used instead of a
            // Glide load.
            if (PictureMimeType.isHasAudio(item.getMimeType())) {
                holder.image.setImageResource(R.drawable.audio_placeholder);
            } else {
                // centerCrop fills the thumbnail, bg_survey shows while loading, and ALL keeps
                // both the source and the resized result in Glide's disk cache.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.bg_survey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.image);
            }

            // Attached only if a listener exists at bind time, so a listener set later reaches
            // only rows bound after that.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = holder.getAdapterPosition();
                        itemClickListener.onItemClick(index, v);
                    }
                });
            }
            // The delete area ends hidden on every bound row, so the delete handler above runs
            // only if something makes it visible again.
            holder.deleteLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return mediaList.size(), so the count equals the list size for any
        // maxCount.
        if (mediaList.size() < maxCount) {
            return mediaList.size();
        } else {
            return mediaList.size();
        }
    }

    public void setOnItemClickListener(MedicineImageAdapter.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Holds the three views looked up once by id so onBindViewHolder can reuse them on recycled
     * rows.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout deleteLayout;
        TextView durationText;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fiv);
            deleteLayout = itemView.findViewById(R.id.ll_del);
            durationText = itemView.findViewById(R.id.tv_duration);
        }
    }

    /**
     * Receives the adapter position at click time and the clicked row view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Empty interface, used only as the parameter type of the two-argument constructor, which does
     * not keep the argument.
     */
    public static interface ImageHost{
    }
}
