/*
 * Feeds a RecyclerView home feed that mixes four kinds of Common items, chosen by each item's type
 * string. getItemViewType maps the type to a number, onCreateViewHolder inflates the matching
 * layout and holder for that number, and onBindViewHolder casts the holder back by type string and
 * calls its bind. Happenings and attendance rows report taps to a shared OnItemClickListener,
 * while moment rows send comment and praise taps as messages to the Handler given to the
 * constructor. Happenings and moment holders share the adapter's weak Activity reference for
 * loading images and starting the preview screen.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.moments.adapter.PhotoThumbAdapter;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CustomGridView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommonHomeAdapter extends RecyclerView.Adapter< RecyclerView.ViewHolder> {

    /**
     * Backing list; the constructor replaces it with the caller's list, and the positions that
     * holders report index this list.
     */
    private ArrayList<Common> items = new ArrayList<>();
    private Handler handler;
    /**
     * Weak so the adapter and its holders do not keep the Activity alive; the holders that use it
     * call get() each time they bind, so the result can be null once the Activity is collected.
     */
    private WeakReference<Activity> activityRef;
    private OnItemClickListener itemClickListener;

    /**
     * The caller's list itself is kept, not a copy, so later changes the caller makes to it are
     * what getItemCount and the bind methods see; a null list becomes an empty one.
     */
    public CommonHomeAdapter(Activity activity, ArrayList<Common> commons, Handler handler) {
        this.activityRef = new WeakReference<>(activity);
        this.handler = handler;
        if (commons == null) {
            commons = new ArrayList<>();
        }
        this.items = commons;
    }

    /**
     * Should be set before rows are created: onCreateViewHolder passes the current listener into
     * each new holder, so holders built earlier keep the old value.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = items.get(position).getType();
        switch (type) {
            case "happenings":
                return 1;
            case "moment":
                return 2;
            case "attend_course":
                return 3;
            case "course_left":
                return 4;
            default:
                return 1;

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Common common = items.get(position);
        String type = common.getType();
        // The switch repeats the string cases of getItemViewType, so each cast matches the holder
        // created for that type; attendance and course-left items share one holder, whose bind
        // picks the look by type.
        switch (type) {
            case "happenings":
                HappeningsViewHolder happeningsViewHolder = (HappeningsViewHolder) holder;
                happeningsViewHolder.bind(common);
                break;
            case "moment":
                MomentViewHolder momentsViewHolder = (MomentViewHolder) holder;
                momentsViewHolder.bind(common);
                break;
            case "attend_course":
            case "course_left":
                AttendanceCourseViewHolder courseViewHolder = (AttendanceCourseViewHolder) holder;
                courseViewHolder.bind(common);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Moment holders get the Handler instead of the item click listener, since their taps go
        // out as messages.
        switch (viewType) {
            case 1:
                return new HappeningsViewHolder(activityRef, inflater.inflate(R.layout.item_happening, parent, false), itemClickListener);
            case 2:
                return new MomentViewHolder(activityRef, inflater.inflate(R.layout.item_moment, parent, false), handler);
            case 3:
                return new AttendanceCourseViewHolder(inflater.inflate(R.layout.item_home_course_page, parent, false), itemClickListener);
            case 4:
                return new AttendanceCourseViewHolder(inflater.inflate(R.layout.item_home_course_page, parent, false), itemClickListener);
        }
        return null;
    }

    public void setOnClickListener(View.OnClickListener listener) {

    }

    /**
     * Uses plain findViewById lookups instead of annotations; the whole row is the click target,
     * reported through the listener as the row's layout position.
     */
    public static class HappeningsViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        private ImageView contentImageView;
        private ImageView avatarView;
        private CustomerTextView titleView, usernameView, timeView;
        private WeakReference<Activity> activityRef;
        private TextView typeView;
        private OnItemClickListener itemClickListener;

        public HappeningsViewHolder(WeakReference<Activity> activityRef, View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            this.activityRef = activityRef;
            this.titleView = (CustomerTextView) itemView.findViewById(R.id.tv_content_title);
            this.usernameView = (CustomerTextView) itemView.findViewById(R.id.tv_username);
            this.timeView = (CustomerTextView) itemView.findViewById(R.id.tv_time);
            this.contentImageView = (ImageView) itemView.findViewById(R.id.iv_content_img);
            this.avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            this.typeView = (TextView) itemView.findViewById(R.id.text_msg_type);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        /**
         * Fills the row from the item each time the holder is reused, so every view is set on
         * every call and no value lingers from a previous item.
         */
        public void bind(Common common) {
            Activity activity = activityRef.get();
            titleView.setText(common.getTitle());
            typeView.setText(common.getTypeId());
            String submitByUrl = common.getSubmitByUrl();
            // The avatar is only loaded when a URL exists. Otherwise the default avatar is shown.
            if (!TextUtils.isEmpty(submitByUrl)) {
                ImageLoader.loadImage(activity, submitByUrl, avatarView, R.drawable.diibear_avatar, R.drawable.diibear_avatar);
            } else {
                avatarView.setImageResource(R.drawable.diibear_avatar);
            }
            ImageLoader.loadImage(activity, common.getFirstUrl(), contentImageView, R.drawable.img_place_holder, -1);
            // An empty or null date string leaves the time blank instead of passing it to
            // DateUtils2.formatDateTime.
            final String timeByTimeZone = common.getDateTime();
            String time = "";
            if (!TextUtils.isEmpty(timeByTimeZone)) {
                time = DateUtils2.formatDateTime(timeByTimeZone);
            }
            timeView.setText(time);
            // A null, empty or whitespace-only submitter, such as "  ", shows the default
            // publisher text.
            if (common.getSubmitBy() == null || "".equals(common.getSubmitBy().trim())) {
                usernameView.setText(R.string.default_publish_by);
            } else {
                usernameView.setText(common.getSubmitBy());
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getLayoutPosition gives the row's current position in the laid-out list, which
                // matches the index of its item in the adapter's list.
                final int pos = getLayoutPosition();
                itemClickListener.onItemClick(v, pos);
            }
        }
    }

    /**
     * Views are injected by ButterKnife through the matching _ViewBinding class; bind shows either
     * a single video thumbnail or a photo grid, and onClick turns comment and praise taps into
     * handler messages.
     */
    public static class MomentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_publish_time)
        CustomerTextView mTimeView;
        @BindView(R.id.tv_desc)
        CustomerTextView mDescTV;
        @BindView(R.id.gv_thumbs)
        CustomGridView mImageGV;
        @BindView(R.id.iv_avatar)
        ImageView mAvatar;
        @BindView(R.id.text_msg_type)
        TextView textType;
        @BindView(R.id.tv_username)
        CustomerTextView mUserNameView;
        @BindView(R.id.rl_comments)
        RelativeLayout mCommentRl;
        @BindView(R.id.rl_praises)
        RelativeLayout mPraiseRl;
        @BindView(R.id.tv_comments_count)
        CustomerTextView mCountTV;
        @BindView(R.id.image_parise)
        ImageView mPraiseCB;
        @BindView(R.id.tv_praises_count)
        CustomerTextView mPraiseCountTV;
        @BindView(R.id.img_video_thumb)
        ImageView imgVideoThumb;
        @BindView(R.id.img_video_play)
        ImageView imgPlay;

        private WeakReference<Activity> activityRef;
        private Handler handler;

        public MomentViewHolder(WeakReference<Activity> activityRef, View itemView, Handler handler) {
            super(itemView);
            this.activityRef = activityRef;
            this.handler = handler;
            // Binding has to come before the grid is touched, because the annotated fields stay
            // null until ButterKnife.bind fills them.
            ButterKnife.bind(this, itemView);
            mImageGV.getLayoutParams().width = 514;
            mImageGV.requestLayout();
        }

        public void bind(Common common) {
            final Activity activity = activityRef.get();
            // getLanguage returns a lowercase code, so any Chinese locale, such as zh_TW, gives
            // "zh" and the Chinese humanized time; every other language shows the English one.
            String language = Locale.getDefault().getLanguage();
            textType.setText(common.getTypeId());
            if (common.getSubmitBy() == null || "".equals(common.getSubmitBy().trim())) {
                mUserNameView.setText(R.string.default_publish_by);
            } else {
                mUserNameView.setText(common.getSubmitBy());
            }
            // Empty comments hide the description with INVISIBLE rather than GONE, so it still
            // takes up its space and the row keeps its layout.
            String comments = common.getComAndObse();
            if (TextUtils.isEmpty(comments)) {
                mDescTV.setVisibility(View.INVISIBLE);
            } else {
                mDescTV.setVisibility(View.VISIBLE);
                mDescTV.setText(comments);
            }
            mDescTV.setText(common.getComAndObse());

            String time = "zh".equals(language) ? common.getHumanizeZh() : common.getHumanizeEn();
            mTimeView.setText(time);

            if (!TextUtils.isEmpty(common.getSubmitByUrl())) {
                ImageLoader.loadImage(activity, common.getSubmitByUrl(), mAvatar, R.drawable.diibear_avatar, R.drawable.diibear_avatar);
            } else {
                mAvatar.setImageResource(R.drawable.diibear_avatar);
            }
            // The comments row is removed entirely for logged-out users, so its click handler
            // cannot fire; the praise row stays visible either way.
            if (GlobalState.isLoggedIn) {
                mCommentRl.setVisibility(View.VISIBLE);
            } else {
                mCommentRl.setVisibility(View.GONE);
            }
            mCountTV.setText(String.valueOf(common.getCommentsCount()));
            mPraiseCB.setImageResource(common.isPraised() ? R.drawable.praise_checked : R.drawable.praise_uncheck);
            mPraiseCountTV.setText(String.valueOf(common.getPraisesCount()));
            final List<MomentPhotos> photoList = common.getpList();
            // Only a list of exactly one item whose file is a video takes the video path: one
            // video shows the thumbnail and play icon, while zero, two or more items, or a single
            // photo, go to the grid.
            if (photoList.size() == 1 && FileUtils.isVideo(photoList.get(0).getPhoto())) {
                mImageGV.setVisibility(View.GONE);
                imgVideoThumb.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.VISIBLE);
                MomentPhotos item = photoList.get(0);
                Glide.with(itemView.getContext()).load(item.getThumb()).into(imgVideoThumb);
                // One listener serves both the thumbnail and the play icon, opening the preview at
                // position 0 with the whole list.
                View.OnClickListener click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, PhotoAndVideoPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 0);
                        bundle.putParcelableArrayList("photos", (ArrayList<? extends Parcelable>) photoList);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                };
                imgVideoThumb.setOnClickListener(click);
                imgPlay.setOnClickListener(click);
            } else {
                imgVideoThumb.setVisibility(View.GONE);
                imgPlay.setVisibility(View.GONE);
                mImageGV.setVisibility(View.VISIBLE);
                // A new PhotoThumbAdapter is built on every bind so the grid shows this item's
                // photos; MATCH_PARENT replaces the width set in the constructor whenever the grid
                // path is taken.
                PhotoThumbAdapter photoAdapter = new PhotoThumbAdapter(activity, photoList);
                mImageGV.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mImageGV.setAdapter(photoAdapter);
                mImageGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(activity, PhotoAndVideoPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        bundle.putParcelableArrayList("photos", (ArrayList<? extends Parcelable>) photoList);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            }
        }

        // Message what: 1 = open comments, 2 = praise; obj is the item position
        @OnClick({R.id.rl_comments, R.id.rl_praises})
        void onClick(View view) {
            // The position is read at tap time rather than captured in bind, so it follows the row
            // after rows above it are inserted or removed.
            switch (view.getId()) {
                case R.id.rl_comments:
                    int pos = getLayoutPosition();
                    handler.sendMessage(handler.obtainMessage(1, pos));
                    break;
                case R.id.rl_praises:
                    pos = getLayoutPosition();
                    handler.sendMessage(handler.obtainMessage(2, pos));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared by attend_course and course_left items; the same layout gets a sign-in or a
     * remaining-time look in bind.
     */
    public static class AttendanceCourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.tv_course_signed_date)
        CustomerTextView tv_course_signed_date;
        @BindView(R.id.tv_course_signed_content)
        CustomerTextView tv_course_signed_content;
        @BindView(R.id.iv_attendance)
        ImageView iv_attendance;
        @BindView(R.id.tv_course_title_name)
        CustomerTextView tv_course_title_name;
        private OnItemClickListener itemClickListener;

        public AttendanceCourseViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        /**
         * The date string is shown as received, unlike happenings rows, which format it. The type
         * comparison ignores case, so "ATTEND_COURSE" also gets the sign-in icon and title, and
         * every other type gets the remaining-time icon and reminder title.
         */
        public void bind(Common common) {
            tv_course_signed_date.setText(common.getDateTime());
            tv_course_signed_content.setText(common.getContent());
            if (common.getType().equalsIgnoreCase("attend_course")) {
                iv_attendance.setBackgroundResource(R.drawable.ic_course_signin);
                tv_course_title_name.setText(R.string.txt_course_signin);
            } else {
                iv_attendance.setBackgroundResource(R.drawable.ic_course_left_time);
                tv_course_title_name.setText(R.string.txt_course_remimber);
            }
        }

        @Override
        public void onClick(View v) {
            // Taps go to the same listener as happenings rows, with the row's layout position;
            // nothing is sent when no listener was set.
            if (itemClickListener != null) {
                final int pos = getLayoutPosition();
                itemClickListener.onItemClick(v, pos);
            }
        }
    }
}
