/*
 * Shows one family task for the current child: a header with the task's text and up to nine media
 * thumbnails or a single audio clip, an optional strip of days, and below it a list of submissions
 * with their likes, comments and media. Data enters through loadTask, whose reply is bound to the
 * header by bindTaskDetail and copied into the submissions staging list by updateSubmissions; the
 * main handler then turns each submission into a MonentItem in momentItems, sorts the rows newest
 * first and the adapter draws them. Row callbacks from the adapter lead to network calls
 * (toggleLike, postComment, deleteComment, deleteSubmission) that edit momentItems in place and
 * redraw only the changed row. The paging fields page and lastActivityId are reset together by
 * resetState before every reload, and the type filter, child changes, the chang_child broadcast
 * and activity results all pass through that reset before requesting data again.
 */
package com.zenvetia.diibear.module.family_task;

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
import android.view.WindowManager;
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
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.ActivityItem;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.Moments;
import com.zenvetia.diibear.model.MonentItem;
import com.zenvetia.diibear.model.family_task.ClassComments;
import com.zenvetia.diibear.model.family_task.FamilyListResultsBean;
import com.zenvetia.diibear.model.family_task.FamilyTaskCommentsBean;
import com.zenvetia.diibear.model.family_task.FamilyTaskLikesBean;
import com.zenvetia.diibear.model.family_task.FamilyTaskMediasBean;
import com.zenvetia.diibear.model.family_task.FamilyTaskSubmissionBean;
import com.zenvetia.diibear.model.family_task.PraiseListData;
import com.zenvetia.diibear.model.family_task.RecordingItem;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.family_task.adapter.FamilyTaskDetailAdapter;
import com.zenvetia.diibear.module.family_task.adapter.DaysStatusAdapter;
import com.zenvetia.diibear.module.family_task.fragment.PlaybackDialogFragment;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.newestore.event.EmptyHolder;
import com.zenvetia.diibear.module.record.VideoPlayActivity;
import com.zenvetia.diibear.util.PermissionUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.Dialog.CustomDialog;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.RatioValueImageView;
import com.zenvetia.diibear.view.WrapContentLinearLayoutManager;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Screen built on BaseActivity; context, showLoading, hideLoading, showToast and
 * onChildChangedEvent are used here without being declared, so they come from that base class, and
 * the view fields below are bound by ButterKnife from the activity layout.
 */
public class FamilyTaskDetailActivity extends BaseActivity {

    /**
     * List of submission cards, driven by activityAdapter over momentItems and topped with sticky
     * day headers that open a daily report when tapped.
     */
    @BindView(R.id.rvActivityList)
    RecyclerView rvActivityList;

    /**
     * Voice row of the task header, made visible only when the task has exactly one media item
     * whose URL ends in .aac; tapping it checks permissions and then plays that clip.
     */
    @BindView(R.id.rl_content_voice)
    RelativeLayout rl_content_voice;

    @BindView(R.id.textUploadAll)
    TextView textUploadAll;

    @BindView(R.id.textUploadCurrent)
    TextView textUploadCurrent;

    @BindView(R.id.svScroll)
    ScrollView svScroll;

    /**
     * Empty-state text; it is hidden once an activity page returns rows and whenever message 1011
     * runs.
     */
    @BindView(R.id.noDataText)
    TextView noDataText;


    @BindView(R.id.btn_collect)
    CustomerButton btn_collect;

    /**
     * Upload progress strip; animHanlder hides it as soon as uploadProgress is 0.
     */
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;

    /**
     * Index of the row whose like was last toggled; the like callbacks read it together with their
     * captured position to update that row's state and liker list.
     */
    private int praisePosition;

    @BindView(R.id.tv_collection_num)
    CustomerTextView tv_collection_num;
    /**
     * Task title in the header.
     */
    @BindView(R.id.textActivityListItemType)
    TextView textActivityListItemType;
    /**
     * Task description in the header.
     */
    @BindView(R.id.ivContent)
    TextView ivContent;
    @BindView(R.id.ivMore)
    TextView ivMore;
    /**
     * Task creation date, the first ten characters of created_time.
     */
    @BindView(R.id.ivTime)
    TextView ivTime;
    /**
     * Publisher line, filled from the family_task_publish format string with the creator's name.
     */
    @BindView(R.id.ivTeacher)
    TextView ivTeacher;
    /**
     * Nine thumbnail slots laid out three per row in the three containers below; bindTaskDetail
     * hides all of them and then shows the first N for N media items, up to nine.
     */
    @BindView(R.id.photoOne)
    RatioValueImageView photoOne;
    @BindView(R.id.photoTwo)
    RatioValueImageView photoTwo;
    @BindView(R.id.photoThree)
    RatioValueImageView photoThree;
    @BindView(R.id.photoFour)
    RatioValueImageView photoFour;
    @BindView(R.id.photoFive)
    RatioValueImageView photoFive;
    @BindView(R.id.photoSix)
    RatioValueImageView photoSix;
    @BindView(R.id.photoSeven)
    RatioValueImageView photoSeven;
    @BindView(R.id.photoEight)
    RatioValueImageView photoEight;
    @BindView(R.id.photoNine)
    RatioValueImageView photoNine;

    /**
     * Play badge over the first slot, shown when the task's only media item has a video URL.
     */
    @BindView(R.id.imgVideoPlayOne)
    ImageView imgVideoPlayOne;

    /**
     * Top, middle and bottom rows of the thumbnail grid; they become visible from one, four and
     * seven media items respectively.
     */
    @BindView(R.id.llActivityListItemPhotoContainer)
    LinearLayout llActivityListItemPhotoContainer;
    @BindView(R.id.llActivityListItemPhotoContainerMiddle)
    LinearLayout llActivityListItemPhotoContainerMiddle;
    @BindView(R.id.llActivityListItemPhotoContainerBottom)
    LinearLayout llActivityListItemPhotoContainerBottom;

    /**
     * Container of the day strip, visible for every kind except 0.
     */
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;

    /**
     * Label of the chosen activity type filter, set from the string id of the picked row.
     */
    @BindView(R.id.tv_select_type)
    CustomerTextView tv_select_type;

    @BindView(R.id.choose_bar)
    RelativeLayout choose_bar;

    /**
     * Horizontal list of days fed from daysStatus through dayAdapter.
     */
    @BindView(R.id.rv_task_all)
    RecyclerView rv_task_all;

    @BindView(R.id.relative_select)
    RelativeLayout relative_select;

    /**
     * Spinner image turned 45 degrees per step by animHanlder.
     */
    @BindView(R.id.imgPhotoListUploadAnim)
    ImageView imgPhotoListUploadAnim;

    /**
     * Opens AddFamilyTaskActivity for this task, kind and day, then closes this screen; initData
     * shows it for non-day tasks and bindTaskDetail decides per day when kind is 1.
     */
    @BindView(R.id.btnRelease)
    Button btnRelease;


    /**
     * Last count value read from an activity list response.
     */
    private int totalCount;
    private PopupWindow childSelectorPopup;
    private PopupWindow deletePopup;

    /**
     * Task id from the task_id extra; 0 when the extra is absent, which also keeps the submit
     * button hidden in initData.
     */
    private int taskId;
    /**
     * Selected date string, first from the day extra and then replaced by any day tapped in the
     * strip; it is sent as the date parameter only when kind is 1.
     */
    private String day;
    /**
     * From the has_submission extra; true keeps the submit button hidden at start.
     */
    private boolean hasSubmission;

