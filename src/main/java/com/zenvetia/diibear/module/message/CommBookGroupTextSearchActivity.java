/*
 * Runs a group chat screen for one group, whose id comes from the "currentChildId" extra. It
 * fetches the group's messages, shows them in a RecyclerView, and lets the user send text,
 * hold-to-talk voice clips, photos, videos and replies. Every fetch goes through loadMessages,
 * which picks a full, history or newer-only request from loadMode, while isLoading and the
 * firstMsgId/lastMsgId anchors keep requests from overlapping. Successful sends and uploads, the
 * new-message broadcast and the EventBus handlers all set loadMode to 3 and pull newer messages.
 * Recording ties the touch handler to one MediaRecorder and two Handlers, and playback shares one
 * MediaPlayer tracked by playingPosition. File sends first fetch upload credentials, then do
 * either a multipart post or a form upload followed by a server callback; picked media go to a
 * background service that reports progress back as events.
 */
package com.zenvetia.diibear.module.message;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.http.ProgressListener;
import com.zenvetia.diibear.http.ProgressRequestBody;
import com.zenvetia.diibear.model.GroupMessage;
import com.zenvetia.diibear.model.MessageGroupChangeEvent;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.UploadPhotoRsp;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.message.adapter.CommBookGroupAdapter;
import com.zenvetia.diibear.module.message.service.GroupMessageImageService;
import com.zenvetia.diibear.module.message.upload.PhotoUploadProgress;
import com.zenvetia.diibear.module.record.VideoPlayActivity;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.StorageUtils2;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DirUtils;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.KeyboardUtils;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PermissionUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.PlayVoiceAnim;
import com.zenvetia.diibear.view.VoiceLevelView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on inherited members it does not declare (context, showLoading, hideLoading, showToast,
 * openActivity) and on the getLayoutId/initData/afterInit hooks; the ButterKnife annotations bind
 * views, dimensions and a colour from that layout.
 */
public class CommBookGroupTextSearchActivity extends BaseActivity {
    @BindDimen(R.dimen.dp10)
    int menuOffsetX;
    /**
     * Vertical offset used by showMessageMenu to lift the message menu above the sender name.
     */
    @BindDimen(R.dimen.dp30)
    int menuHeight;

    @BindDimen(R.dimen.dp360)
    int width;
    @BindDimen(R.dimen.dp640)
    int height;
    /**
     * Two widths for the input box: normalWidth while there is text and the send button shows,
     * emptyWidth when the field is empty and the photo button shows instead; afterTextChanged
     * switches between them.
     */
    @BindDimen(R.dimen.dp258)
    int normalWidth;
    @BindDimen(R.dimen.dp275)
    int emptyWidth;
    /**
     * Tint applied to the image popup's loading spinner in showImagePopup.
     */
    @BindColor(R.color.title_bg_color)
    int baseColor;

    /**
     * Parsers for a message's created_time: the millisecond form is chosen when the string
     * contains a dot. The trailing Z is a quoted literal, so both parse in the device's default
     * time zone, not as UTC.
     */
    private DateFormat dateFormatMs = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    /**
     * Backing list shared with CommBookGroupAdapter; adapter positions index straight into it, and
     * sortMessages keeps it in ascending id order after each load.
     */
    private ArrayList<GroupMessage> messages = new ArrayList<>();

    /**
     * Ids of the oldest and newest loaded message. They stay -1 until a load finishes with a
     * non-empty list, and are refreshed from the list ends in every load's onFinish; loadHistory
     * anchors on firstMsgId and loadNew on lastMsgId.
     */
    private long firstMsgId = -1;
    private long lastMsgId = -1;

