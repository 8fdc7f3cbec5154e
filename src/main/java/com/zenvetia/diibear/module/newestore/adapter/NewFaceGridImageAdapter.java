/*
 * Shows picked photos, videos or audio in a grid, with an add tile at the end while there is room.
 * Positions below the list size are media tiles, and the position equal to the size is the add
 * tile. That tile exists only while fewer than maxSelectNum items are held and the first item is
 * not a video. setMediaList only swaps the reference, so the host must call notify itself.
 * setImageSize must run before holders are built.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.luck.picturenew.lib.tools.DateUtils;
import com.luck.picturenew.lib.tools.StringUtils;
import com.zenvetia.diibear.R;

import java.util.ArrayList;
import java.util.List;

//照片上传
public class NewFaceGridImageAdapter extends RecyclerView.Adapter<NewFaceGridImageAdapter.ImageViewHolder> {
    private List<LocalMedia> mediaList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Cap on held items before the add tile disappears; it is 9 unless setMaxSelectNum changes it.
     */
    private int maxSelectNum = 9;
    private OnAddClickListener addListener;
    /**
     * Tile edge in pixels, read by each ImageViewHolder as it is built; it stays 0 until
     * setImageSize runs.
     */
    private int imageSize;
    protected OnItemClickListener itemClickListener;
    private OnDeleteClickListener deleteListener;

    public NewFaceGridImageAdapter(Context context, OnAddClickListener addListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.addListener = addListener;
    }

    private boolean isAddButtonPosition(int position) {
        // The add tile sits at the index equal to the list size. With 3 items, positions 0 to 2
        // are media and 3 is the add tile.
        int size = mediaList.size() == 0 ? 0 : mediaList.size();
        return position == size;
    }

    @Override
    public int getItemCount() {
        // With the default cap of 9, 3 photos give 4 rows (3 plus the add tile) and 9 photos give
        // 9. A list whose first item is a video gives only its own size, so no add tile is
        // offered.
        if (mediaList.size() < maxSelectNum) {
            if (mediaList.size() > 0 && PictureMimeType.isHasVideo(mediaList.get(0).getMimeType())) {
                return mediaList.size();
            } else {
                return mediaList.size() + 1;
            }
        } else {
            return mediaList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddButtonPosition(position)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            holder.image.setImageResource(R.drawable.ic_homework_upload);
            holder.deleteLayout.setVisibility(View.GONE);
            // The click is forwarded to the listener passed to the constructor without a null
            // check, so one must be supplied.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addListener.onAddClick();
                }
            });
        } else {
            holder.deleteLayout.setVisibility(View.VISIBLE);
            LocalMedia media = mediaList.get(position);
            String path = "";
            // A media tile uses the compressed file when compression ran, and the original path
            // otherwise.
            if (media.isCompressed()) {
                path = media.getCompressPath();
            } else {
                path = media.getPath();
            }

            long duration = media.getDuration();
            // The duration label is visible only for videos here; the audio block below turns it
            // back on, so only still images hide it. Audio gets the audio icon, and everything
            // else gets the video icon.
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
            // Audio has no frame to show, so a fixed placeholder is used. Everything else loads
            // through Glide with a center crop and then 5 px corners.
            if (PictureMimeType.isHasAudio(media.getMimeType())) {
                holder.image.setImageResource(R.drawable.audio_placeholder);
            } else {
                //默认圆角
                RoundedCorners roundedCorners = new RoundedCorners(5);
                RequestOptions options = new RequestOptions()
                        .transforms(new CenterCrop(), roundedCorners)
                        .placeholder(R.color.bg_survey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(holder.image);
            }
            // Listeners attach only if they were set when the row binds, so one set later takes
            // effect at the next bind. The position is read at click time, so it stays correct
            // after rows above are removed. It is RecyclerView.NO_POSITION once the holder has
            // left the adapter.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        itemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
            if (deleteListener != null) {
                holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        deleteListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.itme_homework_pic, parent, false);
        return new ImageViewHolder(itemView);
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list appear after a notify call.
     */
    public void setMediaList(List<LocalMedia> imageView) {
        this.mediaList = imageView;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout deleteLayout;
        RelativeLayout addLayout;
        TextView durationText;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fiv);
            deleteLayout = itemView.findViewById(R.id.ll_del);
            addLayout = itemView.findViewById(R.id.rl_add_pic);
            durationText = itemView.findViewById(R.id.tv_duration);
            ViewGroup.LayoutParams p = addLayout.getLayoutParams();
            // The add area becomes a square 30 px smaller than imageSize, e.g. 240 gives 210.
            // Holders built before setImageSize keep the size in effect when they were created.
            p.height = imageSize - 30;
            p.width = imageSize - 30;
            addLayout.setLayoutParams(p);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Receives the adapter position of the row whose delete area was tapped; the adapter removes
     * nothing itself.
     */
    public interface OnDeleteClickListener {
        void onItemClick(int position, View v);
    }

    public interface OnAddClickListener {
        void onAddClick();
    }
}
