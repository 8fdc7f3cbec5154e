/*
 * Shows a grid of LocalMedia items as rounded, centre-cropped cells, each with a delete control
 * and a duration label, and reports taps to an OnImageActionListener by position. The caller
 * supplies the list through setData and the cell size through setItemWidth. Each view holder reads
 * that width once, when it is created. Items whose mime type equals the literal "8000" get a fixed
 * placeholder image and the audio-style duration label. All other items load their file through
 * Glide and get a video or audio badge chosen by PictureMimeType.
 */
package com.zenvetia.diibear.module.family_task.adapter;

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

public class FamilyTaskGridImageAdapter extends RecyclerView.Adapter<FamilyTaskGridImageAdapter.GridImageViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder exists;
     * onBindViewHolder uses it for the badge drawables.
     */
    private Context context = null;
    /**
     * Replaced wholesale by setData and may become null, which getItemCount and getData treat as
     * an empty list.
     */
    private List<LocalMedia> data = new ArrayList<>();
    private OnImageActionListener listener;

    /**
     * Cell width in pixels set by the caller; each holder sizes its square container as this value
     * minus 30.
     */
    private int itemWidth;

    public FamilyTaskGridImageAdapter(OnImageActionListener listener) {
        this.listener = listener;
    }


    @Override
    public GridImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_family_task_grid_image, parent, false);
        return new GridImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GridImageViewHolder holder, int position) {
        LocalMedia media = data.get(position);

        // Only an exact match of the mime-type string takes this branch, which shows the duration
        // in the audio label and hides the regular duration label.
        boolean isVideo = "8000".equals(media.getMimeType());
        if (isVideo) {
            String path = media.getPath();
            long duration = media.getDuration();
            holder.audioDurationText.setVisibility(View.VISIBLE);
            holder.durationText.setVisibility(View.GONE);
            holder.audioDurationText.setText(DateUtils.timeParse(duration));
            RoundedCorners roundedCorners = new RoundedCorners(5);
            // no thumbnail is loaded here; the placeholder image is shown instead
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), roundedCorners)
                    .placeholder(R.drawable.ic_voice_image_new)
                    .error(R.drawable.ic_voice_image_new)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .load("")
                    .apply(options)
                    .into(holder.image);

            // Both callbacks report the position passed to this bind call, not a position looked
            // up at click time.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(position);
                    }
                }
            });
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position);
                    }
                }
            });
        } else {
            // Prefers the compressed file when the media reports that it was compressed, otherwise
            // the original path.
            String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
            long duration = media.getDuration();
            holder.audioDurationText.setVisibility(View.GONE);
            // The video check sets the label's visibility first. An audio item then forces the
            // label visible with the audio icon, and any other item gets the video icon and the
            // formatted duration.
            int mimeType = PictureMimeType.isHasVideo(media.getMimeType()) ? View.VISIBLE : View.GONE;
            holder.durationText.setVisibility(mimeType);
            if (PictureMimeType.isHasAudio(media.getMimeType())) {
                holder.durationText.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
                holder.durationText.setText(DateUtils.timeParse(duration));

            }

            RoundedCorners roundedCorners = new RoundedCorners(5);
            // Unlike the other branch, no error drawable is set, so Glide keeps showing the
            // placeholder colour when the load fails.
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), roundedCorners)
                    .placeholder(R.color.bg_survey)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .load(path)
                    .apply(options)
                    .into(holder.image);

            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick(position);
                    }
                }
            });
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position);
                    }
                }
            });
        }

    }

    public List<LocalMedia> getData() {
        // Returns the live list, so edits made through it change what the adapter shows. A null
        // list yields a fresh empty list that is not stored.
        return data == null ? new ArrayList<LocalMedia>() : data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the cell views once per holder and sizes the add-picture container from itemWidth
     * as it is at that moment. Later setItemWidth calls do not resize holders that already exist.
     */
    class GridImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout deleteLayout;
        RelativeLayout addPicLayout;
        TextView durationText;
        TextView audioDurationText;

        public GridImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fiv);
            deleteLayout = itemView.findViewById(R.id.ll_del);
            addPicLayout = itemView.findViewById(R.id.rl_add_pic);
            durationText = itemView.findViewById(R.id.tv_duration);
            audioDurationText = itemView.findViewById(R.id.tv_duration_audio);

            // square cell derived from the configured item width
            ViewGroup.LayoutParams imagParams = addPicLayout.getLayoutParams();
            // For a 300-pixel item width the container becomes 270 by 270.
            imagParams.height = itemWidth - 30;
            imagParams.width = itemWidth - 30;
            addPicLayout.setLayoutParams(imagParams);
        }
    }

    /**
     * Only holders created after this call use the new width, so it must run before the
     * RecyclerView creates its holders.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public interface OnImageActionListener {
        void onDeleteClick(int position);

        void onImageClick(int position);
    }

    /**
     * Stores the given list by reference without notifying the RecyclerView, so the caller must
     * trigger the refresh. Null is accepted and shows an empty grid.
     */
    public void setData(List<LocalMedia> data) {
        this.data = data;
    }
}
