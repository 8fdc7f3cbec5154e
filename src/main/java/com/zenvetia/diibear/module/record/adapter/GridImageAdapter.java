/*
 * Shows picked media as grid cells followed by one add tile while fewer than maxCount items are
 * held. getItemCount and getItemViewType both derive from the list size, so the add tile always
 * sits at index size and disappears once the list is full. Binding a media cell picks a display
 * path from its cut and compressed flags, shows a duration label for video or audio, and loads a
 * thumbnail with Glide. The delete button removes from the same list object passed to setMediaList
 * and sends the matching change notifications; setMediaList and setMaxCount send none themselves.
 */
package com.zenvetia.diibear.module.record.adapter;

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

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.PhotoViewHolder> {
    private LayoutInflater inflater;
    /**
     * Starts empty, so only the add tile shows until setMediaList is called; after that it is the
     * caller's list object itself, so deletions here change it too.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    protected OnPhotoItemClickListener itemClickListener;
    private Context context;
    private OnAddPhotoListener addClickListener;
    /**
     * Upper bound that getItemCount and the delete handler use to decide whether the add tile is
     * shown.
     */
    private int maxCount = 9;

    public GridImageAdapter(Context context, OnAddPhotoListener addClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.addClickListener = addClickListener;
    }


    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public void setOnItemClickListener(OnPhotoItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.itme_record_filter_image, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == ADD) {
            holder.imageView.setImageResource(R.drawable.ic_add_pic);
            // Only the add tile reacts here; the listener given to the constructor is called
            // without a null check, so it must be non-null.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addClickListener.onAddClick();
                }
            });
            // INVISIBLE rather than GONE keeps the delete area's space in the layout while hiding
            // it on the add tile.
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        } else {  //ONE_PIC
            // Both cell types share one holder class, so a holder last used for the add tile must
            // have its delete area shown again.
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, because
                    // earlier deletions shift later items.
                    int index = holder.getAdapterPosition();
                    // 这里有时会返回-1造成数据下标越界
                    if (index != RecyclerView.NO_POSITION) {
                        mediaList.remove(index);
                        notifyItemRemoved(index);
                        // A full list had no add tile; it comes back as the last cell.
                        if (mediaList.size() + 1 == maxCount) {
                            notifyItemInserted(mediaList.size());
                        }
                        // Rebinds cells from the removed index onward so each shows the item now
                        // at its position.
                        notifyItemRangeChanged(index, mediaList.size());
                    }
                }
            });
            // This index is in range because ONE_PIC is returned only for positions below the list
            // size.
            LocalMedia media = mediaList.get(position);
            final String path;
            // Cut and not compressed gives the cut path, any compressed item gives the compressed
            // path, and anything else uses the original path; an item both cut and compressed
            // takes the second branch.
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
                // Integer division by 1024 logs whole kilobytes, so a 2,500-byte file logs as 2k.
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }

            Log.i("原图地址::", media.getPath());

            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();
            // The label is shown for video and hidden otherwise; the audio branch below then
            // forces it visible again and swaps in the audio icon.
            holder.durationView.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                    ? View.VISIBLE : View.GONE);
            if (PictureMimeType.isHasAudio(media.getMimeType())) {
                holder.durationView.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(holder.durationView, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(holder.durationView, drawable, 0);
            }
            // The text is set for every media cell, even when the label is hidden.
            holder.durationView.setText(DateUtils.timeParse(duration));

            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            // 如果裁剪并压缩了，以取压缩路径为准
            if (PictureMimeType.isHasAudio(media.getMimeType())) {
                // Audio items get a fixed placeholder resource instead of a Glide load of the
                // path.
                holder.imageView.setImageResource(R.drawable.audio_placeholder);
            } else {
                // Center-crop fills the cell, the color resource shows while loading, and ALL
                // caches both the source and the transformed image on disk.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.bg_survey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.imageView);
            }

            //itemView 的点击事件
            if (itemClickListener != null) {
                // Attached only when a listener was set before this bind; setting one later
                // affects only cells bound afterwards.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The value is passed on unchecked, so the listener can receive
                        // RecyclerView.NO_POSITION (-1) while a removal is pending.
                        int adapterPosition = holder.getAdapterPosition();
                        itemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra cell for the add tile while below the cap: with maxCount 9, 3 items give 4
        // cells, while 9 or more items give exactly the item count.
        if (mediaList.size() < maxCount) {
            return mediaList.size() + 1;
        } else {
            return mediaList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The add tile is the cell right after the last item.
        if (isAddPosition(position)) {
            return ADD;
        } else {
            return ONE_PIC;
        }
    }


    /**
     * Only stores the new cap; no notification is sent here.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public interface OnAddPhotoListener {
        void onAddClick();
    }

    public interface OnPhotoItemClickListener {
        void onItemClick(int position, View v);
    }

    private boolean isAddPosition(int postion) {
        // True only when the position equals the list size, e.g. position 3 for 3 items; when the
        // list is full that position lies past getItemCount, so no cell becomes the add tile.
        int size = mediaList.size() == 0 ? 0 : mediaList.size();
        return postion == size;
    }


    /**
     * View type values from getItemViewType; onCreateViewHolder inflates the same layout for both.
     */
    private static final int ADD = 1;//添加按钮
    private static final int ONE_PIC = 2;//显示一张图片

    /**
     * Holds the three views shared by both cell types, looked up once per inflated cell.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        LinearLayout deleteLayout;
        TextView durationView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fiv);
            deleteLayout = itemView.findViewById(R.id.ll_del);
            durationView = itemView.findViewById(R.id.tv_duration);
        }
    }
}