    private CommBookGroupAdapter adapter;
    @BindView(R.id.lv_comm_book)
    RecyclerView rvMessage;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    @BindView(R.id.edit_msg)
    EditText editMsg;
    @BindView(R.id.text_send)
    TextView textSend;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.img_switch)
    ImageView imgSwitch;
    @BindView(R.id.text_press_speak)
    TextView textPressSpeak;
    @BindView(R.id.img_pick_photo)
    ImageView imgPickPhoto;
    @BindView(R.id.rl_input_inner)
    RelativeLayout rlInputInner;

    /**
     * isLoading blocks overlapping fetches: each request's onStart sets it and its onFinish clears
     * it. loadMode picks the fetch in loadMessages: 1 is a full load for the group, 2 is history,
     * 3 is newer messages only.
     */
    private boolean isLoading = false;
    private int loadMode = 1;
    /**
     * List index of the voice message now playing, or -1 when none; clicking that same row again
     * stops it. currentPlayAnim is that row's animation view, restored on stop or completion.
     */
    private int playingPosition = -1;
    private PlayVoiceAnim currentPlayAnim;

    /**
     * Scroll request read by the onFinish of loadHistory and loadNew: 1 or 2 scrolls to the end of
     * the list, then it goes back to 0. loadByGroup sets it to 1, and loadNew sets it when a batch
     * is not empty.
     */
    private int scrollTarget = 0;

    /**
     * Shared download progress dialog, created lazily by the file listeners and replaced by a
     * fresh one after each finished download.
     */
    private ProgressDialog downloadDialog;


    /**
     * Path and name of the file the next sendFile and uploadPhoto send. The camera result, image
     * result, voice release and recording-limit paths set them just before calling sendFile.
     */
    private String filePath;
    private String fileName;

    /**
     * 0 means keyboard input and 1 means hold-to-talk; toggleInputMode flips it.
     */
    int inputMode = 0;
    /**
     * Group id sent as group_info_id in every request, and used to ignore MessageGroupChangeEvent
     * events for other groups.
     */
    private long childId;
    /**
     * When true, loadByGroup adds dateBegin/dateEnd to its query; its onFinish clears the flag, so
     * a range applies to one load only.
     */
    private boolean hasDateRange;
    /**
     * Reply state: isReply together with replyToId (the id of the replied message) goes into the
     * next text send, file send or batch upload, and each of those paths clears it again.
     */
    private boolean isReply;
    private long replyToId;

    @BindView(R.id.rl_reply)
    RelativeLayout rlReply;
    @BindView(R.id.close_reply)
    ImageView closeReply;
    @BindView(R.id.reply_content)
    TextView replyContent;

    @BindView(R.id.text_record_hint)
    TextView textRecordHint;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.uploading_speed)
    TextView uploading_speed;
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;

    /**
     * Checked before opening the picker on API 23 to 32. On API 33 and above cameraPermissions are
     * used instead, because the media read permissions there replace the old storage read
     * permission.
     */
    private String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    };
    @BindView(R.id.vlv_record)
    VoiceLevelView vlvRecord;
    @BindView(R.id.rl_record_hint)
    RelativeLayout rlRecordHint;
    @BindView(R.id.rl_slide_cancel)
    RelativeLayout rlSlideCancel;
    @BindView(R.id.t_setting)
    ImageView tSetting;
    @BindView(R.id.rl_message_too_short)
    RelativeLayout rlMessageTooShort;
    /**
     * Needed before switching to hold-to-talk mode on API 23 and above.
     */
    private String[] recordPermissions = new String[]{Manifest.permission.RECORD_AUDIO};
    /**
     * The message menu view and its popup are built once in showMessageMenu and reused for every
     * later bubble.
     */
    private View menuView;
    private PopupWindow msgMenuPopup;
    // Shows the message menu when a message bubble is clicked
    private View.OnClickListener bubbleMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Bubbles without a tag_position tag get no menu.
            Object tag = v.getTag(R.id.tag_position);
            if (tag == null) return;
            int position = (int) tag;
            try {
                // created_time is parsed with the millisecond format when it contains a dot, and a
                // ParseException means no menu is shown. The withdraw item is offered only when
                // the current user's id equals created_by.
                GroupMessage m = messages.get(position);
                DateAppUtils.toLocalMillis(
                        (m.getCreated_time().contains(".") ? dateFormatMs : dateFormat)
                                .parse(m.getCreated_time()).getTime());
                System.currentTimeMillis();
                showMessageMenu(v, GlobalState.currentUser.getUserId() == m.getCreated_by());
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
    };

    // Handle clicks from bubble menu items
    private View.OnClickListener menuItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each menu item carries the bubble view in its R.id.tag tag, set in showMessageMenu;
            // the row index is then read from that bubble's tag_position tag.
            switch (v.getId()) {
                case R.id.text_msg_menu_withdraw:
                    // Withdraw recalls the message on the server; a bubble without a position is
                    // ignored.
                    View contentView = (View) v.getTag(R.id.tag);
                    Object posObj = contentView.getTag(R.id.tag_position);
                    if (posObj != null) {
                        int position = (int) posObj;
                        recallMessage(position);
                    }
                    break;
                case R.id.text_msg_menu_copy:
                    // Copy reads the text from the bubble's own view tree through findMsgTextView,
                    // not from the message list.
                    View v2 = (View) v.getTag(R.id.tag);
                    copyMessage(v2);
                    break;
                case R.id.text_msg_menu_translation:
                     v2 = (View) v.getTag(R.id.tag);
                    Object posObj2 = v2.getTag(R.id.tag_position);
                    if (posObj2 != null) {
                        int position1 = (int) posObj2;
                        translateMessage(v2, position1);
                    }

                    break;
                case R.id.text_msg_menu_reply:
                    // Reply puts the chosen message into the reply bar; the next send then carries
                    // its id.
                    View v3 = (View) v.getTag(R.id.tag);
                    Object posObj3 = v3.getTag(R.id.tag_position);
                    if (posObj3 != null) {
                        int position = (int) posObj3;
                        showReply(v3, position);
                    }
                    break;
            }
            // The popup closes after any item, including items whose bubble had no position tag.
            if (msgMenuPopup != null) {
                msgMenuPopup.dismiss();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commbook_group_date_search;
    }

    @Override
    protected void initData() {
        // childId is read first because initViews captures it in the settings click and initLoad
        // sends it as the group id. The receiver is registered last and unregistered in onDestroy.
        childId = getIntent().getLongExtra("currentChildId",0);

        initViews();
        initRefresh();
        initLoad();
        registerNewMessageReceiver();
    }

    @Override
    public void afterInit() {

    }

    protected void initRefresh() {
        // Pull-down (onRefresh) fetches history as mode 2, and pull-up (onLoadMore) fetches newer
        // messages as mode 3. The request callbacks finish both indicators.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadMode = 3;
                loadMessages();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadMode = 2;
                loadMessages();
            }
        });
    }

    protected void initViews() {
        // The group settings button is hidden on this screen; its listener would open
        // GroupPersonActivity with the group id under "mGroupId".
        tSetting.setVisibility(View.GONE);

        tSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("mGroupId",childId);
                openActivity(GroupPersonActivity.class,bundle);
            }
        });



        // The title shows the group name passed as "currentChildName".
        tService.setText(getIntent().getStringExtra("currentChildName"));
        // The adapter receives three handlers: a long-click that opens the message menu, a click
        // for voice playback in normal and reply voice bubbles, and bubbleMenuListener for bubble
        // taps.
        adapter = new CommBookGroupAdapter(context, messages, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same menu path as bubbleMenuListener. The press is consumed with true even when
                // the time cannot be parsed, and passed on with false only when the view has no
                // position.
                Object tag = v.getTag(R.id.tag_position);
                if (tag == null) return false;
                int position = (int) tag;
                try {
                    GroupMessage m = messages.get(position);
                    DateAppUtils.toLocalMillis(
                            (m.getCreated_time().contains(".") ? dateFormatMs : dateFormat)
                                    .parse(m.getCreated_time()).getTime());
                    System.currentTimeMillis();
                    showMessageMenu(v, GlobalState.currentUser.getUserId() == m.getCreated_by());
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                return true;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Stop currently playing voice
                if (currentPlayAnim != null) {
                    currentPlayAnim.stop();
                    if (v.getId() == R.id.text_bg_play) {
                        View parent = (View) currentPlayAnim.getParent();
                        parent.findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                    }
                }

                View msgView;
                // The clicked view differs by bubble type, so each branch climbs to the row view
                // that holds the position in R.id.tag and the pva animation. For tv_reply, that
                // row is the parent of the TextView kept in the view's plain tag.
                if (v.getId() == R.id.text_bg_play) {
                    msgView = (View) v.getParent();
                } else if (v.getId() == R.id.tv_reply) {
                    msgView = (View) ((TextView) v.getTag()).getParent();
                } else if (v.getId() == R.id.tv_voice_reply) {
                    msgView = (View) v.getParent();
                } else {
                    msgView = v;
                }

                final int position = (int) msgView.getTag(R.id.tag);
                final PlayVoiceAnim anim = (PlayVoiceAnim) msgView.findViewById(R.id.pva);

                // Tapping the row that is already playing stops it instead of restarting it.
                if (position == playingPosition) {
                    releasePlayer();
                    playingPosition = -1;
                    return;
                }

                GroupMessage message = messages.get(position);
                String audioPath = "";
                // Normal voice bubbles play the message content URL, and reply bubbles play the
                // replied-to content. When reply info is missing, an empty path is passed to
                // playAudio.
                if (v.getId() == R.id.text_bg_play) {
                    audioPath = message.getContent();
                } else if (v.getId() == R.id.tv_reply || v.getId() == R.id.tv_voice_reply) {
                    if (messages.get(position).is_replay && messages.get(position).replay_to_info != null) {
                        audioPath = messages.get(position).replay_to_info.content;
                    }
                }

                try {
                    // Playback begins only after the asynchronous prepare. The listener hides
                    // loading, starts the animation and the player, and records the position and
                    // animation so the next click or the completion can undo them. text_bg stays
                    // hidden while the play overlay runs.
                    playAudio(audioPath, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            hideLoading();
                            anim.start();
                            mp.start();
                            playingPosition = position;
                            currentPlayAnim = anim;

                            if (v.getId() == R.id.text_bg_play) {
                                View parent = (View) currentPlayAnim.getParent();
                                parent.findViewById(R.id.text_bg).setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                } catch (IOException e) {
                    // setDataSource can throw IOException at once; the row is put back into its
                    // idle state and nothing counts as playing.
                    e.printStackTrace();
                    releasePlayer();
                    playingPosition = -1;
                    if (v.getId() == R.id.text_bg_play) {
                        View parent = (View) anim.getParent();
                        parent.findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                    }
                    currentPlayAnim = null;
                }
            }
        }, bubbleMenuListener);

        // Click images to show larger
        adapter.setImageListener(new CommBookGroupAdapter.ImageActionListener() {
            @Override
            public void onImageClick(int position) {
                // Image bubbles show their content URL in the full-screen popup; reply images show
                // the replied-to content, but only when reply info is present.
                String imagePath = messages.get(position).getContent();
                showImage(imagePath);
            }

            @Override
            public void onReplyImageClick(int position) {
                if (messages.get(position).is_replay && messages.get(position).replay_to_info != null) {
                    showImage(messages.get(position).replay_to_info.content);
                }
            }
        });

        // Click videos to watch
        adapter.setMediaListener(new CommBookGroupAdapter.MediaClickListener() {
            @Override
            public void onVideoClick(int position) {
                // Opens the video player with the content URL and passes family_task_hide_share
                // set to true.
                String videoPath = messages.get(position).getContent();
                Intent intent = new Intent(context,VideoPlayActivity.class);
                intent.putExtra("videoPath", videoPath);
                intent.putExtra("family_task_hide_share", true);
                context.startActivity(intent);
            }
        });

        adapter.setRecallListener(new CommBookGroupAdapter.RecallListener() {
            @Override
            public void onRecallEdit(int position) {
                // Puts a recalled message's text back into the input, with the cursor at the end,
                // so it can be edited and sent again. Any exception, such as a bad position or
                // null content, is only logged.
                try {
                    GroupMessage message = messages.get(position);
                    editMsg.setText(message.getContent());
                    editMsg.setSelection(message.getContent().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Open or download files
        adapter.setFileListener(new CommBookGroupAdapter.FileActionListener() {
            @Override
            public void onReplyFileClick(final int position) {
                // Reply file bubbles open the replied-to attachment. The local name is the last
                // URL segment cleaned by localFileName; a message that is not a reply or has no
                // URL does nothing.
                final GroupMessage commbookFile = messages.get(position);
                String url = "";
                if (messages.get(position).is_replay && messages.get(position).replay_to_info != null) {
                    url = messages.get(position).replay_to_info.content;
                }
                File file = null;
                if (messages.get(position).is_replay && !StringUtils2.isEmpty(url)) {
                    // Example: a URL ending in /files/report.pdf maps to AppDirs.fileDir +
                    // "report.pdf". The same name is used for the download below, so a second tap
                    // finds the file on disk.
                    file = new File(AppDirs.fileDir + localFileName(url.substring(url.lastIndexOf("/") + 1)));
                }
                if (file == null) return;

                // A file already downloaded is opened directly: PDFs in WonderlitPdfActivity,
                // other types through FileUtils.openFile. When no app can handle it, a toast
                // appears.
                if (file.exists()) {
                    try {
                        if (FileUtils.isPdf(file.getAbsolutePath())) {
                            Intent intent = new Intent(context, WonderlitPdfActivity.class);
                            intent.putExtra("pdf_string_path", file.getAbsolutePath());
                            startActivity(intent);
                        } else {
                            FileUtils.openFile(context, file);
                        }
                    } catch (ActivityNotFoundException e) {
                        showToast(R.string.toast_unable_to_open_file);
                    }
                } else {

                    // Not on disk yet: the file is downloaded into AppDirs.fileDir under that name
                    // behind a horizontal progress dialog that outside taps cannot close.
                    if (downloadDialog == null) {
                        downloadDialog = new ProgressDialog(context);
                        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        downloadDialog.setCanceledOnTouchOutside(false);
                    }
                    String fileName = "";
                    if (messages.get(position).is_replay && !StringUtils2.isEmpty(url)) {
                        fileName = localFileName(url.substring(url.lastIndexOf("/") + 1));
                    }
                    String finalFileName = fileName;
                    downloadDialog.show();
                    downloadFile(url, AppDirs.fileDir, fileName, new HttpClient.DownloadCallback2() {
                        @Override
                        public void onProgress(long current, long total, double percent, boolean isFinished) {

                            // On completion the dialog closes. Then, on the UI thread, the list
                            // refreshes, the new file opens the same way as an existing one, and a
                            // fresh dialog is built for the next download.
                            if (isFinished) {
                                downloadDialog.dismiss();
                                commbookFile.setUri(CommBookGroupTextSearchActivity.this.fileName);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                        try {
                                            File f = new File(AppDirs.fileDir, finalFileName);
                                            if (FileUtils.isPdf(f.getAbsolutePath())) {
                                                Intent intent = new Intent(context, WonderlitPdfActivity.class);
                                                intent.putExtra("pdf_string_path", f.getAbsolutePath());
                                                startActivity(intent);
                                            } else {
                                                FileUtils.openFile(context, f);
                                            }
                                        } catch (ActivityNotFoundException e) {
                                            showToast(R.string.toast_unable_to_open_file);
                                        }
                                        downloadDialog = new ProgressDialog(context);
                                        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        downloadDialog.setCanceledOnTouchOutside(false);
                                    }
                                });
                            } else {
                                // Scales the byte counts for the dialog. A total of 5,000,000 is
                                // at least 1 MiB, so time becomes 1048576, total becomes 4 and the
                                // unit is "m"; current 2,500,000 then shows as 2. A total of
                                // 500,000 reaches only the second check: time 1024, total 488,
                                // unit "k".
                                int time = 1;
                                String unit = "b";
                                if (total >= 1024 * 1024) {
                                    time = 1024 * 1024;
                                    total /= time;
                                    unit = "m";
                                }
                                if (total >= 1024) {
                                    time = 1024;
                                    total /= time;
                                    unit = "k";
                                }
                                if (downloadDialog != null) {
                                    // ProgressDialog fills %1d and %2d with the progress and max
                                    // set here, both in the chosen unit.
                                    downloadDialog.setProgressNumberFormat("%1d " + unit + "/%2d " + unit);
                                    downloadDialog.setMax((int) total);
                                }
                                if (downloadDialog != null) {
                                    downloadDialog.setProgress((int) current / time);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception error) {
                            // A failed download closes the dialog and shows the download-failed
                            // toast.
                            downloadDialog.dismiss();
                            showToast(R.string.toast_download_fail);
                        }
                    });
                }
            }

            @Override
            public void onFileClick(final int position) {
                // Attachments with a name are stored as the message id plus that name: id 42 and
                // "plan.pdf" give "42plan.pdf", so two attachments with the same name stay apart.
                // Otherwise the last segment of the content URL is used.
                final GroupMessage commbookFile = messages.get(position);
                File file;
                if (!StringUtils2.isEmpty(commbookFile.getAttachmentName())) {
                    file = new File(AppDirs.fileDir + localFileName(commbookFile.getId() + commbookFile.getAttachmentName()));
                } else {
                    file = new File(AppDirs.fileDir + localFileName(commbookFile.getContent().substring(commbookFile.getContent().lastIndexOf("/") + 1)));
                }
                if (file.exists()) {
                    try {
                        if (FileUtils.isPdf(file.getAbsolutePath())) {
                            Intent intent = new Intent(context, WonderlitPdfActivity.class);
                            intent.putExtra("pdf_string_path", file.getAbsolutePath());
                            startActivity(intent);
                        } else {
                            FileUtils.openFile(context, file);
                        }
                    } catch (ActivityNotFoundException e) {
                        showToast(R.string.toast_unable_to_open_file);
                    }
                } else {

                    // Same download-then-open flow as the reply case, except the URL is the
                    // message content itself.
                    if (downloadDialog == null) {
                        downloadDialog = new ProgressDialog(context);
                        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        downloadDialog.setCanceledOnTouchOutside(false);
                    }
                    String fileName;
                    if (!StringUtils2.isEmpty(commbookFile.getAttachmentName())) {
                        fileName = localFileName(commbookFile.getId() + commbookFile.getAttachmentName());
                    } else {
                        fileName = localFileName(commbookFile.getContent().substring(commbookFile.getContent().lastIndexOf("/") + 1));
                    }
                    downloadDialog.show();
                    String finalFileName = fileName;
                    downloadFile(commbookFile.getContent(), AppDirs.fileDir, fileName, new HttpClient.DownloadCallback2() {
                        @Override
                        public void onProgress(long current, long total, double percent, boolean isFinished) {

                            if (isFinished) {
                                downloadDialog.dismiss();
                                commbookFile.setUri(CommBookGroupTextSearchActivity.this.fileName);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                        try {
                                            File f = new File(AppDirs.fileDir, finalFileName);
                                            if (FileUtils.isPdf(f.getAbsolutePath())) {
                                                Intent intent = new Intent(context, WonderlitPdfActivity.class);
                                                intent.putExtra("pdf_string_path", f.getAbsolutePath());
                                                startActivity(intent);
                                            } else {
                                                FileUtils.openFile(context, f);
                                            }
                                        } catch (ActivityNotFoundException e) {
                                            showToast(R.string.toast_unable_to_open_file);
                                        }
                                        downloadDialog = new ProgressDialog(context);
                                        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        downloadDialog.setCanceledOnTouchOutside(false);
                                    }
                                });
                            } else {
                                // Same unit scaling as the reply download: plain bytes, or KiB, or
                                // MiB once the total reaches those sizes.
                                int time = 1;
                                String unit = "b";
                                if (total >= 1024 * 1024) {
                                    time = 1024 * 1024;
                                    total /= time;
                                    unit = "m";
                                }
                                if (total >= 1024) {
                                    time = 1024;
                                    total /= time;
                                    unit = "k";
                                }
                                if (downloadDialog != null) {
                                    downloadDialog.setProgressNumberFormat("%1d " + unit + "/%2d " + unit);
                                    downloadDialog.setMax((int) total);
                                }
                                if (downloadDialog != null) {
                                    downloadDialog.setProgress((int) current / time);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception error) {
                            downloadDialog.dismiss();
                            showToast(R.string.toast_download_fail);
                        }
                    });
                }
            }
        });

        // A vertical LinearLayoutManager shows messages in list order, so after sortMessages the
        // oldest is at the top.
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        rvMessage.setAdapter(adapter);

        // When the list's bottom edge moves up, for example because the soft keyboard opened, it
        // waits 100 ms for the new layout and then jumps to the end so the newest message stays
        // visible. A growing layout is ignored.
        rvMessage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom < oldBottom) {
                    rvMessage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (messages != null && messages.size() > 0) {
                                rvMessage.scrollToPosition(messages.size());
                            }
                        }
                    }, 100);
                }
            }
        });
    }

    @OnTextChanged
    void afterTextChanged(Editable s) {
        // Empty or whitespace-only input shows the photo button and sets the box to emptyWidth;
        // any text swaps in the send button at normalWidth. requestLayout makes the changed width
        // take effect.
        if (TextUtils.isEmpty(editMsg.getText().toString().trim())) {
            imgPickPhoto.setVisibility(View.VISIBLE);
            textSend.setVisibility(View.GONE);
            rlInputInner.getLayoutParams().width = emptyWidth;
        } else {
            imgPickPhoto.setVisibility(View.GONE);
            textSend.setVisibility(View.VISIBLE);
            rlInputInner.getLayoutParams().width = normalWidth;
        }
        rlInputInner.requestLayout();
    }

    @OnClick
    void click(View view) {
        // Only the back button is handled here; the other buttons go to onClick below.
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
        }
    }

    /**
     * Searches only the direct children of a bubble group for the tv_msg TextView, then accepts
     * the view itself if it is tv_msg. It returns null when neither matches, and copyMessage then
     * does nothing.
     */
    private TextView findMsgTextView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; ++i) {
                View child = group.getChildAt(i);
                if (child.getId() == R.id.tv_msg) {
                    return (TextView) child;
                }
            }
        }
        if (view instanceof TextView) {
            final TextView tv = (TextView) view;
            if (tv.getId() == R.id.tv_msg) {
                return tv;
            }
        }
        return null;
    }

    /**
     * Posts the message text to the translate endpoint; parseResponse returns the "result" string,
     * or null when it is absent. A non-empty result is stored as translateContent and appears
     * through the adapter refresh in onFinish.
     */
    private void translateMessage(final View view, int position) {
        final GroupMessage message = messages.get(position);
        JsonObject body = new JsonObject();
        body.addProperty("content", message.getContent());
        HttpClient.postJson("/api/core/youdao-translate/", body, this,
                new HttpClient.ResponseCallback<String>() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public String parseResponse(String responseString) {
                        JsonObject object = new JsonParser().parse(responseString).getAsJsonObject();
                        if (object.has("result")) {
                            return object.get("result").getAsString();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(String t) {
                        if (!TextUtils.isEmpty(t)) {
                            message.setTranslateContent(t);
                        }
                    }
                });
    }

    /**
     * Copies the bubble's tv_msg text to the clipboard under the label "msg". With no text view or
     * empty text, nothing is copied and no toast appears.
     */
    private void copyMessage(View view) {
        TextView textView = findMsgTextView(view);
        if (textView == null) {
            return;
        }

        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("msg", text));

        showToast(R.string.msg_has_copy);
    }

    /**
     * Starts the system camera with a fixed output file, so the photo lands at filePath. It
     * returns silently when external storage is not mounted. The result comes back with request
     * code 1, where fileName is derived from this same filePath.
     */
    final void openCamera() {
        if (!StorageUtils2.isExternalStorageMounted()) return;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imagePath = new File(AppDirs.imagesDir);
        if (imagePath.isAbsolute()) {
            imagePath.mkdirs();
        }

        filePath = AppDirs.imagesDir + "Diibear" + System.currentTimeMillis() + ".jpg";

        Uri uri = Uri.fromFile(new File(filePath));
        // On API 23 and above, a FileProvider content URI replaces the file URI and the camera app
        // is granted read access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(this, String.format("%s.avatar.provider",
                    "com.zenvetia.diibear.agape"), new File(filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        this.startActivityForResult(intent, 1);
    }

    private void initLoad() {
        // No load happens while no child is selected globally; otherwise the first mode-1 load
        // runs and the first-launch flag is cleared.
        if (GlobalState.currentChild == null) {
            return;
        }
        loadMessages();
        GlobalState.isFirstLaunch = false;
    }

    private void loadMessages() {
        // Single entry point for all fetches; it is ignored while another fetch runs or when there
        // is no network. Callers set loadMode before calling.
        if (isLoading || !DateAppUtils.isNetworkAvailable()) {
            return;
        }
        if (loadMode == 1) {
            loadByGroup(childId);
        } else if (loadMode == 2) {
            loadHistory(childId, firstMsgId);
        } else if (loadMode == 3) {
            loadNew(childId, lastMsgId);
        }
    }

    private synchronized void loadByGroup(long childId) {
        // Replaces the whole list with the group's messages for the "msgId" extra, sent as chat_id
        // with include_chat_id=1; the value is -1 when the extra is missing. Date parameters are
        // added only for a date-range load.
        String url = String.format(ApiConfig.baseUrl + "/api/group_messages/?group_info_id=%1$d&version=2",
                childId);

        ArrayMap<String, String> params = new ArrayMap<>();
        if (hasDateRange) {
            params.put("date_begin", dateBegin);
            params.put("date_end", dateEnd);
        }
        params.put("chat_id", getIntent().getIntExtra("msgId",-1) + "");
        params.put("include_chat_id", "1");
        HttpClient.getWithParams(url, params, this, new HttpClient.ResponseCallback<List<GroupMessage>>() {
            @Override
            public void onFinish() {
                // Recomputes the anchor ids from the ends of the list and drops the one-shot date
                // range.
                isLoading = false;
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                if (!messages.isEmpty()) {
                    firstMsgId = messages.get(0).getId();
                    lastMsgId = messages.get(messages.size() - 1).getId();
                }
                hasDateRange = false;
                isLoading = false;
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public List<GroupMessage> parseResponse(String responseString) {
                JsonArray result = new JsonParser().parse(responseString).getAsJsonArray();
                return Arrays.asList(JsonUtils.fromJsonArray(result, GroupMessage[].class));
            }

            @Override
            public void onSuccess(List<GroupMessage> t) {
                // Clearing and then adding replaces earlier content; a null or empty result leaves
                // the list empty.
                scrollTarget = 1;
                messages.clear();
                if (t != null && t.size() > 0) {
                    messages.addAll(t);
                }
                adapter.notifyDataSetChanged();
                sortMessages();
            }
        });
    }

    /**
     * History request: it sends firstMsgId as chat_id without the only_new flag. Pull-down and the
     * view-history row both use it.
     */
    private void loadHistory(final long groupId, long msgId) {
        HttpClient.get(String.format(ApiConfig.baseUrl +
                        "/api/group_messages/?group_info_id=%1$d&chat_id=%2$d&version=2",
                groupId, msgId), this, new HttpClient.ResponseCallback<List<GroupMessage>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                if (!messages.isEmpty()) {
                    firstMsgId = messages.get(0).getId();
                    lastMsgId = messages.get(messages.size() - 1).getId();
                }
                isLoading = false;
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                if (scrollTarget == 1) {
                    rvMessage.smoothScrollToPosition(messages.size());
                } else if (scrollTarget == 2) {
                    rvMessage.smoothScrollToPosition(messages.size());
                }
                scrollTarget = 0;
            }

            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public List<GroupMessage> parseResponse(String responseString) {
                JsonArray result = new JsonParser().parse(responseString).getAsJsonArray();
                return Arrays.asList(JsonUtils.fromJsonArray(result, GroupMessage[].class));
            }

            @Override
            public void onSuccess(List<GroupMessage> t) {
                // An empty page gives the no-more-history toast; otherwise the page is merged
                // without duplicates and re-sorted so the older messages move to the front.
                if (t.isEmpty()) {
                    showToast(R.string.toast_no_more_history);
                } else {
                    addMessages(t);
                    adapter.notifyDataSetChanged();
                }
                sortMessages();
            }
        });
    }

    /**
     * Same request with only_new=True, anchored at lastMsgId.
     */
    private void loadNew(final long groupId, long msgId) {
        HttpClient.get(String.format(ApiConfig.baseUrl +
                        "/api/group_messages/?group_info_id=%1$d&chat_id=%2$d&only_new=True&version=2",
                groupId, msgId), this, new HttpClient.ResponseCallback<List<GroupMessage>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                if (!messages.isEmpty()) {
                    firstMsgId = messages.get(0).getId();
                    lastMsgId = messages.get(messages.size() - 1).getId();
                }
                isLoading = false;
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                if (scrollTarget == 1) {
                    rvMessage.smoothScrollToPosition(messages.size());
                } else if (scrollTarget == 2) {
                    rvMessage.smoothScrollToPosition(messages.size());
                }
                scrollTarget = 0;
            }

            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public List<GroupMessage> parseResponse(String responseString) {
                JsonArray result = new JsonParser().parse(responseString).getAsJsonArray();
                return Arrays.asList(JsonUtils.fromJsonArray(result, GroupMessage[].class));
            }

            @Override
            public void onSuccess(List<GroupMessage> t) {
                // New messages are merged, and a non-empty batch sets scrollTarget so onFinish
                // scrolls to the end.
                addMessages(t);
                adapter.notifyDataSetChanged();
                if (!t.isEmpty()) {
                    scrollTarget = 1;
                }
                sortMessages();
            }
        });
    }

    /**
     * Appends only messages not already in the list, judged by GroupMessage.equals. The parameter
     * shadows the field, hence this.messages; sortMessages fixes the order afterwards.
     */
    private void addMessages(List<GroupMessage> messages) {
        for (GroupMessage message : messages) {
            if (this.messages.contains(message)) {
                continue;
            }
            this.messages.add(message);
        }
    }

    /**
     * Sorts by message id in ascending order, so index 0 holds the oldest message and the last
     * index the newest, which is what firstMsgId and lastMsgId are read from.
     */
    private void sortMessages() {
        Collections.sort(messages, new Comparator<GroupMessage>() {
            @Override
            public int compare(GroupMessage o1, GroupMessage o2) {
                return (o1.getId() >= o2.getId()) ? 1 : (o1.getId() == o2.getId() ? 0 : -1);
            }
        });
    }

    /**
     * Opens the file synchronously with a throwaway MediaPlayer to read its length in ms,
     * returning -1 on IOException. The player is released in finally on both paths.
     */
    private long getAudioDuration(String filePath) {
        long duration = -1;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            mediaPlayer.release();
        }
        return duration;
    }

    void startRecording(String filePath) {
        // initRecorder must have built mediaRecorder first; with no recorder or an empty path,
        // nothing starts. The parent folder is created so the output file can be written.
        if (mediaRecorder == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        recordPath = filePath;
        File dir = new File(recordPath).getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mediaRecorder.setOutputFile(recordPath);

        // prepare comes after setOutputFile and before start. After start, the countdown and level
        // handlers begin ticking, the max-duration listener is attached, and recordStartTime is
        // taken for the too-short check in touch. Any failure is only logged.
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            elapsedMs = 0;
            countdownHandler.sendEmptyMessage(0);

            if (recordInfoListener != null) {
                mediaRecorder.setOnInfoListener(recordInfoListener);
            }
            recordStartTime = SystemClock.uptimeMillis();
            isRecording = true;
            levelHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void stopRecording() {
        // Resets, releases and clears the recorder. Clearing it makes levelHandler stop itself and
        // makes the next press build a new recorder in initRecorder.
        if (mediaRecorder != null) {
            isRecording = false;
            boolean stopBeforeReset = false;
            if (stopBeforeReset) {
                mediaRecorder.stop();
            }
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }

        // Hides both record overlays and cancels any pending countdown and level ticks.
        rlRecordHint.setVisibility(View.GONE);
        rlSlideCancel.setVisibility(View.GONE);
        countdownHandler.removeCallbacksAndMessages(null);
        levelHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Hit area for releasing to send: the speak button's bounds, stretched by a tenth of the
     * screen height above and below (192 px each way on a 1920 px tall screen); horizontally it
     * matches the button.
     */
    private RectF getPressArea() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int margin = metrics.heightPixels / 10;
        return new RectF(
                textPressSpeak.getX(),
                textPressSpeak.getY() - margin,
                textPressSpeak.getX() + textPressSpeak.getWidth(),
                textPressSpeak.getY() + textPressSpeak.getHeight() + margin
        );
    }

    /**
     * Opens the gallery in multiple-selection mode with a camera entry and compression on;
     * minimumCompressSize(100) sets the 100 KB compression threshold. Earlier selections are
     * passed in as preselected, and results return with CHOOSE_REQUEST.
     */
    private void openPictureSelector(int mimeType, int maxCount) {
        PictureSelector.create(context)
                .openGallery(mimeType)
                .imageEngine(com.zenvetia.diibear.util.image.ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(maxCount)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .isGif(true)
                .openClickSound(false)
                .selectionMedia(selectedMedia)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK are only handed to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 0 carries an image path in the "imagePath" extra. Files over 10240 KB
                // (10 MiB) are refused with a toast.
                case 0:
                    filePath = (String) data.getCharSequenceExtra("imagePath");
                    fileName = FileUtils.getFileName(filePath);
                    if (filePath == null) {
                        break;
                    }
                    if (FileUtils.getFileSize(filePath, FileUtils.SIZETYPE_KB) > 10240) {
                        ToastUtils2.show(R.string.toast_file_too_big);
                        return;
                    }

                    sendFile("image");
                    break;
                case 1:
                    // Request 1 is the capture from openCamera; the image was already written to
                    // filePath, so only its name is derived here.
                    fileName = FileUtils.getFileName(filePath);
                    sendFile("image");
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // Picker result: each chosen item becomes a RecordUploadPhoto with a random
                    // UUID and this group id as its photo id. The whole batch then goes to the
                    // upload service and the selection is cleared.
                    List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                    selectedMedia.addAll(localMediaList);
                    // An empty selection closes the screen.
                    if (selectedMedia.size() == 0) {
                        finish();
                    }
                    ArrayList<RecordUploadPhoto> localUploadList = new ArrayList<>();
                    if (localUploadList.size() > 0) {
                        localUploadList.clear();
                    }
                    for (LocalMedia localMedia : selectedMedia) {
                        RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
                        if (localMedia.isCompressed()) {
                            recordUploadPhoto.setPhotoUri(localMedia.getCompressPath());
                            recordUploadPhoto.setPhotoName(FileUtils.getFileName(localMedia.getCompressPath()));
                        } else {
                            recordUploadPhoto.setPhotoUri(localMedia.getPath());
                            recordUploadPhoto.setPhotoName(FileUtils.getFileName(localMedia.getRealPath()));
                        }
                        recordUploadPhoto.setPhotoUri(localMedia.getRealPath());
                        recordUploadPhoto.setUuid(UUID.randomUUID().toString());
                        recordUploadPhoto.setPhotoId(childId);
                        localUploadList.add(recordUploadPhoto);
                    }
                    selectedMedia.clear();
                    startUploadService(localUploadList);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_switch:
                // Voice mode needs RECORD_AUDIO on API 23 and above; without it the permission
                // dialog appears and the mode stays unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionUtils.hasPermissions(recordPermissions, context)) {
                        PermissionUtils.requestPermissionsWithDialog(recordPermissions, context);
                        return;
                    }
                }
                toggleInputMode();
                break;
            case R.id.text_send:
                // Sends the typed text untrimmed as a text message. An empty field does nothing,
                // and a toast appears when offline.
                String text = editMsg.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    if (!DateAppUtils.isNetworkAvailable()) {
                        ToastUtils2.show(R.string.open_network);
                        return;
                    }
                    sendMessage(text, "text", 0, childId);
                }
                break;
            case R.id.img_pick_photo:
                KeyboardUtils.hideKeyboard(context, editMsg);
                // API 33 and above checks the camera and media-read permissions; API 23 to 32
                // checks the storage set; older versions grant permissions at install. A missing
                // permission stops here after the prompt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionUtils.hasPermissions(cameraPermissions, context)) {
                        PermissionUtils.requestPermissionsWithDialog(cameraPermissions, context);
                        return;
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionUtils.hasPermissions(storagePermissions, context)) {
                        PermissionUtils.requestPermissionsWithDialog(storagePermissions, context);
                        return;
                    }
                }
                showPhotoPicker();
                break;
            case R.id.rl_view_history:
                // Same history fetch as pull-down.
                loadMode = 2;
                if (DateAppUtils.isNetworkAvailable()) {
                    loadMessages();
                }
                break;
            case R.id.close_reply:
                // Drops the pending reply and hides its bar.
                this.isReply = false;
                rlReply.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from initData, stops the upload spinner ticks and frees the
        // player before the base teardown.
        unregisterReceiver(newMessageReceiver);
        uploadAnimHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Lets the user choose photos (up to 10) or a single video, then opens the picker for that
     * type.
     */
    public void showPhotoPicker() {
        androidx.appcompat.app.AlertDialog.Builder mAlertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        mAlertDialog.setTitle(R.string.txt_calendar_please_select);
        String[] photosArray = new String[]{
                getResources().getString(R.string.tab_photo),
                getResources().getString(R.string.tab_video)};
        mAlertDialog.setItems(photosArray,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            openPictureSelector(PictureMimeType.ofImage(), 10);
                        } else if (which == 1) {
                            openPictureSelector(PictureMimeType.ofVideo(), 1);
                        }
                        dialog.dismiss();
                    }

                });
        mAlertDialog.create().show();
    }

    private void toggleInputMode() {
        // Entering voice mode hides the keyboard and the text box; leaving it shows the box,
        // forces the keyboard visible and moves focus there.
        if (inputMode == 0) {
            KeyboardUtils.hideKeyboard(this, editMsg);

            imgSwitch.setImageResource(R.drawable.ic_message_softinput);
            editMsg.setVisibility(View.GONE);
            textPressSpeak.setVisibility(View.VISIBLE);

            inputMode = 1;
        } else {
            imgSwitch.setImageResource(R.drawable.ic_message_voice);
            editMsg.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            editMsg.requestFocus();
            KeyboardUtils.showKeyboard(this, editMsg);

            textPressSpeak.setVisibility(View.GONE);
            inputMode = 0;
        }
    }

    /**
     * Posts one chat message, and audio messages also carry audio_length. A reply adds is_replay=1
     * and, for a positive id, replay_to; otherwise is_replay=0. onFinish clears the reply bar,
     * success empties the input and pulls newer messages, and a 403 error has its own toast.
     */
    private void sendMessage(String message, String messageType, long audioLength, long childId) {
        JsonObject body = new JsonObject();
        body.addProperty("content", message);
        body.addProperty("content_type", messageType);
        body.addProperty("group_info_id", childId);
        if (messageType.equals("audio")) {
            body.addProperty("audio_length", audioLength);
        }
        if (isReply) {
            body.addProperty("is_replay", 1);
            if (replyToId > 0) {
                body.addProperty("replay_to", replyToId);
            }
        } else {
            body.addProperty("is_replay", 0);
        }
        HttpClient.postJson(ApiConfig.baseUrl + "/api/group_messages/", body, this, new HttpClient.ResponseCallback<Object>() {

            @Override
            public void onFinish() {
                hideLoading();
                isReply = false;
                rlReply.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public Object parseResponse(String responseString) {
                LogUtil.debug("send message>" + responseString);
                return null;
            }

            @Override
            public void onError(int errorCode, String errorDesc, String rawString) {
                if (errorCode == 403) {
                    showToast(R.string.toast_no_commbook);
                } else {
                    showToast(R.string.toast_send_fail);
                }
            }

            @Override
            public void onSuccess(Object t) {
                KeyboardUtils.hideKeyboard(context, editMsg);
                editMsg.setText("");
                loadMode = 3;
                loadMessages();

            }
        });
    }

    /**
     * First step of a file send: it asks the server for upload credentials for fileName;
     * uploadPhoto then sends the bytes. The reply fields match sendMessage.
     */
    private void sendFile(String fileType) {
        JsonObject body = new JsonObject();
        body.addProperty("file_name", fileName);
        body.addProperty("content_type", fileType);
        body.addProperty("user_id", GlobalState.currentUser.getUserId());
        body.addProperty("upload_type", "commbookv2_group_chat");
        body.addProperty("group_info_id", childId);

        // Voice files get their length in whole seconds, at least 1: 3400 ms gives 3, 400 ms gives
        // 0 and then 1, and an unreadable file (-1) gives 0 and then 1. The length is read from
        // recordPath, the latest recording.
        if (fileName.endsWith(".aac")) {
            long duration = getAudioDuration(recordPath);
            duration = Math.max(1, duration / 1000);
            body.addProperty("audio_length", duration);
        }

        if (isReply) {
            body.addProperty("is_replay", 1);
            if (replyToId > 0) {
                body.addProperty("replay_to", replyToId);
            }
        } else {
            body.addProperty("is_replay", 0);
        }

        HttpClient.postJson(String.format(ApiConfig.baseUrl + "/api/group_messages/%1$d/qiniu_token_v2/", childId), body, this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
            @Override
            public void onFinish() {
                hideLoading();
                isReply = false;
                rlReply.setVisibility(View.GONE);
            }

            @Override
            public void onError(int errorCode, String errorDesc, String rawString) {
                showToast(R.string.toast_send_fail);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public UploadPhotoRsp parseResponse(String responseString) {
                // The response carries upload credentials, so it is not logged
                LogUtil.debug("send photo>");
                return JsonUtils.fromJson(responseString, UploadPhotoRsp.class);
            }

            @Override
            public void onSuccess(UploadPhotoRsp t) {
                // The file itself goes up only after the credentials arrive.
                uploadPhoto(t);
            }
        });
    }

    private void uploadPhoto(final UploadPhotoRsp t) {
        // Chooses the upload route from the response type: "aws3" goes to the form upload in
        // uploadToAws, and any other type posts file, token and key as multipart to the upload
        // host. Success clears the input and loads newer messages.
        if (!TextUtils.isEmpty(t.getType()) && t.getType().equals("aws3")) {
            uploadToAws(t);

        } else {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("file", filePath);
            params.put("token", t.getUptoken());
            params.put("key", t.getQiniu_key());

            HttpClient.postMultipart("http://upload.qiniu.com", params, this,
                    new HttpClient.ResponseCallback<NetworkBean.CommbookUploadImageRsp>() {
                        @Override
                        public void onFinish() {
                            hideLoading();
                        }

                        @Override
                        public void onError(int errorCode, String errorDesc, String rawString) {
                            // A 403 shows the send-failed toast; any other error shows the timeout
                            // toast.
                            if (errorCode == 403) {
                                showToast(R.string.toast_send_fail);
                            } else {
                                showToast(R.string.network_timeout);
                            }
                        }

                        @Override
                        public void onStart() {
                            showLoading();
                        }

                        @Override
                        public NetworkBean.CommbookUploadImageRsp parseResponse(String responseString) {
                            LogUtil.debug("uploadPhotoToQiNiu:" + responseString);
                            return JsonUtils.fromJson(responseString, NetworkBean.CommbookUploadImageRsp.class);
                        }

                        @Override
                        public void onSuccess(final NetworkBean.CommbookUploadImageRsp t) {

                            editMsg.setText("");
                            loadMode = 3;
                            loadMessages();
                        }

                    });
        }
    }

    /**
     * Date range for loadByGroup, used only while hasDateRange is true.
     */
    private String dateBegin = "";
    private String dateEnd = "";

    /**
     * Uploads filePath as a multipart form to credentials.action, adding every credential field
     * before the file part, since form uploads of this kind take the file as the last field. It
     * runs on OkHttp's own thread with a 15 s read timeout and the Stetho network interceptor.
     */
    private void uploadToAws(UploadPhotoRsp uploadPhotoRsp) {
        showLoading();
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        String url = uploadPhotoRsp.getCredentials().getAction();
        String requestFileName = "";
        HashMap<String, String> params = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean field : uploadPhotoRsp.getCredentials().getFields()) {
            params.put(field.getName(), field.getValue());
        }
        File file = new File(filePath);
        if (uploadPhotoRsp != null) {
            RequestBody imageBody = RequestBody.create(MediaType.parse("audio/aac"), file);
            requestFileName = file.getName();
            for (UploadPhotoRsp.CredentialsBean.FieldsBean field : uploadPhotoRsp.getCredentials().getFields()) {
                builder.addFormDataPart(field.getName(), field.getValue());
            }
            builder.addFormDataPart("file", requestFileName, new ProgressRequestBody(imageBody, new ProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean isCompleted) {

                }
            }));
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(builder.build());
        requestBuilder.tag(getApplicationContext());
        Request request = requestBuilder.build();
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        clientBuilder.addNetworkInterceptor(new StethoInterceptor());
        clientBuilder.readTimeout(15000L, TimeUnit.MILLISECONDS);
        OkHttpClient uploadClient = clientBuilder.build();
        Call call = uploadClient.newCall(request);
        // These callbacks arrive off the UI thread, so the failure toast is posted back with
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.toast_send_fail);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) {
                hideLoading();
                // The status is read from Response.toString(), such as "Response{..., code=204,
                // ...}": the four characters after "code=" are "204,", which contain "204". Any
                // other status does nothing further.
                String responseStr = response.toString();
                if (!TextUtils.isEmpty(responseStr) && responseStr.contains("code")) {
                    int codeIndex = responseStr.indexOf("code");
                    String codeStr = responseStr.substring(codeIndex + 5, codeIndex + 9);
                    if (codeStr.contains("204")) {
                        notifyUploadCallback(uploadPhotoRsp);
                    }
                }
            }
        });
    }

    /**
     * Tells the app server the direct upload finished by posting callback_url_data to serverUrl +
     * callback_url. On success the input is cleared and refreshThumbs reloads.
     */
    private void notifyUploadCallback(final UploadPhotoRsp uploadPhotoRsp) {
        String url = AppDirs.serverUrl + uploadPhotoRsp.getCallback_url();
        JsonObject body = new JsonObject();
        body.addProperty("data", uploadPhotoRsp.getCallback_url_data());
        HttpClient.postJson(url, body, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String responseString) {
                process(responseString);
                return responseString;
            }

            @Override
            public void onSuccess(String responseStr) {

                editMsg.setText("");
                refreshThumbs();

                responseStr.contains("id");
            }

            public String process(String responseString) {
                return responseString;
            }
        });
    }

    /**
     * Loads newer messages and deletes the thumbnail cache folder under DirUtils.rootPath.
     */
    private void refreshThumbs() {
        loadMode = 3;
        loadMessages();
        DirUtils.deleteDir(DirUtils.rootPath + "/Zenvetia/thum/", true);
    }

    /**
     * A broadcast with the new-message action triggers a mode-3 load.
     */
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zenvetia.diibear.getNewMessage")) {
                loadMode = 3;
                loadMessages();
            }
        }
    };
    private ImageView popupImageView;

    private PopupWindow imagePopup;

    /**
     * Builds a fresh popup each time, shows its spinner until Glide reports the image ready, and
     * anchors it at the bottom of the root layout. On failure the listener returns false, so
     * Glide's own error handling runs and the spinner stays visible.
     */
    private void showImage(String imageUrl) {
        showImagePopup(imageUrl);
        popupProgressBar.setVisibility(View.VISIBLE);
        ImageLoader.load(context, imageUrl, popupImageView, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                                           boolean isFirstResource) {
                popupProgressBar.setVisibility(View.GONE);
                return false;
            }
        });
        imagePopup.showAtLocation((View) findViewById(R.id.ll_commbook_rooter), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Keeps only the last path element, so the result stays a plain name inside the download
     * folder: "a/b/report.pdf" gives "report.pdf", ".." gives "__" and "." gives "_".
     */
    private static String localFileName(String name) {
        String base = new File(name).getName();
        if (".".equals(base) || "..".equals(base)) {
            return base.replace('.', '_');
        }
        return base;
    }

    /**
     * Checks the network first; when offline it shows a toast and the callback is never called.
     * Otherwise it passes the request on to HttpClient.download.
     */
    private void downloadFile(final String downloadUrl, String fileDir, String fileName, HttpClient.DownloadCallback2 callback) {
        if(!DateAppUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
      HttpClient.download(downloadUrl, this, fileDir, fileName, callback);
    }

    /**
     * Show popup dialog to display the selected image.
     */
    private void showImagePopup(final String imageUrl) {
        // Creates the full-screen image popup: the spinner is tinted with baseColor, the download
        // icon saves imageUrl to the gallery, and tapping the image closes the popup.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_show_photo, null);
        popupImageView = (ImageView) view.findViewById(R.id.iv_show_photo);
        popupProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        popupProgressBar.getIndeterminateDrawable().setColorFilter(
                baseColor, PorterDuff.Mode.SRC_ATOP);
        ImageView ivDownImg = view.findViewById(R.id.ivDownImg);
        ivDownImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(imageUrl);
            }
        });
        popupImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissImagePopup();
            }
        });

        imagePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imagePopup.setAnimationStyle(R.style.AnimationZoom);
        imagePopup.setOutsideTouchable(true);
        imagePopup.setFocusable(true);
        // A background drawable, here one built from a null bitmap, is set because PopupWindow on
        // older platform versions ignores outside touches and Back without one.
        imagePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    private void dismissImagePopup() {
        if (imagePopup != null && imagePopup.isShowing()) {
            imagePopup.dismiss();
        }
    }

    private ProgressBar popupProgressBar;

    private void startUploadService(ArrayList<RecordUploadPhoto> uploadRecordPhotoList) {
        // Only one batch runs at a time, and a second call while uploading just shows a toast. The
        // call starts the progress bar and spinner, hands the list and reply info to
        // GroupMessageImageService, then clears the reply bar.
        if (isUploading) {
            showToast("Uploading, please wait.");
            return;
        }
        uploadTotal = uploadRecordPhotoList.size();
        isUploading = true;

        linear_photo_list_upload.setVisibility(View.VISIBLE);
        uploadAnimHandler.sendEmptyMessage(1);
        Intent uploadServiceIntent = new Intent(context,
                GroupMessageImageService.class);
        uploadServiceIntent
                .putParcelableArrayListExtra("uploadRecordPhotoList",
                        uploadRecordPhotoList);
        uploadServiceIntent.putExtra("isReply", isReply);
        uploadServiceIntent.putExtra("msgId", replyToId);
        context.startService(uploadServiceIntent);
        isReply = false;
        rlReply.setVisibility(View.GONE);
    }

    private boolean isUploading = false;
    private int uploadedCount = 0;
    private int uploadTotal = 0;

    @SuppressLint("HandlerLeak")
    private Handler uploadAnimHandler = new Handler() {
        private int rotation = 45;

        @Override
        public void handleMessage(Message msg) {
            rotation += 45;
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", rotation);
            objectAnimator.setDuration(1);
            objectAnimator.start();

            if (isUploading) {
                sendEmptyMessageDelayed(1, 300);
            }
        }
    };

    /**
     * Media chosen in the picker: passed back as preselected and cleared once a batch is queued.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgress uploadProgress) {
        switch (uploadProgress.getTotal()) {
            case 1:
                uploadedCount++;
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                if (uploadedCount == uploadTotal) {
                    linear_photo_list_upload.setVisibility(View.GONE);
                    isUploading = false;
                    uploadedCount = 0;
                    uploading_speed.setText("");
                    textUploadCurrent.setText("");
                    textUploadAll.setText("");
                    editMsg.setText("");
                    loadMode = 3;
                    loadMessages();
                }

                break;
            case 2:
                uploading_speed.setText(uploadProgress.getPercent() + "%");
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushOnRefresh(MessageGroupChangeEvent mMessageChangeEvent) {
        //事件回调
        if (null != mMessageChangeEvent) {
            //刷新界面UI
            if (mMessageChangeEvent.getCurrentChildId() != this.childId) {
                return;
            }
            loadMode = 3;
            loadMessages();
        }
    }



    @BindView(R.id.rl_view_history)
    RelativeLayout mViewHistoryRL;
    @BindView(R.id.pb_view_history)
    ProgressBar mViewHistoryPB;
    @BindView(R.id.tv_view_history)
    TextView mViewHistoryTV;


    @OnTouch
    boolean touch(View view, MotionEvent event) {
        if (event == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initRecorder();
                recordPath = AppDirs.recordDir + System.currentTimeMillis() + ".aac";
                startRecording(recordPath);
                textPressSpeak.setText(R.string.release_to_send);
                textRecordHint.setText(R.string.slide_to_cancel);
                rlRecordHint.setVisibility(View.VISIBLE);
                rlSlideCancel.setVisibility(View.GONE);
                rlMessageTooShort.setVisibility(View.GONE);

                event.getY();
                getPressArea();
                textPressSpeak.setBackgroundColor(0xFFC5C7CB);
                // Reset on each press; recordInfoListener sets it when the duration limit has
                // already sent the file.
                autoStopped = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (getPressArea().contains(event.getX(), event.getY())) {
                    textPressSpeak.setText(R.string.release_to_send);
                    rlRecordHint.setVisibility(View.VISIBLE);
                    rlSlideCancel.setVisibility(View.GONE);
                } else {
                    textPressSpeak.setText(R.string.loosen_to_cancel);
                    rlRecordHint.setVisibility(View.GONE);
                    rlSlideCancel.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
                countdownHandler.removeCallbacksAndMessages(null);
                levelHandler.removeCallbacksAndMessages(null);
                // Press length is measured from recordStartTime. Under 1000 ms the too-short
                // banner shows for 1 s and the recorder is reset without sending.
                long duration = SystemClock.uptimeMillis() - recordStartTime;
                if (duration < 1000) {
                    rlMessageTooShort.setVisibility(View.VISIBLE);
                    rlMessageTooShort.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlMessageTooShort.setVisibility(View.GONE);
                        }
                    }, 1000);
                    mediaRecorder.reset();
                } else {
                    stopRecording();
                }

                rlRecordHint.setVisibility(View.GONE);
                rlSlideCancel.setVisibility(View.GONE);
                // Releasing outside the stretched button area deletes the file. Inside it, the
                // file is sent unless the limit already sent it or the press was too short.
                if (!getPressArea().contains(event.getX(), event.getY())) {
                    deleteRecordFile();
                } else {
                    if (!autoStopped) {
                        if (duration >= 1000) {
                            fileName = FileUtils.getFileName(recordPath);
                            filePath = recordPath;
                            sendFile("audio");
                        }
                    }
                }
                textPressSpeak.setText(R.string.hold_to_talk);
                textPressSpeak.setBackgroundColor(0xFFFFFFFF);
                break;

        }
        return true;
    }

    private void initRecorder() {
        // Builds a new recorder for each press, setting the mic source before the output format
        // and the format before the AAC encoder, in the order MediaRecorder requires. Rate is 44.1
        // kHz, bitrate 96 kbps, and length is capped at maxRecordDuration.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioEncodingBitRate(96000);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setMaxDuration(maxRecordDuration);
    }

    private MediaRecorder mediaRecorder;
    private boolean autoStopped = false;

    MediaRecorder.OnInfoListener recordInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mediaRecorder, int i, int i1) {
            // At the limit, the recorder is stopped and the file is sent here; autoStopped keeps
            // the later finger-up from sending it again.
            if (i == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                stopRecording();
                autoStopped = true;
                fileName = FileUtils.getFileName(recordPath);
                filePath = recordPath;
                sendFile("audio");
            }
        }
    };
    String recordPath = null;

    private boolean isRecording = false;

    /**
     * 60 s cap; countdownHandler shows the remaining seconds over the last 10 s.
     */
    private int maxRecordDuration = 60000;
    /**
     * Reads the amplitude every 400 ms and turns it into a level, 20·log10(amplitude)/11: 1000
     * gives 60 dB and level 5, and 32767 gives about 90 dB and level 8. An amplitude of 0 or 1
     * gives 0. It stops itself once the recorder is gone.
     */
    private Handler levelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mediaRecorder == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            int volume = mediaRecorder.getMaxAmplitude();
            double db = 0;
            if (volume > 1) {
                db = 20 * Math.log10(volume);
                db = db / 11;
            }
            vlvRecord.setLevel((int) db);
            sendEmptyMessageDelayed(0, 400);
        }
    };
    private int elapsedMs = 0;
    /**
     * Ticks every 200 ms. Below 50,000 ms elapsed it shows the level meter; from then on it shows
     * the whole seconds left, 10 at 50,000 ms and 0 at 59,800 ms.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            elapsedMs += 200;
            sendEmptyMessageDelayed(0, 200);

            if (elapsedMs < (maxRecordDuration - 10000)) {
                textRecordHint.setVisibility(View.GONE);
                vlvRecord.setVisibility(View.VISIBLE);
            } else {
                textRecordHint.setVisibility(View.VISIBLE);
                vlvRecord.setVisibility(View.GONE);
                int time = (maxRecordDuration - elapsedMs) / 1000;
                textRecordHint.setText(String.valueOf(time));
            }
        }
    };
    private long recordStartTime = -1;

    /**
     * Deletes the discarded recording on a background thread when the file exists.
     */
    private void deleteRecordFile() {
        final File file = new File(recordPath);
        if (file.exists()) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    file.delete();
                }
            });
        }
    }

    /**
     * Frees the shared player. stop() throws IllegalStateException in states that do not allow
     * stopping, so it is caught and reset/release still run.
     */
    private void releasePlayer() {
        currentPlayAnim = null;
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

    private MediaPlayer mediaPlayer;

    /**
     * Replaces any previous player, shows loading and prepares the source asynchronously, while
     * the caller's listener starts playback once ready. On completion the row is restored,
     * playingPosition is cleared and the player is reset and released.
     */
    private void playAudio(String audioPath, MediaPlayer.OnPreparedListener listener) throws IOException {
        releasePlayer();
        showLoading();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(audioPath);
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // A source that cannot be loaded never reaches the prepared listener. Returning
                // false hands the player on to the completion listener, which resets the playback.
                hideLoading();
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (currentPlayAnim != null) {
                    currentPlayAnim.stop();
                    View parent = (View) currentPlayAnim.getParent();
                    parent.findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                }
                playingPosition = -1;
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        });
    }

    /**
     * Downloads the image on a new thread into the "diibear" folder under the app's external files
     * directory, named from the URL's hash, for example "/img_save_123.jpg". The UI thread then
     * inserts it into the gallery and requests a media scan; an IOException shows a failure toast.
     */
    final void saveImage(final String imageUrl) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        String name = "/img_save_" + Math.abs(imageUrl.hashCode()) + ".jpg";
        final String fileName = name;

        AppUtils.prepareStorage();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.downloadWithDialog(imageUrl,
                            App.getInstance().getExternalFilesDir("").getAbsolutePath() +
                                    "/diibear", fileName, progressDialog,
                            new FileDownloader.DownloadCallback() {
                                @Override
                                public void onDownloaded(final File file) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                                        file.getAbsolutePath(), fileName, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                    Uri.parse("file://" + file.getAbsolutePath())));

                                            ToastUtils2.show(getString(R.string.save_media_finish));
                                        }
                                    });
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.show(R.string.save_image_fail);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Asks the server to recall the message. Only a response with "recalled": true marks it
     * recalled and refreshes the list.
     */
    private void recallMessage(int position) {
        final GroupMessage message = messages.get(position);
        String url = String.format("/api/group_messages/%1$d/recall/", message.getId());
        HttpClient.postEmpty(url, null, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parseResponse(String responseString) {
                LogUtil.debug("recall msg," + responseString);
                return new JsonParser().parse(responseString).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject t) {
                if (t != null && t.has("recalled") && t.get("recalled").getAsBoolean()) {
                    message.setRecall(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showMessageMenu(View v, boolean withdraw) {
        // Built on the first call and reused afterwards; a menu already showing is closed before
        // being reconfigured for the new bubble.
        if (menuView == null) {
            menuView = LayoutInflater.from(this).inflate(R.layout.layout_pop_msg_withdraw, null);
        }
        if (msgMenuPopup == null) {
            msgMenuPopup = new PopupWindow(menuView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (msgMenuPopup.isShowing()) {
            msgMenuPopup.dismiss();
        }

        TextView tvCopy = (TextView) menuView.findViewById(R.id.text_msg_menu_copy);
        TextView tvWithdraw = (TextView) menuView.findViewById(R.id.text_msg_menu_withdraw);
        TextView tvReply = (TextView) menuView.findViewById(R.id.text_msg_menu_reply);
        TextView tvTranslation = (TextView) menuView.findViewById(R.id.text_msg_menu_translation);

        tvCopy.setOnClickListener(menuItemListener);
        tvWithdraw.setOnClickListener(menuItemListener);
        tvReply.setOnClickListener(menuItemListener);
        tvTranslation.setOnClickListener(menuItemListener);

        tvCopy.setVisibility(View.VISIBLE);
        // Each item stores the bubble view so menuItemListener can find the message position from
        // it.
        tvCopy.setTag(R.id.tag, v);
        tvWithdraw.setTag(R.id.tag, v);
        tvReply.setTag(R.id.tag, v);
        tvTranslation.setTag(R.id.tag, v);

        if (!withdraw) {
            tvWithdraw.setVisibility(View.GONE);
        } else {
            tvWithdraw.setVisibility(View.VISIBLE);
        }
        // tag_boolean marks text bubbles. These keep copy and also get translation when the
        // translation preference is on; other bubbles lose both. With no such tag, copy stays
        // visible and translation keeps its previous state.
        if (v.getTag(R.id.tag_boolean) != null && v.getTag(R.id.tag_boolean) instanceof Boolean) {
            boolean isText = (boolean) v.getTag(R.id.tag_boolean);
            if (isText) {
                tvCopy.setVisibility(View.VISIBLE);
                if (PrefsUtil.getBoolean("gw_diibear_translation",false)) {
                    tvTranslation.setVisibility(View.VISIBLE);
                } else {
                    tvTranslation.setVisibility(View.GONE);
                }
            } else {
                tvCopy.setVisibility(View.GONE);
                tvTranslation.setVisibility(View.GONE);
            }
        }

        msgMenuPopup.setTouchable(true);
        msgMenuPopup.setOutsideTouchable(true);
        msgMenuPopup.setBackgroundDrawable(new ColorDrawable());
        msgMenuPopup.setAnimationStyle(R.style.MsgMenuAnim);

        // The popup anchors on the row's tv_user_name, found through tag_view; without it the menu
        // is not shown.
        Object sourceView = v.getTag(R.id.tag_view);
        if (sourceView == null || !(sourceView instanceof View)) {
            return;
        }
        View userNameView = ((View) sourceView).findViewById(R.id.tv_user_name);

        // Offset example: with menuHeight 90 px and a 48 px name, y is -114, so the popup top sits
        // 66 px above the name and a menu 90 px tall ends at the name's vertical middle.
        msgMenuPopup.showAsDropDown(userNameView, 0, -menuHeight - (userNameView.getHeight() / 2));
    }

    private void registerNewMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvetia.diibear.getNewMessage");
        // From API 33, a receiver registered at runtime must state whether it is exported;
        // RECEIVER_EXPORTED also lets broadcasts from other apps reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(newMessageReceiver, filter, RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(newMessageReceiver, filter);
        }
    }


    /**
     * Turns on reply mode for the chosen message and fills the preview with the sender name plus a
     * label. Checks run in order: .aac content shows audio, text type shows the text itself, gif
     * shows emoji, an image file shows image, video type shows video, and anything else shows
     * file.
     */
    private void showReply(View view, int position) {
        final GroupMessage message = messages.get(position);
        rlReply.setVisibility(View.VISIBLE);
        isReply = true;
        replyToId = message.getId();

        if (!TextUtils.isEmpty(message.getContent()) && message.getContent().endsWith(".aac")) {
            replyContent.setText(message.getSend_name() + ": " +  getResources().getString(R.string.text_audio));
        } else if ("text".equals(message.getContent_type())) {
            replyContent.setText(message.getSend_name() + ": " + message.getContent());
        } else if ("gif".equals(message.getContent_type())) {
            replyContent.setText(message.getSend_name() + ": " +   getResources().getString(R.string.text_emoji));
        } else {
            if (FileUtils.isImageFile(message.getContent())) {
                replyContent.setText(message.getSend_name() + ": " +  getResources().getString(R.string.text_image));
            } else if ("video".equals(message.getContent_type())) {
                replyContent.setText(message.getSend_name() + ": " +   getResources().getString(R.string.text_video));
            } else {
                replyContent.setText(message.getSend_name() + ": " +   getResources().getString(R.string.text_file));
            }
        }
    }

}
