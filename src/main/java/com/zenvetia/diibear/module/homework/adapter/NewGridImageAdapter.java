/*
 * Shows picked media as a grid of tiles in a RecyclerView, followed by an add tile while fewer
 * than maxSelectNum items are held. The caller supplies the list with setMediaList, the tile size
 * with setImageSize, and the click listeners. onBindViewHolder either wires the add tile to
 * OnAddPicClickListener, or loads a media tile's thumbnail, duration label and delete button.
 * Delete and item clicks report adapter positions through their listeners, and any list change and
 * notify call are left to the caller.
 */
package com.zenvetia.diibear.module.homework.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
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
import com.bumptech.glide.request.RequestOptions;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.luck.picturenew.lib.tools.DateUtils;
import com.luck.picturenew.lib.tools.StringUtils;
import com.zenvetia.diibear.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewGridImageAdapter extends RecyclerView.Adapter<NewGridImageAdapter.GridViewHolder> {

  /**
   * setMediaList replaces this with the caller's own list, which the adapter reads directly, so
   * changes to it appear only after a notify call.
   */
  private List<LocalMedia> mediaList = new ArrayList<>();

  /**
   * While fewer items than this are held, an add tile is appended after the last item.
   */
  private int maxSelectNum = 30;
  private LayoutInflater inflater;
  private Context context;
  private OnAddPicClickListener listener;
  /**
   * Read by each GridViewHolder constructor, so setImageSize must be called before the
   * RecyclerView creates holders; holders created earlier keep the old size.
   */
  private int imageSize;
  protected OnItemClickListener onItemClickListener;
  protected OnItemChildClickListener onItemChildClickListener;


  public interface OnAddPicClickListener {
    void onAddPicClick();
  }

  public NewGridImageAdapter(Context context, OnAddPicClickListener listener) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.listener = listener;
  }

  @Override
  public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.itme_record_filter_image_new, parent, false);
    return new NewGridImageAdapter.GridViewHolder(view);
  }

  private boolean isAddItem(int position) {
    // Both branches of the conditional give mediaList.size(), so the add tile is the position just
    // past the last item. For example, with 3 items, position 3 is the add tile.
    return position == (mediaList.size() == 0 ? 0 : mediaList.size());
  }

  @Override
  public int getItemViewType(int position) {
    int viewType;
    if (isAddItem(position)) {
      viewType = 1;
    } else {
      viewType = 2;
    }
    return viewType;
  }

  /**
   * With 3 items and the default limit of 30 this returns 4. At 30 items it returns 30, so
   * position 30 is never bound and the add tile disappears.
   */
  public int getItemCount() {
    if (mediaList.size() < maxSelectNum) {
      return mediaList.size() + 1;
    } else {
      return mediaList.size();
    }
  }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, final int position) {

        if (getItemViewType(position) == 1) { /* 最后一个item,显示加号 */
            holder.image.setImageResource(R.drawable.ic_add_pic);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAddPicClick();
                }
            });
            // INVISIBLE rather than GONE keeps the delete area's space, so the add tile keeps the
            // same layout as the media tiles.
            holder.deleteView.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);


            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured during binding, so
                    // it stays correct after items move; NO_POSITION means the row is being
                    // removed, and the click is dropped.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        if (onItemChildClickListener != null) {
                            onItemChildClickListener.onItemChildClick(adapterPosition, v);
                        }
                    }
                }
            });


            LocalMedia media = mediaList.get(position);
            String path = "";
            // A compressed copy is shown when one exists; otherwise the original path is used.
            if (media.isCompressed()) {
                path = media.getCompressPath();
            } else {
                path = media.getPath();
            }
            if (media.isCompressed()) {
                // Integer division logs the size in whole KB; for example, 2,500,000 bytes logs
                // 2441k.
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }

            Log.i("原图地址::", media.getPath());

            long duration = media.getDuration();
            // The duration label shows for video and is forced visible for audio, with the audio
            // icon. Any other type gets the video icon even when the label is hidden.
            holder.durationView.setVisibility(PictureMimeType.isHasVideo(media.getMimeType()) ? View.VISIBLE : View.GONE);
            if (PictureMimeType.isHasAudio(media.getMimeType())) {
                holder.durationView.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(holder.durationView, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(holder.durationView, drawable, 0);
            }
            holder.durationView.setText(DateUtils.timeParse(duration));
            // Audio has no frame to show, so a fixed placeholder replaces the Glide load.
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

            // The item click listener is attached at bind time, so a listener set after a row is
            // bound only affects rows bound later.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        onItemClickListener.onItemClick(adapterPosition,v);
                    }
                });
            }

            boolean eqImg = media.isChecked();

            // Checked items lose the delete button entirely, overriding the VISIBLE set earlier.
            if (eqImg) {
                holder.deleteView.setVisibility(View.GONE);
            }


        }

    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout deleteView;
        TextView durationView;
      RelativeLayout borderView;


      public GridViewHolder(View itemView) {
        super(itemView);
          image = (ImageView) itemView.findViewById(R.id.fiv);
          deleteView = (LinearLayout) itemView.findViewById(R.id.ll_del);
          durationView = (TextView) itemView.findViewById(R.id.tv_duration);
          borderView = (RelativeLayout) itemView.findViewById(R.id.rl_border);

        ViewGroup.LayoutParams borderLayoutParams = borderView.getLayoutParams();
        // The border is 30 px smaller than imageSize in both width and height; for example,
        // imageSize 300 gives a 270 by 270 border.
        borderLayoutParams.height = imageSize - 30;
        borderLayoutParams.width = imageSize - 30;
        borderView.setLayoutParams(borderLayoutParams);
      }
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * The adapter is not notified here; the caller must refresh it after swapping the list.
     */
    public void setMediaList(List<LocalMedia> mediaList) {
        this.mediaList = mediaList;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

  public interface OnItemClickListener {
    void onItemClick(int position, View v);
  }

  public interface OnItemChildClickListener {
    void onItemChildClick(int position, View v);
  }


  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  /**
   * The new limit takes effect through getItemCount, so the caller must notify the adapter after
   * changing it.
   */
  public void setMaxSelectNum(int maxSelectNum) {
    this.maxSelectNum = maxSelectNum;
  }

}
