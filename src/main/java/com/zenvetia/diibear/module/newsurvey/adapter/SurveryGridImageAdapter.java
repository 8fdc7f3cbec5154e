/*
 * Shows picked media as a grid of rounded, center-cropped thumbnails loaded with Glide, each with
 * a delete area and a duration label. Callers pass the list to setMediaList and the size to
 * setImageSize. onCreateViewHolder inflates a row whose add-picture area is sized from imageSize,
 * and onBindViewHolder chooses the label and the image source from the item's MIME type. Taps on
 * the delete area and on the thumbnail go to OnGridItemClickListener with the bound position, and
 * hideDelete decides on each bind whether the delete area is shown.
 */
package com.zenvetia.diibear.module.newsurvey.adapter;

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

public class SurveryGridImageAdapter extends RecyclerView.Adapter<SurveryGridImageAdapter.GridImageViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder and used by onBindViewHolder to load drawables,
     * so it is set by the time any row is bound, since RecyclerView creates a holder before
     * binding it.
     */
    private Context context = null;
    private List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Read on each bind, so a change shows on rows only as they are next bound.
     */
    private boolean hideDelete;
    public void setHideDelete(boolean hideDelete) {
        this.hideDelete = hideDelete;
    }

    /**
     * Read by the GridImageViewHolder constructor, so it must be set before holders are created;
     * holders built earlier keep the size they got.
     */
    private int imageSize;
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * Keeps the caller's list itself and does not notify the RecyclerView, so callers refresh the
     * view after changing it.
     */
    public void setMediaList(List<LocalMedia> data) {
        mediaList = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setMediaList(null) shows no items.
        return null == mediaList ? 0 : mediaList.size();
    }

    @Override
    public GridImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView =
                LayoutInflater.from(context).inflate(R.layout.item_family_task_grid_image, parent, false);
        GridImageViewHolder viewHolder = new GridImageViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final GridImageViewHolder holder, final int position) {
        final LocalMedia media = mediaList.get(position);
        String mimeType = media.getMimeType();
        if("8000".equals(mimeType)) {
            // voice recording: show its duration over the voice placeholder image
            String path = media.getPath();
            long duration = media.getDuration();
            holder.audioDurationText.setVisibility(View.VISIBLE);
            // The audio label takes the place of the general duration label in this case, so the
            // general one is hidden in case a reused row still shows it.
            holder.durationText.setVisibility(View.GONE);
            holder.audioDurationText.setText(DateUtils.timeParse(duration));
            // Corner radius in pixels, applied after CenterCrop so the cropped image gets the
            // rounded corners.
            RoundedCorners rc = new RoundedCorners(5);

            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), rc)
                    .placeholder(R.drawable.ic_voice_image_new)
                    .error(R.drawable.ic_voice_image_new)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .load("")
                    .apply(options)
                    .into(holder.image);

        } else {
            String path = "";
            // A compressed copy is preferred when the item has one; otherwise the original path is
            // loaded.
            if (media.isCompressed()) {
                path = media.getCompressPath();
            } else {
                path = media.getPath();
            }
            long duration = media.getDuration();
            holder.audioDurationText.setVisibility(View.GONE);
            // Starts visible only for video types; the audio branch below turns it on for audio
            // types as well.
            holder.durationText.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                    ? View.VISIBLE : View.GONE);
            if (PictureMimeType.isHasAudio(media.getMimeType())) {
                // Audio items get the audio icon beside the label instead of the video icon.
                holder.durationText.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
            } else {
                // Every non-audio item gets the video icon and a formatted duration, even when the
                // label was hidden above.
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
                holder.durationText.setText(DateUtils.timeParse(duration));
            }
            RoundedCorners rc = new RoundedCorners(5);

            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), rc)
                    .placeholder(R.color.bg_survey)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .load(path)
                    .apply(options)
                    .into(holder.image);


        }
        // Both listeners capture the position passed to this bind and report that value.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnGridItemClickListener != null) {
                    mOnGridItemClickListener.onDeleteClick(position);
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (mOnGridItemClickListener != null) {
                    mOnGridItemClickListener.onPreviewClick(position);
                }
            }
        });
        // Set on every bind so a reused row does not keep the previous visibility.
        if(hideDelete) {
            holder.deleteLayout.setVisibility(View.GONE);
        } else {
            holder.deleteLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An inner class, so it reads the adapter's imageSize as it stands when the holder is
     * constructed.
     */
    class GridImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout deleteLayout;
        RelativeLayout addLayout;
        TextView durationText;
        TextView audioDurationText;
        public GridImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.fiv);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_del);
            addLayout = (RelativeLayout) itemView.findViewById(R.id.rl_add_pic);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            audioDurationText = (TextView) itemView.findViewById(R.id.tv_duration_audio);
            // Sets the add area to imageSize minus 30 on both sides; for example, imageSize 200
            // gives a 170 by 170 box.
            ViewGroup.LayoutParams layoutParams = addLayout.getLayoutParams();
            layoutParams.height = imageSize - 30;
            layoutParams.width = imageSize - 30;
            addLayout.setLayoutParams(layoutParams);
        }
    }


    /**
     * Both calls receive the position that was passed to onBindViewHolder when the row was last
     * bound.
     */
    public interface OnGridItemClickListener {
        void onDeleteClick(int position);
        void onPreviewClick(int position);
    }
    private OnGridItemClickListener mOnGridItemClickListener;

    public void setOnItemClickListener(OnGridItemClickListener onItemClickListener) {
        mOnGridItemClickListener = onItemClickListener;
    }
}