    /**
     * Sticky header decoration built over activityAdapter; its header cache is invalidated on
     * every full data change.
     */
    private StickyRecyclerHeadersDecoration stickyDecoration;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat yyyyMMddHHmmssTz = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * Runtime permissions requested before audio playback on API 23 to 32.
     */
    private String[] recordPermissions =
            {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Permissions requested before audio playback on API 33 and above, where storage access is
     * split by media type.
     */
    private String[] mediaPermissions =
            {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.RECORD_AUDIO};

    /**
     * Id of the last activity in the latest page, sent as current_id to fetch the following page;
     * -1 means no page has been loaded since the last reset.
     */
    private long lastActivityId = -1;
    /**
     * One-based page index; resetState puts it back to 1.
     */
    private int page = 1;
    /**
     * Counts finished activity requests while all types are shown; message 107 sets it back to 0.
     */
    private int loadCount = 0;
    /**
     * Rows shown by activityAdapter, which holds this same list, so it must be edited in place and
     * never reassigned, and every change needs a matching notify call.
     */
    private ArrayList<MonentItem> momentItems = new ArrayList<>();
    private ArrayList<ActivityItem> activityItems = new ArrayList<>();
    /**
     * Created during field initialization over momentItems, so the adapter and this class share
     * one list object.
     */
    private FamilyTaskDetailAdapter activityAdapter = new FamilyTaskDetailAdapter(momentItems, context);
    /**
     * Current type filter: -100 means all types, 0 to 3 are the food, nap, potty and medication
     * rows of the filter popup, and 5 the camera row; -100 leaves activity_type out of the
     * request.
     */
    private int activityType = -100;

    /**
     * Comment popup and its widgets, rebuilt on each showCommentPopup call and read by its confirm
     * listener and by showKeyboard.
     */
    private PopupWindow commentPopup;
    private TextView confirmView;
    private EditText commentInput;

    /**
     * When true, message 107 clears momentItems before adding submissions, so the list is replaced
     * rather than appended to; 107 sets it back to false.
     */
    private boolean needRefresh;
    /**
     * String ids of the filter popup rows in list order, so a tapped row's position indexes
     * straight into this list.
     */
    private ArrayList<Integer> typeResIds = new ArrayList<>();
    /**
     * From the kind extra; 1 adds the date parameter to the task request, fills the day strip and
     * decides the submit button per day, and 0 hides the day strip.
     */
    private int kind = 0;
    /**
     * Last task returned by loadTask; thumbnail taps read its media list and text at tap time.
     */
    private FamilyListResultsBean task;
    /**
     * Staging list filled by updateSubmissions and drained by message 107 into momentItems.
     */
    private List<FamilyTaskSubmissionBean> submissions = new ArrayList<>();
    private DaysStatusAdapter dayAdapter;
    /**
     * Chooses what the delete popup's confirm does: true deletes the whole submission, false
     * deletes one comment; each listener that opens the popup sets it first.
     */
    private boolean deleteSubmissionMode = true;
    /**
     * Day entries shown in the strip; refilled from the guardian days status of each loaded task
     * when kind is 1.
     */
    private List<FamilyListResultsBean.DaysStatusBean> daysStatus = new ArrayList<>();
    /**
     * Activity-level player released by releasePlayer; the playback listeners below create their
     * own local players instead.
     */
    private MediaPlayer mediaPlayer;
    private TextView voicePlayView;
    /**
     * Side caches cleared together with the paging state and after each rebuild.
     */
    private ArrayList<Moments> cachedItems = new ArrayList<>();
    private ArrayList<Moments> pendingItems = new ArrayList<>();
    /**
     * Read by animHanlder on every step; 0 hides the upload strip and ends the spinner loop.
     */
    private int uploadProgress = -1;

    /**
     * Layout id handed to the base class for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_task_detail;
    }

    /**
     * Sets up the horizontal day strip over daysStatus. Tapping a day stores its date in day and
     * reloads the task, which for kind 1 sends that date and rebuilds both the header and the
     * submission list.
     */
    private void setupDayList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_task_all.setLayoutManager(linearLayoutManager);
        dayAdapter = new DaysStatusAdapter(R.layout.item_task_select, daysStatus, context);
        rv_task_all.setAdapter(dayAdapter);
        dayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                day = daysStatus.get(position).getDate();
                loadTask(taskId);
            }

        });
        // Only kind 0 hides the strip; any other kind shows it, while daysStatus is filled only
        // for kind 1.
        if (kind == 0) {
            ll_layout.setVisibility(View.GONE);
        } else {

            ll_layout.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Builds the filter popup and starts the label on the all-types entry, which matches the
     * initial activityType of -100.
     */
    private void setupTypeSelector() {
        initChildSelectorPopup();
        tv_select_type.setText(R.string.txt_activity_type_all);
    }

    /**
     * Builds the type filter popup and fills typeResIds. Choosing a row whose type differs from
     * activityType resets paging, requests that type and stores it; choosing the type already
     * active only relabels and dismisses.
     */
    private void initChildSelectorPopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_child_selector, null);
        childSelectorPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        childSelectorPopup.setOutsideTouchable(true);
        childSelectorPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
        // Focusable together with outside-touchable lets a tap outside the popup close it.
        childSelectorPopup.setFocusable(true);
        childSelectorPopup.setTouchable(true);
        childSelectorPopup.setAnimationStyle(R.style.ChildSelectPopAnim);
        // The order of these ids is the order of the list rows, so a row's position maps to its
        // id.
        typeResIds.add(R.string.txt_activity_type_all);
        typeResIds.add(R.string.txt_infant_menu_camera);
        typeResIds.add(R.string.txt_activity_type_food);
        typeResIds.add(R.string.txt_activity_type_nap);
        typeResIds.add(R.string.txt_activity_type_potty);
        typeResIds.add(R.string.txt_activity_type_medication);
        ListView listView = (ListView) view.findViewById(R.id.list_child_selector);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                if (position < 0 && position > typeResIds.size() - 1) {
                    return;
                } else {
                    // lastType is a string resource id, so the switch below compares resource ids,
                    // not type numbers.
                    int lastType = typeResIds.get(position);
                    // Taken before any change so each case can skip the reload when the picked
                    // type is already active.
                    int oldType = activityType;
                    tv_select_type.setText(lastType);
                    switch (lastType) {
                        // Each case sets needRefresh, resets paging, requests the new type and
                        // only then stores it; loadActivities reads activityType in its onFinish,
                        // so the reply sees the value stored here.
                        case R.string.txt_activity_type_food:
                            if (oldType != 0) {
                                needRefresh = true;
                                resetState();
                                loadActivities(0);
                                activityType = 0;
                            }
                            break;
                        case R.string.txt_activity_type_nap:
                            if (oldType != 1) {
                                needRefresh = true;
                                resetState();
                                loadActivities(1);
                                activityType = 1;
                            }
                            break;
                        case R.string.txt_activity_type_potty:
                            if (oldType != 2) {
                                needRefresh = true;
                                resetState();
                                loadActivities(2);
                                activityType = 2;
                            }
                            break;
                        case R.string.txt_activity_type_medication:
                            if (oldType != 3) {
                                needRefresh = true;
                                resetState();
                                loadActivities(3);
                                handler.sendEmptyMessage(1010);
                                activityType = 3;
                            }
                            break;
                        // The camera row maps to type 5 and sends no activity request; it only
                        // writes the two preference flags.
                        case R.string.txt_infant_menu_camera:
                            if (oldType != 5) {
                                needRefresh = true;
                                resetState();
                                saveCapabilities();
                                handler.sendEmptyMessage(1010);
                                activityType = 5;
                            }
                            break;
                        // Going back to all types requests without an activity_type filter; that
                        // request's onFinish then reloads the task, which rebuilds the rows.
                        case R.string.txt_activity_type_all:
                            if (oldType != -100) {
                                needRefresh = true;
                                resetState();
                                loadActivities(-100);
                                saveCapabilities();
                                onAllTypesLoaded();
                                onDefaultLoaded();
                                activityType = -100;
                            }
                            break;
                    }
                    // Dismissed after every row, including one that matched the active type.
                    childSelectorPopup.dismiss();
                    return;
                }
            }
        });
    }

    private void onDefaultLoaded() {
    }
    private void onAllTypesLoaded() {
    }
    private void onLoadComplete() {
    }


    /**
     * Redraws one row, or every row when the index is negative.
     */
    private void refreshItem(int index) {
        if (index < 0) {
            activityAdapter.notifyDataSetChanged();
        } else {
            activityAdapter.notifyItemChanged(index);
        }
        if (momentItems != null) {
            cachedItems.size();
        }
    }
    /**
     * Stops and frees the activity-level player. stop and reset are each caught separately so a
     * player in the wrong state still reaches release, and the field is nulled so a second call
     * does nothing.
     */
    private void releasePlayer() {
        voicePlayView = null;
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

    /**
     * Puts paging back on the first page and empties the side caches; momentItems itself is left
     * as is and is cleared later by message 107 when needRefresh is set.
     */
    private void resetState() {
        lastActivityId = -1;
        cachedItems.clear();
        pendingItems.clear();
        // A full notify here also invalidates the sticky header cache through the observer set up
        // in setupRecyclerView.
        activityAdapter.notifyDataSetChanged();
        page = 1;
    }

    /**
     * Main-thread dispatcher for list rebuilds and loading state: 107 turns the staged submissions
     * into rows, 101 and 1007 reload for the current filter, 1002 and 1006 hide and show the
     * loading indicator, and 1011 adjusts the empty view. Created with no Looper argument, it
     * binds to the looper of the thread that creates the activity.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by updateSubmissions and by a single-type activity request; with
                // needRefresh set the rows are replaced, otherwise the submissions are appended to
                // what is already shown.
                case 107:
                    if (needRefresh) {
                        momentItems.clear();
                        needRefresh = false;
                    }
                    for (FamilyTaskSubmissionBean submission : submissions) {
                        MonentItem item = new MonentItem();
                        // Type 8 marks a submission row; the daily report only counts types 0, 1
                        // and 2, so these rows never add to it.
                        item.setType(8);
                        // Keeps the first 16 characters, so a yyyy-MM-ddTHH:mm:ssZ value keeps
                        // yyyy-MM-ddTHH:mm; a shorter string throws.
                        item.setDate(submission.getCreated_time().substring(0, 16));
                        item.setAvator(submission.getCreated_by().getAvatar());
                        item.setTeachername(submission.getCreated_by().getName());

                        // The current user's like state comes from like_submission being exactly
                        // 1.
                        item.setPraised(submission.getLike_submission() == 1);
                        // Each like becomes an entry of like id, liker name and liker id;
                        // toggleLike matches the liker id against the current user when unliking.
                        ArrayList<PraiseListData> praiseLists = new ArrayList<>();
                        List<FamilyTaskLikesBean> likes = submission.getLikes();
                        for (FamilyTaskLikesBean like : likes) {
                            praiseLists.add(new PraiseListData(like.getId(), like.getCreated_by().getName(), like.getCreated_by().getId()));
                        }
                        item.setPraiseLists(praiseLists);
                        // Comments are copied into the adapter's comment type one by one, keeping
                        // their server order.
                        ArrayList<ClassComments> classCommentsList = new ArrayList<>();
                        List<FamilyTaskCommentsBean> comments = submission.getComments();
                        for (FamilyTaskCommentsBean comment : comments) {
                            ClassComments classComments = new ClassComments();
                            classComments.setId(comment.getId());
                            classComments.setComment_by_name(comment.getCreated_by().getName());
                            classComments.setComment_text(comment.getContent());
                            // peopleId is later compared with the current user's id to decide
                            // whether a tapped comment may be deleted.
                            classComments.setPeopleId(comment.getCreated_by().getId());
                            classCommentsList.add(classComments);
                        }
                        item.setClassCommentsList(classCommentsList);
                        List<MomentPhotos> momentPhotosList = new ArrayList<>();
                        List<FamilyTaskMediasBean> medias = submission.getMedias();
                        // A null or empty media list leaves the row with an empty photo list
                        // rather than null.
                        if (medias != null && medias.size() > 0) {
                            for (FamilyTaskMediasBean media : medias) {
                                MomentPhotos momentPhotos = new MomentPhotos();
                                momentPhotos.setThumb(media.getThumbnail());
                                momentPhotos.setPhoto(media.getFile_url());
                                momentPhotos.setId(media.getId());
                                momentPhotosList.add(momentPhotos);
                            }
                        }
                        // student and created_by must be present on every submission, or the
                        // rebuild stops with an exception.
                        item.setStudent_name(submission.getStudent().getFullname());
                        item.setStudent_avatar(submission.getStudent().getAvatar());
                        item.setComments_and_observations(submission.getTitle());
                        // The submission id is stored as banchid; the like, comment and delete
                        // calls build their URLs from it.
                        item.setBanchid(submission.getId());

                        item.setMonentPhotos(momentPhotosList);
                        // Per-submission delete right from the server, passed on to the adapter.
                        item.setCan_delete(submission.getCan_delete());
                        momentItems.add(item);

                    }
                    // Sorts momentItems newest first, notifies the adapter and posts 1011.
                    sortMoments(momentItems.size());
                    // Clears the counter and every staging list so the next rebuild starts from
                    // nothing.
                    loadCount = 0;
                    activityItems.clear();
                    submissions.clear();
                    cachedItems.clear();
                    pendingItems.clear();
                    break;
                // Sent for the chang_child broadcast; resets paging and reloads for the current
                // filter, and unlike 1007 it leaves needRefresh as it is.
                case 101:
                    resetState();
                    // -100 requests all types, 5 only writes the preference flags, and any other
                    // type requests that type alone.
                    if (activityType == -100) {
                        saveCapabilities();
                        loadActivities(activityType);
                        onAllTypesLoaded();
                        onDefaultLoaded();
                    } else if (activityType == 5) {
                        saveCapabilities();
                    } else {
                        loadActivities(activityType);
                    }
                    onLoadComplete();
                    break;
                case 1001:
                    new BackgroundLoadThread().run();
                    break;
                case 1002:
                    hideLoading();
                    break;
                case 1006:
                    showLoading();
                    break;
                // Sent by onChildChangedEvent after it sets needRefresh, so the rebuild that
                // follows replaces the rows for the new child.
                case 1007:
                    resetState();
                    if (activityType == -100) {
                        saveCapabilities();
                        loadActivities(activityType);
                        onAllTypesLoaded();
                        onDefaultLoaded();
                    } else if (activityType == 5) {
                        saveCapabilities();
                    } else {
                        loadActivities(activityType);
                    }
                    onLoadComplete();
                    break;
                // Posted after each sort; both branches hide the empty text, and a non-empty list
                // is also made visible.
                case 1011:
                    if (momentItems.size() == 0) {
                        noDataText.setVisibility(View.GONE);

                    } else {
                        noDataText.setVisibility(View.GONE);
                        rvActivityList.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Shows the loading indicator, catching and logging any exception it throws.
     */
    private class BackgroundLoadThread extends Thread {
        @Override
        public void run() {
            try {
                showLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Listens for the chang_child action and forwards it to the handler as message 101, so the
     * reload runs on the handler's thread.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("chang_child".equals(action)) {

                handler.sendEmptyMessage(101);
            }
        }
    };

    /**
     * Rotation loop for the upload spinner: each message adds 45 degrees, applies it and posts
     * itself again 300 ms later until uploadProgress is 0, which hides the strip and stops the
     * loop; the first three steps turn it to 90, 135 and 180 degrees.
     */
    Handler animHanlder = new Handler() {
        private int rotation = 45;

        @Override
        public void handleMessage(Message msg) {
            if (uploadProgress == 0) {
                linear_photo_list_upload.setVisibility(View.GONE);
                return;
            }
            rotation += 45;
            // Both pivots use half the width, which centers the turn for a square image.
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator rotation_animator = ObjectAnimator
                    .ofFloat(imgPhotoListUploadAnim, "rotation", rotation);
            // A 1 ms duration makes each step a jump rather than a smooth turn.
            rotation_animator.setDuration(1);
            rotation_animator.start();
            sendEmptyMessageDelayed(1, 300);
        }

    };

    /**
     * Setup hook overridden from the base class. It registers the child-change receiver, reads the
     * launch extras, wires the submit button for tasks that are not per day, builds the day strip,
     * type filter and submission list, and starts the first task load.
     */
    @Override
    protected void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("chang_child");
        // API 33 added the receiver export flag; this code passes RECEIVER_EXPORTED there and uses
        // the two-argument form on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(refreshReceiver, intentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, intentFilter);
        }

        getIntent().getBooleanExtra("fromList", false);
        // An int extra; a missing task_id gives 0.
        taskId = getIntent().getIntExtra("task_id", 0);
        kind = getIntent().getIntExtra("kind", 0);
        day = getIntent().getStringExtra("day");
        hasSubmission = getIntent().getBooleanExtra("has_submission", false);
        // Shown up front only for a real task not yet submitted and not kind 1; kind 1 decides
        // visibility per day in bindTaskDetail.
        if (taskId != 0 && !hasSubmission && (kind != 1)) {
            btnRelease.setVisibility(View.VISIBLE);
            btnRelease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FamilyTaskDetailActivity.this, AddFamilyTaskActivity.class);
                    intent.putExtra("task_id", taskId);
                    intent.putExtra("kind",kind);
                    intent.putExtra("day", day);
                    startActivity(intent);
                    // finish removes this screen from the back stack, so leaving the add screen
                    // does not come back here.
                    finish();
                }
            });

        }
        // The day strip and its adapter must exist before the task reply arrives, since
        // bindTaskDetail notifies dayAdapter for kind 1.
        setupDayList();
        loadTask(taskId);

        setupTypeSelector();
        setupRecyclerView();
        // activityType is still -100 at this point, so the first rows come only from loadTask.
        if (activityType != -100) {
            if (activityType == 5) {
                saveCapabilities();
            } else {
                loadActivities(activityType);
            }
        }
    }




    /**
     * Attaches activityAdapter to the list and wires every row callback: comment, like, submission
     * delete, comment tap, photo, audio container, and the sticky header report.
     */
    protected void setupRecyclerView() {
        DAOManager.getInstance(context);
        rvActivityList.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvActivityList.setNestedScrollingEnabled(false);
        rvActivityList.setAdapter(activityAdapter);
        stickyDecoration = new StickyRecyclerHeadersDecoration(activityAdapter);
        // Only onChanged is observed, so row-level notifications such as notifyItemChanged leave
        // the header cache as it is.
        activityAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Need to invalidate its caches here
                stickyDecoration.invalidateHeaders();
            }
        });
        final LinearLayoutManager layoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();
        activityAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

            }
        });
        activityAdapter.setItemSelectListener(new FamilyTaskDetailAdapter.ItemSelectListener() {
        });
        activityAdapter.setNoopClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


            }
        });
        // The adapter stores the row position as a view tag; a missing or non-integer tag ignores
        // the tap. The row position is passed twice and -1 as the comment position, so the popup
        // is a plain comment rather than a reply.
        activityAdapter.setCommentIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag(R.id.tag_position_comment);
                if (tag == null) return;
                if (!(tag instanceof Integer)) return;
                final int item_position = (int) tag;
                LogUtil.debug("dbg comment click :" + item_position);
                showCommentPopup(item_position, item_position, -1);
            }
        });

        // The row position comes from the tag_prise tag and goes straight to toggleLike.
        activityAdapter.setPraiseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tag = (int) view.getTag(R.id.tag_prise);
                LogUtil.debug("dbg position:" + tag);
                toggleLike(tag);
            }
        });
        // Opens the delete popup for the whole submission: the mode is set first, and in that mode
        // only the second argument, the row position, is read on confirm.
        activityAdapter.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tag = (int) view.getTag(R.id.tag_delete_submission);
                LogUtil.debug("dbg position:" + tag);
                deleteSubmissionMode = true;
                showDeletePopup(1, tag, 1, 1);
            }
        });
        // Tapping a comment offers deletion only when its author is the current user; tapping
        // someone else's comment opens nothing.
        activityAdapter.setCommentActionListener(new FamilyTaskDetailAdapter.CommentActionListener() {
            @Override
            public void onCommentItemClick(int item_position, int comment_position) {
                // Set before the author check, so even a tap that opens nothing leaves the mode on
                // comment deletion.
                deleteSubmissionMode = false;
                LogUtil.debug("dbg item_position :" + item_position + " comment_position:" + comment_position);
                if (momentItems.get(item_position).getClassCommentsList().get(comment_position).getPeopleId() == GlobalState.currentUser.getUserId()) {
                    showDeletePopup(momentItems.get(item_position).getClassCommentsList().get(comment_position).getId(), item_position, comment_position, momentItems.get(item_position).getBanchid());
                }
            }
        });
        // Opens a tapped submission photo. Both tags are bounds-checked against momentItems and
        // the row's photo list; if the first photo's URL contains mp4 the video player opens,
        // otherwise the photo previewer opens at the tapped index.
        activityAdapter.setPhotoClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                Object tag = view.getTag(R.id.tag_position);
                Object photoIndex_tag = view.getTag(R.id.tag_index);
                if (tag == null || photoIndex_tag == null) return;
                if (!(tag instanceof Integer && photoIndex_tag instanceof Integer)) return;
                final int position = (int) tag;
                int photoIndex = (int) photoIndex_tag;
                MonentItem monentItem;
                if (position <= momentItems.size() - 1 && position > -1) {
                    monentItem = momentItems.get(position);
                    if (monentItem == null) {
                        return;
                    }
                } else {
                    return;
                }

                ArrayList<MomentPhotos> momentPhotos = new ArrayList<>();
                momentPhotos.addAll(monentItem.getMonentPhotos());
                if (!(photoIndex <= momentPhotos.size() - 1 && photoIndex > -1))
                    return;
                // Only the first media item decides the mode, so a row whose first item is a video
                // plays that video whatever index was tapped.
                if (momentPhotos.get(0).getPhoto().contains("mp4")) {
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    intent.putExtra("videoPath", momentPhotos.get(0).getPhoto());
                    intent.putExtra("thumePath", momentPhotos.get(0).getThumb());
                    intent.putExtra("desc", momentPhotos.get(0).getComments());
                    intent.putExtra("family_task_hide_share", true);
                    // The tapped view is the shared element named sharedView for the transition
                    // into the player.
                    context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context, view, "sharedView").toBundle());
                } else {
                    Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                    Bundle extra = new Bundle();
                    extra.putInt("position", photoIndex);
                    // The photos travel as a parcelable list, so MomentPhotos must be Parcelable.
                    extra.putParcelableArrayList("photos", momentPhotos);
                    extra.putBoolean("hide_text", true);
                    extra.putBoolean("family_task_hide_share", true);
                    intent.putExtras(extra);
                    context.startActivity(intent);
                }
            }
        });
        // Plays a row's audio clip. When the needed permissions are missing they are requested
        // with code 1088 and the tap ends there, so playback needs another tap after granting.
        activityAdapter.setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag(R.id.tag_position);
                Object photoIndex_tag = view.getTag(R.id.tag_index);
                if (tag == null || photoIndex_tag == null) return;
                if (!(tag instanceof Integer && photoIndex_tag instanceof Integer)) return;
                final int position = (int) tag;
                int photoIndex = (int) photoIndex_tag;
                MonentItem monentItem;
                if (position <= momentItems.size() - 1 && position > -1) {
                    monentItem = momentItems.get(position);
                    if (monentItem == null) {
                        return;
                    }
                } else {
                    return;
                }
                // API 33 and above need the media permissions, API 23 to 32 the record and storage
                // pair, and below 23 nothing is checked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(mediaPermissions, context)) {
                    if (!PermissionUtils.hasPermissions(mediaPermissions, context)) {
                        PermissionUtils.requestPermissions(mediaPermissions, context, 1088);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(recordPermissions, context)) {
                    PermissionUtils.requestPermissions(recordPermissions, context, 1088);
                } else {
                    // A previous voice view is set back to the waiting icon before a new clip
                    // starts.
                    if (voicePlayView != null) {
                        voicePlayView.setBackgroundResource(R.drawable.ic_voice_new_wait);
                    }
                    ArrayList<MomentPhotos> momentPhotos = new ArrayList<>();
                    momentPhotos.addAll(monentItem.getMonentPhotos());
                    if (!(photoIndex <= momentPhotos.size() - 1 && photoIndex > -1))
                        return;
                    final RecordingItem recordingItem = new RecordingItem();
                    try {
                        // A one-slot array lets the prepared listener null out the same player it
                        // was created with.
                        final MediaPlayer[] mediaPlayer = {new MediaPlayer()};
                        mediaPlayer[0].setDataSource(momentPhotos.get(0).getPhoto());
                        // prepareAsync returns at once and the prepared callback arrives later on
                        // this thread's looper, so the listener set just after it is still in
                        // place.
                        mediaPlayer[0].prepareAsync();
                        mediaPlayer[0].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {

                                recordingItem.setFilePath(momentPhotos.get(0).getPhoto());
                                // The clip's duration in milliseconds is passed to the playback
                                // dialog along with its file path.
                                recordingItem.setLength(mp.getDuration());
                                PlaybackDialogFragment
                                        .newInstance(recordingItem)
                                        .show(getSupportFragmentManager(),
                                                PlaybackDialogFragment.class.getSimpleName());
                                // the player was only needed to read the duration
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


        // Tapping a sticky header builds a one-day report from every row dated that day and shows
        // it in a CustomDialog with food, sleep and potty sections.
        StickyRecyclerHeadersTouchListener stickyHeaderTouchListener = new StickyRecyclerHeadersTouchListener(rvActivityList, stickyDecoration);
        stickyHeaderTouchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int adapterPosition, long headerId) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // A header at adapter position 0 is mapped to the first visible row, so the day
                // comes from what is on screen.
                if (adapterPosition == 0) {
                    adapterPosition = firstVisibleItem;
                }
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setTitle(getResources().getString(R.string.txt_infant_report));
                // compare_time is the yyyy-MM-dd prefix of the row's date; each row whose date
                // contains it is counted.
                String s = momentItems.get(adapterPosition).getDate();
                String compare_time = s.substring(0, 10);
                StringBuffer diaper_sb = new StringBuffer();
                StringBuffer toilet_sb = new StringBuffer();
                StringBuffer last_Toilet_sb = new StringBuffer();
                StringBuffer food_sb = new StringBuffer();
                boolean first_toilet = true;
                boolean first_sleep = true;
                // These flags record which sections have data; a section is set on the dialog only
                // when its flag is true.
                boolean food = false;
                boolean sleep = false;
                boolean toilet = false;
                // Total sleep in milliseconds, summed across every nap row of the day.
                long sleep_time = 0;
                String last_sleeptime = null;
                int pee_count = 0;
                int bm_count = 0;
                int diaper_sum_count = 0;
                int dry_count = 0;
                int wet_count = 0;
                int bm_total_count = 0;
                int pee_total_count = 0;
                int accident_count = 0;
                int accidental_pee_total_count = 0;
                int accidental_bm_total_count = 0;

                // Only types 0, 1 and 2 add to the report; any other type, including submission
                // rows of type 8, matches no case.
                for (MonentItem item : momentItems) {
                    if (item.getDate().contains(compare_time)) {
                        LogUtil.debug("compare:" + item.getDate() + "。。。" + compare_time);
                        int type = item.getType();
                        switch (type) {

                            case 0:
                                food = true;
                                // amountType 0 is a portion choice mapped to one of four strings;
                                // any other value is a bottle amount in ml.
                                if (item.getAmountType() == 0) {
                                    // substring(11, 16) takes the HH:mm part, so the date needs at
                                    // least 16 characters.
                                    food_sb.append(item.getDate().substring(11, 16)).append(getString(R.string.txt_infant_food_single_choice_food) + ":");
                                    switch (item.getFoodAmount()) {
                                        case 0:
                                            food_sb.append(getString(R.string.txt_infant_food_choice_all)).append("\n");
                                            break;
                                        case 1:
                                            food_sb.append(getString(R.string.txt_infant_food_choice_most)).append("\n");
                                            break;
                                        case 2:
                                            food_sb.append(getString(R.string.txt_infant_food_choice_some)).append("\n");
                                            break;
                                        case 3:
                                            food_sb.append(getString(R.string.txt_infant_food_choice_none)).append("\n");
                                            break;
                                    }
                                } else {
                                    food_sb.append(item.getDate().substring(11, 16)).append(getString(R.string.txt_infant_food_single_choice_bottle) + ":");
                                    // The bottle amount is cut before its first '.', so a value
                                    // such as "120.0" shows as "120ml". A value with no '.' is
                                    // used whole.
                                    String bottleAmount = item.getBottleAmount();
                                    int dotIndex = bottleAmount.indexOf(".");
                                    food_sb.append((dotIndex >= 0 ? bottleAmount.substring(0, dotIndex) : bottleAmount) + "ml").append("\n");
                                }
                                break;


                            case 1:

                                String startTime = item.getDate();
                                String endTime = item.getEndTime();
                                // The first nap row with an end time sets the last wake time; with
                                // the rows sorted newest first, that is the most recent nap.
                                if (first_sleep) {
                                    if (endTime != null && endTime.length() >= 16) {
                                        last_sleeptime = endTime.substring(11, 16);
                                        first_sleep = false;
                                    }
                                }
                                if (startTime != null && endTime != null && endTime.length() >= 16) {
                                    // Both ends are cut to yyyy-MM-dd HH:mm after turning T into a
                                    // space; a nap from 09:15 to 10:45 adds 90 minutes, 5,400,000
                                    // ms.
                                    sleep_time = sleep_time + computeDurationMillis(startTime.replace("T", " ").substring(0, 16), endTime.replace("T", " ").substring(0, 16));
                                }
                                sleep = true;
                                break;
                            case 2:
                                // toilet_sb is replaced on each potty row so the count text is
                                // built fresh below, and seeing any potty row also changes the
                                // dialog title.
                                toilet_sb = new StringBuffer();
                                builder.setTitle(getResources().getString(R.string.txt_infant_list_header_item));
                                // Only the first potty row, the newest, builds the last-change
                                // line.
                                if (first_toilet) {
                                    //获得最后一厕
                                    StringBuffer sub = new StringBuffer();
                                    // All three potty types build the line the same way: stub
                                    // codes 0 to 4 become labels followed by commas, the final
                                    // comma is cut, and the text goes between quotes followed by
                                    // HH:mm; codes 0 and 1 give two labels joined by one comma. An
                                    // empty list shows the diaper label instead.
                                    switch (item.getPottyType()) {
                                        case 0:
                                            for (Integer i : item.getPottyStubList()) {
                                                if (i == 0) {
                                                    sub.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet)).append(",");
                                                } else if (i == 1) {
                                                    sub.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm)).append(",");
                                                } else if (i == 2) {
                                                    sub.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry)).append(",");
                                                } else if (i == 3) {
                                                    sub.append(getResources().getString(R.string.txt_infant_toilet_potty_pee)).append(",");
                                                } else if (i == 4) {
                                                    sub.append(getResources().getString(R.string.txt_infant_toilet_potty_accident)).append(",");
                                                }
                                            }
                                            if (sub.toString() == null || sub.toString().equals("")) {
                                                last_Toilet_sb.append(getResources().getString(R.string.txt_infant_report_last)).
                                                        append("'").append(getResources().getString(R.string.txt_infant_toilet_diaper)).append("'").append(item.getDate().substring(11, 16));
                                            } else {
                                                // Cutting at lastIndexOf(",") drops only the final
                                                // comma.
                                                last_Toilet_sb.append(getResources().getString(R.string.txt_infant_report_last)).
                                                        append("'").append(sub.toString().substring(0, sub.lastIndexOf(","))).append("'").append(item.getDate().substring(11, 16));
                                            }
                                            break;
                                        case 1:
                                            for (Integer i : item.getPottyStubList()) {
                                                if (i == 0) {
                                                    sub.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet)).append(",");
                                                } else if (i == 1) {
                                                    sub.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm)).append(",");
                                                } else if (i == 2) {
                                                    sub.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry)).append(",");
                                                } else if (i == 3) {
                                                    sub.append(getResources().getString(R.string.txt_infant_toilet_potty_pee)).append(",");
                                                } else if (i == 4) {
                                                    sub.append(getResources().getString(R.string.txt_infant_toilet_potty_accident)).append(",");
                                                }
                                            }
                                            if (sub.toString() == null || sub.toString().equals("")) {
                                                last_Toilet_sb.append(getResources().getString(R.string.txt_infant_report_last)).
                                                        append("'").append(getResources().getString(R.string.txt_infant_toilet_diaper)).append("'").append(item.getDate().substring(11, 16));
                                            } else {
                                                last_Toilet_sb.append(getResources().getString(R.string.txt_infant_report_last)).
                                                        append("'").append(sub.toString().substring(0, sub.lastIndexOf(","))).append("'").append(item.getDate().substring(11, 16));
                                            }
                                            break;
                                        case 2:
                                            for (Integer i : item.getPottyStubList()) {
                                                if (i == 0) {
                                                    sub.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet)).append(",");
                                                } else if (i == 1) {
                                                    sub.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm)).append(",");
                                                } else if (i == 2) {
                                                    sub.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry)).append(",");
                                                } else if (i == 3) {
                                                    sub.append(getResources().getString(R.string.txt_infant_toilet_potty_pee)).append(",");
                                                } else if (i == 4) {
                                                    sub.append(getResources().getString(R.string.txt_infant_toilet_potty_accident)).append(",");
                                                }
                                            }
                                            if (sub.toString() == null || sub.toString().equals("")) {
                                                last_Toilet_sb.append(getResources().getString(R.string.txt_infant_report_last)).
                                                        append("'").append(getResources().getString(R.string.txt_infant_toilet_diaper)).append("'").append(item.getDate().substring(11, 16));
                                            } else {
                                                last_Toilet_sb.append(getResources().getString(R.string.txt_infant_report_last)).
                                                        append("'").append(sub.toString().substring(0, sub.lastIndexOf(","))).append("'").append(item.getDate().substring(11, 16));
                                            }
                                            break;
                                    }
                                    first_toilet = false;

                                }


                                // Potty type 0 counts diaper entries with their wet, bm and pee
                                // codes, type 1 counts dry entries with pee and bm, and type 2
                                // counts accidents with pee and bm.
                                switch (item.getPottyType()) {
                                    case 0:
                                        diaper_sum_count = diaper_sum_count + 1;
                                        for (Integer i : item.getPottyStubList()) {
                                            if (i == 0) {
                                                wet_count = wet_count + 1;
                                            }
                                            if (1 == i) {
                                                bm_total_count = bm_total_count + 1;
                                            }
                                            if (3 == i) {
                                                pee_total_count = pee_total_count + 1;
                                            }

                                        }

                                        break;
                                    case 1:
                                        dry_count = dry_count + 1;
                                        for (Integer i : item.getPottyStubList()) {
                                            if (3 == i) {
                                                pee_count = pee_count + 1;
                                            }
                                            if (1 == i) {
                                                bm_count = bm_count + 1;
                                            }
                                        }

                                        break;
                                    case 2:
                                        accident_count = accident_count + 1;
                                        for (Integer i : item.getPottyStubList()) {
                                            if (3 == i) {
                                                accidental_pee_total_count = accidental_pee_total_count + 1;
                                            }
                                            if (1 == i) {
                                                accidental_bm_total_count = accidental_bm_total_count + 1;
                                            }
                                        }

                                        break;
                                }
                                toilet = true;
                                break;

                        }
                    }
                }


                if (food) {
                    builder.setFoodText(food_sb.toString());
                }

                // Sleep is shown only when a wake time was found. Hours and minutes come from the
                // millisecond total; 5,400,000 ms gives 1 hour and 30 minutes.
                if (sleep && last_sleeptime != null) {
                    long hour = sleep_time / (60 * 60 * 1000);
                    long min = (sleep_time / (60 * 1000)) - hour * 60;
                    builder.setSleepText(diaper_sb.append(getString(R.string.txt_infant_total)).append(String.valueOf(hour)).append(getResources().getString(R.string.txt_infant_report_hour))
                            .append(String.valueOf(min)).append(getResources().getString(R.string.txt_infant_report_min)).append("\n")
                            .append(getResources().getString(R.string.txt_infant_report_lastwakeup)).append(String.valueOf(last_sleeptime)).toString());
                }
                if (toilet) {

                    // Diaper line: with wet or bm codes it lists the wet count then the bm count;
                    // with neither, wet_count is 0 in that branch, so only a pee count can appear.
                    if (diaper_sum_count > 0 && (bm_total_count > 0 || wet_count > 0)) {
                        toilet_sb.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");
                        if (wet_count > 0) {
                            toilet_sb.append(String.valueOf(wet_count)).append(getResources().getString(R.string.txt_infant_total)).append(" ")
                                    .append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                            if (bm_total_count > 0) {
                                toilet_sb.append(",");
                            }
                        }
                        if (bm_total_count > 0) {
                            toilet_sb.append(String.valueOf(bm_total_count)).append(getResources().getString(R.string.txt_infant_total)).append(" ")
                                    .append(getResources().getString(R.string.txt_infant_toilet_potty_bm)).append("\n");


                        } else {
                            toilet_sb.append("\n");
                        }
                    } else if (diaper_sum_count > 0 && (bm_total_count <= 0 && wet_count <= 0)) {
                        toilet_sb.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");

                        if (pee_total_count > 0) {
                            toilet_sb.append(String.valueOf(pee_total_count)).append(getResources().getString(R.string.txt_infant_total)).append(" ")
                                    .append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (wet_count > 0) {
                                toilet_sb.append(",");
                            }
                        }
                        if (wet_count > 0) {
                            toilet_sb.append(String.valueOf(wet_count)).append(getResources().getString(R.string.txt_infant_total)).append("   ")
                                    .append(getResources().getString(R.string.txt_infant_toilet_deaper_wet)).append("\n");


                        } else {
                            toilet_sb.append("\n");
                        }
                    }
                    // Potty line, printed only when dry entries have pee or bm codes; each line
                    // ends with a newline.
                    if (dry_count > 0 && (pee_count > 0 || bm_count > 0)) {
                        toilet_sb.append(getResources().getString(R.string.txt_infant_toilet_potty) + ":");
                        if (pee_count > 0) {
                            toilet_sb.append(String.valueOf(pee_count)).append(getResources().getString(R.string.txt_infant_total)).append(" ")
                                    .append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (bm_count > 0) {
                                toilet_sb.append(",");
                            }
                        }


                        if (bm_count > 0) {
                            toilet_sb.append(String.valueOf(bm_count)).append(getResources().getString(R.string.txt_infant_total)).append(" ")
                                    .append(getResources().getString(R.string.txt_infant_toilet_potty_bm)).append("\n");


                        } else {
                            toilet_sb.append("\n");
                        }
                    }

                    // Accident line, built the same way from the accident pee and bm counts.
                    if (accident_count > 0 && (accidental_pee_total_count > 0 || accidental_bm_total_count > 0)) {
                        toilet_sb.append(getResources().getString(R.string.txt_infant_toilet_accident) + ":");
                        if (accidental_pee_total_count > 0) {
                            toilet_sb.append(String.valueOf(accidental_pee_total_count)).append(getResources().getString(R.string.txt_infant_total)).append(" ")
                                    .append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (accidental_bm_total_count > 0) {
                                toilet_sb.append(",");
                            }
                        }
                        if (accidental_bm_total_count > 0) {
                            toilet_sb.append(String.valueOf(accidental_bm_total_count)).append(getResources().getString(R.string.txt_infant_total)).append(" ")
                                    .append(getResources().getString(R.string.txt_infant_toilet_potty_bm)).append("\n");


                        } else {
                            toilet_sb.append("\n");
                        }
                    }

                    // The last-change line always follows the count lines.
                    builder.setPottyText(toilet_sb.append(last_Toilet_sb).toString());
                }

                builder.setPositiveButton(R.string.close,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                switch (header.getId()) {
                    case R.id.textview_report:
                        Toast.makeText(context, "click1" + adapterPosition, Toast.LENGTH_SHORT);
                        break;
                    case R.id.child_report:
                        Toast.makeText(context, "click," + adapterPosition, Toast.LENGTH_SHORT);
                        break;
                    default:
                        break;
                }

            }
        });

        rvActivityList.addOnItemTouchListener(stickyHeaderTouchListener);

    }

    /**
     * Likes or unlikes the row's submission according to its current isPraised state, and on a
     * status of 1 updates the row's like state and liker list locally without a reload. Offline,
     * it only shows a toast.
     */
    public void toggleLike(int position) {
        praisePosition = position;
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }
        // Matched by hideLoading in each request's onFinish.
        showLoading();
        MonentItem temp = momentItems.get(position);
        if (temp.isPraised()) {
            // %1$d writes the submission id in decimal, so id 42 puts 42 between submission/ and
            // /unlike/.
            String likePath = String.format("/api/familytask/submission/%1$d/unlike/", temp.getBanchid());
            HttpClient.post(likePath, this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                @Override
                public void onFinish() {
                    hideLoading();
                }

                @Override
                public NetworkBean.PostToPraiseRsp parse(String json) {
                    return JsonUtils.fromJson(json, NetworkBean.PostToPraiseRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.PostToPraiseRsp result) {
                    if (result.status == 1) {
                        momentItems.get(praisePosition).setPraised(false);
                        List<PraiseListData> list = new ArrayList<>();
                        // Keeps only entries whose peopleId differs from the current user's id, so
                        // every like by this user is removed from the list.
                        for (PraiseListData temps : momentItems.get(position).getPraiseLists()) {
                            if (temps.peopleId != GlobalState.currentUser.getUserId()) {
                                list.add(temps);
                            }
                        }
                        momentItems.get(position).setPraiseLists(list);
                        refreshItem(position);
                    }
                }
            });
        } else {

            // Same path shape as unlike, ending in /like/ instead.
            String like = String.format("/api/familytask/submission/%1$d/like/", temp.getBanchid());
            HttpClient.post(like, this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                @Override
                public void onFinish() {
                    hideLoading();
                }

                @Override
                public NetworkBean.PostToPraiseRsp parse(String json) {
                    return JsonUtils.fromJson(json, NetworkBean.PostToPraiseRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.PostToPraiseRsp result) {
                    if (result.status == 1) {
                        momentItems.get(praisePosition).setPraised(true);
                        // The row's like count is taken from the server's praise_count.
                        momentItems.get(praisePosition).setPraisesCount(result.praise_count);

                        // A null liker list is replaced by a one-entry list; that branch builds
                        // the entry without a person id.
                        if (momentItems.get(position).getPraiseLists() != null) {
                            List<PraiseListData> list = new ArrayList<>();
                            list.addAll(momentItems.get(position).getPraiseLists());
                            // The current user's id is used as the entry's like id as well as its
                            // person id.
                            list.add(new PraiseListData((int) GlobalState.currentUser.getUserId(), GlobalState.currentUser.getFullName(), (int) GlobalState.currentUser.getUserId()));
                            momentItems.get(position).setPraiseLists(list);
                        } else {
                            List<PraiseListData> list = new ArrayList<>();
                            list.add(new PraiseListData((int) GlobalState.currentUser.getUserId(), GlobalState.currentUser.getFullName()));
                            momentItems.get(position).setPraiseLists(list);
                        }
                        refreshItem(position);
                    }

                }
            });

        }
    }

    /**
     * Requests one page of 30 activities for the current child, optionally filtered by type, and
     * appends the parsed rows to activityItems. onFinish decides what follows: with all types
     * shown it reloads the task, and for a single type other than 5 it rebuilds the rows from the
     * staged submissions and hides loading.
     */
    private void loadActivities(int activityType) {
        // page and page_size go both in the query string and in the JSON body.
        String url = new StringBuffer()
                .append("/api/infanttracking/activity/listactivity/")
                .append("?page=").append(page)
                .append("&page_size=").append(30).toString();
        JsonObject body = new JsonObject();
        // current_id is set for any page after the first and again below when lastActivityId is
        // positive; after resetState it is absent, since page is 1 and lastActivityId is -1.
        if (1 != page) {
            body.addProperty("current_id", String.valueOf(lastActivityId));
        }
        JsonArray jsonArray = new JsonArray();
        // studentid is an array holding only the current child's id.
        jsonArray.add(GlobalState.currentChild.getId());
        body.add("studentid", jsonArray);
        if (activityType != -100) {
            body.addProperty("activity_type", String.valueOf(activityType));
        }
        body.addProperty("page", String.valueOf(page));
        body.addProperty("page_size", String.valueOf(30));
        if (lastActivityId > 0) {
            body.addProperty("current_id", String.valueOf(lastActivityId));
        }
        HttpClient.postJson(url, body, this, new HttpClient.ResponseCallback<ArrayList<ActivityItem>>() {

            @Override
            public void onFinish() {
                // Reads the field, not the argument, so it sees the filter as it stands when the
                // reply arrives.
                if (FamilyTaskDetailActivity.this.activityType == -100) {
                    loadCount++;
                    // When every type is shown, each completed request reloads the task for the
                    // current child, and its submissions rebuild the list. The counter goes back
                    // to 0 once message 107 has run.
                    loadTask(taskId);
                } else if (FamilyTaskDetailActivity.this.activityType == 5 || FamilyTaskDetailActivity.this.activityType == -100) {

                } else {
                    // 107 is queued before 1002, so the rows are rebuilt before loading is hidden.
                    handler.sendEmptyMessage(107);
                    handler.sendEmptyMessage(1002);
                }
            }

            @Override
            public ArrayList<ActivityItem> parse(String json) {
                JsonParser jsonParser = new JsonParser();
                JsonObject activiryObject = jsonParser.parse(json).getAsJsonObject();
                // count updates totalCount when present; a missing results array or any parse
                // error returns null, which onSuccess treats as no rows.
                if (activiryObject.has("count")) {
                    totalCount = activiryObject.get("count").getAsInt();
                }
                try {
                    JsonArray results;
                    if (activiryObject.has("results")) {
                        results = activiryObject.get("results").getAsJsonArray();
                    } else {
                        return null;
                    }
                    ActivityItem[] items = JsonUtils.fromJsonArray(results, ActivityItem[].class);
                    return new ArrayList<>(Arrays.asList(items));
                } catch (Exception e) {
                    e.getStackTrace();
                    return null;
                }
            }

            @Override
            public void onSuccess(ArrayList<ActivityItem> result) {
                if (result != null && result.size() != 0) {
                    noDataText.setVisibility(View.GONE);
                    activityItems.addAll(result);
                    if (result.size() > 0) {
                        // The last id on this page becomes the cursor for the next page.
                        lastActivityId = result.get(result.size() - 1).getId();
                    }
                }
            }

            @Override
            public void onError(int code, String msg, String msgTip) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Sorts momentItems newest first by turning each date into a 12-digit yyyyMMddHHmm number:
     * dashes, colons, T, Z and spaces are removed, so yyyy-MM-ddTHH:mm:ssZ becomes yyyyMMddHHmmss
     * and its first 12 digits are compared. Rows with an empty or shorter date get 0 and sort
     * last. It then notifies the adapter and posts 1011.
     */
    private synchronized void sortMoments(int len) {
        Collections.sort(momentItems, new Comparator<MonentItem>() {
            @Override
            public int compare(MonentItem value1, MonentItem value2) {
                long time1 = 0;
                long time2 = 0;
                String time = null;
                if (!TextUtils.isEmpty(value1.getDate())) {
                    time = value1.getDate();
                    time = time.replace("-", "").replace(":", "").replace("T", "").replace("Z", "").replace(" ","");
                    if (time != null && time.length() >= 12) {
                        // Any other non-digit left in the first 12 characters makes parseLong
                        // throw.
                        time1 = Long.parseLong(time.substring(0, 12));
                    }
                }
                if (!TextUtils.isEmpty(value2.getDate())) {
                    time = value2.getDate();
                    time = time.replace("-", "").replace(" ","").replace(":", "").replace("T", "").replace("Z", "");
                    if (time != null && time.length() >= 12) {
                        time2 = Long.parseLong(time.substring(0, 12));
                    }
                }
                // The larger number goes first, which gives descending order.
                if (time1 > time2) {
                    return -1;
                } else if (time1 < time2) {
                    return 1;
                }
                return 0;

            }
        });
        activityAdapter.notifyDataSetChanged();
        handler.sendEmptyMessage(1011);
    }
    /**
     * Returns end minus start in milliseconds for two yyyy-MM-dd HH:mm strings, so 09:15 to 10:45
     * on one day gives 5,400,000; an end before the start gives a negative value and an
     * unparseable string gives 0. A new formatter per call means no SimpleDateFormat instance is
     * shared between calls.
     */
    private static long computeDurationMillis(String start, String end) {
        SimpleDateFormat hhmm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long duration;
        try {
            duration = hhmm.parse(end).getTime() - hhmm.parse(start).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // if any error, just make it zero
            duration = 0;
        }
        return duration;
    }
    /**
     * Writes true to two preference keys and copies the stored values of those keys into
     * GlobalState.isLoggedIn and GlobalState.isOffline.
     */
    private void saveCapabilities() {
        PrefsUtil.putBoolean("Properties_Canreply", true);
        PrefsUtil.putBoolean("Properties_Canshare", true);
        GlobalState.isLoggedIn = PrefsUtil.getBoolean("Properties_Canreply");
        GlobalState.isOffline = PrefsUtil.getBoolean("Properties_Canshare");
    }


    /**
     * Fetches the task for the current child, adding the selected date when kind is 1. On success
     * it binds the header, sets needRefresh and stages the submissions, so the rows are replaced.
     * Loading is shown here and hidden in onFinish and onError.
     */
    private void loadTask(int id) {
        showLoading();
        String taskPath = String.format("/api/familytask/task/%1$d/", id);
        ArrayMap<String, String> params = new ArrayMap<>();
        // student is sent as a string built from the current child's id.
        params.put("student", "" + GlobalState.currentChild.getId());
        if (kind == 1){
            params.put("date", day);
        }
        HttpClient.get(taskPath, params, this, new HttpClient.ResponseCallback<FamilyListResultsBean>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int code, String msg, String msgTip) {
                super.onError(code, msg, msgTip);
                hideLoading();
            }

            @Override
            public FamilyListResultsBean parse(String json) {
                return JsonUtils.fromJson(json, FamilyListResultsBean.class);
            }

            @Override
            public void onSuccess(FamilyListResultsBean bean) {
                if (bean != null) {
                    // A null bean leaves the previous header in place, and updateSubmissions
                    // returns early on null, so the rows stay as they were.
                    task = bean;
                    bindTaskDetail(task);
                }
                needRefresh = true;
                updateSubmissions(bean);

            }


        });
    }


    /**
     * Copies the task's submissions into the staging list and posts 107 then 1002, so the rows are
     * rebuilt before loading is hidden. A null task changes nothing.
     */
    private void updateSubmissions(FamilyListResultsBean task) {
        if (task == null) return;
        submissions.clear();
        // ArrayList.addAll throws if the submission list is null.
        submissions.addAll(task.getSubmission());
        handler.sendEmptyMessage(107);
        handler.sendEmptyMessage(1002);
    }
    /**
     * Fills the header from the task. For kind 1 it also refills the day strip, marks the selected
     * day and shows the submit button only for an incomplete day that DateUtils2.isSubmittableDate
     * accepts. It then hides every thumbnail slot and row and shows the first min(media count, 9)
     * of them, or the voice row for a single .aac item.
     */
    protected void bindTaskDetail(FamilyListResultsBean task) {
        if (kind == 1){
            daysStatus.clear();
            daysStatus.addAll(task.getGuardian_days_status());
            for (FamilyListResultsBean.DaysStatusBean di: daysStatus
            ) {
                // day must be non-null here; for kind 1 it comes from the day extra or a tapped
                // day.
                if (day.equals(di.getDate())){
                    // Marks the selected day; the list was rebuilt from the server data just
                    // above, so only the current day carries a mark set here.
                    di.setSelect(true);
                    if (!di.isComplete_ornot() && DateUtils2.isSubmittableDate(di.getDate())){
                        btnRelease.setVisibility(View.VISIBLE);
                        btnRelease.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(FamilyTaskDetailActivity.this, AddFamilyTaskActivity.class);
                                intent.putExtra("task_id", taskId);
                                intent.putExtra("kind",kind);
                                intent.putExtra("day", day);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }else {
                        btnRelease.setVisibility(View.GONE);
                    }

                }


            }
            dayAdapter.notifyDataSetChanged();
        }

        List<FamilyTaskMediasBean> medias = task.getMedias();
        // family_task_publish is a format string that takes the creator's name.
        ivTeacher.setText(String.format(getResources().getString(R.string.family_task_publish),task.getCreated_by().getName()));
        textActivityListItemType.setText(task.getTitle());
        ivContent.setText(task.getDescription());
        // created_time must have at least ten characters; the first ten are its date part.
        ivTime.setText(task.getCreated_time().substring(0, 10));
        // Every slot and row is hidden first, so a reload with fewer media leaves no old
        // thumbnails showing.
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
        if (medias == null || medias.size() == 0) return;
        // Counts above 8 all map to case 9, so at most nine thumbnails show; 12 media show the
        // first nine.
        switch (medias.size() > 8 ? 9 : medias.size()) {
            case 1:

                //只有一个图片
                if (!TextUtils.isEmpty(medias.get(0).getFile_url())
                        && medias.get(0).getFile_url().endsWith(".aac")) {
                    // Only a single media item ending in .aac is shown as the voice row; any other
                    // single item takes the thumbnail path below.
                    rl_content_voice.setVisibility(View.VISIBLE);
                    rl_content_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same permission rule as the row audio: media permissions on API 33
                            // and above, the record and storage pair on 23 to 32, none below.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(mediaPermissions, context)) {
                                if (!PermissionUtils.hasPermissions(mediaPermissions, context)) {
                                    PermissionUtils.requestPermissions(mediaPermissions, context, 1088);
                                }
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(recordPermissions, context)) {
                                PermissionUtils.requestPermissions(recordPermissions, context, 1088);
                            } else {
                                if (voicePlayView != null) {
                                    voicePlayView.setVisibility(View.VISIBLE);
                                    voicePlayView.setBackgroundResource(R.drawable.ic_voice_new_wait);
                                }
                                final RecordingItem recordingItem = new RecordingItem();
                                try {
                                    final MediaPlayer[] mediaPlayer = {new MediaPlayer()};
                                    // Plays the first media item of the task bound here.
                                    mediaPlayer[0].setDataSource(medias.get(0).getFile_url());
                                    mediaPlayer[0].prepareAsync();
                                    mediaPlayer[0].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {

                                            recordingItem.setFilePath(medias.get(0).getFile_url());
                                            recordingItem.setLength(mp.getDuration());
                                            PlaybackDialogFragment
                                                    .newInstance(recordingItem)
                                                    .show(getSupportFragmentManager(),
                                                            PlaybackDialogFragment.class.getSimpleName());
                                            // the player was only needed to read the duration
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


                } else {
                    // A single non-audio item shows one thumbnail, with the play badge added when
                    // its URL is a video.
                    llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                    photoOne.setVisibility(View.VISIBLE);
                    if (FileUtils.isVideoUrl(medias.get(0).getFile_url()))
                        imgVideoPlayOne.setVisibility(View.VISIBLE);
                    Glide.with(context).load(medias.get(0).getThumbnail())
                            .apply(new RequestOptions().centerCrop()).into(photoOne);
                    // Each slot's tags carry its media index, which the click listener uses to
                    // open the previewer at that item.
                    bindPhotoClick(photoOne, 0, 0);
                }
                break;
            // Two and three items fill only the top row.
            case 2:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                Glide.with(context).load(medias.get(0).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(context).load(medias.get(1).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoTwo);
                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                break;
            case 3:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);
                Glide.with(context).load(medias.get(0).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(context).load(medias.get(1).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(context).load(medias.get(2).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoThree);
                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                bindPhotoClick(photoThree, 2, 2);
                break;
            // From four items the middle row is used as well.
            case 4:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);
                photoFour.setVisibility(View.VISIBLE);
                Glide.with(context).load(medias.get(0).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(context).load(medias.get(1).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(context).load(medias.get(2).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(context).load(medias.get(3).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoFour);
                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                bindPhotoClick(photoThree, 2, 2);
                bindPhotoClick(photoFour, 3, 3);
                break;
            case 5:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);
                photoFour.setVisibility(View.VISIBLE);
                photoFive.setVisibility(View.VISIBLE);
                Glide.with(context).load(medias.get(0).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(context).load(medias.get(1).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(context).load(medias.get(2).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(context).load(medias.get(3).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoFour);
                Glide.with(context).load(medias.get(4).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoFive);
                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                bindPhotoClick(photoThree, 2, 2);
                bindPhotoClick(photoFour, 3, 3);
                bindPhotoClick(photoFive, 4, 4);
                break;
            case 6:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);
                photoFour.setVisibility(View.VISIBLE);
                photoFive.setVisibility(View.VISIBLE);
                photoSix.setVisibility(View.VISIBLE);
                Glide.with(context).load(medias.get(0).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(context).load(medias.get(1).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(context).load(medias.get(2).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(context).load(medias.get(3).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoFour);
                Glide.with(context).load(medias.get(4).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoFive);
                Glide.with(context).load(medias.get(5).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoSix);
                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                bindPhotoClick(photoThree, 2, 2);
                bindPhotoClick(photoFour, 3, 3);
                bindPhotoClick(photoFive, 4, 4);
                bindPhotoClick(photoSix, 5, 5);
                break;
            // From seven items the bottom row is used as well.
            case 7:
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
                Glide.with(context).load(medias.get(0).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(context).load(medias.get(1).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(context).load(medias.get(2).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(context).load(medias.get(3).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoFour);
                Glide.with(context).load(medias.get(4).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoFive);
                Glide.with(context).load(medias.get(5).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoSix);
                Glide.with(context).load(medias.get(6).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoSeven);
                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                bindPhotoClick(photoThree, 2, 2);
                bindPhotoClick(photoFour, 3, 3);
                bindPhotoClick(photoFive, 4, 4);
                bindPhotoClick(photoSix, 5, 5);
                bindPhotoClick(photoSeven, 6, 6);
                break;

            // Eight items leave only the ninth slot hidden.
            case 8:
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
                Glide.with(context).load(medias.get(0).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(context).load(medias.get(1).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(context).load(medias.get(2).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(context).load(medias.get(3).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoFour);
                Glide.with(context).load(medias.get(4).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoFive);
                Glide.with(context).load(medias.get(5).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoSix);
                Glide.with(context).load(medias.get(6).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoSeven);
                Glide.with(context).load(medias.get(7).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoEight);
                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                bindPhotoClick(photoThree, 2, 2);
                bindPhotoClick(photoFour, 3, 3);
                bindPhotoClick(photoFive, 4, 4);
                bindPhotoClick(photoSix, 5, 5);
                bindPhotoClick(photoSeven, 6, 6);
                bindPhotoClick(photoEight, 7, 7);
                break;

            // Nine or more items fill every slot with the first nine.
            case 9:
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
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//使用DATA和RESOURCE缓存远程的资源，使用RESOURCE缓存本地的资源。
                        .placeholder(R.drawable.ic_placeholder)
                        .fitCenter();
                Glide.with(context).load(medias.get(0).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoOne);
                Glide.with(context).load(medias.get(1).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoTwo);
                Glide.with(context).load(medias.get(2).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoThree);
                Glide.with(context).load(medias.get(3).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoFour);
                Glide.with(context).load(medias.get(4).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoFive);
                Glide.with(context).load(medias.get(5).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoSix);
                Glide.with(context).load(medias.get(6).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoSeven);
                Glide.with(context).load(medias.get(7).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoEight);
                Glide.with(context).load(medias.get(8).getThumbnail())
                        .apply(new RequestOptions().centerCrop()).into(photoNine);
                bindPhotoClick(photoOne, 0, 0);
                bindPhotoClick(photoTwo, 1, 1);
                bindPhotoClick(photoThree, 2, 2);
                bindPhotoClick(photoFour, 3, 3);
                bindPhotoClick(photoFive, 4, 4);
                bindPhotoClick(photoSix, 5, 5);
                bindPhotoClick(photoSeven, 6, 6);
                bindPhotoClick(photoEight, 7, 7);
                bindPhotoClick(photoNine, 8, 8);
                break;
            default:
                break;

        }
    }
    /**
     * Tags a header thumbnail with its media index and opens it on tap. The preview list is
     * rebuilt from the current task on every tap, each entry carrying the task title, description
     * and creation time; if the first item's URL contains mp4, the video player opens with the
     * task title and description instead.
     */
    private void bindPhotoClick(ImageView photoOne, int position, int i) {
        if (photoOne != null) {
            photoOne.setTag(R.id.tag_position, position);
            photoOne.setTag(R.id.tag_index, i);
            photoOne.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Object tag = view.getTag(R.id.tag_position);
                    Object photoIndex_tag = view.getTag(R.id.tag_index);
                    if (tag == null || photoIndex_tag == null) return;
                    if (!(tag instanceof Integer && photoIndex_tag instanceof Integer)) return;
                    int position = (int) tag;
                    int photoIndex = (int) photoIndex_tag;
                    // task is read at tap time, so a reload between bind and tap shows the newer
                    // media.
                    List<FamilyTaskMediasBean> medias = task.getMedias();
                    ArrayList<MomentPhotos> momentPhotos = new ArrayList<>();
                    for (FamilyTaskMediasBean media: medias
                         ) { MomentPhotos momentPhoto = new MomentPhotos();
                        momentPhoto.setCaption(task.getTitle());
                        momentPhoto.setThumb(media.getThumbnail());
                        momentPhoto.setPhoto(media.getFile_url());
                        momentPhoto.setId(media.getId());
                        momentPhoto.setTakendate(task.getCreated_time());
                        momentPhoto.setComments(task.getDescription());
                        momentPhotos.add(momentPhoto);
                    }


                    FamilyTaskMediasBean moments = null;
                    // position must be a valid media index; otherwise the tap is ignored.
                    if (position <= medias.size() - 1 && position > -1) {
                        moments = medias.get(position);
                        if (moments == null) {
                            return;
                        }
                    } else {
                        return;
                    }
                    // As with submission rows, only the first item decides between the video
                    // player and the previewer.
                    if (medias.get(0).getFile_url().contains("mp4")) {
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        intent.putExtra("videoPath", medias.get(0).getFile_url());
                        intent.putExtra("thumePath", medias.get(0).getThumbnail());
                        intent.putExtra("theme", task.getTitle());
                        intent.putExtra("desc", task.getDescription());
                        intent.putExtra("family_task_hide_share", true);
                        context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context, view, "sharedView").toBundle());
                    } else {
                        Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                        Bundle extra = new Bundle();
                        extra.putInt("position", photoIndex);
                        extra.putParcelableArrayList("photos", momentPhotos);
                        extra.putBoolean("hide_text",true);
                        extra.putBoolean("family_task_hide_share",true);
                        intent.putExtras(extra);
                        context.startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * Handles three request codes on RESULT_OK: 4 replaces a row's comments, 5 reloads the rows
     * for the current filter, and 12 removes a row. Any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // moment_id is read as a long and narrowed to int before matching banchid.
                    int moments_id = (int) extras.getLong("moment_id");

                    ArrayList<ClassComments> list = (ArrayList<ClassComments>) extras.getSerializable("comments_list");
                    for (int i = 0; i < momentItems.size(); i++) {
                        MonentItem moments = momentItems.get(i);
                        if (moments.getBanchid() == moments_id) {
                            // Only the first row whose banchid matches is updated.
                            moments.setcList((List) list);
                            moments.setCommentsCount(list.size());
                            refreshItem(i);

                            break;
                        }
                    }
                }
            } else if (requestCode == 5){
                // The same reload as message 1007, run directly rather than through the handler.
                needRefresh = true;
                resetState();
                if (activityType == -100) {
                    saveCapabilities();
                    loadActivities(activityType);
                    onAllTypesLoaded();
                    onDefaultLoaded();
                } else if (activityType == 5) {
                    saveCapabilities();
                } else {
                    loadActivities(activityType);
                }

                onLoadComplete();
            }
            else if (requestCode == 12){
                int edit_position = data.getIntExtra("edit_position", -1);
                if (edit_position >= 0){
                    // Removes the row at the returned index, then rebinds from that index on so
                    // the rows after it pick up their new positions.
                    momentItems.remove(edit_position);
                    activityAdapter.notifyItemRemoved(edit_position);
                    activityAdapter.notifyItemRangeChanged(edit_position,momentItems.size());
                }
            }

        }
    }

    /**
     * Sets needRefresh before posting 1007, so the rebuild that follows replaces the rows for the
     * new child.
     */
    @Override
    public void onChildChangedEvent(ChildChangedEvent event) {
        super.onChildChangedEvent(event);
        needRefresh = true;
        handler.sendEmptyMessage(1007);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.diibear.teacher.send_student_id");
        intentFilter.addAction("com.diibear.teacher.refresh");
    }

    /**
     * Unregisters the receiver registered in initData and frees the player before the base class
     * tears down.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(refreshReceiver);
        releasePlayer();
        super.onDestroy();
    }
    /**
     * Frees the player when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        releasePlayer();
        if (voicePlayView != null) {
            voicePlayView.setBackgroundResource(R.drawable.ic_voice_new_wait);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows a bottom sheet with delete and cancel. Confirm reads deleteSubmissionMode at tap time:
     * submission mode uses only item_position, comment mode passes all four values to
     * deleteComment. Cancel and confirm both dismiss it.
     */
    private void showDeletePopup(final long comment_id, final long item_position, final long comment_position, final long banch_id) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_delete_comments, null);
        TextView delete = (TextView) view.findViewById(R.id.tv_delete);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        deletePopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        deletePopup.setTouchable(true);
        deletePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup dismisses it; returning false leaves other touches to
                // the popup's own views.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    deletePopup.dismiss();
                }
                return false;
            }
        });

        deletePopup.setFocusable(true);
        deletePopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        deletePopup.setBackgroundDrawable(dw);
        deletePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        deletePopup.update();
        deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        //取消按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePopup.dismiss();
            }
        });
        //设置按钮点击事件
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deleteSubmissionMode) {
                    deleteSubmission((int) item_position);
                } else {
                    deleteComment(comment_id, item_position, comment_position, banch_id);

                }

                deletePopup.dismiss();
            }
        });

    }
    /**
     * Opens a bottom comment box for a row, with a reply hint naming the comment's author when
     * comment_position is 0 or more and a generic hint otherwise. Confirm with non-blank text
     * posts it to the row's submission and closes the box; blank text shows a toast and keeps the
     * box open.
     */
    private void showCommentPopup(final int item_position, int clickedPosition, int comment_position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_popupwindow, null);
        commentInput = (EditText) view.findViewById(R.id.et_discuss);
        commentInput.getText().clear();
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        commentPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        commentPopup.setTouchable(true);
        commentPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    commentPopup.dismiss();
                }
                return false;
            }
        });
        if (comment_position >= 0) {
            // The reply hint needs a non-empty author name; an empty name falls back to the
            // generic hint.
            if (!TextUtils.isEmpty(momentItems.get(item_position).getClassCommentsList().get(comment_position).getComment_by_name())) {
                commentInput.setHint("回复" + momentItems.get(item_position).getClassCommentsList().get(comment_position).getComment_by_name());
            } else {
                commentInput.setHint(R.string.text_comments);
            }
        } else {
            commentInput.setHint(R.string.text_comments);
        }

        commentPopup.setFocusable(true);
        commentPopup.setOutsideTouchable(true);
        // ADJUST_RESIZE lets the keyboard push the box up instead of covering it.
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        commentPopup.setBackgroundDrawable(dw);
        commentPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        commentPopup.update();
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blank check uses the trimmed text, while the untrimmed text is what gets
                // posted.
                String text = commentInput.getText().toString().trim();
                if (text == null || "".equals(text)) {
                    Toast.makeText(context, "请输入评论内容", Toast.LENGTH_SHORT).show();
                } else {
                    // banchid is narrowed to int for the URL.
                    int banchid = (int) momentItems.get(item_position).getBanchid();
                    postComment(commentInput.getText().toString(), banchid, item_position);
                    commentPopup.dismiss();
                }
            }
        });
        // showKeyboard waits 600 ms before asking for the keyboard on the new input.
        showKeyboard();
    }

    /**
     * Posts the text as content to the submission's comment endpoint; on success the returned
     * comment is appended to the row's comment list and only that row is redrawn. Offline it shows
     * a toast and sends nothing.
     */
    public void postComment(String comment, int banchid, final int item_position) {
        if (!DateAppUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        showLoading();
        JsonObject body = new JsonObject();
        body.addProperty("content", comment);
        String url = String.format("/api/familytask/submission/%1$d/comment/", banchid);
        HttpClient.postJson(url, body, this, new HttpClient.ResponseCallback<FamilyTaskCommentsBean>() {


            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public FamilyTaskCommentsBean parse(String json) {
                LogUtil.debug("dbg comment result:" + json);
               return JsonUtils.fromJson(json, FamilyTaskCommentsBean.class);
            }

            @Override
            public void onSuccess(FamilyTaskCommentsBean result) {
                ClassComments comments = new ClassComments();
                comments.setId(result.getId());
                comments.setComment_by_name(result.getCreated_by().getName());
                comments.setComment_text(result.getContent());
                comments.setPeopleId(result.getCreated_by().getId());
                // Appends to the row's existing list in place, while deleteComment swaps in a copy
                // instead.
                momentItems.get(item_position).getClassCommentsList().add(comments);
                activityAdapter.notifyItemChanged(item_position);
            }
        });
    }




    /**
     * Asks for the soft keyboard on commentInput 600 ms later through a new Handler on the calling
     * thread, so commentInput must still be set when the delay ends.
     */
    private void showKeyboard() {
        //显示软键盘
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager im = (InputMethodManager) commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(commentInput, 0);
            }
        }, 600);
    }

    /**
     * Deletes the row's submission; a reply with status 1 posts an EmptyHolder on the default
     * EventBus and closes this screen. Any other status or a missing status field gives false and
     * leaves the screen open.
     */
    private void deleteSubmission(final int position) {
        String url = String.format("/api/familytask/submission/%1$d/", momentItems.get(position).getBanchid());
        HttpClient.delete(url, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public Boolean parse(String json) {
                JsonParser jsonParser = new JsonParser();
                JsonObject delObject = jsonParser.parse(json).getAsJsonObject();
                if (delObject.has("status")) {
                    if (delObject.get("status").getAsInt() == 1) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EmptyHolder());
                    finish();
                }
            }
        });
    }



    /**
     * Sends a DELETE with the comment id in a JSON body to the submission's comment endpoint; a
     * status of 1 removes the comment locally by its position.
     */
    private void deleteComment(final long comment_id, final long item_position, final long comment_position, final long banchid) {
        String url = String.format("/api/familytask/submission/%1$d/comment/", banchid);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("comment", comment_id);
        HttpClient.deleteJson(url, jsonObject, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public Boolean parse(String json) {
                JsonParser jsonParser = new JsonParser();
                JsonObject delObject = jsonParser.parse(json).getAsJsonObject();
                if (delObject.has("status")) {
                    if (delObject.get("status").getAsInt() == 1) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    List<ClassComments> classComments = new ArrayList<>();
                    // Works on a copy, removes by position and swaps the copy in, so the position
                    // must still match the list the popup was opened from; deleting position 2 of
                    // four comments leaves three.
                    classComments.addAll(momentItems.get((int) item_position).getClassCommentsList());
                    // The int cast selects remove by index rather than remove by object.
                    classComments.remove((int) comment_position);
                    momentItems.get((int) item_position).setClassCommentsList(classComments);
                    activityAdapter.notifyItemChanged((int) item_position);

                }
            }
        });
    }
}
