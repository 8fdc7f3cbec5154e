/*
 * Shows a mixed feed of Common entries in a RecyclerView, with one row layout per entry type.
 * getItemViewType maps each entry's type string to a number from 0 to 10. onCreateViewHolder turns
 * that number into an inflated layout and a holder, and onBindViewHolder switches on the same
 * string again to cast the holder and call its bind. Holders share the adapter's weakly held
 * activity and get whichever item or plain click listener is set when they are created. Moment
 * rows report their taps as messages to the adapter's Handler instead.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.HomeItem;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.module.home.HeaderViewPage;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.moments.adapter.PhotoThumbAdapter;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomGridView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommonCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static ArrayList<HomeItem> homeItems = new ArrayList<>();
    /**
     * Activity shared with every holder that loads images or starts the preview screen. It is held
     * weakly so rows do not keep it alive, and get() returns null once it has been collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Handed to most holders when they are created, so setItemClickListener must be called before
     * the first rows are built. Holders that already exist keep the listener they were given.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Handed only to payment rows at creation, with the same ordering rule as itemClickListener;
     * those rows attach it to the whole row view.
     */
    private View.OnClickListener clickListener;
    /**
     * Receives the messages that moment rows send: what 3 for any tap, then 1 for comments or 2
     * for praises, each carrying the row position as obj.
     */
    private Handler handler;

    /**
     * Kept by reference, so the adapter sees the caller's later changes to the same list; the
     * caller still has to notify the adapter of them.
     */
    private ArrayList<Common> items = new ArrayList<>();

    public CommonCourseAdapter(Activity activity, ArrayList<Common> items, Handler handler) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.handler = handler;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.items = items == null ? new ArrayList<Common>() : items;


    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemClickListener(OnItemClickListener OnItemClickListener) {
        this.itemClickListener = OnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Must stay in step with both switches below: the number chosen here picks the layout and
     * holder class, and onBindViewHolder casts the holder by the same string. For example,
     * homework gives 9, so the row becomes an AttendanceCourseViewHolder inflated from
     * item_home_course_page. A null type string makes this switch throw NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        switch (items.get(position).getType()) {
            case "announcement":
                type = 0;
                break;
            case "moment":
                type = 2;
                break;
            case "portfolio":
                type = 3;
                break;
            case "weeklyupdate":
                type = 4;
                break;
            case "attendance":
                type = 5;
                break;
            case "payment":
                type = 6;
                break;
            case "recipes":
                type = 7;
                break;
            case "leave":
                type = 8;
                break;
            // Both strings share type 9, and so share one layout and holder.
            case "course_left":
            case "homework":
                type = 9;
                break;
            case "attend_course":
                type = 10;
                break;
            case "happenings":
            default:
                // unknown types fall back to the happenings layout
                type = 1;
                break;
        }
        return type;
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on the type string, not on holder.getItemViewType. Each case must therefore
        // name the holder class that onCreateViewHolder built for that string's number, or the
        // cast fails with ClassCastException.
        Common common = items.get(position);
        switch (common.getType()) {
            case "announcement":
                ((AnnouncementViewHolder) holder).bind(common);
                break;
            case "happenings":
                ((HappeningsViewHolder) holder).bind(common);
                break;
            case "portfolio":
                ((PortfolioViewHolder) holder).bind(common);
                break;
            case "weeklyupdate":
                ((WeeklyUpdateViewHolder) holder).bind(common);
                break;
            case "moment":
                ((MomentViewHolder) holder).bind(common);
                break;
            case "attendance":
                ((AttendanceViewHolder) holder).bind(common);
                break;
            case "payment":
                ((PaymentViewHolder) holder).bind(common);
                break;
            // All three strings reach the same holder, whose bind picks the icon and title from
            // the string.
            case "attend_course":
            case "course_left":
            case "homework":
                ((AttendanceCourseViewHolder) holder).bind(common);
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null only for a number that getItemViewType never returns; every value from 0 to
        // 10 has a case below.
        RecyclerView.ViewHolder viewHolder = null;
        // Inflating with the parent and attachToRoot false gives the row the RecyclerView's layout
        // params without adding it; RecyclerView adds the row itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                viewHolder = new AnnouncementViewHolder(activityRef, inflater.inflate(R.layout.item_annoucement, parent, false), itemClickListener);
                break;
            case 1:
                viewHolder = new HappeningsViewHolder(activityRef, inflater.inflate(R.layout.item_happening, parent, false), itemClickListener);
                break;
            case 2:
                // Moment rows get the Handler instead of a click listener and send their taps
                // through it.
                viewHolder = new MomentViewHolder(activityRef, inflater.inflate(R.layout.item_moment, parent, false), handler);
                break;
            case 3:
                viewHolder = new PortfolioViewHolder(activityRef, inflater.inflate(R.layout.item_portfolio, parent, false), itemClickListener);
                break;
            case 4:
                viewHolder = new WeeklyUpdateViewHolder(activityRef, inflater.inflate(R.layout.item_weekly_update, parent, false), itemClickListener);
                break;
            case 5:
                // Attendance and payment rows take no activity reference; payment rows get the
                // plain clickListener instead of the item listener.
                viewHolder = new AttendanceViewHolder(inflater.inflate(R.layout.item_attendance, parent, false), itemClickListener);
                break;
            case 6:
                viewHolder = new PaymentViewHolder(inflater.inflate(R.layout.item_payment_remind, parent, false), clickListener);
                break;
            // Types 7 to 10 share one layout and one holder class; the holder's bind tells the
            // strings apart.
            case 7:
            case 8:
            case 9:
                viewHolder = new AttendanceCourseViewHolder(inflater.inflate(R.layout.item_home_course_page, parent, false), itemClickListener);
                break;
            case 10:
                viewHolder = new AttendanceCourseViewHolder(inflater.inflate(R.layout.item_home_course_page, parent, false), itemClickListener);
                break;
        }

        return viewHolder;
    }

    public void setHomeItems(List<HomeItem> itemList) {

    }


    /**
     * Header row with a page view and a radio group, whose fields are filled through ButterKnife.
     * Its click reports position -1, which no list entry has, so a listener can tell a header tap
     * from a regular row.
     */
    public static class FirstViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.menu_viewPager)
        HeaderViewPage menu_viewPager;

        @BindView(R.id.radio_point)
        RadioGroup radioPoint;

        private OnItemClickListener listener;

        protected FirstViewHolder() {
            super(null);
        }

        @Override
        public void onClick(View v) {

            if (listener != null) {
                listener.onItemClick(v, -1);
            }
        }
    }

    /**
     * Row for attend_course, course_left and homework entries, and also the holder built for view
     * types 7 and 8. Its views are bound through ButterKnife, and a tap anywhere on the row goes
     * to the item listener with the layout position.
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

        private OnItemClickListener listener;

        public AttendanceCourseViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            // Binding fills the four annotated fields, so it must happen before bind is called;
            // itemView serves both as the lookup root and as the click source.
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(Common common) {

            tv_course_signed_date.setText(common.getDateTime());

            tv_course_signed_content.setText(common.getContent());

            // The comparison ignores case. Any bound entry that is neither attend_course nor
            // homework, which means course_left, gets the ic_course_left_time icon and the
            // txt_course_remimber title.
            if (common.getType().equalsIgnoreCase("attend_course")) {
                iv_attendance.setBackgroundResource(R.drawable.ic_course_signin);
                tv_course_title_name.setText(R.string.txt_course_signin);
            } else if (common.getType().equalsIgnoreCase("homework")) {
                iv_attendance.setBackgroundResource(R.drawable.icon_homewoek_notify);
                tv_course_title_name.setText(R.string.text_homework_info_title);
            } else {
                iv_attendance.setBackgroundResource(R.drawable.ic_course_left_time);
                tv_course_title_name.setText(R.string.txt_course_remimber);
            }

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition is the position as last laid out. It may lag the adapter's
                // data while updates are pending, and it is -1 when the holder has no position.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Row for happenings entries and the holder built for any unrecognised type string. Its views
     * are found with findViewById once per holder, in the constructor.
     */
    public static class HappeningsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private WeakReference<Activity> activityRef;
        private CustomerTextView titleView, usernameView, timeView;
        private ImageView contentImage, avatarView;
        private OnItemClickListener listener;
        private TextView typeView;

        public HappeningsViewHolder(WeakReference<Activity> activityRef, View itemView, OnItemClickListener listener) {
            super(itemView);
            this.activityRef = activityRef;
            titleView = itemView.findViewById(R.id.tv_content_title);
            usernameView = itemView.findViewById(R.id.tv_username);
            timeView = itemView.findViewById(R.id.tv_time);
            contentImage = itemView.findViewById(R.id.iv_content_img);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            typeView = itemView.findViewById(R.id.text_msg_type);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(Common common) {
            // Read once per bind and used as the context for both image loads below.
            Activity activity = activityRef.get();

            titleView.setText(common.getTitle());
            // typeView shows getTypeId, not the type string that chose the view type.
            typeView.setText(common.getTypeId());
            String avatar = common.getSubmitByUrl();

            // When the URL is empty the default avatar is shown.
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.loadImage(activity, avatar, avatarView, R.drawable.diibear_avatar, R.drawable.diibear_avatar);
            } else {
                avatarView.setImageResource(R.drawable.diibear_avatar);
            }

            // The first image URL fills contentImage, center-cropped. The placeholder shows while
            // loading and also on failure, and dontAnimate makes a recycled row swap images
            // without a fade.
            Glide.with(activity).load(common.getFirstUrl())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.img_place_holder)
                            .error(R.drawable.img_place_holder)
                            .dontAnimate())
                    .into(contentImage);

            // A null or empty date string becomes empty text, so a reused row never keeps the
            // previous entry's time.
            String time = common.getDateTime();
            if (!TextUtils.isEmpty(time)) {
                time = DateUtils2.formatDateTime(time);
            } else {
                time = "";
            }
            timeView.setText(time);
            // A null or whitespace-only publisher shows the default_publish_by string; for
            // example, " " trims to "" and takes this branch.
            if (common.getSubmitBy() == null || "".equals(common.getSubmitBy().trim())) {
                usernameView.setText(R.string.default_publish_by);
            } else {
                usernameView.setText(common.getSubmitBy());
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Row for announcement entries: title, type label, publisher, avatar, time and a badge for
     * unread items.
     */
    public static class AnnouncementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private WeakReference<Activity> activityRef;
        private CustomerTextView titleView, usernameView, timeView;
        private OnItemClickListener listener;
        private TextView typeView, newView;
        private ImageView avatarView;

        public AnnouncementViewHolder(WeakReference<Activity> activityRef, View itemView, OnItemClickListener listener) {
            super(itemView);
            this.activityRef = activityRef;
            this.listener = listener;
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.tv_title);
            typeView = itemView.findViewById(R.id.text_msg_type);
            newView = itemView.findViewById(R.id.tv_new);
            usernameView = itemView.findViewById(R.id.tv_username);
            timeView = itemView.findViewById(R.id.tv_time);
            avatarView = itemView.findViewById(R.id.iv_avatar);
        }

        public void bind(Common common) {
            Activity activity = activityRef.get();

            titleView.setText(common.getTitle());
            typeView.setText(common.getTypeId());
            if (common.getSubmitBy() == null || "".equals(common.getSubmitBy().trim())) {
                usernameView.setText(R.string.default_publish_by);
            } else {
                usernameView.setText(common.getSubmitBy());
            }
            String avatar = common.getSubmitByUrl();

            // This row loads its avatar through ImageLoader.displayImage, passing the default
            // avatar as both the placeholder and the error image.
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.displayImage(activity, avatar, avatarView,
                        R.drawable.diibear_avatar, R.drawable.diibear_avatar);
            } else {
                avatarView.setImageResource(R.drawable.diibear_avatar);
            }


            String time = common.getDateTime();
            if (!TextUtils.isEmpty(time)) {
                time = DateUtils2.formatDateTime(time);

            } else {
                time = "";
            }
            timeView.setText(time);
            // The badge shows only for kind 3 entries with read_ornot 0; for example, kind 3 with
            // read_ornot 1, or kind 2 with read_ornot 0, hides it. Both branches set visibility
            // because a reused holder may still show the badge from an earlier entry.
            if (common.getKind() == 3 && common.getRead_ornot() == 0) {
                newView.setVisibility(View.VISIBLE);

            } else {
                newView.setVisibility(View.GONE);

            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Row for weeklyupdate entries, with the same views as the happenings row. Here the publisher
     * view is tv_name, and avatars go through ImageLoader.loadAvatar.
     */
    public static class WeeklyUpdateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private WeakReference<Activity> activityRef;
        private CustomerTextView titleView, submitByView, timeView;
        private ImageView contentImage, avatarView;
        private OnItemClickListener listener;
        private TextView typeView;

        public WeeklyUpdateViewHolder(final WeakReference<Activity> activityRef, View itemView, OnItemClickListener listener) {
            super(itemView);
            this.activityRef = activityRef;
            avatarView = itemView.findViewById(R.id.iv_avatar);
            submitByView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            contentImage = itemView.findViewById(R.id.iv_content_img);
            titleView = (CustomerTextView) itemView.findViewById(R.id.tv_weekly_update_title);
            typeView = (TextView) itemView.findViewById(R.id.text_msg_type);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(Common common) {
            Activity activity = activityRef.get();

            typeView.setText(common.getTypeId());

            String avatar = common.getSubmitByUrl();
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.loadAvatar(activity, avatar, avatarView);
            } else {
                avatarView.setImageResource(R.drawable.diibear_avatar);
            }

            titleView.setText(common.getTitle());
            String time = common.getDateTime();
            if (!TextUtils.isEmpty(time)) {
                time = DateUtils2.formatDateTime(time);
            } else {
                time = "";
            }
            timeView.setText(time);

            if (common.getSubmitBy() == null || "".equals(common.getSubmitBy().trim())) {
                submitByView.setText(R.string.default_publish_by);
            } else {
                submitByView.setText(common.getSubmitBy());
            }

            // The content image is loaded last, with the same crop, placeholder and no-animation
            // options as the other image rows.
            Glide.with(activity).load(common.getFirstUrl())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.img_place_holder)
                            .error(R.drawable.img_place_holder)
                            .dontAnimate())
                    .into(contentImage);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Row for portfolio entries; unlike the other rows, typeView here is a CustomerTextView.
     */
    public static class PortfolioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private WeakReference<Activity> activityRef;
        private CustomerTextView titleView, publisherView, timeView, typeView;
        private ImageView contentImage, avatarView;
        private OnItemClickListener listener;

        public PortfolioViewHolder(WeakReference<Activity> activityRef, View itemView, OnItemClickListener listener) {
            super(itemView);
            this.activityRef = activityRef;
            publisherView = itemView.findViewById(R.id.tv_publish_by);
            timeView = itemView.findViewById(R.id.tv_time);
            contentImage = itemView.findViewById(R.id.iv_content_img);
            typeView = itemView.findViewById(R.id.text_msg_type);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            titleView = itemView.findViewById(R.id.tv_content_title);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(Common common) {

            Activity activity = activityRef.get();

            String avatar = common.getSubmitByUrl();

            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader.loadAvatar(activity, avatar, avatarView);
            } else {
                avatarView.setImageResource(R.drawable.diibear_avatar);
            }

            // The title view shows the entry's content, not its title.
            titleView.setText(common.getContent());

            String url = common.getFirstUrl();

            Glide.with(activity).load(url)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.img_place_holder)
                            .error(R.drawable.img_place_holder)
                            .dontAnimate())
                    .into(contentImage);

            typeView.setText(common.getTypeId());

            if (common.getSubmitBy() == null || "".equals(common.getSubmitBy().trim())) {
                publisherView.setText(R.string.default_publish_by);

            } else {
                publisherView.setText(common.getSubmitBy());
            }

            String time = common.getDateTime();
            if (!TextUtils.isEmpty(time)) {
                time = DateUtils2.formatDateTime(time);
            } else {
                time = "";
            }
            timeView.setText(time);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    /**
     * Row for moment entries, with views bound through ButterKnife. It has no item listener: taps
     * on the comments, praises or whole row reach onClick, which posts messages to the adapter's
     * Handler. Taps on a photo or video open the preview activity directly.
     */
    public static class MomentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_msg_type)
        TextView textType;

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
        @BindView(R.id.image_parise)
        ImageView mPraiseCB;
        @BindView(R.id.tv_comments_count)
        CustomerTextView mCountTV;
        @BindView(R.id.tv_praises_count)
        CustomerTextView mPraiseCountTV;
        @BindView(R.id.rl_praises)
        RelativeLayout mPraiseRl;
        @BindView(R.id.rl_comments)
        RelativeLayout mCommentRl;
        @BindView(R.id.img_video_thumb)
        ImageView imgVideoThumb;
        @BindView(R.id.img_video_play)
        ImageView imgPlay;
        @BindView(R.id.rl_photo)
        RelativeLayout rl_photo;

        private WeakReference<Activity> activityRef;
        private Handler handler;

        public MomentViewHolder(WeakReference<Activity> activityRef, View itemView, Handler handler) {
            super(itemView);
            this.activityRef = activityRef;
            this.handler = handler;
            ButterKnife.bind(this, itemView);
            // Starts the thumbnail grid at a fixed width of 514; layout params widths are in
            // pixels. bind widens it to MATCH_PARENT only when it shows the grid.
            mImageGV.getLayoutParams().width = 514;
            mImageGV.requestLayout();
        }

        public void bind(Common common) {
            Activity activity = activityRef.get();
            // Only the language part of the default locale is read: zh picks the Chinese relative
            // time, and every other language picks the English one.
            String language = Locale.getDefault().getLanguage();
            textType.setText(common.getTypeId());
            if (common.getSubmitBy() == null || "".equals(common.getSubmitBy().trim())) {
                mUserNameView.setText(R.string.default_publish_by);
            } else {
                mUserNameView.setText(common.getSubmitBy());
            }
            String timeString = "";
            if ("zh".equals(language)) {
                timeString = common.getHumanizeZh();
            } else {
                timeString = common.getHumanizeEn();
            }
            mTimeView.setText(timeString);

            if (!TextUtils.isEmpty(common.getSubmitByUrl())) {
                ImageLoader.loadImage(activity, common.getSubmitByUrl(), mAvatar, R.drawable.diibear_avatar, R.drawable.diibear_avatar);
            } else {
                mAvatar.setImageResource(R.drawable.diibear_avatar);
            }

            String descString;
            // When validated_by_parent is 0, the row shows only the validation message with the
            // current user's name, and hides comments, praises and photos. This path reads
            // GlobalState.currentUser, so it must be non-null here.
            if (common.getValidated_by_parent() == 0) {
                String tempText = activity.getResources().getString(R.string.text_validated_by_parent);
                descString = String.format(tempText, GlobalState.currentUser.getFullName());
                if (TextUtils.isEmpty(descString)) {
                    mDescTV.setVisibility(View.INVISIBLE);
                } else {
                    mDescTV.setVisibility(View.VISIBLE);
                    mDescTV.setText(descString);
                }
                mCommentRl.setVisibility(View.GONE);
                mPraiseRl.setVisibility(View.GONE);
                rl_photo.setVisibility(View.GONE);
            } else {
                // The comment, praise and photo areas are shown again because this holder may have
                // hidden them for an earlier unvalidated entry.
                mCommentRl.setVisibility(View.VISIBLE);
                mPraiseRl.setVisibility(View.VISIBLE);
                rl_photo.setVisibility(View.VISIBLE);
                descString = common.getComAndObse();
                if (TextUtils.isEmpty(descString)) {
                    mDescTV.setVisibility(View.INVISIBLE);
                } else {
                    mDescTV.setVisibility(View.VISIBLE);
                    mDescTV.setText(descString);
                }
                mDescTV.setText(common.getComAndObse());
                // The comment area is hidden again for a user who is not logged in, overriding the
                // visibility set just above.
                if (GlobalState.isLoggedIn)
                    mCommentRl.setVisibility(View.VISIBLE);
                else
                    mCommentRl.setVisibility(View.GONE);
                // Counts are written as plain decimal text; for example, 12 comments gives "12".
                mCountTV.setText(String.valueOf(common.getCommentsCount()));

                // Both branches set the icon, so a reused row drops the praise state of its
                // earlier entry.
                if (common.isPraised()) {
                    mPraiseCB.setImageResource(R.drawable.praise_checked);
                } else {
                    mPraiseCB.setImageResource(R.drawable.praise_uncheck);
                }
                mPraiseCountTV.setText(String.valueOf(common.getPraisesCount()));

                // The list is later cast to an ArrayList of Parcelable for the preview bundle. It
                // must therefore be an ArrayList whose items are Parcelable.
                final List<MomentPhotos> photoList = common.getpList();

                // Only a list of exactly one item whose photo path is a video shows the thumbnail
                // with a play button. Any other count goes to the grid, including zero items; for
                // example, two video items still use the grid.
                if (photoList.size() == 1 && FileUtils.isVideo(photoList.get(0).getPhoto())) {
                    mImageGV.setVisibility(View.GONE);
                    imgVideoThumb.setVisibility(View.VISIBLE);
                    imgPlay.setVisibility(View.VISIBLE);
                    MomentPhotos bean = photoList.get(0);
                    Glide.with(itemView.getContext()).load(bean.getThumb()).into(imgVideoThumb);

                    // One listener serves both the thumbnail and the play button, and opens the
                    // preview at index 0 with the whole list.
                    View.OnClickListener listener = new View.OnClickListener() {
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
                    // Listeners are replaced on every bind, so a reused row opens the current
                    // entry's media, not an earlier one's.
                    imgVideoThumb.setOnClickListener(listener);
                    imgPlay.setOnClickListener(listener);
                } else {
                    imgVideoThumb.setVisibility(View.GONE);
                    imgPlay.setVisibility(View.GONE);
                    mImageGV.setVisibility(View.VISIBLE);
                    // A new thumbnail adapter is made on each bind, and the grid width set in the
                    // constructor is widened to MATCH_PARENT.
                    PhotoThumbAdapter mAdapter = new PhotoThumbAdapter(activity, photoList);
                    mImageGV.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    mImageGV.setAdapter(mAdapter);
                    // A tapped cell opens the preview at that cell's index in photoList, with the
                    // whole list passed along.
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
        }

        /**
         * Receives taps on rl_comments, rl_praises and rl_item_home through the binding class.
         * Message 3 with the layout position is always sent first. Comments then add message 1 and
         * praises add message 2, with the same position, while rl_item_home sends only 3. For
         * example, tapping praises on row 4 sends (3, 4) and then (2, 4).
         */
        @OnClick({R.id.rl_comments, R.id.rl_praises, R.id.rl_item_home})
        void onClick(View v) {
            int pos = getLayoutPosition();
            handler.sendMessage(handler.obtainMessage(3, pos));
            switch (v.getId()) {
                case R.id.rl_comments: {
                    handler.sendMessage(handler.obtainMessage(1, pos));
                    break;
                }
                case R.id.rl_praises: {
                    handler.sendMessage(handler.obtainMessage(2, pos));
                    break;
                }

            }
        }
    }

    /**
     * Row for attendance entries, with views bound through ButterKnife; a tap anywhere on the row
     * goes to the item listener.
     */
    public static class AttendanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.text_name)
        TextView textName;

        @BindView(R.id.img_avatar)
        ImageView imgAvatar;

        @BindView(R.id.text_time)
        TextView textTime;

        @BindView(R.id.text_msg_type)
        TextView textType;

        @BindView(R.id.text_pick_by_name)
        TextView textDesc;

        @BindView(R.id.img_sign_info)
        ImageView imgImage;

        private OnItemClickListener listener;

        public AttendanceViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(Common common) {
            // The avatar is always the fixed notice icon, whatever the entry.
            imgAvatar.setImageResource(R.drawable.ic_notice);

            String time = common.getDateTime();
            // The date string only decides whether any time is shown; the text itself is formatted
            // from getTimestamp.
            if (!TextUtils.isEmpty(time)) {
                time = DateUtils2.formatTimestamp(common.getTimestamp());
            } else {
                time = "";
            }
            textTime.setText(time);

            textDesc.setText(common.getDesc());

            // Only the first image URL is shown. A null or empty array hides the image view, which
            // matters when a holder is reused.
            if (common.getImageUrls() != null && common.getImageUrls().length > 0) {
                imgImage.setVisibility(View.VISIBLE);
                Glide.with(itemView.getContext()).load(common.getImageUrls()[0]).apply(new RequestOptions().centerCrop().dontAnimate()).into(imgImage);
            } else {
                imgImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int pos = getLayoutPosition();
                listener.onItemClick(v, pos);
            }
        }
    }

    /**
     * Row for payment entries. Unlike the other rows it takes a plain click listener, attached to
     * the row only when it is non-null, and it stores its position in the row's tag_int tag.
     */
    public static class PaymentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_avatar)
        CircleImageView imgAvatar;

        @BindView(R.id.text_time)
        CustomerTextView textTime;

        @BindView(R.id.text_payment_remind_hint)
        CustomerTextView textPaymentRemindHint;

        @BindView(R.id.text_payment_info)
        TextView textPaymentInfo;

        public PaymentViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (listener != null) {
                itemView.setOnClickListener(listener);
            }
        }

        public void bind(Common common) {

            imgAvatar.setImageResource(R.drawable.ic_notice);

            String time = common.getDateTime();
            // A positive timestamp takes precedence; otherwise the date string is formatted, and
            // when both are missing the time is empty.
            if (common.getTimestamp() > 0) {
                time = DateUtils2.formatTimestamp(common.getTimestamp());
            } else {
                if (!TextUtils.isEmpty(time)) {
                    time = DateUtils2.formatDateTime(time);
                } else {
                    time = "";
                }
            }


            textTime.setText(time);
            try {
                if ("zh".equals(Locale.getDefault().getLanguage())) {
                    textPaymentRemindHint.setVisibility(View.VISIBLE);

                    // the hint is the part of the description before the first blank line; without one
                    // there is no hint and all of it is the info
                    String hint = common.getDesc().substring(0, Math.max(0, common.getDesc().indexOf("\n\n")));
                    if (StringUtils2.isEmpty(hint)) {
                        textPaymentRemindHint.setVisibility(View.GONE);
                        textPaymentRemindHint.setText("");
                    } else {
                        textPaymentRemindHint.setVisibility(View.VISIBLE);
                        textPaymentRemindHint.setText(hint);
                    }

                    // The info is everything from the blank line on, trimmed. For example, "Due
                    // soon\n\nAmount 300" has its blank line at index 8, so the hint is "Due soon"
                    // and the info is "Amount 300". Without a blank line, the index -1 is raised
                    // to 0, so the hint is empty and hidden, and the info is the whole text
                    // trimmed.
                    textPaymentInfo.setText(common.getDesc().substring(Math.max(0, common.getDesc().indexOf("\n\n"))).trim());
                } else {
                    // This branch splits the description exactly as the zh branch does.
                    textPaymentRemindHint.setVisibility(View.VISIBLE);

                    String hint = common.getDesc().substring(0, Math.max(0, common.getDesc().indexOf("\n\n")));

                    if (StringUtils2.isEmpty(hint)) {
                        textPaymentRemindHint.setVisibility(View.GONE);
                        textPaymentRemindHint.setText("");
                    } else {
                        textPaymentRemindHint.setVisibility(View.VISIBLE);
                        textPaymentRemindHint.setText(hint);
                    }

                    textPaymentInfo.setText(common.getDesc().substring(Math.max(0, common.getDesc().indexOf("\n\n"))).trim());
                }

            } catch (Exception e) {
                // Any failure, such as a null description, is only printed; bind then goes on to
                // store the position below.
                e.printStackTrace();
            }

            int pos = getLayoutPosition();
            // Stores the position as of this bind so a click listener on itemView can read it from
            // the view. The tag is not refreshed if the row moves without being bound again.
            itemView.setTag(R.id.tag_int, pos);
        }
    }
}
