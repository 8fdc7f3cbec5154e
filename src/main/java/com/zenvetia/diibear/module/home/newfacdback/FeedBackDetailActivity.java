/*
 * Shows one feedback entry, fetched by the id passed in the launching intent, and lists its
 * replies below it. Each onResume calls loadFeedbackDetail, which fills the header views and image
 * grid through bindFeedbackDetail and hands the replies to loadReplies. loadReplies posts message
 * 107 to uiHandler, which turns each reply into a MonentItem in the shared moments list, sorts the
 * list newest first and refreshes momentAdapter. The adapter's click listeners find rows by
 * position tags stored on views and pass them to network methods for praise, comments and
 * deletion; those methods change moments and then notify the adapter. A type filter popup and
 * loadActivities page through activity records and end in the same 107 rebuild, and a
 * sticky-header click builds a daily report dialog from the rows that share a date.
 */
package com.zenvetia.diibear.module.home.newfacdback;

import android.animation.ObjectAnimator;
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
import com.zenvetia.diibear.model.family_task.ClassComments;
import com.zenvetia.diibear.model.family_task.FamilyListResultsBean;
import com.zenvetia.diibear.model.family_task.FamilyTaskCommentsBean;
import com.zenvetia.diibear.model.family_task.PraiseListData;
import com.zenvetia.diibear.model.family_task.RecordingItem;
import com.zenvetia.diibear.model.feedback.FeedBackDetailBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.family_task.adapter.DaysStatusAdapter;
import com.zenvetia.diibear.module.family_task.fragment.PlaybackDialogFragment;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.module.message.pricipal_email.PricipalEmailDetailAdapter;
import com.zenvetia.diibear.module.newestore.event.RefreshEvent;
import com.zenvetia.diibear.module.record.VideoPlayActivity;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.DateAppUtils;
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
 * Activity that ties the bound views, the reply list, the popups and the network callbacks
 * together; all list state lives in its fields and is changed on the main thread through uiHandler
 * messages and HttpClient callbacks.
 */
public class FeedBackDetailActivity extends BaseActivity {

