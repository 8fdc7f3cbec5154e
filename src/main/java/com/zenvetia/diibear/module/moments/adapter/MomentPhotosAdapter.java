/*
 * Shows moment photo thumbnails in a RecyclerView. Each cell is inflated from
 * item_new_photo_thumb, and its holder shows a play badge for videos, hides the choose button and
 * loads the thumbnail through Glide. The adapter keeps the caller's photo list and a weak
 * reference to the context, and passes the reference to each holder it creates. When the limited
 * flag is set, at most nine cells are shown.
 */
package com.zenvetia.diibear.module.moments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.util.FileUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MomentPhotosAdapter extends RecyclerView.Adapter<MomentPhotosAdapter.ThumbViewHolder> {
    private ArrayList<MomentPhotos> photos = new ArrayList<>();
    /**
     * When true, getItemCount caps the shown cells at nine; the two-argument constructor leaves it
     * false.
     */
    private boolean limited = false;

    private WeakReference<Context> contextRef;

    public MomentPhotosAdapter(Context context, ArrayList<MomentPhotos> photos) {
        this(context, photos, false);
    }


    public MomentPhotosAdapter(Context context, ArrayList<MomentPhotos> photos, boolean limited) {
        this.limited = limited;

        // A null list becomes an empty one, so getItemCount and onBindViewHolder never dereference
        // null; a non-null list is kept by reference, so later changes to it show after a notify
        // call.
        this.photos = photos == null ? new ArrayList<MomentPhotos>() : photos;
        this.contextRef = new WeakReference<>(context);
    }


    @Override
    public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_new_photo_thumb, parent, false);
        return new ThumbViewHolder(contextRef, parentView);
    }

    @Override
    public int getItemCount() {
        // With limited set and 12 photos this returns 9, so positions 0 to 8 are bound and the
        // last three are not shown; with 5 photos it returns 5.
        if (limited && photos.size() > 9)
            return 9;
        return photos.size();
    }

    @Override
    public void onBindViewHolder(ThumbViewHolder holder, int position) {
        holder.bind(photos.get(position), position, photos);
    }

    public static class ThumbViewHolder extends RecyclerView.ViewHolder {
        private WeakReference<Context> contextRef;

        private ImageView thumbView;
        private ImageView chooseView;
        private ImageView playIcon;

        public ThumbViewHolder(WeakReference<Context> contextRef, View itemView) {
            super(itemView);
            this.contextRef = contextRef;
            thumbView = itemView.findViewById(R.id.iv_photo_thumb);
            playIcon = itemView.findViewById(R.id.iv_play);
            chooseView = itemView.findViewById(R.id.ib_choose_student);
        }

        public void bind(final MomentPhotos photo, final int position, final ArrayList<MomentPhotos> datas) {
            Context context = contextRef.get();
            // The badge is decided from the photo's own path, not its thumbnail; both branches set
            // visibility because holders are reused for other items.
            if (FileUtils.isVideo(photo.getPhoto())) {

                playIcon.setVisibility(View.VISIBLE);
            } else {

                playIcon.setVisibility(View.GONE);
            }

            chooseView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(photo.getThumb())) {
                // centerCrop fills the cell, and the placeholder shows until the image arrives.
                Glide.with(context).load(photo.getThumb())
                        .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.img_place_holder_moment_thumb))
                        .into(thumbView);
            } else {
                // With no thumbnail the placeholder is set directly, so a reused holder does not
                // keep the previous item's picture.
                thumbView.setImageResource(R.drawable.img_place_holder_moment_thumb);
            }
        }
    }
}
