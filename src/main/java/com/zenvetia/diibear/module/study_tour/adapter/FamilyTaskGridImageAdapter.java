/*
 * Shows a grid of picked media, each as a rounded, center-cropped thumbnail with a delete area and
 * a duration label, and reports taps to an ImageActionListener. The owner supplies the list with
 * setMediaList, the tile size with setImageSize and the delete visibility with setHideDelete.
 * onCreateViewHolder records the parent's context, and onBindViewHolder later uses it to load
 * drawables. Binding splits on the mime type: the literal "8000" takes the first branch, which
 * shows durationAudioText and a fixed voice drawable, and any other value loads the media's own
 * file through Glide.
 */
package com.zenvetia.diibear.module.study_tour.adapter;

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

public class FamilyTaskGridImageAdapter extends RecyclerView.Adapter<FamilyTaskGridImageAdapter.FamilyTaskGridViewHolder> {
    /**
     * Set from the parent in onCreateViewHolder. RecyclerView creates a holder before it binds
     * one, so this is set by the time onBindViewHolder reads it.
     */
    private Context context = null;
    private ImageActionListener listener;
    private List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Side length for tiles. It is read in each holder's constructor, so it must be set before
     * holders are created; holders that already exist keep the old size.
     */
    private int imageSize;

    private boolean hideDelete; //是否隐藏删除

    /**
     * The listener may be null. Every click handler checks it before calling.
     */
    public FamilyTaskGridImageAdapter(ImageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the position captured at bind time: onDelete comes from the delete
     * area and onPreview from the thumbnail.
     */
    public interface ImageActionListener {
        void onDelete(int position);
        void onPreview(int position);
    }

    @Override
    public FamilyTaskGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_task_grid_image, parent, false);
        return new FamilyTaskGridViewHolder(view);
    }


    @Override
    public void onBindViewHolder(FamilyTaskGridViewHolder holder, int position) {
        LocalMedia media = mediaList.get(position);
        // The literal is the receiver of equals, so a null mime type goes to the second branch
        // instead of throwing.
        if("8000".equals(media.getMimeType())){
            String path = media.getPath();
            long duration = media.getDuration();
            holder.durationAudioText.setVisibility(View.VISIBLE);
            holder.durationText.setVisibility(View.GONE);
            holder.durationAudioText.setText(DateUtils.timeParse(duration));
            // Radius of 5 px. It is listed after CenterCrop, so the corners are rounded on the
            // already cropped bitmap.
            RoundedCorners roundedCorners = new RoundedCorners(5);
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(),roundedCorners)
                    .placeholder(R.drawable.ic_voice_image_new)
                    .error(R.drawable.ic_voice_image_new)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(holder.itemView.getContext())
                    .load("")
                    .apply(options)
                    .into(holder.image);
            // Handlers are replaced on every bind, so a recycled holder never reports the position
            // of the item it showed before.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(position);
                    }
                }
            });
            // Set click listener for the image view
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPreview(position);
                    }
                }
            });
        }else{
            // Uses the compressed file when the media is marked as compressed, and the original
            // path otherwise.
            String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
            long duration = media.getDuration();
            holder.durationAudioText.setVisibility(View.GONE);
            // Visible only for video types; the audio check below can turn it back on.
            holder.durationText.setVisibility(PictureMimeType.isHasVideo(media.getMimeType()) ? View.VISIBLE : View.GONE);

            // Audio media always get a visible label with the audio drawable. Any other type gets
            // the video icon and the formatted duration but keeps the visibility chosen above, so
            // a plain image leaves the label hidden.
            if (PictureMimeType.isHasAudio(media.getMimeType())) {
                holder.durationText.setVisibility(View.VISIBLE);
                Drawable drawableAudio = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawableAudio, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(holder.durationText, drawable, 0);
                holder.durationText.setText(DateUtils.timeParse(duration));
            }
            RoundedCorners roundedCorners = new RoundedCorners(5);
            // This branch sets no error drawable; the bg_survey color is the placeholder.
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(),roundedCorners)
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
                        listener.onDelete(position);
                    }
                }
            });
            // Set click listener for the image view
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPreview(position);
                    }
                }
            });
        }


        // Visibility is set on every bind in both directions, so recycled holders follow the
        // current flag.
        if (hideDelete) {
            holder.deleteLayout.setVisibility(View.GONE);
        } else {
            holder.deleteLayout.setVisibility(View.VISIBLE);
        }

    }

    class FamilyTaskGridViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout deleteLayout;
        RelativeLayout addPicLayout;
        TextView durationText;
        TextView durationAudioText;
        public FamilyTaskGridViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fiv);
            deleteLayout = itemView.findViewById(R.id.ll_del);
            addPicLayout = itemView.findViewById(R.id.rl_add_pic);
            durationText = itemView.findViewById(R.id.tv_duration);
            durationAudioText = itemView.findViewById(R.id.tv_duration_audio);
            // The add-picture area is sized to imageSize minus 30 px in both dimensions; for
            // example, 300 gives 270 by 270. Below 30 the size is negative, and 29 and 28 give -1
            // and -2, which LayoutParams treat as MATCH_PARENT and WRAP_CONTENT.
            ViewGroup.LayoutParams params = addPicLayout.getLayoutParams();
            params.height = imageSize - 30;
            params.width = imageSize - 30;
            addPicLayout.setLayoutParams(params);

        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made to it change what gets
     * bound. When the list is null, a fresh empty list is returned and not kept.
     */
    public List<LocalMedia> getData() {
        return mediaList == null ? new ArrayList<>() : mediaList;
    }

    @Override
    public int getItemCount() {
        // Null-safe because setMediaList accepts null.
        return mediaList == null ? 0 : mediaList.size();
    }

    /**
     * Takes effect at the next bind; nothing is notified here.
     */
    public void setHideDelete(boolean hideDelete) {
        this.hideDelete = hideDelete;
    }
    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }
    /**
     * Stores the reference as given and does not notify the RecyclerView, so the caller has to
     * call a notify method for the change to show.
     */
    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList=mediaList;
    }
}
