/*
 * Shows one child's message thread with the class and lets the parent send text, voice, photos,
 * videos and PDFs into it. loadMessages reads loadMode and the oldest and newest ids stored after
 * the last load, then asks for the newest page, an older page or a newer page; new-message
 * broadcasts, EventBus refresh events and finished uploads all re-enter it in mode 3. Text is
 * posted directly, while a voice clip or camera photo first asks for an upload token and is then
 * uploaded by uploadFile or uploadToS3; gallery picks and PDFs go to MessageImageService, whose
 * progress events drive the upload banner. Long-pressing a message opens a popup menu for copy,
 * recall, reply or translation, and a reply target chosen there is sent with the next outgoing
 * message. Voice clips are recorded by holding the speak button, and played back one at a time
 * through the mediaPlayer field.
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
import android.util.DisplayMetrics;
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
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
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.KeyboardUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PermissionUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.util.image.ImageLoader;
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

/**
 * Uses members it does not declare, such as activity, dbManager, showLoading, hideLoading,
 * showToast and openActivity, so these come from BaseActivity or its parents; getLayoutId and
 * initData are the hooks that base class drives.
 */
public class CommBookPersonalActivity extends BaseActivity {

    /**
     * The two formats match send times with and without fractional seconds; the click handlers
     * choose isoFormatWithMillis when the send time contains a dot, so a value shaped like
     * HH:mm:ss.SSSZ parses with milliseconds and one shaped like HH:mm:ssZ parses without them.
     */
    private DateFormat isoFormatWithMillis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * The same list object is handed to CommBookAdapter, so each change here must be followed by
     * notifyDataSetChanged. Positions stored in row view tags are indexes into this list.
     */
    private ArrayList<Message> messages = new ArrayList<>();

    @BindColor(R.color.title_bg_color)
    int baseColor;

    /**
     * Both ids stay -1 until a load finishes with a non-empty list; onFinish then copies them from
     * the first and last entries, and requestMessages leaves out any parameter passed as -1.
     */
    private long oldestMsgId = -1;
    private long newestMsgId = -1;

    private long childId;
    /**
     * Read from the launching intent; its id becomes the klass_schedule parameter of loads and
     * sends unless the isInterest extra replaces it with the classId extra.
     */
    private CourseStuInfo.StudentsBean.ClassBean klassSchedule;

