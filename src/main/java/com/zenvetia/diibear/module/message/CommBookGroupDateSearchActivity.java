/*
 * Shows a group's chat for one day that the user picks, and lets the user send text, voice, image,
 * video and file messages into that group. On start it reads the group id from the intent, wires
 * the adapter and pull-to-refresh, registers a broadcast receiver and opens a date picker; picking
 * a date stores a one-day filter and runs the first load. Every load goes through reloadByMode,
 * which reads loadMode and the smallest and largest ids held in the shared messages list to fetch
 * the latest, older or newer page, and does nothing while isLoading is set. A single media send
 * first asks the server for an upload token in sendMediaMessage and then uploads the file named by
 * the fileName and filePath fields in uploadPhotoByType. Multi-photo batches go to a background
 * service, whose progress events arrive in onPhotoUploadProgressChanged.
 */
package com.zenvetia.diibear.module.message;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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

import com.bigkoo.pickerview.view.TimePickerUpView;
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
import com.zenvetia.diibear.module.message.upload.PhotoUploadProgress;
import com.zenvetia.diibear.module.message.service.GroupMessageImageService;
import com.zenvetia.diibear.module.record.VideoPlayActivity;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.StorageUtils2;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DateUtils2;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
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

public class CommBookGroupDateSearchActivity extends BaseActivity {

    /**
     * Banner shown while a photo batch uploads through the service; startPhotoUpload makes it
     * visible and onPhotoUploadProgressChanged hides it once the finished count reaches the batch
     * size.
     */
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    /**
     * Icon that photoAnimHandler turns step by step while the upload banner is visible.
     */
    @BindView(R.id.img_photo_list_upload_anim)
    ImageView imgPhotoListUploadAnim;

    /**
     * Number of photos finished so far in the current batch, e.g. 3 while textUploadAll shows /10
     * during a ten-photo batch.
     */
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    /**
     * Percent of the photo now uploading, taken from each progress event and cleared when the
     * batch ends.
     */
    @BindView(R.id.uploading_speed)
    TextView uploading_speed;

    /**
     * Parses created_time strings that contain a dot (fractional seconds); the listeners pick
     * between this and isoFormat by testing for '.'. The quoted 'Z' is matched as a literal
     * character, so the parsed instant is read in the device's default time zone.
     */
    private DateFormat isoFormatMs = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * Id of the group shown here, read from the currentChildId extra and 0 when that extra is
     * absent; it goes into every load URL and every send request.
     */
    private long groupId;
    /**
     * Shared list backing the adapter. Loads replace or extend it and then sort it by ascending
     * id, so index 0 is the oldest message and the last index the newest. List indexes stored in
     * row view tags point into this list, so they are only valid until the next load changes it.
     */
    private ArrayList<GroupMessage> messages = new ArrayList<>();
    private CommBookGroupAdapter adapter;
    /**
     * Smallest and largest id held after the last finished load, sent as chat_id for older and
     * newer page requests; both stay -1 until a load finishes with a non-empty list.
     */
    private long minMessageId = -1, maxMessageId = -1;
    /**
     * Set in each load's onStart and cleared in its onFinish; while it is true, reloadByMode
     * returns at once, so a pull, broadcast or event arriving during a request is dropped rather
     * than queued.
     */
    private boolean isLoading = false;
    //1获取最新消息，2视图上方加载更多旧消息，3获取新消息
    private int loadMode = 1;

