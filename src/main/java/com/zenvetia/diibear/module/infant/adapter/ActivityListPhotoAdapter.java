/*
 * Feeds a RecyclerView with a list of moments, one row each, grouped under sticky date headers
 * through the StickyRecyclerHeadersAdapter interface. Rows whose publish times share their first
 * ten characters get the same header id, and the header shows those ten characters. Each bind
 * fills a recycled row holder from one Moments object: the caption and comments of its first
 * photo, the owner name and avatar, the praise and comment counts, and up to three thumbnails
 * loaded with Glide. Clicks go out through three listeners: rowClickListener for the praise and
 * comment areas, photoClickListener for thumbnails, and the static itemClickListener for the whole
 * row.
 */
package com.zenvetia.diibear.module.infant.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.Moments;
import com.zenvetia.diibear.util.CircleTransform;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityListPhotoAdapter extends RecyclerView.Adapter<ActivityListPhotoAdapter.ActivityListHolder>
        implements StickyRecyclerHeadersAdapter<ActivityListPhotoAdapter.ActivityListHeaderHolder> {


    /**
     * The backing list is assigned as given, not copied, and may be null, in which case
     * getItemCount reports zero rows.
     */
    private ArrayList<Moments> moments;
    /**
     * setPhotoTags attaches this only while it is non-null, so it must be set before rows are
     * bound if thumbnails are to respond.
     */
    private View.OnClickListener photoClickListener;
    private View.OnClickListener rowClickListener;
    /**
     * A weak reference, so this adapter alone does not keep the activity from being collected;
     * each holder reads it once when created.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Static, so every instance of this adapter shares it; holders copy it when created, so a
     * later change reaches only holders made afterwards.
     */
    public static OnItemClickListener itemClickListener;

    public ActivityListPhotoAdapter(ArrayList<Moments> moments, Activity activity, View.OnClickListener rowClickListener) {
        this.moments = moments;
        this.activityRef = new WeakReference<Activity>(activity);
        this.rowClickListener = rowClickListener;
    }

    public void setPhotoClickListener(View.OnClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    /**
     * Cuts the publish time to its first ten characters and uses their hash as the id, so rows
     * with equal prefixes fall under one header. A null or empty time, or a position outside the
     * list, gives 0. For example, two rows whose times differ only after the tenth character share
     * one header.
     */
    @Override
    public long getHeaderId(int i) {

        String publish_date = getPublishDate(i);
        if (TextUtils.isEmpty(publish_date))
            return 0;
        if (publish_date.length() > 10) {
            publish_date = publish_date.substring(0, 10);
        }
        return (long) publish_date.hashCode();
    }

    @Override
    public int getItemCount() {
        if (moments == null)
            return 0;
        return moments.size();
    }

    /**
     * There is no range check here: position must lie between 0 and getItemCount() - 1, or
     * ArrayList.get throws.
     */
    public Moments getMoments(int position) {
        return moments.get(position);
    }

    @Override
    public ActivityListHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new ActivityListHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_activity_list_header, parent, false));
    }

    /**
     * Shows the same ten-character prefix that getHeaderId hashes, or the whole value when it is
     * shorter, and leaves the holder untouched when getPublishDate gives null.
     */
    @Override
    public void onBindHeaderViewHolder(ActivityListHeaderHolder holder, int i) {

        String publish_date = getPublishDate(i);
        if (publish_date == null) {
            return;
        }
        if (publish_date.length() > 10) {
            holder.textHeader.setText(publish_date.substring(0, 10));
        } else {
            holder.textHeader.setText(publish_date);
        }
    }

    /**
     * The static itemClickListener is read here, once per holder, so setItemClickListener must run
     * before holders are created for them to report row clicks.
     */
    @Override
    public ActivityListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ActivityListHolder(activityRef, rowClickListener, itemClickListener,
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_item_pic_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ActivityListHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // Holders are recycled, so all three thumbnails are hidden first and bindPhotos shows only
        // as many as the current row has.
        holder.photo_one.setVisibility(View.GONE);
        holder.photo_two.setVisibility(View.GONE);
        holder.photo_three.setVisibility(View.GONE);
        // The position is stored under R.id.tag_int so the single shared rowClickListener can tell
        // which row's comment or praise area was tapped.
        holder.mCommentRl.setTag(R.id.tag_int, position);
        holder.mPraiseRl.setTag(R.id.tag_int, position);
        holder.mCommentRl.setOnClickListener(rowClickListener);
        holder.mPraiseRl.setOnClickListener(rowClickListener);
        Moments moments = getMoments(position);
        // The type is fixed at 5, so every row gets the camera icon and title from getTypeIcon and
        // getTypeTitle.
        int type= 5;
        int type_icon = getTypeIcon(type);
        int type_title = getTypeTitle(type);
        // Hidden here, and made visible again by bindPhotos only when the moment has at least one
        // photo.
        holder.llActivityListItemPhotoContainer.setVisibility(View.GONE);
        holder.imgActivityListItemAvatar.setImageResource(type_icon);
        holder.textActivityListItemType.setText(type_title);
        // Drops every space, then the first ten characters; for a value shaped like yyyy-MM-dd
        // HH:mm:ss this leaves HH:mm:ss. The publish time must be non-null and at least ten
        // characters long after the spaces are removed, or this throws.
        holder.textActivityListItemDate.setText(moments.getPublishAt().replace(" ", "").substring(10));
        // Caption and comments come from the first photo, and are hidden again on every bind
        // so that a recycled holder does not keep a previous row's text.
        holder.extActivityListItemfood.setVisibility(View.GONE);
        holder.extActivityListItemfoodOption.setVisibility(View.GONE);
        // A null or empty photo list gives no first photo, which leaves both text lines hidden.
        List<MomentPhotos> pList = moments.getpList();
        MomentPhotos firstPhoto = (pList == null || pList.isEmpty()) ? null : pList.get(0);
        if (firstPhoto != null && firstPhoto.getCaption() != null) {
            holder.extActivityListItemfood.setVisibility(View.VISIBLE);
            holder.extActivityListItemfood.setText(firstPhoto.getCaption());
        }
        if (firstPhoto != null && firstPhoto.getComments() != null) {
            holder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);
            holder.extActivityListItemfoodOption.setText(firstPhoto.getComments());
        }
        if (moments.getAvatar() != null) {
            Glide.with(context).load(moments.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))).into(holder.img_teacher_header);
        }
           LogUtil.log("tv_teacher:"+moments.getOwnerName());
        // Names longer than two characters once all spaces are removed are shown as they are, and
        // others get the default publisher string. For example, " A B " becomes "AB", which has
        // length 2, so the default is shown. getOwnerName must not return null here.
        if (moments.getOwnerName().trim().replace(" ","").length()>2){
            holder.tv_teacher_name.setText(moments.getOwnerName());
        }else{

            LogUtil.log("tv_teachername:"+context.getResources().getString(R.string.default_publish_by));
            holder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
        }
        // The count views carry the same position tag and listener as the praise and comment
        // areas, so tapping a number acts like tapping its area.
        holder.tv_comments_count.setText(String.valueOf(moments.getCommentsCount()));
        holder.tv_comments_count.setTag(R.id.tag_int, position);
        holder.tv_comments_count.setOnClickListener(rowClickListener);
        holder.tv_praises_count.setText(String.valueOf(moments.getPraisesCount()));
        holder.tv_praises_count.setTag(R.id.tag_int, position);
        holder.tv_praises_count.setOnClickListener(rowClickListener);

        // Set on every bind, so a recycled holder always matches this row's praised state.
        holder.mPraiseCB.setImageResource(moments.isPraised() ? R.drawable.praise_checked : R.drawable.praise_uncheck);
        bindPhotos(holder, context, moments.getpList(), position);
    }


    /**
     * Returns at once for a null or empty list, which leaves the container hidden as
     * onBindViewHolder set it. Otherwise it hides the three video overlays, shows the container
     * and fills one thumbnail slot per photo. A play overlay appears over a slot when
     * FileUtils.isVideo reports the full photo path as a video, while the thumbnail itself loads
     * from getThumb.
     */
    private void bindPhotos(ActivityListHolder holder, Context context, List<MomentPhotos> photos, int position) {
        if (photos == null || photos.size() == 0)
            return;
        holder.img_video_play_one.setVisibility(View.GONE);
        holder.img_video_play_two.setVisibility(View.GONE);
        holder.img_video_play_three.setVisibility(View.GONE);
        holder.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);

        switch (photos.size()) {
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                //is video
                if (FileUtils.isVideo(photos.get(0).getPhoto())) {
                    holder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideo(photos.get(1).getPhoto())) {
                    holder.img_video_play_two.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideo(photos.get(2).getPhoto())) {
                    holder.img_video_play_three.setVisibility(View.VISIBLE);
                }
                Glide.with(context).load(photos.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(photos.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(photos.get(2).getThumb()).into(holder.photo_three);
                setPhotoTags(holder.photo_one, position, 0);
                setPhotoTags(holder.photo_two, position, 1);
                setPhotoTags(holder.photo_three, position, 2);

                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                if (FileUtils.isVideo(photos.get(0).getPhoto())) {
                    holder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideo(photos.get(1).getPhoto())) {
                    holder.img_video_play_two.setVisibility(View.VISIBLE);
                }
                Glide.with(context).load(photos.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(photos.get(1).getThumb()).into(holder.photo_two);
                setPhotoTags(holder.photo_one, position, 0);
                setPhotoTags(holder.photo_two, position, 1);

                break;
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);
                if (FileUtils.isVideo(photos.get(0).getPhoto())) {
                    holder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                Glide.with(context).load(photos.get(0).getThumb()).into(holder.photo_one);

                setPhotoTags(holder.photo_one, position, 0);

                break;
            // Reached for more than three photos: only the first three thumbnails are shown and
            // tagged.
            default:
                if (photos.size() <= 0)
                    return;
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(photos.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(photos.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(photos.get(2).getThumb()).into(holder.photo_three);

                setPhotoTags(holder.photo_one, position, 0);
                setPhotoTags(holder.photo_two, position, 1);
                setPhotoTags(holder.photo_three, position, 2);
                break;
        }
    }

    /**
     * Tags a thumbnail with its row position and its index among the row's photos, so the shared
     * photoClickListener can tell which photo was tapped. For example, the second thumbnail of row
     * 4 gets tag_position 4 and tag_index 1. Nothing is attached while photoClickListener is null.
     */
    private void setPhotoTags(ImageView img, int row_index, int index) {
        if (photoClickListener != null) {

            img.setTag(R.id.tag_position, row_index);
            img.setTag(R.id.tag_index, index);
            img.setOnClickListener(photoClickListener);
        }
    }


    /**
     * Gives null for a position outside the list, which getHeaderId turns into id 0 and
     * onBindHeaderViewHolder treats as nothing to show; otherwise gives the publish time, which
     * may itself be null.
     */
    private String getPublishDate(int position) {
        if (position > moments.size() - 1 || position < 0)
            return null;
        return moments.get(position).getPublishAt();
    }

    static class ActivityListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;
        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;
        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;
        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;
        @BindView(R.id.rl_praises)
        RelativeLayout mPraiseRl;
        @BindView(R.id.rl_comments)
        RelativeLayout mCommentRl;
        @BindView(R.id.tv_praises_count)
        CustomerTextView tv_praises_count;
        @BindView(R.id.tv_comments_count)
        CustomerTextView tv_comments_count;
        @BindView(R.id.image_parise)
        ImageView mPraiseCB;
        @BindView(R.id.img_video_play_one)
        ImageView img_video_play_one;
        @BindView(R.id.img_video_play_two)
        ImageView img_video_play_two;
        @BindView(R.id.img_video_play_three)
        ImageView img_video_play_three;

        /**
         * Read once from the weak reference at construction, so it is null if the activity had
         * already been collected by then.
         */
        Activity activity;
        private WeakReference<Activity> activityRef;
        private OnItemClickListener itemClickListener;

        /**
         * ButterKnife.bind must run first, so the annotated fields are set before any bind call
         * uses them.
         */
        public ActivityListHolder(WeakReference<Activity> activityRef, View.OnClickListener rowClickListener, OnItemClickListener itemClickListener, View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.activityRef = activityRef;
            activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            view.setOnClickListener(this);

        }

        /**
         * getLayoutPosition gives the row's current place in the layout; nothing happens when no
         * item listener existed at creation.
         */
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Header holder whose child_report is hidden at creation; nothing in this adapter shows it
     * again.
     */
    static class ActivityListHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_activity_list_header_date)
        TextView textHeader;
        @BindView(R.id.child_report)
        LinearLayout child_report;


        public ActivityListHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            child_report.setVisibility(View.GONE);
        }
    }


    /**
     * Writes the static field, so it changes the listener for every instance of this adapter, and
     * only holders created afterwards pick it up.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {

        ActivityListPhotoAdapter.itemClickListener = itemClickListener;
    }


    /**
     * Maps a row type to its icon: types 0, 1, 2, 3 and 5 each have their own drawable, and any
     * other value, 4 included, falls back to the food icon.
     */
    private int getTypeIcon(int type) {
        int icon_id = R.drawable.ic_infant_food;
        switch (type) {
            case 0:
                icon_id = R.drawable.ic_infant_food;
                break;
            case 1:
                icon_id = R.drawable.ic_infant_sleep;
                break;
            case 2:
                icon_id = R.drawable.ic_infant_toilet;
                break;
            case 3:
                icon_id = R.drawable.ic_infant_medicine;
                break;
            case 5:
                icon_id = R.drawable.ic_infant_camera;
                break;
        }
        return icon_id;
    }

    /**
     * The same mapping as getTypeIcon, but for the title string, with the food title as the
     * fallback.
     */
    private int getTypeTitle(int type) {
        int txt_id = R.string.txt_infant_menu_food;
        switch (type) {
            case 0:
                txt_id = R.string.txt_infant_menu_food;
                break;
            case 1:
                txt_id = R.string.txt_infant_menu_sleep;
                break;
            case 2:
                txt_id = R.string.txt_infant_menu_toilet;
                break;
            case 3:
                txt_id = R.string.txt_infant_menu_medicine;
                break;
            case 5:
                txt_id = R.string.txt_infant_menu_camera;
                break;
        }
        return txt_id;
    }
}