    @BindView(R.id.edit_msg)
    EditText editMsg;
    @BindView(R.id.img_photo_list_upload_rotate)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.text_upload_current)
    TextView textUploadCurrent;
    @BindView(R.id.text_upload_all)
    TextView textUploadAll;
    @BindView(R.id.rl_reply)
    RelativeLayout rlReply;
    @BindView(R.id.reply_content)
    TextView replyContent;
    @BindView(R.id.close_reply)
    ImageView closeReply;
    /**
     * isReplying decides whether a send carries is_replay 1; replyToMsgId is read only while it is
     * true, so closing the reply bar clears the flag and leaves the id as it was.
     */
    private boolean isReplying;
    private long replyToMsgId;
    @BindView(R.id.rl_view_history)
    RelativeLayout mViewHistoryRL;
    @BindView(R.id.tv_view_history)
    TextView mViewHistoryTV;
    @BindView(R.id.pb_view_history)
    ProgressBar mViewHistoryPB;

    /**
     * menuHeight sets the vertical offset of the message menu; normalWidth and emptyWidth are the
     * two widths afterTextChanged gives the input box.
     */
    @BindDimen(R.dimen.dp10) int menuOffsetX;
    @BindDimen(R.dimen.dp30) int menuHeight;
    @BindDimen(R.dimen.dp258) int normalWidth;
    @BindDimen(R.dimen.dp275) int emptyWidth;
    @BindDimen(R.dimen.dp360) int width;
    @BindDimen(R.dimen.dp640) int height;

    private boolean isLoading = false;  // 这个标志位用于防止刷新过程中重新请求

    // load modes. When you change these, modify method loadMessages accordingly.
    private int loadMode = 1;  // load the most new/recent messages

    /**
     * Built once in initAdapter with the shared messages list and the long-click, voice-click and
     * time-click listeners.
     */
    private CommBookAdapter messageAdapter;
    @BindView(R.id.t_setting)
    ImageView tSetting;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.lv_comm_book)
    XRecyclerView rvMessage;

    private MediaRecorder audioRecorder;
    private MediaPlayer mediaPlayer;
    private PlayVoiceAnim currentVoiceAnim;
    /**
     * -1 means no clip is playing; otherwise it holds the list position of the message whose voice
     * clip is playing, so a second tap on that row stops playback.
     */
    private int playingPosition = -1;

    /**
     * Passed to the picker as the preselection and filled from its result; onActivityResult clears
     * it after building the upload list, so each pick starts empty.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Shared by the capture paths and the upload steps: sendContent is the file name put in the
     * token request, filePath is the local file that uploadFile and uploadToS3 read.
     */
    private String sendContent, filePath;
    /**
     * Loaded in initData from GlobalState.seenStatusByChild; when true, every send path shows
     * showSendMessageDialog instead of sending.
     */
    private boolean isReadOnly = false;
    /**
     * Checked before opening the media picker on API 23 to 32.
     */
    private String[] writeStoragePerms = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Checked before opening the media picker on API 33 and later, where the media read
     * permissions apply.
     */
    private String[] cameraPerms = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    };
    /**
     * Needed before switching to voice input on API 23 and later.
     */
    private String[] audioPerms = {
            Manifest.permission.RECORD_AUDIO,
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commbook_personal_detail;
    }


    @Override
    public void afterInit() {

    }

    /**
     * Prepares a separate MediaPlayer on the file to read its length in milliseconds; -1 comes
     * back when the file cannot be opened, and sendMediaMessage turns the result into whole
     * seconds with a floor of 1.
     */
    private long getAudioDuration(String filePath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    // Shows the message menu for the clicked message
    private View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A view without a tag_position tag is ignored, so only message rows that the adapter
            // tags open the menu.
            Object object = v.getTag(R.id.tag_position);
            if (object == null) {
                return;
            }
            int position = (Integer) object;
            try {
                Message message = messages.get(position);
                long msgMillis = DateAppUtils.toLocalMillis((message.getSendTime()
                        .contains(".") ? isoFormatWithMillis : isoFormat)
                        .parse(message.getSendTime()).getTime());
                long currentTime = System.currentTimeMillis();
                // The recall entry is offered only when the current user's id equals the message's
                // publisher id.
                showMsgMenu(v, GlobalState.currentUser.getUserId() == message.getPublishbyid());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };
    private PopupWindow menuPopup;
    private View menuView;
    private View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each menu entry carries the pressed message view under R.id.tag, set in showMsgMenu;
            // that view's tag_position then picks the message, and the popup is dismissed after
            // any choice.
            switch (v.getId()) {
                case R.id.text_msg_menu_copy: {
                    View targetView = (View) v.getTag(R.id.tag);
                    copyMessageText(targetView);
                    break;
                }
                case R.id.text_msg_menu_withdraw: {
                    View targetView = (View) v.getTag(R.id.tag);
                    Object object = targetView.getTag(R.id.tag_position);
                    if (object != null) {
                        int position = (Integer)object;
                        recallMessage(position);
                    }
                    break;
                }
                case R.id.text_msg_menu_reply: {
                    View targetView = (View) v.getTag(R.id.tag);
                    Object object = targetView.getTag(R.id.tag_position);
                    if (object != null) {
                        int position = (Integer)object;
                        setReplyTarget(targetView, position);
                    }
                    break;
                }
                case R.id.text_msg_menu_translation: {
                    View targetView = (View) v.getTag(R.id.tag);
                    Object object = targetView.getTag(R.id.tag_position);
                    if (object != null) {
                        int position = (Integer)object;
                        translateMessage(targetView, position);
                    }
                    break;
                }
            }
            if (menuPopup != null) {
                menuPopup.dismiss();
            }
        }

    };

    @BindView(R.id.img_switch) ImageView imgSwitch;
    @BindView(R.id.img_pick_photo)
    ImageView imgPickPhoto;
    @BindView(R.id.img_pick_pdf)
    ImageView imgPickPdf;
    @BindView(R.id.rl_input_inner)
    RelativeLayout rlInputInner;
    @BindView(R.id.text_press_speak)
    TextView textPressSpeak;
    @BindView(R.id.vlv_record)
    VoiceLevelView vlvRecord;
    @BindView(R.id.text_record_hint)
    TextView textRecordHint;
    @BindView(R.id.rl_slide_cancel) RelativeLayout rlSlideCancel;
    @BindView(R.id.rl_message_too_short) RelativeLayout rlMessageTooShort;
    @BindView(R.id.rl_record_hint)
    RelativeLayout rlRecordHint;
    @BindView(R.id.text_send)
    TextView textSend;

    /**
     * Input mode. 0 for text mode, 1 for voice mode
     */
    int inputMode = 0;

    @OnTextChanged
    void afterTextChanged(Editable s) {
        // Trimming makes text with only spaces count as empty, so the photo and PDF buttons come
        // back and the send button hides. Only the layout params width changes, which is why
        // requestLayout follows.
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
     * Set when the recorder stops itself at the length limit; ACTION_UP reads it so that a clip
     * already sent by the info listener is not sent a second time.
     */
    private boolean recordAutoStopped = false;
    MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            // Fires once the recorder reaches maxRecordDuration, set in initRecorder to 60000 ms;
            // the clip is stopped and sent at once, without waiting for the finger to lift.
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                stopRecording();
                recordAutoStopped = true;
                sendContent = FileUtils.getFileName(recordFilePath);  // 获取的是文件名，如 1.txt
                filePath = recordFilePath;
                sendMediaMessage();
            }
        }
    };

    @OnClick
    void click(View v) {
        if (v.getId() == R.id.b_back) {
            finish();
            return;
        }
    }

    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_switch:
                // Runtime permissions exist only from API 23; after asking, the method returns, so
                // the user taps again once the permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionUtils.hasPermissions(audioPerms, activity)) {
                        PermissionUtils.requestPermissions(audioPerms, activity);
                        return;
                    }
                }
                toggleInputMode();
                break;
            case R.id.img_pick_photo:
                KeyboardUtils.hideKeyboard(activity, editMsg);
                if (isReadOnly) {
                    showSendMessageDialog();
                    return;
                }
                // API 33 and later check the camera and media read permissions, API 23 to 32 check
                // the storage set, and below 23 no check is made before showing the photo or video
                // choice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionUtils.hasPermissions(cameraPerms, activity)) {
                        PermissionUtils.requestPermissions(cameraPerms, activity);
                        return;
                    }
                }
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (!PermissionUtils.hasPermissions(writeStoragePerms, activity)) {
                        PermissionUtils.requestPermissions(writeStoragePerms, activity);
                        return;
                    }
                }
                showMediaTypeDialog();
                break;
            case R.id.img_pick_pdf:
                if (isReadOnly) {
                    showSendMessageDialog();
                    return;
                }
                // On API 30 and later the system document picker opens with request code 10086,
                // which onActivityResult copies into the cache and uploads; older versions open
                // SelectPdfActivity instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 10086);
                } else {
                    KeyboardUtils.hideKeyboard(activity, editMsg);
                    openActivity(SelectPdfActivity.class);
                }
                break;
            case R.id.text_send:
                if (isReadOnly) {
                    showSendMessageDialog();
                    return;
                }
                String msg = editMsg.getText().toString();
                // The send button is visible only while the trimmed text is non-empty, so this
                // untrimmed check is a second guard; the text is sent as typed, including spaces.
                if (!TextUtils.isEmpty(msg)) {
                    if (!DateAppUtils.isNetworkAvailable()) {
                        ToastUtils2.show(R.string.open_network);
                        return;
                    }
                    sendTextMessage(msg);  // set input text to empty
                }
                break;

            case R.id.rl_view_history:
                // Setting loadMode before the network check means the mode stays 2 for the next
                // load even when nothing is requested now.
                loadMode = 2;
                if (DateAppUtils.isNetworkAvailable()) {
                    loadMessages();
                }
                break;
            case R.id.close_reply:
                isReplying = false;
                rlReply.setVisibility(View.GONE);
        }
    }

    /**
     * Shown in place of a send whenever isReadOnly is true; its only button closes it.
     */
    private void showSendMessageDialog() {
        SendMessageDialog sendMessageDialog = new SendMessageDialog(activity);
        sendMessageDialog.setMessage(getResources().getString(R.string.child_msg_send));
        sendMessageDialog.setTitleText(getResources().getString(R.string.home_hint_remind));
        sendMessageDialog.setListener(new SendMessageDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int which) {
                sendMessageDialog.dismiss();
            }
        });
        sendMessageDialog.show();
    }

    private boolean isRecording = false;
    String recordFilePath = null;
    private int maxRecordDuration = 60000;
    private long recordStartTime = -1;
    /**
     * Polls the recorder every 400 ms and maps peak amplitude to a level: 32767 gives 20·log10 ≈
     * 90.3, divided by 11 ≈ 8.2, so level 8; 100 gives 40/11 ≈ 3.6, so level 3; 0 or 1 give 0.
     * Once audioRecorder is null it clears its own queue and stops.
     */
    private Handler amplitudeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (audioRecorder == null) {
                this.removeCallbacksAndMessages(null);
                return;
            }
            int amp = audioRecorder.getMaxAmplitude();
            double level = (amp > 1) ? 20 * Math.log10(amp) / 11 : 0;
            vlvRecord.setLevel((int)level);
            this.sendEmptyMessageDelayed(0, 400);
        }
    };
    private int recordElapsed = 0;
    /**
     * Counts 200 ms ticks instead of reading a clock. With the 60000 ms limit the countdown starts
     * at 50000 elapsed, showing 10; at 59800 it shows 200/1000 = 0. The next tick is queued before
     * the views update, so only removeCallbacksAndMessages stops it.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            recordElapsed += 200;
            countdownHandler.sendEmptyMessageDelayed(0, 200);
            // 在录音时间还剩 10 秒时开始显示倒计时
            if (recordElapsed >= maxRecordDuration - 10000) {
                textRecordHint.setVisibility(View.VISIBLE);
                vlvRecord.setVisibility(View.GONE);
                int remainSec = maxRecordDuration - recordElapsed;
                remainSec /= 1000;
                textRecordHint.setText(String.valueOf(remainSec));
            } else {
                textRecordHint.setVisibility(View.GONE);
                vlvRecord.setVisibility(View.VISIBLE);
            }
        }
    };

    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast reloads newer messages in mode 3, starting after newestMsgId.
            if (intent.getAction().equals("com.zenvetia.diibear.getNewMessage")) {
                loadMode = 3;
                loadMessages();
            }
        }
    };

    /**
     * Created by each file action just before downloadFile and dismissed by its callback or by the
     * failure path, so it must be set before downloadFile runs.
     */
    private ProgressDialog downloadDialog;

    /**
     * Returns at once with a toast when offline; otherwise the download runs on a ThreadUtils
     * worker, and on IOException the dialog and failure toast are posted back to the main thread
     * through editMsg.
     */
    private void downloadFile(final String fileUrl, final String fileDir,
                              final String filename,
                              final FileDownloader.DownloadCallback callback) {
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.debug("commbook fileurl:" + fileUrl);
                    FileDownloader.downloadWithDialog(fileUrl, fileDir, filename,
                            downloadDialog, callback);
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

    @SuppressLint("HandlerLeak")
    private Handler uploadAnimHandler = new Handler() {

        private int angle = 45;
        @Override
        public void handleMessage(android.os.Message msg) {
            if (!isUploading) {
                return;
            }
            angle += 45;
            final ImageView iv = imgPhotoListUploadAnim;
            iv.setPivotX(iv.getWidth() / 2);
            iv.setPivotY(iv.getWidth() / 2);
            ObjectAnimator anim = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", angle);
            anim.setDuration(1);
            anim.start();
            sendEmptyMessageDelayed(1, 300);
        }
    };
    /**
     * uploadedCount counts finished files of the current batch and uploadTotal is the batch size;
     * the banner closes when they become equal.
     */
    private int uploadedCount = 0;
    private int uploadTotal = 0;
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;//头部加载Layout
    @BindView(R.id.uploading_speed)
    TextView uploading_speed;//上传速度

    /**
     * Set by startUploadService and cleared only when every file in the batch reports success, so
     * a new batch is refused until then.
     */
    private boolean isUploading;

    @Override
    protected void initData() {
        Log.e("qrs", "onBindFinish");
        Intent intent = getIntent();
        // childId must be read before the read-only lookup and before any load, because both use
        // it; the adapter and loading listener are set up before the first load so results have a
        // list to show in.
        childId = intent.getLongExtra("currentChildId", 0);
        LogUtil.debug("xyz currentChildId:" + childId);

        isReadOnly = GlobalState.seenStatusByChild.getOrDefault(childId, false);
        klassSchedule = intent.getParcelableExtra("klass_schedule");
        initAdapter();
        initLoadingListener();
        refreshIfNeeded();
        registerNewMessageReceiver();
    }

    private void registerNewMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvetia.diibear.getNewMessage");
        // API 33 and later require the exported or not-exported flag on runtime receivers; the
        // receiver is removed in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(newMessageReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(newMessageReceiver, filter);
        }
    }

    protected void initLoadingListener() {
        // Loading more at the bottom asks for newer messages (mode 3), while pulling down asks for
        // older history (mode 2).
        rvMessage.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadMode = 3;
                loadMessages();
            }

            @Override
            public void onRefresh() {
                loadMode = 2;
                loadMessages();
            }
        });
    }

    /**
     * Besides building the adapter, sets up the title bar, every adapter click listener and the
     * list's layout manager, and keeps the list scrolled to the end when its height shrinks.
     */
    protected void initAdapter() {
        tSetting.setVisibility(View.VISIBLE);
        tSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //单人查看和大群聊切换
                Intent intent = new Intent(activity, SinglePersonActivity.class);
                intent.putExtra("currentChildId", childId);
                intent.putExtra("klass_schedule", klassSchedule);
                intent.putExtra("isInterest", getIntent().getBooleanExtra("isInterest", false));
                if (getIntent().getBooleanExtra("isInterest", false)){
                    intent.putExtra("classId", getIntent().getIntExtra("classId",-1));
                }
                startActivity(intent);
            }
        });
        tService.setText(getIntent().getStringExtra("currentChildName"));
        messageAdapter
                = new CommBookAdapter(activity, messages, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same menu logic as timeClickListener; returning true consumes the long press so
                // no click follows.
                Object object = v.getTag(R.id.tag_position);
                if (object == null) {
                    return false;
                }
                int position = (Integer) object;
                try {
                    Message message = messages.get(position);
                    long msgMillis = DateAppUtils.toLocalMillis((message.getSendTime()
                            .contains(".") ? isoFormatWithMillis : isoFormat)
                            .parse(message.getSendTime()).getTime());
                    long currentTime = System.currentTimeMillis();
                    showMsgMenu(v, GlobalState.currentUser.getUserId() == message.getPublishbyid());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                return true;
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops the animation of any clip already playing and, for a bubble tap, shows
                // that bubble's text background again before a new clip starts.
                if (currentVoiceAnim != null) {
                    currentVoiceAnim.stop();
                    if (v.getId() == R.id.text_bg_play) {
                        // Remember to restore the text background.
                        View parent = (View) currentVoiceAnim.getParent();
                        parent.findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                    }
                }
                // Finds the row that holds the animation and the R.id.tag position: a bubble or
                // voice-reply tap uses the parent, a reply tap uses the parent of the TextView
                // stored in its plain tag, and any other view is the row itself.
                View parentView = v;
                if (v.getId() == R.id.text_bg_play) {
                    parentView = (View) v.getParent();
                } else if (v.getId() == R.id.tv_reply) {
                    parentView = (View) ((TextView)v.getTag()).getParent();
                } else if (v.getId() == R.id.tv_voice_reply) {
                    parentView = (View) v.getParent();
                }
                final int position = (Integer)parentView.getTag(R.id.tag);
                final PlayVoiceAnim anim = (PlayVoiceAnim) parentView.findViewById(R.id.pva);
                // Tapping the row that is playing only stops it and returns.
                if (position == playingPosition) {
                    // User has clicked playing voice animation, so stop playing.
                    releasePlayer();
                    playingPosition = -1;
                    return;
                }

                Message message = messages.get(position);
                String audioUrl = "";
                // A bubble plays the message's own URL; a reply area plays the quoted message's
                // content, and only when the message is a reply with reply info.
                if (v.getId() == R.id.text_bg_play) {
                    audioUrl = message.getUrl();
                } else if (v.getId() == R.id.tv_reply || v.getId() == R.id.tv_voice_reply) {
                    if (message.is_replay && message.replay_to_info != null) {
                        audioUrl = message.replay_to_info.content;
                    }
                }

                try {
                    playAudio(audioUrl, new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // Runs once preparation finishes: the loading spinner hides, the
                            // animation and player start, and the row is recorded as playing so
                            // the next tap on it stops playback.
                            hideLoading();
                            // Start playing
                            anim.start();
                            mp.start();
                            playingPosition = position;
                            currentVoiceAnim = anim;
                            if (v.getId() == R.id.text_bg_play) {
                                // Make background invisible to avoid overlapping.
                                View parent = (View) currentVoiceAnim.getParent();
                                parent.findViewById(R.id.text_bg).setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                } catch (IOException e) {
                    // A source that fails setDataSource drops the player and resets the playing
                    // state, restoring the bubble background when the bubble was tapped.
                    e.printStackTrace();
                    releasePlayer();
                    playingPosition = -1;
                    if (v.getId() == R.id.text_bg_play) {
                        // Restore the text background.
                        View parent = (View) anim.getParent();
                        parent.findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                    }
                    currentVoiceAnim = null;
                }
            }
        }, timeClickListener);
        messageAdapter.setMediaClickListener(new CommBookAdapter.MediaClickListener() {
            @Override
            public void onMediaClick(int position) {
                // Opens the full-screen preview with the message's URL; the reply variant previews
                // the quoted content only for reply messages with reply info.
                String picUrl = messages.get(position).getUrl();
                downloadDialogPreview(picUrl);
            }
            @Override
            public void onReplyMediaClick(int position) {
                if (messages.get(position).is_replay && messages.get(position).replay_to_info != null) {
                    downloadDialogPreview(messages.get(position).replay_to_info.content);
                }
            }
        });
        messageAdapter.setVideoClickListener(new CommBookAdapter.VideoClickListener() {
            @Override
            public void onVideoClick(int position) {
                // Plays the video in VideoPlayActivity, with the extra that hides sharing.
                String media = messages.get(position).getUrl();
                Intent intent = new Intent(activity, VideoPlayActivity.class);
                intent.putExtra("videoPath",media);
                intent.putExtra("family_task_hide_share", true);
                activity.startActivity(intent);
            }

            @Override
            public void onReplyVideoClick(int position) {
                if (messages.get(position).is_replay && messages.get(position).replay_to_info != null) {
                    String media = messages.get(position).replay_to_info.content;
                    Intent intent = new Intent(activity, VideoPlayActivity.class);
                    intent.putExtra("videoPath",media);
                    intent.putExtra("family_task_hide_share", true);
                    activity.startActivity(intent);
                }
            }
        });

        messageAdapter.setRecallClickListener(new CommBookAdapter.RecallClickListener() {
            @Override
            public void onRecallEditClick(int position) {
                // Puts a recalled message's text back into the input box with the cursor at the
                // end; any exception, such as missing content, is logged and the box is left
                // unchanged.
                try {
                    Message message = messages.get(position);
                    editMsg.setText(message.getMsgContent());
                    editMsg.setSelection(message.getMsgContent().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        messageAdapter.setMessageActionListener(new CommBookAdapter.MessageActionListener() {

            @Override
            public void onFileClick(int position) {
                // Only a reply message with a non-empty quoted URL builds a file; anything else
                // returns. The local name is the current time in milliseconds plus the URL's
                // extension, so the URL must contain a dot or substring(-1) throws.
                String replyUrl = "";
                final Message message = messages.get(position);
                if (messages.get(position).is_replay && messages.get(position).replay_to_info != null) {
                    replyUrl = messages.get(position).replay_to_info.content;
                }
                final File file = (messages.get(position).is_replay && !StringUtils2.isEmpty(replyUrl)) ?
                        new File(AppDirs.fileDir + AppDirs.fileDir +
                                System.currentTimeMillis() +
                                replyUrl.substring(replyUrl.lastIndexOf("."))) : null;
                if (file == null) {
                    return;
                }
                if (file != null && file.exists()) {
                    try {
                        final boolean isPdf = FileUtils.isPdf(file.getAbsolutePath());
                        if (isPdf) {
                            Intent intent = new Intent(activity, WonderlitPdfActivity.class);
                            intent.putExtra("pdf_string_path", file.getAbsolutePath());
                            startActivity(intent);
                        } else {
                            FileUtils.openFile(activity, file);
                        }
                    } catch (ActivityNotFoundException e) {
                        ToastUtils2.show(R.string.toast_unable_to_open_file);
                    }
                } else {
                    // When the file is not on disk, a horizontal progress dialog is shown and the
                    // file downloads into AppDirs.fileDir; completion stores the local path on the
                    // message, saves it with dbManager, and opens the file.
                    downloadDialog = new ProgressDialog(activity);
                    downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    downloadDialog.setCanceledOnTouchOutside(false);
                    downloadDialog.show();
                    final String localPath;
                    String filename = "";
                    if (messages.get(position).is_replay && !StringUtils2.isEmpty(replyUrl)) {
                        filename = System.currentTimeMillis() +
                                replyUrl.substring(replyUrl.lastIndexOf("."));
                    }
                    localPath = AppDirs.fileDir + filename;
                    downloadFile(replyUrl, AppDirs.fileDir, localPath,
                            new FileDownloader.DownloadCallback() {
                                @Override
                                public void onDownloaded(final File file) {
                                    // The database update runs where the callback is delivered,
                                    // while the adapter refresh and the viewer launch are posted
                                    // to the main thread through editMsg.
                                    downloadDialog.dismiss();
                                    message.setUri(localPath);
                                    try {
                                        dbManager.updateMessage(message);
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                    editMsg.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            messageAdapter.notifyDataSetChanged();
                                            try {
                                                final boolean isPdf = FileUtils.isPdf(file.getAbsolutePath());
                                                // PDFs open in WonderlitPdfActivity; other files go
                                                // to FileUtils.openFile, and a missing handler app
                                                // ends in a toast.
                                                if (isPdf) {
                                                    Intent intent = new Intent(activity, WonderlitPdfActivity.class);
                                                    intent.putExtra("pdf_string_path", file.getAbsolutePath());
                                                    startActivity(intent);
                                                } else {
                                                    FileUtils.openFile(activity, file);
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
            public void onDownloadClick(final int position) {
                // Same open-or-download flow as onFileClick but for the message's own URL, which
                // must contain a dot for the extension substring.
                final Message message = messages.get(position);
                final File file = new File(AppDirs.fileDir + AppDirs.fileDir + System.currentTimeMillis()
                        + message.getUrl().substring(message.getUrl().lastIndexOf(".")));
                if (file.exists()) {
                    try {
                        final boolean isPdf = FileUtils.isPdf(file.getAbsolutePath());
                        if (isPdf) {
                            Intent intent = new Intent(activity, WonderlitPdfActivity.class);
                            intent.putExtra("pdf_string_path", file.getAbsolutePath());
                            startActivity(intent);
                        } else {
                            FileUtils.openFile(activity, file);
                        }
                    } catch (ActivityNotFoundException e) {
                        ToastUtils2.show(R.string.toast_unable_to_open_file);
                    }
                } else {
                    downloadDialog = new ProgressDialog(activity);
                    downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    downloadDialog.setCanceledOnTouchOutside(false);
                    downloadDialog.show();
                    final String filename
                            = System.currentTimeMillis() +
                                message.getUrl().substring(message.getUrl().lastIndexOf("."))
                            ;
                    final String localPath = AppDirs.fileDir + filename;
                    downloadFile(message.getUrl(), AppDirs.fileDir, localPath,
                            new FileDownloader.DownloadCallback() {
                                @Override
                                public void onDownloaded(final File file) {
                                    downloadDialog.dismiss();
                                    message.setUri(localPath);
                                    try {
                                        dbManager.updateMessage(message);
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                    editMsg.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            messageAdapter.notifyDataSetChanged();
                                            try {
                                                final boolean isPdf = FileUtils.isPdf(file.getAbsolutePath());
                                                if (isPdf) {
                                                    Intent intent = new Intent(activity, WonderlitPdfActivity.class);
                                                    intent.putExtra("pdf_string_path", file.getAbsolutePath());
                                                    startActivity(intent);
                                                } else {
                                                    FileUtils.openFile(activity, file);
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
                Intent intent = new Intent(activity, NewFinanceActivity.class);
                startActivity(intent);
            }

            @Override
            public void onAnnouncementClick(int position) {
                Message message = messages.get(position);
                // Only happening and announcement messages fetch their detail; other types ignore
                // the click.
                if ("happening".equals(message.getMsgType())
                        || "announcement".equals(message.getMsgType())) {
                    loadShareDetail(message);
                }
            }
        });

        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        rvMessage.setAdapter(messageAdapter);
        rvMessage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom than before, as when the soft keyboard opens, triggers a scroll
                // to index messages.size() after 100 ms so the new layout has settled first.
                if (bottom < oldBottom) {
                    rvMessage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != messages && messages.size() > 0) {
                                rvMessage.scrollToPosition(messages.size());
                            }
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Fetches the full shared item by content type, object id and student id, then opens its
     * detail screen through buildCommonFromBean.
     */
    private void loadShareDetail(final Message message) {
        ArrayMap<String, String> data = new ArrayMap<>();
        data.put("content_type", message.getMsgType());
        data.put("obj_id", String.valueOf(message.getObj_id()));
        data.put("student_id", String.valueOf(message.getStudentid()));
        HttpClient.get("/api/commbookv2/app/parent/share_type/detail/",
                data, this, new HttpClient.ResponseCallback<HappeningAndAnnouncement.ResultsBean>() {
                    @Override
                    public HappeningAndAnnouncement.ResultsBean parse(final String body) {
                        // Returns null unless status is 1, so onSuccess shows the
                        // happen_annoument_tips toast instead of opening a screen.
                        JsonObject ret = new JsonParser().parse(body).getAsJsonObject();
                        HappeningAndAnnouncement.ResultsBean bean = null;
                        if (ret.has("status") && ret.get("status").getAsInt() == 1) {
                            bean = JsonUtils.fromJsonObject(ret.get("data").getAsJsonObject(), HappeningAndAnnouncement.ResultsBean.class);
                        }
                        return bean;
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(HappeningAndAnnouncement.ResultsBean resultsBean) {
                       if (resultsBean == null) {
                           showToast(R.string.happen_annoument_tips);
                       } else {
                           buildCommonFromBean(resultsBean);
                       }
                    }
                });
    }

    /**
     * Reads the document name through DocumentFile; null for a null context or uri, or when no
     * DocumentFile can be made.
     */
    public static String getDisplayName(Context context, Uri uri) {
        if (context != null && uri != null) {
            DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
            if (documentFile == null) {
                return null;
            } else {
                return documentFile.getName();
            }
        }
        return null;
    }

    /**
     * Grows the speak button's bounds by a tenth of the screen height above and below; on a screen
     * 2000 px tall that adds 200 px each way. A touch outside this box counts as a swipe to
     * cancel.
     */
    private RectF getPressSpeakRect() {
        DisplayMetrics outMetrics = Resources.getSystem().getDisplayMetrics();
        int dy = outMetrics.heightPixels / 10;
        return new RectF(textPressSpeak.getX(), textPressSpeak.getY() - dy,
                textPressSpeak.getX() + textPressSpeak.getWidth(),
                textPressSpeak.getY() + textPressSpeak.getHeight() + dy);
    }

    /**
     * Copies the detail bean into a Common for openCommonDetail: type 0 becomes happenings and any
     * other value announcement, the nickname wins over the name when non-empty, and attachments
     * are copied only when present. The image list must be non-null.
     */
    private void buildCommonFromBean(HappeningAndAnnouncement.ResultsBean bean) {
        Common common = new Common();
        common.setPdf(bean.getPdf());
        common.setDateTime(bean.getSend_date());
        if (bean.getImages().size() > 0) {
            common.setFirstUrl(bean.getImages().get(0));
        }
        common.setId(bean.getId());
        common.setImageUrls(bean.getImages().toArray(new String[bean.getImages().size()]));
        common.setNeed_signature(bean.isNeed_signature());
        common.setSignature(bean.getSignature());
        if (!StringUtils2.isEmpty(bean.getPublished_by_nickname())) {
            common.setSubmitBy(bean.getPublished_by_nickname());
        } else {
            common.setSubmitBy(bean.getPublished_by_name());
        }
        common.setSubmitByUrl(bean.getPublished_by_url());
        common.setTimestamp(bean.getTimestamp());
        common.setTitle(bean.getTitle());
        common.setContent(bean.getContent());
        common.setH5_url(bean.h5_url);
        common.setText(bean.text);
        common.setCenter_logo(bean.center_logo);
        common.setKind(bean.getKind());
        common.setRead_ornot(bean.getRead_ornot());

        if (bean.getType() == 0) {
            common.setType("happenings");
        } else {
            common.setType("announcement");
        }
        common.setIsview(bean.isIsview());
        if (bean.getAttachments() != null && bean.getAttachments().size() > 0) {
            ArrayList<Common.AnnAttachment> attachments = new ArrayList<>();
            for (int i = 0; i < bean.getAttachments().size() ; i++) {
                Common.AnnAttachment attachment = new Common.AnnAttachment();
                attachment.setName(bean.getAttachments().get(i).getName());
                attachment.setUrl(bean.getAttachments().get(i).getUrl());
                attachments.add(attachment);
            }
            common.setAttachments(attachments);
        }
        common.setRead(bean.isIsread());

        // 单击消息进入详情页
        openCommonDetail(common);
    }
    private PopupWindow photoPreviewPopup;
    private ImageView photoPreviewView;
    private ProgressBar photoProgressBar;

    /**
     * Builds the full-screen preview popup but does not show it; downloadDialogPreview shows it.
     * Tapping the image closes it and the save icon downloads the picture to the gallery.
     */
    private void showPhotoPopup(final String url) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupView = inflater.inflate(R.layout.popup_show_photo, null);
        photoPreviewView = (ImageView) popupView.findViewById(R.id.iv_show_photo);
        photoProgressBar = (ProgressBar) popupView.findViewById(R.id.progressbar);
        photoProgressBar.getIndeterminateDrawable().setColorFilter(baseColor, PorterDuff.Mode.SRC_ATOP);

        ImageView save = (ImageView) popupView.findViewById(R.id.ivDownImg);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhotoToGallery(url);
            }
        });

        photoPreviewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPhotoPopup();
            }
        });
        photoPreviewPopup = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoPreviewPopup.setAnimationStyle(R.style.AnimationZoom);
        photoPreviewPopup.setOutsideTouchable(true);
        photoPreviewPopup.setFocusable(true);
        // A non-null background drawable is what lets the popup respond to outside touches and the
        // back key on older platform versions.
        photoPreviewPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
    }

    private void downloadDialogPreview(String url) {
        showPhotoPopup(url);
        photoProgressBar.setVisibility(View.VISIBLE);
        // The spinner hides once the image is ready; both callbacks return false so Glide still
        // sets the image or the error drawable itself.
        ImageLoader.loadImage(activity, url, photoPreviewView, new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                                           boolean isFirstResource) {
                photoProgressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                                        boolean isFirstResource) {
                return false;
            }
        });
        photoPreviewPopup.showAtLocation((View) findViewById(R.id.ll_commbook_rooter), Gravity.BOTTOM, 0, 0);
    }

    /**
     * A new recorder is built on each press; the source, then the output format, then the encoder
     * settings follow the order MediaRecorder requires. The output is AAC at 44100 Hz and 96000
     * bit/s, and setMaxDuration makes the info listener fire at the limit.
     */
    private void initRecorder() {
        audioRecorder = new MediaRecorder();
        audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        audioRecorder.setAudioSamplingRate(44100);
        audioRecorder.setAudioEncodingBitRate(96000);
        audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        audioRecorder.setMaxDuration(maxRecordDuration);
    }

    private void openCommonDetail(Common common) {
        Bundle bundle = new Bundle();
        // Happenings open HappeningDetailActivity; announcements with an h5 URL open
        // MainWebActivity with the page data, and those without one open
        // AnnouncementDetailActivity. Each passes childId as notfromlistjump.
        if ("happenings".equals(common.getType())) {
            Happening hanppeningvo = new Happening();
            hanppeningvo.setFirstImageUrl(common.getFirstUrl());
            hanppeningvo.setId(common.getId());
            hanppeningvo.setImages(common.getImageUrls());
            hanppeningvo.setPublished_by_url(common.getSubmitByUrl());
            hanppeningvo.setSchoolName(common.getSubmitBy());
            hanppeningvo.setSend_date(common.getDateTime());
            hanppeningvo.setTitle(common.getTitle());
            hanppeningvo.setRead(common.isRead());
            hanppeningvo.setPdf(common.getPdf());
            hanppeningvo.setIsview(common.isIsview());
            bundle.putSerializable("hanppeningvo", hanppeningvo);
            Intent intent = new Intent(activity, HappeningDetailActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("needSingture", common.isNeed_signature());
            intent.putExtra("notfromlistjump", childId);
            startActivity(intent);
        } else if ("announcement".equals(common.getType())) {
            if (!StringUtils2.isEmpty(common.getH5_url())) {
                Bundle args = new Bundle();
                args.putString("url", common.getH5_url());
                args.putString("url_image", common.getCenter_logo());
                args.putString("title", common.getTitle());
                args.putString("content", common.getText());
                args.putParcelableArrayList("list", common.getAttachments());
                args.putSerializable("data", common);
                args.putBoolean("needSingture", common.isNeed_signature());
                args.putBoolean("isview", common.isIsview());
                args.putLong("id", common.getId());
                args.putLong("notfromlistjump", childId);
                openActivity(MainWebActivity.class, args);
            } else {
                bundle.putSerializable("hanppeningvo", common);
                Intent intent = new Intent(activity, AnnouncementDetailActivity.class);
                intent.putExtra("needSingture", common.isNeed_signature());
                intent.putExtra("notfromlistjump", childId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    private String gifContent;
    private void setReplyTarget(View v, int position) {
        Message targetMsg = messages.get(position);
        rlReply.setVisibility(View.VISIBLE);
        isReplying = true;
        replyToMsgId = targetMsg.getMsgId();
        // Checks run in order, so an .aac URL counts as voice before the type is looked at. A gif
        // target also stores its content in gifContent, which sendTextMessage copies into the
        // reply info of its result.
        if (!TextUtils.isEmpty(targetMsg.getUrl()) && targetMsg.getUrl().endsWith(".aac")) {
            replyContent.setText(targetMsg.getSendName() + ": " + getResources().getString(R.string.text_audio));
        } else if ("text".equals(targetMsg.getMsgType())){
            replyContent.setText(targetMsg.getSendName() + ": " +targetMsg.getMsgContent());
        } else if ("gif".equals(targetMsg.getMsgType())){
            gifContent = targetMsg.getMsgContent();
            replyContent.setText(targetMsg.getSendName() + ": " +  getResources().getString(R.string.text_emoji));
        } else if (FileUtils.isImage(targetMsg.getUrl())) {
            replyContent.setText(targetMsg.getSendName() + ": " + getResources().getString(R.string.text_image));
        } else if ("video".equals(targetMsg.getMsgType())) {
            replyContent.setText(targetMsg.getSendName() + ": " + getResources().getString(R.string.text_video));
        } else {
            replyContent.setText(targetMsg.getSendName() + ": " + getResources().getString(R.string.text_file));
        }
    }

    /**
     * Searches only the direct children of a group, then accepts the view itself when it is the
     * tv_msg TextView; null means there is no text to copy.
     */
    private TextView findMsgTextView(View menuTarget) {
        TextView targetTV = null;
        if (menuTarget instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) menuTarget;
            int count = vg.getChildCount();
            for (int i = 0; i < count; ++i) {
                View childAt = vg.getChildAt(i);
                if (childAt.getId() == R.id.tv_msg) {
                    targetTV = (TextView) childAt;
                    break;
                }
            }
        }
        if (menuTarget instanceof TextView) {
            if (menuTarget.getId() == R.id.tv_msg) {
                targetTV = (TextView) menuTarget;
            }
        }
        return targetTV;
    }

    private void copyMessageText(View menuTarget) {
        TextView msgView = findMsgTextView(menuTarget);
        if (msgView == null) {
            return;
        }
        CharSequence text = msgView.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("msg", text));
        showToast(R.string.msg_has_copy);
    }

    /**
     * Marks the message recalled only when the response has recalled set to true; later loads drop
     * recalled messages, since onSuccess filters them out.
     */
    private void recallMessage(int position) {
        final Message message = messages.get(position);
        HttpClient.post(String.format("/api/commbookv2/%1$d/recall/", message.getMsgId()), null,
                this, new HttpClient.ResponseCallback<JsonObject>() {
                    @Override
                    public JsonObject parse(String body) {
                        LogUtil.debug("recall msg," + body);
                        return new JsonParser().parse(body).getAsJsonObject();
                    }

                    @Override
                    public void onSuccess(JsonObject ret) {
                        if (ret != null && ret.has("recalled") && ret.get("recalled").getAsBoolean()) {
                            message.setRecall(true);
                            messageAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    public void showMediaTypeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.txt_calendar_please_select);
        String[] items = {
                getResources().getString(R.string.tab_photo),
                getResources().getString(R.string.tab_video),
        };

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Photos allow up to 10 picks at once, videos only 1; the result arrives in
                // onActivityResult with PictureConfig.CHOOSE_REQUEST.
                if (which == 0) openPictureSelector(PictureMimeType.ofImage(), 10);
                else if (which == 1) openPictureSelector(PictureMimeType.ofVideo(), 1);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void openPictureSelector(int type, int max) {
        // Multiple selection with camera, preview, compression and GIF support, videos up to 300
        // seconds, and the earlier selection preselected.
        PictureSelector.create(activity)
                .openGallery(type)
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(max)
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

    final void openCamera() {

        if (!StorageUtils2.isExternalStorageMounted()) {
            return;
        }

        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File path = new File(AppDirs.imagesDir);
        if (path.isAbsolute()) {
            path.mkdirs();
        }
        // The output path is kept in filePath because request code 1 in onActivityResult sends
        // that file. From API 24 a FileProvider content URI is passed, since file URIs cannot be
        // shared with other apps there.
        filePath = AppDirs.imagesDir + "Diibear" + System.currentTimeMillis() + ".jpg";
        Uri mOutPutFileUri;
        if (Build.VERSION.SDK_INT >= 24) {
            mOutPutFileUri = FileProvider.getUriForFile(this, "com.zenvetia.diibear.agape.avatar.provider", new File(filePath));
        } else {
            mOutPutFileUri = Uri.fromFile(new File(filePath));
        }
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
        startActivityForResult(imageCaptureIntent, 1);
    }

    void startRecording(String fileNamePath) {
        // Does nothing unless initRecorder has made a recorder and the path is non-empty. Any
        // failure in prepare or start is logged and leaves isRecording false with no tickers
        // running.
        if (audioRecorder != null && !TextUtils.isEmpty(fileNamePath)) {
            recordFilePath = fileNamePath;
            File dir = new File(recordFilePath).getParentFile();
            if (dir.exists() == false) {
                dir.mkdirs();
            }

            audioRecorder.setOutputFile(recordFilePath);
            try {
                audioRecorder.prepare();
                audioRecorder.start();
                // The countdown starts from zero for each clip, and recordStartTime is taken on
                // the uptime clock that ACTION_UP measures against.
                recordElapsed = 0;
                countdownHandler.sendEmptyMessage(0);
                if (infoListener != null) {
                    audioRecorder.setOnInfoListener(infoListener);
                }
                recordStartTime = SystemClock.uptimeMillis();
                isRecording = true;
                amplitudeHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void stopRecording() {
        // The recorder is reset, released and dropped, so the next clip needs initRecorder again;
        // both tickers and the hint views are stopped even when no recorder exists.
        if (audioRecorder != null) {
            isRecording = false;
            boolean stopFirst = false;

            // stop() is never called here; reset() below ends the recording
            if (stopFirst) {
                audioRecorder.stop();
            }

            audioRecorder.reset();
            audioRecorder.release();
            audioRecorder = null;
        }
        rlRecordHint.setVisibility(View.GONE);
        rlSlideCancel.setVisibility(View.GONE);
        countdownHandler.removeCallbacksAndMessages(null);
        amplitudeHandler.removeCallbacksAndMessages(null);
    }

    private void refreshIfNeeded() {
        // No load happens until GlobalState.currentChild is set.
        if (GlobalState.currentChild == null) {
            return;
        }
        loadMessages();
        GlobalState.isFirstLaunch = false;
    }

    /**
     * load commbook messages to show from server.
     */
    private void loadMessages() {
        // isLoading is set in the request's onStart and cleared in onFinish, so taps and pulls
        // during a request are ignored. Mode 3 passes newestMsgId as the after value, so only
        // newer messages come back.
        if (isLoading) {
            return;
        }

        if (!DateAppUtils.isNetworkAvailable()) {
            return;
        }

        if (loadMode == 1) {
            requestMessages(-1, -1);
        } else if (loadMode == 2) {
            requestMessages(oldestMsgId, -1);
        } else if (loadMode == 3) {
            // 即时刷新的请求还属于 loadMode 3
            requestMessages(-1, newestMsgId);
        }
    }

    /**
     * Requests messages from the server.
     * (1) Messages before {beforeMsgId}, to load older messages;
     * (2) Messages after {afterMsgDate}, to load newer messages.
     * A value of -1 leaves the parameter out.
     *
     * @param beforeMsgId
     * @param afterMsgDate
     */
    private void requestMessages(long beforeMsgId, long afterMsgDate) {
        // Whichever klass_schedule is put last wins: the isInterest classId replaces the schedule
        // id. The version, new and view_share values are sent on every request.
        ArrayMap<String, String> data = new ArrayMap<>();
        if (beforeMsgId != -1) {
            data.put("before", "" + beforeMsgId);
        }
        if (afterMsgDate != -1) {
            data.put("afterDateStr", "" + afterMsgDate);
        }

        if (klassSchedule != null) {
            data.put("klass_schedule", "" + klassSchedule.getId());
        }
        if (getIntent().getBooleanExtra("isInterest", false)){
            data.put("klass_schedule", "" + getIntent().getIntExtra("classId",-1));
        }
        data.put("version", "2");
        data.put("new", "1");
        data.put("view_share", "1");

        HttpClient.get(String.format("/api/student/%1$d/commbookv2/", childId),
                data, this, new HttpClient.ResponseCallback<NetworkBean.GetCommBookRsp>() {
                    @Override
                    public void onStart() {
                        showLoading();
                        isLoading = true;
                    }

                    // Reads the ends of the list, which sortMessages keeps in ascending id order,
                    // so the oldest id comes from the first entry and the newest from the last;
                    // the XRecyclerView header and footer are reset here as well.
                    @Override
                    public void onFinish() {
                        hideLoading();
                        if (!messages.isEmpty()) {
                            oldestMsgId = messages.get(0).getMsgId();
                            newestMsgId = messages.get(messages.size() - 1).getMsgId();
                        }
                        isLoading = false;
                        rvMessage.refreshComplete();
                        rvMessage.loadMoreComplete();
                    }

                    @Override
                    public void onError(int code, String msg, String rawResponse) {
                        // A 403 is ignored without any message; other errors go to the default
                        // handler.
                        if (code != 403) {
                            super.onError(code, msg, rawResponse);
                        }
                    }

                    @Override
                    public NetworkBean.GetCommBookRsp parse(String body) {
                        NetworkBean.GetCommBookRsp rsp = JsonUtils.fromJson(body, NetworkBean.GetCommBookRsp.class);
                        LogUtil.debug(body);
                        return rsp;
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetCommBookRsp resJson) {
                        // A null body or result list leaves the list unchanged; recalled messages
                        // are skipped.
                        if (null == resJson || null == resJson.results) {
                            return;
                        }
                        ArrayList<Message> loadedMsg = new ArrayList<>();
                        for (NetworkBean.CommBookMessage msg : resJson.results) {
                            Message message = Message.rspToBean(msg);
                            if (!message.isRecall()) {
                                loadedMsg.add(message);
                            }
                        }

                        // clear the list and then append newly loaded items.
                        if (loadMode == 1) {
                            // clear older messages and set the new ones.
                            messages.clear();
                            addNewMessages(loadedMsg);
                            messageAdapter.notifyDataSetChanged();
                            if (messages.size() > 0) {
                                rvMessage.smoothScrollToPosition(messages.size());
                            }
                        } else if (loadMode == 2) {
                            // append older messages to the beginning of current messages.
                            // if loaded none, tell the user there is no more history.
                            if (loadedMsg.isEmpty()) {
                                // An empty older page shows the no-history toast and returns
                                // before sorting.
                                showToast(R.string.toast_no_more_history);
                                return;
                            } else {
                                addNewMessages(loadedMsg);
                                messageAdapter.notifyDataSetChanged();
                            }
                        } else if (loadMode == 3) {
                            // append newer messages to the end of current messages.
                            addNewMessages(loadedMsg);
                            messageAdapter.notifyDataSetChanged();
                            if (!loadedMsg.isEmpty()) {
                                rvMessage.smoothScrollToPosition(messages.size());
                            }
                        }
                        sortMessages();
                    }
                });
    }

    /**
     * Relies on Message.equals in contains to skip messages already in the list, so overlapping
     * pages add no duplicates.
     */
    private void addNewMessages(List<Message> messagesToAdd) {
        for (Message msg : messagesToAdd) {
            if (!messages.contains(msg)) {
                messages.add(msg);
            }
        }
    }

    /**
     * Orders messages by ascending id, oldest first, so older pages inserted at the end move to
     * the front.
     */
    private void sortMessages() {
        Collections.sort(messages, new Comparator<Message>() {
            @Override
            public int compare(Message o1, Message o2) {
                if (o1.getMsgId() >= o2.getMsgId()) {
                    return 1;
                } else if (o1.getMsgId() == o2.getMsgId()) {
                    return 0;
                }
                return -1;
            }
        });
    }

    private void sendTextMessage(String msg) {
        JsonObject data = new JsonObject();
        data.addProperty("content", msg);
        data.addProperty("new", "1");
        // The student is always sent; replay_to is added only for a positive id, so a reply with
        // no valid target is still flagged with is_replay 1.
        data.addProperty("student", childId);
        if (klassSchedule != null) {
            data.addProperty("klass_schedule", klassSchedule.getId());
        }
        if (getIntent().getBooleanExtra("isInterest", false)){
            data.addProperty("klass_schedule", "" + getIntent().getIntExtra("classId",-1));
        }

        if (isReplying) {
            data.addProperty("is_replay", 1);
            if (replyToMsgId > 0) {
                data.addProperty("replay_to", replyToMsgId);
            }
        } else {
            data.addProperty("is_replay", 0);
        }

        HttpClient.postJson("/api/commbookv2/",
                data, this, new HttpClient.ResponseCallback<NetworkBean.CommBookMessage>() {
                    @Override
                    public NetworkBean.CommBookMessage parse(String body) {
                        return JsonUtils.fromJson(body, NetworkBean.CommBookMessage.class);
                    }

                    @Override
                    public void onStart() {
                        showLoading();

                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                        isReplying = false;
                        rlReply.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(NetworkBean.CommBookMessage resJson) {
                        // On success the sent message is added to the end of the list from the
                        // response without a reload, and the input box is cleared.
                        editMsg.setText("");
                        // 本地展示消息
                        if (isReplying && !StringUtils2.isEmpty(gifContent)){
                            resJson.replay_to_info.content = gifContent;
                            gifContent="";
                        }
                        Message message = Message.rspToBean(resJson);
                        messages.add(message);
                        messageAdapter.notifyDataSetChanged();
                        rvMessage.smoothScrollToPosition(messages.size());
                    }
                });
    }

    private void sendMediaMessage() {
        // Requests an upload token for sendContent; the token response then drives uploadFile.
        if (isReadOnly) {
            showSendMessageDialog();
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("content", sendContent);
        data.addProperty("student", childId);
        data.addProperty("upload_type", "commbookv2");
        data.addProperty("new", "1");
        if (sendContent.endsWith(".aac")) {
            // For .aac clips the length is sent in whole seconds with a floor of 1: 3400 ms gives
            // 3, 400 ms gives 0 and becomes 1, and an unreadable file (-1) also becomes 1.
            long audioLen = Math.max(1, getAudioDuration(recordFilePath) / 1000);
            data.addProperty("audio_length", audioLen);
        }

        if (klassSchedule != null) {
            data.addProperty("klass_schedule", klassSchedule.getId());
        }
        if (getIntent().getBooleanExtra("isInterest", false)){
            data.addProperty("klass_schedule", "" + getIntent().getIntExtra("classId",-1));
        }


        if (isReplying) {
            data.addProperty("is_replay", 1);
            if (replyToMsgId > 0) {
                data.addProperty("replay_to", replyToMsgId);
            }
        } else {
            data.addProperty("is_replay", 0);
        }
        HttpClient.postJson("/api/commbookv2/qiniu_token_v2/",
                data, this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
                    @Override
                    public UploadPhotoRsp parse(String body) {
                        return JsonUtils.fromJson(body, UploadPhotoRsp.class);
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onError(int code, String msg, String rawResponse) {
                        // 403 means the parent has no access to the commbook
                        if (code == 403) {
                            ToastUtils2.show(R.string.toast_no_commbook);
                        } else {
                            super.onError(code, msg, rawResponse);
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                        isReplying = false;
                        rlReply.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(UploadPhotoRsp resJson) {
                        uploadFile(resJson);
                    }
                });
    }

    private void uploadFile(UploadPhotoRsp resJson) {
        // A token type of aws3 uses a presigned form upload; any other type posts filePath with
        // the token and key to the fixed upload URL, and success reloads newer messages.
        if (!TextUtils.isEmpty(resJson.getType()) && resJson.getType().equals("aws3")) {
            uploadToS3(resJson);
        } else {
            ArrayMap<String, String> data = new ArrayMap<>();
            data.put("file", filePath);
            data.put("token", resJson.getUptoken());
            data.put("key", resJson.getQiniu_key());
            HttpClient.upload("http://upload.qiniu.com",
                    data, this, new HttpClient.ResponseCallback<NetworkBean.CommbookUploadImageRsp>() {
                        @Override
                        public NetworkBean.CommbookUploadImageRsp parse(String body) {
                            return JsonUtils.fromJson(body, NetworkBean.CommbookUploadImageRsp.class);
                        }

                        @Override
                        public void onStart() {
                            showLoading();
                        }

                        @Override
                        public void onFinish() {
                            hideLoading();
                        }

                        @Override
                        public void onError(int code, String msg, String rawResponse) {
                            ToastUtils2.show(R.string.toast_send_fail);
                        }

                        @Override
                        public void onSuccess(NetworkBean.CommbookUploadImageRsp resJson) {
                            refreshAfterUpload();
                        }
                    });
        }

    }

    /**
     * Builds a multipart form from the credential fields, adds the file as audio/aac, and posts it
     * to the credentials action URL with a 15 second read timeout. OkHttp runs the callbacks off
     * the main thread, so toasts are posted through runOnUiThread.
     */
    private void uploadToS3(UploadPhotoRsp resJson) {
        showLoading();
        OkHttpClient mOkHttpClient = new OkHttpClient();
        MultipartBody.Builder MULTIPART_FORM_DATA = new MultipartBody.Builder();
        MULTIPART_FORM_DATA.setType(MultipartBody.FORM);

        String url = resJson.getCredentials().getAction();
        HashMap<String, String> fileParams = new HashMap<>();

        for (UploadPhotoRsp.CredentialsBean.FieldsBean fb : resJson.getCredentials().getFields()) {
            fileParams.put(fb.getName(), fb.getValue());
        }
        File audioFile = new File(filePath);
        MediaType MEDIA_TYPE = MediaType.parse("audio/aac");
        if (resJson != null) {
            RequestBody fileBody = RequestBody.create(MEDIA_TYPE, audioFile);
            String fileName = audioFile.getName();

            for (UploadPhotoRsp.CredentialsBean.FieldsBean fb : resJson.getCredentials().getFields()) {
                MULTIPART_FORM_DATA.addFormDataPart(fb.getName(), fb.getValue());
            }
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(fileBody, new ProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean isDone) {

                }
            });
            MULTIPART_FORM_DATA.addFormDataPart("file", fileName, progressRequestBody);
        }

        Request.Builder request_builder = new Request.Builder();
        request_builder.url(url);
        request_builder.post(MULTIPART_FORM_DATA.build());
        request_builder.tag(getApplicationContext());
        Request request = request_builder.build();
        OkHttpClient.Builder builder = mOkHttpClient.newBuilder();
        builder.addNetworkInterceptor(new StethoInterceptor());
        long top = 15000;
        builder.readTimeout(top, TimeUnit.MILLISECONDS);
        Call call = builder.build().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                String responseStr = response.toString();

                // Success is read from the response's string form: for text like "code=204,
                // message=...", the slice from index+5 to index+9 is "204," and contains 204, so
                // the server callback is sent.
                if (!TextUtils.isEmpty(responseStr) && responseStr.contains("code")) {
                    int index =  responseStr.indexOf("code");
                    if (responseStr.substring(index + "code".length() + 1, index + "code".length()  + 5).contains("204")) {
                        sendUploadCallback(resJson);
                    }
                }

            }
        });
    }

    private void sendUploadCallback(UploadPhotoRsp resJson) {
        // Posts the callback data to the server-relative callback URL; success triggers a reload
        // of newer messages.
        final String uploadCallBackUrl = AppDirs.serverUrl + resJson.getCallback_url();
        JsonObject uploadCallbackParameter = new JsonObject();
        String uploadCallbackData = resJson.getCallback_url_data();
        uploadCallbackParameter.addProperty("data", uploadCallbackData);

        HttpClient.postJson(uploadCallBackUrl, uploadCallbackParameter,
                this, new HttpClient.ResponseCallback<String>() {
                    @Override
                    public String parse(String body) {
                        return echoResponse(body);
                    }

                    @Override
                    public void onSuccess(String r) {
                        onCallbackSuccess(r);
                    }

                    protected void onCallbackSuccess(String res) {
                        refreshAfterUpload();
                        res.contains("id");
                    }

                    protected String echoResponse(String res) {
                        return res;
                    }
                });
    }

    private void refreshAfterUpload() {
        // Reloads newer messages in mode 3, then deletes the thumbnail folder under
        // DirUtils.rootPath.
        loadMode = 3;
        loadMessages();

        String filePath = DirUtils.rootPath + "/Zenvetia/thum/";
        DirUtils.deleteDir(filePath, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; cancelled results fall through to the superclass call only.
        if (resultCode == -1) {
            switch (requestCode) {
                case 0:
                    filePath = (String) data.getCharSequenceExtra("imagePath");
                    sendContent = FileUtils.getFileName(filePath);
                    if (filePath != null) {
                        // Files over 10240 KB, which is 10 MB, are rejected with a toast before
                        // any upload request.
                        if (FileUtils.getFileSize(filePath, FileUtils.SIZETYPE_KB) > 10240) {
                            ToastUtils2.show(R.string.toast_file_too_big);
                            return;
                        }
                        sendMediaMessage();
                    }
                    break;

                case 1:
                    // filePath was set in openCamera before the capture started, so only the file
                    // name has to be derived here.
                    sendContent = FileUtils.getFileName(filePath);
                    sendMediaMessage();
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> pickedMedia = PictureSelector.obtainMultipleResult(data);
                    selectedMedia.addAll(pickedMedia);
                    if (selectedMedia.size()==0){
                        /** 跳转回Activity关闭页面 */
                        finish();
                    }
                    ArrayList<RecordUploadPhoto> recordUploadPhotos = new ArrayList<>();
                    if (recordUploadPhotos.size() > 0) recordUploadPhotos.clear();
                    // Each picked item gets a fresh random uuid and the child id before the whole
                    // batch goes to the upload service.
                    for (LocalMedia media : selectedMedia) {
                        RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
                        if (media.isCompressed()) {
                            recordUploadPhoto.setPhotoUri(media.getCompressPath());
                            recordUploadPhoto.setPhotoName(FileUtils.getFileName(media.getCompressPath()));
                        } else {
                            recordUploadPhoto.setPhotoUri(media.getPath());
                            recordUploadPhoto.setPhotoName(FileUtils.getFileName(media.getRealPath()));
                        }
                        recordUploadPhoto.setPhotoUri(media.getRealPath());
                        recordUploadPhoto.setUuid(UUID.randomUUID().toString());
                        recordUploadPhoto.setPhotoId(childId);
                        recordUploadPhotos.add(recordUploadPhoto);
                    }
                    selectedMedia.clear();
                    startUploadService(recordUploadPhotos);
                    break;
                    case 10086:
                        // The returned document is copied into the cache directory first, since
                        // the upload works from a file path; a failed copy shows the send-failure
                        // toast.
                        if (data.getData() != null) {
                            File pdfFile = resolveUriToFile(CommBookPersonalActivity.this, data.getData());
                            if (pdfFile == null) {
                                ToastUtils2.show(R.string.toast_send_fail);
                                break;
                            }
                            ArrayList<RecordUploadPhoto> recordUploadPhotos1 = new ArrayList<>();
                            RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
                            recordUploadPhoto.setPhotoUri(pdfFile.getPath());
                            recordUploadPhoto.setPhotoName(FileUtils.getFileName(pdfFile.getPath()));
                            recordUploadPhoto.setUuid(UUID.randomUUID().toString());
                            recordUploadPhoto.setPhotoId(childId);
                            recordUploadPhotos1.add(recordUploadPhoto);
                            startUploadService(recordUploadPhotos1);
                        }
                        break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A file URI is used as it is; a content URI is copied into the cache directory. Null is
     * returned for a null uri, an unknown scheme or a failed copy.
     */
    public File resolveUriToFile(Context context, Uri uri) {
        File tempFile = null;
        if (null == uri) {
            return tempFile;
        }

        if (uri.getScheme().equals("file")) {
            tempFile = new File(uri.getPath());
        } else if (uri.getScheme().equals("content")) {
            // 把文件保存到沙盒
            ContentResolver contentResolver = context.getContentResolver();
            String rawName = getDisplayName(context, uri);
            // Taking getName of a File strips any path parts from the provider's name; a missing
            // name falls back to the current time in milliseconds.
            String displayName = new File(rawName != null ? rawName : String.valueOf(System.currentTimeMillis())).getName();
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            // The extension comes from the content MIME type, not the original name:
            // "report.final.pdf" with application/pdf keeps "report.final" and adds ".pdf".
            int index = displayName.lastIndexOf(".");
            String fileName = index >= 0 ? displayName.substring(0, index) : displayName;
            String fName = fileName + "." + extension;
            try {
                InputStream is = contentResolver.openInputStream(uri);
                File cache = new File(context.getCacheDir().getAbsolutePath(), fName);
                FileOutputStream fos = new FileOutputStream(cache);
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = is.read(buffer);
                    if (len != -1) {
                        fos.write(buffer, 0, len);
                    } else {
                        break;
                    }
                }
                tempFile = cache;
                fos.close();
                is.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tempFile;
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in initData, stops the upload animation loop and frees
        // the audio player.
        unregisterReceiver(newMessageReceiver);
        uploadAnimHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer() {
        // Stop can throw when the player never started, so each step is caught on its own and
        // release still runs.
        currentVoiceAnim = null;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop(); //要先stop，然后让Player进入Stop状态，再调用reset
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
                mediaPlayer.reset();//让Player回到Idle状态
            } catch (Exception e) {
                e.printStackTrace();
            }

            mediaPlayer.release(); //释放Player占用的资源
            mediaPlayer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPdfSend(UploadUuid uploadUuid) {
        ArrayList<RecordUploadPhoto> recordUploadPhotos = new ArrayList<>();
        RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
        recordUploadPhoto.setPhotoUri(uploadUuid.getUuid());
        recordUploadPhoto.setPhotoName(FileUtils.getFileName(uploadUuid.getUuid()));
        recordUploadPhoto.setUuid(UUID.randomUUID().toString());
        recordUploadPhoto.setPhotoId(childId);
        recordUploadPhotos.add(recordUploadPhoto);
        startUploadService(recordUploadPhotos);
    }

    private void startUploadService(ArrayList<RecordUploadPhoto> recordUploadPhotos) {
        // One batch at a time: while isUploading is true the request is refused with a toast. The
        // reply state is sent with the batch and then cleared, so only this batch counts as a
        // reply.
        if (isUploading) {
            showToast("Uploading, please wait.");
            return;
        }
        uploadTotal = recordUploadPhotos.size();
        isUploading = true;
        linear_photo_list_upload.setVisibility(View.VISIBLE);//显示上传进度View
        uploadAnimHandler.sendEmptyMessage(1);
        Intent intent = new Intent(activity, MessageImageService.class);
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", recordUploadPhotos);
        intent.putExtra("classBean", klassSchedule);
        intent.putExtra("isInterest", getIntent().getBooleanExtra("isInterest", false));
        intent.putExtra("classId", getIntent().getIntExtra("classId", -1));
        //回复标记
        intent.putExtra("isReply", isReplying);
        intent.putExtra("msgId" , replyToMsgId);

        activity.startService(intent);
        isReplying = false;
        rlReply.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressState progressState) {
        // getTotal carries a state code: 1 means one file finished and 2 means a progress update.
        // With uploadTotal 3, the third success hides the banner, resets the counters and
        // isUploading, and reloads newer messages.
        int state = progressState.getTotal();
        switch (state) {
            case 1://上传成功
                uploadedCount += 1;
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" +String.valueOf(uploadTotal));
                if (uploadedCount == uploadTotal) {
                    linear_photo_list_upload.setVisibility(View.GONE);//全部上传完成，关闭进度条
                    isUploading = false;
                    uploadedCount = 0;
                    uploading_speed.setText("");
                    textUploadCurrent.setText("");
                    textUploadAll.setText("");
                    refreshAfterUpload();
                }
                break;
            case 2://上传中
                uploading_speed.setText(progressState.getPercent() + "%");
                textUploadCurrent.setText(String.valueOf(uploadedCount));
                textUploadAll.setText("/" +String.valueOf(uploadTotal));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushOnRefresh(MessageChangeEvent event) {
        if (event != null && event.getCurrentChildId() == childId) {
            loadMode = 3;
            loadMessages();
        }
    }

    private void showMsgMenu(View v, boolean showRecall) {
        // One popup and menu view are reused for every message; each entry is tagged with the
        // pressed view so menuClickListener can find the message.
        if (menuView == null) {
            menuView = LayoutInflater.from(this).inflate(R.layout.layout_pop_msg_withdraw, null);
        }
        if (menuPopup == null) {
            menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        TextView copy = (TextView) menuView.findViewById(R.id.text_msg_menu_copy);
        TextView recall = (TextView) menuView.findViewById(R.id.text_msg_menu_withdraw);
        TextView quote = (TextView) menuView.findViewById(R.id.text_msg_menu_reply);
        TextView translation = (TextView) menuView.findViewById(R.id.text_msg_menu_translation);


        copy.setOnClickListener(menuClickListener);
        recall.setOnClickListener(menuClickListener);
        quote.setOnClickListener(menuClickListener);
        translation.setOnClickListener(menuClickListener);

        copy.setVisibility(View.VISIBLE);

        copy.setTag(R.id.tag, v);
        recall.setTag(R.id.tag, v);
        quote.setTag(R.id.tag, v);
        translation.setTag(R.id.tag, v);
        if (!showRecall) {
            recall.setVisibility(View.GONE);
        } else {
            recall.setVisibility(View.VISIBLE);
        }

        // When the row says whether the message was received, received messages get copy, and
        // translation only when the gw_diibear_translation preference is on; sent messages hide
        // both.
        Object itemTypeObj = v.getTag(R.id.tag_boolean);
        if (itemTypeObj != null && itemTypeObj instanceof Boolean) {
            boolean isReceived = (Boolean) itemTypeObj;
            if (isReceived) {
                copy.setVisibility(View.VISIBLE);
                boolean translationEnabled = PrefsUtil.getBoolean("gw_diibear_translation", false);
                if (translationEnabled){
                    translation.setVisibility(View.VISIBLE);
                } else {
                    translation.setVisibility(View.GONE);
                }
            } else {
                copy.setVisibility(View.GONE);
                translation.setVisibility(View.GONE);
            }
        }


        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(new ColorDrawable());
        menuPopup.setAnimationStyle(R.style.MsgMenuAnim);
        Object tagObj = v.getTag(R.id.tag_view);
        // The menu shows only when the row carries its item view under tag_view; it drops down
        // from the user name and shifts up by menuHeight plus half the name's height.
        if (tagObj != null && tagObj instanceof View) {
            View userNameView = ((View)tagObj).findViewById(R.id.tv_user_name);
            menuPopup.showAsDropDown(userNameView, 0, -menuHeight-userNameView.getHeight()/2);
        }
    }

    final void savePhotoToGallery(final String picUrl) {
        final ProgressDialog pdialog = new ProgressDialog(this);
        // The saved name comes from the absolute URL hash, so saving the same URL again writes the
        // same file name.
        final String filename = "/img_save_" + Math.abs(picUrl.hashCode()) + ".jpg";
        AppUtils.prepareStorage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Downloads on a new thread into the app's external files folder, then on the
                    // main thread inserts the image into MediaStore and sends a media scan
                    // broadcast.
                    FileDownloader.downloadWithDialog(picUrl,
                            App.getInstance().getExternalFilesDir("").getAbsolutePath() + "/diibear",
                            filename,
                            pdialog, new FileDownloader.DownloadCallback() {
                                @Override
                                public void onDownloaded(final File file) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                                                        file.getAbsolutePath(), filename, null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            //图片扫描
                                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                    Uri.parse("file://" + file.getAbsolutePath())));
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

    private void dismissPhotoPopup() {
        if (null != photoPreviewPopup && photoPreviewPopup.isShowing()) {
            photoPreviewPopup.dismiss();
        }
    }

    private void translateMessage(final View view, final int position) {
        final Message message = messages.get(position);
        final String content = message.getMsgContent();
        JsonObject msgContent = new JsonObject();
        msgContent.addProperty("content", content);
        String path = "/api/core/youdao-translate/";
        // The translated result is stored on the message only when non-empty, and onFinish
        // refreshes the adapter so the row can show it.
        HttpClient.postJson(path, msgContent, CommBookPersonalActivity.this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parse(String body) {
                JsonObject ret = new JsonParser().parse(body).getAsJsonObject();
                if(ret.has("result")){
                    return ret.get("result").getAsString();
                }
                return null;
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
                messageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String r) {
                if (!TextUtils.isEmpty(r)) {
                    message.setTranslateContent(r);
                }
            }
        });
    }

    private void playAudio(
            String sourceUrl, MediaPlayer.OnPreparedListener listener) throws IOException {
        // Any earlier player is released first so only one clip plays. The prepared event comes
        // back through the main thread's looper, so registering the listener just after
        // prepareAsync still receives it.
        releasePlayer();
        showLoading();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(sourceUrl);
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
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stop the voice animation
                if (currentVoiceAnim != null) {
                    // At the end of a clip the animation stops, the bubble background returns and
                    // the finished player is reset and released.
                    currentVoiceAnim.stop();
                    View parent = (View) currentVoiceAnim.getParent();
                    parent.findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                }
                playingPosition = -1;
                mp.reset();
                mp.release();
            }
        });
    }

    private void toggleInputMode() {
        // Voice mode hides the keyboard and the text box and shows the speak button; text mode
        // restores the box, focuses it and opens the keyboard.
        if (inputMode == 0) {
            // 此时文本输入框可见，将退出输入法，并显示语音输入模式的控件
            KeyboardUtils.hideKeyboard(this, editMsg);
            imgSwitch.setImageResource(R.drawable.ic_message_softinput);
            editMsg.setVisibility(View.GONE);
            textPressSpeak.setVisibility(View.VISIBLE);
            inputMode = 1;
        } else {
            // 此时语音输入模式可见，将隐藏该控件，并改为文本输入模式
            imgSwitch.setImageResource(R.drawable.ic_message_voice);
            editMsg.setVisibility(View.VISIBLE);
            CommBookPersonalActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            editMsg.requestFocus();
            //手动弹出键盘
            KeyboardUtils.showKeyboard(this, editMsg);

            textPressSpeak.setVisibility(View.GONE);
            inputMode = 0;
        }
    }

    @OnTouch
    boolean touch(View v, MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start recording
                initRecorder();
                recordFilePath = AppDirs.recordDir + System.currentTimeMillis() + ".aac";
                startRecording(recordFilePath);
                textPressSpeak.setText(R.string.release_to_send);
                textRecordHint.setText(R.string.slide_to_cancel);
                rlRecordHint.setVisibility(View.VISIBLE);
                rlSlideCancel.setVisibility(View.GONE);
                rlMessageTooShort.setVisibility(View.GONE);
                float y = event.getY();
                RectF outRect = getPressSpeakRect();
                textPressSpeak.setBackgroundColor(0xFFC5C7CB);
                recordAutoStopped = false;
                break;
            case MotionEvent.ACTION_UP:
                countdownHandler.removeCallbacksAndMessages(null);
                amplitudeHandler.removeCallbacksAndMessages(null);
                long now = SystemClock.uptimeMillis();
                long recordDuration = now - recordStartTime;
                // A press shorter than one second, such as a release after 700 ms, shows the
                // too-short hint for a second, resets the recorder and sends nothing.
                if (recordDuration < 1000) {
                    rlMessageTooShort.setVisibility(View.VISIBLE);
                    rlMessageTooShort.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlMessageTooShort.setVisibility(View.GONE);
                        }
                    }, 1000);
                    // 录制时间太短，丢弃录制文件
                    audioRecorder.reset();
                } else {
                    stopRecording();
                }

                rlRecordHint.setVisibility(View.GONE);
                rlSlideCancel.setVisibility(View.GONE);
                // check whether user has released the touch, or just moved the touch out of the
                // interested area.
                if (!getPressSpeakRect().contains(event.getX(), event.getY())) {
                    // 上划取消发送
                    deleteRecordFile();
                } else if (!recordAutoStopped && recordDuration >= 1000) {
                    sendContent = FileUtils.getFileName(recordFilePath);  // 获取的是文件名，如 1.txt
                    filePath = recordFilePath;
                    sendMediaMessage();
                }

                textPressSpeak.setText(R.string.hold_to_talk);
                textPressSpeak.setBackgroundColor(0xFFFFFFFF);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving outside the box swaps the hint to cancel mode; moving back restores the
                // send hint.
                if (!getPressSpeakRect().contains(event.getX(), event.getY())) {
                    // 将要删除该文件，提示用户
                    textPressSpeak.setText(R.string.loosen_to_cancel);
                    rlRecordHint.setVisibility(View.GONE);
                    rlSlideCancel.setVisibility(View.VISIBLE);
                } else {
                    textPressSpeak.setText(R.string.release_to_send);
                    rlRecordHint.setVisibility(View.VISIBLE);
                    rlSlideCancel.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }

    private void deleteRecordFile() {
        // The recorded file is deleted on a ThreadUtils worker, and only when it exists.
        final File file = new File(recordFilePath);
        if (file.exists()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    file.delete();
                }
            });
        }
    }
}
