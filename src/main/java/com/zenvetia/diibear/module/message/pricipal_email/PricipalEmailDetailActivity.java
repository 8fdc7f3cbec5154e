package com.zenvetia.diibear.module.message.pricipal_email;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.event.ChildChangedEvent;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.ActivityItem;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.Moments;
import com.zenvetia.diibear.model.MonentItem;
import com.zenvetia.diibear.model.PriBackDetailBean;
import com.zenvetia.diibear.model.family_task.ClassComments;
import com.zenvetia.diibear.model.family_task.FamilyListResultsBean;
import com.zenvetia.diibear.model.family_task.FamilyTaskCommentsBean;
import com.zenvetia.diibear.model.family_task.PraiseListData;
import com.zenvetia.diibear.model.family_task.RecordingItem;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.family_task.adapter.DaysStatusAdapter;
import com.zenvetia.diibear.module.family_task.fragment.PlaybackDialogFragment;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.newestore.event.EmptyHolder;
import com.zenvetia.diibear.module.record.VideoPlayActivity;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PermissionUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.Dialog.CustomDialog;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.RatioValueImageView;
import com.zenvetia.diibear.view.WrapContentLinearLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Extends BaseActivity, which supplies the mActivity, showLoadDialog, dismissLoadDialog and
 * showToast members used throughout. This class overrides getLayoutId to pick its layout and
 * initData for one-time setup, and the fields marked with BindView are filled from that layout.
 */
public class PricipalEmailDetailActivity extends BaseActivity {

    /**
     * Voice row view whose background goes back to the waiting icon before a new clip is played
     * and in onPause; releasePlayer sets it to null.
     */
    private TextView currentVoiceView;

    @BindView(R.id.tv_activity_list_item_type)
    TextView textActivityListItemType;
    @BindView(R.id.tv_collection_num)
    CustomerTextView tv_collection_num;
    @BindView(R.id.btn_collect)
    CustomerButton btn_collect;

    /**
     * Receives the entry's type text from bindDetail.
     */
    @BindView(R.id.feedback_type_content)
    TextView feedback_type_content;


    @BindView(R.id.tv_select_type)
    CustomerTextView tv_select_type;


    @BindView(R.id.tv_iv_content)
    TextView ivContent;
    /**
     * Receives the entry's main text from bindDetail.
     */
    @BindView(R.id.feedback_content_content)
    TextView feedback_content_content;


    @BindView(R.id.tv_iv_time)
    TextView ivTime;

    @BindView(R.id.tv_iv_teacher)
    TextView ivTeacher;

