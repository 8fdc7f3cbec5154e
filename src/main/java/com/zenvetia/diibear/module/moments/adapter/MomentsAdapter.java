/*
 * Builds the rows of the moments feed: the author's name and avatar, a description, the publish
 * time, comment and praise counters, and either a thumbnail grid or a single video thumbnail. One
 * click listener from the caller serves the comment area, the praise area and the video views.
 * Each of those views carries its row position in a tag, so the listener can tell which moment was
 * clicked. Tapping a photo in the grid opens the preview screen with the moment's full photo list.
 */
package com.zenvetia.diibear.module.moments.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.Moments;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CustomGridView;
import com.zenvetia.diibear.view.CustomerTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MomentsAdapter extends RecyclerView.Adapter<MomentsAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<Moments> moments = new ArrayList<>();
    /**
     * Shared by every row; it must read the tag R.id.tag_int to find the position, because it
     * receives only the clicked view.
     */
    private View.OnClickListener clickListener;
    private String language;

    public MomentsAdapter(Activity activity, ArrayList<Moments> moments,
                          View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        // The caller's list is kept by reference, and a null list becomes empty so item counting
        // and binding never see null.
        this.moments = moments == null ? new ArrayList<Moments>() : moments;
        Locale locale = Locale.getDefault();
        language = locale.getLanguage();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Moments item = moments.get(position);
        // Tags and listeners are set again on every bind, because a recycled holder still carries
        // the previous row's position.
        holder.mCommentRl.setTag(R.id.tag_int, position);
        holder.mPraiseRl.setTag(R.id.tag_int, position);
        holder.mCommentRl.setOnClickListener(clickListener);
        holder.mPraiseRl.setOnClickListener(clickListener);

        // A missing name or one made only of spaces falls back to the default publisher string.
        if (item.getOwnerName() == null || "".equals(item.getOwnerName().trim())) {
            holder.mUserNameView.setText(R.string.default_publish_by);
        } else {
            holder.mUserNameView.setText(item.getOwnerName());
        }
        String desc = item.getComAndObse();
        if (!TextUtils.isEmpty(desc) && !TextUtils.isEmpty(desc.trim())) {
            holder.mDescTV.setVisibility(View.VISIBLE);
            holder.mDescTV.setText(desc);
        } else {
            // INVISIBLE rather than GONE keeps the description's space in the layout, so rows keep
            // the same shape.
            holder.mDescTV.setVisibility(View.INVISIBLE);
        }
        String time = "zh".equals(language) ? item.getHumanizeZh() : item.getHumanizeEn();
        holder.mTimeView.setText(time);
        // With no avatar URL the default avatar is set, so a recycled holder does not keep the
        // previous moment's avatar.
        if (!TextUtils.isEmpty(item.getAvatar())) {
             ImageLoader.loadAvatar(activity, item.getAvatar(), holder.mAvatar);
        } else {
            holder.mAvatar.setImageResource(R.drawable.diibear_avatar);
        }

        //counter
        if (GlobalState.isLoggedIn) {
            holder.mCommentRl.setVisibility(View.VISIBLE);
        } else {
            holder.mCommentRl.setVisibility(View.GONE);
        }
        holder.mCountTV.setText(String.valueOf(item.getCommentsCount()));
        holder.mPraiseCB.setImageResource(item.isPraised() ? R.drawable.praise_checked : R.drawable.praise_uncheck);
        holder.mPraiseCountTV.setText(String.valueOf(item.getPraisesCount()));

        //image gridview || video player view
        List<MomentPhotos> photoList = item.getpList();
        // A single item that is a video gets the thumbnail-and-play layout; any other case,
        // including an empty list, uses the grid. The photo list must not be null.
        if (photoList.size() == 1 && FileUtils.isVideo(photoList.get(0).getPhoto())) {
            holder.mImageGV.setVisibility(View.GONE);
            holder.imgPlay.setVisibility(View.VISIBLE);
            holder.imgVideoThumb.setVisibility(View.VISIBLE);
            MomentPhotos video = photoList.get(0);
            ImageLoader.getInstance().loadImage(holder.itemView.getContext(), video.getThumb(), holder.imgVideoThumb);
            holder.imgPlay.setTag(R.id.tag_int, position);
            holder.imgVideoThumb.setTag(R.id.tag_int, position);
            holder.imgPlay.setOnClickListener(clickListener);
            holder.imgVideoThumb.setOnClickListener(clickListener);
        } else {
            holder.mImageGV.setVisibility(View.VISIBLE);
            holder.imgPlay.setVisibility(View.GONE);
            holder.imgVideoThumb.setVisibility(View.GONE);
            // A new grid adapter is made on each bind; the two-argument constructor limits the
            // grid to nine cells.
            PhotoThumbAdapter thumbAdapter = new PhotoThumbAdapter(activity, photoList);
            holder.mImageGV.setAdapter(thumbAdapter);
            holder.mImageGV.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent = new Intent(activity, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    // The cast requires the moment's photo list to be an ArrayList of Parcelable
                    // items.
                    bundle.putParcelableArrayList("photos", (ArrayList<? extends Parcelable>) photoList);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_moment, parent, false);
        return new ViewHolder(view, clickListener);
    }

    @Override
    public int getItemCount() {
        if (moments != null) {
            return moments.size();
        }

        return 0;
    }

    /**
     * The annotated fields are filled by ButterKnife.bind in the constructor, which must run
     * before the holder is bound.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView mAvatar;
        @BindView(R.id.tv_username)
        CustomerTextView mUserNameView;
        @BindView(R.id.tv_desc)
        CustomerTextView mDescTV;
        @BindView(R.id.gv_thumbs)
        CustomGridView mImageGV;
        @BindView(R.id.tv_publish_time)
        CustomerTextView mTimeView;

        @BindView(R.id.rl_comments)
        RelativeLayout mCommentRl;
        @BindView(R.id.tv_comments_count)
        CustomerTextView mCountTV;

        @BindView(R.id.rl_praises)
        RelativeLayout mPraiseRl;
        @BindView(R.id.image_parise)
        ImageView mPraiseCB;
        @BindView(R.id.tv_praises_count)
        CustomerTextView mPraiseCountTV;

        @BindView(R.id.img_video_thumb)
        ImageView imgVideoThumb;
        @BindView(R.id.img_video_play)
        ImageView imgPlay;

        public ViewHolder(final View itemView, final View.OnClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