    @BindView(R.id.rv_task_all)
    RecyclerView rv_task_all;
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.choose_bar)
    RelativeLayout choose_bar;
    @BindView(R.id.relative_select)
    RelativeLayout relative_select;
    @BindView(R.id.text_private)
    TextView text_private;
    @BindView(R.id.tv_select_type)
    CustomerTextView tv_select_type;
    @BindView(R.id.child_relation)
    TextView child_relation;
    @BindView(R.id.parent_name)
    TextView parent_name;
    @BindView(R.id.img_photo_list_upload_anim)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.linear_layout)
    LinearLayout ll_layout;
    @BindView(R.id.rl_content_voice)
    RelativeLayout rl_content_voice;
    @BindView(R.id.svScroll)
    ScrollView svScroll;

    @BindView(R.id.ivTeacher)
    TextView ivTeacher;
    @BindView(R.id.ivTime)
    TextView ivTime;
    @BindView(R.id.ivContent)
    TextView ivContent;
    @BindView(R.id.ivMore)
    TextView ivMore;

    @BindView(R.id.photo_one)
    RatioValueImageView photoOne;
    @BindView(R.id.photo_two)
    RatioValueImageView photoTwo;
    @BindView(R.id.photo_three)
    RatioValueImageView photoThree;
    @BindView(R.id.photo_four)
    RatioValueImageView photoFour;
    @BindView(R.id.photo_five)
    RatioValueImageView photoFive;
    @BindView(R.id.photo_six)
    RatioValueImageView photoSix;
    @BindView(R.id.photo_seven)
    RatioValueImageView photoSeven;
    @BindView(R.id.photo_eight)
    RatioValueImageView photoEight;
    @BindView(R.id.photo_nine)
    RatioValueImageView photoNine;
    @BindView(R.id.img_video_play_one)
    ImageView imgVideoPlayOne;
    @BindView(R.id.llActivityListItemPhotoContainer)
    LinearLayout llActivityListItemPhotoContainer;
    @BindView(R.id.llActivityListItemPhotoContainerMiddle)
    LinearLayout llActivityListItemPhotoContainerMiddle;
    @BindView(R.id.llActivityListItemPhotoContainerBottom)
    LinearLayout llActivityListItemPhotoContainerBottom;
    @BindView(R.id.btnRelease)
    Button btnRelease;
    @BindView(R.id.feedback_content_content)
    TextView feedback_content_content;
    @BindView(R.id.feedback_type_content)
    TextView feedback_type_content;

    @BindView(R.id.img_activity_list_item_avatar)
    CircleImageView img_activity_list_item_avatar;
    @BindView(R.id.tv_collection_num)
    CustomerTextView tv_collection_num;
    @BindView(R.id.btn_collect)
    CustomerButton btn_collect;

    @BindView(R.id.rv_activity_list)
    RecyclerView rvActivityList;
    @BindView(R.id.text_activity_list_item_type)
    TextView textActivityListItemType;
    @BindView(R.id.no_data)
    TextView noDataText;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;


    /**
     * Set from the "count" field of each loadActivities response; later responses overwrite it.
     */
    private int totalCount;
    /**
     * Requested before voice playback on API 23 to 32. On those levels the voice tap only asks for
     * these permissions, and playback needs a later tap once they are granted.
     */
    private String[] audioPermissions = new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * The API 33+ set that the voice tap checks and requests, with request code 1088, before it
     * plays anything.
     */
    private String[] mediaPermissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO", "android.permission.RECORD_AUDIO"};
    /**
     * Id of the last item in the latest loadActivities page, sent as "current_id" so the server
     * can continue after it. -1 means no page has been loaded yet, and resetListState puts it back
     * to -1.
     */
    private long lastActivityId = -1;
    /**
     * 1-based page number for loadActivities. resetListState sets it back to 1, and any other
     * value also makes loadActivities send "current_id".
     */
    private int page = 1;
    /**
     * Counts finished loadActivities requests while the filter is "all" (activityType -100). When
     * it reaches 4, the rebuild message 107 is posted, and the 107 handler sets it back to 0.
     */
    private int loadedTypeCount = 0;
    /**
     * Rows shown by momentAdapter. Adapter click tags, the praise, comment and delete callbacks
     * and the report dialog all index into this list by position, so a position is only valid
     * until the list is rebuilt or sorted.
     */
    private ArrayList<MonentItem> moments = new ArrayList<>();
    /**
     * Collects the activity records parsed by loadActivities; the 107 handler clears it after each
     * rebuild.
     */
    private ArrayList<ActivityItem> activityItems = new ArrayList<>();
    /**
     * Created at field initialisation with the activity's context field and the moments list, so
     * the adapter draws whatever moments holds when it is notified.
     */
    private PricipalEmailDetailAdapter momentAdapter = new PricipalEmailDetailAdapter(moments, context);
    StickyRecyclerHeadersDecoration stickyHeader;
    /**
     * Current filter: -100 means all types and 5 the camera entry; the popup maps food to 0, nap
     * to 1, potty to 2 and medication to 3. Values other than -100 are sent as "activity_type" by
     * loadActivities.
     */
    private int activityType = -100;
    /**
     * String resource ids in the order the filter popup lists them; the clicked row position
     * indexes into this list, and the id itself decides which filter branch runs.
     */
    private ArrayList<Integer> typeValues = new ArrayList<>();
    private PopupWindow childSelectorPopup;
    private EditText commentInput;
    private PopupWindow commentPopup;

    /*提交评论*/
    private TextView commentConfirm;
    /**
     * Feedback id read from the "task_id" intent extra (0 when absent). It forms the path of the
     * detail request and is passed on to the add screen.
     */
    private int taskId;
    /**
     * Read from the "kind" intent extra; a value of 3 keeps the release button hidden.
     */
    private int kind = 0;
    /**
     * View whose background is reset to the waiting voice icon before a new playback and on pause;
     * releasePlayer sets it to null.
     */
    private TextView voiceView;
    /**
     * Player released and set to null by releasePlayer in onPause and onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Sets up a horizontal day strip over daysStatus. A tap stores that day's date in selectedDate
     * and reloads the feedback detail for the same taskId.
     */
    private void initTaskList(){
        rv_task_all.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        taskSelectAdapter = new DaysStatusAdapter(R.layout.item_task_select, daysStatus, context);
        rv_task_all.setAdapter(taskSelectAdapter);
        taskSelectAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            selectedDate = daysStatus.get(i).getDate();
            loadFeedbackDetail(taskId);

        });
    }

    /**
     * Popup built by showDeleteCommentPopup; it is replaced each time that method runs.
     */
    private PopupWindow deleteCommentPopup;
    /**
     * Opens a bottom popup with a text field for commenting on row position. rAt is the index of a
     * comment being replied to, or -1 for a new comment; when the target comment has an author
     * name, the hint names that author.
     */
    private void showCommentPopup(int position,int addAt, int rAt) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_popupwindow, null);
        commentInput = view.findViewById(R.id.et_discuss);
        // The layout is inflated fresh on each call, so clearing only affects this new field.
        commentInput.getText().clear();
        commentConfirm = view.findViewById(R.id.tv_confirm);

        // Built as not focusable and switched to focusable before it is shown, so the text field
        // can take keyboard input.
        commentPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
        commentPopup.setTouchable(true);
        // Dismisses the popup on a touch outside it. Returning false lets the touch continue to
        // the normal handling.
        commentPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    commentPopup.dismiss();
                }
                return false;
            }
        });

        // rAt >= 0 means a reply to an existing comment: its author name, when not empty, goes
        // into the hint. Otherwise the generic comment hint is used.
        if (rAt >= 0) {
            if (!TextUtils.isEmpty(moments.get(position).getClassCommentsList().get(rAt).getComment_by_name())) {
                commentInput.setHint("回复" + moments.get(position).getClassCommentsList().get(rAt).getComment_by_name());
            } else {
                commentInput.setHint(R.string.text_comments);
            }
        } else {
            commentInput.setHint(R.string.text_comments);

        }
        commentPopup.setFocusable(true);
        commentPopup.setOutsideTouchable(true);
        // Resizes the window for the keyboard so the bottom popup stays above it.
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A fully transparent background drawable; PopupWindow needs some background for outside
        // touches to close it on older platform levels.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        commentPopup.setBackgroundDrawable(dw);


        // The inflated view doubles as the anchor whose window token is used to show the popup at
        // the bottom of the screen.
        commentPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);//设置layout在PopupWindow中显示的位置
        commentPopup.update();


        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        // Sends only when the trimmed text is not empty; otherwise a toast asks for content. The
        // untrimmed text is what gets posted, and the submission id is the row's banchid cast to
        // int.
        commentConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comment = commentInput.getText().toString().trim();
                if (comment != null && !"".equals(comment)) {
                    postComment(commentInput.getText().toString(), (int) moments.get(position).getBanchid(),position);
                    commentPopup.dismiss();
                } else {
                    Toast.makeText(context, "请输入评论内容", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Opens the keyboard after a delay, once the popup has been shown.
        showKeyboardDelayed();
    }


    /**
     * Shows a bottom popup with delete and cancel actions. When deleteSubmissionMode is true, only
     * position is used and the whole submission at that row is deleted; otherwise commentId,
     * position, rAt and submissionId identify a single comment.
     */
    private void showDeleteCommentPopup(long commentId,long position, long rAt,long submissionId) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_delete_comments, null);

        TextView tvDelete = view.findViewById(R.id.tv_delete);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);

        deleteCommentPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
        deleteCommentPopup.setTouchable(true);
        deleteCommentPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    deleteCommentPopup.dismiss();
                }
                return false;
            }
        });


        deleteCommentPopup.setFocusable(true);
        deleteCommentPopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        deleteCommentPopup.setBackgroundDrawable(dw);


        deleteCommentPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);//设置layout在PopupWindow中显示的位置
        deleteCommentPopup.update();


        deleteCommentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCommentPopup.dismiss();

            }
        });

        // Runs the chosen delete and then closes the popup at once, without waiting for the
        // network result.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(deleteSubmissionMode){
                    deleteSubmission((int) position);
                }else {
                    deleteComment(commentId,position,rAt,submissionId);
                }
                deleteCommentPopup.dismiss();
            }
        });

    }

    /**
     * Chooses which delete showDeleteCommentPopup performs; it starts true, and the adapter's
     * delete click sets it to true again.
     */
    private boolean deleteSubmissionMode = true;
    /*弹出软件盘*/
    private void showKeyboardDelayed() {
        // Waits 600 ms so the popup and its field are attached and focused before the input method
        // is asked to show; an earlier request can be ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) commentInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(commentInput, 0);
            }
        }, 600);
    }
    /**
     * Shared formats for minute-level display and for timestamps in the form with 'T' and 'Z';
     * calculateDuration declares its own local format instead.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat sdf_zulu = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * Sorts moments newest first and refreshes the whole adapter, then posts 1011 to update the
     * list's visibility. It is synchronized on the activity.
     */
    private synchronized void sortAndRefresh(int displayCount) {
        //根据时间进行从大到小排序
        Collections.sort(moments, new Comparator<MonentItem>() {
            // Turns each date into a number by removing '-', ':', 'T', 'Z' and spaces and keeping
            // the first 12 digits. A value shaped yyyy-MM-ddTHH:mm:ssZ becomes yyyyMMddHHmmss, so
            // yyyyMMddHHmm is compared; seconds are ignored.
            @Override
            public int compare(MonentItem o1, MonentItem o2) {
                long l1 = 0;
                long l2 = 0;
                // An empty date, or one with fewer than 12 digits left, stays 0, so such rows sort
                // after every dated row.
                if (!TextUtils.isEmpty(o1.getDate())) {
                    String sDate = o1.getDate().replace("-", "");
                    sDate = sDate.replace(":", "");
                    sDate = sDate.replace("T", "");
                    sDate = sDate.replace("Z", "");
                    sDate = sDate.replace(" ", "");
                    if (sDate != null && sDate.length() >= 12) {
                        l1 = Long.parseLong(sDate.substring(0, 12));
                    }
                }
                if (!TextUtils.isEmpty(o2.getDate())) {
                    String sDate1 = o2.getDate().replace("-", "");
                    sDate1 = sDate1.replace(" ", "");
                    sDate1 = sDate1.replace(":", "");
                    sDate1 = sDate1.replace("T", "");
                    sDate1 = sDate1.replace("Z", "");
                    if (sDate1 != null && sDate1.length() >= 12) {
                        l2 = Long.parseLong(sDate1.substring(0, 12));
                    }
                }
                // Larger numbers come first, giving descending order. Rows in the same minute
                // return 0, and Collections.sort is stable, so they keep their previous relative
                // order.
                if (l1 > l2) {
                    return -1;
                } else if (l1 < l2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // Notifies the whole data set because sorting may move every row; the adapter observer
        // then also invalidates the sticky headers.
        momentAdapter.notifyDataSetChanged();
        uiHandler.sendEmptyMessage(1011);
    }
    private void onLoadFinished() {
    }

    /**
     * Returns the milliseconds between two "yyyy-MM-dd HH:mm" strings on the same pattern. For
     * example, 12:30 to 14:15 on one day gives 105 minutes, which is 6,300,000 ms. The result is
     * negative if the end is earlier.
     */
    private long calculateDuration(String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date startDateTime = sdf.parse(startTime);
            Date endDateTime = sdf.parse(endTime);
            return endDateTime.getTime() - startDateTime.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Either string failing to parse adds nothing to a sleep total: the error is logged
            // and 0 is returned.
            return 0;
        }
    }

    /**
     * Attaches momentAdapter to the list and wires all of its row callbacks (comment, praise,
     * delete, photo, voice), plus the sticky-header touch handling that opens the daily report.
     */
    protected void initRecyclerView() {
        DAOManager daoManager = DAOManager.getInstance(context);
        rvActivityList.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // With nested scrolling off, the list does not pass its scroll deltas to a
        // nested-scrolling parent.
        rvActivityList.setNestedScrollingEnabled(false);
        rvActivityList.setAdapter(momentAdapter);

        // The header decoration caches header views, so every full data change invalidates them to
        // match the new rows.
        stickyHeader = new StickyRecyclerHeadersDecoration(momentAdapter);
        momentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickyHeader.invalidateHeaders();
            }
        });
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvActivityList.getLayoutManager();

        momentAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        momentAdapter.setOnItemLongClickListener(new PricipalEmailDetailAdapter.OnItemLongClickListener() {
        });
        momentAdapter.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // The comment button carries its row in tag_position_comment. A missing or non-Integer tag
        // is ignored; otherwise a new comment popup (rAt -1) opens for that row.
        momentAdapter.setOnCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag(R.id.tag_position_comment);
                if (tag == null) {
                    return;
                }
                if (!(tag instanceof Integer)) {
                    return;
                }
                int position = (int) tag;
                LogUtil.debug("jdoe comment click :" + position);
                showCommentPopup(position,position,-1);
            }
        });
        // Reads the row from tag_prise and toggles the like state for that row.
        momentAdapter.setOnPraiseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag(R.id.tag_prise);
                LogUtil.debug("jdoe position:" + position);

                togglePraise(position);

            }
        });
        // Forces submission mode, so only position matters; the constant ids passed with it are
        // ignored on that path.
        momentAdapter.setOnDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag(R.id.tag_delete_submission);
                LogUtil.debug("jdoe position:" + position);
                deleteSubmissionMode = true;
                showDeleteCommentPopup(1,position,1,1);
            }
        });


        momentAdapter.setOnDataChangeListener(new PricipalEmailDetailAdapter.OnDataChangeListener() {
        });

        // Opens media for a photo tapped inside a row. Both the row and image index tags must be
        // Integers within range of moments and of that row's photos before anything opens.
        momentAdapter.setPhotoClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                Object tag = view.getTag(R.id.tag_position);
                Object tag1 = view.getTag(R.id.tag_index);
                if (tag == null || tag1 == null) {
                    return;
                }
                if (!(tag instanceof Integer) || !(tag1 instanceof Integer)) {
                    return;
                }
                int position = (int) tag;
                int index = (int) tag1;
                // Rejects row tags outside 0..size-1, which can happen when the list has changed
                // since the row was bound.
                if (position > moments.size() - 1 || position <= -1) {
                    return;
                }

                MonentItem monentItem = moments.get(position);
                if (monentItem == null) {
                    return;
                }
                ArrayList<MomentPhotos> list = new ArrayList<>();
                list.addAll(monentItem.getMonentPhotos());

                if (index > list.size() - 1 || index <= -1) {
                    return;
                }
                // Only the first item's URL decides: if it contains "mp4", that first video plays
                // with a shared-element transition named "sharedView" (hence the API 21
                // requirement); otherwise the photo viewer opens on the tapped index.
                if (list.get(0).getPhoto().contains("mp4")) {
                    Intent previewVideoIntent = new Intent(context, VideoPlayActivity.class);
                    previewVideoIntent.putExtra("videoPath", list.get(0).getPhoto());
                    previewVideoIntent.putExtra("thumePath", list.get(0).getThumb());
                    previewVideoIntent.putExtra("desc", list.get(0).getComments());
                    previewVideoIntent.putExtra("family_task_hide_share", true);
                    context.startActivity(previewVideoIntent, ActivityOptions.makeSceneTransitionAnimation(context, view, "sharedView").toBundle());
                } else {
                    // The viewer gets the whole photo list plus the starting index, and both hide
                    // flags set to true.
                    Intent previewVideoIntent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                    Bundle photoBundle = new Bundle();
                    photoBundle.putInt("position", index);
                    photoBundle.putParcelableArrayList("photos", list);
                    photoBundle.putBoolean("hide_text", true);
                    photoBundle.putBoolean("family_task_hide_share", true);
                    previewVideoIntent.putExtras(photoBundle);
                    context.startActivity(previewVideoIntent);
                }
            }
        });
        // Plays a row's voice item after the runtime permission check. The tapped index is
        // bounds-checked, but the path played is always that of the row's first media entry.
        momentAdapter.setVoiceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag(R.id.tag_position);
                Object tag1 = view.getTag(R.id.tag_index);
                if (tag == null || tag1 == null) {
                    return;
                }
                if (!(tag instanceof Integer) || !(tag1 instanceof Integer)) {
                    return;
                }
                int position = (int) tag;
                int index = (int) tag1;
                if (position > moments.size() - 1 || position <= -1) {
                    return;
                }

                MonentItem monentItem = moments.get(position);
                if (monentItem == null) {
                    return;
                }
                // On API 33+ the media set is checked, and on API 23 to 32 the audio and storage
                // set; only when the relevant set is granted does the else branch play.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && !PermissionUtils.hasPermissions(mediaPermissions, context)) {
                    if (!PermissionUtils.hasPermissions(mediaPermissions, context)) {
                        PermissionUtils.requestPermissionsForResult(mediaPermissions, context, 1088);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && !PermissionUtils.hasPermissions(audioPermissions, context)) {
                    PermissionUtils.requestPermissionsForResult(audioPermissions, context, 1088);
                } else {
                    // Resets the previously active voice icon to the waiting image before a new
                    // clip starts.
                    if(voiceView != null){
                        voiceView.setBackgroundResource(R.drawable.ic_voice_new_wait);
                    }
                    ArrayList<MomentPhotos> data = new ArrayList<>();
                    data.addAll(monentItem.getMonentPhotos());
                    if (index > data.size() - 1 || index <= -1) {
                        return;
                    }

                    RecordingItem recordingItem = new RecordingItem();

                    try {

                        // A temporary player is prepared asynchronously only to learn the clip
                        // length. The one-element array lets the listener set its reference to
                        // null after releasing it.
                        final MediaPlayer[] mp = {new MediaPlayer()};
                        mp[0].setDataSource(data.get(0).getPhoto());
                        mp[0].prepareAsync();
                        // Once prepared, the path and duration go into a RecordingItem and a
                        // PlaybackDialogFragment shows it; the temporary player is then stopped,
                        // reset and released, each guarded so one failure does not skip the rest.
                        mp[0].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                recordingItem.setFilePath(data.get(0).getPhoto());
                                recordingItem.setLength(mediaPlayer.getDuration());
                                PlaybackDialogFragment fragment = PlaybackDialogFragment.newInstance(recordingItem);
                                fragment.show(getSupportFragmentManager(), PlaybackDialogFragment.class.getSimpleName());
                                if(mp[0] != null){
                                    try {
                                        mp[0].stop();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        mp[0].reset();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mp[0].release();
                                    mp[0] = null;
                                }
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        // Sends taps on sticky headers to the report builder below; it is added to the list as an
        // item touch listener at the end of this method.
        final StickyRecyclerHeadersTouchListener touchListener =
                new StickyRecyclerHeadersTouchListener(rvActivityList, stickyHeader);
        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {

                // Uses the first visible row unless the tapped header reports a nonzero adapter
                // position, in which case that position is used.
                LinearLayoutManager ll = (LinearLayoutManager) rvActivityList.getLayoutManager();
                int index = ll.findFirstVisibleItemPosition();
                if (position != 0) {
                    index = position;
                }
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setTitle(getResources().getString(R.string.txt_infant_report));
                // The first 10 characters (yyyy-MM-dd) of the chosen row's date pick the day;
                // every row whose date contains that text adds to the report.
                String currentDate = moments.get(index).getDate().substring(0, 10);
                int currentType = 0;
                long sumTime = 0;
                StringBuffer buffer = new StringBuffer();
                boolean hasSleepData = false;
                String lastWakeUpTime = null;
                StringBuffer foodBuffer = new StringBuffer();
                StringBuffer toiletBuffer = new StringBuffer();
                StringBuffer toiletLastBuffer = new StringBuffer();
                boolean hasFoodData = false;
                boolean isFirstSleepData = true;
                boolean isFirstToiletData = true;
                boolean hasToiletData = false;
                int toiletDiaperCount = 0;
                int toiletDiaperBMCount = 0;
                int toiletDiaperWetCount = 0;
                int toiletPottyCount = 0;
                int toiletPottyPeeCount = 0;
                int toiletPottyBMCount = 0;
                int toiletAccidentCount = 0;
                int toiletAccidentPeeCount = 0;
                int toiletAccidentBMCount = 0;
                int toiletDiaperPeeCount = 0;
                // Goes through moments in list order, so "first" below means the newest matching
                // row after sortAndRefresh.
                for (MonentItem momentItem : moments) {
                    if (momentItem.getDate().contains(currentDate)) {
                        LogUtil.debug("compare:"+momentItem.getDate()+"。。。"+currentDate);
                        //只找出匹配的
                        currentType = momentItem.getType();
                        // Type 0 adds a food line, type 1 adds to the sleep total and last wake
                        // time, and type 2 adds to the toilet counters; other types are skipped.
                        switch (currentType) {
                            case 0: //饮食数据
                                if (momentItem.getAmountType() == 0) {
                                    // Characters 11 to 16 of a "yyyy-MM-ddTHH:mm..." date are the
                                    // HH:mm part that starts each report line.
                                    foodBuffer.append(momentItem.getDate().substring(11, 16));
                                    foodBuffer.append(getString(R.string.txt_infant_food_single_choice_food) + ":");
                                    switch (momentItem.getFoodAmount()) {
                                        case 0://all
                                            foodBuffer.append(getString(R.string.txt_infant_food_choice_all));
                                            foodBuffer.append("\n");
                                            break;
                                        case 1://most
                                            foodBuffer.append(getString(R.string.txt_infant_food_choice_most));
                                            foodBuffer.append("\n");
                                            break;
                                        case 2://some
                                            foodBuffer.append(getString(R.string.txt_infant_food_choice_some));
                                            foodBuffer.append("\n");
                                            break;
                                        case 3://none
                                            foodBuffer.append(getString(R.string.txt_infant_food_choice_none));
                                            foodBuffer.append("\n");
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    foodBuffer.append(momentItem.getDate().substring(11, 16));
                                    foodBuffer.append(getString(R.string.txt_infant_food_single_choice_bottle) + ":");
                                    // Bottle amounts are cut at the decimal point. Example:
                                    // "120.00" shows as "120ml". A value with no "." is used
                                    // whole.
                                    String bottleAmount = momentItem.getBottleAmount();
                                    int dotIndex = bottleAmount.indexOf(".");
                                    foodBuffer.append((dotIndex >= 0 ? bottleAmount.substring(0, dotIndex) : bottleAmount) + "ml");
                                    foodBuffer.append("\n");

                                }
                                hasFoodData = true;
                                break;
                            case 1://睡眠数据
                                String startTime = momentItem.getDate();
                                String endTime = momentItem.getEndTime();
                                // Only the first sleep row with an end time of at least 16
                                // characters sets lastWakeUpTime; later rows add to the total
                                // only.
                                if (isFirstSleepData) {
                                    if (endTime != null && endTime.length() >= 16) {
                                        lastWakeUpTime = endTime.substring(11, 16);
                                        isFirstSleepData = false;
                                    }
                                }

                                // Swaps 'T' for a space and keeps 16 characters so both times
                                // match calculateDuration's "yyyy-MM-dd HH:mm" pattern; rows
                                // without a usable end time add nothing to sumTime.
                                if (startTime != null && endTime != null && endTime.length() >= 16) {
                                    startTime = startTime.replace("T", " ").substring(0, 16);
                                    endTime = endTime.replace("T", " ").substring(0, 16);
                                    sumTime += calculateDuration(startTime, endTime);
                                }
                                hasSleepData = true;
                                break;
                            case 2://厕所数据
                                // Starts an empty "last toilet" line for this row.
                                toiletLastBuffer = new StringBuffer();
                                builder.setTitle(getResources().getString(R.string.txt_infant_list_header_item));
                                // For the first toilet row, the labels of its stub codes 0 to 4
                                // are collected, each followed by a comma; other codes add
                                // nothing.
                                if (isFirstToiletData) {
                                    StringBuffer tempBuffer = new StringBuffer();
                                    switch (momentItem.getPottyType()) {
                                        case 0://diaper
                                            for (Integer i : momentItem.getPottyStubList()) {
                                                if (i == 0) {
                                                    tempBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                    tempBuffer.append(",");
                                                } else if (i == 1) {
                                                    tempBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    tempBuffer.append(",");
                                                } else if (i == 2) {
                                                    tempBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    tempBuffer.append(",");
                                                } else if (i == 3) {
                                                    tempBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    tempBuffer.append(",");
                                                } else if (i == 4) {
                                                    tempBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    tempBuffer.append(",");
                                                }
                                            }
                                            if (tempBuffer.toString() != null && !tempBuffer.toString().equals("")) {
                                                toiletLastBuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                toiletLastBuffer.append("'");
                                                // Cuts at the last comma to drop the trailing
                                                // separator, so "A,B," becomes "A,B"; with no
                                                // labels, the plain diaper label is shown instead.
                                                toiletLastBuffer.append(tempBuffer.toString().substring(0, tempBuffer.lastIndexOf(",")));
                                                toiletLastBuffer.append("'");
                                                toiletLastBuffer.append(momentItem.getDate().substring(11, 16));

                                            } else {
                                                toiletLastBuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                toiletLastBuffer.append("'");
                                                toiletLastBuffer.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                toiletLastBuffer.append("'");
                                                toiletLastBuffer.append(momentItem.getDate().substring(11, 16));
                                            }
                                            break;
                                        case 1://potty
                                            for (Integer i : momentItem.getPottyStubList()) {
                                                if (i == 0) {
                                                    tempBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                    tempBuffer.append(",");
                                                } else if (i == 1) {
                                                    tempBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    tempBuffer.append(",");
                                                } else if (i == 2) {
                                                    tempBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    tempBuffer.append(",");
                                                } else if (i == 3) {
                                                    tempBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    tempBuffer.append(",");
                                                } else if (i == 4) {
                                                    tempBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    tempBuffer.append(",");
                                                }
                                            }
                                            if (tempBuffer.toString() != null && !tempBuffer.toString().equals("")) {
                                                toiletLastBuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                toiletLastBuffer.append("'");
                                                toiletLastBuffer.append(tempBuffer.toString().substring(0, tempBuffer.lastIndexOf(",")));
                                                toiletLastBuffer.append("'");
                                                toiletLastBuffer.append(momentItem.getDate().substring(11, 16));

                                            } else {
                                                toiletLastBuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                toiletLastBuffer.append("'");
                                                toiletLastBuffer.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                toiletLastBuffer.append("'");
                                                toiletLastBuffer.append(momentItem.getDate().substring(11, 16));
                                            }
                                            break;
                                        case 2://accident
                                            for (Integer i : momentItem.getPottyStubList()) {
                                                if (i == 0) {
                                                    tempBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                                    tempBuffer.append(",");
                                                } else if (i == 1) {
                                                    tempBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                                    tempBuffer.append(",");
                                                } else if (i == 2) {
                                                    tempBuffer.append(getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                                    tempBuffer.append(",");
                                                } else if (i == 3) {
                                                    tempBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                                    tempBuffer.append(",");
                                                } else if (i == 4) {
                                                    tempBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                                    tempBuffer.append(",");
                                                }
                                            }
                                            if (tempBuffer.toString() != null && !tempBuffer.toString().equals("")) {
                                                toiletLastBuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                toiletLastBuffer.append("'");
                                                toiletLastBuffer.append(tempBuffer.toString().substring(0, tempBuffer.lastIndexOf(",")));
                                                toiletLastBuffer.append("'");
                                                toiletLastBuffer.append(momentItem.getDate().substring(11, 16));

                                            } else {
                                                toiletLastBuffer.append(getResources().getString(R.string.txt_infant_report_last));
                                                toiletLastBuffer.append("'");
                                                toiletLastBuffer.append(getResources().getString(R.string.txt_infant_toilet_diaper));
                                                toiletLastBuffer.append("'");
                                                toiletLastBuffer.append(momentItem.getDate().substring(11, 16));
                                            }
                                            break;
                                    }
                                    isFirstToiletData = false;
                                }
                                // Counts by potty type. Diaper rows count stub 0 as wet, 1 as BM
                                // and 3 as pee; potty and accident rows count 3 as pee and 1 as
                                // BM.
                                switch (momentItem.getPottyType()) {
                                    case 0://diaper
                                        toiletDiaperCount++;
                                        for (Integer i : momentItem.getPottyStubList()) {
                                            if (i == 0) {
                                                toiletDiaperWetCount++;
                                            }
                                            if (1 == i) {
                                                toiletDiaperBMCount++;
                                            }
                                            if (3 == i) {
                                                toiletDiaperPeeCount++;
                                            }
                                        }
                                        break;
                                    case 1://potty
                                        toiletPottyCount++;
                                        for (Integer i : momentItem.getPottyStubList()) {
                                            if (3 == i) {
                                                toiletPottyPeeCount++;
                                            }
                                            if (1 == i) {
                                                toiletPottyBMCount++;
                                            }
                                        }
                                        break;
                                    case 2://accident
                                        toiletAccidentCount++;
                                        for (Integer i : momentItem.getPottyStubList()) {
                                            if (3 == i) {
                                                toiletAccidentPeeCount++;
                                            }
                                            if (1 == i) {
                                                toiletAccidentBMCount++;
                                            }
                                        }
                                        break;
                                }
                                hasToiletData = true;
                                break;
                        }
                    }
                }
                // Splits the millisecond total into hours and leftover minutes. For 6,300,000 ms,
                // hour = 1 and min = 105 - 60 = 45.
                long hour = sumTime / 3600000;
                long min = sumTime / 60000 - hour * 60;
                if (hasFoodData) {
                    builder.setFoodText(foodBuffer.toString());
                }
                // The sleep section needs both a sleep row and a wake time; a day whose sleep rows
                // all lack end times gets no sleep text.
                if (hasSleepData && lastWakeUpTime != null) {
                    builder.setSleepText(buffer.append(getString(R.string.txt_infant_total))
                            .append(String.valueOf(hour)).append(getResources().getString(R.string.txt_infant_report_hour))
                            .append(String.valueOf(min)).append(getResources().getString(R.string.txt_infant_report_min))
                            .append("\n").append(getResources().getString(R.string.txt_infant_report_lastwakeup))
                            .append(String.valueOf(lastWakeUpTime))
                            .toString());
                }
                if (hasToiletData) {
                    // The diaper line lists wet and BM counts, with a comma only when both are
                    // present, and ends with a newline.
                    if (toiletDiaperCount > 0 && (toiletDiaperBMCount > 0 || toiletDiaperWetCount > 0)) {
                        toiletBuffer.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");
                        if (toiletDiaperWetCount > 0) {
                            toiletBuffer.append(String.valueOf(toiletDiaperWetCount)).append(getResources().getString(R.string.txt_infant_total))
                                    .append(" ").append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                            if (toiletDiaperBMCount > 0) {
                                toiletBuffer.append(",");
                            }
                        }
                        if (toiletDiaperBMCount > 0) {
                            toiletBuffer.append(String.valueOf(toiletDiaperBMCount)).append(getResources().getString(R.string.txt_infant_total))
                                    .append(" ").append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            toiletBuffer.append("\n");
                        } else {
                            toiletBuffer.append("\n");
                        }

                    } else if (toiletDiaperCount > 0 && toiletDiaperBMCount <= 0 && toiletDiaperWetCount <= 0) {
                        // Diaper rows that have no wet or BM marks report their pee count instead.
                        toiletBuffer.append(getResources().getString(R.string.txt_infant_toilet_diaper) + ":");
                        if (toiletDiaperPeeCount > 0) {
                            toiletBuffer.append(String.valueOf(toiletDiaperPeeCount)).append(getResources().getString(R.string.txt_infant_total))
                                    .append(" ").append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (toiletDiaperWetCount > 0) {
                                toiletBuffer.append(",");
                            }
                        }
                        if (toiletDiaperWetCount > 0) {
                            toiletBuffer.append(String.valueOf(toiletDiaperWetCount)).append(getResources().getString(R.string.txt_infant_total))
                                    .append("   ").append(getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                            toiletBuffer.append("\n");
                        } else {
                            toiletBuffer.append("\n");
                        }
                    }
                    // Potty and accident lines follow the same pattern: a pee count, a comma when
                    // a BM count also exists, then the BM count and a newline.
                    if (toiletPottyCount > 0 && (toiletPottyPeeCount > 0 || toiletPottyBMCount > 0)) {
                        toiletBuffer.append(getResources().getString(R.string.txt_infant_toilet_potty) + ":");
                        if (toiletPottyPeeCount > 0) {
                            toiletBuffer.append(String.valueOf(toiletPottyPeeCount)).append(getResources().getString(R.string.txt_infant_total)).
                                    append(" ").append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (toiletPottyBMCount > 0) {
                                toiletBuffer.append(",");
                            }
                        }
                        if (toiletPottyBMCount > 0) {
                            toiletBuffer.append(String.valueOf(toiletPottyBMCount)).append(getResources().getString(R.string.txt_infant_total))
                                    .append(" ").append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            toiletBuffer.append("\n");
                        } else {
                            toiletBuffer.append("\n");
                        }
                    }
                    if (toiletAccidentCount > 0 && (toiletAccidentPeeCount > 0 || toiletAccidentBMCount > 0)) {
                        toiletBuffer.append(getResources().getString(R.string.txt_infant_toilet_accident) + ":");
                        if (toiletAccidentPeeCount > 0) {
                            toiletBuffer.append(String.valueOf(toiletAccidentPeeCount)).append(getResources().getString(R.string.txt_infant_total)).append(" ")
                                    .append(getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            if (toiletAccidentBMCount > 0) {
                                toiletBuffer.append(",");
                            }
                        }
                        if (toiletAccidentBMCount > 0) {
                            toiletBuffer.append(String.valueOf(toiletAccidentBMCount)).append(getResources().getString(R.string.txt_infant_total))
                                    .append(" ").append(getResources().getString(R.string.txt_infant_toilet_potty_bm));
                            toiletBuffer.append("\n");
                        } else {
                            toiletBuffer.append("\n");
                        }
                    }
                    // The "last toilet" text from the first toilet row goes after the count lines.
                    builder.setPottyText(toiletBuffer.append(toiletLastBuffer).toString());
                }
                builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();

                switch (header.getId()) {
                    case R.id.child_report:
                        Toast.makeText(context, "click," + index, Toast.LENGTH_SHORT);
                        break;

                    case R.id.textview_report:
                        Toast.makeText(context, "click1" + index, Toast.LENGTH_SHORT);
                        break;
                }

            }
        });
        rvActivityList.addOnItemTouchListener(touchListener);
    }


    /**
     * Row of the latest praise tap; the success callbacks set the praised flag on this row.
     */
    private int clickedPosition;

    /**
     * Likes or unlikes the submission in row position according to its current isPraised state. It
     * returns early with a toast when offline, and the loading indicator stays up until the
     * request's onFinish.
     */
    public void togglePraise(int position) {
        clickedPosition = position;
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }

        showLoading();
        MonentItem moment = moments.get(position);
        if (moment.isPraised()) {
            String unPostParise = String.format("/api/familytask/submission/%1$d/unlike/", moment.getBanchid());
            HttpClient.post(unPostParise, this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                @Override
                public void onFinish() {
                    hideLoading();
                }

                @Override
                public NetworkBean.PostToPraiseRsp parseResponse(String response) {
                    return JsonUtils.fromJson(response, NetworkBean.PostToPraiseRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.PostToPraiseRsp postToPraiseRsp) {
                    if (postToPraiseRsp.status == 1) {
                        moments.get(clickedPosition).setPraised(false);

                        List<PraiseListData> praiseLists = new ArrayList<>();
                        // After a successful unlike, the praise list is rebuilt without the
                        // entries whose peopleId equals the current user's id, and stored as a new
                        // list.
                        for (PraiseListData bean : moments.get(position).getPraiseLists()) {
                            if (bean.peopleId != (GlobalState.currentUser.getUserId())) {
                                praiseLists.add(bean);
                            }
                        }
                        moments.get(position).setPraiseLists(praiseLists);
                        refreshItem(position);

                    }

                }
            });
        } else {
            String postParise = String.format("/api/familytask/submission/%1$d/like/", moment.getBanchid());
            HttpClient.post(postParise, this, new HttpClient.ResponseCallback<NetworkBean.PostToPraiseRsp>() {
                @Override
                public void onFinish() {
                    hideLoading();
                }

                @Override
                public NetworkBean.PostToPraiseRsp parseResponse(String response) {
                    return JsonUtils.fromJson(response, NetworkBean.PostToPraiseRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.PostToPraiseRsp postToPraiseRsp) {
                    // A status of 1 is treated as success: the row is marked praised and takes the
                    // server's praise_count.
                    if (postToPraiseRsp.status == 1) {
                        moments.get(clickedPosition).setPraised(true);
                        moments.get(clickedPosition).setPraisesCount(postToPraiseRsp.praise_count);

                        // Appends the current user to a copy of the praise list, or starts a
                        // one-entry list when there is none, so the row gets a new list object.
                        if ((moments.get(position).getPraiseLists() != null)) {
                            List<PraiseListData> lists = new ArrayList<>();
                            lists.addAll(moments.get(position).getPraiseLists());
                            lists.add(new PraiseListData((int) GlobalState.currentUser.getUserId(), GlobalState.currentUser.getFullName(), ((int) GlobalState.currentUser.getUserId())));
                            moments.get(position).setPraiseLists(lists);
                        } else {
                            List<PraiseListData> lists = new ArrayList<>();
                            lists.add(new PraiseListData((int) GlobalState.currentUser.getUserId(), GlobalState.currentUser.getFullName()));
                            moments.get(position).setPraiseLists(lists);
                        }
                        refreshItem(position);

                    }

                }
            });
        }

    }

    /**
     * Posts {"content": message} to the submission's comment endpoint. On success the comment from
     * the response (id, author name, text, author id) is added to the end of row position's
     * comment list and only that row is refreshed.
     */
    public void postComment(String message,int submissionID,int position) {
        if(!DateAppUtils.isNetworkAvailable()){
            showToast(R.string.open_network);
            return;
        }
        
        showLoading();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", message);

        String addComment = String.format("/api/familytask/submission/%1$d/comment/",submissionID);
        HttpClient.postJson(addComment, jsonObject, this, new HttpClient.ResponseCallback<FamilyTaskCommentsBean>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public FamilyTaskCommentsBean parseResponse(String response) {
                LogUtil.debug("jdoe comment result:" + response);
                return JsonUtils.fromJson(response, FamilyTaskCommentsBean.class);
            }

            @Override
            public void onSuccess(FamilyTaskCommentsBean familyTaskCommentsBean) {
                ClassComments classComments = new ClassComments();
                classComments.setId(familyTaskCommentsBean.getId());
                classComments.setComment_by_name(familyTaskCommentsBean.getCreated_by().getName());
                classComments.setComment_text(familyTaskCommentsBean.getContent());
                classComments.setPeopleId(familyTaskCommentsBean.getCreated_by().getId());
                moments.get(position).getClassCommentsList().add(classComments);
                momentAdapter.notifyItemChanged(position);

            }
        });
    }

    /**
     * Sends a DELETE with body {"comment": id} for the given submission. A response whose "status"
     * is 1 counts as success and removes the comment at index rAt from a copy of the row's list.
     */
    private void deleteComment(long commendId,long position,long rAt,long submissionId) {

        String deleteComment = String.format("/api/familytask/submission/%1$d/comment/",submissionId);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("comment",commendId);

        HttpClient.deleteWithBody(deleteComment,  jsonObject,this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public Boolean parseResponse(String response) {
                JsonObject json = (new JsonParser()).parse(response).getAsJsonObject();
                if ((json.has("status") && json.get("status").getAsInt() == 1)) {
                    return true;
                }
                return false;
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {

                    List<ClassComments> newList = new ArrayList<>();
                    newList.addAll(moments.get((int) position).getClassCommentsList());
                    // The cast to int selects List.remove(int index), so the comment at position
                    // rAt is removed rather than a matching object.
                    newList.remove((int) rAt);
                    moments.get((int) position).setClassCommentsList(newList);
                    momentAdapter.notifyItemChanged((int) position);

                }
            }
        });
    }

    /*删除作业*/
    private void deleteSubmission(int position) {

        // Deletes the submission in row position using its banchid; success depends on the same
        // "status" == 1 check as deleteComment.
        String deleteSubmission = String.format("/api/familytask/submission/%1$d/",moments.get(position).getBanchid());

        HttpClient.delete(deleteSubmission, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public Boolean parseResponse(String response) {
                JsonObject json = (new JsonParser()).parse(response).getAsJsonObject();
                if ((json.has("status") && json.get("status").getAsInt() == 1)) {
                    return true;
                }
                return false;
            }

            // On success, a RefreshEvent goes to the default EventBus so subscribers can reload,
            // and this screen closes.
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    EventBus.getDefault().post(new RefreshEvent());
                    finish();
                }
            }
        });
    }
    /**
     * Turns a "chang_child" broadcast into message 101, which resets and reloads the list like
     * 1007.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("chang_child".equals(intent.getAction())) {
                uiHandler.sendEmptyMessage(101);
            }
        }
    };
    /**
     * Main-thread dispatcher for list work. 1002 hides and 1006 shows the loading indicator, 101
     * and 1007 reset and reload for the current filter, 1011 sets list visibility, and 107
     * rebuilds moments from the fetched replies.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // run() is called directly, so no new thread starts; showLoading runs on the
                    // handler's thread.
                    new RefreshThread().run();
                    break;
                case 1002:
                    hideLoading();
                    break;
                case 1006://出现等待
                    showLoading();
                    break;
                case 101:
                case 1007://清除
                    resetListState();
                    // With the "all" filter, the preference flags are saved and one request is
                    // made. The camera filter (5) only saves the flags, and any other filter
                    // reloads its own type.
                    if (activityType == -100) {
                        saveCanReplyShare();
                        loadActivities(activityType);
                        onFilterCleared();
                        onFilterReset();
                    } else if (activityType == 5) {
                        saveCanReplyShare();
                    } else {
                        loadActivities(activityType);
                    }
                    onLoadFinished();
                    break;
                case 1011:
                    if (moments.size() == 0) {
                        noDataText.setVisibility(View.GONE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                        rvActivityList.setVisibility(View.VISIBLE);
                    }
                    break;
                // Builds rows from replies. needReload empties moments first so a fresh fetch
                // replaces the list instead of appending, and it is cleared so later 107 messages
                // append.
                case 107:
                    if (needReload) {
                        moments.clear();
                        needReload = false;
                    }

                    // Each reply becomes a type 8 row with its creation time, avatar, creator
                    // name, text and images. Every image URL serves as both thumb and full photo,
                    // and the praise and comment lists start empty.
                    for (FeedBackDetailBean.DataBean.RepliesBean replyData : replies){
                        MonentItem monentItem = new MonentItem();
                        monentItem.setType(8);
                        monentItem.setDate(replyData.getCreated_time());
                        monentItem.setAvator(replyData.getAvatar());
                        monentItem.setTeachername(replyData.getCreator_name());
                        monentItem.setPraised(false);
                        monentItem.setPraiseLists(new ArrayList<>());
                        monentItem.setClassCommentsList(new ArrayList<>());

                        List<MomentPhotos> monentPhotos = new ArrayList<>();
                        if (replyData.getImages() != null) {
                            if (replyData.getImages().size() > 0) {
                                for (String s2 : replyData.getImages()) {
                                    MomentPhotos mp = new MomentPhotos();
                                    mp.setThumb(s2);
                                    mp.setPhoto(s2);
                                    monentPhotos.add(mp);
                                }
                            }
                        }
                        monentItem.setStudent_avatar("");
                        monentItem.setComments_and_observations(replyData.getContent());
                        monentItem.setMonentPhotos(monentPhotos);
                        moments.add(monentItem);
                    }
                    // Sorts and refreshes once after all replies are added, then clears the
                    // per-round buffers so the next fetch starts empty.
                    sortAndRefresh(moments.size());
                    loadedTypeCount = 0;
                    activityItems.clear();
                    replies.clear();
                    momentsBuffer.clear();
                    pendingMoments.clear();
                    break;
            }
        }
    };
    private void onFilterReset() {
    }
    /**
     * Stores TRUE under the reply and share preference keys and copies the stored values into two
     * GlobalState flags.
     */
    private void saveCanReplyShare() {
        PrefsUtil.put("Properties_Canreply", Boolean.TRUE);
        PrefsUtil.put("Properties_Canshare", Boolean.TRUE);
        GlobalState.isLoggedIn = PrefsUtil.get("Properties_Canreply");
        GlobalState.isOffline = PrefsUtil.get("Properties_Canshare");
    }
    private void onFilterCleared() {
    }
    /**
     * Resets paging to page 1 with no last id and empties the buffers. moments itself is kept
     * here; it is emptied by the 107 handler when needReload is set.
     */
    private void resetListState() {
        lastActivityId = -1;
        momentsBuffer.clear();
        pendingMoments.clear();
        momentAdapter.notifyDataSetChanged();
        page = 1;
    }
    /**
     * Requests one page of 30 activity records for the current child, POSTing JSON that repeats
     * page and page_size from the query string. Parsed items build up in activityItems, and the
     * rebuild happens in onFinish.
     */
    private void loadActivities(int activityType) {
        StringBuffer sbParame = new StringBuffer();
        sbParame.append("/api/infanttracking/activity/listactivity/");
        sbParame.append("?page=").append(page).append("&page_size=").append(30);
        JsonObject params = new JsonObject();
        // Past page 1 the last id is sent as "current_id"; it is also sent whenever lastActivityId
        // > 0, which sets the same key again.
        if (1 != page) {
            params.addProperty("current_id", String.valueOf(lastActivityId));
        }

        // The server takes the student id as a one-element JSON array holding the current child's
        // id.
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(GlobalState.currentChild.getId());
        params.add("studentid", jsonArray);
        if (activityType != -100) {
            params.addProperty("activity_type", String.valueOf(activityType));
        }
        params.addProperty("page", String.valueOf(page));
        params.addProperty("page_size", String.valueOf(30));
        if (lastActivityId > 0) {
            params.addProperty("current_id", String.valueOf(lastActivityId));
        }
        HttpClient.postJson(sbParame.toString(), params, this, new HttpClient.ResponseCallback<ArrayList<ActivityItem>>() {
            @Override
            public void onFinish() {
                // Reads the activityType field when the request finishes, not the argument, so the
                // filter chosen by then decides what happens.
                int currentType = FeedBackDetailActivity.this.activityType;
                if (currentType == -100) {
                    loadedTypeCount += 1;
                    // In "all" mode the rebuild and the hiding of the indicator wait until four
                    // requests have finished. Another filter rebuilds after each request, and the
                    // camera filter (5) never does here.
                    if (loadedTypeCount == 4) {
                        uiHandler.sendEmptyMessage(107);
                        uiHandler.sendEmptyMessage(1002);
                    }
                } else {
                    if (currentType != 5 && currentType != -100) {
                        uiHandler.sendEmptyMessage(107);
                        uiHandler.sendEmptyMessage(1002);
                    }
                }

            }

            @Override
            public ArrayList<ActivityItem> parseResponse(String s) {

                // Stores "count" in totalCount and maps "results" to ActivityItem objects. It
                // returns null when "results" is missing or fails to parse; the error is
                // swallowed.
                JsonObject jsonObject = (new JsonParser()).parse(s).getAsJsonObject();
                if (jsonObject.has("count")) {
                    totalCount = jsonObject.get("count").getAsInt();
                }
                try {
                    if (jsonObject.has("results")) {
                        List<ActivityItem> items = Arrays.asList(JsonUtils.fromJsonArray(jsonObject.get("results").getAsJsonArray(), ActivityItem[].class));
                        return new ArrayList<>(items);
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(ArrayList<ActivityItem> arrayList) {
                // A null or empty page changes nothing. Otherwise the items are appended and the
                // last item's id is kept for the next page.
                if (arrayList != null && arrayList.size() != 0) {
                    noDataText.setVisibility(View.GONE);
                    activityItems.addAll(arrayList);
                    if (arrayList.size() > 0) {
                        lastActivityId = arrayList.get(arrayList.size() - 1).getId();
                    }
                }
            }

            @Override
            public void onError(int i, String s, String s1) {

            }

            @Override
            public void onCancel() {

            }
        });
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.diibear.teacher.send_student_id");
        intentFilter.addAction("com.diibear.teacher.refresh");
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.activity_feedback_new_detail;
    }
    /**
     * Registers the child-change receiver, reads the intent extras and builds the UI parts. The
     * receiver must stay registered until onDestroy, which unregisters it.
     */
    @Override
    protected void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("chang_child");
        // API 33+ passes the export flag to registerReceiver explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        }else {

            registerReceiver(refreshReceiver, intentFilter);
        }

        boolean fromList = getIntent().getBooleanExtra("fromList",false);
        taskId = getIntent().getIntExtra("task_id", 0);
        kind = getIntent().getIntExtra("kind", 0);
        String value = getIntent().getStringExtra("day");
        boolean has_submission = getIntent().getBooleanExtra("has_submission",false);
        // The release button shows only for a real task id and a kind other than 3; it opens the
        // add screen with the same task_id and kind.
        if(taskId != 0 && kind != 3){
            btnRelease.setVisibility(View.VISIBLE);
            btnRelease.setOnClickListener(view -> {
                Intent addIntent = new Intent(FeedBackDetailActivity.this, FeedBackDetailAddActivity.class);
                addIntent.putExtra("task_id",taskId);
                addIntent.putExtra("kind",kind);

                startActivity(addIntent);
            });
        }
        // The day strip, the filter popup and then the reply list are set up, in that order,
        // before any data arrives.
        initTaskList();
        initTypeSelector();
        initRecyclerView();
        // With activityType at its initial -100, nothing loads here; the detail request comes from
        // onResume.
        if(activityType != -100){
            if(activityType == 5){
                saveCanReplyShare();
            }else {
                loadActivities(activityType);
            }
        }

    }
    /**
     * Builds the filter popup and sets the label to "all" to match the starting activityType of
     * -100.
     */
    private void initTypeSelector() {
        showChildSelector();

        tv_select_type.setText(R.string.txt_activity_type_all);
    }
    /**
     * Creates and configures the filter popup and its list handler; showing it is left to the
     * caller.
     */
    private void showChildSelector() {

        final View popView = LayoutInflater.from(context).inflate(R.layout.layout_child_selector, null);
        childSelectorPopup = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        childSelectorPopup.setOutsideTouchable(true);
        // A solid background together with outside-touchable lets a tap outside close the popup.
        childSelectorPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
        childSelectorPopup.setFocusable(true);
        childSelectorPopup.setTouchable(true);
        childSelectorPopup.setAnimationStyle(R.style.ChildSelectPopAnim);//设置动画

        ListView ivChildSelector;
        ivChildSelector = popView.findViewById(R.id.list_child_selector);
        // typeValues is appended here, so this method must run only once or the list would hold
        // repeated entries.
        typeValues.add(R.string.txt_activity_type_all);
        typeValues.add(R.string.txt_infant_menu_camera);
        typeValues.add(R.string.txt_activity_type_food);
        typeValues.add(R.string.txt_activity_type_nap);
        typeValues.add(R.string.txt_activity_type_potty);
        typeValues.add(R.string.txt_activity_type_medication);
        // Each filter branch acts only when the choice differs from activityType. It sets
        // needReload so the next 107 replaces moments, resets paging, starts the matching load and
        // then records the new type. The popup closes in every case.
        ivChildSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 && position > (typeValues.size() - 1)) {
                    return;
                }
                int type = typeValues.get(position);
                tv_select_type.setText(type);
                if (type == R.string.txt_activity_type_all) {//点击all
                    if (activityType != -100) {
                        needReload = true;
                        resetListState();
                        loadActivities(-100);
                        saveCanReplyShare();
                        onFilterCleared();
                        onFilterReset();
                        activityType = -100;
                    }
                } else if (type == R.string.txt_infant_menu_camera) {//点击camera
                    if (activityType != 5) {
                        needReload = true;
                        resetListState();
                        saveCanReplyShare();
                        uiHandler.sendEmptyMessage(1010);
                        activityType = 5;
                    }
                } else if (type == R.string.txt_activity_type_food) {
                    if (activityType != 0) {
                        needReload = true;
                        resetListState();
                        loadActivities(0);
                        activityType = 0;
                    }
                } else if (type == R.string.txt_activity_type_medication) {
                    if (activityType != 3) {
                        needReload = true;
                        resetListState();
                        loadActivities(3);
                        uiHandler.sendEmptyMessage(1010);
                        activityType = 3;
                    }
                } else if (type == R.string.txt_activity_type_nap) {
                    if (activityType != 1) {
                        needReload = true;
                        resetListState();
                        loadActivities(1);
                        activityType = 1;
                    }
                } else if (type == R.string.txt_activity_type_potty) {
                    if (activityType != 2) {
                        needReload = true;
                        resetListState();
                        loadActivities(2);
                        activityType = 2;
                    }
                }

                childSelectorPopup.dismiss();
            }
        });
    }
    /**
     * Reloads the detail each time the screen comes back, so replies added on the add screen
     * appear after returning.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadFeedbackDetail(taskId);
    }
    /**
     * GETs /api/feedback/feedback/{rid}/ with the Cookie header that HttpClient.getCookie gives
     * for the full URL. If that lookup throws, the error is logged and the request is sent without
     * the header.
     */
    private void loadFeedbackDetail(int rid) {
        showLoading();

        String params = String.format("/api/feedback/feedback/%1$d/",rid);
        ArrayMap<String, String> parameters = new ArrayMap<>();
        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            headers.put("Cookie", HttpClient.getCookie(context,ApiConfig.baseUrl+params));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.get(params, headers, parameters, this, new HttpClient.ResponseCallback<FeedBackDetailBean>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int errorCode, String errorMessage, String responseBody) {
                super.onError(errorCode, errorMessage, responseBody);
                hideLoading();
            }

            @Override
            public FeedBackDetailBean parseResponse(String response) {
                return JsonUtils.fromJson(response, FeedBackDetailBean.class);
            }

            @Override
            public void onSuccess(FeedBackDetailBean feedBackDetailBean) {
                // The header is bound only when both the response and its data exist. loadReplies
                // checks the same condition itself.
                if (feedBackDetailBean != null && feedBackDetailBean.getData() != null) {
                    feedBackDetail = feedBackDetailBean;
                    bindFeedbackDetail(feedBackDetail);//绑定数据
                }

                // needReload makes the following 107 rebuild replace the old rows with the fresh
                // replies.
                needReload = true;
                loadReplies(feedBackDetailBean);

            }
        });

    }
    /**
     * Copies the reply list and posts 107 and then 1002. The handler runs them in order, so the
     * loading indicator hides after the rows are rebuilt.
     */
    private void loadReplies(FeedBackDetailBean responseBody) {
        if (responseBody != null && responseBody.getData() != null) {
            replies.clear();
            replies.addAll(responseBody.getData().getReplies());
            uiHandler.sendEmptyMessage(107);
            uiHandler.sendEmptyMessage(1002);
        }

    }

    private FeedBackDetailBean feedBackDetail;
    private DaysStatusAdapter taskSelectAdapter;
    private List<FamilyListResultsBean.DaysStatusBean> daysStatus = new ArrayList<>();
    private String selectedDate;
    private List<FeedBackDetailBean.DataBean.RepliesBean> replies = new ArrayList<>();
    private boolean needReload;
    /**
     * Clears the voice view reference and tears down any player. stop() can throw
     * IllegalStateException when nothing was started, so each step is guarded and release always
     * runs.
     */
    private void releasePlayer() {
        voiceView = null;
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
     * Releases the player when the screen leaves the foreground so audio does not keep playing.
     */
    @Override
    public void onPause() {

        releasePlayer();
        if(voiceView != null){
            voiceView.setBackgroundResource(R.drawable.ic_voice_new_wait);
        }

        super.onPause();
    }

    /**
     * Unregisters the receiver registered in initData and releases the player before the base
     * teardown.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(refreshReceiver);
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Only RESULT_OK results are handled. Code 4 replaces one row's comments, code 5 reloads the
     * list, and code 12 removes a row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 4:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // Finds the row whose banchid matches the returned "moment_id" and replaces
                    // its comment list and count with "comments_list"; only the first match
                    // changes.
                    int banchId =(int) bundle.getLong("moment_id");
                    ArrayList<ClassComments> comments = (ArrayList<ClassComments>) bundle.getSerializable("comments_list");
                    for(int i = 0;i<moments.size();i++){
                        MonentItem momentItem = moments.get(i);
                        if(momentItem.getBanchid() == banchId){
                            momentItem.setcList((List) comments);
                            momentItem.setCommentsCount(comments.size());
                            refreshItem(i);
                            break;
                        }
                    }

                }
                break;
            // Repeats the 101/1007 reset and reload with needReload set, so the next rebuild
            // replaces the rows.
            case 5:
                needReload = true;
                resetListState();
                if (activityType == -100) {
                    saveCanReplyShare();
                    loadActivities(activityType);
                    onFilterCleared();
                    onFilterReset();
                } else if (activityType == 5) {
                    saveCanReplyShare();
                } else {
                    loadActivities(activityType);
                }
                onLoadFinished();
                break;
            case 12:
                final int position = data.getIntExtra("edit_position", -1);
                if (position >= 0) {
                    moments.remove(position);
                    momentAdapter.notifyItemRemoved(position);
                    // After a removal, later rows move up one place, so the range update rebinds
                    // them with their new positions.
                    momentAdapter.notifyItemRangeChanged(position, moments.size());
                }
                break;
        }
    }

    /**
     * A negative position refreshes every row; otherwise only the given row is rebound.
     */
    private void refreshItem(int position) {
        //刷新item
        if (position < 0) {
            momentAdapter.notifyDataSetChanged();
        } else {
            momentAdapter.notifyItemChanged(position);
        }
        if (moments != null) {
            momentsBuffer.size();
        }
    }

    /**
     * A child change triggers the same reset as 1007, with needReload set so old rows are
     * replaced.
     */
    @Override
    public void onChildChangedEvent(ChildChangedEvent event) {
        super.onChildChangedEvent(event);
        needReload = true;
        uiHandler.sendEmptyMessage(1007);
    }

    /**
     * An upload state of 0 stops the rotating animation below and hides the upload bar.
     */
    private int uploadState = -1;

    /**
     * Spins the upload icon in 45-degree steps: each message sets the next angle (90, 135, …) and
     * schedules another in 300 ms, until uploadState is 0.
     */
    private Handler handler = new Handler() {
        private int angle = 45;

        @Override
        public void handleMessage(Message msg) {
            if (uploadState == 0) {
                linear_photo_list_upload.setVisibility(View.GONE);
                return;
            }
            angle += 45;
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);

            ObjectAnimator rotation = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", angle);
            rotation.setDuration(1);
            rotation.start();

            // Rescheduling itself keeps the loop going; only the uploadState check above ends it.
            sendEmptyMessageDelayed(1, 300);
        }
    };

    /**
     * Shows the loading indicator; message 1001 calls run() directly, so this code runs on the
     * handler's thread.
     */
    private class RefreshThread extends Thread {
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
     * Buffers cleared by resetListState and the 107 handler; they are reset along with the paging
     * state.
     */
    private ArrayList<Moments> momentsBuffer = new ArrayList<>();
    private ArrayList<Moments> pendingMoments = new ArrayList<>();
    /**
     * Fills the feedback header (author, time, avatar, text) and the nine-image grid from the
     * response data.
     */
    private void bindFeedbackDetail(FeedBackDetailBean feedBackDetailBean) {
        List<String> list = feedBackDetailBean.getData().getImages();
        parent_name.setText(feedBackDetailBean.getData().getCreated_by());
        child_relation.setVisibility(View.GONE);
        text_private.setText(feedBackDetailBean.getData().getCreate_time());
        Glide.with(context).asBitmap().load(feedBackDetailBean.getData().getAvatar())
                .apply(new RequestOptions().placeholder(R.drawable.ic_new_invite_child)
                        .error(R.drawable.ic_new_invite_child)).into(img_activity_list_item_avatar);
        feedback_content_content.setText(feedBackDetailBean.getData().getContent());
        // Hides all nine images and three rows first, so a bind with fewer images leaves none from
        // an earlier bind showing.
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
        if (list == null || list.size() == 0) {
            return;
        }
        // Counts above 8 become 9, so at most nine thumbnails show; the preview still receives
        // every image URL. Rows hold three images each: the middle row appears from four images
        // and the bottom row from seven.
        switch (list.size() > 8 ? 9 : list.size()) {
            case 1:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);

                //用url加载图片
                Glide.with(context).load(list.get(0)).
                        apply(new RequestOptions().centerCrop())
                        .into(photoOne);
                bindPreviewClick(photoOne, 0, 0);


                break;
            case 2:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);

                Glide.with(context).load(list.get(0)).
                        apply(new RequestOptions().centerCrop())
                        .into(photoOne);
                Glide.with(context).load(list.get(1))
                        .apply(new RequestOptions().centerCrop())
                        .into(photoTwo);
                bindPreviewClick(photoOne, 0, 0);
                bindPreviewClick(photoTwo, 1, 1);


                break;
            case 3:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);
                Glide.with(context).load(list.get(0))
                        .apply(new RequestOptions().centerCrop())
                        .into(photoOne);
                Glide.with(context).load(list.get(1))
                        .apply(new RequestOptions().centerCrop())
                        .into(photoTwo);
                Glide.with(context).load(list.get(2))
                        .apply(new RequestOptions().centerCrop())
                        .into(photoThree);
                bindPreviewClick(photoOne, 0, 0);
                bindPreviewClick(photoTwo, 1, 1);
                bindPreviewClick(photoThree, 2, 2);

                break;
            case 4:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);
                photoFour.setVisibility(View.VISIBLE);

                Glide.with(context).load(list.get(0)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoOne);
                Glide.with(context).load(list.get(1)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoTwo);
                Glide.with(context).load(list.get(2)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoThree);
                Glide.with(context).load(list.get(3)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoFour);
                bindPreviewClick(photoOne, 0, 0);
                bindPreviewClick(photoTwo, 1, 1);
                bindPreviewClick(photoThree, 2, 2);
                bindPreviewClick(photoFour, 3, 3);

                break;
            case 5:
                llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                llActivityListItemPhotoContainerMiddle.setVisibility(View.VISIBLE);
                photoOne.setVisibility(View.VISIBLE);
                photoTwo.setVisibility(View.VISIBLE);
                photoThree.setVisibility(View.VISIBLE);
                photoFour.setVisibility(View.VISIBLE);
                photoFive.setVisibility(View.VISIBLE);

                Glide.with(context).load(list.get(0)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoOne);
                Glide.with(context).load(list.get(1)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoTwo);
                Glide.with(context).load(list.get(2)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoThree);
                Glide.with(context).load(list.get(3)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoFour);
                Glide.with(context).load(list.get(4)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoFive);
                bindPreviewClick(photoOne, 0, 0);
                bindPreviewClick(photoTwo, 1, 1);
                bindPreviewClick(photoThree, 2, 2);
                bindPreviewClick(photoFour, 3, 3);
                bindPreviewClick(photoFive, 4, 4);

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
                Glide.with(context).load(list.get(0)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoOne);
                Glide.with(context).load(list.get(1)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoTwo);
                Glide.with(context).load(list.get(2)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoThree);
                Glide.with(context).load(list.get(3)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoFour);
                Glide.with(context).load(list.get(4)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoFive);
                Glide.with(context).load(list.get(5)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoSix);

                bindPreviewClick(photoOne, 0, 0);
                bindPreviewClick(photoTwo, 1, 1);
                bindPreviewClick(photoThree, 2, 2);
                bindPreviewClick(photoFour, 3, 3);
                bindPreviewClick(photoFive, 4, 4);
                bindPreviewClick(photoSix, 5, 5);
                break;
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

                Glide.with(context).load(list.get(0)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoOne);
                Glide.with(context).load(list.get(1)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoTwo);
                Glide.with(context).load(list.get(2)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoThree);
                Glide.with(context).load(list.get(3)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoFour);
                Glide.with(context).load(list.get(4)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoFive);
                Glide.with(context).load(list.get(5)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoSix);
                Glide.with(context).load(list.get(6)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoSeven);

                bindPreviewClick(photoOne, 0, 0);
                bindPreviewClick(photoTwo, 1, 1);
                bindPreviewClick(photoThree, 2, 2);
                bindPreviewClick(photoFour, 3, 3);
                bindPreviewClick(photoFive, 4, 4);
                bindPreviewClick(photoSix, 5, 5);
                bindPreviewClick(photoSeven, 6, 6);
                break;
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

                Glide.with(context).load(list.get(0)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoOne);
                Glide.with(context).load(list.get(1)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoTwo);
                Glide.with(context).load(list.get(2)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoThree);
                Glide.with(context).load(list.get(3)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoFour);
                Glide.with(context).load(list.get(4)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoFive);
                Glide.with(context).load(list.get(5)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoSix);
                Glide.with(context).load(list.get(6)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoSeven);
                Glide.with(context).load(list.get(7)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoEight);
                bindPreviewClick(photoOne, 0, 0);
                bindPreviewClick(photoTwo, 1, 1);
                bindPreviewClick(photoThree, 2, 2);
                bindPreviewClick(photoFour, 3, 3);
                bindPreviewClick(photoFive, 4, 4);
                bindPreviewClick(photoSix, 5, 5);
                bindPreviewClick(photoSeven, 6, 6);
                bindPreviewClick(photoEight, 7, 7);
                break;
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
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_placeholder)
                        .fitCenter();

                Glide.with(context).load(list.get(0)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoOne);
                Glide.with(context).load(list.get(1)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoTwo);
                Glide.with(context).load(list.get(2)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoThree);
                Glide.with(context).load(list.get(3)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoFour);
                Glide.with(context).load(list.get(4)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoFive);
                Glide.with(context).load(list.get(5)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoSix);
                Glide.with(context).load(list.get(6)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoSeven);
                Glide.with(context).load(list.get(7)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoEight);
                Glide.with(context).load(list.get(8)).apply(new RequestOptions()
                        .centerCrop())
                        .into(photoNine);
                bindPreviewClick(photoOne, 0, 0);
                bindPreviewClick(photoTwo, 1, 1);
                bindPreviewClick(photoThree, 2, 2);
                bindPreviewClick(photoFour, 3, 3);
                bindPreviewClick(photoFive, 4, 4);
                bindPreviewClick(photoSix, 5, 5);
                bindPreviewClick(photoSeven, 6, 6);
                bindPreviewClick(photoEight, 7, 7);
                bindPreviewClick(photoNine, 8, 8);
                break;
        }
    }
    /*图片预览*/
    private void bindPreviewClick(ImageView imageView, final int position, final int index) {
        // Stores the grid slot in tag_position and tag_index (the callers pass equal values) and
        // opens the full-screen viewer on tap.
        if (imageView != null) {
            imageView.setTag(R.id.tag_position, position);
            imageView.setTag(R.id.tag_index, index);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = view.getTag(R.id.tag_position);
                    Object tag1 = view.getTag(R.id.tag_index);
                    if (tag == null || tag1 == null) {
                        return;
                    }
                    if (!(tag instanceof Integer) || !(tag1 instanceof Integer)) {
                        return;
                    }
                    int position = (int) tag;
                    int index = (int) tag1;

                    // Builds the viewer list from every image URL of the stored feedback, so slots
                    // that are not shown can still be reached by swiping.
                    ArrayList<String> shortList = new ArrayList<>();
                    shortList.addAll(feedBackDetail.getData().getImages());
                    ArrayList<MomentPhotos> list = new ArrayList<>();
                    for (String url : shortList) {
                        MomentPhotos photos = new MomentPhotos();
                        photos.setPhoto(url);
                        list.add(photos);
                    }

                    // Ignores a slot outside the image list or one whose URL is null.
                    if (position > shortList.size() - 1 || position <= -1) {
                        return;
                    }

                    String photo = shortList.get(position);
                    if (photo == null) {
                        return;
                    }
                    Intent previewVideoIntent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                    Bundle photoBundle = new Bundle();
                    // Starts the viewer at the tapped slot and sets both hide flags to true.
                    photoBundle.putInt("position", index);
                    photoBundle.putParcelableArrayList("photos", list);
                    photoBundle.putBoolean("hide_text", true);
                    photoBundle.putBoolean("family_task_hide_share", true);
                    previewVideoIntent.putExtras(photoBundle);
                    context.startActivity(previewVideoIntent);
                }
            });
        }
    }
}
