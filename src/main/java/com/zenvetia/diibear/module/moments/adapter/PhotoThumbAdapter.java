/*
 * Feeds a grid of photo and video thumbnails. Each cell shows the thumbnail, a play badge for
 * videos and a selection badge. The badge shows only when the photo's showImg flag is set, and its
 * drawable depends on the selected flag and on whether the item is a video. In limited mode the
 * grid shows at most nine cells. When a reused cell already shows the same thumbnail URL, getView
 * only refreshes the badge and skips reloading the image, so a notifyDataSetChanged after a
 * selection change does not reload the pictures.
 */
package com.zenvetia.diibear.module.moments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.image.ImageLoader;

import java.util.List;

public class PhotoThumbAdapter extends BaseAdapter {
    private Context context;
    private List<MomentPhotos> photos;
    private LayoutInflater inflater;
    /**
     * The two-argument constructor sets this to true; only the three-argument constructor can turn
     * the limit off.
     */
    private boolean showLimited = true;

    public PhotoThumbAdapter(Context context, List<MomentPhotos> photos) {
        this(context, photos, true);
    }

    public PhotoThumbAdapter(Context context, List<MomentPhotos> photos, boolean showLimited) {
        this.context = context;
        // The list is kept by reference, so flag changes made by other adapters show on the next
        // getView.
        this.photos = photos;
        this.showLimited = showLimited;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Example: 12 photos give 9 cells when limited and 12 when not. photos must not be null
        // here.
        if (showLimited && photos.size() > 9) {
            return 9;
        }

        return photos.size();
    }

    @Override
    public Object getItem(int i) {

        // Positions outside the shown cells return null.
        if (photos != null && photos.size() > 0 && i >= 0 && i < getCount()) {
            return photos.get(i);
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ThumbHolder holder;
        if (null == view) {
            holder = new ThumbHolder();
            // No parent is given, so the root layout params of the item layout are not applied.
            view = inflater.inflate(R.layout.item_photo_thumb,
                    null);
            holder.thumbView = (ImageView) view.findViewById(R.id.iv_photo_thumb);
            holder.thumbView.setAdjustViewBounds(true);
            holder.playView = (ImageView) view.findViewById(R.id.iv_play);
            holder.playView.setAdjustViewBounds(true);
            holder.selectView = (ImageView) view.findViewById(R.id.iv_select);

            view.setTag(holder);
        } else {
            holder = (ThumbHolder) view.getTag();
            // same thumbnail already loaded: only refresh the selection state
            if (((String) holder.thumbView.getTag()).equals(photos.get(i).getThumb())) {
                if (photos.get(i).isShowImg()) {
                    holder.selectView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectView.setVisibility(View.GONE);
                }

                if (photos.get(i).isSelected()) {
                    // Videos always show the disabled badge, selected or not, because they cannot
                    // be downloaded from this grid.
                    if(FileUtils.isVideo(photos.get(i).getPhoto())) {
                        holder.selectView.setBackground(context.getResources().getDrawable(R.drawable.ic_download_unable));
                    }else{
                        holder.selectView.setBackground(context.getResources().getDrawable(R.drawable.ic_download_select));
                    }
                } else {
                    if(FileUtils.isVideo(photos.get(i).getPhoto())) {
                        holder.selectView.setBackground(context.getResources().getDrawable(R.drawable.ic_download_unable));
                    }else{
                        holder.selectView.setBackground(context.getResources().getDrawable(R.drawable.ic_download_unselect));
                    }

                }
                return view;
            }
        }

        MomentPhotos photo = photos.get(i);
        // Reset first because a reused cell may come from a video; the check below turns the badge
        // back on for videos.
        holder.playView.setVisibility(View.GONE);

        // The application context is used for the load.
        ImageLoader.loadImageWithPlaceholder(context.getApplicationContext(),
                photo.getThumb(), holder.thumbView, R.drawable.img_place_holder_moment_thumb, -1);

        if (FileUtils.isVideo(photo.getPhoto())) {
            holder.playView.setVisibility(View.VISIBLE);
        }
        // Records the URL that the reuse check above compares against.
        holder.thumbView.setTag(photo.getThumb());

        if (photo.isShowImg()) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }

        if (photo.isSelected()) {
            if(FileUtils.isVideo(photos.get(i).getPhoto())) {
                holder.selectView.setBackground(context.getResources().getDrawable(R.drawable.ic_download_unable));
            }else{
                holder.selectView.setBackground(context.getResources().getDrawable(R.drawable.ic_download_select));
            }
        } else {

            if(FileUtils.isVideo(photos.get(i).getPhoto())) {
                holder.selectView.setBackground(context.getResources().getDrawable(R.drawable.ic_download_unable));
            }else{
                holder.selectView.setBackground(context.getResources().getDrawable(R.drawable.ic_download_unselect));
            }

        }
        return view;
    }

    /**
     * Cached child views, stored as the cell's tag so reuse skips findViewById.
     */
    class ThumbHolder {
        public ImageView thumbView;
        public ImageView playView;
        public ImageView selectView;
    }
}