    /**
     * Pull-down loads older messages and pull-up loads newer ones; each load's onFinish ends both
     * indicators.
     */
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rv_message)
    RecyclerView rvMessage;
    @BindView(R.id.edit_msg)
    EditText editMsg;
    @BindView(R.id.img_switch)
    ImageView imgSwitch;
    @BindView(R.id.img_pick_photo)
    ImageView imgPickPhoto;
    @BindView(R.id.text_send)
    TextView textSend;
    @BindView(R.id.rl_input_inner)
    RelativeLayout rlInputInner;
    @BindView(R.id.text_press_speak)
    TextView textPressSpeak;
    @BindView(R.id.text_record_hint)
    TextView textRecordHint;
    @BindView(R.id.vlv_record)
    VoiceLevelView vlvRecord;
    @BindView(R.id.rl_record_hint)
    RelativeLayout rlRecordHint;
    @BindView(R.id.rl_message_too_short)
    RelativeLayout rlMessageTooShort;
    @BindView(R.id.rl_slide_cancel)
    RelativeLayout rlSlideCancel;
    @BindView(R.id.tService)
    CustomerTextView tService;
    @BindView(R.id.t_setting)
    ImageView tSetting;
    @BindView(R.id.close_reply)
    ImageView closeReply;
    @BindView(R.id.rl_reply)
    RelativeLayout rlReply;
    @BindView(R.id.reply_content)
    TextView replyContent;
    @BindView(R.id.pb_view_history)
    ProgressBar mViewHistoryPB;
    @BindView(R.id.rl_view_history)
    RelativeLayout mViewHistoryRL;
    @BindView(R.id.tv_view_history)
    TextView mViewHistoryTV;
    /**
     * Width of the input box while it holds no visible text and the photo button is shown;
     * afterTextChanged switches between this and normalWidth.
     */
    @BindDimen(R.dimen.message_input_empty_width)
    int emptyWidth;
    @BindDimen(R.dimen.message_input_normal_width)
    int normalWidth;
    @BindColor(R.color.baseColor)
    int baseColor;


    @BindDimen(R.dimen.menu_width)
    int width;
    @BindDimen(R.dimen.menu_height)
    int height;
    @BindDimen(R.dimen.menu_offset_x)
    int menuOffsetX;
    /**
     * Height used in showMessageMenu to lift the message menu above the sender's name view.
     */
    @BindDimen(R.dimen.menu_normal_height)
    int menuHeight;
    /**
     * Inflated on the first showMessageMenu call and reused with msgMenuPopup for every later
     * message.
     */
    private View menuView;
    /**
     * Animation of the voice message now playing; the prepared callback sets it and releasePlayer
     * clears it, so the next voice click can stop it and restore the bubble.
     */
    private PlayVoiceAnim playingAnim;
    /**
     * Full-screen image preview popup; showPhotoPopup builds a new one, with photoProgress and
     * photoView, on each call.
     */
    private PopupWindow photoPopup;
    private ProgressBar photoProgress;
    private ImageView photoView;
    /**
     * Download progress dialog shared by both file listeners; created when first needed and
     * replaced with a fresh instance after each finished download.
     */
    private ProgressDialog progressDialog;
    private PopupWindow msgMenuPopup;

    /**
     * True from startPhotoUpload until the finished count equals the batch size; while it is set,
     * a new batch is refused with a toast.
     */
    private boolean isUploading;
    /**
     * Items picked in the gallery; handed back to the picker as its preselection and cleared once
     * turned into an upload batch.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Asked for before opening the media picker on platform versions from M up to, but not
     * including, TIRAMISU.
     */
    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Asked for instead of storagePermissions on TIRAMISU and later.
     */
    private String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    /**
     * Name and path of the file the next media send refers to. sendMediaMessage sends fileName and
     * the later upload reads filePath from these fields rather than from arguments, so the
     * recorder, camera and image-result paths must set both before each send.
     */
    private String fileName;
    private String filePath;
    /**
     * opens the message menu
     */
    private View.OnClickListener itemTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter puts the message's list index under tag_position; a view without it is
            // ignored.
            Object messagePosition = v.getTag(R.id.tag_position);
            if (messagePosition == null) {
                return;
            }
            int position = (Integer) messagePosition;
            try {
                GroupMessage m = messages.get(position);
                // A dot in the timestamp selects the millisecond format; a string that fits
                // neither format throws ParseException, and then no menu is shown.
                DateFormat dateFormat = m.getCreated_time().contains(".") ? isoFormatMs : isoFormat;
                Date d = dateFormat.parse(m.getCreated_time());
                long timeInMS = d.getTime();
                DateAppUtils.toLocalMillis(timeInMS);
                System.currentTimeMillis();
                // The withdraw entry is offered only when the current user's id equals the
                // message's creator id.
                showMessageMenu(v, GlobalState.currentUser.getUserId() == m.getCreated_by());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * handles clicks on the message menu items
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each menu button carries, under R.id.tag, the message view that opened the menu (set
            // in showMessageMenu); that view's tag_position gives the list index.
            int rid = v.getId();
            switch (rid) {
                case R.id.text_msg_menu_copy:
                    View msgV = (View) v.getTag(R.id.tag);
                    copyMessageText(msgV);
                    break;

                case R.id.text_msg_menu_withdraw:
                    View msgV2 = (View) v.getTag(R.id.tag);
                    // A message view without a position tag ends the case without action; the
                    // popup is still dismissed after the switch.
                    Object withdrawPositionTag = msgV2.getTag(R.id.tag_position);
                    if (withdrawPositionTag == null) {
                        break;
                    }
                    int position = (Integer) withdrawPositionTag;
                    recallMessage(position);
                    break;
                case R.id.text_msg_menu_reply:
                    View msgV3 = (View) v.getTag(R.id.tag);
                    Object replyPositionTag = msgV3.getTag(R.id.tag_position);
                    if (replyPositionTag == null) {
                        break;
                    }
                    int position1 = (Integer) replyPositionTag;
                    setReplyTarget(msgV3, position1);
                    break;
                case R.id.text_msg_menu_translation:
                    View msgV4 = (View) v.getTag(R.id.tag);
                    Object translationPositionTag = msgV4.getTag(R.id.tag_position);
                    if (translationPositionTag == null) {
                        break;
                    }
                    int position2 = (Integer) translationPositionTag;
                    translateMessage(msgV4, position2);
                    break;
            }
            // Runs after every case, including the early breaks, so any tap on a menu entry closes
            // the menu.
            if (msgMenuPopup != null) {
                msgMenuPopup.dismiss();
            }
        }
    };
    /**
     * 0 means keyboard input and 1 means hold-to-talk; toggleInputMode flips it.
     */
    int inputMode = 0;//default in text mode

    /**
     * Set when the recorder reaches maxRecordDuration and the clip has already been sent, so the
     * finger lift that follows doesn't send the same file again; each new press clears it.
     */
    private boolean recordLimitReached = false;
    /**
     * MediaRecorder calls this when the limit set in initRecorder is reached; it stops and
     * finalizes the clip and sends it while the finger is still down.
     */
    MediaRecorder.OnInfoListener recordInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                stopRecording();
                recordLimitReached = true;
                fileName = FileUtils.getFileName(recordPath);
                filePath = recordPath;
                sendMediaMessage("audio");
            }
        }
    };

    /**
     * Drives hold-to-talk. A press starts a new recording, moving outside the widened button area
     * switches the hint to cancel, and lifting either cancels, rejects a clip under one second, or
     * sends it. Returning true keeps the later events of the gesture coming to this handler.
     */
    @OnTouch(R.id.text_press_speak)
    boolean touch(View v, MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new recorder is built for each press because stopRecording releases the
                // previous one and sets the field to null.
                initRecorder();
                // The clip file is named after the current time in milliseconds with an .aac
                // ending inside AppDirs.recordDir; recordPath keeps it for the send or delete on
                // release.
                startRecording(recordPath = AppDirs.recordDir + System.currentTimeMillis() + ".aac");
                textPressSpeak.setText(R.string.release_to_send);
                textRecordHint.setText(R.string.slide_to_cancel);
                rlRecordHint.setVisibility(View.VISIBLE);
                rlSlideCancel.setVisibility(View.GONE);
                rlMessageTooShort.setVisibility(View.GONE);
                event.getY();
                getVoiceButtonRect();
                textPressSpeak.setBackgroundColor(0xFFC5C7CB);
                recordLimitReached = false;
                break;
            case MotionEvent.ACTION_MOVE:

                // getVoiceButtonRect widens the button by a tenth of the screen height above and
                // below, so a small drift of the finger keeps the send state.
                if (getVoiceButtonRect().contains(event.getX(), event.getY())) {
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
                // Stops the countdown and level polling before the outcome is decided.
                countdownHandler.removeCallbacksAndMessages(null);
                levelHandler.removeCallbacksAndMessages(null);
                long timeLimit = 1000;
                long curTime = SystemClock.uptimeMillis();
                // Uses uptimeMillis like startRecording, so the difference is the hold time; e.g.
                // a 700 ms press is below the 1000 ms limit and is rejected, while a 1500 ms press
                // passes.
                boolean messageTooShort = curTime - recordStartTime < timeLimit;
                // The too-short notice stays up for the same 1000 ms before it is hidden again.
                if (messageTooShort) {
                    rlMessageTooShort.setVisibility(View.VISIBLE);
                    rlMessageTooShort.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlMessageTooShort.setVisibility(View.GONE);
                        }
                    }, timeLimit);
                    mediaRecorder.reset();
                } else {
                    stopRecording();
                }
                rlRecordHint.setVisibility(View.GONE);
                rlSlideCancel.setVisibility(View.GONE);
                // Lifting outside the widened area deletes the file whatever its length. Inside
                // it, the clip is sent unless it was too short or the limit listener already sent
                // it.
                if (!getVoiceButtonRect().contains(event.getX(), event.getY())) {
                    deleteRecordFile();
                } else if (!recordLimitReached && !messageTooShort) {
                    fileName = FileUtils.getFileName(recordPath);
                    filePath = recordPath;
                    sendMediaMessage("audio");
                }

                textPressSpeak.setText(R.string.hold_to_talk);
                // -1 is 0xFFFFFFFF, opaque white, which restores the idle background after the
                // grey 0xFFC5C7CB used while pressed.
                textPressSpeak.setBackgroundColor(-1);
                break;
        }
        return true;
    }

    @Override
    public void afterInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commbook_group_date_search;
    }

    @Override
    protected void initData() {
        // The extra named currentChildId carries the group id on this screen; 0 when it is
        // missing.
        groupId = getIntent().getLongExtra("currentChildId", 0);
        // Adapter and refresh listeners are set up before the picker opens, because picking a date
        // starts a load that fills the adapter.
        setupMessageList();
        setupRefreshLayout();

        registerNewMessageReceiver();
        // No messages are loaded until a date is picked; the picker's select callback starts the
        // first load.
        showDatePicker();
    }

    /**
     * Unregisters the receiver added in initData, stops the photo rotation loop and frees any
     * playing audio, so no handler or player callback touches views after the activity ends.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(newMessageReceiver);
        photoAnimHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
    }

    @OnClick(R.id.b_back)
    void click(View view) {
        if (view.getId() == R.id.b_back) {
            finish();
        }
    }

    /**
     * Listens for the app's new-message broadcast action; each matching broadcast triggers a
     * newer-messages load.
     */
    private void registerNewMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvetia.diibear.getNewMessage");
        // From TIRAMISU on, registerReceiver needs an explicit export flag; RECEIVER_EXPORTED lets
        // broadcasts sent by other apps reach this receiver as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(newMessageReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(newMessageReceiver, filter);
        }
    }

    /**
     * Pull-up (load more) fetches messages after maxMessageId and pull-down fetches those before
     * minMessageId; both go through reloadByMode, so the isLoading and network checks apply.
     */
    protected void setupRefreshLayout() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                super.onLoadMore(layout);
                loadMode = 3;
                reloadByMode();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                super.onRefresh(layout);
                loadMode = 2;
                reloadByMode();
            }
        });
    }

    protected void setupMessageList() {
        // The settings button is hidden, but its listener opens GroupPersonActivity with the group
        // id if the button is shown.
        tSetting.setVisibility(View.GONE);
        tSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("mGroupId", groupId);
                openActivity(GroupPersonActivity.class, bundle);
            }
        });
        // The screen title comes from the currentChildName extra.
        tService.setText(getIntent().getStringExtra("currentChildName"));
        // The adapter gets the shared list plus three listeners: long press opens the message
        // menu, click handles voice playback, and the time-label listener also opens the menu.
        adapter = new CommBookGroupAdapter(activity, messages, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same behaviour as itemTimeClickListener; the long press is consumed with true
                // even when the timestamp fails to parse, and only a missing position tag returns
                // false.
                Object messagePosition = v.getTag(R.id.tag_position);
                if (messagePosition == null) {
                    return false;
                }
                int position = (Integer) messagePosition;
                try {
                    GroupMessage m = messages.get(position);
                    DateFormat dateFormat = m.getCreated_time().contains(".") ? isoFormatMs : isoFormat;
                    Date d = dateFormat.parse(m.getCreated_time());
                    long timeInMS = d.getTime();
                    DateAppUtils.toLocalMillis(timeInMS);
                    System.currentTimeMillis();
                    showMessageMenu(v, GlobalState.currentUser.getUserId() == m.getCreated_by());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Any click first stops the voice animation already running; for a main voice
                // bubble the previous bubble's static background is shown again.
                if (playingAnim != null) {
                    playingAnim.stop();
                    if (v.getId() == R.id.text_bg_play) {
                        ((View) playingAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                    }
                }
                // Finds the message row from the clicked child: the play background and
                // voice-reply views sit inside the row, and a text-reply view keeps its companion
                // TextView in its plain tag.
                View msgView = v;
                if (v.getId() == R.id.text_bg_play) {
                    msgView = (View) v.getParent();
                }

                if (v.getId() == R.id.tv_reply) {
                    msgView = (View) ((TextView) v.getTag()).getParent();
                }
                if (v.getId() == R.id.tv_voice_reply) {
                    msgView = (View) v.getParent();
                }

                // Rows store their list index under R.id.tag here, not under tag_position as in
                // the menu listeners. Clicking the index that is already playing acts as stop: the
                // player is released and playingPosition returns to -1.
                int position = (Integer) msgView.getTag(R.id.tag);
                final PlayVoiceAnim anim = (PlayVoiceAnim) msgView.findViewById(R.id.pva);
                if (position == playingPosition) {
                    releasePlayer();
                    playingPosition = -1;
                    return;
                }
                final int position1 = position;
                // A main voice bubble plays the message content URL and a reply view plays the
                // quoted message's content; any other click leaves the path empty.
                String path = "";
                GroupMessage message = messages.get(position);
                if (v.getId() == R.id.text_bg_play) {
                    path = message.getContent();
                } else if (v.getId() == R.id.tv_reply || v.getId() == R.id.tv_voice_reply) {
                    if (message.is_replay) {
                        if (message.replay_to_info != null) {
                            path = message.replay_to_info.content;
                        }
                    }
                }
                try {
                    // When preparation finishes, loading is hidden, sound and animation start, and
                    // the index and animation are stored so the next click can stop this playback.
                    playAudio(path, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            hideLoading();
                            anim.start();
                            mp.start();
                            playingPosition = position1;
                            playingAnim = anim;
                            if (v.getId() == R.id.text_bg_play) {
                                ((View) playingAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                } catch (IOException e) {
                    // setDataSource can throw at once; the player is released, the index cleared
                    // and the bubble's background restored.
                    e.printStackTrace();
                    releasePlayer();
                    playingPosition = -1;
                    if (v.getId() == R.id.text_bg_play) {
                        ((View) anim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                    }
                    playingAnim = null;

                }
            }
        }, itemTimeClickListener);
        // Image taps preview the message content; reply-image taps preview the quoted content, but
        // only when the message is a reply and the quoted info is present.
        adapter.setImageListener(new CommBookGroupAdapter.ImageActionListener() {
            @Override
            public void onImageClick(int position) {
                String url = messages.get(position).getContent();
                showImagePreview(url);
            }

            @Override
            public void onReplyImageClick(int position) {
                if (messages.get(position).is_replay) {
                    if (messages.get(position).replay_to_info != null) {
                        showImagePreview(messages.get(position).replay_to_info.content);
                    }
                }
            }
        });
        // Videos are not played inline; the content URL goes to VideoPlayActivity with
        // family_task_hide_share set to true.
        adapter.setMediaListener(new CommBookGroupAdapter.MediaClickListener() {
            @Override
            public void onVideoClick(int position) {
                String url = messages.get(position).getContent();
                Intent intent = new Intent(activity, VideoPlayActivity.class);
                intent.putExtra("videoPath", url);
                intent.putExtra("family_task_hide_share", true);
                activity.startActivity(intent);
            }
        });
        // Puts a recalled message's text back into the input with the cursor at the end; any
        // exception, such as null content, is only logged.
        adapter.setRecallListener(new CommBookGroupAdapter.RecallListener() {
            @Override
            public void onRecallEdit(int position) {
                try {
                    GroupMessage message = messages.get(position);
                    editMsg.setText(message.getContent());
                    editMsg.setSelection(message.getContent().length());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.setFileListener(new CommBookGroupAdapter.FileActionListener() {
            @Override
            public void onReplyFileClick(final int position) {
                final GroupMessage message = messages.get(position);
                String url = "";

                File file1 = null;

                if (messages.get(position).is_replay) {
                    if (messages.get(position).replay_to_info != null) {
                        url = messages.get(position).replay_to_info.content;
                    }
                }
                if (messages.get(position).is_replay && !StringUtils2.isEmpty(url)) {
                    String copiedFileName = url.substring(url.lastIndexOf("/") + 1);
                    file1 = new File(AppDirs.fileDir + copiedFileName);
                }

                // A message that is not a reply, or has no quoted URL, leaves nothing to open.
                if (file1 == null) {
                    return;
                }

                if (file1.exists()) {
                    try {
                        // PDFs open in WonderlitPdfActivity and other types go to
                        // FileUtils.openFile; when no app can open the file a toast is shown
                        // instead.
                        boolean hasPdf = FileUtils.isPdf(file1.getAbsolutePath());
                        if (hasPdf) {
                            Intent intent = new Intent(CommBookGroupDateSearchActivity.this.activity, WonderlitPdfActivity.class);
                            intent.putExtra("pdf_string_path", file1.getAbsolutePath());
                            CommBookGroupDateSearchActivity.this.startActivity(intent);
                        } else {
                            FileUtils.openFile(activity, file1);
                        }
                    } catch (ActivityNotFoundException e) {
                        CommBookGroupDateSearchActivity.this.showToast(R.string.toast_unable_to_open_file);
                    }
                } else {
                    // Created here only on the first download; the completion path below replaces
                    // it with a fresh dialog for the next one.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setCanceledOnTouchOutside(false);
                    }
                    String destFileName = "";
                    if (messages.get(position).is_replay) {
                        if (messages.get(position).replay_to_info != null) {
                            url = messages.get(position).replay_to_info.content;
                        }
                    }
                    if (!StringUtils2.isEmpty(url)) {
                        destFileName = url.substring(url.lastIndexOf("/") + 1);
                    }
                    progressDialog.show();
                    final String destFileName2 = destFileName;
                    downloadFile(url, AppDirs.fileDir, destFileName, new HttpClient.DownloadCallback2() {


                        @Override
                        public void onProgress(long current, long total, double percent, boolean isCompleted) {
                            // Completion dismisses the dialog and posts the open step with
                            // runOnUiThread, so it runs on the UI thread whichever thread delivers
                            // this callback.
                            if (isCompleted) {
                                progressDialog.dismiss();
                                message.setUri(fileName);

                                CommBookGroupDateSearchActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();
                                        try {
                                            File copiedFile = new File(AppDirs.fileDir, destFileName2);
                                            boolean hasPdf = FileUtils.isPdf(copiedFile.getAbsolutePath());
                                            if (hasPdf) {
                                                Intent intent = new Intent(CommBookGroupDateSearchActivity.this.activity, WonderlitPdfActivity.class);
                                                intent.putExtra("pdf_string_path", copiedFile.getAbsolutePath());
                                                CommBookGroupDateSearchActivity.this.startActivity(intent);
                                            } else {
                                                FileUtils.openFile(activity, copiedFile);
                                            }
                                        } catch (ActivityNotFoundException e) {
                                            CommBookGroupDateSearchActivity.this.showToast(R.string.toast_unable_to_open_file);
                                        }
                                        progressDialog = new ProgressDialog(activity);
                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        progressDialog.setCanceledOnTouchOutside(false);
                                    }
                                });
                            } else {
                                // Picks a unit so the dialog's integers stay small. For a total of
                                // 300000 bytes the second test gives k, max 292 and progress
                                // current/1024; for 5000000 bytes the first test gives m, max 4
                                // and progress current/1048576. The second test checks the already
                                // divided count, so totals between 1 MiB and 1 GiB stay in m.
                                double totalCount = (double) total;
                                int scale = 1;
                                String unit = "b";
                                if (total >= 1024 * 1024) {
                                    unit = "m";
                                    totalCount /= 1024 * 1024;

                                    scale = 1024 * 1024;
                                }
                                if (totalCount >= 1024) {
                                    unit = "k";
                                    totalCount /= 1024;

                                    scale = 1024;
                                }

                                if (progressDialog != null) {
                                    progressDialog.setProgressNumberFormat("%1d " + unit + "/%2d " + unit);
                                    progressDialog.setMax((int) totalCount);
                                }
                                if (progressDialog != null) {
                                    progressDialog.setProgress((int) current / scale);
                                }
                            }
                        }

                        // A failed download closes the dialog and shows a toast.
                        @Override
                        public void onError(Exception e) {
                            progressDialog.dismiss();

                            showToast(R.string.toast_download_fail);
                        }
                    });
                }
            }

            // The local name for an attachment is the message id followed by the attachment's base
            // name (attachmentFileName), e.g. id 42 and docs/report.pdf give 42report.pdf; without
            // an attachment name it is the last segment of the content URL. The same name serves
            // as both the existence check and the download target, so a second tap opens the
            // stored copy.
            @Override
            public void onFileClick(int position) {

                File file = null;
                final GroupMessage message = messages.get(position);

                if (!StringUtils2.isEmpty(message.getAttachmentName())) {
                    String name = attachmentFileName(message);
                    file = new File(AppDirs.fileDir + name);
                } else {
                    String copiedFileName = message.getContent().substring(message.getContent().lastIndexOf("/") + 1);
                    file = new File(AppDirs.fileDir + copiedFileName);
                }
                if (file.exists()) {
                    try {
                        boolean hasPdf = FileUtils.isPdf(file.getAbsolutePath());
                        if (hasPdf) {
                            Intent intent = new Intent(CommBookGroupDateSearchActivity.this.activity, WonderlitPdfActivity.class);
                            intent.putExtra("pdf_string_path", file.getAbsolutePath());
                            CommBookGroupDateSearchActivity.this.startActivity(intent);
                        } else {
                            FileUtils.openFile(activity, file);
                        }
                    } catch (ActivityNotFoundException e) {
                        CommBookGroupDateSearchActivity.this.showToast(R.string.toast_unable_to_open_file);
                    }
                } else {
                    // Same download flow as onReplyFileClick, but the source is the message's own
                    // content URL.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setCanceledOnTouchOutside(false);
                    }
                    String destFileName = "";
                    if (!StringUtils2.isEmpty(message.getAttachmentName())) {
                        destFileName = attachmentFileName(message);
                    } else {
                        String url = message.getContent();
                        destFileName = url.substring(url.lastIndexOf("/") + 1);
                    }
                    progressDialog.show();
                    final String destFileName2 = destFileName;
                    downloadFile(message.getContent(), AppDirs.fileDir, destFileName, new HttpClient.DownloadCallback2() {
                        @Override
                        public void onProgress(long current, long total, double percent, boolean isCompleted) {
                            // Completion and unit handling match onReplyFileClick: dismiss, open
                            // on the UI thread, then a new dialog for the next download.
                            if (isCompleted) {
                                progressDialog.dismiss();
                                message.setUri(fileName);

                                CommBookGroupDateSearchActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();

                                        try {
                                            File copiedFile = new File(AppDirs.fileDir, destFileName2);
                                            boolean hasPdf = FileUtils.isPdf(copiedFile.getAbsolutePath());
                                            if (hasPdf) {
                                                Intent intent = new Intent(CommBookGroupDateSearchActivity.this.activity, WonderlitPdfActivity.class);
                                                intent.putExtra("pdf_string_path", copiedFile.getAbsolutePath());
                                                CommBookGroupDateSearchActivity.this.startActivity(intent);
                                            } else {
                                                FileUtils.openFile(activity, copiedFile);
                                            }
                                        } catch (ActivityNotFoundException e) {
                                            CommBookGroupDateSearchActivity.this.showToast(R.string.toast_unable_to_open_file);
                                        }
                                        progressDialog = new ProgressDialog(activity);
                                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        progressDialog.setCanceledOnTouchOutside(false);
                                    }
                                });
                            } else {
                                double totalCount = (double) total;
                                int scale = 1;
                                String unit = "b";
                                if (total >= 1024 * 1024) {
                                    unit = "m";
                                    totalCount /= 1024 * 1024;

                                    scale = 1024 * 1024;
                                }
                                if (totalCount >= 1024) {
                                    unit = "k";
                                    totalCount /= 1024;

                                    scale = 1024;
                                }

                                if (progressDialog != null) {
                                    progressDialog.setProgressNumberFormat("%1d " + unit + "/%2d " + unit);
                                    progressDialog.setMax((int) totalCount);
                                }
                                if (progressDialog != null) {
                                    progressDialog.setProgress((int) current / scale);
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            progressDialog.dismiss();

                            showToast(R.string.toast_download_fail);
                        }
                    });
                }
            }
        });
        // A plain vertical list in the order of the messages list, so the oldest message is at the
        // top.
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        rvMessage.setAdapter(adapter);
        // When the list's bottom edge moves up (new bottom i3 below old bottom i7), as when the
        // keyboard shrinks it, the list scrolls to its end after 100 ms so the newest message
        // stays in view.
        rvMessage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                if (i3 < i7) {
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

    /**
     * Sets AAC audio at 44100 Hz and 96000 bit/s with the duration cap; the source comes before
     * the output format and the encoder after it, the order MediaRecorder requires before prepare.
     */
    private void initRecorder() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioEncodingBitRate(96000);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // maxRecordDuration is declared further down but initialised when the activity is
        // constructed, so it is 60000 here.
        mediaRecorder.setMaxDuration(maxRecordDuration);
    }

    /**
     * Creates the parent directory, then prepares and starts the recorder. Timers, info listener,
     * start time and isRecording are set only after a successful start, so a failing prepare or
     * start is just logged and leaves isRecording false.
     */
    void startRecording(String fileName) {
        if (mediaRecorder != null && !TextUtils.isEmpty(fileName)) {
            recordPath = fileName;
            File recordFile = new File(recordPath);
            File dirFile = recordFile.getParentFile();
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            mediaRecorder.setOutputFile(recordPath);
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
                // elapsedMs restarts at 0 so countdownHandler measures this clip.
                elapsedMs = 0;
                countdownHandler.sendEmptyMessage(0);
                if (recordInfoListener != null) {
                    mediaRecorder.setOnInfoListener(recordInfoListener);
                }
                // The touch handler compares the release time against this to reject clips under
                // one second.
                recordStartTime = SystemClock.uptimeMillis();
                isRecording = true;
                levelHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void stopRecording() {
        if (mediaRecorder != null) {
            // Reads and clears isRecording first, so stop() is only tried for a recorder that
            // really started; a second call after release finds the field null and skips straight
            // to the view and handler cleanup.
            boolean stopOK = isRecording;
            isRecording = false;
            // stop() finalizes the output file before the recorder is reset and released
            if (stopOK) {
                try {
                    // stop() throws a RuntimeException when no valid audio was captured; catching
                    // it lets reset and release still run.
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            mediaRecorder.reset();
            mediaRecorder.release();
            // Null tells levelHandler and any later stop that no recorder is active.
            mediaRecorder = null;
        }
        rlRecordHint.setVisibility(View.GONE);
        rlSlideCancel.setVisibility(View.GONE);
        countdownHandler.removeCallbacksAndMessages(null);
        levelHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Deletes the clip on a background thread; the existence check runs first on the caller's
     * thread.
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

    private MediaRecorder mediaRecorder;
    String recordPath = null;
    private boolean isRecording = false;
    private long recordStartTime = -1;
    /**
     * Cap in milliseconds passed to setMaxDuration; countdownHandler shows the remaining seconds
     * during the last 10000 ms.
     */
    private int maxRecordDuration = 60000;
    /**
     * Polls the recorder every 400 ms and maps its peak amplitude to a level as 20·log10(amp)/11,
     * e.g. amp 32767 gives about 90.3/11 = 8.2, shown as 8, and amp 100 gives 40/11, shown as 3;
     * amplitudes of 0 or 1 give 0.
     */
    private Handler levelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the recorder is gone the handler clears its queue and stops rescheduling
            // itself.
            if (mediaRecorder == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            int maxAmplitude = mediaRecorder.getMaxAmplitude();
            double value = maxAmplitude > 1 ? 20 * Math.log10(maxAmplitude) / 11 : 0;
            vlvRecord.setLevel((int) value);
            sendEmptyMessageDelayed(0, 400);
        }
    };
    private int elapsedMs = 0;
    /**
     * Ticks every 200 ms and adds 200 to elapsedMs. From 50000 ms on it hides the level meter and
     * shows whole seconds left, e.g. at 52400 ms it shows (60000-52400)/1000 = 7; before that the
     * meter is shown and the number hidden.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            elapsedMs += 200;
            sendEmptyMessageDelayed(0, 200);
            if (elapsedMs >= maxRecordDuration - 10 * 1000) {
                textRecordHint.setVisibility(View.VISIBLE);
                vlvRecord.setVisibility(View.GONE);
                int remainingSeconds = (maxRecordDuration - elapsedMs) / 1000;
                textRecordHint.setText(String.valueOf(remainingSeconds));
            } else {
                textRecordHint.setVisibility(View.GONE);
                vlvRecord.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Sends a PUT with no body to the message's recall path; only a response whose recalled field
     * is true marks the local message recalled and redraws, any other answer leaves it unchanged.
     */
    private void recallMessage(int position) {
        GroupMessage message = messages.get(position);
        String url = String.format("/api/group_messages/%1$d/recall/", message.getId());
        HttpClient.put(url, null, this, new HttpClient.ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parseResponse(String body) {
                LogUtil.debug("recall msg," + body);
                JsonObject rsp = new JsonParser().parse(body).getAsJsonObject();
                return rsp;
            }

            @Override
            public void onSuccess(JsonObject response) {
                if (response != null && response.has("recalled")) {
                    boolean recallOK = response.get("recalled").getAsBoolean();
                    if (recallOK) {
                        message.setRecall(true);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Builds a new full-screen popup on each call and stores its image view and spinner in fields
     * for showImagePreview to fill. The download icon saves the shown URL to the gallery and
     * tapping the image closes the popup.
     */
    private void showPhotoPopup(final String msg) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.popup_show_photo, null);
        photoView = (ImageView) layout.findViewById(R.id.iv_show_photo);
        photoProgress = (ProgressBar) layout.findViewById(R.id.progressbar);
        photoProgress.getIndeterminateDrawable().setColorFilter(baseColor, PorterDuff.Mode.SRC_ATOP);
        ImageView ivDownImg = layout.findViewById(R.id.ivDownImg);
        ivDownImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                savePhotoToGallery(msg);
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPhotoPopup();
            }
        });
        photoPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoPopup.setAnimationStyle(R.style.AnimationZoom);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setFocusable(true);
        // A background drawable is set so the outside-touch setting takes effect on older platform
        // versions.
        photoPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    private void dismissPhotoPopup() {
        if (photoPopup != null) {
            if (photoPopup.isShowing()) {
                photoPopup.dismiss();
            }
        }
    }


    /**
     * Downloads the image on a new thread. When the file is ready, the UI thread inserts it into
     * the media store, broadcasts a media scan for it and shows a toast; an IOException from the
     * download gives a failure toast on the UI thread.
     */
    final void savePhotoToGallery(String url) {
        final ProgressDialog dialog = new ProgressDialog(this);
        // The file name is img_save_ plus the absolute value of the URL's hash, so one URL maps to
        // one file name, e.g. a hash of -123 gives img_save_123.jpg.
        int hashCode = url.hashCode();
        hashCode = Math.abs(hashCode);
        final String imageName = "/img_save_" + hashCode + ".jpg";
        AppUtils.prepareImageSave();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.downloadWithDialog(url, App.getInstance().getExternalFilesDir("").getAbsolutePath() + "/diibear",
                            imageName, dialog, new FileDownloader.DownloadCallback() {
                                @Override
                                public void onDownloaded(final File file) {
                                    CommBookGroupDateSearchActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // A FileNotFoundException from the media-store
                                                // insert is only logged; the scan broadcast and the
                                                // success toast still follow.
                                                MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                                        file.getAbsolutePath(), imageName, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                    Uri.parse("file://" + file.getAbsolutePath())));
                                            ToastUtils2.showText(getString(R.string.save_media_finish));
                                        }
                                    });
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                    CommBookGroupDateSearchActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils2.showResource(R.string.save_image_fail);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Prefixes the base name with the message id so equal file names in different messages map to
     * different local files: id 42 and a/b/report.pdf give 42report.pdf.
     */
    private static String attachmentFileName(GroupMessage message) {
        return message.getId() + "" + new File(message.getAttachmentName()).getName();
    }

    /**
     * Checks connectivity first; when offline it only shows a toast and the callback is never
     * called.
     */
    private void downloadFile(String url, String dir, String name, HttpClient.DownloadCallback2 callback) {
        if (!DateAppUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        HttpClient.download(url, this, dir, name, callback);
    }

    /**
     * Returns without action when external storage isn't mounted. Otherwise the photo goes into
     * AppDirs.photoDir as Diibear plus the current milliseconds with a .jpg ending, and filePath
     * keeps that path for onActivityResult request code 1.
     */
    final void openCamera() {
        if (!StorageUtils2.isExternalStorageMounted()) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(AppDirs.photoDir);
        if (dir.isAbsolute()) {
            dir.mkdirs();
        }
        filePath = AppDirs.photoDir + "Diibear" + System.currentTimeMillis() + ".jpg";
        Uri uri = Uri.fromFile(new File(filePath));
        // From M on, the file is passed to the camera app as a FileProvider content URI, with read
        // permission granted on the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(this, String.format("%s.avatar.provider", "com.zenvetia.diibear.agape"),
                    new File(filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 1);
    }

    /**
     * List index of the voice message now playing, -1 when none; clicking that index again stops
     * playback.
     */
    private int playingPosition = -1;

    /**
     * switch from text input mode <-> voice input mode
     */
    private void toggleInputMode() {
        // Voice mode hides the keyboard and the text box; text mode forces the soft keyboard to
        // show and focuses the box.
        if (inputMode == 0) {
            KeyboardUtils.hideSoftInput(this, editMsg);
            imgSwitch.setImageResource(R.drawable.ic_message_softinput);
            editMsg.setVisibility(View.GONE);
            textPressSpeak.setVisibility(View.VISIBLE);
            inputMode = 1;
        } else {
            imgSwitch.setImageResource(R.drawable.ic_message_voice);
            editMsg.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            editMsg.requestFocus();
            KeyboardUtils.showSoftInput(this, editMsg);
            textPressSpeak.setVisibility(View.GONE);
            inputMode = 0;
        }
    }

    /**
     * Needed before switching to voice input; onClick requests it and stays in text mode until it
     * is granted.
     */
    private String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};

    /**
     * Opens the gallery picker for mediaType with between 1 and maxCount items, passing
     * selectedMedia as the preselection; the result arrives in onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private void openPictureSelector(int mediaType, int maxCount) {
        PictureSelector.create(activity)
                .openGallery(mediaType)
                .imageEngine(ImageLoader.getInstance())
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

    /**
     * send media message
     */

    private void sendMediaMessage(String mediaType) {
        // Asks the server for an upload token for fileName, naming content type, user, group and
        // reply state. The response picks the upload route in uploadPhotoByType, which reads
        // filePath, so fileName and filePath must describe the same file when this is called.
        JsonObject params = new JsonObject();
        params.addProperty("file_name", fileName);
        params.addProperty("content_type", mediaType);
        params.addProperty("user_id", GlobalState.currentUser.getUserId());
        params.addProperty("upload_type", "commbookv2_group_chat");
        params.addProperty("group_info_id", groupId);
        // For .aac clips the length is sent in whole seconds, rounded down and at least 1: a 2500
        // ms clip gives 2, a 400 ms clip gives 0 and becomes 1, and a failed read (-1) also gives
        // 1. The length is read from recordPath, the most recent recording.
        if (fileName.endsWith(".aac")) {
            long duration = getAudioDuration(recordPath);
            if (duration <= 0) {
                duration = 1;
            } else {
                duration /= 1000;
                if (duration <= 0) {
                    duration = 1;
                }
            }
            params.addProperty("audio_length", duration);
        }
        // is_replay is 1 or 0, and replay_to is added only for a positive reply target id.
        if (isReplying) {
            params.addProperty("is_replay", 1);
            if (replyToId > 0) {
                params.addProperty("replay_to", replyToId);
            }
        } else {
            params.addProperty("is_replay", 0);
        }
        HttpClient.post(String.format(ApiConfig.baseUrl + "/api/group_messages/%1$d/qiniu_token_v2/", groupId), params, this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {

            // Clears the reply state when the token request finishes, so the reply bar closes
            // after the attempt.
            @Override
            public void onFinish() {
                hideLoading();
                isReplying = false;
                rlReply.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public UploadPhotoRsp parseResponse(String body) {
                LogUtil.debug("send photo> response received");
                return JsonUtils.fromJson(body, UploadPhotoRsp.class);
            }

            @Override
            public void onSuccess(UploadPhotoRsp response) {

                // The token response alone decides where and how the file is uploaded.
                uploadPhotoByType(response);

            }

            @Override
            public void onFailure(int code, String message, String body) {
                showToast(R.string.toast_send_fail);
            }

        });
    }

    /**
     * Posts the message body directly to the messages endpoint; audio_length is included only for
     * the audio type. On success the keyboard hides, the box empties and loadMode 3 fetches newer
     * messages so the sent one appears.
     */
    private void sendTextMessage(String msg, String messageContentType, long audio_length, long groupId) {
        JsonObject params = new JsonObject();
        params.addProperty("content", msg);
        params.addProperty("content_type", messageContentType);
        params.addProperty("group_info_id", groupId);
        if (messageContentType.equals("audio")) {
            params.addProperty("audio_length", audio_length);
        }
        if (isReplying) {
            params.addProperty("is_replay", 1);
            if (replyToId > 0) {
                params.addProperty("replay_to", replyToId);
            }
        } else {
            params.addProperty("is_replay", 0);
        }
        HttpClient.post(ApiConfig.baseUrl + "/api/group_messages/", params, this, new HttpClient.ResponseCallback<Object>() {

            @Override
            public void onFinish() {
                hideLoading();
                isReplying = false;
                rlReply.setVisibility(View.GONE);
            }

            @Override
            public Object parseResponse(String body) {
                LogUtil.debug("send message>" + body);
                return null;
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(Object response) {
                KeyboardUtils.hideSoftInput(activity, editMsg);
                editMsg.setText("");
                loadMode = 3;
                reloadByMode();
            }

            @Override
            public void onFailure(int code, String message, String body) {
                // 403 has its own toast; every other failure shows the generic send-fail text.
                if (code == 403) {
                    showToast(R.string.toast_no_commbook);
                } else {
                    showToast(R.string.toast_send_fail);
                }
            }

        });
    }

    /**
     * Photos finished in the current batch; onPhotoUploadProgressChanged raises it and resets it
     * to 0 when the batch completes.
     */
    private int uploadedCount = 0;
    /**
     * Batch size set by startPhotoUpload; the batch is complete when uploadedCount equals it.
     */
    private int totalUploadCount = 0;

    /**
     * Hands the batch to GroupMessageImageService together with the reply flag and target id,
     * shows the banner and starts the rotation loop. The reply state is cleared right after
     * starting the service, which got both values in its intent.
     */
    private void startPhotoUpload(ArrayList<RecordUploadPhoto> uploadPhotoList) {
        if (isUploading) {
            showToast("Uploading, please wait.");
            return;
        }
        totalUploadCount = uploadPhotoList.size();
        isUploading = true;
        linear_photo_list_upload.setVisibility(View.VISIBLE);
        photoAnimHandler.sendEmptyMessage(1);

        Intent intent = new Intent(activity, GroupMessageImageService.class);
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotoList);
        intent.putExtra("isReply", isReplying);
        intent.putExtra("msgId", replyToId);
        activity.startService(intent);
        isReplying = false;
        rlReply.setVisibility(View.GONE);
    }

    @SuppressLint("HandlerLeak")
    private Handler photoAnimHandler = new Handler() {
        // Grows by 45 on each tick without wrapping; a rotation of 405 looks the same as 45.
        private int angle = 45;

        @Override
        public void handleMessage(Message msg) {
            // The icon turns 45° every 300 ms to show activity. The handler keeps rescheduling
            // itself until the batch finishes or the activity is destroyed.
            angle = angle + 45;
            // Both pivots use the width, which centres the turn for a square icon.
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", angle);
            // A 1 ms animation makes each 45° step an instant jump.
            rotationAnim.setDuration(1);
            rotationAnim.start();
            sendEmptyMessageDelayed(1, 300);
        }
    };

    /**
     * Builds the popup, shows its spinner and starts loading the image; the spinner hides once the
     * image is ready and stays visible when loading fails.
     */
    private void showImagePreview(final String url) {
        showPhotoPopup(url);
        photoProgress.setVisibility(View.VISIBLE);
        ImageLoader.loadWithListener(activity, url, photoView, new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                photoProgress.setVisibility(View.GONE);
                // Returning false lets the loader still put the image into the view.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }
        });
        // The popup is shown from the bottom of the screen's root layout.
        photoPopup.showAtLocation((View) findViewById(R.id.ll_commbook_rooter), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Day picked in the date picker, formatted yyyy-MM-dd; begin and end hold the same day so the
     * filter covers one date.
     */
    private String dateBegin = "";
    private String dateEnd = "";
    /**
     * Makes the next latest-load send the day filter; that load's onFinish clears it, so later
     * loads are unfiltered.
     */
    private boolean hasDateFilter;

    /**
     * Year, month and day picker limited to DateUtils2's range and opened on today; it can't be
     * dismissed by tapping outside, and its cancel text is a single space. Selecting a date sets
     * the filter and starts the first load.
     */
    private void showDatePicker() {
        com.bigkoo.pickerview.builder.TimePickerUpBuilder pvTime = new com.bigkoo.pickerview.builder.TimePickerUpBuilder(activity, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd");
                dateBegin = dateformat1.format(date);
                dateEnd = dateformat1.format(date);
                hasDateFilter = true;

                resumeMessageSync();
            }


        });
        pvTime.setCancelText(" ");
        // True for year, month and day and false for hour, minute and second, so no time is
        // picked.
        pvTime.setType(new boolean[]{true, true, true, false, false, false});
        int color = getResources().getColor(R.color.gray);
        int mainGreenColor = getResources().getColor(R.color.main_green_color);
        pvTime.setCancelColor(color);
        pvTime.setSubmitColor(mainGreenColor);

        pvTime.setRangeDate((Calendar) DateUtils2.getDateRange().get("start"), (Calendar) DateUtils2.getDateRange().get("end"));

        pvTime.setOutSideCancelable(false);

        TimePickerUpView pvTimeUp = pvTime.build();
        pvTimeUp.setDate(Calendar.getInstance());
        pvTimeUp.show();
    }


    private void resumeMessageSync() {
        // Does nothing while GlobalState.currentChild is null; otherwise loads with the current
        // loadMode, which is still 1 on the first pick, and clears the first-launch flag.
        if (GlobalState.currentChild == null) return;
        reloadByMode();
        GlobalState.isFirstLaunch = false;
    }

    /**
     * Single entry point for every load. It does nothing while a request runs or when offline;
     * otherwise loadMode 1 loads the latest page, 2 loads from minMessageId and 3 from
     * maxMessageId, and any other value loads nothing.
     */
    private void reloadByMode() {
        if (isLoading) return;
        if (DateAppUtils.isNetworkAvailable()) {
            if (loadMode == 1) {
                loadLatestMessages(groupId);
            } else if (loadMode == 2) {
                loadOlderMessages(groupId, minMessageId);
            } else if (loadMode == 3) {
                loadNewerMessages(groupId, maxMessageId);
            }
        }
    }

    /**
     * 1 after a latest load, or after a newer load that brought messages; the older and newer
     * onFinish handlers scroll to the end while it is 1 or 2 and then reset it to 0.
     */
    private int scrollMode = 0;

    /**
     * Replaces the whole list with the server's latest page for the group, limited to the picked
     * day when hasDateFilter is set, then sorts it.
     */
    private synchronized void loadLatestMessages(long currentChildId) {
        String url = String.format(ApiConfig.baseUrl + "/api/group_messages/?group_info_id=%1$d&version=2", currentChildId);
        ArrayMap<String, String> params = new ArrayMap<>();
        if (hasDateFilter) {
            params.put("date_begin", dateBegin);
            params.put("date_end", dateEnd);
        }
        HttpClient.getWithParams(url, params, this, new HttpClient.ResponseCallback<List<GroupMessage>>() {
            @Override
            public void onFinish() {
                isLoading = false;
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();

                // The ends of the sorted list give the smallest and largest id for the next older
                // or newer request; an empty result keeps the previous values.
                if (!messages.isEmpty()) {
                    minMessageId = messages.get(0).getId();
                    maxMessageId = messages.get(messages.size() - 1).getId();
                }

                hasDateFilter = false;
                isLoading = false;
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();

            }

            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public List<GroupMessage> parseResponse(String body) {
                JsonArray array = new JsonParser().parse(body).getAsJsonArray();
                GroupMessage[] rsp = JsonUtils.fromJsonArray(array, GroupMessage[].class);
                return Arrays.asList(rsp);
            }

            @Override
            public void onSuccess(List<GroupMessage> response) {
                scrollMode = 1;
                // Cleared before adding, so an empty or null response leaves an empty list.
                messages.clear();
                if (response != null && response.size() > 0) {
                    messages.addAll(response);
                }
                adapter.notifyDataSetChanged();
                sortMessagesById();
            }
        });
    }

    /**
     * Requests messages relative to chat_id, here the smallest id held, and merges them without
     * duplicates; an empty page shows the no-more-history toast. Sorting afterwards moves the
     * older entries to the front.
     */
    private void loadOlderMessages(long currentChildId, long chatId) {
        String url = String.format(ApiConfig.baseUrl + "/api/group_messages/?group_info_id=%1$d&chat_id=%2$d&version=2", currentChildId, chatId);

        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<GroupMessage>>() {
            @Override
            public List<GroupMessage> parseResponse(String body) {
                JsonArray array = new JsonParser().parse(body).getAsJsonArray();
                GroupMessage[] rsp = JsonUtils.fromJsonArray(array, GroupMessage[].class);
                return Arrays.asList(rsp);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!messages.isEmpty()) {
                    minMessageId = messages.get(0).getId();
                    maxMessageId = messages.get(messages.size() - 1).getId();
                }
                isLoading = false;
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                // Both non-zero modes scroll to the list's end, and the mode is then reset so
                // later loads don't scroll.
                if (scrollMode == 1) {
                    rvMessage.smoothScrollToPosition(messages.size());
                } else if (scrollMode == 2) {
                    rvMessage.smoothScrollToPosition(messages.size());
                }
                scrollMode = 0;
            }

            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public void onSuccess(List<GroupMessage> response) {
                if (response.isEmpty()) {
                    showToast(R.string.toast_no_more_history);
                } else {
                    addMessagesUnique(response);
                    adapter.notifyDataSetChanged();
                }
                sortMessagesById();
            }

        });
    }

    /**
     * With only_new=True and chat_id set to maxMessageId, the request asks for messages after the
     * newest one held; new ones are merged and sorted, and scrollMode 1 makes onFinish scroll to
     * the end when any arrived.
     */
    private void loadNewerMessages(long groupId, long chatId) {
        String url = String.format(ApiConfig.baseUrl + "/api/group_messages/?group_info_id=%1$d&chat_id=%2$d&only_new=True&version=2", groupId, chatId);

        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<GroupMessage>>() {
            @Override
            public List<GroupMessage> parseResponse(String body) {
                JsonArray array = new JsonParser().parse(body).getAsJsonArray();
                GroupMessage[] rsp = JsonUtils.fromJsonArray(array, GroupMessage[].class);
                return Arrays.asList(rsp);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!messages.isEmpty()) {
                    minMessageId = messages.get(0).getId();
                    maxMessageId = messages.get(messages.size() - 1).getId();
                }
                isLoading = false;
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
                if (scrollMode == 1) {
                    rvMessage.smoothScrollToPosition(messages.size());
                } else if (scrollMode == 2) {
                    rvMessage.smoothScrollToPosition(messages.size());
                }
                scrollMode = 0;
            }

            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public void onSuccess(List<GroupMessage> response) {
                addMessagesUnique(response);
                adapter.notifyDataSetChanged();
                if (!response.isEmpty()) {
                    scrollMode = 1;
                }

                sortMessagesById();
            }
        });
    }

    /**
     * Sorts in place by ascending id, so the oldest message comes first and the newest last.
     */
    private void sortMessagesById() {
        Collections.sort(messages, new Comparator<GroupMessage>() {
            @Override
            public int compare(GroupMessage o1, GroupMessage o2) {
                return o1.getId() >= o2.getId() ? 1 : (o1.getId() == o2.getId() ? 0 : -1);
            }
        });
    }

    /**
     * Appends each incoming message unless List.contains finds it already present; whether a
     * fetched copy counts as present depends on GroupMessage.equals.
     */
    private void addMessagesUnique(List<GroupMessage> response) {
        for (GroupMessage message : response) {
            if (!messages.contains(message)) {
                messages.add(message);
            }
        }
    }


    /**
     * Only RESULT_OK results are handled; super is called for every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: {// picked image path
                    // Request code 0 carries the image path in the imagePath extra.
                    CharSequence imgFilePath = data.getCharSequenceExtra("imagePath");
                    filePath = (String) imgFilePath;
                    fileName = FileUtils.getFileName(filePath);
                    if (filePath != null) {
                        double fileSize = FileUtils.getFileSize(filePath, FileUtils.SIZETYPE_KB);
                        // The size is measured in KB, so 10 * 1024 is 10 MiB; larger images get a
                        // toast and nothing is sent.
                        if (fileSize > 10 * 1024) {
                            ToastUtils2.showResource(R.string.toast_file_too_big);
                            return;
                        }
                        sendMediaMessage("image");
                    }
                    break;
                }
                case 1: {// photo taken with the camera
                    // filePath was set by openCamera before the camera started; only the name is
                    // derived here.
                    fileName = FileUtils.getFileName(filePath);
                    sendMediaMessage("image");
                    break;
                }
                case PictureConfig.CHOOSE_REQUEST: {
                    // Each picked item becomes a RecordUploadPhoto with a random UUID and the
                    // group id; the list goes to startPhotoUpload and the selection is cleared.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    selectedMedia.addAll(result);
                    if (selectedMedia.size() == 0) {
                        finish();
                    }
                    ArrayList<RecordUploadPhoto> uploadPhotoList = new ArrayList<>();
                    if (uploadPhotoList.size() > 0) {
                        uploadPhotoList.clear();
                    }
                    for (LocalMedia photoPath1 : selectedMedia) {
                        RecordUploadPhoto photo = new RecordUploadPhoto();
                        // The compressed path supplies the name when the picker compressed the
                        // item; otherwise the real path does.
                        if (photoPath1.isCompressed()) {
                            photo.setPhotoUri(photoPath1.getCompressPath());
                            photo.setPhotoName(FileUtils.getFileName(photoPath1.getCompressPath()));
                        } else {
                            photo.setPhotoUri(photoPath1.getPath());
                            photo.setPhotoName(FileUtils.getFileName(photoPath1.getRealPath()));
                        }
                        photo.setPhotoUri(photoPath1.getRealPath());

                        photo.setUuid(UUID.randomUUID().toString());
                        photo.setPhotoId(groupId);
                        uploadPhotoList.add(photo);
                    }
                    selectedMedia.clear();
                    startPhotoUpload(uploadPhotoList);
                    break;
                }
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reuses one popup and menu view. Each button gets the tapped message view under R.id.tag so
     * menuClickListener can find the message.
     */
    private void showMessageMenu(View msgView, boolean isOwner) {
        if (menuView == null) {
            menuView = LayoutInflater.from(this).inflate(R.layout.layout_pop_msg_withdraw, null);
        }
        if (msgMenuPopup == null) {
            msgMenuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (msgMenuPopup.isShowing()) {
            msgMenuPopup.dismiss();
        }
        TextView copyBtn = (TextView) menuView.findViewById(R.id.text_msg_menu_copy);
        TextView withdrawBtn = (TextView) menuView.findViewById(R.id.text_msg_menu_withdraw);
        TextView replyBtn = (TextView) menuView.findViewById(R.id.text_msg_menu_reply);
        TextView translationBtn = (TextView) menuView.findViewById(R.id.text_msg_menu_translation);
        copyBtn.setOnClickListener(menuClickListener);
        withdrawBtn.setOnClickListener(menuClickListener);
        replyBtn.setOnClickListener(menuClickListener);
        translationBtn.setOnClickListener(menuClickListener);
        copyBtn.setVisibility(View.VISIBLE);
        copyBtn.setTag(R.id.tag, msgView);
        withdrawBtn.setTag(R.id.tag, msgView);
        replyBtn.setTag(R.id.tag, msgView);
        translationBtn.setTag(R.id.tag, msgView);
        // Withdraw shows only for the message's creator.
        if (!isOwner) {
            withdrawBtn.setVisibility(View.GONE);
        } else {
            withdrawBtn.setVisibility(View.VISIBLE);
        }

        // With a Boolean tag_boolean, non-text messages hide copy and translate, and text messages
        // show copy and show translate only when the gw_diibear_translation preference is true.
        // Without that tag, copy shows and translate keeps its visibility from the previous menu.
        Object isTextObject = msgView.getTag(R.id.tag_boolean);
        if (isTextObject == null || !(isTextObject instanceof Boolean)) {
            // do nothing
        } else {
            Boolean isText = (Boolean) isTextObject;
            if (!isText) {
                copyBtn.setVisibility(View.GONE);
                translationBtn.setVisibility(View.GONE);
            } else {
                copyBtn.setVisibility(View.VISIBLE);
                if (PrefsUtil.getBoolean("gw_diibear_translation", false)) {
                    translationBtn.setVisibility(View.VISIBLE);
                } else {
                    translationBtn.setVisibility(View.GONE);
                }
            }
        }
        msgMenuPopup.setTouchable(true);
        msgMenuPopup.setOutsideTouchable(true);
        msgMenuPopup.setBackgroundDrawable(new ColorDrawable());
        msgMenuPopup.setAnimationStyle(R.style.MsgMenuAnim);
        // Anchored to the sender-name view in the row stored under tag_view and raised by
        // menuHeight plus half that view's height; when the tag is missing, no menu is shown.
        Object viewObject = msgView.getTag(R.id.tag_view);
        if (viewObject != null && viewObject instanceof View) {
            View attachedView = (View) viewObject;
            View userNameView = attachedView.findViewById(R.id.tv_user_name);
            msgMenuPopup.showAsDropDown(userNameView, 0, -menuHeight - userNameView.getHeight() / 2);
        }
    }

    /**
     * Id of the message being replied to; setReplyTarget sets it and every send path reads it
     * while isReplying is true.
     */
    private long replyToId;

    /**
     * Photo opens the picker for up to 10 images, video for a single video.
     */
    public void showMediaTypeDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(CommBookGroupDateSearchActivity.this);
        dialog.setTitle(R.string.txt_calendar_please_select);
        String[] items = {getResources().getString(R.string.tab_photo),
                getResources().getString(R.string.tab_video)};
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {//image
                    openPictureSelector(PictureMimeType.ofImage(), 10);

                } else if (which == 1) {//video
                    openPictureSelector(PictureMimeType.ofVideo(), 1);
                }
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Set by setReplyTarget and cleared by the close button and after each send; every send path
     * reads it to fill is_replay.
     */
    private boolean isReplying;

    @OnClick({R.id.close_reply, R.id.img_pick_photo, R.id.img_switch, R.id.text_send, R.id.rl_view_history})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_reply:
                isReplying = false;
                rlReply.setVisibility(View.GONE);
                break;
            case R.id.img_pick_photo:
                KeyboardUtils.hideSoftInput(activity, editMsg);
                // TIRAMISU and later need cameraPermissions, M up to TIRAMISU needs
                // storagePermissions, and earlier versions open the dialog directly. When a
                // permission is missing only the request is shown, and the user taps again after
                // granting it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(cameraPermissions, activity)) {
                    PermissionUtils.requestPermissionsWithDialog(cameraPermissions, activity);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(storagePermissions, activity)) {
                    PermissionUtils.requestPermissionsWithDialog(storagePermissions, activity);
                } else {
                    showMediaTypeDialog();
                }
                break;
            case R.id.img_switch:
                // Without the record permission the request is shown and the input mode doesn't
                // change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasPermissions(audioPermissions, activity)) {
                    PermissionUtils.requestPermissionsWithDialog(audioPermissions, activity);
                    return;
                }
                toggleInputMode();
                break;
            case R.id.rl_view_history:
                // The history button loads older messages; reloadByMode checks the network again.
                loadMode = 2;
                if (DateAppUtils.isNetworkAvailable()) {
                    reloadByMode();
                }
                break;
            case R.id.text_send:
                String msg = editMsg.getText().toString();
                // Empty text is ignored, and offline sends stop with a toast before any request is
                // made.
                if (!TextUtils.isEmpty(msg)) {
                    if (!DateAppUtils.isNetworkAvailable()) {
                        ToastUtils2.showResource(R.string.open_network);
                        return;
                    }
                    sendTextMessage(msg, "text", 0, groupId);
                }
                break;
        }
    }

    @OnTextChanged(R.id.edit_msg)
    void afterTextChanged(Editable s) {
        // Text that is blank after trimming shows the photo button and the narrow box; any other
        // text shows the send button and the wider box.
        String text = editMsg.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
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

    /**
     * Prepares a player synchronously only to read the clip's length in milliseconds; -1 when the
     * file can't be read.
     */
    private long getAudioDuration(String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Releases any previous player, shows loading and prepares asynchronously; the caller's
     * prepared listener starts the sound. The listeners are attached after prepareAsync, and the
     * prepared callback comes back later through the UI thread's message loop.
     */
    private void playAudio(String path, MediaPlayer.OnPreparedListener listener) throws IOException {
        releasePlayer();
        showLoading();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A source that cannot be loaded never reaches the prepared listener. Returning
                // false hands the player on to the completion listener, which resets the playback.
                hideLoading();
                return false;
            }
        });
        // At the end of a clip the bubble background returns, the index is cleared and this player
        // is reset and released.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playingAnim != null) {
                    playingAnim.stop();
                    ((View) playingAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                }
                playingPosition = -1;
                mp.reset();
                mp.release();
            }
        });
    }

    private MediaPlayer mediaPlayer;

    /**
     * stop and reset are each wrapped because a player that never prepared or already failed
     * rejects them; release still runs and the field is set to null.
     */
    private void releasePlayer() {
        playingAnim = null;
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
     * Button bounds from its position in its parent, widened vertically by a tenth of the screen
     * height: on a 2000 px tall screen a 100 px tall button at y 1800 gives a zone from 1600 to
     * 2100.
     */
    private RectF getVoiceButtonRect() {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int offset = screenHeight / 10;
        RectF bigRect = new RectF(textPressSpeak.getX(), textPressSpeak.getY() - offset,
                textPressSpeak.getX() + textPressSpeak.getWidth(), textPressSpeak.getY() + textPressSpeak.getHeight() + offset);
        return bigRect;
    }

    /**
     * Shows the reply bar with the sender's name and a one-word summary. Content ending in .aac
     * counts as audio before the type is checked, then text shows the text itself, then gif, image
     * (by file name), video, and anything else as file.
     */
    private void setReplyTarget(View msgView, int position) {
        GroupMessage m = messages.get(position);
        rlReply.setVisibility(View.VISIBLE);
        isReplying = true;
        replyToId = m.getId();
        if (!TextUtils.isEmpty(m.getContent()) && m.getContent().endsWith(".aac")) {
            String audioContent = getResources().getString(R.string.text_audio);
            replyContent.setText(m.getSend_name() + ": " + audioContent);
        } else if ("text".equals(m.getContent_type())) {
            replyContent.setText(m.getSend_name() + ": " + m.getContent());
        } else if ("gif".equals(m.getContent_type())) {
            String audioContent = getResources().getString(R.string.text_emoji);
            replyContent.setText(m.getSend_name() + ": " + audioContent);
        } else if (FileUtils.isImage(m.getContent())) {
            String viewContent = getResources().getString(R.string.text_image);
            replyContent.setText(m.getSend_name() + ": " + viewContent);
        } else if ("video".equals(m.getContent_type())) {
            String audioContent = getResources().getString(R.string.text_video);
            replyContent.setText(m.getSend_name() + ": " + audioContent);
        } else {
            String audioContent = getResources().getString(R.string.text_file);
            replyContent.setText(m.getSend_name() + ": " + audioContent);
        }
    }

    /**
     * Posts the message content to the translate endpoint; a non-empty result is stored on the
     * message, and the adapter redraws when the request finishes.
     */
    private void translateMessage(View msgV4, int position2) {
        final GroupMessage m = messages.get(position2);
        JsonObject params = new JsonObject();
        params.addProperty("content", m.getContent());
        HttpClient.post("/api/core/youdao-translate/", params, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    m.setTranslateContent(response);
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
                adapter.notifyDataSetChanged();
            }

            // Returns the result string, or null when the response has no result field.
            @Override
            public String parseResponse(String body) {
                JsonObject rsp = new JsonParser().parse(body).getAsJsonObject();
                if (rsp.has("result")) {
                    String ret = rsp.get("result").getAsString();
                    return ret;
                }
                return null;
            }
        });
    }

    /**
     * Looks for the tv_msg view among the direct children only, or takes the container itself when
     * it is that TextView; deeper nesting returns null and copying then does nothing.
     */
    private TextView findMessageTextView(View container) {
        TextView tv = null;
        if (container instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) container;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = vg.getChildAt(i);
                if (child.getId() == R.id.tv_msg) {
                    tv = (TextView) child;
                    break;
                }
            }
        } else if (container instanceof TextView) {
            if (container.getId() == R.id.tv_msg) {
                tv = (TextView) container;
            }
        }
        return tv;
    }

    /**
     * Copies the visible text of the message's tv_msg view to the clipboard and confirms with a
     * toast; a missing view or empty text does nothing.
     */
    private void copyMessageText(View msgV) {
        TextView tv = findMessageTextView(msgV);
        if (tv == null) {
            return;
        }
        CharSequence text = tv.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager cmgr = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("msg", text);
        cmgr.setPrimaryClip(clipData);
        showToast(R.string.msg_has_copy);
    }

    private void uploadPhotoByType(UploadPhotoRsp response) {
        // Type aws3 uses the multipart form upload in uploadToAws; any other type posts filePath
        // with the returned token and key to the fixed upload host.
        if (!TextUtils.isEmpty(response.getType()) && response.getType().equals("aws3")) {
            uploadToAws(response);
        } else {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("file", filePath);
            params.put("token", response.getUptoken());
            params.put("key", response.getQiniu_key());
            HttpClient.upload("http://upload.qiniu.com", params, this, new HttpClient.ResponseCallback<NetworkBean.CommbookUploadImageRsp>() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public NetworkBean.CommbookUploadImageRsp parseResponse(String body) {
                    LogUtil.debug("uploadPhotoToQiNiu:" + body);
                    return JsonUtils.fromJson(body, NetworkBean.CommbookUploadImageRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.CommbookUploadImageRsp response) {
                    editMsg.setText("");
                    loadMode = 3;
                    reloadByMode();
                }

                @Override
                public void onFinish() {
                    hideLoading();
                }

                // 403 shows the send-fail text, and every other failure shows the network timeout
                // text.
                @Override
                public void onFailure(int code, String message, String body) {
                    if (code == 403) {
                        showToast(R.string.toast_send_fail);
                    } else {
                        showToast(R.string.network_timeout);
                    }
                }
            });
        }

    }

    /**
     * Builds a multipart form from the credentials: every returned field becomes a form part, then
     * the file from filePath is added as the file part. The form is posted to the credentials'
     * action URL with a 15 s read timeout, and a 204 status triggers sendUploadCallback so the
     * server records the message.
     */
    private void uploadToAws(final UploadPhotoRsp rsp) {
        showLoading();
        OkHttpClient client = new OkHttpClient();

        final MultipartBody.Builder multipartBody = new MultipartBody.Builder();

        multipartBody.setType(MultipartBody.FORM);
        String saveUrl = rsp.getCredentials().getAction();
        HashMap<String, String> params = new HashMap<>();
        // Copies the credential fields into a map; the form below is built from the field list
        // directly.
        for (UploadPhotoRsp.CredentialsBean.FieldsBean field : rsp.getCredentials().getFields()) {
            params.put(field.getName(), field.getValue());
        }
        File newImgFile = new File(this.filePath);
        if (rsp != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("audio/aac"), newImgFile);
            String filename = newImgFile.getName();
            for (UploadPhotoRsp.CredentialsBean.FieldsBean field : rsp.getCredentials().getFields()) {
                multipartBody.addFormDataPart(field.getName(), field.getValue());
            }

            multipartBody.addFormDataPart("file", filename, new ProgressRequestBody(requestBody, new ProgressListener() {
                @Override
                public void onProgress(long current, long total, boolean done) {
                }
            }));
        }


        Request.Builder builder = new Request.Builder();


        builder.url(saveUrl);
        builder.post(multipartBody.build());
        builder.tag(getApplicationContext());

        Request request = builder.build();

        OkHttpClient.Builder clientBuilder = client.newBuilder();

        clientBuilder.addNetworkInterceptor(new StethoInterceptor());
        // 15 * 1000 ms sets a 15 s read timeout; the network interceptor added above lets requests
        // be inspected with the debug tools.
        clientBuilder.readTimeout(15 * 1000, TimeUnit.MILLISECONDS);

        client = clientBuilder.build();
        Call call = client.newCall(request);
        // OkHttp delivers these callbacks on its own worker thread; the failure toast is posted
        // with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is reported to the user.
                hideLoading();
                CommBookGroupDateSearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.toast_send_fail);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                hideLoading();
                // Reads the status from the response's text form, which includes code=NNN: the
                // four characters after 'code=' are tested for 204, e.g. 'code=204,' yields
                // '204,'.
                String responseString = response.toString();

                if (!TextUtils.isEmpty(responseString) && responseString.contains("code")) {
                    int indexof = responseString.indexOf("code");
                    String searchValue = responseString.substring(indexof + 5, indexof + 9);
                    if (searchValue.contains("204")) {
                        sendUploadCallback(rsp);
                    }
                }
            }
        });
    }

    private void sendUploadCallback(UploadPhotoRsp rsp) {

        // The callback path from the token response is joined to AppDirs.serverUrl, and the
        // callback data is sent unchanged.
        String url = AppDirs.serverUrl + rsp.getCallback_url();
        JsonObject params = new JsonObject();
        params.addProperty("data", rsp.getCallback_url_data());
        HttpClient.post(url, params, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String body) {
                return body;
            }

            // On success the input empties, newer messages are fetched and the local thumbnail
            // folder is removed.
            @Override
            public void onSuccess(String response) {
                editMsg.setText("");
                refreshThumbnails();
                response.contains("id");
            }

        });
    }

    /**
     * Fetches newer messages and deletes the thum folder under DirUtils.rootPath through
     * DirUtils.deleteDir.
     */
    private void refreshThumbnails() {
        loadMode = 3;
        reloadByMode();

        DirUtils.deleteDir(DirUtils.rootPath + "/Zenvetia/thum/", true);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgress event) {
        // getTotal() acts as an event kind here: 1 means one photo finished and 2 carries the
        // current photo's percent.
        switch (event.getTotal()) {
            case 1:
                // photo upload finished
                int uploaded = ++uploadedCount;
                textUploadCurrent.setText(String.valueOf(uploaded));
                textUploadAll.setText("/" + String.valueOf(totalUploadCount));
                // When the count reaches the batch size, e.g. the third event of kind 1 in a
                // three-photo batch, the banner hides, the rotation stops, the counters reset and
                // newer messages are fetched.
                if (uploadedCount == totalUploadCount) {
                    photoAnimHandler.removeCallbacksAndMessages(null);
                    linear_photo_list_upload.setVisibility(View.GONE);
                    isUploading = false;
                    // reset values
                    uploadedCount = 0;
                    uploading_speed.setText("");
                    textUploadCurrent.setText("");
                    textUploadAll.setText("");
                    editMsg.setText("");
                    loadMode = 3;
                    reloadByMode();
                }
                break;
            case 2:
                // show progress percent
                uploading_speed.setText(event.getPercent() + "%");
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(totalUploadCount));
                break;
        }
    }

    /**
     * Refreshes only when the event's id equals this screen's groupId; events for other groups are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushOnRefresh(MessageGroupChangeEvent event) {
        if (event == null) return;
        long currentChildId = event.getCurrentChildId();
        if (currentChildId == groupId) {
            loadMode = 3;
            reloadByMode();
        }
    }

    /**
     * Every broadcast with the new-message action fetches newer messages; while a load is running,
     * reloadByMode drops it.
     */
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zenvetia.diibear.getNewMessage")) {
                loadMode = 3;
                reloadByMode();
            }
        }
    };


}
