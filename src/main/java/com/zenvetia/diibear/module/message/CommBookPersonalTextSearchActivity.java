/*
 * Shows one child's message thread in a list and lets the user send text, voice clips, photos,
 * videos and PDFs into it. loadMessages picks a query from loadMode (1 initial, 2 older than
 * firstMsgId, 3 newer than lastMsgId); fetchCommBook merges the results into the shared messages
 * list that CommBookAdapter draws, and its onFinish refreshes the two id bounds. A single file
 * goes through requestUploadToken and then uploadFile, which posts to a storage host or, for type
 * aws3, through uploadToS3 and notifyUploadCallback. Batches go to MessageImageService, whose
 * EventBus progress events drive the upload banner. File and batch uploads end in a mode 3 reload,
 * while a sent text is appended from the server reply.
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
import android.content.ContentResolver;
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
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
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
import androidx.documentfile.provider.DocumentFile;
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
import com.google.gson.JsonElement;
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
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.http.ProgressListener;
import com.zenvetia.diibear.http.ProgressRequestBody;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.Happening;
import com.zenvetia.diibear.model.HappeningAndAnnouncement;
import com.zenvetia.diibear.model.Message;
import com.zenvetia.diibear.model.MessageChangeEvent;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.UploadPhotoRsp;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.finance.NewFinanceActivity;
import com.zenvetia.diibear.module.message.adapter.CommBookAdapter;
import com.zenvetia.diibear.module.message.service.MessageImageService;
import com.zenvetia.diibear.module.message.upload.PhotoUploadProgressState;
import com.zenvetia.diibear.module.message.upload.UploadUuid;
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
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PermissionUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.Dialog.SendMessageDialog;
import com.zenvetia.diibear.view.PlayVoiceAnim;
import com.zenvetia.diibear.view.VoiceLevelView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class CommBookPersonalTextSearchActivity extends BaseActivity {
    /**
     * Send times arrive with or without fractional seconds; both click handlers choose this format
     * when the string holds a "." and the plain one otherwise. The 'Z' is a quoted literal, so
     * parsing uses the default time zone and the result then goes through
     * DateAppUtils.toLocalMillis.
     */
    private DateFormat isoDateFormatMillis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * The adapter is built over this exact list instance, so it is only ever cleared and appended
     * to, never reassigned; every position handed back by the adapter indexes into it.
     */
    private ArrayList<Message> messages = new ArrayList<>();
    /**
     * -1 means no bound is known yet; fetchCommBook leaves a parameter out when its value is -1.
     * After each load, onFinish sets them from the first and last entries of the sorted list, so
     * firstMsgId is the oldest id and lastMsgId the newest.
     */
    private long firstMsgId = -1, lastMsgId = -1;
    private long childId;
    private CommBookAdapter adapter;
    /**
     * Set in onStart and cleared in onFinish of fetchCommBook. While it is true, loadMessages
     * returns at once, so a refresh, broadcast or push event that arrives during a load is dropped
     * and not queued for later.
     */
    private boolean loading = false;
    // mode 1 - init, mode 2 - history(before_msgId), mode 3 - update(after_msgId)
    private int loadMode = 1;
    /**
     * player is the MediaPlayer for the clip being played; playingAnim is the row's wave animation
     * and playingPosition its list index, with -1 meaning nothing is playing.
     */
    private MediaPlayer player;
    private PlayVoiceAnim playingAnim;
    private int playingPosition = -1;
    private CourseStuInfo.StudentsBean.ClassBean classBean;
    /**
     * Handed to the picker as its preselection and filled from the picker result; onActivityResult
     * clears it once it has been turned into upload records.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Read in initData from GlobalState.seenStatusByChild for this child; when true, every send
     * path shows showReadOnlyDialog instead of sending.
     */
    private boolean readOnly = false;
    /**
     * Requested on Android 6 to 12 before the photo picker opens; from Android 13
     * mediaPermissions, with the granular media read permissions, is used instead.
     */
    private String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private String[] mediaPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    };
    /**
     * Needed before switching to hold-to-talk input, since that mode records from the microphone.
     */
    private String[] audioPermissions = new String[]{Manifest.permission.RECORD_AUDIO};
    private ImageView popupImage;
    private ProgressBar popupProgress;
    private PopupWindow imagePopup;
    /**
     * Click on a message row: reads the row's list position from tag_position, parses its send
     * time, and opens the message menu with the withdraw item only when the signed-in user
     * published the message. A send time that fails to parse ends in the catch block, so no menu
     * is shown.
     */
    private View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag(R.id.tag_position);
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            try {
                Message message = messages.get(position);
                long timeMillis;
                if (message.getSendTime().contains(".")) {
                    timeMillis = isoDateFormatMillis.parse(message.getSendTime()).getTime();
                } else {
                    timeMillis = isoDateFormat.parse(message.getSendTime()).getTime();
                }
                long msgTime = DateAppUtils.toLocalMillis(timeMillis);
                long now = System.currentTimeMillis();
                // Withdraw is offered only when the current user's id equals the message's
                // publisher id.
                boolean withdraw = GlobalState.currentUser.getUserId() == message.getPublishbyid();
                showMessageMenu(v, withdraw);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };
    @BindColor(R.color.title_bg_color)
    int baseColor;
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.close_reply)
    ImageView imgPhotoListUploadAnim, imgSwitch, imgPickPhoto, imgPickPdf, closeReply;
    @BindView(R.id.text_record_hint)
    TextView textUploadAll, textUploadCurrent, replyContent, uploading_speed, textSend, textPressSpeak, textRecordHint;
    @BindView(R.id.lv_comm_book)
    RecyclerView rvMessage;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.t_setting)
    ImageView tSetting;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.vlv_record)
    VoiceLevelView vlvRecord;
    @BindView(R.id.rl_input_inner)
    RelativeLayout rlMessageTooShort, rlRecordHint, rlSlideCancel, rlReply, rlInputInner;
    @BindView(R.id.edit_msg)
    EditText editMsg;
    @BindView(R.id.rl_view_history)
    RelativeLayout mViewHistoryRL;
    @BindView(R.id.tv_view_history)
    TextView mViewHistoryTV;
    @BindView(R.id.pb_view_history)
    ProgressBar mViewHistoryPB;
    /**
     * Widths for the input box with and without text (see afterTextChanged), and the menu height
     * and offset used to place the message menu.
     */
    @BindDimen(R.dimen.dp640)
    int height;
    @BindDimen(R.dimen.dp360)
    int width;
    @BindDimen(R.dimen.dp275)
    int emptyWidth;
    @BindDimen(R.dimen.dp258)
    int normalWidth;
    @BindDimen(R.dimen.dp30)
    int menuHeight;
    @BindDimen(R.dimen.dp10)
    int menuOffsetX;
    private View menuView;
    private PopupWindow msgMenu;
    /**
     * Handles the four message-menu items. Each item carries the message row view in R.id.tag (set
     * in showMessageMenu), and that row's tag_position gives the index into messages. The menu is
     * dismissed after any item is handled.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_msg_menu_copy:
                    copyMessageText((View) v.getTag(R.id.tag));
                    break;
                case R.id.text_msg_menu_withdraw:
                    View target = (View) v.getTag(R.id.tag);
                    Object posTag = target.getTag(R.id.tag_position);
                    if (posTag != null) {
                        int position = (int) posTag;
                        recallMessage(position);
                    }
                    break;
                case R.id.text_msg_menu_reply:
                    View replyTarget = (View) v.getTag(R.id.tag);
                    posTag = replyTarget.getTag(R.id.tag_position);
                    if (posTag != null) {
                        int position = (int) posTag;
                        setReplyTarget(replyTarget, position);
                    }
                    break;
                case R.id.text_msg_menu_translation:
                    View translateTarget = (View) v.getTag(R.id.tag);
                    posTag = translateTarget.getTag(R.id.tag_position);
                    if (posTag != null) {
                        int position = (int) posTag;
                        translateMessage(translateTarget, position);
                    }
                default:
                    break;
            }
            if (msgMenu != null) {
                msgMenu.dismiss();
            }
        }
    };
    /**
     * 0 means the keyboard text box is shown, 1 means the hold-to-talk button; toggleVoiceInput
     * flips it.
     */
    int voiceInputMode = 0;
    private boolean replying, recording;
    private boolean uploading, hasDateRange;
    private ProgressDialog downloadDialog;
    /**
     * Set when the recorder stopped itself at the length limit and the clip has already been sent;
     * ACTION_UP reads it so the same file is not sent a second time.
     */
    private boolean autoStopped = false;
    /**
     * MediaRecorder calls this when setMaxDuration's limit (maxRecordMs) is reached: the recorder
     * is released and the file is sent at once, without waiting for the finger to lift.
     */
    MediaRecorder.OnInfoListener recordInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                releaseRecorder();
                autoStopped = true;
                content = FileUtils.getFileName(recordPath);
                filePath = recordPath;
                requestUploadToken();
            }
        }
    };
    private MediaRecorder recorder;
    String recordPath = null;
    /**
     * 60 seconds; used both as the recorder's max duration and as the base of the on-screen
     * countdown.
     */
    private int maxRecordMs = 60000;
    /**
     * SystemClock uptime at the moment recording started; ACTION_UP subtracts it from the current
     * uptime to judge whether the clip is long enough (1000 ms or more).
     */
    private long recordStartTime = -1;
    /**
     * Polls the recorder every 400 ms and maps its peak amplitude to a meter level with 20 *
     * log10(peak) / 11. Example: a peak of 32767 gives about 90.3 / 11 = 8.2, level 8; a peak of
     * 100 gives 40 / 11 = 3.6, level 3. Peaks of 0 or 1 stay at level 0, which also keeps log10(0)
     * out. The loop ends itself once the recorder is null.
     */
    private Handler amplitudeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (recorder == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            double amplitude = 0;
            int maxAmplitude = recorder.getMaxAmplitude();
            if (maxAmplitude > 1) {
                amplitude = 20 * Math.log10(maxAmplitude) / 11;
            }
            vlvRecord.setLevel((int) amplitude);
            sendEmptyMessageDelayed(0, 400);
        }
    };
    private int recordElapsed = 0;
    /**
     * Ticks every 200 ms while recording. For the last 10 seconds it swaps the level meter for the
     * seconds left: at 50000 ms elapsed it shows (60000 - 50000) / 1000 = 10, at 59800 ms it shows
     * 0. The next tick is posted before the UI update, so the loop runs until a caller removes its
     * messages.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            recordElapsed += 200;
            sendEmptyMessageDelayed(0, 200);
            if (recordElapsed >= maxRecordMs - 10 * 1000) {
                textRecordHint.setVisibility(View.VISIBLE);
                vlvRecord.setVisibility(View.GONE);
                textRecordHint.setText(String.valueOf((maxRecordMs - recordElapsed) / 1000));
            } else {
                textRecordHint.setVisibility(View.GONE);
                vlvRecord.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Holds the replied-to gif's content; after a text reply is sent it is written into the
     * response's replay_to_info and then emptied.
     */
    private String replyGifContent;
    /**
     * Id of the message being replied to; sent as replay_to only when it is greater than zero.
     */
    private long replyToMsgId;
    // name of the file being sent
    private String content;
    // local path of the file being sent
    private String filePath;
    /**
     * A broadcast with this action triggers a mode 3 load of newer messages. Registered in
     * registerNewMessageReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zenvetia.diibear.getNewMessage")) {
                loadMode = 3;
                loadMessages();
            }
        }
    };
    /**
     * uploadTotal is the batch size set in uploadPhotos; uploadedCount rises with each finished
     * item in onPhotoUploadProgressChanged and resets to 0 when it reaches the total.
     */
    private int uploadedCount = 0;
    private int uploadTotal = 0;
    @SuppressLint("HandlerLeak")
    private Handler uploadAnimHandler = new Handler() {
        private int rotationAngle = 45;

        @Override
        public void handleMessage(android.os.Message msg) {
            rotationAngle += 45;
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator rotation = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", rotationAngle);
            rotation.setDuration(1);
            rotation.start();
            this.sendEmptyMessageDelayed(1, 300);
        }
    };
    /**
     * Sent only while hasDateRange is true; onFinish resets hasDateRange, so a date range applies
     * to a single request.
     */
    private String dateBegin = "", dateEnd = "";

    /**
     * Entry point for every load; the caller sets loadMode first. It returns silently when a load
     * is already running or the network is down, so a refresh gesture in that state simply ends
     * when the layout's indicator is finished by the next load.
     */
    private void loadMessages() {
        if (loading) {
            return;
        }
        //need internet
        if (!DateAppUtils.isNetworkAvailable()) {
            return;
        }
        if (loadMode == 1) {
            fetchCommBook(-1, -1);
        } else if (loadMode == 2) {
            fetchCommBook(firstMsgId, -1);
        } else if (loadMode == 3) {
            fetchCommBook(-1, lastMsgId);
        }
    }

    /**
     * Builds the query for one page. beforeMsgId and afterMsgId are message ids, with -1 meaning
     * the parameter is left out; afterMsgId is sent under the name afterDateStr. For an interest
     * class the intent's classId is put after the class bean's id on the same klass_schedule key,
     * so it replaces it.
     */
    private void fetchCommBook(long beforeMsgId, long afterMsgId) {
        ArrayMap<String, String> param = new ArrayMap<>();
        if (beforeMsgId != -1) {
            param.put("before", "" + beforeMsgId);
        }
        if (afterMsgId != -1) {
            param.put("afterDateStr", "" + afterMsgId);
        }
        if (classBean != null) {
            param.put("klass_schedule", "" + classBean.getId());
        }
        if (getIntent().getBooleanExtra("isInterest", false)) {
            param.put("klass_schedule", "" + getIntent().getIntExtra("classId", -1));
        }
        param.put("version", "2");
        param.put("new", "1");
        param.put("view_share", "1");  // 1：表示获取共享后的信息
        // before_equal goes with every request that is not a mode 3 update, carrying the intent's
        // msgId extra or -1 when there is none.
        if (afterMsgId == -1) {
            param.put("before_equal", String.valueOf(getIntent().getLongExtra("msgId", -1)));  // 查看指定的某条消息
        }
        if (hasDateRange) {
            param.put("date_begin", dateBegin);
            param.put("date_end", dateEnd);
        }
        // %1$d formats the long childId into the path.
        HttpClient.get(String.format("/api/student/%1$d/commbookv2/", childId)
                , param, this, new HttpClient.ResponseCallback<NetworkBean.GetCommBookRsp>() {
                    @Override
                    public void onStart() {
                        showLoading();
                        loading = true;
                    }

                    @Override
                    public NetworkBean.GetCommBookRsp parseResponse(String response) {
                        final NetworkBean.GetCommBookRsp rsp = JsonUtils.fromJson(response, NetworkBean.GetCommBookRsp.class);
                        LogUtil.debug(response);
                        return rsp;
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetCommBookRsp response) {

                        // Recalled messages are dropped before merging. The local list here
                        // shadows the field, which is why the field is reached through the
                        // activity's qualified this.
                        if (response != null && response.results != null) {
                            ArrayList<Message> messages = new ArrayList<>();
                            for (NetworkBean.CommBookMessage commBookMessage : response.results) {
                                Message message = Message.rspToBean(commBookMessage);
                                if (message.isRecall()) {
                                    // 撤回的消息不处理
                                } else {
                                    messages.add(message);
                                }
                            }

                            // Mode 1 replaces the list and scrolls to the end unless a date range
                            // was asked for. Mode 2 with nothing new shows the no-more-history
                            // toast and returns before sorting. Mode 3 appends and scrolls to the
                            // end only when something new came back.
                            if (loadMode == 1) {
                                CommBookPersonalTextSearchActivity.this.messages.clear();
                                addMessagesUnique(messages);
                                adapter.notifyDataSetChanged();
                                if (CommBookPersonalTextSearchActivity.this.messages.size() > 0 && !hasDateRange) {
                                    rvMessage.smoothScrollToPosition(CommBookPersonalTextSearchActivity.this.messages.size());
                                }
                            } else if (loadMode == 2) {
                                if (messages.isEmpty()) {
                                    showToast(R.string.toast_no_more_history);
                                    return;
                                }
                                addMessagesUnique(messages);
                                adapter.notifyDataSetChanged();
                            } else if (loadMode == 3) {
                                addMessagesUnique(messages);
                                adapter.notifyDataSetChanged();
                                if (!messages.isEmpty() && !hasDateRange) {
                                    rvMessage.smoothScrollToPosition(CommBookPersonalTextSearchActivity.this.messages.size());
                                }
                            }
                            // addMessagesUnique only appends, so older messages from a mode 2 load
                            // sit at the end until this sort puts the list in ascending msgId
                            // order; onFinish depends on that order to read the oldest and newest
                            // ids.
                            sortMessages();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String url, String msg) {
                        // A 403 is swallowed with no message; every other error takes the default
                        // handling.
                        if (errorCode != 403) {
                            super.onError(errorCode, url, msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or error: refreshes the id bounds from the list ends,
                        // clears the one-shot date range, releases the loading guard and stops
                        // both the pull-down and load-more indicators.
                        hideLoading();
                        if (!messages.isEmpty()) {
                            firstMsgId = CommBookPersonalTextSearchActivity.this.messages.get(0).getMsgId();
                            lastMsgId = CommBookPersonalTextSearchActivity.this.messages.get(CommBookPersonalTextSearchActivity.this.messages.size() - 1).getMsgId();
                        }
                        hasDateRange = false;
                        loading = false;
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                    }
                });
    }

    /**
     * Opens the file in a temporary player and prepares it synchronously on the calling thread to
     * read its length in milliseconds; an IOException gives -1. requestUploadToken turns this into
     * whole seconds with a minimum of 1.
     */
    private long getAudioDuration(String mAudioPath) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(mAudioPath);
            mp.prepare();
            return mp.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Asks for the full happening or announcement behind a shared message, keyed by its type,
     * object id and student id. parseResponse returns the data object only when status is 1, so
     * any other status reaches onSuccess as null and shows a tip instead of opening the detail.
     */
    private void fetchHappeningDetail(Message happeningOrAnnouncement) {
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("content_type", happeningOrAnnouncement.getMsgType());
        param.put("obj_id", String.valueOf(happeningOrAnnouncement.getObj_id()));
        param.put("student_id", String.valueOf(happeningOrAnnouncement.getStudentid()));
        HttpClient.get("/api/commbookv2/app/parent/share_type/detail/", param
                , CommBookPersonalTextSearchActivity.this, new HttpClient.ResponseCallback<HappeningAndAnnouncement.ResultsBean>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public HappeningAndAnnouncement.ResultsBean parseResponse(String response) {
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(response);
                        JsonObject obj = element.getAsJsonObject();
                        if (obj.has("status")) {
                            int status = obj.get("status").getAsInt();
                            if (status == 1) {
                                //正常状态
                                return JsonUtils.fromJsonObject(obj.get("data").getAsJsonObject(), HappeningAndAnnouncement.ResultsBean.class);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(HappeningAndAnnouncement.ResultsBean response) {
                        if (response == null) {
                            showToast(R.string.happen_annoument_tips);
                            return;
                        }
                        convertToCommon(response);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * Reads the display name of a single document URI through DocumentFile; returns null when the
     * context or URI is null or no DocumentFile can be made.
     */
    public static String getFileName(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }

        DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
        if (documentFile == null) {
            return null;
        }

        return documentFile.getName();
    }

    /**
     * The hold-to-talk button's bounds stretched up and down by a tenth of the screen height, so
     * small finger drift does not cancel. Example: on a 2000 px tall screen the box grows by 200
     * px above and 200 px below.
     */
    private RectF getPressSpeakRect() {
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        int offset = height / 10;
        return new RectF(textPressSpeak.getX(), textPressSpeak.getY() - offset
                , textPressSpeak.getX() + textPressSpeak.getWidth(), textPressSpeak.getY() + textPressSpeak.getHeight() + offset);
    }

    /**
     * Maps the detail response onto a Common record: type 0 becomes happenings and any other value
     * announcement, the nickname is preferred over the name for the submitter, the first image is
     * kept separately when there is one, and attachments are copied only when present. It ends by
     * opening the detail screen.
     */
    private void convertToCommon(HappeningAndAnnouncement.ResultsBean resultsBean) {
        Common common = new Common();
        common.setPdf(resultsBean.getPdf());
        common.setDateTime(resultsBean.getSend_date());
        if (resultsBean.getImages().size() > 0) {
            common.setFirstUrl(resultsBean.getImages().get(0));
        }
        common.setId(resultsBean.getId());
        common.setImageUrls(resultsBean.getImages().toArray(new String[resultsBean.getImages().size()]));
        common.setNeed_signature(resultsBean.isNeed_signature());
        common.setSignature(resultsBean.getSignature());
        if (!StringUtils2.isEmpty(resultsBean.getPublished_by_nickname())) {
            common.setSubmitBy(resultsBean.getPublished_by_nickname());
        } else {
            common.setSubmitBy(resultsBean.getPublished_by_name());
        }
        common.setSubmitByUrl(resultsBean.getPublished_by_url());
        common.setTimestamp(resultsBean.getTimestamp());
        common.setTitle(resultsBean.getTitle());
        common.setContent(resultsBean.getContent());
        common.setH5_url(resultsBean.h5_url);
        common.setText(resultsBean.text);
        common.setCenter_logo(resultsBean.center_logo);
        common.setKind(resultsBean.getKind());
        common.setRead_ornot(resultsBean.getRead_ornot());
        if (resultsBean.getType() == 0) {
            common.setType("happenings");
        } else {
            common.setType("announcement");
        }

        common.setIsview(resultsBean.isIsview());
        if (resultsBean.getAttachments() != null && resultsBean.getAttachments().size() > 0) {
            ArrayList<Common.AnnAttachment> annAttachments = new ArrayList<>();
            for (int i = 0; i < resultsBean.getAttachments().size(); i++) {
                Common.AnnAttachment annAttachment = new Common.AnnAttachment();
                annAttachment.setName(resultsBean.getAttachments().get(i).getName());
                annAttachment.setUrl(resultsBean.getAttachments().get(i).getUrl());
                annAttachments.add(annAttachment);
            }
            common.setAttachments(annAttachments);
        }
        common.setRead(resultsBean.isIsread());
        openCommDetail(common);
    }

    /**
     * Builds a fresh full-screen popup on each call: tapping the image closes it, and the download
     * icon saves the image to the gallery. The popup is focusable and outside-touchable with a
     * background drawable set, so back presses and outside taps dismiss it. showImagePreview shows
     * it.
     */
    private void showPhotoPopup(String imageUrl) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.popup_show_photo, null);
        popupImage = view.findViewById(R.id.iv_show_photo);
        popupProgress = view.findViewById(R.id.progressbar);
        popupProgress.getIndeterminateDrawable().setColorFilter(baseColor, PorterDuff.Mode.SRC_ATOP);
        ImageView imageView = view.findViewById(R.id.ivDownImg);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImageToGallery(imageUrl);
            }
        });
        popupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissImagePopup();
            }
        });
        imagePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imagePopup.setAnimationStyle(R.style.AnimationZoom);
        imagePopup.setOutsideTouchable(true);
        imagePopup.setFocusable(true);
        imagePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    /**
     * MediaRecorder's state machine needs the source, then the output format, then the encoder
     * settings, in this order. The output file is set later in startRecording, just before
     * prepare. setMaxDuration makes the recorder report MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
     * at 60 s, which recordInfoListener handles.
     */
    private void initRecorder() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(96000);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setMaxDuration(maxRecordMs);
    }

    /**
     * Picks the detail screen by type. A happening is repacked as a Happening for
     * HappeningDetailActivity. An announcement goes to AnnouncementDetailActivity when it has no
     * H5 URL, and otherwise to MainWebActivity with the URL, logo, title, text and attachments.
     * Any other type opens nothing.
     */
    private void openCommDetail(Common common) {
        Bundle bundle = new Bundle();
        if ("happenings".equals(common.getType())) {
            Happening vo = new Happening();
            vo.setFirstImageUrl(common.getFirstUrl());
            vo.setId(common.getId());
            vo.setImages(common.getImageUrls());
            vo.setPublished_by_url(common.getSubmitByUrl());
            vo.setSchoolName(common.getSubmitBy());
            vo.setSend_date(common.getDateTime());
            vo.setTitle(common.getTitle());
            vo.setRead(common.isRead());
            vo.setPdf(common.getPdf());
            vo.setIsview(common.isIsview());
            bundle.putSerializable("hanppeningvo", vo);
            Intent intent = new Intent(mActivity, HappeningDetailActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("needSingture", common.isNeed_signature());
            intent.putExtra("notfromlistjump", childId);
            startActivity(intent);
        } else if ("announcement".equals(common.getType())) {
            if (StringUtils2.isEmpty(common.getH5_url())) {
                bundle.putSerializable("hanppeningvo", common);
                Intent intent = new Intent(mActivity, AnnouncementDetailActivity.class);
                intent.putExtra("needSingture", common.isNeed_signature());
                intent.putExtra("notfromlistjump", childId);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", common.getH5_url());
                bundle1.putString("url_image", common.getCenter_logo());
                bundle1.putString("title", common.getTitle());
                bundle1.putString("content", common.getText());
                bundle1.putParcelableArrayList("list", common.getAttachments());
                bundle1.putSerializable("data", common);
                bundle1.putBoolean("needSingture", common.isNeed_signature());
                bundle1.putBoolean("isview", common.isIsview());
                bundle1.putLong("id", common.getId());
                bundle1.putLong("notfromlistjump", childId);
                openActivity(MainWebActivity.class, bundle1);
            }
        }
    }

    /**
     * Shown instead of sending when readOnly is set for this child; its single button only closes
     * it.
     */
    private void showReadOnlyDialog() {
        SendMessageDialog dialog = new SendMessageDialog(mActivity);
        dialog.setMessage(getResources().getString(R.string.child_msg_send));
        dialog.setTitleText(getResources().getString(R.string.home_hint_remind));
        dialog.setListener(new SendMessageDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int origin) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the server to recall the message. Only a reply whose recalled field is true marks it
     * recalled in place; the entry stays in the list and the adapter redraws it.
     */
    private void recallMessage(int position) {
        Message message = messages.get(position);
        HttpClient.put(String.format("/api/commbookv2/%1$d/recall/", message.getMsgId()), null
                , this, new HttpClient.ResponseCallback<JsonObject>() {
                    @Override
                    public JsonObject parseResponse(String response) {
                        LogUtil.debug("recall msg," + response);
                        return new JsonParser().parse(response).getAsJsonObject();
                    }

                    @Override
                    public void onSuccess(JsonObject response) {
                        if (response != null && response.has("recalled") && response.get("recalled").getAsBoolean()) {
                            message.setRecall(true);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Loads newer messages and clears the local thumbnail folder; called after each finished file
     * upload or batch.
     */
    private void reloadNewMessages() {
        loadMode = 3;
        loadMessages();
        DirUtils.deleteDir(DirUtils.rootPath + "/Zenvetia/thum/", true);
    }

    /**
     * From Android 13 a runtime-registered receiver must state whether it is exported; this one is
     * registered as exported.
     */
    private void registerNewMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvetia.diibear.getNewMessage");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(newMessageReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mActivity.registerReceiver(newMessageReceiver, filter);
        }
    }

    /**
     * Stops and frees the current player. stop throws IllegalStateException when the player was
     * never started or prepared, so it and reset are caught separately, which lets release and the
     * null assignment always run. The animation reference is dropped but the animation itself is
     * not stopped here.
     */
    private void stopPlayer() {
        playingAnim = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
                player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
    }

    /**
     * Opens the reply bar for the message and fills in its preview label. Checks run in order: a
     * URL ending in .aac shows the audio label whatever the type, then text, gif (also saving its
     * content for sendTextMessage), image by URL, video, and anything else as a file.
     */
    private void setReplyTarget(View target, int position) {
        Message message = messages.get(position);
        rlReply.setVisibility(View.VISIBLE);
        replying = true;
        replyToMsgId = message.getMsgId();
        if (!TextUtils.isEmpty(message.getUrl()) && message.getUrl().endsWith(".aac")) {
            replyContent.setText(message.getSendName() + ": " + getResources().getString(R.string.text_audio));
        } else if ("text".equals(message.getMsgType())) {
            replyContent.setText(message.getSendName() + ": " + message.getMsgContent());
        } else if ("gif".equals(message.getMsgType())) {
            replyGifContent = message.getMsgContent();
            replyContent.setText(message.getSendName() + ": " + getResources().getString(R.string.text_emoji));
        } else if (FileUtils.isImage(message.getUrl())) {
            replyContent.setText(message.getSendName() + ": " + getResources().getString(R.string.text_image));
        } else if ("video".equals(message.getMsgType())) {
            replyContent.setText(message.getSendName() + ": " + getResources().getString(R.string.text_video));
        } else {
            replyContent.setText(message.getSendName() + ": " + getResources().getString(R.string.text_file));
        }
    }

    /**
     * Looks for the tv_msg text view among the direct children of the given view, then the view
     * itself; deeper descendants are not searched.
     */
    private TextView findMsgTextView(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                if (child.getId() == R.id.tv_msg) {
                    return (TextView) child;
                }
            }
        }
        if (v instanceof TextView && v.getId() == R.id.tv_msg) {
            return (TextView) v;
        }
        return null;
    }

    /**
     * Opens the gallery picker for one media type; the result comes back to onActivityResult under
     * PictureConfig.CHOOSE_REQUEST. showPickDialog allows up to 10 photos or 1 video, and
     * selectedMedia is passed as the preselection.
     */
    private void openPictureSelector(int mimeType, int maxSelectNum) {
        PictureSelector.create(mActivity)
                .openGallery(mimeType)
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(maxSelectNum)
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
                .videoMaxSecond(300)
                .recordVideoSecond(300)
                .synOrAsy(true)
                .isGif(true)
                .openClickSound(false)
                .selectionMedia(selectedMedia)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Needs content (the file name) and filePath to be set by the caller. Requests an upload token
     * for this child, adding audio_length for .aac clips, the class, and the reply fields. Its
     * onFinish closes the reply bar whether the request worked or not.
     */
    private void requestUploadToken() {
        if (readOnly) {
            showReadOnlyDialog();
            return;
        }
        final JsonObject param = new JsonObject();
        param.addProperty("content", content);
        param.addProperty("student", childId);
        param.addProperty("upload_type", "commbookv2");
        param.addProperty("new", "1");

        // The length is measured from recordPath, the latest recording, not from filePath.
        // Example: a 3500 ms clip gives 3 seconds; a clip that fails to open gives -1 / 1000 = 0,
        // raised to 1.
        if (content.endsWith(".aac")) {
            long audioDuration = getAudioDuration(recordPath);
            long seconds = audioDuration / 1000;
            param.addProperty("audio_length", Math.max(1, seconds));
        }
        if (classBean != null) {
            param.addProperty("klass_schedule", classBean.getId());
        }
        if (getIntent().getBooleanExtra("isInterest", false)) {
            param.addProperty("klass_schedule", "" + getIntent().getIntExtra("classId", -1));
        }
        if (replying) {
            param.addProperty("is_replay", 1);
            if (replyToMsgId > 0) {
                param.addProperty("replay_to", replyToMsgId);
            }
        } else {
            param.addProperty("is_replay", 0);
        }
        // On success the token reply goes straight to uploadFile; a 403 shows the no-commbook
        // toast instead of the default error.
        HttpClient.post("/api/commbookv2/qiniu_token_v2/", param, this,
                new HttpClient.ResponseCallback<UploadPhotoRsp>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public UploadPhotoRsp parseResponse(String response) {
                        LogUtil.debug(response);
                        return JsonUtils.fromJson(response, UploadPhotoRsp.class);
                    }

                    @Override
                    public void onSuccess(UploadPhotoRsp response) {
                        uploadFile(response);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                        CommBookPersonalTextSearchActivity.this.replying = false;
                        rlReply.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(int errorCode, String url, String msg) {
                        if (errorCode == 403) {
                            ToastUtils2.show(R.string.toast_no_commbook);
                        } else {
                            super.onError(errorCode, url, msg);
                        }
                    }
                });
    }

    /**
     * Posts a text message. On success the input is cleared and the server's copy is appended to
     * the list directly, without a reload; for a gif reply the saved gif content is written into
     * the reply info first, so the quoted preview can be drawn.
     */
    private void sendTextMessage(final String content) {
        JsonObject param = new JsonObject();
        param.addProperty("content", content);
        param.addProperty("new", "1");
        param.addProperty("student", childId);
        if (classBean != null) {
            param.addProperty("klass_schedule", classBean.getId());
        }
        if (getIntent().getBooleanExtra("isInterest", false)) {
            param.addProperty("klass_schedule", "" + getIntent().getIntExtra("classId", -1));
        }
        if (replying) {
            param.addProperty("is_replay", 1);
            if (replyToMsgId > 0) {
                param.addProperty("replay_to", replyToMsgId);
            }
        } else {
            param.addProperty("is_replay", 0);
        }
        HttpClient.post("/api/commbookv2/", param, this,
                new HttpClient.ResponseCallback<NetworkBean.CommBookMessage>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public NetworkBean.CommBookMessage parseResponse(String response) {
                        NetworkBean.CommBookMessage rsp = JsonUtils.fromJson(response, NetworkBean.CommBookMessage.class);
                        return rsp;
                    }

                    @Override
                    public void onSuccess(NetworkBean.CommBookMessage response) {
                        editMsg.setText("");
                        if (replying && !StringUtils2.isEmpty(replyGifContent)) {
                            response.replay_to_info.content = replyGifContent;
                            replyGifContent = "";
                        }
                        Message sentMessage = Message.rspToBean(response);
                        messages.add(sentMessage);
                        adapter.notifyDataSetChanged();
                        rvMessage.smoothScrollToPosition(messages.size());
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                        CommBookPersonalTextSearchActivity.this.replying = false;
                        rlReply.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Only one batch may run at a time: a second call while uploading only shows a toast. The
     * photos, class and reply target go to MessageImageService, progress then arrives through
     * onPhotoUploadProgressChanged, and the reply state is cleared at once since the service now
     * holds it.
     */
    private void uploadPhotos(ArrayList<RecordUploadPhoto> photos) {
        if (uploading) {
            showToast("Uploading, please wait.");
            return;
        }

        uploadTotal = photos.size();
        uploading = true;
        linear_photo_list_upload.setVisibility(View.VISIBLE);
        uploadAnimHandler.sendEmptyMessage(1);
        Intent intent = new Intent(mActivity, MessageImageService.class);
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", photos);
        intent.putExtra("classBean", classBean);
        intent.putExtra("isInterest", getIntent().getBooleanExtra("isInterest", false));
        intent.putExtra("classId", getIntent().getIntExtra("classId", -1));
        intent.putExtra("isReply", replying);
        intent.putExtra("msgId", replyToMsgId);
        mActivity.startService(intent);

        replying = false;
        rlReply.setVisibility(View.GONE);
    }

    /**
     * Shows the popup with a spinner that is hidden only once Glide reports the image ready.
     * Returning false from both callbacks lets Glide carry on with its own resource and error
     * handling.
     */
    private void showImagePreview(final String url) {
        showPhotoPopup(url);
        popupProgress.setVisibility(View.VISIBLE);
        ImageLoader.load(mActivity, url, popupImage, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target
                    , DataSource dataSource, boolean isFirstResource) {
                popupProgress.setVisibility(View.GONE);
                return false;
            }
        });
        imagePopup.showAtLocation((View) findViewById(R.id.ll_commbook_rooter), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The menu view and popup are created once and reused; listeners and the target row view are
     * set again on each call so the items act on the row just pressed. Copy and translate show
     * only for rows tagged as text, and translate also needs the translation preference to be on.
     */
    private void showMessageMenu(View view, boolean showWithdraw) {
        if (menuView == null) {
            menuView = LayoutInflater.from(this).inflate(R.layout.layout_pop_msg_withdraw, null);
        }
        if (msgMenu == null) {
            msgMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (msgMenu.isShowing()) {
            msgMenu.dismiss();
        }
        TextView textCopy = menuView.findViewById(R.id.text_msg_menu_copy);
        TextView textWithdraw = menuView.findViewById(R.id.text_msg_menu_withdraw);
        TextView textReply = menuView.findViewById(R.id.text_msg_menu_reply);
        TextView textTranslate = menuView.findViewById(R.id.text_msg_menu_translation);
        textCopy.setOnClickListener(menuClickListener);
        textWithdraw.setOnClickListener(menuClickListener);
        textReply.setOnClickListener(menuClickListener);
        textTranslate.setOnClickListener(menuClickListener);

        textCopy.setVisibility(View.VISIBLE);
        textCopy.setTag(R.id.tag, view);
        textWithdraw.setTag(R.id.tag, view);
        textReply.setTag(R.id.tag, view);
        textTranslate.setTag(R.id.tag, view);
        if (!showWithdraw) {
            textWithdraw.setVisibility(View.GONE);
        } else {
            textWithdraw.setVisibility(View.VISIBLE);
        }

        Object tag = view.getTag(R.id.tag_boolean);
        if (tag != null && tag instanceof Boolean) {
            boolean isText = (boolean) tag;
            if (isText) {
                textCopy.setVisibility(View.VISIBLE);
                if (PrefsUtil.getBoolean("gw_diibear_translation", false)) {
                    textTranslate.setVisibility(View.VISIBLE);
                } else {
                    textTranslate.setVisibility(View.GONE);
                }
            } else {
                textCopy.setVisibility(View.GONE);
                textTranslate.setVisibility(View.GONE);
            }
        }

        msgMenu.setTouchable(true);
        msgMenu.setOutsideTouchable(true);
        msgMenu.setBackgroundDrawable(new ColorDrawable());
        msgMenu.setAnimationStyle(R.style.MsgMenuAnim);

        // Without a tag_view root the menu is set up but never shown. Otherwise it drops from the
        // user-name view with a negative y offset so it sits above it: with menuHeight 90 px and a
        // 40 px name the offset is -90 - 20 = -110 px.
        Object viewObj = view.getTag(R.id.tag_view);
        if (viewObj == null || !(viewObj instanceof View)) {
            return;
        }
        View rootView = (View) viewObj;
        View userNameView = rootView.findViewById(R.id.tv_user_name);
        msgMenu.showAsDropDown(userNameView, 0, -menuHeight - userNameView.getHeight() / 2);
    }

    /**
     * Orders the list by msgId, smallest first, so index 0 is the oldest message and the last
     * index the newest.
     */
    private void sortMessages() {
        Collections.sort(messages, new Comparator<Message>() {
            @Override
            public int compare(Message o1, Message o2) {
                if (o1.getMsgId() >= o2.getMsgId()) {
                    return 1;
                }else if(o1.getMsgId() == o2.getMsgId()){
                    return 0;
                }
                return -1;
            }
        });
    }

    /**
     * Replaces any current player and prepares the new source off the main thread; the loading
     * indicator stays up until the caller's prepared listener hides it. On completion the row
     * animation stops, the row background comes back, playingPosition returns to -1 and the
     * finished player is released.
     */
    private void playAudio(String audioPath, MediaPlayer.OnPreparedListener onPrepared)
            throws IOException {
        stopPlayer();
        showLoading();
        player = new MediaPlayer();
        player.setDataSource(audioPath);
        player.prepareAsync();
        player.setOnPreparedListener(onPrepared);
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // A source that cannot be loaded never reaches the prepared listener. Returning
                // false hands the player on to the completion listener, which resets the playback.
                hideLoading();
                return false;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (playingAnim != null) {
                    playingAnim.stop();
                    ((View) playingAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                }
                playingPosition = -1;
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        });

    }

    /**
     * Flips between keyboard and hold-to-talk input. Going back to the keyboard also asks the
     * window to keep the soft input visible and focuses the text box so the keyboard opens.
     */
    private void toggleVoiceInput() {
        if (voiceInputMode == 0) {
            KeyboardUtils.hideKeyboard(this, editMsg);
            imgSwitch.setImageResource(R.drawable.ic_message_softinput);
            editMsg.setVisibility(View.GONE);
            textPressSpeak.setVisibility(View.VISIBLE);
            voiceInputMode = 1;
        } else {
            imgSwitch.setImageResource(R.drawable.ic_message_voice);
            editMsg.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            editMsg.requestFocus();
            KeyboardUtils.showKeyboard(this, editMsg);
            textPressSpeak.setVisibility(View.GONE);
            voiceInputMode = 0;
        }
    }

    /**
     * Sends the message text for translation and stores a non-empty result on the message. The
     * adapter is redrawn in onFinish, after success or failure alike.
     */
    private void translateMessage(View target, int position) {
        Message message = messages.get(position);
        JsonObject param = new JsonObject();
        param.addProperty("content", message.getMsgContent());
        HttpClient.post("/api/core/youdao-translate/", param, this,
                new HttpClient.ResponseCallback<String>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public String parseResponse(String response) {
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(response);
                        JsonObject obj = element.getAsJsonObject();
                        String translation = null;
                        if (obj.has("result")) {
                            translation = obj.get("result").getAsString();
                        }
                        return translation;
                    }

                    @Override
                    public void onSuccess(String translation) {
                        if (!TextUtils.isEmpty(translation)) {
                            message.setTranslateContent(translation);
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * A token reply of type aws3 goes to uploadToS3; any other reply is sent as a form upload of
     * filePath with the token and key. Success triggers a reload of new messages, and any error
     * shows the send-failed toast.
     */
    private void uploadFile(UploadPhotoRsp uploadPhotoRsp) {
        if (!TextUtils.isEmpty(uploadPhotoRsp.getType()) && uploadPhotoRsp.getType().equals("aws3")) {
            uploadToS3(uploadPhotoRsp);
        } else {
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("file", filePath);
            params.put("token", uploadPhotoRsp.getUptoken());
            params.put("key", uploadPhotoRsp.getQiniu_key());
            HttpClient.upload("http://upload.qiniu.com", params, CommBookPersonalTextSearchActivity.this
                    , new HttpClient.ResponseCallback<NetworkBean.CommbookUploadImageRsp>() {
                        @Override
                        public void onStart() {
                            showLoading();
                        }

                        @Override
                        public NetworkBean.CommbookUploadImageRsp parseResponse(String response) {
                            NetworkBean.CommbookUploadImageRsp rsp = JsonUtils.fromJson(response, NetworkBean.CommbookUploadImageRsp.class);
                            return rsp;
                        }

                        @Override
                        public void onSuccess(NetworkBean.CommbookUploadImageRsp response) {
                            reloadNewMessages();
                        }

                        @Override
                        public void onError(int errorCode, String url, String msg) {
                            ToastUtils2.show(R.string.toast_send_fail);
                        }

                        @Override
                        public void onFinish() {
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * Posts the file as a multipart form to the credentials' action URL, with every credential
     * field added before the file part, as form uploads of this kind need the file last. The file
     * part is typed audio/aac whatever it holds, and the progress listener does nothing. The
     * callbacks run on an OkHttp thread, so the toast is posted to the UI thread.
     */
    private void uploadToS3(UploadPhotoRsp uploadPhotoRsp) {
        showLoading();
        OkHttpClient client = new OkHttpClient();

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        HashMap<String, String> fileParams = new HashMap<>();
        multipartBuilder.setType(MultipartBody.FORM);
        String uploadUrl = uploadPhotoRsp.getCredentials().getAction();

        List<UploadPhotoRsp.CredentialsBean.FieldsBean> fields = uploadPhotoRsp.getCredentials().getFields();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean field : fields) {
            fileParams.put(field.getName(), field.getValue());
        }

        File imgfile = new File(filePath);
        if (uploadPhotoRsp != null) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("audio/aac"), imgfile);
            String imgName = imgfile.getName();
            List<UploadPhotoRsp.CredentialsBean.FieldsBean> formFields = uploadPhotoRsp.getCredentials().getFields();
            for (UploadPhotoRsp.CredentialsBean.FieldsBean field : formFields) {
                multipartBuilder.addFormDataPart(field.getName(), field.getValue());
            }
            multipartBuilder.addFormDataPart("file", imgName,
                    new ProgressRequestBody(fileBody, new ProgressListener() {
                        @Override
                        public void onProgress(long bytesWritten, long contentLength, boolean done) {

                        }
                    }));
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(uploadUrl);
        requestBuilder.post(multipartBuilder.build());
        requestBuilder.tag(getApplicationContext());
        Request request = requestBuilder.build();

        OkHttpClient.Builder clientBuilder = client.newBuilder();
        clientBuilder.addNetworkInterceptor(new StethoInterceptor());  //使用StethoInterceptor拦截器
        clientBuilder.readTimeout(15000, TimeUnit.MILLISECONDS);
        Call call = clientBuilder.build().newCall(request);
        call.enqueue(new Callback() {
            // On failure the upload is dropped and the user is told that the send failed.
            @Override
            public void onFailure(Call failedCall, IOException e) {
                // 上传失败
                hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.show(R.string.toast_send_fail);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                hideLoading();
                // OkHttp's Response.toString holds the status as "code=NNN,"; skipping the 5 chars
                // of "code=" and taking 4 gives, for example, "204,", and a 204 means the storage
                // host accepted the file, after which the app server is told.
                String responseString = response.toString();
                if (!TextUtils.isEmpty(responseString) && responseString.contains("code")) {
                    int indexCode = responseString.indexOf("code");
                    String curState = responseString.substring(indexCode + 5, indexCode + 9);
                    if (curState.contains("204")) {
                        notifyUploadCallback(uploadPhotoRsp);
                    }
                }
            }
        });
    }

    /**
     * Appends each incoming message not already present, judged by Message.equals through
     * contains; the order is fixed later by sortMessages.
     */
    private void addMessagesUnique(List<Message> incoming) {
        for (Message message : incoming) {
            if (!messages.contains(message)) {
                messages.add(message);
            }
        }
    }

    /**
     * Tells the app server about a finished direct upload by posting the token reply's callback
     * data to its callback path; on success newer messages are reloaded, which brings in the new
     * one.
     */
    private void notifyUploadCallback(UploadPhotoRsp uploadPhotoRsp) {
        String url = AppDirs.serverUrl + uploadPhotoRsp.getCallback_url();
        JsonObject request = new JsonObject();

        request.addProperty("data", uploadPhotoRsp.getCallback_url_data());
        HttpClient.post(url, request, CommBookPersonalTextSearchActivity.this
                , new HttpClient.ResponseCallback<String>() {
                    @Override
                    public String parseResponse(String response) {
                        return response;
                    }

                    @Override
                    public void onSuccess(String response) {
                        //手机端申请七牛签名, 上传成功之后需要要回调通知我们的服务器.
                        reloadNewMessages();
                        boolean contains = response.contains("id");
                    }
                });
    }

    /**
     * Copies the row's tv_msg text to the clipboard under the label "msg"; nothing happens when
     * the row has no such view or its text is empty.
     */
    private void copyMessageText(View view) {
        TextView msgView = findMsgTextView(view);
        if (msgView == null) {
            return;
        }
        CharSequence text = msgView.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("msg", text));
        showToast(R.string.msg_has_copy);
    }

    /**
     * Removes the recording on a worker thread; called when the finger is lifted outside the
     * hold-to-talk area to cancel a clip.
     */
    private void deleteTempRecording() {
        final File file = new File(recordPath);
        if (file.exists()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    file.delete();
                }
            });
        }
    }

    private void dismissImagePopup() {
        if (imagePopup != null && imagePopup.isShowing()) {
            imagePopup.dismiss();
        }
    }

    /**
     * Downloads the image on a new thread into the app's external files folder under diibear,
     * named from the URL's hash so the same URL always maps to the same name. Back on the UI
     * thread the file is inserted into MediaStore and a media-scan broadcast is sent; an
     * IOException shows the save-failed toast.
     */
    final void saveImageToGallery(final String url) {
        final ProgressDialog dialog = new ProgressDialog(this);
        final String fileName = "/img_save_" + Math.abs(url.hashCode()) + ".jpg";
        AppUtils.prepareImageSave();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.downloadWithDialog(url, App.getInstance().getExternalFilesDir("").getAbsolutePath() + "/diibear", fileName, dialog, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(final File file) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), file.getAbsolutePath(), fileName, null);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                                    ToastUtils2.showText(getString(R.string.save_media_finish));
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
     * Downloads on a worker thread with the shared downloadDialog as progress, so the caller must
     * create and show that dialog first. On IOException the dialog is dismissed and a toast shown
     * on the UI thread through editMsg.post.
     */
    private void downloadFile(final String url, final String dirPath, final String filePath
            , final FileDownloader.DownloadCallback callback) {
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.debug("commbook fileurl:" + url);
                    FileDownloader.downloadWithDialog(url, dirPath, filePath, downloadDialog, callback);
                } catch (IOException e) {
                    editMsg.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.dismiss();
                            ToastUtils2.show(R.string.toast_download_fail);
                        }
                    });
                }
            }
        });
    }

    final void takePhoto() {
        if (!StorageUtils2.isExternalStorageMounted()) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(AppDirs.imagesDir);
        if (dir.isAbsolute()) {
            dir.mkdirs();
        }
        filePath = AppDirs.imagesDir + "Diibear" + System.currentTimeMillis() + ".jpg";
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(this
                    , "com.zenvetia.diibear.agape.avatar.provider", new File(filePath));
        } else {
            fileUri = Uri.fromFile(new File(filePath));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 1);
    }

    /**
     * Loads only when a current child is set in GlobalState, and then marks the first launch as
     * done.
     */
    private void loadIfLoggedIn() {
        if (GlobalState.currentChild == null) {
            return;
        }
        loadMessages();
        GlobalState.isFirstLaunch = false;
    }

    /**
     * Order matters: the extras give childId, readOnly and the class, the adapter must exist
     * before any load notifies it, and the receiver is registered last.
     */
    @Override
    protected void initData() {
        Log.e("mcl", "onBindFinish");
        Intent intent = getIntent();
        childId = intent.getLongExtra("currentChildId", 0);
        readOnly = GlobalState.seenStatusByChild.getOrDefault(childId, false);
        classBean = intent.getParcelableExtra("klass_schedule");
        LogUtil.debug("zkf currentChildId:" + childId);
        setupMessageList();
        setupRefresh();
        loadIfLoggedIn();
        registerNewMessageReceiver();
    }

    @Override
    public void afterInit() {

    }

    /**
     * Pulling down fetches older messages (mode 2); pulling up for more fetches newer ones (mode
     * 3).
     */
    protected void setupRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout twinklingRefreshLayout) {
                super.onLoadMore(twinklingRefreshLayout);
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

    /**
     * Sets the title to the child's name and builds the adapter with long-press, voice-click and
     * row-click listeners, then attaches the media, video, recall, file and announcement handlers
     * before the list is shown.
     */
    protected void setupMessageList() {
        // hide setting
        tSetting.setVisibility(View.GONE);
        tSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SinglePersonActivity.class);
                intent.putExtra("currentChildId", childId);
                intent.putExtra("klass_schedule", classBean);
                intent.putExtra("isInterest", getIntent().getBooleanExtra("isInterest", false));
                if (getIntent().getBooleanExtra("isInterest", false)) {
                    intent.putExtra("classId", getIntent().getIntExtra("classId", -1));
                }
                startActivity(intent);
            }
        });

        tService.setText(getIntent().getStringExtra("currentChildName"));

        adapter = new CommBookAdapter(mActivity,  messages
                , new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Object tag = v.getTag(R.id.tag_position);
                if (tag == null) {
                    return false;
                }
                int position = (int) tag;
                try {
                    Message message = messages.get(position);
                    long timeMillis;
                    if (message.getSendTime().contains(".")) {
                        timeMillis = isoDateFormatMillis.parse(message.getSendTime()).getTime();
                    } else {
                        timeMillis = isoDateFormat.parse(message.getSendTime()).getTime();
                    }
                    long msgTime = DateAppUtils.toLocalMillis(timeMillis);
                    long now = System.currentTimeMillis();
                    boolean withdraw = GlobalState.currentUser.getUserId() == message.getPublishbyid();
                    showMessageMenu(v, withdraw);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
                , new View.OnClickListener() {
            // Voice-play click. The clicked view is first mapped to the row holding the position
            // tag and the wave animation: the play background's parent, the reply text tag's
            // parent, or the voice-reply view's parent. Clicking the row already playing stops it.
            // The source is the message URL for the play background, or the quoted reply content
            // for the reply views.
            @Override
            public void onClick(View v) {
                if (playingAnim != null) {
                    playingAnim.stop();
                    if (v.getId() == R.id.text_bg_play) {
                        ((View) playingAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                    }
                }

                View target = v;
                if (v.getId() == R.id.text_bg_play) {
                    target = (View) v.getParent();
                } else if (v.getId() == R.id.tv_reply) {
                    target = (View) ((TextView) v.getTag()).getParent();
                } else if (v.getId() == R.id.tv_voice_reply) {
                    target = (View) v.getParent();
                }

                final int position = (int) target.getTag(R.id.tag);
                final PlayVoiceAnim anim = (PlayVoiceAnim) target.findViewById(R.id.pva);
                if (position == playingPosition) {
                    //click twice for stop
                    stopPlayer();
                    playingPosition = -1;
                    return;
                }
                String mAudioPath = "";
                Message msg = messages.get(position);
                if (v.getId() == R.id.text_bg_play) {
                    mAudioPath = msg.getUrl();
                } else if (v.getId() == R.id.tv_reply || v.getId() == R.id.tv_voice_reply) {
                    if (msg.is_replay && msg.replay_to_info != null) {
                        mAudioPath = msg.replay_to_info.content;
                    }
                }

                try {
                    // Playback state is only recorded once the player is prepared; if setting the
                    // source throws, the player is torn down, the row background comes back and no
                    // row is marked as playing.
                    playAudio(mAudioPath, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            hideLoading();
                            anim.start();
                            mediaPlayer.start();
                            playingPosition = position;
                            playingAnim = anim;
                            if (v.getId() == R.id.text_bg_play) {
                                ((View) playingAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    stopPlayer();
                    playingPosition = -1;
                    if (v.getId() == R.id.text_bg_play) {
                        ((View) anim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                    }
                    playingAnim = null;
                }
            }
        }
                , messageClickListener
        );
        // Image taps open the preview for the message URL, or for the quoted content when a reply
        // image is tapped.
        adapter.setMediaClickListener(new CommBookAdapter.MediaClickListener() {

            @Override
            public void onMediaClick(int position) {
                String imageUrl = messages.get(position).getUrl();
                showImagePreview(imageUrl);
            }

            @Override
            public void onReplyMediaClick(int position) {
                if (messages.get(position).is_replay && messages.get(position).replay_to_info != null) {
                    showImagePreview(messages.get(position).replay_to_info.content);
                }
            }
        });
        // Video taps open VideoPlayActivity with sharing hidden, using the message URL or, for a
        // reply video, the quoted content.
        adapter.setVideoClickListener(new CommBookAdapter.VideoClickListener() {
            @Override
            public void onVideoClick(int position) {
                String videoUrl = messages.get(position).getUrl();
                Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                intent.putExtra("videoPath", videoUrl);
                intent.putExtra("family_task_hide_share", true);
                mActivity.startActivity(intent);
            }

            @Override
            public void onReplyVideoClick(int position) {
                if (messages.get(position).is_replay && messages.get(position).replay_to_info != null) {
                    String videoUrl = messages.get(position).replay_to_info.content;
                    Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                    intent.putExtra("videoPath", videoUrl);
                    intent.putExtra("family_task_hide_share", true);
                    mActivity.startActivity(intent);
                }
            }
        });
        // Puts a recalled message's text back into the input with the cursor at the end so it can
        // be edited and sent again.
        adapter.setRecallClickListener(new CommBookAdapter.RecallClickListener() {
            @Override
            public void onRecallEditClick(int position) {
                try {
                    Message msg = messages.get(position);
                    //backup and reset input
                    editMsg.setText(msg.getMsgContent());
                    editMsg.setSelection(msg.getMsgContent().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adapter.setMessageActionListener(new CommBookAdapter.MessageActionListener() {
            @Override
            public void onFileClick(int position) {
                String fileUrl = "";
                final Message message = messages.get(position);
                if (messages.get(position).is_replay && messages.get(position).replay_to_info != null) {
                    fileUrl = messages.get(position).replay_to_info.content;
                }

                File file = null;
                if (messages.get(position).is_replay && !StringUtils2.isEmpty(fileUrl)) {
                    file = new File(AppDirs.fileDir
                            + AppDirs.fileDir + System.currentTimeMillis()
                            + fileUrl.substring(fileUrl.lastIndexOf(".")));
                }
                if (file == null) {
                    return;
                }
                // An existing file opens at once, in the PDF viewer for PDFs and through
                // FileUtils.openFile otherwise; a missing file is downloaded first behind a
                // horizontal progress dialog.
                if (file.exists()) {
                    try {
                        if (FileUtils.isPdf(file.getAbsolutePath())) {
                            Intent intent = new Intent(mActivity, WonderlitPdfActivity.class);
                            intent.putExtra("pdf_string_path", file.getAbsolutePath());
                            startActivity(intent);
                        } else {
                            FileUtils.openFile(mActivity, file);
                        }
                    } catch (ActivityNotFoundException e) {
                        ToastUtils2.show(R.string.toast_unable_to_open_file);
                    }
                } else {
                    downloadDialog = new ProgressDialog(mActivity);
                    downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    downloadDialog.setCanceledOnTouchOutside(false);
                    downloadDialog.show();
                    String fName = "";
                    if (messages.get(position).is_replay && !StringUtils2.isEmpty(fileUrl)) {
                        fName = System.currentTimeMillis() + fileUrl.substring(fileUrl.lastIndexOf("."));
                    }

                    final String localPath = AppDirs.fileDir + fName;
                    downloadFile(fileUrl, AppDirs.fileDir, localPath, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(final File downloadFile) {
                            //update uri
                            downloadDialog.dismiss();
                            // The message's stored URI becomes the local path and is saved through
                            // dbManager before the list is redrawn and the file opened on the UI
                            // thread.
                            message.setUri(localPath);
                            try {
                                CommBookPersonalTextSearchActivity.this.dbManager.updateMessage(message);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            editMsg.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    try {
                                        if (FileUtils.isPdf(downloadFile.getAbsolutePath())) {
                                            Intent intent = new Intent(mActivity, WonderlitPdfActivity.class);
                                            intent.putExtra("pdf_string_path", downloadFile.getAbsolutePath());
                                            startActivity(intent);
                                        } else {
                                            FileUtils.openFile(mActivity, downloadFile);
                                        }
                                    } catch (ActivityNotFoundException e) {
                                        ToastUtils2.show(R.string.toast_unable_to_open_file);
                                    }
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onDownloadClick(int position) {
                final Message message = messages.get(position);
                File file = new File(AppDirs.fileDir
                        + AppDirs.fileDir + System.currentTimeMillis()
                        + message.getUrl().substring(message.getUrl().lastIndexOf(".")));
                if (file.exists()) {
                    try {
                        if (FileUtils.isPdf(file.getAbsolutePath())) {
                            Intent intent = new Intent(mActivity, WonderlitPdfActivity.class);
                            intent.putExtra("pdf_string_path", file.getAbsolutePath());
                            startActivity(intent);
                        } else {
                            FileUtils.openFile(mActivity, file);
                        }
                    } catch (ActivityNotFoundException e) {
                        ToastUtils2.show(R.string.toast_unable_to_open_file);
                    }
                } else {
                    downloadDialog = new ProgressDialog(mActivity);
                    downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    downloadDialog.setCanceledOnTouchOutside(false);
                    downloadDialog.show();
                    final String fName = System.currentTimeMillis() + message.getUrl().substring(message.getUrl().lastIndexOf("."));
                    final String localPath = AppDirs.fileDir + fName;
                    downloadFile(message.getUrl(), AppDirs.fileDir, localPath, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(final File downloadFile) {
                            //update uri
                            downloadDialog.dismiss();
                            message.setUri(localPath);
                            try {
                                CommBookPersonalTextSearchActivity.this.dbManager.updateMessage(message);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            editMsg.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    try {
                                        if (FileUtils.isPdf(downloadFile.getAbsolutePath())) {
                                            Intent intent = new Intent(mActivity, WonderlitPdfActivity.class);
                                            intent.putExtra("pdf_string_path", downloadFile.getAbsolutePath());
                                            startActivity(intent);
                                        } else {
                                            FileUtils.openFile(mActivity, downloadFile);
                                        }
                                    } catch (ActivityNotFoundException e) {
                                        ToastUtils2.show(R.string.toast_unable_to_open_file);
                                    }
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onFinanceClick(int position) {
                Intent intent = new Intent(mActivity, NewFinanceActivity.class);
                startActivity(intent);
            }

            @Override
            public void onAnnouncementClick(int position) {
                // Only happening and announcement messages fetch a detail; other types ignore the
                // click.
                Message message = messages.get(position);
                if ("happening".equals(message.getMsgType()) || "announcement".equals(message.getMsgType())) {
                    fetchHappeningDetail(message);
                }
            }
        });
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        rvMessage.setAdapter(adapter);
        // When the list's bottom edge moves up, as when the keyboard opens, it jumps to the end
        // after 100 ms so the newest message stays in view.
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

    /**
     * With an empty or all-whitespace input the photo and PDF pickers show and the box takes
     * emptyWidth; with text the send button replaces them and the box takes normalWidth.
     */
    @OnTextChanged
    void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(editMsg.getText().toString().trim())) {
            imgPickPhoto.setVisibility(View.VISIBLE);
            imgPickPdf.setVisibility(View.VISIBLE);
            textSend.setVisibility(View.GONE);
            rlInputInner.getLayoutParams().width = emptyWidth;
        } else {
            imgPickPhoto.setVisibility(View.GONE);
            imgPickPdf.setVisibility(View.GONE);
            textSend.setVisibility(View.VISIBLE);
            rlInputInner.getLayoutParams().width = normalWidth;
        }
        rlInputInner.requestLayout();
    }

    /**
     * Needs initRecorder to have run, since a null recorder or empty path returns at once. The
     * parent folder is created and the output file set before prepare. Any exception from prepare
     * or start is printed and leaves recording false with the timers not started.
     */
    void startRecording(String outputPath) {
        if (recorder == null || TextUtils.isEmpty(outputPath)) {
            return;
        }
        recordPath = outputPath;
        File recordFile = new File(recordPath);
        File dir = recordFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        recorder.setOutputFile(recordPath);
        try {
            recorder.prepare();
            recorder.start();
            recordElapsed = 0;
            countdownHandler.sendEmptyMessage(0);
            if (recordInfoListener != null) {
                recorder.setOnInfoListener(recordInfoListener);
            }
            recordStartTime = SystemClock.uptimeMillis();
            recording = true;
            amplitudeHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the recorder, hides the record and cancel hints and stops both timer loops. Safe to
     * call twice, as the auto-stop path and ACTION_UP both may: the second call finds a null
     * recorder.
     */
    void releaseRecorder() {
        if (recorder != null) {
            boolean preparing = false;
            recording = false;
            if (recording && preparing) {
                recorder.stop();
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        rlRecordHint.setVisibility(View.GONE);
        rlSlideCancel.setVisibility(View.GONE);
        countdownHandler.removeCallbacksAndMessages(null);
        amplitudeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only the back button is handled here; it closes the activity.
     */
    @OnClick
    void click(View v) {
        if (v.getId() == R.id.b_back) {
            finish();
        }
    }

    /**
     * Gives a File for a file or content URI, null for any other scheme. Content is copied in 1 KB
     * chunks into the cache folder under the original name up to its last dot plus the MIME type's
     * extension; for example "notes.v2" with type application/pdf becomes "notes.pdf". Wrapping
     * the name in File and taking getName drops any folder parts, so the copy stays directly in
     * the cache folder. If opening or copying fails before the copy finishes, null is returned.
     */
    public File copyUriToCache(Context context, Uri uri) {
        File destination = null;

        if (uri == null) {
            return null;
        }

        if (uri.getScheme().equals("file")) {
            String filePath = uri.getPath();
            destination = new File(filePath);
        } else if (uri.getScheme().equals("content")) {
            // 获取内容解析器
            ContentResolver contentResolver = context.getContentResolver();

            // 通过内容解析器打开Uri的输入流
            String fileName = getFileName(context, uri);
            if (fileName == null) fileName = String.valueOf(System.currentTimeMillis());
            int dot = fileName.lastIndexOf(".");
            // keep the name up to its last dot and use the extension of the mime type
            String newFileName = new File((dot >= 0 ? fileName.substring(0, dot) : fileName)
                    + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri))).getName();
            InputStream inputStream = null;
            try {
                inputStream = contentResolver.openInputStream(uri);
                // 创建一个临时文件到缓存目录
                File cacheFile = new File(context.getCacheDir().getAbsolutePath(), newFileName);
                // 将输入流转换为文件输出流
                FileOutputStream outputStream = new FileOutputStream(cacheFile);
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                destination = cacheFile;
                //最后需要关闭输出流和输入流
                outputStream.close();
                inputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return destination;
    }

    /**
     * Request codes: 1 is the camera (filePath set by takePhoto), CHOOSE_REQUEST the gallery
     * picker, 0 a picked image path in the imagePath extra, and 10086 the system document picker
     * for PDFs. The first three run only on RESULT_OK inside the switch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    content = FileUtils.getFileName(filePath);
                    requestUploadToken();
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> select = PictureSelector.obtainMultipleResult(data);
                    selectedMedia.addAll(select);
                    // An empty pick closes the activity.
                    if (selectedMedia.size() == 0) {
                        finish();
                    }
                    ArrayList<RecordUploadPhoto> photos = new ArrayList<>();
                    if (photos.size() > 0) {
                        photos.clear();
                    }
                    for (LocalMedia media : this.selectedMedia) {
                        RecordUploadPhoto photo = new RecordUploadPhoto();
                        if (media.isCompressed()) {
                            photo.setPhotoUri(media.getCompressPath());
                            photo.setPhotoName(FileUtils.getFileName(media.getCompressPath()));
                        } else {
                            photo.setPhotoUri(media.getPath());
                            photo.setPhotoName(FileUtils.getFileName(media.getRealPath()));
                        }
                        // The URI stored is the real path, since this call comes last; whether the
                        // item was compressed decides only which name is recorded.
                        photo.setPhotoUri(media.getRealPath());
                        photo.setUuid(UUID.randomUUID().toString());
                        photo.setPhotoId(childId);

                        photos.add(photo);
                    }
                    selectedMedia.clear();
                    uploadPhotos(photos);
                    break;
                case 0:
                    filePath = (String) data.getCharSequenceExtra("imagePath");
                    content = FileUtils.getFileName(filePath);
                    //限制图片大小, 不能超过10M
                    if (filePath != null) {
                        // The size limit is 10 MB since SIZETYPE_KB gives kilobytes:
                        // 1024 * 10 = 10240.
                        double fileSize = FileUtils.getFileSize(filePath, FileUtils.SIZETYPE_KB);
                        if (fileSize > 1024 * 10) {
                            ToastUtils2.show(R.string.toast_file_too_big);
                            return;
                        }
                        requestUploadToken();
                    }
                    break;
            }
        }
        // A PDF chosen from the system picker is copied into the cache and sent as a one-item
        // batch through the upload service; a failed copy shows the send-failed toast.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                File cachedFile = copyUriToCache(this, uri);
                if (cachedFile == null) {
                    ToastUtils2.show(R.string.toast_send_fail);
                } else {
                    ArrayList<RecordUploadPhoto> photos = new ArrayList<>();
                    RecordUploadPhoto photo = new RecordUploadPhoto();
                    photo.setPhotoUri(cachedFile.getPath());
                    photo.setPhotoName(FileUtils.getFileName(cachedFile.getPath()));
                    photo.setUuid(UUID.randomUUID().toString());
                    photo.setPhotoId(childId);
                    photos.add(photo);

                    uploadPhotos(photos);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the input-bar buttons. Sending text or picking a photo or PDF is refused with the
     * read-only dialog when readOnly is set; voice input and history loading are not.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_pick_pdf:
                if (readOnly) {
                    showReadOnlyDialog();
                    return;
                }
                // From Android 11 PDFs are chosen with the system document picker (result 10086);
                // earlier versions open SelectPdfActivity instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 10086);
                } else {
                    KeyboardUtils.hideKeyboard(mActivity, editMsg);
                    openActivity(SelectPdfActivity.class);
                }
                break;
            case R.id.img_pick_photo:
                KeyboardUtils.hideKeyboard(mActivity, editMsg);
                if (readOnly) {
                    showReadOnlyDialog();
                    return;
                }
                // The photo picker opens only once the right permissions are held: the media set
                // from API 33, the storage set on API 23 to 32, and none below 23. A missing grant
                // triggers a request and the user must tap again.
                if (Build.VERSION.SDK_INT >= 33
                        && !(PermissionUtils.hasPermissions(mediaPermissions, mActivity))) {
                    PermissionUtils.requestPermissions(mediaPermissions, mActivity);
                    return;
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                        && Build.VERSION.SDK_INT >= 23
                        && !(PermissionUtils.hasPermissions(storagePermissions, mActivity))) {
                    PermissionUtils.requestPermissions(storagePermissions, mActivity);
                    return;
                }
                showPickDialog();
                break;
            case R.id.img_switch:
                if (Build.VERSION.SDK_INT >= 23
                        && !(PermissionUtils.hasPermissions(audioPermissions, mActivity))) {
                    PermissionUtils.requestPermissions(audioPermissions, mActivity);
                    return;
                }
                toggleVoiceInput();
                break;
            // Loads older messages; loadMessages also checks the network, so this check only saves
            // the call.
            case R.id.rl_view_history:
                loadMode = 2;
                if (DateAppUtils.isNetworkAvailable()) {
                    loadMessages();
                }
                break;
            case R.id.text_send:
                if (readOnly) {
                    showReadOnlyDialog();
                    return;
                }
                // Empty text does nothing; a missing network shows a toast and keeps the text in
                // the box.
                String content = editMsg.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    if (!DateAppUtils.isNetworkAvailable()) {
                        ToastUtils2.show(R.string.open_network);
                        return;
                    }
                    sendTextMessage(content);
                }
                break;
            // Dropping the reply only clears the flag and hides the bar; replyToMsgId keeps its
            // value but is sent only while replying is true.
            case R.id.close_reply:
                replying = false;
                rlReply.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the upload spinner loop and frees the player along with the receiver, so no handler or
     * playback outlives the screen.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(newMessageReceiver);
        uploadAnimHandler.removeCallbacksAndMessages(null);
        stopPlayer();
        super.onDestroy();
    }

    /**
     * Sends a PDF given by an EventBus event as a one-item batch; the event's uuid value is used
     * as the file path and to derive the file name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPdfSend(UploadUuid uploadUuid) {
        ArrayList<RecordUploadPhoto> photos = new ArrayList<>();
        RecordUploadPhoto photo = new RecordUploadPhoto();

        photo.setPhotoUri(uploadUuid.getUuid());
        photo.setPhotoName(FileUtils.getFileName(uploadUuid.getUuid()));
        photo.setUuid(UUID.randomUUID().toString());
        photo.setPhotoId(childId);
        photos.add(photo);
        uploadPhotos(photos);
    }

    /**
     * getTotal carries the event kind: 1 means one item finished, 2 a percentage update for the
     * current item. Example with a batch of 3: the counter shows 1/3, then 2/3, and at 3/3 the
     * banner hides, the counters reset and newer messages are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressState state) {
        switch (state.getTotal()) {
            case 1:
                uploadedCount++;
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                if (uploadedCount == uploadTotal) {
                    linear_photo_list_upload.setVisibility(View.GONE);
                    uploadAnimHandler.removeCallbacksAndMessages(null);
                    uploading = false;
                    uploadedCount = 0;
                    uploading_speed.setText("");
                    textUploadCurrent.setText("");
                    textUploadAll.setText("");
                    reloadNewMessages();
                }
                break;
            case 2:
                uploading_speed.setText(state.getPercent() + "%");
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" + String.valueOf(uploadTotal));
                break;
        }
    }

    /**
     * A change event for this child loads newer messages; events for other children are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushOnRefresh(MessageChangeEvent cme) {
        if (cme != null) {
            if (cme.getCurrentChildId() == childId) {
                loadMode = 3;
                loadMessages();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commbook_personal_date_search;
    }

    /**
     * Offers photo or video: item 0 opens the picker for up to 10 images, item 1 for a single
     * video.
     */
    public void showPickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.txt_calendar_please_select);
        final String[] list = {getResources().getString(R.string.tab_photo), getResources().getString(R.string.tab_video)};
        builder.setItems(list, new DialogInterface.OnClickListener() {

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
        builder.create().show();
    }

    /**
     * Drives hold-to-talk. Down creates a recorder and starts a new timestamped .aac file. Up
     * stops the timers: under 1000 ms the too-short hint shows for a second and the recorder is
     * only reset; otherwise it is released. Lifting outside the widened button area deletes the
     * file; lifting inside sends it unless the length limit already sent it. Move swaps the send
     * and cancel hints. Returning true keeps the rest of the gesture coming here.
     */
    @OnTouch
    boolean touch(View view, MotionEvent event) {
        if (event == null) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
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
                getPressSpeakRect();
                textPressSpeak.setBackgroundColor(0xffc5c7cb);
                autoStopped = false;
                break;
            case MotionEvent.ACTION_UP:
                countdownHandler.removeCallbacksAndMessages(null);
                amplitudeHandler.removeCallbacksAndMessages(null);
                // Example: release 700 ms after the start gives the too-short hint and nothing is
                // sent; release after 2300 ms sends the clip with an audio_length of 2 seconds.
                long dur = SystemClock.uptimeMillis() - recordStartTime;
                if (dur < 1000) {
                    rlMessageTooShort.setVisibility(View.VISIBLE);
                    rlMessageTooShort.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlMessageTooShort.setVisibility(View.GONE);
                        }
                    }, 1000);
                    recorder.reset();
                } else {
                    releaseRecorder();
                }
                rlRecordHint.setVisibility(View.GONE);
                rlSlideCancel.setVisibility(View.GONE);
                if (!getPressSpeakRect().contains(event.getX(), event.getY())) {
                    deleteTempRecording();
                } else if (!autoStopped) {
                    if (dur >= 1000) {
                        content = FileUtils.getFileName(recordPath);
                        filePath = recordPath;
                        requestUploadToken();
                    }
                }
                textPressSpeak.setText(R.string.hold_to_talk);
                textPressSpeak.setBackgroundColor(0xffffffff);
                break;
            case MotionEvent.ACTION_MOVE:
                if (getPressSpeakRect().contains(event.getX(), event.getY())) {
                    textPressSpeak.setText(R.string.release_to_send);
                    rlRecordHint.setVisibility(View.VISIBLE);
                    rlSlideCancel.setVisibility(View.GONE);
                } else {
                    textPressSpeak.setText(R.string.loosen_to_cancel);
                    rlRecordHint.setVisibility(View.GONE);
                    rlSlideCancel.setVisibility(View.VISIBLE);
                }
                break;
        }
        return true;
    }

}