    @BindView(R.id.tv_iv_more)
    TextView ivMore;
    /**
     * Icon that the rotation handler in the instance initializer turns in 45-degree steps; its
     * container is linear_photo_list_upload.
     */
    @BindView(R.id.img_photo_list_upload)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.btn_release)
    Button btnRelease;

    @BindView(R.id.svScroll)
    ScrollView svScroll;
    @BindView(R.id.rel_layout)
    LinearLayout ll_layout;

    /**
     * Popup that lists the activity types. It is built once in createTypePopup, and choosing a row
     * dismisses it after any reload has been started.
     */
    private PopupWindow childSelectPopup;

    /**
     * Request codes checked in onActivityResult: code 4 returns an edited comment list for one
     * submission, and code 5 triggers a full reload of the list.
     */
    private static final int REQUEST_CODE_COMMENT = 4;
    private static final int REQUEST_CODE_POST = 5;

    @BindView(R.id.layout_img_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.rec_task_all)
    RecyclerView rv_task_all;

    /**
     * Checked on API 23 to 32 before a voice row is played; a missing one starts a permission
     * request instead of playback.
     */
    private String[] recordPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * The set checked instead on API 33 and above, where the READ_MEDIA_* permissions are the ones
     * asked for, together with audio recording.
     */
    private String[] mediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Id of the last activity in the newest loaded page, or -1 when nothing has loaded since
     * resetList. loadActivities sends it as current_id once it is positive.
     */
    private long lastActivityId = -1;

    /**
     * Page number, sent in both the query string and the request body. resetList sets it back to
     * 1, and page 1 is the only page for which current_id is not added unconditionally.
     */
    private int page = 1;
    /**
     * Total from the server's "count" field, set in the parse step of loadActivities; a response
     * without that field leaves the old value.
     */
    private int totalCount;
    /**
     * Rows requested per page, sent as page_size in the URL and again in the JSON body.
     */
    private static final int PAGE_SIZE = 30;
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    @BindView(R.id.rv_activity_list)
    RecyclerView rvActivityList;
    @BindView(R.id.no_data_text)
    TextView noDataText;

    /**
     * Number of loadActivities requests that finished while the screen is in all-types mode
     * (activityType -100). When it reaches exactly 4 the rebuild messages are posted, and
     * LOAD_MOMENT_LIST sets it back to 0. Example: one finished request in all-types mode raises
     * it from 0 to 1 and posts nothing.
     */
    private int loadedCount = 0;
    /**
     * The adapter's rows, in display order after sortAndRefresh. The list is passed to the adapter
     * at construction, and the handler, the popups and the network callbacks read and edit it by
     * position.
     */
    private ArrayList<MonentItem> items = new ArrayList<>();
    /**
     * Activity results gathered by loadActivities across pages; LOAD_MOMENT_LIST clears it after a
     * rebuild.
     */
    private ArrayList<ActivityItem> activityItems = new ArrayList<>();


    private PricipalEmailDetailAdapter detailAdapter = new PricipalEmailDetailAdapter(items, mActivity);
    /**
     * Sticky date headers built over the adapter in initRecyclerView. Its header cache is
     * invalidated whenever the adapter reports a full data change.
     */
    private StickyRecyclerHeadersDecoration headerAdapter;

    /**
     * The current filter: -100 for all types, 0 to 3 for one activity type, and 5 for the camera
     * choice, which loads no activity list and only writes the reply and share settings. The
     * handler, the filter popup, onActivityResult and the loadActivities callback all branch on
     * it.
     */
    private int activityType = -100;
    /**
     * String resource ids in the same order as the rows of the filter list, so the position of a
     * tapped row picks its type.
     */
    private ArrayList<Integer> typeIds = new ArrayList<>();

    private PopupWindow commentPopup;

    private PopupWindow deletePopup;
    private EditText commentInput;
    private TextView confirmButton;
    /**
     * The "kind" extra. The add button is shown only when a task id is present and kind is not 3,
     * and the value is passed on to the add screen.
     */
    private int kind = 0;
    @BindView(R.id.ll_activity_list_item_photo_container_bottom)
    LinearLayout llActivityListItemPhotoContainerBottom;
    @BindView(R.id.ll_activity_list_item_photo_container_middle)
    LinearLayout llActivityListItemPhotoContainerMiddle;
    @BindView(R.id.ll_activity_list_item_photo_container)
    LinearLayout llActivityListItemPhotoContainer;
    @BindView(R.id.iv_activity_list_item_photo_one)
    RatioValueImageView photoOne;
    @BindView(R.id.iv_activity_list_item_photo_two)
    RatioValueImageView photoTwo;
    @BindView(R.id.iv_activity_list_item_photo_three)
    RatioValueImageView photoThree;
    @BindView(R.id.iv_activity_list_item_photo_four)
    RatioValueImageView photoFour;
    @BindView(R.id.iv_activity_list_item_photo_five)
    RatioValueImageView photoFive;
    @BindView(R.id.iv_activity_list_item_photo_six)
    RatioValueImageView photoSix;
    @BindView(R.id.iv_activity_list_item_photo_seven)
    RatioValueImageView photoSeven;
    @BindView(R.id.iv_activity_list_item_photo_eight)
    RatioValueImageView photoEight;
    @BindView(R.id.iv_activity_list_item_photo_nine)
    RatioValueImageView photoNine;

    @BindView(R.id.img_activity_list_item_avatar)
    CircleImageView img_activity_list_item_avatar;

    @BindView(R.id.txt_shared_children)
    TextView child_relation;


    @BindView(R.id.txt_shared_teacher)
    TextView parent_name;

    @BindView(R.id.txt_private)
    TextView text_private;

    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;

    @BindView(R.id.text_upload_all)
    TextView textUploadAll;

    /**
     * Replies of the last fetched entry. applyReplies fills it and LOAD_MOMENT_LIST drains it,
     * clearing it once the rows are built.
     */
    private List<PriBackDetailBean.RepliesBean> replies = new ArrayList<>();
    /**
     * When true, the next LOAD_MOMENT_LIST empties items before adding the reply rows and then
     * sets the flag back to false. resetList does not touch items, so without this flag a reload
     * would append new rows after the old ones.
     */
    private boolean shouldClearList;
    /**
     * Last fetched entry; the photo grid click handlers build their preview list from its images.
     */
    private PriBackDetailBean detailBean;

    @BindView(R.id.rl_content_voice)
    RelativeLayout rl_content_voice;

    @BindView(R.id.img_play_video_one)
    ImageView imgVideoPlayOne;

    @BindView(R.id.rv_choose_bar)
    RelativeLayout choose_bar;
    @BindView(R.id.relative_select)
    RelativeLayout relative_select;
    /**
     * Decides what the delete popup's delete button does: true deletes the whole submission and
     * closes the screen, false deletes one comment of a row.
     */
    private boolean isDeletingSubmission = true;
    /**
     * Backing list of the horizontal day strip. A tap on a day stores its date in selectedDate and
     * fetches the entry again.
     */
    private List<FamilyListResultsBean.DaysStatusBean> days = new ArrayList<>();

    private DaysStatusAdapter taskAdapter;
    /**
     * The task_id extra, 0 when absent. loadFeedbackDetail uses it as the mailbox entry id, and
     * the add screen receives it.
     */
    private int taskId;
    private String selectedDate;
    /**
     * Player that releasePlayer stops and frees. Voice rows use their own short-lived player to
     * read the clip length.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Position of the row last passed to togglePraise. The success callbacks set the praised flag
     * through this field but edit the praise list through the position captured by the call.
     */
    private int praisePosition;

    /**
     * Cleared together with pendingMoments by resetList and by LOAD_MOMENT_LIST.
     */
    private ArrayList<Moments> momentsCache = new ArrayList<>();
    private ArrayList<Moments> pendingMoments = new ArrayList<>();

    /**
     * Main-thread hub for list reloads. The no-argument Handler constructor binds it to the looper
     * of the thread that creates the activity, so the cases below run there one message at a time
     * in the order sent. That order lets LOAD_MOMENT_LIST finish rebuilding the rows before
     * LOAD_ACTIVITY_LIST_DATA closes the loading dialog.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by the "chang_child" broadcast. After paging is reset, the reload depends
                // on the filter: all types writes the reply and share settings and requests the
                // unfiltered list, 5 only writes the settings, and any other type requests just
                // that type.
                case 101:
                    resetList();
                    if (activityType == -100) {
                        loadReplyShareSettings();
                        loadActivities(activityType);
                        onAllTypesLoaded();
                        onInitialLoadDone();
                    } else {
                        if (activityType == 5) {
                            loadReplyShareSettings();
                        } else {
                            loadActivities(activityType);
                        }
                    }
                    onListRefreshed();
                    break;
                // run() is called directly rather than start(), so showLoadDialog executes
                // synchronously on this handler's thread.
                case LOAD_ACTIVITY_LIST_FIRST:
                    new RefreshThread().run();
                    break;
                // Closes the loading dialog. loadActivities and applyReplies post this right after
                // LOAD_MOMENT_LIST, so the dialog closes only after the rows are rebuilt.
                case LOAD_ACTIVITY_LIST_DATA:
                    dismissLoadDialog();
                    break;
                case LOAD_ACTIVITY_DELETE_LIST:
                    showLoadDialog();
                    break;
                // Posted at the end of sortAndRefresh. With at least one row the list is made
                // visible; the empty-state text stays hidden in both branches.
                case LOAD_ACTIVITY_LIST_COMPLETE:
                    if (items.size() == 0) {
                        noDataText.setVisibility(View.GONE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                        rvActivityList.setVisibility(View.VISIBLE);
                    }
                    break;
                // Posted by onChildChangedEvent, which has already set shouldClearList, so the
                // rebuild that follows replaces the rows instead of adding to them. The reload
                // steps are the same as in the broadcast case above.
                case REFRESH_MONENT_LIST:
                    resetList();
                    if (activityType == -100) {
                        loadReplyShareSettings();
                        loadActivities(activityType);
                        onAllTypesLoaded();
                        onInitialLoadDone();
                    } else {
                        if (activityType == 5) {
                            loadReplyShareSettings();
                        } else {
                            loadActivities(activityType);
                        }
                    }
                    onListRefreshed();
                    break;
                // Rebuilds the rows from replies only. activityItems, momentsCache and
                // pendingMoments are cleared afterwards without being turned into rows.
                case LOAD_MOMENT_LIST:
                    if (shouldClearList) {
                        items.clear();
                        shouldClearList = false;
                    }

                    // Each reply becomes one type-8 row. created_time becomes the date used for
                    // sorting, and avatar and creator_name fill the author fields. The praise and
                    // comment lists start empty rather than null, so togglePraise and postComment
                    // can add to them. Example: three replies, one of them with two images, give
                    // three rows, and one of those rows carries two photos.
                    for (PriBackDetailBean.RepliesBean replie : replies) {
                        MonentItem monentItem = new MonentItem();
                        monentItem.setType(8);
                        monentItem.setDate(replie.getCreated_time());
                        monentItem.setAvator(replie.getAvatar());
                        monentItem.setTeachername(replie.getCreator_name());
                        monentItem.setPraised(false);
                        monentItem.setPraiseLists(new ArrayList<>());
                        monentItem.setClassCommentsList(new ArrayList<>());
                        List<MomentPhotos> photos = new ArrayList<>();
                        // Each image URL serves as both thumbnail and full photo; a reply without
                        // images gets an empty list rather than null.
                        if (replie.getImages() != null && replie.getImages().size() > 0) {
                            for (String image : replie.getImages()) {
                                MomentPhotos photo = new MomentPhotos();
                                photo.setThumb(image);
                                photo.setPhoto(image);
                                photos.add(photo);
                            }
                        }
                        monentItem.setStudent_avatar(replie.getRelation());
                        monentItem.setComments_and_observations(replie.getContent());
                        monentItem.setMonentPhotos(photos);
                        items.add(monentItem);
                    }

                    // Sorting also notifies the adapter. The counter and buffers are reset
                    // afterwards, so the next all-types round counts finished requests from zero.
                    sortAndRefresh(items.size());
                    loadedCount = 0;
                    activityItems.clear();
                    replies.clear();
                    momentsCache.clear();
                    pendingMoments.clear();

                    break;


            }
        }
    };

    /**
     * Handles the "chang_child" action, which initData registers and onDestroy unregisters; any
     * other action is ignored. Posting 101 moves the reload into the handler instead of doing it
     * inside onReceive.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("chang_child".equals(action)) {
                handler.sendEmptyMessage(101);
            }
        }
    };

    /**
     * Count read by the rotation handler below. At 0 that handler hides the upload container and
     * does not schedule itself again. The count starts at -1.
     */
    private int uploadCount = -1;

    // 上传图标旋转动画
    {
        // Rotation loop for the upload icon. Each message adds 45 degrees, applies the new angle
        // through a 1 ms ObjectAnimator and schedules the next message 300 ms later, so one full
        // turn takes 8 steps, or 2.4 seconds. The first message moves the stored angle from 45 to
        // 90 degrees.
        new Handler() {
            private int rotation = 45;

            @Override
            public void handleMessage(Message msg) {
                if (uploadCount == 0) {
                    linear_photo_list_upload.setVisibility(View.GONE);
                    return;
                }
                rotation += 45;
                // The Y pivot also uses the width, which puts the pivot at the centre only when
                // the icon is square.
                imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
                imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
                // With a single target value the animator goes from the current rotation to the
                // new one, and the 1 ms duration makes each step an instant jump.
                ObjectAnimator animator = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", rotation);
                animator.setDuration(1);
                animator.start();
                sendEmptyMessageDelayed(1, 300);
            }
        };
    }

    /**
     * Makes one grid photo open the full-screen preview. The view carries its list position and
     * photo index as tags. The click handler reads them back, checks that both are Integers,
     * rebuilds the preview list from detailBean's images and opens it at the index. Callers pass
     * the same number twice, so tapping photoThree of five images opens the preview at the third
     * of five.
     */
    private void bindPhotoPreview(ImageView iv, int position, int photoIndex) {
        if (iv != null) {
            iv.setTag(R.id.tag_position, position);//bind position in list
            iv.setTag(R.id.tag_index, photoIndex);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object positionTag = v.getTag(R.id.tag_position);
                    Object indexTag = v.getTag(R.id.tag_index);
                    if (positionTag == null || indexTag == null) {
                        return;
                    }

                    if (!(positionTag instanceof Integer) || !(indexTag instanceof Integer)) {
                        return;
                    }
                    int position = (Integer) positionTag;
                    int index = (Integer) indexTag;

                    // The list is rebuilt from detailBean on every tap, so it reflects the most
                    // recently bound entry rather than the one shown when the listener was set.
                    List<String> photos = detailBean.getImages();
                    ArrayList<MomentPhotos> uris = new ArrayList<MomentPhotos>();
                    for (String url : photos) {
                        MomentPhotos photo = new MomentPhotos();
                        photo.setPhoto(url);
                        uris.add(photo);
                    }
                    // A position outside the current image list returns without opening anything;
                    // for example, position 3 when a reload has left only two images.
                    if (position > photos.size() - 1 || position <= -1) {
                        return;
                    }

                    String str = photos.get(position);

                    if (str == null) {
                        return;
                    }
                    //起图片预览
                    Intent intent = new Intent(mActivity, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", index);
                    bundle.putParcelableArrayList("photos", uris);
                    bundle.putBoolean("hide_text", true);
                    bundle.putBoolean("family_task_hide_share", true);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            });
        }
    }


    /**
     * Shows a bottom popup with a text box for a new comment on row itemPosition. A commentIndex
     * of 0 or more means an answer to that comment of the row and puts the commenter's name into
     * the hint. The comment click listener passes -1, which gives the plain hint. Confirm posts
     * the text to the row's submission and closes the popup.
     */
    private void showCommentPopup(int itemPosition, int itemIndex, int commentIndex) {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_comment_popupwindow, null);
        commentInput = (EditText) contentView.findViewById(R.id.et_discuss);
        commentInput.getText().clear();
        confirmButton = (TextView) contentView.findViewById(R.id.tv_confirm);
        // The popup is created non-focusable and made focusable before it is shown, so the text
        // box can take keyboard input.
        commentPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        commentPopup.setTouchable(true);
        // An outside touch dismisses the popup; returning false still lets the touch continue to
        // the popup's normal handling.
        commentPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    commentPopup.dismiss();
                }
                return false;
            }
        });
        if (commentIndex >= 0) {
            // The hint looks up the comment by index in the row's comment list, so commentIndex
            // must be below that list's size.
            if (!TextUtils.isEmpty(items.get(itemPosition).getClassCommentsList().get(commentIndex).getComment_by_name())) {
                commentInput.setHint("回复" + items.get(itemPosition).getClassCommentsList().get(commentIndex).getComment_by_name());
            } else {
                commentInput.setHint(R.string.text_comments);
            }
        } else {
            commentInput.setHint(R.string.text_comments);
        }

        commentPopup.setFocusable(true);
        commentPopup.setOutsideTouchable(true);
        commentPopup.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible even
        // though the popup has a background drawable.
        ColorDrawable dw = new ColorDrawable(0);
        commentPopup.setBackgroundDrawable(dw);
        commentPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        commentPopup.update();
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty after trimming shows a toast and keeps the popup open.
                // Otherwise the untrimmed text is posted, so "  ok " is sent with its spaces.
                String commentV = commentInput.getText().toString().trim();
                if (commentV == null || "".equals(commentV)) {
                    Toast.makeText(mActivity, "请输入评论内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The row's banchid is cast to int and becomes the submission id in the comment
                // URL; itemPosition tells the callback which row gets the new comment.
                postComment(commentInput.getText().toString(), (int) items.get(itemPosition).getBanchid(), itemPosition);

                commentPopup.dismiss();
            }
        });
        // Requested after the popup is shown, so the delayed keyboard request finds the text box
        // already in place.
        showKeyboardDelayed();

    }

    /**
     * Shows a bottom confirmation popup. Delete removes either the submission of row itemPosition
     * or comment commentIndex of that row through submissionId, depending on isDeletingSubmission;
     * cancel only dismisses. The delete click listener passes the row position and 1 for the other
     * three values.
     */
    private void showDeletePopup(long commentId, long itemPosition, long commentIndex, long submissionId) {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_delete_comments, null);
        TextView delete_tv = (TextView) contentView.findViewById(R.id.tv_delete);
        TextView cancel_tv = (TextView) contentView.findViewById(R.id.tv_cancel);

        // Same setup as the comment popup: non-focusable at creation, focusable before showing, a
        // transparent background, and dismissal on an outside touch.
        deletePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        deletePopup.setTouchable(true);
        deletePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    deletePopup.dismiss();
                }
                return false;
            }
        });

        deletePopup.setFocusable(true);
        deletePopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0);
        deletePopup.setBackgroundDrawable(dw);
        deletePopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        deletePopup.update();
        deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePopup.dismiss();
            }
        });

        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at the moment of the tap, not when the popup was built.
                if (isDeletingSubmission) {
                    deleteSubmission((int) itemPosition);
                } else {
                    deleteComment(commentId, itemPosition, commentIndex, submissionId);
                }
                deletePopup.dismiss();
            }
        });

    }

    /**
     * Asks for the soft keyboard 600 ms later, which gives the popup time to attach and focus its
     * text box first.
     */
    private void showKeyboardDelayed() {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // commentInput is read when the runnable fires, so the text box of the most
                // recently shown comment popup is the one that gets the keyboard.
                InputMethodManager inputMethodManager = (InputMethodManager) commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(commentInput, 0);
            }
        };
        handler.postDelayed(runnable, 600); // 时间为毫秒
    }

    /**
     * Sorts items newest first, refreshes the whole adapter, then posts
     * LOAD_ACTIVITY_LIST_COMPLETE so the list becomes visible. The method is synchronized on the
     * activity, so two calls cannot sort at the same time.
     */
    private synchronized void sortAndRefresh(int dataCount) {

        //sort
        Collections.sort(items, new Comparator<MonentItem>() {
            @Override
            public int compare(MonentItem lhs, MonentItem rhs) {
                // Each date becomes a number: '-', ':', 'T', 'Z' and spaces are deleted and the
                // first 12 digits are kept. Example: yyyy-MM-ddTHH:mm:ssZ becomes yyyyMMddHHmmss,
                // and its first 12 digits, yyyyMMddHHmm, are compared as a long, so seconds are
                // ignored. An empty date, or one with fewer than 12 digits, counts as 0 and sorts
                // last.
                long curTime = 0;
                long prevTime = 0;
                if (!TextUtils.isEmpty(lhs.getDate())) {
                    String createTime = lhs.getDate().replace("-", "");
                    createTime = createTime.replace(":", "");
                    createTime = createTime.replace("T", "");
                    if (!android.text.TextUtils.isEmpty(createTime)) {
                        createTime = createTime.replace("Z", "");
                        createTime = createTime.replace(" ", "");
                        if (createTime != null && createTime.length() >= 12) {
                            curTime = Long.parseLong(createTime.substring(0, 12));
                        }
                    }
                }
                if (!android.text.TextUtils.isEmpty(rhs.getDate())) {
                    String createTime2 = rhs.getDate().replace("-", "").replace(" ", "");
                    createTime2 = createTime2.replace(":", "");
                    createTime2 = createTime2.replace("T", "");
                    if (!android.text.TextUtils.isEmpty(createTime2)) {
                        createTime2 = createTime2.replace("Z", "");
                        if (createTime2 != null && createTime2.length() >= 12) {
                            prevTime = Long.parseLong(createTime2.substring(0, 12));
                        }
                    }
                }
                // Larger numbers come first, which gives descending order. Rows from the same
                // minute compare equal, and because Collections.sort is stable they keep their
                // previous relative order.
                if (curTime > prevTime) {
                    return -1;
                } else if (curTime < prevTime) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        //process refresh data
        detailAdapter.notifyDataSetChanged();

        // Sent through the handler, so the visibility change runs after the current message has
        // finished.
        handler.sendEmptyMessage(LOAD_ACTIVITY_LIST_COMPLETE);

    }

    /**
     * Returns endTime minus startTime in milliseconds, reading both as "yyyy-MM-dd HH:mm".
     * Example: 12:30 to 14:15 on the same day is 105 minutes, or 6,300,000 ms. An end before the
     * start gives a negative value, and text that fails to parse gives 0 after the stack trace is
     * printed.
     */
    private long getTimeDifference(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d1 = format.parse(startTime);
            Date d2 = format.parse(endTime);

            long diff = d2.getTime() - d1.getTime();
            return diff;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Deletes one comment by sending a DELETE with the JSON body {"comment": commentId} to the
     * submission's comment URL. A response status of 1 counts as success; the row's comment list
     * is then copied, the entry at commentIndex is dropped, and the copy is set back before the
     * row is rebound.
     */
    private void deleteComment(long commentId, long itemPosition, long commentIndex, long submissionId) {
        String url = String.format("/api/familytask/submission/%1$d/comment/", submissionId);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("comment", commentId);
        HttpClient.deleteJson(url, jsonObject, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public Boolean parse(String json) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(json).getAsJsonObject();
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    List<ClassComments> comments = new ArrayList<>();
                    comments.addAll(items.get((int) itemPosition).getClassCommentsList());
                    // The cast to int selects List.remove(int index) rather than remove(Object),
                    // so the comment is removed by position; a commentIndex past the end of the
                    // list throws.
                    comments.remove((int) commentIndex);
                    items.get((int) itemPosition).setClassCommentsList(comments);
                    detailAdapter.notifyItemChanged((int) itemPosition);
                }
            }
        });
    }

    /**
     * Deletes the whole submission of row position. With a status of 1 it posts an EmptyHolder
     * event on the default EventBus and closes this screen; any other status leaves the screen as
     * it is.
     */
    private void deleteSubmission(int position) {
        HttpClient.delete(String.format("/api/familytask/submission/%1$d/", items.get(position).getBanchid()), PricipalEmailDetailActivity.this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public Boolean parse(String json) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(json).getAsJsonObject();
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean success) {

                if (success) {
                    EventBus.getDefault().post(new EmptyHolder());
                    finish();
                }
            }
        });
    }

    /**
     * Requests one page of the current child's activity list. Page and size go in both the URL and
     * the JSON body, studentid is an array holding the child's id, and activity_type is added as a
     * string unless the filter is -100. Results are appended to activityItems, and the last one's
     * id becomes lastActivityId. Example: after resetList (page 1, lastActivityId -1) no
     * current_id is sent; once a page has ended at id 77, current_id "77" is sent.
     */
    private void loadActivities(final int activityType) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("/api/infanttracking/activity/listactivity/").append("?page=").append(page).append("&page_size=").append(PAGE_SIZE);
        JsonObject jsonObject = new JsonObject();

        if (1 != page) {
            jsonObject.addProperty("current_id", String.valueOf(lastActivityId));
        }
        JsonArray studentArray = new JsonArray();
        studentArray.add(GlobalState.currentChild.getId());
        jsonObject.add("studentid", studentArray);
        if (activityType != -100) {
            jsonObject.addProperty("activity_type", String.valueOf(activityType));
        }
        jsonObject.addProperty("page", String.valueOf(page));
        jsonObject.addProperty("page_size", String.valueOf(PAGE_SIZE));
        // current_id is added when the page is not 1 and again when lastActivityId is positive.
        // JsonObject.addProperty replaces an existing key, so the body holds at most one
        // current_id.
        if (lastActivityId > 0) {
            jsonObject.addProperty("current_id", String.valueOf(lastActivityId));
        }
        HttpClient.postJson(buffer.toString(), jsonObject, this, new HttpClient.ResponseCallback<ArrayList<ActivityItem>>() {

            @Override
            public void onFinish() {
                // Reads the field, not the parameter of the same name, so the mode is whatever the
                // field holds when the request finishes. In all-types mode the rows are rebuilt
                // only on the fourth finished request; in mode 5 nothing is posted; any other mode
                // rebuilds after every request.
                if (PricipalEmailDetailActivity.this.activityType == -100) {
                    loadedCount++;
                    if (loadedCount == 4) {
                        handler.sendEmptyMessage(LOAD_MOMENT_LIST);
                        handler.sendEmptyMessage(LOAD_ACTIVITY_LIST_DATA);
                    }
                } else {
                    if (PricipalEmailDetailActivity.this.activityType == 5) {
                        return;
                    } else if (PricipalEmailDetailActivity.this.activityType == -100) {
                        return;
                    } else {
                        handler.sendEmptyMessage(LOAD_MOMENT_LIST);
                        handler.sendEmptyMessage(LOAD_ACTIVITY_LIST_DATA);
                    }
                }
            }

            @Override
            public ArrayList<ActivityItem> parse(String json) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(json).getAsJsonObject();
                List<ActivityItem> activities;
                // count is optional; when it is absent, totalCount keeps its previous value.
                if (jsonObject.has("count")) {
                    totalCount = jsonObject.get("count").getAsInt();
                }
                try {
                    if (jsonObject.has("results")) {
                        // A body without "results", or one whose results fail to convert, yields
                        // null, which onSuccess treats like an empty page.
                        activities = Arrays.asList(JsonUtils.fromJsonArray(jsonObject.get("results").getAsJsonArray(), ActivityItem[].class));
                        return new ArrayList<ActivityItem>(activities);
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(ArrayList<ActivityItem> activityItems) {
                // A null or empty page changes nothing, so lastActivityId still points at the last
                // item of the previous page.
                if (activityItems == null || activityItems.size() == 0) {
                    return;
                } else {
                    noDataText.setVisibility(View.GONE);
                    PricipalEmailDetailActivity.this.activityItems.addAll(activityItems);

                    if (activityItems.size() > 0) {
                        // The id of the last element is kept, so the order in which the server
                        // returns the list decides which id is sent next.
                        lastActivityId = activityItems.get(activityItems.size() - 1).getId();
                    }
                }
            }

            @Override
            public void onFailure(int code, String errno, String type) {

            }

            @Override
            public void onCancel() {

            }

        });
    }

    /**
     * 开启回复/分享权限并同步到全局状态
     */
    private void loadReplyShareSettings() {
        // Sets both stored flags to true, then copies the stored values into
        // GlobalState.isLoggedIn and GlobalState.isOffline, so those globals follow whatever
        // PrefsUtil returns for the two keys.
        PrefsUtil.putBoolean("Properties_Canreply", true);
        PrefsUtil.putBoolean("Properties_Canshare", true);
        GlobalState.isLoggedIn = PrefsUtil.getBoolean("Properties_Canreply");
        GlobalState.isOffline = PrefsUtil.getBoolean("Properties_Canshare");
    }

    private void onAllTypesLoaded() {
    }

    private void onInitialLoadDone() {
    }

    private void onListRefreshed() {
    }

    /**
     * 加载园长信箱详情
     */
    private void loadFeedbackDetail(int id) {
        // Fetches one mailbox entry by id with a GET and sends a Cookie header built for the full
        // URL; if building the cookie throws, the request goes out without it. On success the
        // entry is bound, shouldClearList is set and the replies are passed on for a rebuild. The
        // loading dialog shown here is closed by onFinish or onFailure.
        showLoadDialog();
        String url = String.format("/api/feedback/mail_box/%1$d/", id);

        ArrayMap<String, String> formBody = new ArrayMap<>();
        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            headers.put("Cookie", HttpClient.buildCookie(mActivity, ApiConfig.baseUrl + url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // formBody stays empty; the id travels in the path.
        HttpClient.getWithHeaders(url, headers, formBody, this, new HttpClient.ResponseCallback<PriBackDetailBean>() {

            @Override
            public void onFinish() {
                dismissLoadDialog();
            }

            @Override
            public void onFailure(int code, String errno, String msg) {
                super.onFailure(code, errno, msg);
                dismissLoadDialog();
            }

            @Override
            public PriBackDetailBean parse(String resultJson) {
                return JsonUtils.fromJson(resultJson, PriBackDetailBean.class);
            }

            @Override
            public void onSuccess(PriBackDetailBean bean) {
                if (bean != null) {
                    detailBean = bean;
                    bindDetail(detailBean);
                }
                // The flag is set even when bean is null. In that case applyReplies returns early
                // and the flag stays set until the next rebuild.
                shouldClearList = true;
                applyReplies(bean);
            }
        });
    }

    /**
     * Replaces the reply list with the entry's replies, then posts the rebuild and close-dialog
     * messages in that order. A null bean returns before anything changes.
     */
    private void applyReplies(PriBackDetailBean bean) {
        if (bean == null) {
            return;
        }

        replies.clear();
        replies.addAll(bean.getReplies());
        handler.sendEmptyMessage(LOAD_MOMENT_LIST);
        handler.sendEmptyMessage(LOAD_ACTIVITY_LIST_DATA);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pricipal_email_detail;
    }

    /**
     * Sets up the horizontal day strip. A tap stores that day's date in selectedDate and fetches
     * the same entry again, because loadFeedbackDetail takes only the id.
     */
    private void initDayList() {
        rv_task_all.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        taskAdapter = new DaysStatusAdapter(R.layout.item_task_select, days, mActivity);
        rv_task_all.setAdapter(taskAdapter);
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedDate = days.get(position).getDate();
                loadFeedbackDetail(taskId);
            }
        });
    }

    @Override
    protected void initData() {
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("chang_child");
        int currentVersion = Build.VERSION.SDK_INT;
        // API 33 added the exported-flag argument to registerReceiver, and RECEIVER_EXPORTED lets
        // broadcasts from other apps reach this receiver as well; older versions use the
        // two-argument call.
        if (currentVersion >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter2, RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter2);
        }
        getIntent().getBooleanExtra("fromList", false);
        taskId = getIntent().getIntExtra("task_id", 0);
        kind = getIntent().getIntExtra("kind", 0);
        getIntent().getStringExtra("day");
        getIntent().getBooleanExtra("has_submission", false);

        // The add button opens PricipalEmailDetailAddActivity with the same task id and kind. It
        // keeps its layout visibility when no task id was passed or kind is 3.
        if (taskId != 0 && kind != 3) {
            btnRelease.setVisibility(View.VISIBLE);
            btnRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PricipalEmailDetailActivity.this, PricipalEmailDetailAddActivity.class);
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("kind", kind);
                    startActivity(intent);
                }
            });

        }

        initDayList();

        initTypeFilter();
        initRecyclerView();
        // activityType still holds its initial -100 here, so this block makes no request; the
        // entry itself is fetched by onResume.
        if (activityType != -100) {
            if (activityType == 5) {
                loadReplyShareSettings();
            } else {
                loadActivities(activityType);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_COMMENT:
                // Without extras the comment update is skipped.
                if (data.getExtras() != null) {
                    // The long moment_id holds a submission id and is matched against each row's
                    // banchid. The first matching row receives the returned comment list and its
                    // count; if no row matches, the list stays unchanged.
                    int position = (int) data.getExtras().getLong("moment_id");
                    ArrayList<ClassComments> comments = (ArrayList<ClassComments>) data.getExtras().getSerializable("comments_list");
                    for (int i = 0; i < items.size(); i++) {
                        MonentItem item = items.get(i);
                        if (item.getBanchid() == position) {
                            items.get(i).setcList((List) comments);
                            items.get(i).setCommentsCount(comments.size());
                            notifyItemChangedAt(i);
                            break;
                        }
                    }
                }

                break;
            // A post has returned: the rows are marked for replacement, paging is reset, and the
            // list is reloaded for the current filter in the same way as the handler's reload
            // cases.
            case REQUEST_CODE_POST:
                shouldClearList = true;
                resetList();
                if (activityType == -100) {
                    loadReplyShareSettings();
                    loadActivities(activityType);
                    onAllTypesLoaded();
                    onInitialLoadDone();
                } else {
                    if (activityType == 5) {
                        loadReplyShareSettings();
                    } else {
                        loadActivities(activityType);
                    }
                }
                onListRefreshed();
                break;
            // Request code 12 returns the position of a removed row; -1, the default when the
            // extra is missing, changes nothing.
            case 12:
                int itemPosition = data.getIntExtra("edit_position", -1);
                if (itemPosition >= 0) {
                    items.remove(itemPosition);
                    detailAdapter.notifyItemRemoved(itemPosition);
                    // After a removal the rows below move up one place, so they are rebound to
                    // refresh any position stored in their views.
                    detailAdapter.notifyItemRangeChanged(itemPosition, items.size());
                }
                break;
        }


    }


    @Override
    public void onChildChangedEvent(ChildChangedEvent event) {
        super.onChildChangedEvent(event);
        shouldClearList = true;
        handler.sendEmptyMessage(REFRESH_MONENT_LIST);
    }

    /**
     * Message codes for the handler. Each must differ from the others and from 101, because
     * handleMessage chooses its case from msg.what alone.
     */
    private static final int LOAD_ACTIVITY_LIST_FIRST = 1001;
    private static final int LOAD_ACTIVITY_LIST_COMPLETE = 1011;
    private static final int LOAD_ACTIVITY_LIST_DATA = 1002;
    private static final int REFRESH_MONENT_LIST = 1007;
    private static final int LOAD_ACTIVITY_DELETE_LIST = 1006;
    private static final int LOAD_ACTIVITY_UPLOAD_SHOW = 1010;
    private static final int LOAD_MOMENT_LIST = 107;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.diibear.teacher.send_student_id");
        filter2.addAction("com.diibear.teacher.refresh");
    }

    /**
     * Thread subclass whose run() only shows the loading dialog; any exception thrown by
     * showLoadDialog is printed and swallowed.
     */
    private class RefreshThread extends Thread {
        public RefreshThread() {
        }

        @Override
        public void run() {
            try {
                showLoadDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebinds one row, or the whole list when position is negative.
     */
    private void notifyItemChangedAt(int position) {
        if (position < 0) {
            detailAdapter.notifyDataSetChanged();
        } else {
            detailAdapter.notifyItemChanged(position);
        }
        if (items != null) {
            momentsCache.size();
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Stops, resets and releases the player, then drops the reference so later calls do nothing.
     * stop() can throw IllegalStateException in some player states; it is caught so that reset and
     * release still run.
     */
    private void releasePlayer() {
        currentVoiceView = null;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        releasePlayer();
        if (currentVoiceView != null) {
            currentVoiceView.setBackgroundResource(R.drawable.ic_voice_new_wait);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFeedbackDetail(taskId);
    }

    /**
     * 恢复列表到初始状态
     */
    private void resetList() {
        // Resets paging (lastActivityId -1, page 1) and the two caches but leaves items as they
        // are; clearing items is left to LOAD_MOMENT_LIST when shouldClearList is set.
        lastActivityId = -1;

        momentsCache.clear();
        pendingMoments.clear();
        detailAdapter.notifyDataSetChanged();
        page = 1;
    }

    /**
     * Fills the header views from the entry and lays out its images. All nine photos and all three
     * rows are hidden first, so binding an entry with fewer images than the previous one leaves
     * none of the old photos showing.
     */
    protected void bindDetail(PriBackDetailBean item) {
        List<String> photos = item.getImages();
        parent_name.setText(item.getCreator_name());
        child_relation.setText(item.getRelation());
        text_private.setText(item.getCreated_time());
        // The avatar uses the same drawable while loading and on error.
        Glide.with(mActivity).asBitmap().load(item.getAvatar()).apply(new RequestOptions().placeholder(R.drawable.ic_new_invite_child).
                error(R.drawable.ic_new_invite_child))
                .into(img_activity_list_item_avatar);
        feedback_type_content.setText(item.getType_str());
        feedback_content_content.setText(item.getContent());


        photoOne.setVisibility(View.GONE);
        photoTwo.setVisibility(View.GONE);
        photoThree.setVisibility(View.GONE);
        photoFour.setVisibility(View.GONE);
        photoFive.setVisibility(View.GONE);
        photoSix.setVisibility(View.GONE);
        photoSeven.setVisibility(View.GONE);
        photoEight.setVisibility(View.GONE);
        photoNine.setVisibility(View.GONE);

        llActivityListItemPhotoContainer.setVisibility(View.GONE);
        llActivityListItemPhotoContainerMiddle.setVisibility(View.GONE);
        llActivityListItemPhotoContainerBottom.setVisibility(View.GONE);

        // With no images the grid stays hidden.
        if (photos == null || photos.size() == 0) {
            return;
        }
        // The count is capped at 9, so extra images are not shown; with 11 images, case 9 loads
        // the first nine. One to three images use only the top row, four to six add the middle
        // row, and seven to nine use all three rows.
        switch (photos.size() > 8 ? 9 : photos.size()) {

            case 1:
                if (true) {
                    llActivityListItemPhotoContainerBottom.setVisibility(View.GONE);
                    llActivityListItemPhotoContainerMiddle.setVisibility(View.GONE);
                    llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                    photoOne.setVisibility(View.VISIBLE);
                    Glide.with(mActivity)
                            .load(photos.get(0))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoOne);
                }

                // Position and index are both the image's place in the entry's image list.
                bindPhotoPreview(photoOne, 0, 0);
                break;

            case 2:
                if (true) {
                    llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainerMiddle.setVisibility(View.GONE);
                    llActivityListItemPhotoContainerBottom.setVisibility(View.GONE);
                    photoOne.setVisibility(View.VISIBLE);
                    photoTwo.setVisibility(View.VISIBLE);

                    Glide.with(mActivity)
                            .load(photos.get(0))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoOne);
                    Glide.with(mActivity)
                            .load(photos.get(1))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoTwo);
                }
                bindPhotoPreview(photoOne, 0, 0);
                bindPhotoPreview(photoTwo, 1, 1);
                break;
            case 3:
                if (true) {
                    llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainerMiddle.setVisibility(View.GONE);
                    llActivityListItemPhotoContainerBottom.setVisibility(View.GONE);
                    photoOne.setVisibility(View.VISIBLE);
                    photoTwo.setVisibility(View.VISIBLE);
                    photoThree.setVisibility(View.VISIBLE);

                    Glide.with(mActivity)
                            .load(photos.get(0))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoOne);
                    Glide.with(mActivity)
                            .load(photos.get(1))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoTwo);
                    Glide.with(mActivity)
                            .load(photos.get(2))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoThree);
                }

                bindPhotoPreview(photoOne, 0, 0);
                bindPhotoPreview(photoTwo, 1, 1);
                bindPhotoPreview(photoThree, 2, 2);
                break;
            case 4:
                if (true) {
                    llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainerBottom.setVisibility(View.GONE);
                    photoOne.setVisibility(View.VISIBLE);
                    photoTwo.setVisibility(View.VISIBLE);
                    photoThree.setVisibility(View.VISIBLE);
                    photoFour.setVisibility(View.VISIBLE);

                    Glide.with(mActivity)
                            .load(photos.get(0))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoOne);
                    Glide.with(mActivity)
                            .load(photos.get(1))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoTwo);
                    Glide.with(mActivity)
                            .load(photos.get(2))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoThree);
                    Glide.with(mActivity)
                            .load(photos.get(3))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoFour);
                }
                bindPhotoPreview(photoOne, 0, 0);
                bindPhotoPreview(photoTwo, 1, 1);
                bindPhotoPreview(photoThree, 2, 2);
                bindPhotoPreview(photoFour, 3, 3);
                break;
            case 5:
                if (true) {
                    llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainerBottom.setVisibility(View.GONE);
                    photoOne.setVisibility(View.VISIBLE);
                    photoTwo.setVisibility(View.VISIBLE);
                    photoThree.setVisibility(View.VISIBLE);
                    photoFour.setVisibility(View.VISIBLE);
                    photoFive.setVisibility(View.VISIBLE);
                    Glide.with(mActivity)
                            .load(photos.get(0))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoOne);
                    Glide.with(mActivity)
                            .load(photos.get(1))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoTwo);
                    Glide.with(mActivity)
                            .load(photos.get(2))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoThree);
                    Glide.with(mActivity)
                            .load(photos.get(3))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoFour);
                    Glide.with(mActivity)
                            .load(photos.get(4))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoFive);
                }
                bindPhotoPreview(photoOne, 0, 0);
                bindPhotoPreview(photoTwo, 1, 1);
                bindPhotoPreview(photoThree, 2, 2);
                bindPhotoPreview(photoFour, 3, 3);
                bindPhotoPreview(photoFive, 4, 4);
                break;
            case 6:
                if (true) {
                    llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainerBottom.setVisibility(View.GONE);
                    photoOne.setVisibility(View.VISIBLE);
                    photoTwo.setVisibility(View.VISIBLE);
                    photoThree.setVisibility(View.VISIBLE);
                    photoFour.setVisibility(View.VISIBLE);
                    photoFive.setVisibility(View.VISIBLE);
                    photoSix.setVisibility(View.VISIBLE);
                    Glide.with(mActivity)
                            .load(photos.get(0))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoOne);
                    Glide.with(mActivity)
                            .load(photos.get(1))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoTwo);
                    Glide.with(mActivity)
                            .load(photos.get(2))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoThree);
                    Glide.with(mActivity)
                            .load(photos.get(3))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoFour);
                    Glide.with(mActivity)
                            .load(photos.get(4))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoFive);
                    Glide.with(mActivity)
                            .load(photos.get(5))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoSix);
                }

                bindPhotoPreview(photoOne, 0, 0);
                bindPhotoPreview(photoTwo, 1, 1);
                bindPhotoPreview(photoThree, 2, 2);
                bindPhotoPreview(photoFour, 3, 3);
                bindPhotoPreview(photoFive, 4, 4);
                bindPhotoPreview(photoSix, 5, 5);
                break;
            case 7:
                if (true) {
                    llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainerBottom.setVisibility(View.VISIBLE);
                    photoOne.setVisibility(View.VISIBLE);
                    photoTwo.setVisibility(View.VISIBLE);
                    photoThree.setVisibility(View.VISIBLE);
                    photoFour.setVisibility(View.VISIBLE);
                    photoFive.setVisibility(View.VISIBLE);
                    photoSix.setVisibility(View.VISIBLE);
                    photoSeven.setVisibility(View.VISIBLE);
                    Glide.with(mActivity)
                            .load(photos.get(0))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoOne);
                    Glide.with(mActivity)
                            .load(photos.get(1))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoTwo);
                    Glide.with(mActivity)
                            .load(photos.get(2))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoThree);
                    Glide.with(mActivity)
                            .load(photos.get(3))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoFour);
                    Glide.with(mActivity)
                            .load(photos.get(4))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoFive);
                    Glide.with(mActivity)
                            .load(photos.get(5))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoSix);
                    Glide.with(mActivity)
                            .load(photos.get(6))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoSeven);
                }

                bindPhotoPreview(photoOne, 0, 0);
                bindPhotoPreview(photoTwo, 1, 1);
                bindPhotoPreview(photoThree, 2, 2);
                bindPhotoPreview(photoFour, 3, 3);
                bindPhotoPreview(photoFive, 4, 4);
                bindPhotoPreview(photoSix, 5, 5);
                bindPhotoPreview(photoSeven, 6, 6);
                break;
            case 8:
                if (true) {
                    llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainerBottom.setVisibility(View.VISIBLE);
                    photoOne.setVisibility(View.VISIBLE);
                    photoTwo.setVisibility(View.VISIBLE);
                    photoThree.setVisibility(View.VISIBLE);
                    photoFour.setVisibility(View.VISIBLE);
                    photoFive.setVisibility(View.VISIBLE);
                    photoSix.setVisibility(View.VISIBLE);
                    photoSeven.setVisibility(View.VISIBLE);
                    photoEight.setVisibility(View.VISIBLE);
                    Glide.with(mActivity)
                            .load(photos.get(0))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoOne);
                    Glide.with(mActivity)
                            .load(photos.get(1))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoTwo);
                    Glide.with(mActivity)
                            .load(photos.get(2))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoThree);
                    Glide.with(mActivity)
                            .load(photos.get(3))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoFour);
                    Glide.with(mActivity)
                            .load(photos.get(4))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoFive);
                    Glide.with(mActivity)
                            .load(photos.get(5))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoSix);
                    Glide.with(mActivity)
                            .load(photos.get(6))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoSeven);
                    Glide.with(mActivity)
                            .load(photos.get(7))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoEight);
                }

                bindPhotoPreview(photoOne, 0, 0);
                bindPhotoPreview(photoTwo, 1, 1);
                bindPhotoPreview(photoThree, 2, 2);
                bindPhotoPreview(photoFour, 3, 3);
                bindPhotoPreview(photoFive, 4, 4);
                bindPhotoPreview(photoSix, 5, 5);
                bindPhotoPreview(photoSeven, 6, 6);
                bindPhotoPreview(photoEight, 7, 7);
                break;
            case 9:
                if (true) {
                    llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainerBottom.setVisibility(View.VISIBLE);
                    photoOne.setVisibility(View.VISIBLE);
                    photoTwo.setVisibility(View.VISIBLE);
                    photoThree.setVisibility(View.VISIBLE);
                    photoFour.setVisibility(View.VISIBLE);
                    photoFive.setVisibility(View.VISIBLE);
                    photoSix.setVisibility(View.VISIBLE);
                    photoSeven.setVisibility(View.VISIBLE);
                    photoEight.setVisibility(View.VISIBLE);
                    photoNine.setVisibility(View.VISIBLE);
                    new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_placeholder).fitCenter();
                    Glide.with(mActivity)
                            .load(photos.get(0))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoOne);
                    Glide.with(mActivity)
                            .load(photos.get(1))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoTwo);
                    Glide.with(mActivity)
                            .load(photos.get(2))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoThree);
                    Glide.with(mActivity)
                            .load(photos.get(3))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoFour);
                    Glide.with(mActivity)
                            .load(photos.get(4))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoFive);
                    Glide.with(mActivity)
                            .load(photos.get(5))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoSix);
                    Glide.with(mActivity)
                            .load(photos.get(6))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoSeven);
                    Glide.with(mActivity)
                            .load(photos.get(7))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoEight);
                    Glide.with(mActivity)
                            .load(photos.get(8))
                            .apply(new RequestOptions().centerCrop())
                            .into(photoNine);
                }

                bindPhotoPreview(photoOne, 0, 0);
                bindPhotoPreview(photoTwo, 1, 1);
                bindPhotoPreview(photoThree, 2, 2);
                bindPhotoPreview(photoFour, 3, 3);
                bindPhotoPreview(photoFive, 4, 4);
                bindPhotoPreview(photoSix, 5, 5);
                bindPhotoPreview(photoSeven, 6, 6);
                bindPhotoPreview(photoEight, 7, 7);
                bindPhotoPreview(photoNine, 8, 8);
                break;
        }
    }


    /**
     * Builds the reply list: the layout manager, the adapter, the sticky date headers, and the
     * listeners that connect row taps to this screen's actions.
     */
    protected void initRecyclerView() {
        DAOManager daoManager = DAOManager.getInstance(mActivity);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rvActivityList.setLayoutManager(layoutManager);
        // Nested scrolling is off, so the list scrolls with the surrounding ScrollView rather than
        // on its own.
        rvActivityList.setNestedScrollingEnabled(false);

        rvActivityList.setAdapter(detailAdapter);
        headerAdapter = new StickyRecyclerHeadersDecoration(detailAdapter);
        // Only full data changes invalidate the header cache; single-item notifies leave it as it
        // is.
        detailAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headerAdapter.invalidateHeaders();
            }
        });
        final LinearLayoutManager layoutManager2 = (LinearLayoutManager) rvActivityList.getLayoutManager();
        detailAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        detailAdapter.setOnItemLongClickListener(new PricipalEmailDetailAdapter.OnItemLongClickListener() {

        });

        detailAdapter.setOnPraiseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Comment taps read the row position from a tag and ignore a missing or non-Integer tag.
        // -1 opens a plain comment rather than an answer.
        detailAdapter.setOnCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object positionTag = v.getTag(R.id.tag_position_comment);
                if (positionTag == null) {
                    return;
                }

                if (!(positionTag instanceof Integer)) {
                    return;
                }
                int position = (Integer) positionTag;
                LogUtil.debug("debug comment click :" + position);
                showCommentPopup(position, position, -1);
            }
        });

        // The tag_prise tag carries the row position, and a tap toggles the praise of that row.
        // The tag is cast without a check, so it must hold an Integer.
        detailAdapter.setPhotoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag(R.id.tag_prise);
                LogUtil.debug("debug position:" + position);
                togglePraise(position);
            }
        });

        // Delete taps always delete the whole submission, because the flag is set to true before
        // the popup opens.
        detailAdapter.setOnDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag(R.id.tag_delete_submission);
                LogUtil.debug("debug position:" + position);
                isDeletingSubmission = true;
                showDeletePopup(1, position, 1, 1);
            }
        });

        detailAdapter.setOnDataChangeListener(new PricipalEmailDetailAdapter.OnDataChangeListener() {

        });

        // Opens the tapped media of a row. Position and index are checked against items and the
        // row's media list. If the first media URL contains "mp4", the row opens as a video with a
        // shared-element transition named "sharedView"; otherwise all its photos open in the
        // preview at the tapped index, for example index 2 of three photos.
        detailAdapter.setOnMoreClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                Object positionTag = v.getTag(R.id.tag_position);
                Object indexTag = v.getTag(R.id.tag_index);
                if (positionTag == null || indexTag == null) {
                    return;
                }

                if (!(positionTag instanceof Integer) || !(indexTag instanceof Integer)) {
                    return;
                }
                int position = (Integer) positionTag;
                int index = (Integer) indexTag;
                if (position > items.size() - 1 || position <= -1) {
                    return;
                }
                MonentItem item = items.get(position);
                if (item == null) {
                    return;
                }

                ArrayList<MomentPhotos> list = new ArrayList<>();
                list.addAll(item.getMonentPhotos());


                if (index > list.size() - 1 || index <= -1) {
                    return;
                }

                // The video test looks only at the first media item, whichever index was tapped.
                if (list.get(0).getPhoto().contains("mp4")) {
                    Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                    intent.putExtra("videoPath", list.get(0).getPhoto());
                    intent.putExtra("thumePath", list.get(0).getThumb());
                    intent.putExtra("desc", list.get(0).getComments());
                    intent.putExtra("family_task_hide_share", true);
                    // makeSceneTransitionAnimation needs API 21, which the RequiresApi mark on
                    // this method records.
                    mActivity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(mActivity, v, "sharedView").toBundle());
                } else {
                    Intent intent = new Intent(mActivity, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", index);
                    bundle.putParcelableArrayList("photos", list);
                    bundle.putBoolean("hide_text", true);
                    bundle.putBoolean("family_task_hide_share", true);
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            }
        });

        // Plays a row's voice clip once the needed permissions are held. The first media URL is
        // prepared to read its length, and the clip is then shown in PlaybackDialogFragment.
        detailAdapter.setVoiceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object positionTag = v.getTag(R.id.tag_position);
                Object indexTag = v.getTag(R.id.tag_index);
                if (positionTag == null || indexTag == null) {
                    return;
                }

                if (!(positionTag instanceof Integer) || !(indexTag instanceof Integer)) {
                    return;
                }
                int position = (Integer) positionTag;
                int index = (Integer) indexTag;
                if (position > items.size() - 1 || position <= -1) {
                    return;
                }
                MonentItem item = items.get(position);
                if (item == null) {
                    return;
                }
                //获取录音权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(mediaPermissions, mActivity)) {
                    // On API 33 and above, any missing media permission starts a request with code
                    // 1088; on API 23 to 32 recordPermissions is requested instead. A tap that
                    // starts a request returns without playing, so a second tap is needed once
                    // permission is granted.
                    if (!PermissionUtils.hasPermissions(mediaPermissions, mActivity)) {
                        PermissionUtils.requestPermissions(mediaPermissions, mActivity, 1088);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(recordPermissions, mActivity)) {
                    PermissionUtils.requestPermissions(recordPermissions, mActivity, 1088);
                } else {

                    // Returns the previous voice view to its waiting icon before a new clip
                    // starts.
                    if (currentVoiceView != null) {
                        currentVoiceView.setBackgroundResource(R.drawable.ic_voice_new_wait);
                    }

                    List<MomentPhotos> results = new ArrayList<>();
                    results.addAll(item.getMonentPhotos());

                    if (index > results.size() - 1 || index <= -1) {
                        return;
                    }
                    RecordingItem rcItem = new RecordingItem();

                    // The clip is always the row's first media URL; index is only checked for
                    // range.
                    String str = results.get(0).getPhoto();
                    try {
                        // The one-element array lets the listener set the player reference to
                        // null, because a captured local variable must be effectively final.
                        final MediaPlayer[] mediaPlayer = {new MediaPlayer()};
                        mediaPlayer[0].setDataSource(str);
                        mediaPlayer[0].prepareAsync();
                        mediaPlayer[0].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            // Called when media player is done preparing.
                            @Override
                            public void onPrepared(MediaPlayer player) {
                                // The player is used only to read the duration: once prepared, the
                                // path and length go into a RecordingItem for the dialog, and the
                                // player is stopped, reset and released.
                                rcItem.setFilePath(str);
                                rcItem.setLength(player.getDuration());
                                PlaybackDialogFragment.newInstance(rcItem).show(getSupportFragmentManager(), PlaybackDialogFragment.class.getSimpleName());
                                if (mediaPlayer[0] != null) {
                                    try {
                                        mediaPlayer[0].stop();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        mediaPlayer[0].reset();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mediaPlayer[0].release();
                                    mediaPlayer[0] = null;
                                }
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // A tap on a sticky date header builds a day report dialog from every row whose date
        // contains that day. Position 0 is replaced by the first visible row, and the day is the
        // first ten characters of that row's date.
        final StickyRecyclerHeadersTouchListener headerTouchListener = new StickyRecyclerHeadersTouchListener(rvActivityList, headerAdapter);
        headerTouchListener
                .setOnHeaderClickListener(
                        new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                            @Override
                            public void onHeaderClick(View header, int position, long headerId) {
                                // 点击的是第一项时取当前可见的第一项
                                if (position == 0) {
                                    position = layoutManager2.findFirstVisibleItemPosition();
                                }
                                CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
                                builder.setTitle(getResources().getString(R.string.txt_infant_report));
                                String date = items.get(position).getDate();
                                // The date must begin with yyyy-MM-dd; the contains test below
                                // then matches every row from the same day.
                                date = date.substring(0, 10);
                                // needLast makes only the first sleep row with an end time set
                                // lastSleepTime. Because items are sorted newest first, that is
                                // the sleep that started last.
                                boolean needLast = true;
                                StringBuffer stringBuffer = new StringBuffer();
                                StringBuffer pottyBuffer = new StringBuffer();
                                StringBuffer lastPottyBuffer = new StringBuffer();
                                StringBuffer foodBuffer = new StringBuffer();
                                boolean hasSum = false;
                                boolean hadFood = false;
                                boolean hasPotty = false;
                                int diaperCount = 0;
                                boolean needHeaderPotty = true;

                                int pottyCount = 0;

                                int accidentCount = 0;
                                long sum = 0;
                                int diaperPeeSum = 0;
                                int diaperBmSum = 0;
                                int pottyPeeSum = 0;
                                int pottyBmSum = 0;
                                int accidentBmSum = 0;
                                int accidentPeeSum = 0;
                                int diaperWetSum = 0;
                                String lastSleepTime = null;
                                for (MonentItem item : items) {

                                    if (item.getDate().contains(date)) {
                                        LogUtil.debug("compare:" + item.getDate() + "。。。" + date);
                                        // Report row types are 0 feeding, 1 sleep and 2 toilet;
                                        // every other type, including the type-8 reply rows, is
                                        // skipped.
                                        switch (item.getType()) {
                                            case 0:
                                                hadFood = true;

                                                // Amount type 0 records a meal, where a food amount
                                                // of 0 to 3 picks one of four labels that follow the
                                                // time taken from characters 11 to 16 of the date
                                                // (HH:mm); any other amount type records a bottle.
                                                if (item.getAmountType() == 0) {
                                                    foodBuffer.append(item.getDate().substring(11, 16));
                                                    foodBuffer.append(getString(R.string.txt_infant_food_single_choice_food) + ":");
                                                    switch (item.getFoodAmount()) {
                                                        case 0:
                                                            foodBuffer.append(getString(R.string.txt_infant_food_choice_all));
                                                            foodBuffer.append("\n");
                                                            break;
                                                        case 1:
                                                            foodBuffer.append(getString(R.string.txt_infant_food_choice_most));
                                                            foodBuffer.append("\n");

                                                            break;
                                                        case 2:
                                                            foodBuffer.append(getString(R.string.txt_infant_food_choice_some));
                                                            foodBuffer.append("\n");
                                                            break;
                                                        case 3:
                                                            foodBuffer.append(getString(R.string.txt_infant_food_choice_none));
                                                            foodBuffer.append("\n");
                                                            break;
                                                    }

                                                } else {
                                                    foodBuffer.append(item.getDate().substring(11, 16));
                                                    foodBuffer.append(getString(R.string.txt_infant_food_single_choice_bottle) + ":");
                                                    // The bottle amount is cut at its first '.', so
                                                    // "120.0" is shown as "120ml". A value with no
                                                    // '.' is used whole.
                                                    String bottleAmount = item.getBottleAmount();
                                                    int dotIndex = bottleAmount.indexOf(".");
                                                    foodBuffer.append((dotIndex >= 0 ? bottleAmount.substring(0, dotIndex) : bottleAmount) + "ml");
                                                    foodBuffer.append("\n");
                                                }
                                                break;
                                            case 1:
                                                hasSum = true;
                                                String startDate = item.getDate();
                                                String endDate = item.getEndTime();
                                                // The end time must hold at least "yyyy-MM-dd HH:mm"
                                                // before characters 11 to 16 are read.
                                                if (needLast && endDate != null && endDate.length() >= 16) {
                                                    lastSleepTime = endDate.substring(11, 16);
                                                    needLast = false;
                                                }

                                                if (startDate != null && endDate != null && endDate.length() >= 16) {
                                                    // Both times get their 'T' replaced by a space and
                                                    // are cut to 16 characters, so getTimeDifference can
                                                    // parse them.
                                                    startDate = startDate.replace("T", " ").substring(0, 16);
                                                    endDate = endDate.replace("T", " ").substring(0, 16);
                                                    sum += getTimeDifference(startDate, endDate);
                                                }
                                                break;
                                            case 2:
                                                hasPotty = true;
                                                // The buffer is replaced on each toilet row; the
                                                // summary text is appended to it only after the
                                                // loop.
                                                pottyBuffer = new StringBuffer();
                                                builder.setTitle(getResources().getString(R.string.txt_infant_list_header_item));
                                                // Only the first toilet row, which is the newest,
                                                // builds the "last" line. Stub codes 0 to 4 are
                                                // mapped to labels and joined with commas, and the
                                                // trailing comma is cut off at lastIndexOf(",").
                                                // Example: codes [0, 1] give the wet and bm labels
                                                // separated by a comma; an empty list gives the
                                                // diaper label instead.
                                                if (needHeaderPotty) {
                                                    StringBuffer stubBuffer = new StringBuffer();
                                                    switch (item.getPottyType()) {
                                                        case 0:
                                                            for (Integer i : item.getPottyStubList()) {
                                                                if (i == 0) {
                                                                    stubBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                                    stubBuffer.append(",");
                                                                } else if (i == 1) {
                                                                    stubBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                                    stubBuffer.append(",");
                                                                } else if (i == 2) {
                                                                    stubBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                                    stubBuffer.append(",");
                                                                } else if (i == 3) {
                                                                    stubBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                                    stubBuffer.append(",");
                                                                } else if (i == 4) {
                                                                    stubBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                                    stubBuffer.append(",");
                                                                }
                                                            }
                                                            if (stubBuffer.toString() == null || stubBuffer.toString().equals("")) {
                                                                lastPottyBuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                                lastPottyBuffer.append("'");
                                                                lastPottyBuffer.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                                lastPottyBuffer.append("'");
                                                                lastPottyBuffer.append(item.getDate().substring(11, 16));
                                                            } else {
                                                                lastPottyBuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                                lastPottyBuffer.append("'");
                                                                lastPottyBuffer.append(stubBuffer.toString().substring(0, stubBuffer.lastIndexOf(",")));
                                                                lastPottyBuffer.append("'");
                                                                lastPottyBuffer.append(item.getDate().substring(11, 16));
                                                            }
                                                            break;
                                                        // Toilet types 1 and 2 build the "last" line exactly
                                                        // as type 0 does.
                                                        case 1:
                                                            for (Integer i : item.getPottyStubList()) {
                                                                if (i == 0) {
                                                                    stubBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                                    stubBuffer.append(",");
                                                                } else if (i == 1) {
                                                                    stubBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                                    stubBuffer.append(",");
                                                                } else if (i == 2) {
                                                                    stubBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                                    stubBuffer.append(",");
                                                                } else if (i == 3) {
                                                                    stubBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                                    stubBuffer.append(",");
                                                                } else if (i == 4) {
                                                                    stubBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                                    stubBuffer.append(",");
                                                                }
                                                            }
                                                            if (stubBuffer.toString() == null || stubBuffer.toString().equals("")) {
                                                                lastPottyBuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                                lastPottyBuffer.append("'");
                                                                lastPottyBuffer.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                                lastPottyBuffer.append("'");
                                                                lastPottyBuffer.append(item.getDate().substring(11, 16));
                                                            } else {
                                                                lastPottyBuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                                lastPottyBuffer.append("'");
                                                                lastPottyBuffer.append(stubBuffer.toString().substring(0, stubBuffer.lastIndexOf(",")));
                                                                lastPottyBuffer.append("'");
                                                                lastPottyBuffer.append(item.getDate().substring(11, 16));
                                                            }
                                                            break;
                                                        case 2:
                                                            for (Integer i : item.getPottyStubList()) {
                                                                if (i == 0) {
                                                                    stubBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                                    stubBuffer.append(",");
                                                                } else if (i == 1) {
                                                                    stubBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                                    stubBuffer.append(",");
                                                                } else if (i == 2) {
                                                                    stubBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                                    stubBuffer.append(",");
                                                                } else if (i == 3) {
                                                                    stubBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                                    stubBuffer.append(",");
                                                                } else if (i == 4) {
                                                                    stubBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                                    stubBuffer.append(",");
                                                                }
                                                            }
                                                            if (stubBuffer.toString() == null || stubBuffer.toString().equals("")) {
                                                                lastPottyBuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                                lastPottyBuffer.append("'");
                                                                lastPottyBuffer.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                                lastPottyBuffer.append("'");
                                                                lastPottyBuffer.append(item.getDate().substring(11, 16));
                                                            } else {
                                                                lastPottyBuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                                lastPottyBuffer.append("'");
                                                                lastPottyBuffer.append(stubBuffer.toString().substring(0, stubBuffer.lastIndexOf(",")));
                                                                lastPottyBuffer.append("'");
                                                                lastPottyBuffer.append(item.getDate().substring(11, 16));
                                                            }

                                                            break;

                                                    }

                                                    needHeaderPotty = false;

                                                }
                                                // Counts per toilet type: diaper rows count code 0
                                                // as wet, 1 as bm and 3 as pee; potty and accident
                                                // rows count only 3 as pee and 1 as bm.
                                                switch (item.getPottyType()) {
                                                    case 0:
                                                        diaperCount++;
                                                        for (Integer i : item.getPottyStubList()) {
                                                            if (i == 0) {
                                                                diaperWetSum++;
                                                            }
                                                            if (1 == i) {
                                                                diaperBmSum++;
                                                            }
                                                            if (3 == i) {
                                                                diaperPeeSum++;
                                                            }
                                                        }

                                                        break;
                                                    case 1:
                                                        pottyCount++;
                                                        for (Integer i : item.getPottyStubList()) {
                                                            if (3 == i) {
                                                                pottyPeeSum++;
                                                            }
                                                            if (1 == i) {
                                                                pottyBmSum++;
                                                            }
                                                        }
                                                        break;
                                                    case 2:
                                                        accidentCount++;
                                                        for (Integer i : item.getPottyStubList()) {
                                                            if (3 == i) {
                                                                accidentPeeSum++;
                                                            }
                                                            if (1 == i) {
                                                                accidentBmSum++;
                                                            }
                                                        }

                                                        break;
                                                }

                                                break;
                                        }
                                    }

                                }

                                // calculate total sleep duration
                                long hour_time = sum / (1000 * 60 * 60);
                                // Splits the total sleep into hours and remaining minutes:
                                // 6,300,000 ms gives 1 hour and 105 - 60 = 45 minutes.
                                long min_time = (sum / (1000 * 60)) - (hour_time * 60);

                                // The sleep line needs both a sleep row and a known last wake
                                // time.
                                if (hasSum && lastSleepTime != null) {
                                    stringBuffer.append(getString(R.string.txt_infant_total));
                                    stringBuffer.append(String.valueOf(hour_time));
                                    stringBuffer.append(getResources().getString(R.string.txt_infant_report_hour));
                                    stringBuffer.append(String.valueOf(min_time));
                                    stringBuffer.append(getResources().getString(R.string.txt_infant_report_min));
                                    stringBuffer.append("\n");
                                    stringBuffer.append(getResources().getString(R.string.txt_infant_report_lastwakeup));
                                    stringBuffer.append(String.valueOf(lastSleepTime));
                                }
                                // Diaper summary: when any wet or bm was counted it lists wet and
                                // then bm, with a comma only when both are present; when neither
                                // was counted it lists pee and wet. Example: 2 wet and 1 bm give
                                // the diaper label, then 2 with the wet label, a comma, then 1
                                // with the bm label, ending with a newline.
                                if (diaperCount > 0 && (diaperBmSum > 0 || diaperWetSum > 0)) {
                                    pottyBuffer.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");
                                    if (diaperWetSum > 0) {
                                        pottyBuffer.append((String.valueOf(diaperWetSum)));
                                        pottyBuffer.append(getResources().getString(R.string.txt_infant_total));
                                        pottyBuffer.append(" ");
                                        pottyBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                        if (diaperBmSum > 0) {
                                            pottyBuffer.append(",");
                                        }
                                    }
                                    if (diaperBmSum > 0) {
                                        pottyBuffer.append((String.valueOf(diaperBmSum)));
                                        pottyBuffer.append(getResources().getString(R.string.txt_infant_total));
                                        pottyBuffer.append(" ");
                                        pottyBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                                        pottyBuffer.append("\n");
                                    } else {
                                        pottyBuffer.append("\n");
                                    }
                                } else if (diaperCount > 0 && diaperBmSum <= 0 && diaperWetSum <= 0) {
                                    pottyBuffer.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");

                                    if (diaperPeeSum > 0) {
                                        pottyBuffer.append((String.valueOf(diaperPeeSum)));
                                        pottyBuffer.append(getResources().getString(R.string.txt_infant_total));
                                        pottyBuffer.append(" ");
                                        pottyBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                        if (diaperWetSum > 0) {
                                            pottyBuffer.append(",");
                                        }
                                    }

                                    if (diaperWetSum > 0) {
                                        pottyBuffer.append((String.valueOf(diaperWetSum)));
                                        pottyBuffer.append(getResources().getString(R.string.txt_infant_total));
                                        pottyBuffer.append("   ");
                                        pottyBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));

                                        pottyBuffer.append("\n");

                                    } else {

                                        pottyBuffer.append("\n");
                                    }
                                }
                                // Potty and accident lines follow the same pattern: pee then bm, a
                                // comma only when both are present, and a line only when at least
                                // one of its counts is above zero.
                                if (pottyCount > 0 && (pottyPeeSum > 0 || pottyBmSum > 0)) {
                                    pottyBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty) + ":");

                                    if (pottyPeeSum > 0) {
                                        pottyBuffer.append((String.valueOf(pottyPeeSum)));
                                        pottyBuffer.append(getResources().getString(R.string.txt_infant_total));

                                        pottyBuffer.append(" ");
                                        pottyBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                        if (pottyBmSum > 0) {
                                            pottyBuffer.append(",");
                                        }
                                    }
                                    if (pottyBmSum > 0) {
                                        pottyBuffer.append((String.valueOf(pottyBmSum)));
                                        pottyBuffer.append(getResources().getString(R.string.txt_infant_total));
                                        pottyBuffer.append(" ");
                                        pottyBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                                        pottyBuffer.append("\n");
                                    } else {
                                        pottyBuffer.append("\n");
                                    }
                                }
                                if (accidentCount > 0 && (accidentPeeSum > 0 || accidentBmSum > 0)) {
                                    pottyBuffer.append(getResources().getString(R.string.txt_infant_toilet_accident) + ":");
                                    if (accidentPeeSum > 0) {
                                        pottyBuffer.append((String.valueOf(accidentPeeSum)));
                                        pottyBuffer.append(getResources().getString(R.string.txt_infant_total));

                                        pottyBuffer.append(" ");
                                        pottyBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                        if (accidentBmSum > 0) {
                                            pottyBuffer.append(",");
                                        }
                                    }
                                    if (accidentBmSum > 0) {
                                        pottyBuffer.append((String.valueOf(accidentBmSum)));
                                        pottyBuffer.append(getResources().getString(R.string.txt_infant_total));

                                        pottyBuffer.append(" ");
                                        pottyBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                                        pottyBuffer.append("\n");
                                    } else {
                                        pottyBuffer.append("\n");
                                    }
                                }

                                // Each dialog section is set only when rows of its kind were
                                // found; the toilet section is the summary lines followed by the
                                // "last" line.
                                if (hadFood) {
                                    builder.setFoodText(foodBuffer.toString());
                                }

                                if (hasSum && lastSleepTime != null) {
                                    builder.setSleepText(stringBuffer.toString());
                                }
                                if (hasPotty) {

                                    builder.setPottyText(pottyBuffer.append(lastPottyBuffer).toString());
                                }


                                // The close button only dismisses the dialog.
                                builder.setPositiveButton(R.string.close,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                builder.create().show();
                                switch (header.getId()) {
                                    case R.id.child_report:
                                        Toast.makeText(mActivity, "click," + position, Toast.LENGTH_SHORT);
                                        break;
                                    case R.id.textview_report:
                                        Toast.makeText(mActivity, "click1" + position, Toast.LENGTH_SHORT);
                                        break;
                                }
                            }
                        });
        rvActivityList.addOnItemTouchListener(headerTouchListener);
    }

    private void initTypeFilter() {
        // Builds the filter popup and shows "all" as the starting choice, which matches
        // activityType -100.
        createTypePopup();
        tv_select_type.setText(R.string.txt_activity_type_all);
    }

    private void createTypePopup() {
        // Builds the filter popup and its mapping from rows to types. Picking the current type
        // does nothing. Any other type sets shouldClearList, resets paging and starts the load for
        // that type, and only then updates activityType; the popup closes afterwards.
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_child_selector, null);
        childSelectPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childSelectPopup.setOutsideTouchable(true);
        childSelectPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
        childSelectPopup.setFocusable(true);
        childSelectPopup.setTouchable(true);
        childSelectPopup.setAnimationStyle(R.style.ChildSelectPopAnim);

        // The order matters: row 0 is all, 1 camera, 2 food, 3 nap, 4 potty and 5 medication.
        typeIds.add(R.string.txt_activity_type_all);
        typeIds.add(R.string.txt_infant_menu_camera);
        typeIds.add(R.string.txt_activity_type_food);
        typeIds.add(R.string.txt_activity_type_nap);
        typeIds.add(R.string.txt_activity_type_potty);
        typeIds.add(R.string.txt_activity_type_medication);
        ListView listView = (ListView) contentView.findViewById(R.id.list_child_selector);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 && position > typeIds.size() - 1) return;

                int selectdTypeId = typeIds.get(position);
                final int oldType = activityType;

                tv_select_type.setText(selectdTypeId);

                switch (selectdTypeId) {

                    // In the activity_type sent to the server, food is 0, nap 1, potty 2 and
                    // medication 3.
                    case R.string.txt_activity_type_food:
                        if (activityType == 0) {
                            break;
                        }
                        shouldClearList = true;
                        resetList();
                        loadActivities(0);
                        activityType = 0;

                        break;

                    case R.string.txt_activity_type_nap:
                        if (activityType == 1) {
                            break;
                        }
                        shouldClearList = true;
                        resetList();
                        loadActivities(1);
                        activityType = 1;

                        break;

                    case R.string.txt_activity_type_potty:
                        if (activityType == 2) {
                            break;
                        }
                        shouldClearList = true;
                        resetList();
                        loadActivities(2);
                        activityType = 2;

                        break;

                    case R.string.txt_activity_type_medication:
                        if (activityType == 3) {
                            break;
                        }
                        shouldClearList = true;
                        resetList();
                        loadActivities(3);
                        handler.sendEmptyMessage(LOAD_ACTIVITY_UPLOAD_SHOW);
                        activityType = 3;

                        break;
                    // All types reloads only when another type was active, and its requests go out
                    // before the mode switches to -100.
                    case R.string.txt_activity_type_all:
                        if (activityType != -100) {
                            shouldClearList = true;
                            resetList();
                            loadActivities(-100);
                            loadReplyShareSettings();
                            onAllTypesLoaded();
                            onInitialLoadDone();
                            activityType = -100;
                        }

                        break;
                    // The camera choice loads no activity list: it resets paging, writes the reply
                    // and share settings and sets mode 5, which the reload paths elsewhere treat
                    // the same way.
                    case R.string.txt_infant_menu_camera:
                        if (activityType == 5) {
                            break;
                        }
                        shouldClearList = true;
                        resetList();
                        loadReplyShareSettings();
                        handler.sendEmptyMessage(LOAD_ACTIVITY_UPLOAD_SHOW);
                        activityType = 5;

                        break;
                }

                childSelectPopup.dismiss();
            }
        });


    }

    /**
     * Likes or unlikes the row at position, depending on its praised flag. It needs a network
     * connection, shows the loading dialog until the request finishes, and changes the row only
     * when the response status is 1.
     */
    public void togglePraise(int position) {
        praisePosition = position;
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }
        showLoadDialog();
        final MonentItem item = items.get(position);

        if (!item.isPraised()) {
            // A like sets the flag, takes the new count from praise_count, and appends the current
            // user to a copy of the praise list, or to a new list when the row has none.
            HttpClient.postEmpty(String.format("/api/familytask/submission/%1$d/like/", item.getBanchid()), this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                @Override
                public void onFinish() {
                    dismissLoadDialog();
                }

                @Override
                public NetworkBean.PostToPraiseRsp parse(String json) {
                    return JsonUtils.fromJson(json, NetworkBean.PostToPraiseRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.PostToPraiseRsp rsp) {

                    if (rsp.status == 1) {
                        items.get(praisePosition).setPraised(true);
                        items.get(praisePosition).setPraisesCount(rsp.praise_count);

                        if (items.get(position).getPraiseLists() != null) {
                            ArrayList<PraiseListData> list = new ArrayList<>();
                            list.addAll(items.get(position).getPraiseLists());
                            // The new entry uses the current user's id, cast to int, and full
                            // name. The three-argument constructor is used when a list already
                            // exists and the two-argument one otherwise.
                            list.add(new PraiseListData((int) GlobalState.currentUser.getUserId(), GlobalState.currentUser.getFullName(), (int) (GlobalState.currentUser.getUserId())));
                            items.get(position).setPraiseLists(list);
                        } else {
                            ArrayList<PraiseListData> list = new ArrayList<>();
                            list.add(new PraiseListData((int) GlobalState.currentUser.getUserId(), GlobalState.currentUser.getFullName()));
                            items.get(position).setPraiseLists(list);
                        }

                        notifyItemChangedAt(position);
                    }
                }
            });
        } else {
            // An unlike clears the flag and rebuilds the praise list without any entry whose
            // peopleId equals the current user's id; the praise count stays as it was.
            HttpClient.postEmpty(String.format("/api/familytask/submission/%1$d/unlike/", item.getBanchid()), this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                @Override
                public void onFinish() {
                    dismissLoadDialog();
                }

                @Override
                public NetworkBean.PostToPraiseRsp parse(String json) {
                    return JsonUtils.fromJson(json, NetworkBean.PostToPraiseRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.PostToPraiseRsp rsp) {

                    if (rsp.status == 1) {
                        items.get(praisePosition).setPraised(false);
                        ArrayList<PraiseListData> list = new ArrayList<>();

                        // getPraiseLists() is read without a null check, so the row must have a
                        // list by the time an unlike succeeds; rows built from replies start with
                        // an empty one.
                        for (PraiseListData i : items.get(position).getPraiseLists()) {
                            if (i.peopleId != GlobalState.currentUser.getUserId()) {
                                list.add(i);
                            }
                        }
                        items.get(position).setPraiseLists(list);
                        notifyItemChangedAt(position);
                    }
                }
            });
        }
    }


    /**
     * Posts a comment with the JSON body {"content": s} to the submission given by the second
     * parameter. That parameter holds a submission id, since the comment popup passes the row's
     * banchid, and itemPosition names the row to update.
     */
    public void postComment(String s, int position, int itemPosition) {
        if (!DateAppUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        showLoadDialog();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", s);

        HttpClient.postJson(String.format("/api/familytask/submission/%1$d/comment/", position), jsonObject, this, new HttpClient.ResponseCallback<FamilyTaskCommentsBean>() {
            @Override
            public void onFinish() {
                dismissLoadDialog();
            }

            @Override
            public FamilyTaskCommentsBean parse(String json) {
                LogUtil.debug("debug comment result:" + json);
                return JsonUtils.fromJson(json, FamilyTaskCommentsBean.class);

            }

            @Override
            public void onSuccess(FamilyTaskCommentsBean rsp) {
                // The response becomes a ClassComments carrying the server's id, the author's name
                // and id, and the text. It is appended in place to the row's existing comment
                // list, and then the row is rebound.
                final ClassComments classComments = new ClassComments();
                classComments.setId(rsp.getId());
                classComments.setComment_by_name(rsp.getCreated_by().getName());
                classComments.setComment_text(rsp.getContent());
                classComments.setPeopleId(rsp.getCreated_by().getId());

                items.get(itemPosition).getClassCommentsList().add(classComments);
                detailAdapter.notifyItemChanged(itemPosition);
            }
        });
    }
}
