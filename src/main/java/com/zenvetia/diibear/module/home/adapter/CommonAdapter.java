/*
 * Feeds a RecyclerView with a mixed list of Common records and can add an optional header row at
 * position 0. getItemViewType turns each record's type string into an int, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the holder back by the same
 * string and calls its bind. When the header is shown, every adapter position is one ahead of its
 * list index, so the adapter and each holder's click code subtract one. Taps reach callers through
 * the OnItemClickListener, a plain View.OnClickListener on payment rows, or Handler messages from
 * moment rows.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

import androidx.annotation.NonNull;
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
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.moments.adapter.PhotoThumbAdapter;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomGridView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The row-type ints -1 and 0 to 6 are shared by getItemViewType and onCreateViewHolder, so adding
 * or renumbering a type means changing both switches and the dispatch in onBindViewHolder
 * together.
 */
public class CommonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list object is stored as is, so later changes the caller makes to it appear
     * here once the adapter is notified.
     */
    private ArrayList<Common> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private View.OnClickListener clickListener;
    /**
     * Fixed for the adapter's lifetime, because every holder receives a copy at creation and
     * applies the same off-by-one correction.
     */
    private final boolean showHeader;
    /**
     * A weak reference, so rows do not keep the activity alive; holders call get() in bind, and
     * the result can be null once the activity is gone.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Receives the comment and praise messages posted by moment rows; no other row type uses it.
     */
    private Handler handler;

    /**
     * A null list is replaced by an empty one, so items is non-null from here on.
     */
    public CommonAdapter(Activity activity, ArrayList<Common> list, Handler handler, boolean showHeader) {
        activityRef = new WeakReference<>(activity);
        this.handler = handler;
        this.showHeader = showHeader;
        if (list == null) {
            items = new ArrayList<>();
        } else {
            items = list;
        }
    }

    /**
     * Only payment rows use this listener. It is handed to the holder constructor, so rows created
     * before this call keep the previous value.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Read in onCreateViewHolder and passed into every non-moment holder. Setting it later does
     * not reach holders that already exist.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Example: three records with the header give 4 rows; without the header they give 3.
        if (showHeader) {
            if (items != null) {
                return items.size() + 1;
            } else {
                return 1;
            }
        } else {
            if (items != null) {
                return items.size();
            } else {
                return 0;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type -1), and later positions shift down by one; for example,
        // adapter position 3 reads items index 2.
        if (showHeader) {
            if (position == 0) {
                return -1;
            } else {
                position--;
            }
        }
        String itemType = items.get(position).getType();
        // An unknown type string falls back to 1 and gets a happenings row. onBindViewHolder has
        // no case for that string, so the row shows only what the layout or an earlier bind left
        // in it.
        switch (itemType) {
            case "announcement":
                return 0;
            case "happenings":
                return 1;
            case "moment":
                return 2;
            case "portfolio":
                return 3;
            case "weeklyupdate":
                return 4;
            case "attendance":
                return 5;
            case "payment":
                return 6;
            default:
                return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (showHeader) {
            if (position == 0) {
                return;
            } else {
                position--;
            }
        }
        // Uses the same header offset as getItemViewType, so this is the record the holder was
        // created for.
        Common vo = items.get(position);
        // Dispatching on the same string that chose the view type ensures each cast matches the
        // holder class onCreateViewHolder built for it.
        switch (vo.getType()) {
            case "announcement":
                AnnouncementViewHolder vhAnnouncement = (AnnouncementViewHolder) holder;
                vhAnnouncement.bind(vo);
                break;
            case "happenings":
                HappeningsViewHolder vhHappenings = (HappeningsViewHolder) holder;
                vhHappenings.bind(vo);
                break;
            case "portfolio":
                PortfolioViewHolder vhPortfolio = (PortfolioViewHolder) holder;
                vhPortfolio.bind(vo);
                break;
            case "weeklyupdate":
                WeeklyUpdateViewHolder vhWeeklyUpdate = (WeeklyUpdateViewHolder) holder;
                vhWeeklyUpdate.bind(vo);
                break;
            case "moment":
                MomentViewHolder vhMoment = (MomentViewHolder) holder;
                vhMoment.bind(vo);
                break;
            case "attendance":
                AttendanceViewHolder vhAttendance = (AttendanceViewHolder) holder;
                vhAttendance.bind(vo);
                break;
            case "payment":
                PaymentViewHolder vhPayment = (PaymentViewHolder) holder;
                vhPayment.bind(vo);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent's layout params still size it.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Constructor arguments differ by type. Attendance, payment and header rows get no
        // activity reference. Moment rows get the handler instead of the item listener, and
        // payment rows get the plain click listener.
        switch (viewType) {
            case 0:
                View view0 = inflater.inflate(R.layout.item_annoucement, parent, false);
                return new AnnouncementViewHolder(activityRef, view0, itemClickListener, showHeader);
            case 1:
                View view1 = inflater.inflate(R.layout.item_happening, parent, false);
                return new HappeningsViewHolder(activityRef, view1, itemClickListener, showHeader);
            case 2:
                View view2 = inflater.inflate(R.layout.item_moment, parent, false);
                return new MomentViewHolder(activityRef, view2, handler, showHeader);
            case 3:
                View view3 = inflater.inflate(R.layout.item_portfolio, parent, false);
                return new PortfolioViewHolder(activityRef, view3, itemClickListener, showHeader);
            case 4:
                View view4 = inflater.inflate(R.layout.item_weekly_update, parent, false);
                return new WeeklyUpdateViewHolder(activityRef, view4, itemClickListener, showHeader);
            case 5:
                View view5 = inflater.inflate(R.layout.item_attendance, parent, false);
                return new AttendanceViewHolder(view5, itemClickListener, showHeader);
            case 6:
                View view6 = inflater.inflate(R.layout.item_payment_remind, parent, false);
                return new PaymentViewHolder(view6, showHeader, clickListener);
            case -1:
                View view7 = inflater.inflate(R.layout.recycler_first_item, parent, false);
                return new FirstViewHolder(view7, itemClickListener, showHeader);
            // Not reached for any value getItemViewType returns, since -1 and all seven ints 0 to
            // 6 have cases above.
            default:
                return null;
        }
    }

    /**
     * Attendance row showing a fixed notice icon, a formatted time, the description and an
     * optional first image. Tapping anywhere on the row reports the record's list index.
     */
    static public class AttendanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener itemClickListener;
        private final boolean showHeader;
        @BindView(R.id.img_sign_info)
        ImageView imgImage;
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

        public AttendanceViewHolder(View itemView, OnItemClickListener itemClickListener, boolean showHeader) {
            super(itemView);
            // Fills the @BindView fields through the matching _ViewBinding class, so it must run
            // before bind reads any of them.
            ButterKnife.bind(this, itemView);
            this.itemClickListener = itemClickListener;
            this.showHeader = showHeader;
            itemView.setOnClickListener(this);
        }

        public void bind(Common vo) {
            imgAvatar.setImageResource(R.drawable.ic_notice);
            String submitTime = "";
            // The time appears only when the date-time string is non-empty, but the shown text is
            // formatted from the numeric timestamp, not from that string.
            if (!TextUtils.isEmpty(vo.getDateTime())) {
                submitTime = DateUtils2.formatTimestamp(vo.getTimestamp());
            }
            textTime.setText(submitTime);
            textDesc.setText(vo.getDesc());
            // Only the first URL is displayed. A null or empty array hides the image with GONE, so
            // a recycled row does not keep showing a picture from an earlier record.
            if (vo.getImageUrls() != null && vo.getImageUrls().length > 0) {
                imgImage.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(itemView.getContext(), vo.getImageUrls()[0], imgImage);
            } else {
                imgImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getLayoutPosition counts the header row, so one is subtracted to hand the
                // listener a list index; for example, row 1 becomes index 0.
                int position = getLayoutPosition();
                if (showHeader) {
                    position--;
                }
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Moment row showing author, text, relative time, comment and praise counts, and either one
     * video thumbnail or a photo grid. Comment and praise taps are posted to the adapter's handler
     * instead of an item listener.
     */
    static public class MomentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_comments)
        RelativeLayout mCommentRl;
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
        @BindView(R.id.text_msg_type)
        TextView textType;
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

        private Handler handler;
        private final boolean showHeader;
        private WeakReference<Activity> activityRef;

        public MomentViewHolder(WeakReference<Activity> activityRef, View itemView, Handler handler, boolean showHeader) {
            super(itemView);
            this.activityRef = activityRef;
            this.handler = handler;
            ButterKnife.bind(this, itemView);
            this.showHeader = showHeader;
            // Sets a fixed width in pixels once at creation. bind replaces it with MATCH_PARENT in
            // the photo branch and never sets it back.
            mImageGV.getLayoutParams().width = 514;
            mImageGV.requestLayout();
        }

        public void bind(Common vo) {
            // Can be null if the activity has been released; it is passed to the image loader, the
            // thumbnail adapter and both preview click handlers.
            Activity activity = activityRef.get();
            String language = Locale.getDefault().getLanguage();
            String key = vo.getTypeId();
            textType.setText(key);
            // A null or blank author name falls back to the default publisher string.
            if (vo.getSubmitBy() == null || "".equals(vo.getSubmitBy().trim())) {
                mUserNameView.setText(R.string.default_publish_by);
            } else {
                mUserNameView.setText(vo.getSubmitBy()); //名字
            }
            String comAndObse = vo.getComAndObse();
            // An empty text hides the description with INVISIBLE, which keeps its space in the
            // layout, unlike GONE.
            if (TextUtils.isEmpty(comAndObse)) {
                mDescTV.setVisibility(View.INVISIBLE);
            } else {
                mDescTV.setVisibility(View.VISIBLE);
                mDescTV.setText(comAndObse);  //内容
            }
            mDescTV.setText(vo.getComAndObse()); //内容
            String time;
            // Only the language code is compared, so every Chinese locale, such as zh-TW, gets the
            // Chinese relative time and every other language gets the English one.
            if ("zh".equals(language)) {
                time = vo.getHumanizeZh();
            } else {
                time = vo.getHumanizeEn();
            }
            mTimeView.setText(time);  // 发表时间
            if (!TextUtils.isEmpty(vo.getSubmitByUrl())) {
                ImageLoader.loadImage(activity, vo.getSubmitByUrl(), mAvatar, R.drawable.diibear_avatar, R.drawable.diibear_avatar);
            }
            // GlobalState.isLoggedIn is read on every bind, so a login change shows in rows only
            // as they are rebound.
            if (GlobalState.isLoggedIn) {
                mCommentRl.setVisibility(View.VISIBLE);
            } else {
                mCommentRl.setVisibility(View.GONE);
            }
            mCountTV.setText(String.valueOf(vo.getCommentsCount()));
            // The praise icon reflects the record's own praised flag each time, which resets
            // whatever a recycled row showed before.
            mPraiseCB.setImageResource(vo.isPraised() ? R.drawable.praise_checked : R.drawable.praise_uncheck);
            mPraiseCountTV.setText(String.valueOf(vo.getPraisesCount()));
            final List<MomentPhotos> pList = vo.getpList();
            // The video layout is used only when there is exactly one attachment and
            // FileUtils.isVideo accepts its path. No attachments, several attachments, or a single
            // photo all take the grid branch. pList must be non-null here.
            if (pList.size() == 1 && FileUtils.isVideo(pList.get(0).getPhoto())) {
                mImageGV.setVisibility(View.GONE);
                imgVideoThumb.setVisibility(View.VISIBLE);
                imgPlay.setVisibility(View.VISIBLE);
                MomentPhotos video = pList.get(0);
                Glide.with(itemView.getContext()).load(video.getThumb()).into(imgVideoThumb);
                // One listener serves both the thumbnail and the play icon. It opens the preview
                // at index 0 with the whole list, which the cast below requires to actually be an
                // ArrayList.
                View.OnClickListener videoClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, PhotoAndVideoPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", 0);
                        bundle.putParcelableArrayList("photos", (ArrayList<? extends Parcelable>) pList);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                };
                imgVideoThumb.setOnClickListener(videoClickListener);
                imgPlay.setOnClickListener(videoClickListener);
            } else {
                imgVideoThumb.setVisibility(View.GONE);
                imgPlay.setVisibility(View.GONE);
                mImageGV.setVisibility(View.VISIBLE);
                // A new thumbnail adapter is built on every bind, so the grid always reflects this
                // record's photos and never a recycled row's.
                PhotoThumbAdapter photoAdapter = new PhotoThumbAdapter(activity, pList);
                mImageGV.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mImageGV.setAdapter(photoAdapter);
                // The tapped grid position becomes the preview's start index; for example, tapping
                // the third thumbnail opens the preview at position 2.
                mImageGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(activity, PhotoAndVideoPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        bundle.putParcelableArrayList("photos", (ArrayList<? extends Parcelable>) pList);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            }
        }

        @OnClick(
                {R.id.rl_comments, R.id.rl_praises}
        )
        void onClick(View view) {
            // Subtracts one when the header is shown, as the other holders do. Message what 1
            // means comments and 2 means praises, and the list index travels as the message's
            // boxed obj.
            int position = getLayoutPosition();
            if (showHeader) {
                position--;
            }
            switch (view.getId()) {
                case R.id.rl_comments:
                    handler.sendMessage(handler.obtainMessage(1, position));
                    break;
                case R.id.rl_praises:
                    handler.sendMessage(handler.obtainMessage(2, position));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Weekly-update row with avatar, title, author, formatted time and one content image. Its
     * views are found with findViewById, not ButterKnife, and a tap on the row reports the list
     * index.
     */
    static public class WeeklyUpdateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView avatarImage;
        private CustomerTextView titleText;
        private ImageView contentImage;
        private CustomerTextView nameText;
        private CustomerTextView timeText;
        private TextView typeText;
        private OnItemClickListener itemClickListener;
        private final boolean showHeader;
        private WeakReference<Activity> activityRef;

        public WeeklyUpdateViewHolder(WeakReference<Activity> activityRef, View view, OnItemClickListener listener, boolean show) {
            super(view);
            this.activityRef = activityRef;
            avatarImage = view.findViewById(R.id.iv_avatar);
            nameText = view.findViewById(R.id.tv_name);
            timeText = view.findViewById(R.id.tv_time);
            contentImage = view.findViewById(R.id.iv_content_img);
            titleText = view.findViewById(R.id.tv_weekly_update_title);
            typeText = view.findViewById(R.id.text_msg_type);
            this.itemClickListener = listener;
            this.showHeader = show;
            view.setOnClickListener(this);
        }

        public void bind(Common vo) {
            Activity activity = activityRef.get();
            typeText.setText(vo.getTypeId());
            String avatarPath = vo.getSubmitByUrl();
            // An empty avatar URL sets the default avatar explicitly, so a recycled row never
            // keeps an earlier author's picture.
            if (!TextUtils.isEmpty(avatarPath)) {
                ImageLoader.loadAvatar(activity, avatarPath, avatarImage);
            } else {
                avatarImage.setImageResource(R.drawable.diibear_avatar);
            }
            titleText.setText(vo.getTitle());
            // The server date string is reformatted by DateUtils2; a null or empty string shows as
            // blank text.
            String submitTime = vo.getDateTime(); // 发表时间
            if (!TextUtils.isEmpty(submitTime)) {
                submitTime = DateUtils2.formatDateTime(submitTime);
            } else {
                submitTime = "";
            }
            timeText.setText(submitTime);
            if (vo.getSubmitBy() == null || "".equals(vo.getSubmitBy().trim())) {
                nameText.setText(R.string.default_publish_by);
            } else {
                nameText.setText(vo.getSubmitBy()); //名字
            }
            // The content image is taken from the record's first URL, with the placeholder
            // drawable shown meanwhile.
            ImageLoader.loadImage(activity, vo.getFirstUrl(), contentImage, R.drawable.img_place_holder, -1);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // The header correction here matches the attendance row, so listeners receive
                // indexes into the adapter's list.
                int position = getLayoutPosition();
                if (showHeader) {
                    position--;
                }
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Portfolio row with avatar, publisher, type label, formatted time, content text and first
     * image. A tap on the row reports the list index.
     */
    static public class PortfolioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView avatarImage;
        private CustomerTextView publisherText;
        private CustomerTextView typeText;
        private CustomerTextView timeText;
        private ImageView contentImage;
        private CustomerTextView titleText;
        private OnItemClickListener itemClickListener;
        private final boolean showHeader;
        private WeakReference<Activity> activityRef;

        public PortfolioViewHolder(WeakReference<Activity> activityRef, View view, OnItemClickListener listener, boolean showHeader) {
            super(view);
            this.activityRef = activityRef;
            avatarImage = view.findViewById(R.id.iv_avatar);
            publisherText = view.findViewById(R.id.tv_publish_by);
            timeText = view.findViewById(R.id.tv_time);
            contentImage = view.findViewById(R.id.iv_content_img);
            typeText = view.findViewById(R.id.text_msg_type);
            titleText = view.findViewById(R.id.tv_content_title);
            this.itemClickListener = listener;
            this.showHeader = showHeader;
            // itemView is the view passed to super, so this attaches to the same row view the
            // other holders use.
            itemView.setOnClickListener(this);
        }

        public void bind(Common vo) {
            Activity activity = activityRef.get();
            String avatarPath = vo.getSubmitByUrl();
            if (!TextUtils.isEmpty(avatarPath)) {
                ImageLoader.loadAvatar(activity, avatarPath, avatarImage);
            } else {
                avatarImage.setImageResource(R.drawable.diibear_avatar);
            }
            // This title view shows the record's content, not its title, unlike the weekly-update
            // and happenings rows.
            titleText.setText(vo.getContent());
            ImageLoader.loadImage(activity, vo.getFirstUrl(), contentImage, R.drawable.img_place_holder, -1);
            String info = vo.getTypeId();
            typeText.setText(info);
            if (vo.getSubmitBy() == null || "".equals(vo.getSubmitBy().trim())) {
                publisherText.setText(R.string.default_publish_by);
            } else {
                publisherText.setText(vo.getSubmitBy()); //名字
            }
            // Same date handling as the weekly row: an empty or null string shows blank, and
            // anything else goes through DateUtils2.formatDateTime.
            String portfolioTime = vo.getDateTime();
            if (!TextUtils.isEmpty(portfolioTime)) {
                portfolioTime = DateUtils2.formatDateTime(portfolioTime);
            } else {
                portfolioTime = "";
            }
            timeText.setText(portfolioTime);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = getLayoutPosition();
                if (showHeader) {
                    position--;
                }
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Payment-reminder row with no click handler of its own. The adapter's plain listener, when
     * set, covers the whole row, and bind stores the list index as a tag for it.
     */
    static public class PaymentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_payment_remind_hint)
        CustomerTextView textPaymentRemindHint;
        @BindView(R.id.img_avatar)
        CircleImageView imgAvatar;
        @BindView(R.id.text_time)
        CustomerTextView textTime;
        @BindView(R.id.text_payment_info)
        TextView textPaymentInfo;
        private final boolean showHeader;

        public PaymentViewHolder(View view, boolean showHeader, View.OnClickListener listener) {
            super(view);
            this.showHeader = showHeader;
            // Must run before bind, which writes to all four bound views.
            ButterKnife.bind(this, view);
            if (listener != null) {
                view.setOnClickListener(listener);
            }
        }

        public void bind(Common vo) {
            imgAvatar.setImageResource(R.drawable.ic_notice);
            String submitTime = vo.getDateTime();
            long timestamp = vo.getTimestamp();
            // A positive numeric timestamp takes precedence. If it is zero or negative, the date
            // string is reformatted instead, and if that is empty too, the time shows blank.
            if (timestamp > 0) {
                submitTime = DateUtils2.formatTimestamp(timestamp);
            } else if (!TextUtils.isEmpty(submitTime)) {
                submitTime = DateUtils2.formatDateTime(submitTime);
            } else {
                submitTime = "";
            }
            textTime.setText(submitTime);
            String languageCode = Locale.getDefault().getLanguage();
            // Chinese locales show the hint and only the part of the description after its first
            // blank line; every other locale hides the hint and shows the full description.
            if ("zh".equals(languageCode)) {
                textPaymentRemindHint.setVisibility(View.VISIBLE);
                textPaymentRemindHint.setText(R.string.home_hint_payment_remind);
                // Shows only the text after the first blank line. If the description has no
                // "\n\n", the whole description is shown; a null description throws.
                textPaymentInfo.setText(vo.getDesc().substring(Math.max(0, vo.getDesc().indexOf("\n\n"))).trim());
            } else {
                textPaymentRemindHint.setVisibility(View.GONE);
                textPaymentInfo.setText(vo.getDesc());
            }
            int position = getLayoutPosition();
            if (showHeader) {
                position--;
            }
            // Stored under R.id.tag_int because the shared click listener receives only the view,
            // and needs the tag to learn which list index was tapped.
            itemView.setTag(R.id.tag_int, position);
        }
    }

    /**
     * Happenings row, also used for any unknown type string. It shows title, author, avatar,
     * content image, time, and a status badge. The badge reports signature state when a signature
     * is required, and read state otherwise.
     */
    static public class HappeningsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomerTextView titleText;
        private CustomerTextView usernameText;
        private CustomerTextView timeText;
        private ImageView contentImage;
        private ImageView avatarImage;
        private TextView statusText;
        private TextView typeText;
        private OnItemClickListener itemClickListener;
        private final boolean showHeader;
        private WeakReference<Activity> activityRef;

        public HappeningsViewHolder(WeakReference<Activity> activityRef, View view, OnItemClickListener listener, boolean showHeader) {
            super(view);
            this.activityRef = activityRef;
            titleText = view.findViewById(R.id.tv_content_title);
            usernameText = view.findViewById(R.id.tv_username);
            timeText = view.findViewById(R.id.tv_time);
            contentImage = view.findViewById(R.id.iv_content_img);
            avatarImage = view.findViewById(R.id.iv_avatar);
            typeText = view.findViewById(R.id.text_msg_type);
            statusText = view.findViewById(R.id.tv_type);
            this.itemClickListener = listener;
            this.showHeader = showHeader;
            view.setOnClickListener(this);
        }

        public void bind(Common vo) {
            Activity activity = activityRef.get();
            titleText.setText(vo.getTitle());
            typeText.setText(vo.getTypeId());
            String imgUrl = vo.getSubmitByUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                // The avatar is loaded centre-cropped, with the default avatar as both placeholder
                // and error image, and DiskCacheStrategy.ALL caches both the source and the
                // resized result. An empty URL leaves the view untouched.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.diibear_avatar)
                        .placeholder(R.drawable.diibear_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(activity).load(imgUrl).apply(options).into(avatarImage);
            }
            LogUtil.log("dev dsdd   vo.getFirstUrl() :" + vo.getFirstUrl());
            ImageLoader.loadImage(activity, vo.getFirstUrl(), contentImage, R.drawable.img_place_holder, -1);
            String submitTime = vo.getDateTime();
            if (!TextUtils.isEmpty(submitTime)) {
                submitTime = DateUtils2.formatDateTime(submitTime);
            } else {
                submitTime = "";
            }
            timeText.setText(submitTime);
            if (vo.getSubmitBy() == null || "".equals(vo.getSubmitBy().trim())) {
                usernameText.setText(R.string.default_publish_by);
            } else {
                usernameText.setText(vo.getSubmitBy());
            }
            // Any exception while styling the badge is printed and the badge keeps its previous
            // look. Examples are a background that is not a GradientDrawable, or a null activity
            // when reading the stroke width.
            try {
                if (vo.isNeed_signature()) {
                    // mutate() gives this row its own copy of the background drawable, so changing
                    // its fill and stroke does not alter other rows that share the same resource.
                    GradientDrawable drawableStatus = (GradientDrawable) statusText.getBackground().mutate();
                    statusText.setVisibility(View.VISIBLE);

                    // When a signature is required, an empty signature shows the pending text with
                    // the first colour set; any non-empty signature shows the signed text with the
                    // second set.
                    if (TextUtils.isEmpty(vo.getSignature())) {
                        drawableStatus.setColor(Color.parseColor("#FFF2F0"));
                        // The stroke width is the dp1 dimension converted to pixels and truncated
                        // to an int.
                        drawableStatus.setStroke(
                                (int) (activity.getResources().getDimension(R.dimen.dp1)),
                                Color.parseColor("#FFCCC7"));
                        statusText.setText(R.string.happen_hold_sign);
                        statusText.setTextColor(Color.parseColor("#FF4D4F"));
                    } else {
                        drawableStatus.setColor(Color.parseColor("#F6FFED"));
                        drawableStatus.setStroke(
                                (int) (activity.getResources().getDimension(R.dimen.dp1)),
                                Color.parseColor("#B7EB8F"));
                        statusText.setText(R.string.happen_has_sign);
                        statusText.setTextColor(Color.parseColor("#5BC725"));
                    }
                } else {
                    GradientDrawable drawableStatus = (GradientDrawable) statusText.getBackground().mutate();
                    statusText.setVisibility(View.VISIBLE);

                    // Without a signature requirement, the badge shows read or unread from the
                    // record's isRead flag, using the same two colour sets.
                    if (!vo.isRead()) {
                        drawableStatus.setColor(Color.parseColor("#FFF2F0"));
                        drawableStatus.setStroke(
                                (int) (activity.getResources().getDimension(R.dimen.dp1)),
                                Color.parseColor("#FFCCC7"));
                        statusText.setText(R.string.unread);
                        statusText.setTextColor(Color.parseColor("#FF4D4F"));
                    } else {
                        drawableStatus.setColor(Color.parseColor("#F6FFED"));
                        drawableStatus.setStroke(
                                (int) (activity.getResources().getDimension(R.dimen.dp1)),
                                Color.parseColor("#B7EB8F"));
                        statusText.setText(R.string.read);
                        statusText.setTextColor(Color.parseColor("#5BC725"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = getLayoutPosition();
                if (showHeader) {
                    position--;
                }
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Announcement row. Its badge logic mirrors the happenings row, but read state comes from
     * getRead_ornot, and it adds an attachment count instead of a content image.
     */
    static public class AnnouncementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomerTextView titleText;
        private TextView statusText;
        private CustomerTextView usernameText;
        private CustomerTextView timeText;
        private ImageView avatarImage;
        private TextView newBadge;
        private TextView typeText;
        private TextView attachmentsText;
        private OnItemClickListener itemClickListener;
        private final boolean showHeader;
        private WeakReference<Activity> activityRef;

        public AnnouncementViewHolder(WeakReference<Activity> activityRef, View view, OnItemClickListener listener, boolean showHeader) {
            super(view);
            this.activityRef = activityRef;
            this.itemClickListener = listener;
            this.showHeader = showHeader;
            // The listener is attached before the views are looked up; that order matters only in
            // that onClick reads no view fields.
            view.setOnClickListener(this);
            titleText = view.findViewById(R.id.tv_title);
            typeText = view.findViewById(R.id.text_msg_type);
            newBadge = view.findViewById(R.id.tv_new);
            usernameText = view.findViewById(R.id.tv_username);
            timeText = view.findViewById(R.id.tv_time);
            avatarImage = view.findViewById(R.id.iv_avatar);
            statusText = view.findViewById(R.id.tv_type);
            attachmentsText = view.findViewById(R.id.tv_attachments);
        }

        public void bind(Common vo) {
            Activity activity = activityRef.get();
            titleText.setText(vo.getTitle());
            typeText.setText(vo.getTypeId());
            if (vo.getSubmitBy() == null || "".equals(vo.getSubmitBy().trim())) {
                usernameText.setText(R.string.default_publish_by);
            } else {
                usernameText.setText(vo.getSubmitBy());
            }
            String imgUrl = vo.getSubmitByUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.diibear_avatar)
                        .placeholder(R.drawable.diibear_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(activity).load(imgUrl).apply(options).into(avatarImage);
            }
            String submitTime = vo.getDateTime();
            if (!TextUtils.isEmpty(submitTime)) {
                submitTime = DateUtils2.formatDateTime(submitTime);
            } else {
                submitTime = "";
            }
            timeText.setText(submitTime);
            try {
                if (vo.isNeed_signature()) {
                    GradientDrawable drawableStatus = (GradientDrawable) statusText.getBackground().mutate();
                    statusText.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(vo.getSignature())) {
                        drawableStatus.setColor(Color.parseColor("#FFF2F0"));
                        drawableStatus.setStroke(
                                (int) (activity.getResources().getDimension(R.dimen.dp1)),
                                Color.parseColor("#FFCCC7"));
                        statusText.setText(R.string.happen_hold_sign);
                        statusText.setTextColor(Color.parseColor("#FF4D4F"));
                    } else {
                        drawableStatus.setColor(Color.parseColor("#F6FFED"));
                        drawableStatus.setStroke(
                                (int) (activity.getResources().getDimension(R.dimen.dp1)),
                                Color.parseColor("#B7EB8F"));
                        statusText.setText(R.string.happen_has_sign);
                        statusText.setTextColor(Color.parseColor("#5BC725"));
                    }
                } else {
                    GradientDrawable drawableStatus = (GradientDrawable) statusText.getBackground().mutate();
                    statusText.setVisibility(View.VISIBLE);

                    // A read value of 0 means unread; any other value counts as read.
                    if (vo.getRead_ornot() == 0) {
                        drawableStatus.setColor(Color.parseColor("#FFF2F0"));
                        drawableStatus.setStroke(
                                (int) (activity.getResources().getDimension(R.dimen.dp1)),
                                Color.parseColor("#FFCCC7"));
                        statusText.setText(R.string.unread);
                        statusText.setTextColor(Color.parseColor("#FF4D4F"));
                    } else {
                        drawableStatus.setColor(Color.parseColor("#F6FFED"));
                        drawableStatus.setStroke(
                                (int) (activity.getResources().getDimension(R.dimen.dp1)),
                                Color.parseColor("#B7EB8F"));
                        statusText.setText(R.string.read);
                        statusText.setTextColor(Color.parseColor("#5BC725"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null or empty attachments hide the label. Otherwise the count fills the format
            // resource; for example, three attachments put 3 into its placeholder.
            if ((vo.getAttachments() == null) || vo.getAttachments().isEmpty()) {
                attachmentsText.setVisibility(View.GONE);
            } else {
                attachmentsText.setText(String.format(activity.getResources().getString(R.string.happening_attenance), vo.getAttachments().size()));
                attachmentsText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int position = getLayoutPosition();
                if (showHeader) {
                    position--;
                }
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Header row at adapter position 0. A tap reports position -1, so item listeners can tell it
     * apart from real list indexes, which start at 0.
     */
    static public class FirstViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener itemClickListener;

        public FirstViewHolder(View itemView, OnItemClickListener itemClickListener, boolean showHeader) {
            super(itemView);
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, -1);
            }
        }
    }
}
