/*
 * Drives the home feed list: each Common item's type string selects a view-type number, that
 * number selects a layout and a holder class, and the holder's bind copies the item into its
 * views. getItemViewType, onCreateViewHolder and onBindViewHolder must stay in step, because
 * onBindViewHolder casts the holder by type string alone. Clicks leave through three routes fixed
 * when a holder is created. These are an OnItemClickListener given the layout position, a
 * View.OnClickListener for payment and homework rows whose bind stores the position in the
 * R.id.tag_int tag, and a Handler that receives moment clicks as messages.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each holder receives the listeners and handler as they are when it is created. Set them before
 * the list is first laid out, because rows created earlier keep what they were given.
 */
public class CommonAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's reference to the Activity is weak; each bind calls get() and may receive null
     * once the Activity has been reclaimed.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The list passed to the constructor is used directly, not copied, so its size and order are
     * what the RecyclerView shows; a null argument becomes an empty list.
     */
    private ArrayList<Common> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private View.OnClickListener clickListener;
    /**
     * Receives moment-row clicks as Message objects: what 1 for the row or comments, what 2 for
     * praise, each with the layout position as obj.
     */
    private android.os.Handler handler;

    public CommonAdapter2(Activity activity, ArrayList<Common> items, android.os.Handler handler) {
        activityRef = new WeakReference<>(activity);
        this.handler = handler;
        this.items = items == null ? new ArrayList<>() : items;
    }

    /**
     * Only PaymentViewHolder and HomeworkTgViewHolder receive this listener, and only when they
     * are created.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setHomeItems(List<HomeItem> homeItems){
    }

    /**
     * Passed to announcement, happening, portfolio, weekly update, attendance and leave holders
     * when they are created.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Common data = items.get(position);
        int type = 0;

        // Maps the type string to the number onCreateViewHolder switches on: announcement 0,
        // happenings 1, moment 2, portfolio 3, weeklyupdate 4, attendance 5, payment 6, homeworktg
        // 7, leave 8. Any other string falls back to 1, a happenings row. A switch on a String
        // throws NullPointerException when getType() returns null, so every item needs a type.
        switch (data.getType()) {
            case "announcement":
                type = 0;
                break;
            case "happenings":
                type = 1;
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
            // leave and homeworktg appear out of numeric order; what must match onCreateViewHolder
            // is the numbers, not the order of the cases.
            case "leave":
                type = 8;
                break;
            case "homeworktg":
                type = 7;
                break;
            default:
                type = 1;
                break;
        }

        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts the holder by the item's type string and relies on getItemViewType having given
        // this item the matching number, e.g. "payment" gives 6, which gives PaymentViewHolder.
        // Types 6 and 7 share one layout, so only this cast tells a payment row from a homework
        // row. A type string with no case here leaves the holder's views as they were.
        Common item = items.get(position);
        switch (item.getType()) {
            case "announcement":
                ((AnnouncementViewHolder) holder).bind(item);
                break;
            case "happenings":
                ((HappeningsViewHolder) holder).bind(item);
                break;
            case "portfolio":
                ((PortfolioViewHolder) holder).bind(item);
                break;
            case "weeklyupdate":
                ((WeeklyUpdateViewHolder) holder).bind(item);
                break;
            case "moment":
                ((MomentViewHolder) holder).bind(item);
                break;
            case "attendance":
                ((AttendanceViewHolder) holder).bind(item);
                break;
            case "payment":
                ((PaymentViewHolder) holder).bind(item);
                break;
            case "leave":
                ((LeaveViewHolder) holder).bind(item);
                break;
            case "homeworktg":
                ((HomeworkTgViewHolder) holder).bind(item);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Rows are inflated with attachToRoot false because RecyclerView attaches each row itself;
        // the parent is still passed so the root's layout params are resolved against it.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Each case matches a number from getItemViewType. That method returns only 0 to 8, so the
        // null return below is reached only for numbers it never produces.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_annoucement, parent, false);
                return new AnnouncementViewHolder(activityRef,view, onItemClickListener);
            case 1:
                view = inflater.inflate(R.layout.item_happening, parent, false);
                return new HappeningsViewHolder(activityRef,view, onItemClickListener);
            case 2:
                view = inflater.inflate(R.layout.item_moment, parent, false);
                // Moment holders receive the adapter's handler instead of a listener.
                return new MomentViewHolder(activityRef,view,handler);
            case 3:
                view = inflater.inflate(R.layout.item_home_portfolio, parent, false);
                return new PortfolioViewHolder(activityRef,view, onItemClickListener);
            case 4:
                view = inflater.inflate(R.layout.item_weekly_update, parent, false);
                return new WeeklyUpdateViewHolder(activityRef,view, onItemClickListener);
            case 5:
                view = inflater.inflate(R.layout.item_attendance, parent, false);
                // Attendance holders get no Activity reference; they load images through their own
                // view's context.
                return new AttendanceViewHolder(view, onItemClickListener);
            case 6:
                view = inflater.inflate(R.layout.item_payment_remind, parent, false);
                return new PaymentViewHolder(view, clickListener);
            // Homework rows reuse the payment layout, so the two holder types bind overlapping
            // view ids from one file.
            case 7:
                view = inflater.inflate(R.layout.item_payment_remind, parent, false);
                return new HomeworkTgViewHolder(activityRef,view, clickListener);
            case 8:
                view = inflater.inflate(R.layout.item_leave_home, parent, false);
                return new LeaveViewHolder(activityRef,view, onItemClickListener);
        }

        return null;
    }

    /**
     * Never built with a real view: super(null) is passed, and RecyclerView.ViewHolder throws on a
     * null itemView. It holds the fields that HomeHeaderDotClickListener and its binding class
     * refer to.
     */
    public static class FirstViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private OnItemClickListener itemClickListener;
        @BindView(R.id.menu_viewPager)
        HeaderViewPage menu_viewPager;
        @BindView(R.id.radio_point)
        RadioGroup radioPoint;
        protected FirstViewHolder() {
            super(null);

        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Reports -1 as the position instead of a layout position.
                itemClickListener.onItemClick(v, -1);
            }
        }
    }

    /**
     * Fills an announcement row and reports taps on the whole row with the row's layout position.
     */
    public static class AnnouncementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private WeakReference<Activity> activityRef;
        private CustomerTextView titleView;
        private TextView newView;
        private TextView typeView;
        private CustomerTextView usernameView;
        private CustomerTextView timeView;
        private ImageView avatarView;
        private TextView typeTagView;
        private TextView attachmentsView;
        private OnItemClickListener itemClickListener;

        public AnnouncementViewHolder(WeakReference<Activity> activityRef,View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.activityRef = activityRef;
            itemClickListener = onItemClickListener;
            // The holder is its own row-click listener; the views are looked up once here so that
            // bind can reuse them each time the row is recycled.
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.tv_title);
            typeView = itemView.findViewById(R.id.text_msg_type);
            newView = itemView.findViewById(R.id.tv_new);
            usernameView = itemView.findViewById(R.id.tv_username);
            timeView = itemView.findViewById(R.id.tv_time);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            typeTagView = itemView.findViewById(R.id.tv_type);
            attachmentsView = itemView.findViewById(R.id.tv_attachments);
        }

        public void bind(Common data) {
            // activity may be null if the Activity has been reclaimed; it is used for Glide and
            // for resources below.
            Activity activity = activityRef.get();
            titleView.setText(data.getTitle());
            typeView.setText(data.getTypeId());
            // A null or whitespace-only submitter shows the default_publish_by string; for example
            // "  " trims to "" and takes the else branch.
            if (data.getSubmitBy() != null && !"".equals(data.getSubmitBy().trim())) {
                usernameView.setText(data.getSubmitBy());
            }
            else{
                usernameView.setText(R.string.default_publish_by);
            }
            String url = data.getSubmitByUrl();
            // The avatar is loaded only for a non-empty URL, with diibear_avatar as both
            // placeholder and error image, and with all variants cached on disk.
            if(!TextUtils.isEmpty(url)){
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.diibear_avatar)
                        .placeholder(R.drawable.diibear_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(activity).load(url).apply(options).into(avatarView);
            }
            String time = data.getDateTime();
            // getDateTime() must not be null here, since isEmpty() is called on it; an empty value
            // is shown unchanged.
            if (!time.isEmpty()) {
                time = DateUtils2.formatDisplayTime(time);
            }
            timeView.setText(time);
            try {
                // The tag shows one of four states. When a signature is needed, an empty signature
                // gives the red happen_hold_sign label and a present one the green happen_has_sign
                // label. Otherwise read_ornot 0 gives the red unread label and any other value the
                // green read label.
                if (data.isNeed_signature()) {
                    // mutate() gives this view its own copy of the background state, so
                    // recolouring the tag does not change other views that share the same
                    // drawable. The cast requires the tag's background to be a GradientDrawable.
                    GradientDrawable typeDrawable = (GradientDrawable) typeTagView.getBackground().mutate();
                    typeTagView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data.getSignature())) {
                        typeDrawable.setColor(Color.parseColor("#FFF2F0"));
                        // getDimension returns pixels as a float and the cast truncates it, so
                        // 2.75 becomes a stroke of 2 pixels.
                        typeDrawable.setStroke((int) activity.getResources().getDimension(R.dimen.dp1), Color.parseColor("#FFCCC7"));
                        typeTagView.setText(R.string.happen_hold_sign);
                        typeTagView.setTextColor(Color.parseColor("#FF4D4F"));
                    } else {
                        typeDrawable.setColor(Color.parseColor("#F6FFED"));
                        typeDrawable.setStroke((int) activity.getResources().getDimension(R.dimen.dp1), Color.parseColor("#B7EB8F"));
                        typeTagView.setText(R.string.happen_has_sign);
                        typeTagView.setTextColor(Color.parseColor("#5BC725"));
                    }
                } else {
                    GradientDrawable typeDrawable = (GradientDrawable) typeTagView.getBackground().mutate();
                    typeTagView.setVisibility(View.VISIBLE);
                    if (data.getRead_ornot() == 0) {
                        typeDrawable.setColor(Color.parseColor("#FFF2F0"));
                        typeDrawable.setStroke((int) activity.getResources().getDimension(R.dimen.dp1), Color.parseColor("#FFCCC7"));
                        typeTagView.setText(R.string.unread);
                        typeTagView.setTextColor(Color.parseColor("#FF4D4F"));
                    } else {
                        typeDrawable.setColor(Color.parseColor("#F6FFED"));
                        typeDrawable.setStroke((int) activity.getResources().getDimension(R.dimen.dp1), Color.parseColor("#B7EB8F"));
                        typeTagView.setText(R.string.read);
                        typeTagView.setTextColor(Color.parseColor("#5BC725"));
                    }

                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // The attachment count is inserted into the happening_attenance format string; with no
            // attachments, or a null list, the line is hidden.
            if (data.getAttachments() != null && !data.getAttachments().isEmpty()) {
                attachmentsView.setText(String.format(activity.getResources().getString(R.string.happening_attenance), data.getAttachments().size()));
                attachmentsView.setVisibility(View.VISIBLE);
            } else {
                attachmentsView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getLayoutPosition is the position as last laid out, which can differ from the
                // adapter position while updates are still pending.
                int position = getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Fills a happening row, including a content image and a time built from the item's timestamp,
     * and reports row taps with the layout position.
     */
    public static class HappeningsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private WeakReference<Activity> activityRef;
        private CustomerTextView titleView;
        private TextView typeView;
        private CustomerTextView usernameView;
        private CustomerTextView timeView;
        private ImageView avatarView;
        private ImageView contentImage;
        private TextView typeTagView;
        private OnItemClickListener itemClickListener;

        public HappeningsViewHolder(WeakReference<Activity> activityRef,View v, OnItemClickListener onItemClickListener) {
            super(v);
            this.activityRef = activityRef;
            titleView = v.findViewById(R.id.tv_content_title);
            usernameView = v.findViewById(R.id.tv_username);
            timeView = v.findViewById(R.id.tv_time);
            contentImage = v.findViewById(R.id.iv_content_img);
            avatarView = v.findViewById(R.id.iv_avatar);
            typeView = v.findViewById(R.id.text_msg_type);
            typeTagView = v.findViewById(R.id.tv_type);
            itemClickListener = onItemClickListener;

            v.setOnClickListener(this);
        }

        public void bind(Common data) {
            Activity activity = activityRef.get();
            titleView.setText(data.getTitle());
            typeView.setText(data.getTypeId());
            String url = data.getSubmitByUrl();
            if(!TextUtils.isEmpty(url)){
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.diibear_avatar)
                        .placeholder(R.drawable.diibear_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(activity).load(url).apply(options).into(avatarView);
            }
            // The content image is loaded on every bind, so a recycled row does not keep an old
            // picture; a missing or failed URL shows img_place_holder, and dontAnimate skips the
            // crossfade.
            Glide.with(activity).load(data.getFirstUrl())
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.img_place_holder).error(R.drawable.img_place_holder).dontAnimate())
                    .into(contentImage);
            String time = data.getDateTime();
            // getTimestamp() is treated as seconds and multiplied by 1000, because Date takes
            // milliseconds; e.g. 90 becomes 90000 ms. The Date is formatted as yyyy-MM-dd HH:mm
            // and then passed through formatDisplayTime, so the timestamp, not getDateTime(),
            // decides what is shown.
            Date d = new Date(data.getTimestamp() * 1000);
            String dateString = DateUtils2.formatDate(d, "yyyy-MM-dd HH:mm");
            if (!TextUtils.isEmpty(dateString)) {
                dateString = DateUtils2.formatDisplayTime(dateString);
            } else {
                dateString = "";
            }
            timeView.setText(dateString);
            if (data.getSubmitBy() != null && !"".equals(data.getSubmitBy().trim())) {
                usernameView.setText(data.getSubmitBy());
            }
            else{
                usernameView.setText(R.string.default_publish_by);
            }
            try {
                if (data.isNeed_signature()) {
                    GradientDrawable typeDrawable = (GradientDrawable) typeTagView.getBackground().mutate();
                    typeTagView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(data.getSignature())) {
                        typeDrawable.setColor(Color.parseColor("#FFF2F0"));
                        typeDrawable.setStroke((int) activity.getResources().getDimension(R.dimen.dp1), Color.parseColor("#FFCCC7"));
                        typeTagView.setText(R.string.happen_hold_sign);
                        typeTagView.setTextColor(Color.parseColor("#FF4D4F"));
                    } else {
                        typeDrawable.setColor(Color.parseColor("#F6FFED"));
                        typeDrawable.setStroke((int) activity.getResources().getDimension(R.dimen.dp1), Color.parseColor("#B7EB8F"));
                        typeTagView.setText(R.string.happen_has_sign);
                        typeTagView.setTextColor(Color.parseColor("#5BC725"));
                    }
                } else {
                    GradientDrawable typeDrawable = (GradientDrawable) typeTagView.getBackground().mutate();
                    typeTagView.setVisibility(View.VISIBLE);
                    // Unlike in announcements, the read state here comes from isRead() and not
                    // from read_ornot.
                    if (!(data.isRead())) {
                        typeDrawable.setColor(Color.parseColor("#FFF2F0"));
                        typeDrawable.setStroke((int) activity.getResources().getDimension(R.dimen.dp1), Color.parseColor("#FFCCC7"));
                        typeTagView.setText(R.string.unread);
                        typeTagView.setTextColor(Color.parseColor("#FF4D4F"));
                    } else {
                        typeDrawable.setColor(Color.parseColor("#F6FFED"));
                        typeDrawable.setStroke((int) activity.getResources().getDimension(R.dimen.dp1), Color.parseColor("#B7EB8F"));
                        typeTagView.setText(R.string.read);
                        typeTagView.setTextColor(Color.parseColor("#5BC725"));
                    }

                }
            }catch (Exception e){ e.printStackTrace();}
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Fills a moment row with text, praise and comment counts, and either a single video thumbnail
     * or a grid of photo thumbnails; its clicks go to the adapter's Handler as messages, not to a
     * listener.
     */
    public static class MomentViewHolder extends RecyclerView.ViewHolder {
        private WeakReference<Activity> activityRef;
        private android.os.Handler handler;
        @BindView(R.id.iv_avatar)
        ImageView mAvatar;
        @BindView(R.id.tv_username)
        CustomerTextView mUserNameView;
        @BindView(R.id.tv_desc)
        CustomerTextView mDescTV;
        @BindView(R.id.gv_thumbs)
        CustomGridView mImageGV;
        @BindView(R.id.tv_comments_count)
        CustomerTextView mCountTV;
        @BindView(R.id.tv_publish_time)
        CustomerTextView mTimeView;
        @BindView(R.id.rl_comments)
        RelativeLayout mCommentRl;
        @BindView(R.id.text_msg_type)
        TextView textType;
        @BindView(R.id.image_parise)
        ImageView mPraiseCB;// 赞图标
        @BindView(R.id.tv_praises_count)
        CustomerTextView mPraiseCountTV;// 赞数量
        @BindView(R.id.rl_praises)
        RelativeLayout mPraiseRl;// 点赞布局
        @BindView(R.id.img_video_thumb)
        ImageView imgVideoThumb;// 视频缩略图
        @BindView(R.id.img_video_play)
        ImageView imgPlay;// 视频播放图标
        @BindView(R.id.rl_photo)
        RelativeLayout rl_photo;

        public MomentViewHolder(WeakReference<Activity> activityRef, final View itemView, android.os.Handler handler) {
            super(itemView);
            // ButterKnife.bind must come first so the fields exist before mImageGV is used below.
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            this.handler = handler;
            // 设置GridView初始宽度
            mImageGV.getLayoutParams().width = 514;
            // The 514 width is in pixels, as layout-param widths are. bind switches the grid to
            // MATCH_PARENT the first time the row shows a photo grid, and the constructor does not
            // run again on recycle, so a reused holder keeps that wider width.
            mImageGV.requestLayout();
        }

        public void bind(Common data) {
            final Activity activity = activityRef.get();
            // The device language selects the humanized time text: "zh" uses the Chinese one and
            // any other language the English one. That text is kept only if the parse at the end
            // of bind throws.
            String language = Locale.getDefault().getLanguage();
            textType.setText(data.getTypeId());
            if (data.getSubmitBy() != null && !"".equals(data.getSubmitBy().trim())) {
                mUserNameView.setText(data.getSubmitBy());
            }
            else{
                mUserNameView.setText(R.string.default_publish_by);
            }
            String timeDesc = null;
            if ("zh".equals(language)) {
                timeDesc = data.getHumanizeZh();
            } else {
                timeDesc = data.getHumanizeEn();
            }
            mTimeView.setText(timeDesc);
            String url = data.getSubmitByUrl();
            if(!TextUtils.isEmpty(url)){
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.diibear_avatar)
                        .placeholder(R.drawable.diibear_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(activity).load(url).apply(options).into(mAvatar);
            }
            // Visibility is reset on every bind because a recycled holder may still have views
            // hidden by an earlier row; the comments area is then decided again by login state
            // below.
            mCommentRl.setVisibility(View.VISIBLE);
            mPraiseRl.setVisibility(View.VISIBLE);
            rl_photo.setVisibility(View.VISIBLE);
            // 设置照片描述
            List<MomentPhotos> pList = data.getpList();
            // The description comes from the first photo's comments; INVISIBLE, unlike GONE, keeps
            // the view's space in the layout when the text is empty.
            if (pList != null && !pList.isEmpty()) {
                MomentPhotos photos = pList.get(0);
                String discribption = photos.getComments();
                if (TextUtils.isEmpty(discribption)) {
                    mDescTV.setVisibility(View.INVISIBLE);
                } else {
                    mDescTV.setVisibility(View.VISIBLE);
                }
                mDescTV.setText(discribption);
            } else {
                mDescTV.setVisibility(View.INVISIBLE);
            }

           try {
                // A student description is appended after a CRLF to the trimmed text already in
                // the view; e.g. photo comment "Lunch" and description "Ate well" give
                // "Lunch\r\nAte well".
                if(!TextUtils.isEmpty(data.getStudent_description())){
                    mDescTV.setVisibility(View.VISIBLE);
                    String desc =mDescTV.getText().toString().trim()+"\r\n"+data.getStudent_description();
                    mDescTV.setText(desc);
                }
            }catch (Exception e){e.printStackTrace();}

            // Signed-out users do not see the comments area.
            if (GlobalState.isLoggedIn) {
                mCommentRl.setVisibility(View.VISIBLE);
            } else {
                mCommentRl.setVisibility(View.GONE);
            }
            mCountTV.setText(String.valueOf(data.getCommentsCount()));
            int praiseResId = data.isPraised() ? R.drawable.praise_checked : R.drawable.praise_uncheck;
            mPraiseCB.setImageResource(praiseResId);
            mPraiseCountTV.setText(String.valueOf(data.getPraisesCount()));
            mPraiseCountTV.setVisibility(View.VISIBLE);
            final List<MomentPhotos> photoList = data.getpList();
            // The video view is used only when the list has exactly one entry and
            // FileUtils.isVideo accepts its photo path; a list of two entries goes to the grid
            // even if both are videos.
            if (photoList != null && photoList.size() == 1 && FileUtils.isVideo(photoList.get(0).getPhoto())) {
                mImageGV.setVisibility(View.GONE);
                imgVideoThumb.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.VISIBLE);
                final MomentPhotos photos = photoList.get(0);
                Glide.with(itemView.getContext())
                        .load(photos.getThumb())
                        .into(imgVideoThumb);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, PhotoAndVideoPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 0);
                        // The cast requires getpList() to return an ArrayList of Parcelable items,
                        // or the click throws ClassCastException; the preview opens at position 0
                        // with the whole list.
                        bundle.putParcelableArrayList("photos", (ArrayList<? extends Parcelable>) photoList);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                };
                imgVideoThumb.setOnClickListener(clickListener);
                imgPlay.setOnClickListener(clickListener);
            } else if (photoList != null) {
                imgVideoThumb.setVisibility(View.GONE);
                imgPlay.setVisibility(View.GONE);
                mImageGV.setVisibility(View.VISIBLE);
                // A new PhotoThumbAdapter is built on every bind and replaces the grid's old one;
                // the item click passes the tapped index i as the preview's start position.
                PhotoThumbAdapter imgAdapter = new PhotoThumbAdapter(activity, photoList);
                mImageGV.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mImageGV.setAdapter(imgAdapter);
                mImageGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Intent intent = new Intent(activity, PhotoAndVideoPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", i);
                        bundle.putParcelableArrayList("photos", (ArrayList<? extends Parcelable>) photoList);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            }
            try {
                // ":00" is appended before parsing. A result above 0 is formatted with
                // formatTimestamp and replaces the humanized text, a result of 0 or less blanks
                // the time, and an exception leaves the humanized text in place.
                long dataTime = DateUtils2.parseDateTime(data.getDateTime() + ":00");
                if (dataTime > 0) {
                    timeDesc = DateUtils2.formatTimestamp(dataTime);
                } else {
                    timeDesc = "";
                }
                mTimeView.setText(timeDesc);
            }catch (Exception e){
                e.printStackTrace();
            }

        }


        @OnClick({R.id.rl_item_home, R.id.rl_comments, R.id.rl_praises})
        void onClick(View view) {
            // Called through the binding's debounced listeners. Row and comment taps both send
            // what 1 and praise taps send what 2, each with the layout position boxed as an
            // Integer in obj; handler must be non-null, or this throws.
            int position = getLayoutPosition();
            switch (view.getId()) {
                case R.id.rl_item_home:
                    handler.sendMessage(handler.obtainMessage(1, position));
                    break;
                case R.id.rl_praises:
                    handler.sendMessage(handler.obtainMessage(2, position));
                    break;
                case R.id.rl_comments:
                    handler.sendMessage(handler.obtainMessage(1, position));
                    break;
            }
        }
    }

    /**
     * Fills a portfolio row with avatar, content text, first image, type label, publisher and
     * time, and reports row taps with the layout position.
     */
    public static class PortfolioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private WeakReference<Activity> activityRef;
        private CustomerTextView publishByView;
        private CustomerTextView titleView;
        private CustomerTextView timeView;
        private ImageView avatarView;
        private ImageView contentImage;
        private OnItemClickListener itemClickListener;
        private CustomerTextView typeView;
        public PortfolioViewHolder(WeakReference<Activity> activityRef,View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.activityRef = activityRef;
            publishByView = itemView.findViewById(R.id.tv_publish_by);
            timeView = itemView.findViewById(R.id.tv_time);
            contentImage = itemView.findViewById(R.id.iv_content_img);
            typeView = itemView.findViewById(R.id.text_msg_type);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            titleView = itemView.findViewById(R.id.tv_content_title);
            itemClickListener = onItemClickListener;

            itemView.setOnClickListener(this);
        }

        public void bind(Common data) {
            final Activity activity = activityRef.get();
            String url = data.getSubmitByUrl();
            if(!TextUtils.isEmpty(url)){
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.diibear_avatar)
                        .placeholder(R.drawable.diibear_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                Glide.with(activity).load(data.getSubmitByUrl()).apply(options).into(avatarView);
            } else {
                // Resetting to the default avatar keeps a recycled row from showing the previous
                // item's picture.
                avatarView.setImageResource(R.drawable.diibear_avatar);
            }
            // The title view shows getContent(), not getTitle().
            titleView.setText(data.getContent());
            Glide.with(activity).load(data.getFirstUrl())
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.img_place_holder).error(R.drawable.img_place_holder).dontAnimate())
                    .into(contentImage);

            typeView.setText(data.getTypeId());
            if(data.getSubmitBy()!=null && !"".equals(data.getSubmitBy().trim())){
                publishByView.setText(data.getSubmitBy());
            }
            else{
                publishByView.setText(R.string.default_publish_by);
            }
            String time = data.getDateTime();
            // The time goes through formatDisplayTime only when non-empty; a null or empty value
            // is shown as an empty string.
            if (!TextUtils.isEmpty(time)) {
                time = DateUtils2.formatDisplayTime(time);
            } else {
                time = "";
            }
            timeView.setText(time);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Fills a weekly update row with avatar, title, time, publisher and first image, and reports
     * row taps with the layout position.
     */
    public static class WeeklyUpdateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private WeakReference<Activity> activityRef;
        private CustomerTextView titleView;
        private CustomerTextView timeView;
        private ImageView avatarView;
        private ImageView contentImage;
        private OnItemClickListener itemClickListener;
        private CustomerTextView nameView;
        private TextView typeView;

        public WeeklyUpdateViewHolder(WeakReference<Activity> activityRef,View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.activityRef = activityRef;
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            contentImage = itemView.findViewById(R.id.iv_content_img);
            titleView = itemView.findViewById(R.id.tv_weekly_update_title);
            typeView = itemView.findViewById(R.id.text_msg_type);
            itemClickListener = onItemClickListener;

            itemView.setOnClickListener(this);
        }

        public void bind(Common data) {
            Activity activity = activityRef.get();

            typeView.setText(data.getTypeId());
            String url = data.getSubmitByUrl();
            if(!TextUtils.isEmpty(url)){
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.diibear_avatar)
                        .placeholder(R.drawable.diibear_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(activity).load(url).apply(options).into(avatarView);
            } else {
                // As in portfolio rows, the default avatar is restored here so a reused row does
                // not keep an old picture.
                avatarView.setImageResource(R.drawable.diibear_avatar);
            }
            titleView.setText(data.getTitle());
            String time = data.getDateTime();
            if (!TextUtils.isEmpty(time)) {
                time = DateUtils2.formatDisplayTime(time);
            } else {
                time = "";
            }
            timeView.setText(time);
            if (data.getSubmitBy() != null && !"".equals(data.getSubmitBy().trim())) {
                nameView.setText(data.getSubmitBy());
            }
            else{
                nameView.setText(R.string.default_publish_by);
            }
            Glide.with(activity).load(data.getFirstUrl())
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.img_place_holder).error(R.drawable.img_place_holder).dontAnimate())
                    .into(contentImage);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Fills an attendance row from the ButterKnife-bound fields: a fixed notice icon, a time, a
     * description and an optional first image. Row taps go to the OnItemClickListener with the
     * layout position.
     */
    public static class AttendanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener itemClickListener;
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


        public AttendanceViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            // ButterKnife.bind runs the matching _ViewBinding constructor, which fills the
            // @BindView fields or throws if an id is missing.
            ButterKnife.bind(this, itemView);
            itemClickListener = onItemClickListener;

            itemView.setOnClickListener(this);
        }

        public void bind(Common data) {
            imgAvatar.setImageResource(R.drawable.ic_notice);
            String time = data.getDateTime();
            // getDateTime() only decides whether a time is shown; the text itself comes from
            // formatTimestamp(getTimestamp()).
            if (!TextUtils.isEmpty(time)) {
                time = DateUtils2.formatTimestamp(data.getTimestamp());
            } else {
                time = "";
            }
            textTime.setText(time);
            textDesc.setText(data.getDesc());
            // Only the first image URL is shown; a null or empty array hides the image view.
            if (data.getImageUrls() != null && data.getImageUrls().length > 0) {
                imgImage.setVisibility(View.VISIBLE);
                Glide.with(itemView.getContext())
                        .load(data.getImageUrls()[0])
                        .apply(new RequestOptions().centerCrop().dontAnimate())
                        .into(imgImage);
            } else {
                imgImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Fills a payment reminder row by splitting the item's description into a hint and the payment
     * details. Taps go to the adapter's View.OnClickListener, and bind stores the row position in
     * the R.id.tag_int tag for that listener.
     */
    public static class PaymentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_time)
        CustomerTextView textTime;
        @BindView(R.id.text_payment_remind_hint)
        CustomerTextView textPaymentRemindHint;
        @BindView(R.id.text_payment_info)
        TextView textPaymentInfo;
        @BindView(R.id.img_avatar)
        CircleImageView imgAvatar;

        public PaymentViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (clickListener != null) {
                itemView.setOnClickListener(clickListener);
            }
        }

        public void bind(Common data) {
            imgAvatar.setImageResource(R.drawable.ic_notice);
            String time = data.getDateTime();
            // The time view is always cleared, so payment rows show no time.
            textTime.setText("");
            if ("zh".equals(Locale.getDefault().getLanguage())) {
                textPaymentRemindHint.setVisibility(View.VISIBLE);
                // The part before the first "\n\n" is the hint, and the rest, trimmed, is the
                // payment info; without a "\n\n" there is no hint and all of it is the info. Both
                // language branches do the same split.
                String zhStr = data.getDesc().substring(0,Math.max(0, data.getDesc().indexOf("\n\n")));
                if(StringUtils2.isEmpty(zhStr)){
                    textPaymentRemindHint.setVisibility(View.GONE);
                    textPaymentRemindHint.setText("");
                }else{
                    textPaymentRemindHint.setVisibility(View.VISIBLE);
                    textPaymentRemindHint.setText(zhStr);
                }
                // Example: for "Due soon\n\nTotal 100", indexOf returns 8, so the hint is "Due
                // soon" and substring(8) is "\n\nTotal 100", which trims to "Total 100". getDesc()
                // must not be null.
                String enStr = data.getDesc().substring(Math.max(0, data.getDesc().indexOf("\n\n"))).trim();
                textPaymentInfo.setText(enStr);
            } else {
                textPaymentRemindHint.setVisibility(View.VISIBLE);
                String enStr = data.getDesc().substring(0,Math.max(0, data.getDesc().indexOf("\n\n")));
                if(StringUtils2.isEmpty(enStr)){
                    textPaymentRemindHint.setVisibility(View.GONE);
                    textPaymentRemindHint.setText("");
                }else{
                    textPaymentRemindHint.setVisibility(View.VISIBLE);
                    textPaymentRemindHint.setText(enStr);
                }
                String zhStr = data.getDesc().substring(Math.max(0, data.getDesc().indexOf("\n\n"))).trim();
                textPaymentInfo.setText(zhStr);

            }
            // The tag is rewritten with the current layout position on every bind, so the click
            // listener reads the row this holder shows now.
            int position = getLayoutPosition();
            itemView.setTag(R.id.tag_int, position);
        }
    }

    /**
     * Fills a homework row in the payment layout: the publisher name as title, a fixed type label,
     * a time, and the item's content as the hint text. Taps go to the adapter's
     * View.OnClickListener, with the position in the R.id.tag_int tag.
     */
    public static class HomeworkTgViewHolder extends RecyclerView.ViewHolder {
        private WeakReference<Activity> activityRef;
        @BindView(R.id.text_time)
        CustomerTextView textTime;
        @BindView(R.id.text_payment_remind_hint)
        CustomerTextView textPaymentRemindHint;
        @BindView(R.id.text_payment_info)
        TextView textPaymentInfo;
        @BindView(R.id.img_avatar)
        CircleImageView imgAvatar;
        @BindView(R.id.text_name)
        CustomerTextView textTitle;
        @BindView(R.id.text_msg_type)
        CustomerTextView textType;

        public HomeworkTgViewHolder(WeakReference<Activity> activityRef,View view, View.OnClickListener clickListener) {
            super(view);
            this.activityRef = activityRef;
            ButterKnife.bind(this, view);
            if (clickListener != null) {
                view.setOnClickListener(clickListener);
            }
        }

        public void bind(Common data) {
            Activity activity = activityRef.get();

            // The homework icon is set first and stays as the avatar only when there is no
            // submitter URL; otherwise ImageLoader replaces it, with diibear_avatar as placeholder
            // and error image.
            imgAvatar.setImageResource(R.drawable.ic_homework_tg);
            if(data.getSubmitBy()!=null && !"".equals(data.getSubmitBy().trim())){
                textTitle.setText(data.getSubmitBy());
            }
            else{
                textTitle.setText(R.string.default_publish_by);
            }
            textType.setText(R.string.text_homeworktg_title);
            String url = data.getSubmitByUrl();
            if(!TextUtils.isEmpty(url))ImageLoader.loadImageWithPlaceholder(activity,url,imgAvatar,R.drawable.diibear_avatar,R.drawable.diibear_avatar);
            String time = data.getDateTime();
            long tim =data.getTimestamp();
            // A positive timestamp takes precedence; otherwise a non-empty date time goes through
            // formatDisplayTime, and otherwise the time is blank. For example, timestamp 0 with a
            // non-empty date time takes the second branch.
            if(tim>0){time = DateUtils2.formatTimestamp(tim);}
            else if (!TextUtils.isEmpty(time)) {
                time = DateUtils2.formatDisplayTime(time);
            } else {
                time = "";
            }
            textTime.setText(time);
            textPaymentRemindHint.setVisibility(View.VISIBLE);
            textPaymentRemindHint.setText(data.getContent());
            int position = getLayoutPosition();

            // The tag holds the layout position at bind time for the shared click listener.
            itemView.setTag(R.id.tag_int, position);
        }

    }
    /**
     * Fills a leave row with a description, a fixed leave label, a time, an avatar and the item's
     * title shown as the user name; row taps go to the OnItemClickListener with the layout
     * position.
     */
    public static class LeaveViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        @BindView(R.id.tv_publish_time)
        CustomerTextView mTimeView;
        @BindView(R.id.tv_desc)
        CustomerTextView mDescTV;
        @BindView(R.id.iv_avatar)
        ImageView mAvatar;
        @BindView(R.id.tv_username)
        CustomerTextView mUserNameView;
        @BindView(R.id.text_msg_type)
        TextView textType;

        private OnItemClickListener itemClickListener;

        public LeaveViewHolder(WeakReference<Activity> activityRef,View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemClickListener = onItemClickListener;
            itemView.setOnClickListener(this);

        }
        public void bind(Common data) {
            // Description, time, avatar and name are set only when the item has a value for them,
            // so a missing value leaves the view's current content.
            if(!TextUtils.isEmpty(data.getDesc())){
                mDescTV.setText(data.getDesc());
            }
            if(!TextUtils.isEmpty(data.getType())){
                textType.setText(data.getType());
            }
            // The label is always the tab_leave string, whatever getType() held.
            textType.setText(itemView.getResources().getString(R.string.tab_leave));
            if(data.getTimestamp()>0){
                String time = DateUtils2.formatTimestamp(data.getTimestamp());
                mTimeView.setText(time);
            }
            // The avatar comes from getFirstUrl(), loaded through the shared ImageLoader instance
            // with the view's own context rather than the Activity.
            if(!TextUtils.isEmpty(data.getFirstUrl()))ImageLoader.getInstance().loadImage(itemView.getContext(),data.getFirstUrl(),mAvatar);
            if(!TextUtils.isEmpty(data.getTitle()))mUserNameView.setText(data.getTitle());

        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }
    }
}
