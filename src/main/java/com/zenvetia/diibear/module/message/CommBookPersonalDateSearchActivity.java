/*
 * Shows one child's communication-book messages for a single picked day and lets the user send
 * text, voice, photo, video and PDF messages. initData reads the child, class and restriction
 * state from the intent and globals, wires the adapter and listeners, and opens a date picker. A
 * pick sets the date filter and starts the first load. loadMode steers requestMessages: 1 replaces
 * the shared messages list, 2 fetches messages before firstMsgId, and 3 fetches messages after
 * lastMsgId. Results are merged and then sorted by id. Files get an upload token first, then go to
 * a form host, a presigned form or MessageImageService, and a newer-messages load follows.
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

import com.bigkoo.pickerview.view.TimePickerUpView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import com.zenvetia.diibear.util.DateUtils2;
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

public class CommBookPersonalDateSearchActivity extends BaseActivity {
    /**
     * Parses server send times that carry a fractional-seconds part. The quoted 'Z' is matched as
     * a literal character, so the parsed instant uses the device's default time zone rather than
     * UTC.
     */
    private DateFormat dateTimeFormatMs = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Companion format for send times without milliseconds. The click handlers choose it whenever
     * the send-time string contains no '.'.
     */
    private DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    /**
     * Built in setupViews over the same messages list this activity mutates, so changes to that
     * list only show after a notifyDataSetChanged call.
     */
    private CommBookAdapter adapter;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rv_message)
    RecyclerView rvMessage;
    @BindView(R.id.t_setting)
    ImageView tSetting;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.close_reply)
    ImageView closeReply;
    @BindView(R.id.text_reply)
    TextView replyContent;
    /**
     * Reply banner: shown by setReplyTarget and hidden again by close_reply, by uploadPhotos and
     * by the onFinish of both send requests.
     */
    @BindView(R.id.rl_reply)
    RelativeLayout rlReply;
    @BindView(R.id.text_record_hint)
    TextView textRecordHint;
    @BindView(R.id.rl_record_hint)
    RelativeLayout rlRecordHint;
    /**
     * Shown for one second when a press-to-talk gesture lasts under 1000 ms; nothing is sent in
     * that case.
     */
    @BindView(R.id.rl_message_too_short)
    RelativeLayout rlMessageTooShort;
    @BindView(R.id.rl_slide_cancel)
    RelativeLayout rlSlideCancel;
    /**
     * Touch target handled by touch(); its bounds, widened vertically by getPressSpeakRect, decide
     * whether releasing sends or discards a recording.
     */
    @BindView(R.id.text_press_speak)
    TextView textPressSpeak;
    @BindView(R.id.img_pick_pdf)
    ImageView imgPickPdf;
    @BindView(R.id.img_pick_photo)
    ImageView imgPickPhoto;
    /**
     * Its width switches between emptyWidth and normalWidth in afterTextChanged, depending on
     * whether the pick buttons or the send button share the row.
     */
    @BindView(R.id.rl_input_inner)
    RelativeLayout rlInputInner;
    @BindView(R.id.text_send)
    TextView textSend;
    @BindView(R.id.edit_msg)
    EditText editMsg;
    @BindView(R.id.img_switch)
    ImageView imgSwitch;

    @BindView(R.id.rl_view_history)
    RelativeLayout mViewHistoryRL;
    @BindView(R.id.mViewHistoryPB)
    ProgressBar mViewHistoryPB;
    @BindView(R.id.mViewHistoryTV)
    TextView mViewHistoryTV;
    /**
     * Used in showMsgMenu as the upward offset that lifts the message menu above the anchor view.
     */
    @BindDimen(R.dimen.popup_menu_text_height)
    int menuHeight;
    /**
     * Inflated once on the first showMsgMenu call and reused for every later menu, together with
     * msgMenuPopup.
     */
    private View msgMenuView;
    /**
     * File name sent as the "content" field by sendReplyContent. Each caller sets it right before
     * that call, from the recorded, captured or chosen file.
     */
    private String content;
    @BindDimen(R.dimen.edit_reach_text_width)
    int normalWidth;
    @BindColor(R.color.colorPrimary)
    int baseColor;
    @BindDimen(R.dimen.edit_reach_audio_width)
    int emptyWidth;
    @BindView(R.id.vlv_record)
    VoiceLevelView vlvRecord;
    @BindDimen(R.dimen.popup_menu_offset_x)
    int menuOffsetX;
    @BindDimen(R.dimen.popup_width)
    int width;
    @BindDimen(R.dimen.popup_height)
    int height;
    @BindView(R.id.linear_photo_list_upload)
    LinearLayout linear_photo_list_upload;
    @BindView(R.id.img_photo_list_upload_anim)
    ImageView imgPhotoListUploadAnim;
    @BindView(R.id.uploading_speed)
    TextView uploading_speed;

    @BindView(R.id.textUploadCurrent)
    TextView textUploadCurrent;
    @BindView(R.id.textUploadAll)
    TextView textUploadAll;
    /**
     * Local path of the file to upload. It is set by takePhoto, by onActivityResult request 0, or
     * by the recording flow, and handleUploadToken and uploadToAws read it after the token request
     * returns.
     */
    private String imagePath;
    /**
     * Holds a gif reply target's content from setReplyTarget until sendTextMessage succeeds. It is
     * then written into the response's reply info and cleared to an empty string.
     */
    private String replyGifContent;
    private PopupWindow msgMenuPopup;
    private PopupWindow photoPopup;
    /**
     * A new recorder is created on each press by initRecorder. stopRecording releases it and sets
     * it back to null, which also tells amplitudeHandler to stop polling.
     */
    private MediaRecorder mediaRecorder;
    /**
     * At most one player is referenced here: playAudio calls releasePlayer before creating the
     * next one.
     */
    private MediaPlayer mediaPlayer;
    private PlayVoiceAnim playingAnim;
    /**
     * Single list shared with the adapter. Click handlers index it with the positions stored in
     * view tags, so those positions are only valid against the list's current order.
     */
    private ArrayList<Message> messages = new ArrayList<>();
    private boolean isReplying;
    private long replyToMsgId;
    /**
     * Lowest and highest message ids after the last finished load, recorded in requestMessages'
     * onFinish. At -1, loadMessages passes -1 and requestMessages leaves out the matching
     * parameter. With ids 10..20 loaded, mode 2 sends before=10 and mode 3 sends afterDateStr=20.
     */
    private long firstMsgId = -1;
    private long lastMsgId = -1;
    /**
     * Set in onStart and cleared in onFinish of requestMessages. While true, loadMessages ignores
     * further load requests, so overlapping loads cannot interleave.
     */
    private boolean loading = false;
    /**
     * 1 replaces the list, 2 loads older messages, 3 loads newer ones. Each trigger sets it right
     * before calling loadMessages, and the value stays in place until the next trigger.
     */
    private int loadMode = 1;
    /**
     * Adapter position whose audio is playing, or -1. Clicking that same position again stops
     * playback instead of restarting it.
     */
    private int playingPosition = -1;
    /**
     * Passed to the picture selector as its preselection. onActivityResult adds the returned
     * items, converts all of them and then clears the list.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    private long currentChildId;//最初进入的孩子id
    /**
     * Parcelable class read from the intent in initData; it may be null, in which case requests
     * send no klass_schedule from it.
     */
    private CourseStuInfo.StudentsBean.ClassBean klassSchedule;
    /**
     * Looked up per child in initData. When true, the send, photo and PDF actions show
     * showSendDialog instead of sending.
     */
    private boolean restricted = false;
    /**
     * Requested for photo picking on API 23 to 32.
     */
    private String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,

    };
    /**
     * Requested for photo picking on API 33 and above, where media read permissions are split by
     * type.
     */
    private String[] cameraPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
    };
    private String[] audioPermissions = {
            Manifest.permission.RECORD_AUDIO,
    };
    /**
     * Shared with the long-click handler in setupViews and passed to the adapter as its item click
     * listener. Only showMsgMenu has a visible effect. A send time that fails to parse skips the
     * menu entirely.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter stores the row position under tag_position; a view without it is
            // ignored.
            Object positionTag = v.getTag(R.id.tag_position);
            if (positionTag == null) {
                return;
            }
            int position = (int) positionTag;
            try {
                Message msg = messages.get(position);
                Date sendDate;
                // A '.' in the send time means a milliseconds part, so the format with ".SSS" is
                // needed; the other format would fail on it.
                if (msg.getSendTime().contains(".")) {
                    sendDate = dateTimeFormatMs.parse(msg.getSendTime());
                } else {
                    sendDate = dateTimeFormat.parse(msg.getSendTime());
                }
                DateAppUtils.toLocalMillis(sendDate.getTime());//时间戳转本地
                System.currentTimeMillis();
                // The withdraw item is offered only when the current user's id equals the
                // message's publisher id.
                showMsgMenu(v, GlobalState.currentUser.getUserId() == msg.getPublishbyid());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Every menu item carries the long-pressed message view in R.id.tag, set by showMsgMenu. The
     * row position is read from that view's own tag_position. Whatever item was tapped, the popup
     * is closed afterwards.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_msg_menu_copy: {
                    View msgView = (View) v.getTag(R.id.tag);
                    copyMessage(msgView);
                    break;
                }
                case R.id.text_msg_menu_withdraw: {
                    // A message view without a position tag cannot be recalled, so the switch
                    // exits and only the popup is dismissed.
                    Object positionTag = ((View) v.getTag(R.id.tag)).getTag(R.id.tag_position);
                    if (positionTag == null) {
                        break;
                    }
                    int position = (int) positionTag;
                    recallMessage(position);
                    break;
                }
                case R.id.text_msg_menu_reply: {
                    View msgView = (View) v.getTag(R.id.tag);
                    Object object = msgView.getTag(R.id.tag_position);
                    if (object != null) {
                        int position = (int) object;
                        setReplyTarget(msgView, position);
                    }
                    break;
                }
                case R.id.text_msg_menu_translation: {
                    View msgView = (View) v.getTag(R.id.tag);
                    Object object = msgView.getTag(R.id.tag_position);
                    if (object != null) {
                        int position = (int) object;
                        translateMessage(msgView, position);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            if (msgMenuPopup != null) {
                msgMenuPopup.dismiss();
            }
        }
    };
    /**
     * Holds INPUT_TEXT or INPUT_AUDIO; toggleInputMode flips it together with the visibility of
     * the edit box and the press-to-talk button.
     */
    int inputMode = INPUT_TEXT;
    /**
     * Set by the date picker and cleared in requestMessages' onFinish. Only the load that starts
     * after a pick therefore sends date_begin/date_end, and that load also skips the scroll to the
     * end.
     */
    private boolean dateFilterActive = false;
    @OnClick(R.id.b_back)
    void click(View v) {
        switch (v.getId()) {
            case R.id.b_back:
                finish();
                break;
        }
    }

    /**
     * Both hold the same "yyyy-MM-dd" day chosen in showDatePicker, so the filter covers a single
     * day.
     */
    private String dateStart = "";
    private String dateEnd = "";
    /**
     * Builds the query for one page. A value of -1 for before or after leaves that parameter out.
     * klass_schedule comes from klassSchedule, but when the intent's isInterest flag is true the
     * intent's classId replaces it, because ArrayMap.put overwrites the same key. The response is
     * merged into messages according to loadMode.
     */
    private void requestMessages(long before, long after) {

        ArrayMap<String, String> params = new ArrayMap<>();
        if (before != -1) {
            params.put("before", before + "");
        }
        if (after != -1) {
            params.put("afterDateStr", after + "");
        }
        if (klassSchedule != null) {
            params.put("klass_schedule", klassSchedule.getId() + "");
        }
        if (getIntent().getBooleanExtra("isInterest", false)) {
            params.put("klass_schedule", getIntent().getIntExtra("classId", -1) + "");
        }
        params.put("version", "2");
        params.put("new", "1");
        params.put("view_share", "1");
        if (dateFilterActive) {
            params.put("date_begin", dateStart);
            params.put("date_end", dateEnd);
        }
        // The child id is part of the path, e.g. child 42 gives "/api/student/42/commbookv2/".
        String url = String.format("/api/student/%1$d/commbookv2/", currentChildId);
        HttpClient.get(url, params, this,
                new HttpClient.ResponseCallback<NetworkBean.GetCommBookRsp>() {
                    @Override
                    public NetworkBean.GetCommBookRsp parse(String responseBody) {
                        NetworkBean.GetCommBookRsp response = JsonUtils.fromJson(
                                responseBody, NetworkBean.GetCommBookRsp.class);
                        LogUtil.debug(responseBody);
                        return response;
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetCommBookRsp response) {
                        // A missing body or result list leaves messages untouched.
                        if (response == null || response.results == null) {
                            return;
                        }
                        // This local list shadows the field. Recalled messages are dropped here,
                        // so they never enter the shared list from a load.
                        ArrayList<Message> messages = new ArrayList<>();
                        for (NetworkBean.CommBookMessage msg : response.results) {
                            Message newMsg = Message.rspToBean(msg);
                            if (!newMsg.isRecall()) {
                                messages.add(newMsg);
                            }

                        }
                        // Mode 1 replaces the whole list. Scrolling to size(), one past the last
                        // index, brings the newest message into view unless a date filter is
                        // active.
                        if (loadMode == 1) {
                            CommBookPersonalDateSearchActivity.this.messages.clear();
                            addMessages(messages);
                            adapter.notifyDataSetChanged();
                            if (CommBookPersonalDateSearchActivity.this.messages.size() > 0 && !dateFilterActive) {
                                rvMessage.smoothScrollToPosition(CommBookPersonalDateSearchActivity.this.messages.size());
                            }
                        } else if (loadMode == 2) {
                            // An empty older page only shows a toast and returns, so sorting is
                            // skipped because nothing changed.
                            if (messages.isEmpty()) {
                                showToast(R.string.toast_no_more_history);
                                return;
                            }
                            addMessages(messages);
                            adapter.notifyDataSetChanged();
                        } else if (loadMode == 3) {
                            // Mode 3 appends newer messages and scrolls to the end only if
                            // something new arrived and no date filter is active.
                            addMessages(messages);
                            adapter.notifyDataSetChanged();
                            if (!messages.isEmpty() && !dateFilterActive) {
                                rvMessage.smoothScrollToPosition(CommBookPersonalDateSearchActivity.this.messages.size());
                            }
                        }
                        // addMessages always appends, so an older page ends up behind newer items.
                        // Sorting by id restores the order, and it also makes messages' first and
                        // last items the lowest and highest ids that onFinish records.
                        sortMessages();
                    }

                    @Override
                    public void onStart() {
                        // loading is raised before the request runs so that loadMessages drops
                        // triggers arriving in the meantime.
                        showLoadDialog();
                        loading = true;
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadDialog();
                        // Uses the field list, not the local page, so the bounds cover everything
                        // loaded so far. An empty list keeps the previous bounds.
                        if (!messages.isEmpty()) {
                            firstMsgId = messages.get(0).getMsgId();
                            lastMsgId = messages.get(messages.size() - 1).getMsgId();
                        }
                        // Clearing the flag here means later pull-to-refresh or new-message loads
                        // are sent without date_begin/date_end.
                        dateFilterActive = false;
                        loading = false;
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onFailure(int statusCode, String body, String message) {
                        // A 403 response is ignored silently; other failures get the callback's
                        // default handling.
                        if (statusCode != 403) {
                            super.onFailure(statusCode, body, message);
                        }
                    }
                });
    }

    /**
     * Prepares a temporary player synchronously just to read the length in milliseconds. An
     * IOException returns -1, which sendReplyContent turns into a 1-second length.
     */
    private long getAudioDuration(String filePath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        int duration = 0;
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        return duration;
    }

    /**
     * Blocks a second uploadPhotos call until onPhotoUploadProgressChanged sees uploadedCount
     * reach uploadTotal.
     */
    private boolean uploadingPhotos;
    /**
     * 60 000 ms cap passed to MediaRecorder.setMaxDuration; the countdown in timerHandler starts
     * 10 000 ms before it.
     */
    private static final int MAX_RECORD_DURATION = 1000 * 60;
    private static final int INPUT_TEXT = 0;
    private static final int INPUT_AUDIO = 1;

    String recordFilePath = null;
    private int maxRecordDuration = MAX_RECORD_DURATION;
    /**
     * Uptime at the start of the current recording, or -1 before the first one; touch() subtracts
     * it to get the press length.
     */
    private long recordStartTime = -1;
    private boolean recording = false;
    /**
     * Polls the recorder every 400 ms and maps its peak amplitude to a meter level as
     * 20*log10(amplitude)/11, truncated. For example, amplitude 1000 gives 60/11 = 5.45, so level
     * 5. Amplitudes of 0 or 1 give 0. Polling stops itself once mediaRecorder is null.
     */
    private Handler amplitudeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (mediaRecorder == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            int amplitude = mediaRecorder.getMaxAmplitude();
            double db;
            if (amplitude > 1) {
                db = 20 * Math.log10(amplitude) / 11;
            } else {
                db = 0;
            }
            vlvRecord.setLevel((int) db);
            sendEmptyMessageDelayed(0, 400);
        }
    };
    /**
     * Milliseconds recorded so far, counted in 200 ms ticks by timerHandler and reset to 0 in
     * startRecording.
     */
    private int recordElapsed = 0;
    /**
     * Ticks every 200 ms and reschedules itself before updating the UI. In the last 10 s it hides
     * the level meter and shows whole seconds left: with a 60 000 ms limit, elapsed 50 000 shows
     * 10, and elapsed 59 800 shows 0 because of integer division.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            recordElapsed += 200;
            sendEmptyMessageDelayed(0, 200);
            if (recordElapsed >= maxRecordDuration - 10000) {
                textRecordHint.setVisibility(View.VISIBLE);
                vlvRecord.setVisibility(View.GONE);
                int remain = (maxRecordDuration - recordElapsed) / 1000;
                textRecordHint.setText(String.valueOf(remain));
            } else {
                textRecordHint.setVisibility(View.GONE);
                vlvRecord.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * When the recorder reaches maxRecordDuration, the recording is stopped and sent right away.
     * recordCancelled is set so that the finger's later ACTION_UP in touch() does not send it a
     * second time.
     */
    MediaRecorder.OnInfoListener recordInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                stopRecording();
                recordCancelled = true;
                content = FileUtils.getFileName(recordFilePath);
                imagePath = recordFilePath;
                sendReplyContent();
            }
        }
    };

    /**
     * MediaRecorder requires the audio source before the output format and the encoder after it,
     * and everything before prepare() in startRecording. The max duration makes recordInfoListener
     * fire at the limit.
     */
    private void initRecorder() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioEncodingBitRate(96000);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setMaxDuration(maxRecordDuration);
    }

    /**
     * Does nothing without a recorder or a path. Missing parent directories are created first. If
     * prepare or start throws, the exception is only printed, recording stays false and neither
     * handler is started.
     */
    void startRecording(String filePath) {
        if (mediaRecorder == null || TextUtils.isEmpty(filePath)) {
            return;
        }

        recordFilePath = filePath;
        File outputFile = new File(recordFilePath);
        File dir = outputFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        mediaRecorder.setOutputFile(recordFilePath);

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The elapsed counter is reset only after start succeeds, so the countdown measures
            // actual recording time.
            recordElapsed = 0;
            timerHandler.sendEmptyMessage(0);
            if (recordInfoListener != null) {
                mediaRecorder.setOnInfoListener(recordInfoListener);
            }
            // Stored in uptime, the same clock touch() reads on ACTION_UP to decide whether the
            // press was too short.
            recordStartTime = SystemClock.uptimeMillis();
            recording = true;
            amplitudeHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets and releases the recorder and drops the reference. The hint views and both polling
     * handlers are cleared even when the recorder is already null, so a second call only repeats
     * that cleanup.
     */
    void stopRecording() {
        if (mediaRecorder != null) {
            recording = false;
            boolean stopSuccessfully = false;
            if (stopSuccessfully) {
                mediaRecorder.stop();
            }
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        rlRecordHint.setVisibility(View.GONE);
        rlSlideCancel.setVisibility(View.GONE);
        // Without removing these, the timer and amplitude messages would keep rescheduling
        // themselves after recording ends.
        timerHandler.removeCallbacksAndMessages(null);
        amplitudeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts a load using the current loadMode, but only when GlobalState.currentChild is set;
     * otherwise the date pick has no effect.
     */
    private void reloadOnResume() {
        if (GlobalState.currentChild == null) {
            return;
        }
        loadMessages();

        GlobalState.isFirstLaunch = false;
    }

    /**
     * Returns without doing anything while a load is in flight or the network is unavailable.
     * Otherwise loadMode selects the bounds: 1 sends neither id, 2 sends firstMsgId as before, 3
     * sends lastMsgId as after.
     */
    private void loadMessages() {
        if (loading || !DateAppUtils.isNetworkAvailable()) {
            return;
        }
        if (loadMode == 1) {
            requestMessages(-1, -1);
        } else if (loadMode == 2) {
            requestMessages(firstMsgId, -1);
        } else if (loadMode == 3) {
            requestMessages(-1, lastMsgId);
        }
    }
    /**
     * Listens for the app's new-message action; onDestroy unregisters it.
     */
    private void registerNewMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvetia.diibear.getNewMessage");
        // On API 33 and above the exported flag is passed explicitly to the registerReceiver
        // overload that takes flags.
        if (Build.VERSION.SDK_INT >= 33) {
            mActivity.registerReceiver(newMessageReceiver, filter, RECEIVER_EXPORTED);
        } else {
            mActivity.registerReceiver(newMessageReceiver, filter);
        }
    }

    /**
     * Any matching broadcast switches to mode 3, so only messages after lastMsgId are fetched and
     * appended.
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
     * Clears the playing animation reference first. stop and reset can throw when the player is in
     * the wrong state, so each is caught separately, which lets release always run.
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
     * Switching to audio hides the keyboard and shows press-to-talk. Switching back forces the
     * soft input visible and focuses the edit box so typing can resume at once.
     */
    void toggleInputMode() {
        if (inputMode == INPUT_TEXT) {
            KeyboardUtils.hideKeyboard(this, editMsg);
            imgSwitch.setImageResource(R.drawable.ic_message_softinput);
            editMsg.setVisibility(View.GONE);
            textPressSpeak.setVisibility(View.VISIBLE);
            inputMode = INPUT_AUDIO;
        } else if (inputMode == INPUT_AUDIO) {
            imgSwitch.setImageResource(R.drawable.ic_message_voice);
            editMsg.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            editMsg.requestFocus();
            KeyboardUtils.showKeyboard(this, editMsg);
            textPressSpeak.setVisibility(View.GONE);
            inputMode = INPUT_TEXT;
        }
    }

    /**
     * Records the target id for the next send and shows a one-line preview. The checks run in
     * order: an ".aac" url, then text, gif, an image url, video, and otherwise the file label. A
     * "text" message whose url ends in ".aac" therefore previews as audio.
     */
    private void setReplyTarget(View v, int position) {
        Message msg = messages.get(position);
        rlReply.setVisibility(View.VISIBLE);
        isReplying = true;
        replyToMsgId = msg.getMsgId();
        if (!TextUtils.isEmpty(msg.getUrl()) && msg.getUrl().endsWith(".aac")) {
            replyContent.setText(msg.getSendName() + ": " +
                    getResources().getString(R.string.text_audio));
        } else if ("text".equals(msg.getMsgType())) {
            replyContent.setText(msg.getSendName() + ": " + msg.getMsgContent());
        } else if ("gif".equals(msg.getMsgType())) {
            replyGifContent = msg.getMsgContent();
            replyContent.setText(msg.getSendName() + ": " +
                    getResources().getString(R.string.text_emoji));
        } else if (FileUtils.isImage(msg.getUrl())) {
            replyContent.setText(msg.getSendName() + ": " +
                    getResources().getString(R.string.text_image));
        } else if ("video".equals(msg.getMsgType())) {
            replyContent.setText(msg.getSendName() + ": " +
                    getResources().getString(R.string.text_video));
        } else {
            replyContent.setText(msg.getSendName() + ": " +
                    getResources().getString(R.string.text_file));
        }
    }

    /**
     * Sends a PUT for the message. Only a JSON body with "recalled": true marks the list entry
     * recalled; any other answer leaves it unchanged.
     */
    private void recallMessage(int position) {
        Message msg = messages.get(position);
        HttpClient.put(
                String.format("/api/commbookv2/%1$d/recall/", msg.getMsgId()),
                null,
                this,
                new HttpClient.ResponseCallback<JsonObject>() {
                    @Override
                    public JsonObject parse(String responseBody) {
                        LogUtil.debug("recall msg," + responseBody);
                        return new JsonParser().parse(responseBody).getAsJsonObject();
                    }

                    @Override
                    public void onSuccess(JsonObject json) {
                        if (json != null && json.has("recalled") && json.get("recalled").getAsBoolean()) {
                            msg.setRecall(true);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
        );
    }
    /**
     * Looks only at the root's direct children and then at the root itself for the tv_msg view;
     * deeper descendants are not searched. It returns null when nothing matches.
     */
    private TextView findMsgTextView(View root) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                if (child.getId() == R.id.tv_msg) {
                    return (TextView) child;
                }
            }
        }
        if (root instanceof TextView && root.getId() == R.id.tv_msg) {
            return (TextView) root;
        }
        return null;
    }

    /**
     * Opens the multi-select gallery preselected with selectedMedia. It allows camera capture and
     * compression, and caps videos at 15*20 = 300 seconds. The result comes back to
     * onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void openPictureSelector(int mimeType, int maxNum) {
        PictureSelector.create(mActivity)
                .openGallery(mimeType)
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(maxNum)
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
                .videoMaxSecond(15 * 20)
                .recordVideoSecond(15 * 20)
                .synOrAsy(true)
                .isGif(true)
                .openClickSound(false)
                .selectionMedia(selectedMedia)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * First step of sending a file: asks the server for an upload token for the file named by
     * content, and handleUploadToken performs the upload. Callers must set content, and for audio
     * recordFilePath, beforehand. Restricted children get the send dialog instead.
     */
    private void sendReplyContent() {
        if (restricted) {
            showSendDialog();
            return;
        }

        JsonObject params = new JsonObject();
        params.addProperty("content", content);
        params.addProperty("student", currentChildId);
        params.addProperty("upload_type", "commbookv2");
        params.addProperty("new", "1");
        // audio_length is in whole seconds with a floor of 1. For example, 2500 ms gives 2, 400 ms
        // gives 0 and then 1, and a failed read of -1 also becomes 1.
        if (content.endsWith(".aac")) {
            long duration = getAudioDuration(recordFilePath);
            params.addProperty("audio_length", Math.max(1, duration / 1000));
        }
        if (klassSchedule != null) {
            params.addProperty("klass_schedule", klassSchedule.getId());
        }
        // A second addProperty with the same key replaces the first in Gson's JsonObject, so
        // interest classes send the intent's classId, as a string.
        if (getIntent().getBooleanExtra("isInterest", false)) {
            params.addProperty("klass_schedule", getIntent().getIntExtra("classId", -1) + "");
        }

        // replay_to is sent only for a positive target id; is_replay alone marks the message as a
        // reply.
        if (isReplying) {
            params.addProperty("is_replay", 1);
            if (replyToMsgId > 0) {
                params.addProperty("replay_to", replyToMsgId);
            }
        } else {
            params.addProperty("is_replay", 0);
        }
        HttpClient.postJson(
                "/api/commbookv2/qiniu_token_v2/",
                params,
                this,
                new HttpClient.ResponseCallback<UploadPhotoRsp>() {
                    @Override
                    public UploadPhotoRsp parse(String responseBody) {
                        return JsonUtils.fromJson(
                                responseBody, UploadPhotoRsp.class);
                    }

                    @Override
                    public void onStart() {
                        showLoadDialog();
                    }

                    // Reply state is cleared whether the token request succeeded or failed, so the
                    // next message is never sent as a reply by accident.
                    @Override
                    public void onFinish() {
                        dismissLoadDialog();
                        isReplying = false;
                        rlReply.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(int statusCode, String body, String message) {
                        // 403 gets its own toast; other failures use the callback's default
                        // handling.
                        if (statusCode == 403) {
                            ToastUtils2.show(R.string.toast_no_commbook);
                        } else {
                            super.onFailure(statusCode, body, message);
                        }
                    }

                    @Override
                    public void onSuccess(UploadPhotoRsp uploadRsp) {
                        handleUploadToken(uploadRsp);
                    }
                });
    }

    /**
     * Posts a text message directly with no upload step. On success it clears the input, appends
     * the returned message at the end of the list and scrolls to it.
     */
    private void sendTextMessage(String msgContent) {
        JsonObject params = new JsonObject();
        params.addProperty("content", msgContent);
        params.addProperty("new", "1");
        params.addProperty("student", currentChildId);
        if (klassSchedule != null) {
            params.addProperty("klass_schedule", klassSchedule.getId());
        }
        if (getIntent().getBooleanExtra("isInterest", false)) {
            params.addProperty("klass_schedule", getIntent().getIntExtra("classId", -1) + "");
        }

        if (isReplying) {
            params.addProperty("is_replay", 1);
            if (replyToMsgId > 0) {
                params.addProperty("replay_to", replyToMsgId);
            }
        } else {
            params.addProperty("is_replay", 0);
        }
        HttpClient.postJson(
                "/api/commbookv2/",
                params,
                this,
                new HttpClient.ResponseCallback<NetworkBean.CommBookMessage>() {
                    @Override
                    public NetworkBean.CommBookMessage parse(String responseBody) {
                        return JsonUtils.fromJson(
                                responseBody, NetworkBean.CommBookMessage.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.CommBookMessage msgRsp) {
                        editMsg.setText("");
                        // A reply to a gif shows the gif content saved earlier by setReplyTarget
                        // instead of the content the server returned in replay_to_info.
                        if (isReplying && !StringUtils2.isEmpty(replyGifContent)) {
                            msgRsp.replay_to_info.content = replyGifContent;
                            replyGifContent = "";
                        }
                        Message msg = Message.rspToBean(msgRsp);
                        CommBookPersonalDateSearchActivity.this.messages.add(msg);
                        adapter.notifyDataSetChanged();
                        rvMessage.smoothScrollToPosition(CommBookPersonalDateSearchActivity.this.messages.size());
                    }

                    @Override
                    public void onStart() {
                        showLoadDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadDialog();
                        isReplying = false;
                        rlReply.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Hands a list of local files to MessageImageService together with class, interest and reply
     * details, and shows the progress strip and spinner. Reply state is cleared right away because
     * the service now carries it. A second call while uploading only shows a toast.
     */
    private void uploadPhotos(ArrayList<RecordUploadPhoto> list) {
        if (uploadingPhotos) {
            showToast("Uploading, please wait.");
            return;
        }
        uploadTotal = list.size();
        uploadingPhotos = true;
        linear_photo_list_upload.setVisibility(View.VISIBLE);
        // Removing pending ticks before sending a new one keeps a single rotation loop running.
        uploadAnimHandler.removeCallbacksAndMessages(null);
        uploadAnimHandler.sendEmptyMessage(1);
        Intent nextIntent = new Intent(mActivity, MessageImageService.class);
        nextIntent.putParcelableArrayListExtra("uploadRecordPhotoList", list);
        nextIntent.putExtra("classBean", klassSchedule);
        nextIntent.putExtra("isInterest", getIntent().getBooleanExtra("isInterest", false));
        nextIntent.putExtra("classId", getIntent().getIntExtra("classId", -1));

        nextIntent.putExtra("isReply", isReplying);
        nextIntent.putExtra("msgId", replyToMsgId);
        mActivity.startService(nextIntent);
        isReplying = false;
        rlReply.setVisibility(View.GONE);
    }

    /**
     * Counters for the progress strip. onPhotoUploadProgressChanged increments uploadedCount and
     * resets it when it equals uploadTotal.
     */
    private int uploadedCount = 0;
    private int uploadTotal = 0;
    /**
     * 动画Handler处理
     */
    @SuppressLint("HandlerLeak")
    private Handler uploadAnimHandler = new Handler() {
        // Each tick adds 45 degrees to the rotation and then animates to it in 1 ms, so the icon
        // steps 90, 135, 180 and so on every 300 ms until the handler is cleared.
        private int rotation = 45;

        @Override
        public void handleMessage(android.os.Message msg) {
            rotation += 45;
            // Both pivots use half the width, which centres the rotation for a square icon.
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            //设置旋转路线
            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", rotation);
            rotationAnim.setDuration(1);
            rotationAnim.start();
            sendEmptyMessageDelayed(1, 300);
        }
    };

    /**
     * showPhotoPopup builds a fresh popup and assigns photoView and photoProgress, so it has to
     * run before the image load that uses them.
     */
    private void showPhotoPreview(String url) {
        showPhotoPopup(url);
        photoProgress.setVisibility(View.VISIBLE);
        ImageLoader.loadWithListener(
                mActivity, url, photoView, new RequestListener() {
                    // Returning false lets Glide apply its own failure handling. The progress bar
                    // stays visible after a failed load.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object o, Object o2, Target target,
                                                   DataSource dataSource, boolean b) {
                        photoProgress.setVisibility(View.GONE);
                        return false;
                    }
                });

        // Shown at the bottom of the screen's root layout; the popup is full size, so this fills
        // the window.
        photoPopup.showAtLocation(
                (View) findViewById(R.id.ll_commbook_rooter), Gravity.BOTTOM, 0, 0);
    }
    /**
     * Skips messages already in the list according to contains, which relies on Message's
     * equality, so reloading an overlapping page does not duplicate rows. New items always go to
     * the end, which is why requestMessages sorts afterwards.
     */
    private void addMessages(List<Message> newMessages) {
        for (Message m : newMessages) {
            if (!this.messages.contains(m)) {
                this.messages.add(m);
            }
        }
    }
    /**
     * Shows the copy, withdraw, reply and translate menu for a message view. The view and popup
     * are reused between calls, and each item is tagged with the target view so menuClickListener
     * can find the message. Nothing appears when the target has no tag_view.
     */
    private void showMsgMenu(View target, boolean canWithdraw) {
        if (msgMenuView == null) {
            msgMenuView = LayoutInflater.from(this).inflate(R.layout.layout_pop_msg_withdraw,
                    null);
        }
        if (msgMenuPopup == null) {
            msgMenuPopup = new PopupWindow(msgMenuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A popup left open from another message is closed before it is repositioned.
        if (msgMenuPopup.isShowing()) {
            msgMenuPopup.dismiss();
        }

        TextView copy = (TextView) msgMenuView.findViewById(R.id.text_msg_menu_copy);
        TextView withdraw = (TextView) msgMenuView.findViewById(R.id.text_msg_menu_withdraw);
        TextView reply = (TextView) msgMenuView.findViewById(R.id.text_msg_menu_reply);
        TextView translation = (TextView) msgMenuView.findViewById(R.id.text_msg_menu_translation);

        copy.setOnClickListener(menuClickListener);
        withdraw.setOnClickListener(menuClickListener);
        reply.setOnClickListener(menuClickListener);
        translation.setOnClickListener(menuClickListener);
        copy.setVisibility(View.VISIBLE);

        // These tags are how menuClickListener learns which message view the menu was opened for.
        copy.setTag(R.id.tag, target);
        withdraw.setTag(R.id.tag, target);
        reply.setTag(R.id.tag, target);
        translation.setTag(R.id.tag, target);

        if (!canWithdraw) {
            withdraw.setVisibility(View.GONE);
        } else {
            withdraw.setVisibility(View.VISIBLE);
        }

        // The adapter's tag_boolean marks text that can be copied and translated. Translation
        // additionally needs the "gw_diibear_translation" preference to be true.
        Object tag = target.getTag(R.id.tag_boolean);
        if (tag != null && tag instanceof Boolean) {
            boolean translatable = (boolean) tag;
            if (translatable) {
                copy.setVisibility(View.VISIBLE);
                if (PrefsUtil.getBoolean("gw_diibear_translation", false)) {
                    translation.setVisibility(View.VISIBLE);
                } else {
                    translation.setVisibility(View.GONE);
                }
            } else {
                copy.setVisibility(View.GONE);
                translation.setVisibility(View.GONE);
            }
        }
        msgMenuPopup.setTouchable(true);
        msgMenuPopup.setOutsideTouchable(true);
        // Giving the popup a background drawable lets outside touches dismiss it on platforms that
        // require one for that.
        msgMenuPopup.setBackgroundDrawable(new ColorDrawable());
        msgMenuPopup.setAnimationStyle(R.style.MsgMenuAnim);
        tag = target.getTag(R.id.tag_view);
        if (tag != null && tag instanceof View) {
            View chatFromLayout = (View) tag;
            // The anchor is the sender-name view inside the row layout stored under tag_view.
            View anchorView = chatFromLayout.findViewById(R.id.tv_user_name);
            // A y offset of -menuHeight minus half the anchor height lifts the menu above the
            // name. For example, menuHeight 40 and an anchor 30 px high give -55 px.
            msgMenuPopup.showAsDropDown(
                    anchorView,
                    0,
                    -menuHeight - anchorView.getHeight() / 2);
        }
    }

    /**
     * Order matters: the child id, restriction and class must be read before setupViews builds the
     * adapter and listeners that use them. initData itself requests no messages; the date picker
     * pick triggers the first dated load.
     */
    @Override
    protected void initData() {
        Log.e("mcl", "onBindFinish");
        Intent intent = getIntent();
        currentChildId = intent.getLongExtra("currentChildId", 0);
        // getOrDefault gives false for a child with no entry in the map, leaving sending enabled.
        restricted = GlobalState.seenStatusByChild.getOrDefault(currentChildId, false);
        klassSchedule = (CourseStuInfo.StudentsBean.ClassBean) intent.getParcelableExtra("klass_schedule");
        LogUtil.debug("zkf currentChildId:" + currentChildId);
        setupViews();
        setupListeners();
        registerNewMessageReceiver();
        showDatePicker();
    }
    @Override
    public void afterInit() {

    }
    /**
     * Pulling down (onRefresh) loads older messages in mode 2, and pulling up (onLoadMore) loads
     * newer ones in mode 3. requestMessages' onFinish ends both indicators.
     */
    protected void setupListeners() {
        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {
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
    /**
     * Hides the settings button but still wires it, sets the child's name as the title, and builds
     * the adapter with the long-click, audio and item listeners. It then registers the media,
     * video, recall and file callbacks and attaches the list.
     */
    protected void setupViews() {
        tSetting.setVisibility(View.GONE);
        tSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingIntent = new Intent(mActivity, SinglePersonActivity.class);
                settingIntent.putExtra("currentChildId", currentChildId);
                settingIntent.putExtra("klass_schedule", klassSchedule);
                settingIntent.putExtra("isInterest", getIntent().getBooleanExtra("isInterest", false));
                if (getIntent().getBooleanExtra("isInterest", false)) {
                    settingIntent.putExtra("classId", getIntent().getIntExtra("classId", -1));
                }
                startActivity(settingIntent);
            }
        });
        tService.setText(getIntent().getStringExtra("currentChildName"));

        adapter =
                new CommBookAdapter(mActivity, messages, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // Mirrors itemClickListener. A missing position returns false so the click
                        // is not consumed.
                        Object positionTag = v.getTag(R.id.tag_position);
                        if (positionTag == null) {
                            return false;
                        }
                        int position = (int) positionTag;
                        try {
                            Message msg = messages.get(position);
                            Date sendDate;
                            if (msg.getSendTime().contains(".")) {
                                sendDate = dateTimeFormatMs.parse(msg.getSendTime());
                            } else {
                                sendDate = dateTimeFormat.parse(msg.getSendTime());
                            }
                            DateAppUtils.toLocalMillis(sendDate.getTime());
                            System.currentTimeMillis();
                            showMsgMenu(v, GlobalState.currentUser.getUserId() == msg.getPublishbyid());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Returning true consumes the long press even when the send time failed to
                        // parse.
                        return true;
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any running animation is stopped first; for the message's own audio
                        // button, the hidden text background is shown again.
                        if (playingAnim != null) {
                            playingAnim.stop();
                            if (v.getId() == R.id.text_bg_play) {
                                ((View) playingAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                            }
                        }
                        // Finds the row layout that holds the position tag and the animation view.
                        // For text_bg_play and tv_voice_reply it is the parent. For tv_reply it is
                        // the parent of the TextView stored in its tag. Any other view is the row
                        // itself.
                        View layoutFrom;
                        if (v.getId() == R.id.text_bg_play) {
                            layoutFrom = (View) v.getParent();
                        } else if (v.getId() == R.id.tv_reply) {
                            layoutFrom = (View) ((TextView) v.getTag()).getParent();
                        } else if (v.getId() == R.id.tv_voice_reply) {
                            layoutFrom = (View) v.getParent();
                        } else {
                            layoutFrom = v;
                        }
                        // This row position is stored under R.id.tag, not tag_position as in the
                        // menu handlers.
                        int position = (int) layoutFrom.getTag(R.id.tag);
                        final PlayVoiceAnim anim =
                                (PlayVoiceAnim) layoutFrom.findViewById(R.id.pva);
                        // Clicking the row that is already playing acts as stop: the player is
                        // released and nothing starts.
                        if (position == playingPosition) {
                            releasePlayer();
                            playingPosition = -1;
                            return;
                        }
                        Message msg = messages.get(position);
                        // Own audio uses the message url; reply buttons play the replied-to
                        // content, and stay empty when the message is not a reply or has no reply
                        // info.
                        String uri = "";
                        if (v.getId() == R.id.text_bg_play) {
                            uri = msg.getUrl();
                        } else if (v.getId() == R.id.tv_reply || v.getId() == R.id.tv_voice_reply) {
                            if (msg.is_replay) {
                                if (msg.replay_to_info != null) {
                                    uri = msg.replay_to_info.content;
                                }
                            }

                        }
                        try {
                            // playAudio prepares asynchronously, so the animation, playback and
                            // playingPosition are only set once preparation finishes.
                            playAudio(uri, new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    dismissLoadDialog();
                                    anim.start();
                                    mp.start();
                                    playingPosition = position;
                                    playingAnim = anim;
                                    if (v.getId() == R.id.text_bg_play) {
                                        ((View) playingAnim.getParent()).findViewById(R.id.text_bg)
                                                .setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        } catch (IOException e) {
                            // A data source that throws at once resets every playback field and
                            // restores the hidden background, so the row can be tapped again.
                            e.printStackTrace();
                            releasePlayer();
                            playingPosition = -1;

                            if (v.getId() == R.id.text_bg_play) {
                                ((View) anim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                            }
                            playingAnim = null;
                        }
                    }
                }, itemClickListener);

        // Images open in the full-screen preview popup; the reply variant previews the replied-to
        // content when reply info is present.
        adapter.setMediaClickListener(new CommBookAdapter.MediaClickListener() {
            @Override
            public void onMediaClick(int position) {
                String imageUri = messages.get(position).getUrl();
                showPhotoPreview(imageUri);
            }

            @Override
            public void onReplyMediaClick(int position) {
                if (messages.get(position).is_replay) {
                    if (messages.get(position).replay_to_info != null) {
                        showPhotoPreview(messages.get(position).replay_to_info.content);
                    }

                }
            }
        });
        // Videos are handed to VideoPlayActivity by url, with sharing hidden.
        adapter.setVideoClickListener(new CommBookAdapter.VideoClickListener() {
            @Override
            public void onVideoClick(int position) {
                String videoUri = messages.get(position).getUrl();
                Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                intent.putExtra("videoPath", videoUri);
                intent.putExtra("family_task_hide_share", true);
                mActivity.startActivity(intent);
            }

            @Override
            public void onReplyVideoClick(int position) {
                if (messages.get(position).is_replay) {
                    if (messages.get(position).replay_to_info != null) {
                        String videoUri = messages.get(position).replay_to_info.content;
                        Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                        intent.putExtra("videoPath", videoUri);
                        intent.putExtra("family_task_hide_share", true);
                        mActivity.startActivity(intent);
                    }
                }
            }
        });
        // Puts a recalled message's text back into the input with the cursor at the end. Failures
        // such as null content are caught and only printed.
        adapter.setRecallClickListener(new CommBookAdapter.RecallClickListener() {
            @Override
            public void onRecallEditClick(int position) {
                try {
                    Message msg = messages.get(position);
                    editMsg.setText(msg.getMsgContent());
                    // The selection index must not exceed the text just set, so the content's own
                    // length is used.
                    editMsg.setSelection(msg.getMsgContent().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Only reply attachments are handled here; a non-reply message or empty reply content
        // returns without action. A local path is built from AppDirs.fileDir and the extension
        // after the last '.'. An existing file opens at once, otherwise the file is downloaded
        // first.
        adapter.setMessageActionListener(new CommBookAdapter.MessageActionListener() {
            @Override
            public void onFileClick(int position) {
                File file;
                Message message = messages.get(position);
                boolean isReply = messages.get(position).is_replay;
                String filepath = "";
                if (isReply) {
                    if (messages.get(position).replay_to_info != null) {
                        filepath = messages.get(position).replay_to_info.content;
                    }

                }
                if (isReply && !StringUtils2.isEmpty(filepath)) {
                    file = new File(AppDirs.fileDir + AppDirs.fileDir + System.currentTimeMillis() +
                            filepath.substring(filepath.lastIndexOf(".")));
                } else {
                    file = null;
                }
                if (file == null) {
                    return;
                }
                // PDFs open in WonderlitPdfActivity and other files through FileUtils.openFile; a
                // device with no app for the type gets a toast.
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
                    // Stored in the field so that downloadFile can pass it to FileDownloader and
                    // dismiss it on failure.
                    downloadDialog = new ProgressDialog(mActivity);
                    downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    downloadDialog.setCanceledOnTouchOutside(false);
                    downloadDialog.show();
                    String filename = "";
                    if (isReply && !StringUtils2.isEmpty(filepath)) {
                        filename = System.currentTimeMillis() +
                                filepath.substring(filepath.lastIndexOf("."));
                    }
                    // The saved file is named by the current time plus the source extension, e.g.
                    // "report.pdf" gives "<millis>.pdf" in AppDirs.fileDir.
                    final String savepath = AppDirs.fileDir + filename;
                    downloadFile(filepath, AppDirs.fileDir, savepath,
                            new FileDownloader.DownloadCallback() {
                                @Override
                                public void onDownloaded(final File file) {
                                    // Runs on the download thread. The saved path is stored on the
                                    // message and in the database there, and the UI work is posted
                                    // to the main thread through editMsg.
                                    downloadDialog.dismiss();
                                    message.setUri(savepath);
                                    try {
                                        dbManager.updateMessage(message);
                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    }
                                    editMsg.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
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
                                        }
                                    });

                                }
                            });
                }
            }

            @Override
            public void onDownloadClick(int position) {
                // Same open-or-download flow as onFileClick, applied to the message's own url
                // instead of a reply's content.
                final Message message = messages.get(position);
                File file = new File(AppDirs.fileDir + AppDirs.fileDir + System.currentTimeMillis() +
                        message.getUrl().substring(message.getUrl().lastIndexOf(".")));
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
                    String filename = System.currentTimeMillis() +
                            message.getUrl().substring(message.getUrl().lastIndexOf("."));
                    final String savepath = AppDirs.fileDir + filename;
                    downloadFile(message.getUrl(), AppDirs.fileDir, savepath, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(final File file) {
                            downloadDialog.dismiss();
                            message.setUri(savepath);
                            try {
                                dbManager.updateMessage(message);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            editMsg.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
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
                                }
                            });
                        }
                    });
                }
            }

            // The position is not used; any finance card opens the same screen.
            @Override
            public void onFinanceClick(int position) {
                Intent intent = new Intent(mActivity, NewFinanceActivity.class);
                startActivity(intent);
            }

            @Override
            public void onAnnouncementClick(int position) {
                // Happenings and announcements both fetch their detail from the server first;
                // other message types are ignored.
                Message msg = messages.get(position);
                if ("happening".equals(msg.getMsgType())) {
                    fetchShareDetail(msg);
                } else if ("announcement".equals(msg.getMsgType())) {
                    fetchShareDetail(msg);
                }
            }
        });

        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        rvMessage.setAdapter(adapter);

        rvMessage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v,
                                       int left,
                                       int top,
                                       int right,
                                       int bottom,
                                       int oldLeft,
                                       int oldTop,
                                       int oldRight,
                                       int oldBottom) {
                // A smaller bottom means the list's view got shorter, for example when the window
                // is resized for the keyboard. After 100 ms the list jumps to its end so the
                // newest message stays visible.
                if (bottom < oldBottom) {
                    rvMessage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (CommBookPersonalDateSearchActivity.this.messages != null &&
                                    CommBookPersonalDateSearchActivity.this.messages.size() > 0) {
                                rvMessage.scrollToPosition(CommBookPersonalDateSearchActivity.this.messages.size());
                            }
                        }
                    }, 100);
                }
            }
        });

    }
    /**
     * Fetches the full happening or announcement behind a shared message by type, object id and
     * student id, then opens it through openAnnouncementBean.
     */
    private void fetchShareDetail(Message msg) {
        ArrayMap<String, String> fetchParams = new ArrayMap<>();
        fetchParams.put("content_type", msg.getMsgType());
        fetchParams.put("obj_id", String.valueOf(msg.getObj_id()));
        fetchParams.put("student_id", String.valueOf(msg.getStudentid()));
        HttpClient.get("/api/commbookv2/app/parent/share_type/detail/",
                fetchParams, this,
                new HttpClient.ResponseCallback<HappeningAndAnnouncement.ResultsBean>() {
                    @Override
                    public HappeningAndAnnouncement.ResultsBean parse(String responseBody) {
                        JsonObject responseJson =
                                new JsonParser().parse(responseBody).getAsJsonObject();
                        // The bean is parsed only when "status" is 1. Any other status yields
                        // null, which onSuccess shows as a toast.
                        if (responseJson.has("status") &&
                                responseJson.get("status").getAsInt() == 1) {
                            return JsonUtils.fromJsonTree(
                                    responseJson.get("data").getAsJsonObject(),
                                    HappeningAndAnnouncement.ResultsBean.class);
                        } else {
                            return null;
                        }
                    }

                    @Override
                    public void onSuccess(HappeningAndAnnouncement.ResultsBean resultsBean) {
                        if (resultsBean == null) {
                            showToast(R.string.happen_annoument_tips);
                        } else {
                            openAnnouncementBean(resultsBean);
                        }
                    }

                    @Override
                    public void onStart() {
                        showLoadDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadDialog();
                    }
                });
    }

    /**
     * Returns the display name the provider reports for the uri, or null when the context, uri or
     * document file is missing.
     */
    public static String getFileName(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        DocumentFile myDocFile = DocumentFile.fromSingleUri(context, uri);
        if (myDocFile == null) return null;
        return myDocFile.getName();
    }
    /**
     * Turns a picked uri into a readable File. A "file" uri is used directly; a "content" uri is
     * copied into the cache directory. Other schemes, a null uri and copy failures all return
     * null, which onActivityResult shows as a send failure.
     */
    public File getFileFromUri(Context context, Uri uri) {
        File file = null;
        if (uri == null) {
            return null;
        }
        if (uri.getScheme().equals("file")) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals("content")) {
            ContentResolver contentResolver = context.getContentResolver();
            String fileName = getFileName(context, uri);
            // Without a display name, the current time in milliseconds becomes the base name.
            if (fileName == null) fileName = String.valueOf(System.currentTimeMillis());
            int dot = fileName.lastIndexOf(".");
            // A display name without a '.' is kept whole.
            String name = dot >= 0 ? fileName.substring(0, dot) : fileName;
            // 根据uri的MIME类型获取后缀名
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // The extension comes from the provider's MIME type, not the display name, e.g.
            // "notes.v2.pdf" with application/pdf is saved as "notes.v2" + "." + "pdf".
            String fileType = mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
            InputStream inputStream;
            FileOutputStream out;
            File cacheFile;
            try {
                inputStream = contentResolver.openInputStream(uri);
                File cacheDir = context.getCacheDir();
                cacheFile = new File(cacheDir.getAbsolutePath(), name+"."+fileType);
                out = new FileOutputStream(cacheFile);
                int len = -1;
                byte[] bytes = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = inputStream.read(bytes)) != -1) {
                    out.write(bytes, 0, len);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return file;
            } catch (IOException e) {
                e.printStackTrace();
                return file;
            }
            // file is assigned only after the copy completes, so an exception during the copy
            // leaves it null.
            file = cacheFile;
            try {
                out.close();
                inputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
    /**
     * Routes returned results. Request 0 sends a file path chosen elsewhere, 1 sends the camera
     * capture from takePhoto, and the picker request uploads the selected media. Request 10086,
     * the system PDF picker, is handled after the switch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 0 returns a file path chosen from elsewhere. Files over 10*1024 of the
                // unit FileUtils.getFileSize(…, SIZETYPE_KB) returns are rejected.
                case 0:
                    imagePath = (String) data.getCharSequenceExtra("imagePath");
                    content = FileUtils.getFileName(imagePath);
                    if (imagePath != null) {
                        double fileSize = FileUtils.getFileSize(imagePath, FileUtils.SIZETYPE_KB);
                        if (fileSize > 10 * 1024) {
                            ToastUtils2.show(R.string.toast_file_too_big);
                            return;
                        } else {
                            sendReplyContent();
                        }
                    }
                    break;
                // takePhoto already stored imagePath before launching the camera; only the file
                // name has to be derived here.
                case 1:
                    content = FileUtils.getFileName(imagePath);
                    sendReplyContent();
                    break;
                // Returned items are added to selectedMedia, converted into upload records with
                // fresh UUIDs and the child id, and passed to uploadPhotos.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> temp = PictureSelector.obtainMultipleResult(data);
                    // The picker returns the full selection including the preselected items, which
                    // is why selectedMedia is cleared after conversion.
                    selectedMedia.addAll(temp);
                    // An empty selection closes this activity.
                    if (selectedMedia.size() == 0) {
                        finish();
                    }
                    ArrayList<RecordUploadPhoto> list = new ArrayList<>();
                    if (list.size() > 0) {
                        list.clear();
                    }
                    for (LocalMedia media : selectedMedia) {
                        RecordUploadPhoto uploadPhoto = new RecordUploadPhoto();
                        if (media.isCompressed()) {
                            uploadPhoto.setPhotoUri(media.getCompressPath());
                            uploadPhoto.setPhotoName(FileUtils.getFileName(media.getCompressPath()));
                        } else {
                            uploadPhoto.setPhotoUri(media.getPath());
                            uploadPhoto.setPhotoName(FileUtils.getFileName(media.getRealPath()));
                        }
                        uploadPhoto.setPhotoUri(media.getRealPath());
                        uploadPhoto.setUuid(UUID.randomUUID().toString());
                        uploadPhoto.setPhotoId(currentChildId);
                        list.add(uploadPhoto);
                    }
                    // Clearing here keeps the next picker session from starting with items that
                    // were already uploaded.
                    selectedMedia.clear();
                    uploadPhotos(list);
                    break;
                default:
                    break;
            }
        }

        // ACTION_OPEN_DOCUMENT results are copied into the cache by getFileFromUri and sent as a
        // one-item upload list.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK && data.getData() != null) {
            Uri uri = data.getData();
            File file = getFileFromUri(this, uri);
            if (file == null) {
                ToastUtils2.show(R.string.toast_send_fail);
            } else {
                //此处用来获取选择的Pdf的Uri
                ArrayList<RecordUploadPhoto> list = new ArrayList<>();
                RecordUploadPhoto sharePdf = new RecordUploadPhoto();
                sharePdf.setPhotoUri(file.getPath());
                sharePdf.setPhotoName(FileUtils.getFileName(file.getPath()));
                sharePdf.setUuid(UUID.randomUUID().toString());
                sharePdf.setPhotoId(currentChildId);
                list.add(sharePdf);
                uploadPhotos(list);
            }
        }

        // The superclass is still notified for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches the bottom bar and history buttons. Send, photo and PDF actions first check
     * restricted.
     */
    @OnClick({R.id.close_reply, R.id.img_switch, R.id.rl_view_history, R.id.img_pick_photo,
            R.id.img_pick_pdf, R.id.text_send})
    void onClick(View v) {
        switch (v.getId()) {
            // Viewing history is the same as pulling down: mode 2, older than firstMsgId.
            case R.id.rl_view_history:
                loadMode = 2;
                if (DateAppUtils.isNetworkAvailable()) {
                    loadMessages();
                }
                break;
            case R.id.close_reply:
                isReplying = false;
                rlReply.setVisibility(View.GONE);
                break;
            case R.id.img_switch:
                // Without audio permission the request is made and the toggle does not happen on
                // this tap.
                if (Build.VERSION.SDK_INT >= 23) {
                    //授权
                    if (!PermissionUtils.hasPermissions(audioPermissions, mActivity)) {
                        PermissionUtils.requestPermissions(audioPermissions, mActivity);
                        return;
                    }
                }
                toggleInputMode();
                break;
            // PDF picking is blocked for restricted children before any picker opens.
            case R.id.img_pick_pdf: {
                if (restricted) {
                    showSendDialog();
                    return;
                }
                // On API 30 and above the system document picker returns to onActivityResult under
                // 10086; older versions open SelectPdfActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("application/pdf");
                    startActivityForResult(intent, 10086);

                } else {
                    KeyboardUtils.hideKeyboard(mActivity, editMsg);
                    openActivity(SelectPdfActivity.class);
                }

                break;
            }
            case R.id.img_pick_photo: {
                KeyboardUtils.hideKeyboard(mActivity, editMsg);
                if (restricted) {
                    showSendDialog();
                    return;
                }
                // Which permission set is checked depends on the API level, and a missing
                // permission stops the flow after the request.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (!PermissionUtils.hasPermissions(cameraPermissions, mActivity)) {
                        PermissionUtils.requestPermissions(cameraPermissions, mActivity);
                        return;
                    }
                } else if (Build.VERSION.SDK_INT >= 23) {
                    //授权
                    if (!PermissionUtils.hasPermissions(storagePermissions, mActivity)) {
                        PermissionUtils.requestPermissions(storagePermissions, mActivity);
                        return;
                    }
                }

                showMediaChooser();

                break;
            }
            // Empty input is ignored without a message; offline sends show a network toast instead
            // of posting.
            case R.id.text_send: {
                if (restricted) {
                    showSendDialog();
                    return;
                }
                String msgContent = editMsg.getText().toString();
                if (!TextUtils.isEmpty(msgContent)) {
                    if (!DateAppUtils.isNetworkAvailable()) {
                        ToastUtils2.show(R.string.open_network);
                        return;
                    }
                    sendTextMessage(msgContent);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Press-to-talk. DOWN starts a new recording into recordDir with a millisecond name. MOVE
     * toggles the send/cancel hints by whether the finger is inside the widened button rect. UP
     * stops recording and then sends, discards, or reports it as too short. Returning true keeps
     * MOVE and UP events coming.
     */
    @OnTouch(R.id.text_press_speak)
    boolean touch(View v, MotionEvent e) {
        if (e == null) {
            return false;
        }
        switch (e.getAction()) {
            // Both handlers are stopped first so the meter and countdown freeze at once, whichever
            // branch follows.
            case MotionEvent.ACTION_UP: {
                timerHandler.removeCallbacksAndMessages(null);
                amplitudeHandler.removeCallbacksAndMessages(null);
                // For example, a press of 800 ms shows the too-short notice and sends nothing,
                // while a 3000 ms press released inside the button is sent.
                long pressDuration = SystemClock.uptimeMillis() - recordStartTime;
                if (pressDuration < 1000) {
                    rlMessageTooShort.setVisibility(View.VISIBLE);
                    rlMessageTooShort.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlMessageTooShort.setVisibility(View.GONE);
                        }
                    }, 1000);
                    // The short recording is only reset here, not released, and the later send
                    // check skips it because the press lasted under 1000 ms.
                    mediaRecorder.reset();
                } else {
                    stopRecording();
                }
                rlRecordHint.setVisibility(View.GONE);
                rlSlideCancel.setVisibility(View.GONE);
                // Releasing outside the widened rect discards the file. Inside, the recording is
                // sent only if the max-duration listener has not already sent it and the press
                // lasted at least 1000 ms.
                if (!getPressSpeakRect().contains(e.getX(), e.getY())) {
                    //取消发送
                    deleteRecordFile();
                } else if (!recordCancelled && pressDuration >= 1000) {
                    //发送语音消息
                    content = FileUtils.getFileName(recordFilePath);
                    // sendReplyContent later reads imagePath for the upload and recordFilePath for
                    // the duration; both point to the same new file.
                    imagePath = recordFilePath;
                    sendReplyContent();
                }
                textPressSpeak.setText(R.string.hold_to_talk);
                textPressSpeak.setBackgroundColor(0xffffffff);
                break;
            }
            // Each press builds a new recorder because stopRecording released the previous one.
            case MotionEvent.ACTION_DOWN: {
                initRecorder();
                // The file name is the current time in milliseconds, e.g.
                // "<recordDir><millis>.aac". The ".aac" ending is what makes sendReplyContent add
                // audio_length.
                recordFilePath = AppDirs.recordDir + System.currentTimeMillis() + ".aac";
                startRecording(recordFilePath);
                textPressSpeak.setText(R.string.release_to_send);
                textRecordHint.setText(R.string.slide_to_cancel);
                rlRecordHint.setVisibility(View.VISIBLE);
                rlSlideCancel.setVisibility(View.GONE);
                rlMessageTooShort.setVisibility(View.GONE);
                float touchY = e.getY();
                RectF pressSpeakRect = getPressSpeakRect();
                textPressSpeak.setBackgroundColor(0xffc5c7cb);
                // Reset for each press so that a send by the max-duration listener only blocks the
                // ACTION_UP of that same press.
                recordCancelled = false;
                break;
            }
            // Only the hints change here; the actual send-or-cancel decision is made again on
            // ACTION_UP.
            case MotionEvent.ACTION_MOVE: {
                if (getPressSpeakRect().contains(e.getX(), e.getY())) {
                    //手指未滑出按钮区域
                    textPressSpeak.setText(R.string.release_to_send);
                    rlRecordHint.setVisibility(View.VISIBLE);
                    rlSlideCancel.setVisibility(View.GONE);
                } else {
                    //手指滑出按钮区域
                    textPressSpeak.setText(R.string.loosen_to_cancel);
                    rlRecordHint.setVisibility(View.GONE);
                    rlSlideCancel.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
        // Consuming every event, including unhandled actions, keeps this view receiving the rest
        // of the gesture.
        return true;
    }

    /**
     * Undoes what initData and the upload flow started: the receiver registration, the spinning
     * upload icon and any audio player.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(newMessageReceiver);
        uploadAnimHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
    }

    /**
     * True once the max-duration listener has sent the current recording; startRecording's caller
     * resets it on each press.
     */
    private boolean recordCancelled;

    /**
     * Input that is empty or whitespace-only shows the photo and PDF buttons with a narrow field;
     * any visible text swaps them for the send button and the wider field.
     */
    @OnTextChanged(value = R.id.edit_msg, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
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
     * A discarded recording is deleted on a background thread when the file exists.
     */
    private void deleteRecordFile() {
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

    /**
     * Starts asynchronous loading of the path after releasing any previous player. The loading
     * dialog shown here is dismissed by the caller's prepared listener or by the error listener
     * below.
     */
    private void playAudio(String path, MediaPlayer.OnPreparedListener listener)
            throws IOException {
        releasePlayer();
        showLoadDialog();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(listener);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A source that cannot be loaded never reaches the prepared listener. Returning
                // false hands the player on to the completion listener, which resets the playback.
                dismissLoadDialog();
                return false;
            }
        });
        // At the end of playback the animation stops, the text background returns and
        // playingPosition goes back to -1, so the same row can start playing again.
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

    /**
     * The press-to-talk bounds are widened by a tenth of the screen height above and below; on a
     * 1920 px screen that adds 192 px on each side.
     */
    private RectF getPressSpeakRect() {
        int offset = Resources.getSystem().getDisplayMetrics().heightPixels / 10;
        return new RectF(
                textPressSpeak.getX(),
                textPressSpeak.getY() - offset,
                textPressSpeak.getX() + textPressSpeak.getWidth(),
                textPressSpeak.getY() + textPressSpeak.getHeight() + offset);
    }

    /**
     * Copies the text of the message's tv_msg view as plain text with the label "msg". Without
     * that view or text it returns silently.
     */
    private void copyMessage(View v) {
        TextView text = findMsgTextView(v);
        if (text == null) {
            return;
        }
        CharSequence content = text.getText();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        ClipboardManager clipboard =
                (ClipboardManager) mActivity.getSystemService(
                        Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("msg", content);
        clipboard.setPrimaryClip(clip);

        showToast(R.string.msg_has_copy);
    }

    /**
     * Posts the message text to the translation endpoint and stores the "result" string on the
     * message. The list is refreshed in onFinish whether or not a translation came back.
     */
    private void translateMessage(View v, int position) {
        final Message msg = messages.get(position);
        JsonObject params = new JsonObject();
        params.addProperty("content", msg.getMsgContent());
        HttpClient.postJson("/api/core/youdao-translate/", params, this,
                new HttpClient.ResponseCallback<String>() {
                    @Override
                    public String parse(String responseBody) {
                        JsonObject json =
                                new JsonParser().parse(responseBody).getAsJsonObject();
                        if (json.has("result")) {
                            return json.get("result").getAsString();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(String translated) {
                        // An empty or missing result leaves any earlier translation in place.
                        if (!TextUtils.isEmpty(translated)) {
                            msg.setTranslateContent(translated);
                        }
                    }

                    @Override
                    public void onStart() {
                        showLoadDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadDialog();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Push refreshes for other children are ignored; a match loads newer messages in mode 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushOnRefresh(final MessageChangeEvent e) {
        if (e == null || e.getCurrentChildId() != currentChildId) {
            return;
        }
        loadMode = 3;
        loadMessages();
    }

    /**
     * The event's getTotal carries a status code: 1 means one file finished, and 2 carries a
     * percentage for the running file. For example, with uploadTotal 3 the third status-1 event
     * hides the strip, resets the counters and loads newer messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgressState state) {
        int status = state.getTotal();
        if (status == 1) {
            uploadedCount++;
            textUploadCurrent.setText(String.valueOf(uploadedCount));
            textUploadAll.setText("/" + String.valueOf(uploadTotal));
            if (uploadedCount == uploadTotal) {
                uploadAnimHandler.removeCallbacksAndMessages(null);
                linear_photo_list_upload.setVisibility(View.GONE);
                uploadingPhotos = false;
                uploadedCount = 0;
                uploading_speed.setText("");
                textUploadCurrent.setText("");
                textUploadAll.setText("");
                refreshAfterUpload();
            }
        } else if (status == 2) {
            // Progress updates show the current percentage next to the finished/total counter.
            uploading_speed.setText(state.getPercent() + "%");
            textUploadCurrent.setText(String.valueOf(uploadedCount));
            textUploadAll.setText("/" + String.valueOf(uploadTotal));
        }
    }

    /**
     * Posts the file to the presigned form: the credential fields first, then the file part. On
     * failure it shows a send-failed toast.
     */
    private void uploadToAws(final UploadPhotoRsp uploadRsp) {
        // The file part is built from imagePath, which the caller set before the token request.
        showLoadDialog();
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);
        // The post target is the action url from the token response's credentials.
        String aws_url = uploadRsp.getCredentials().getAction();
        HashMap<String, String> map = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean field : uploadRsp.getCredentials().getFields()) {
            map.put(field.getName(), field.getValue());
        }

        File file = new File(imagePath);
        if (uploadRsp != null) {
            // Every file is sent with the media type audio/aac, whatever its actual type.
            RequestBody body = RequestBody.create(MediaType.parse("audio/aac"), file);
            String fileName = file.getName();
            for (UploadPhotoRsp.CredentialsBean.FieldsBean fields : uploadRsp.getCredentials().getFields()) {
                multipartBody.addFormDataPart(fields.getName(), fields.getValue());
            }
            // Credential fields are added before the file part, matching the order the form
            // expects. The progress listener does nothing.
            multipartBody.addFormDataPart("file", fileName, new ProgressRequestBody(body, new ProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long totalBytes, boolean done) {
                }
            }));
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(aws_url);
        requestBuilder.post(multipartBody.build());
        requestBuilder.tag(getApplicationContext());
        Request request = requestBuilder.build();

        // Derives a client with a network interceptor and a 15 s read timeout.
        OkHttpClient.Builder okhttpBuilder = okHttpClient.newBuilder();
        okhttpBuilder.addNetworkInterceptor(new StethoInterceptor());
        okhttpBuilder.readTimeout(15000, TimeUnit.MILLISECONDS);
        OkHttpClient httpClient = okhttpBuilder.build();
        // OkHttp delivers these callbacks off the main thread, so the failure path posts its UI
        // work with runOnUiThread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadDialog();
                        ToastUtils2.show(R.string.toast_send_fail);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                dismissLoadDialog();
                String responseString = response.toString();
                if (!TextUtils.isEmpty(responseString)) {
                    if (responseString.contains("code")) {
                        int index = responseString.indexOf("code");
                        // Success is detected by text: the four characters starting five past
                        // "code" in the response's string form must contain "204". For example,
                        // "...code=204, message..." yields "204," and triggers
                        // notifyUploadCallback; any other status does nothing further.
                        if (responseString.substring(index + 5, index + 9).contains("204")) {

                            notifyUploadCallback(uploadRsp);
                        }
                    }
                }
            }
        });
    }

    /**
     * Picks the upload route from the token response. Type "aws3" goes through uploadToAws;
     * anything else, including an empty type, is a multipart post with file, token and key to the
     * form host, followed by a newer-messages load.
     */
    private void handleUploadToken(final UploadPhotoRsp uploadRsp) {
        if (TextUtils.isEmpty(uploadRsp.getType()) || !uploadRsp.getType().equals("aws3")) {
            ArrayMap<String, String> formData = new ArrayMap<>();
            formData.put("file", imagePath);
            formData.put("token", uploadRsp.getUptoken());
            formData.put("key", uploadRsp.getQiniu_key());

            HttpClient.postMultipart("http://upload.qiniu.com", formData, this,
                    new HttpClient.ResponseCallback<NetworkBean.CommbookUploadImageRsp>() {
                        @Override
                        public NetworkBean.CommbookUploadImageRsp parse(String responseBody) {
                            return JsonUtils.fromJson(
                                    responseBody,
                                    NetworkBean.CommbookUploadImageRsp.class);
                        }

                        @Override
                        public void onSuccess(NetworkBean.CommbookUploadImageRsp uploadRsp) {
                            refreshAfterUpload();
                        }

                        @Override
                        public void onStart() {
                            showLoadDialog();
                        }

                        @Override
                        public void onFinish() {
                            dismissLoadDialog();
                        }

                        @Override
                        public void onFailure(int statusCode, String body, String message) {
                            ToastUtils2.show(R.string.toast_send_fail);
                        }
                    });
        } else {
            // The presigned route needs an extra server callback before the list is reloaded; see
            // notifyUploadCallback.
            uploadToAws(uploadRsp);
        }
    }

    /**
     * Tells the server that a presigned upload finished by posting the callback data to the
     * callback path under AppDirs.serverUrl, then loads newer messages so the new file appears.
     */
    private void notifyUploadCallback(UploadPhotoRsp uploadRsp) {
        String callbackUrl = AppDirs.serverUrl + uploadRsp.getCallback_url();
        JsonObject params = new JsonObject();
        params.addProperty("data", uploadRsp.getCallback_url_data());

        HttpClient.postJson(callbackUrl, params, this,
                new HttpClient.ResponseCallback<String>() {
                    @Override
                    public String parse(String responseBody) {

                        return responseBody;
                    }

                    @Override
                    public void onSuccess(String uploadRsp) {
                        refreshAfterUpload();
                        if (uploadRsp.contains("id")) {
                        }
                    }
                });
    }

    /**
     * Loads newer messages in mode 3 and then deletes the thumbnail directory under
     * DirUtils.rootPath.
     */
    private void refreshAfterUpload() {

        loadMode = 3;
        loadMessages();
        DirUtils.deleteDir(DirUtils.rootPath +
                "/Zenvetia/thum/", true);
    }

    /**
     * Launches the camera to write a jpg under AppDirs.captureDir. External storage must be
     * mounted, otherwise nothing happens. The result returns as request 1, which sends the file at
     * imagePath.
     */
    final void takePhoto() {
        if (!StorageUtils2.isExternalStorageMounted()) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(AppDirs.captureDir);
        // Directories are created only for an absolute capture path.
        if (dir.isAbsolute()) {
            dir.mkdirs();
        }
        imagePath = AppDirs.captureDir + "Diibear" + System.currentTimeMillis() + ".jpg";
        Uri outputUri;
        if (Build.VERSION.SDK_INT >= 24) {
            outputUri = FileProvider.getUriForFile(this, "com.zenvetia.diibear.agape.avatar.provider",
                    new File(imagePath));
        } else {
            outputUri = Uri.fromFile(new File(imagePath));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(intent, 1);
    }

    /**
     * Offers photo or video. Photos allow up to 10 items, and video allows exactly one.
     */
    public void showMediaChooser() {
        final String title = getResources().getString(R.string.txt_calendar_please_select);
        final String[] results = new String[2];
        results[0] = getResources().getString(R.string.tab_photo);
        results[1] = getResources().getString(R.string.tab_video);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setItems(results, new DialogInterface.OnClickListener() {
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
     * Sends a single PDF whose local path arrives in the event's uuid field, through the same
     * service path as photos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPdfSend(UploadUuid uploadUuid) {

        ArrayList<RecordUploadPhoto> list = new ArrayList<>();
        RecordUploadPhoto sharePdf = new RecordUploadPhoto();
        sharePdf.setPhotoUri(uploadUuid.getUuid());
        sharePdf.setPhotoName(FileUtils.getFileName(uploadUuid.getUuid()));
        sharePdf.setUuid(UUID.randomUUID().toString());
        sharePdf.setPhotoId(currentChildId);
        list.add(sharePdf);
        uploadPhotos(list);
    }

    /**
     * Builds a new full-screen popup for each preview and sets photoView and photoProgress, which
     * showPhotoPreview uses next. Tapping the image closes it; the download icon saves the image.
     */
    private void showPhotoPopup(String imgUri) {
        View photoContent = LayoutInflater.from(mActivity).inflate(R.layout.popup_show_photo, null);
        photoView = photoContent.findViewById(R.id.iv_show_photo);
        photoProgress = photoContent.findViewById(R.id.progressbar);
        // Tints the spinner with the app's primary colour.
        photoProgress.getIndeterminateDrawable().setColorFilter(baseColor, PorterDuff.Mode.SRC_ATOP);

        ImageView downImg = photoContent.findViewById(R.id.ivDownImg);

        downImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImageToGallery(imgUri);
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPhotoPopup();
            }
        });
        photoPopup = new PopupWindow(photoContent,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoPopup.setAnimationStyle(R.style.AnimationZoom);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setFocusable(true);
        // A BitmapDrawable with no bitmap gives a transparent background while still letting
        // outside touches close the focusable popup.
        photoPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    /**
     * Closes the preview only if a popup exists and is showing.
     */
    private void dismissPhotoPopup() {
        if (photoPopup != null) {
            if (photoPopup.isShowing()) {
                photoPopup.dismiss();
            }
        }
    }

    /**
     * Set on each showPhotoPopup call and used by showPhotoPreview for the image and its spinner.
     */
    private ImageView photoView;
    private ProgressBar photoProgress;

    /**
     * Downloads on a worker thread through FileDownloader, which reports progress on
     * downloadDialog and calls back when done. Offline calls only show a toast and return.
     */
    private void downloadFile(String fileUrl, String dir, String filename,
                              FileDownloader.DownloadCallback callback) {
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.debug("commbook fileurl:" + fileUrl);
                    FileDownloader.downloadWithDialog(fileUrl,
                            dir,
                            filename,
                            downloadDialog,
                            callback);
                } catch (IOException e) {
                    // IOException handling is posted to the main thread through editMsg because
                    // dialogs and toasts must be touched there.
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

    /**
     * Progress dialog of the latest file download; each download overwrites it before calling
     * downloadFile.
     */
    private ProgressDialog downloadDialog;

    /**
     * Copies the fetched detail into a Common object for the detail screens. The first image
     * becomes the cover when any exist, the nickname is preferred over the name, type 0 becomes
     * "happenings" and any other value "announcement", and attachments are copied only when
     * present.
     */
    private void openAnnouncementBean(HappeningAndAnnouncement.ResultsBean dataBean) {
        Common common = new Common();
        common.setPdf(dataBean.getPdf());
        common.setDateTime(dataBean.getSend_date());
        if (dataBean.getImages().size() > 0)
            common.setFirstUrl(dataBean.getImages().get(0));
        common.setId(dataBean.getId());
        common.setImageUrls(dataBean.getImages().toArray(
                new String[dataBean.getImages().size()]));
        common.setNeed_signature(dataBean.isNeed_signature());
        common.setSignature(dataBean.getSignature());
        if (StringUtils2.isEmpty(dataBean.getPublished_by_nickname())) {
            common.setSubmitBy(dataBean.getPublished_by_name());
        } else {
            common.setSubmitBy(dataBean.getPublished_by_nickname());
        }
        common.setSubmitByUrl(dataBean.getPublished_by_url());
        common.setTimestamp(dataBean.getTimestamp());
        common.setTitle(dataBean.getTitle());
        common.setContent(dataBean.getContent());
        common.setH5_url(dataBean.h5_url);
        common.setText(dataBean.text);
        common.setCenter_logo(dataBean.center_logo);
        common.setKind(dataBean.getKind());
        common.setRead_ornot(dataBean.getRead_ornot());
        if (dataBean.getType() == 0) {
            common.setType("happenings");
        } else {
            common.setType("announcement");
        }
        common.setIsview(dataBean.isIsview());
        if (dataBean.getAttachments() != null && dataBean.getAttachments().size() > 0) {
            ArrayList<Common.AnnAttachment> annAttachmentArrayList = new ArrayList<>();
            for (int k = 0; k < dataBean.getAttachments().size(); k++) {
                Common.AnnAttachment annAttachment = new Common.AnnAttachment();
                annAttachment.setName(dataBean.getAttachments().get(k).getName());
                annAttachment.setUrl(dataBean.getAttachments().get(k).getUrl());
                annAttachmentArrayList.add(annAttachment);
            }

            common.setAttachments(annAttachmentArrayList);
        }
        common.setRead(dataBean.isIsread());
        openCommonDetail(common);
    }

    /**
     * Routes by type: happenings open HappeningDetailActivity with a Happening, and announcements
     * open AnnouncementDetailActivity. An announcement with an H5 url opens MainWebActivity
     * instead. The child id travels as "notfromlistjump".
     */
    private void openCommonDetail(Common common) {
        Bundle bundle = new Bundle();
        if ("happenings".equals(common.getType())) {

            Happening happening = new Happening();
            happening.setFirstImageUrl(common.getFirstUrl());
            happening.setId(common.getId());
            happening.setImages(common.getImageUrls());
            happening.setPublished_by_url(common.getSubmitByUrl());
            happening.setSchoolName(common.getSubmitBy());
            happening.setSend_date(common.getDateTime());
            happening.setTitle(common.getTitle());
            happening.setRead(common.isRead());
            happening.setPdf(common.getPdf());
            happening.setIsview(common.isIsview());
            bundle.putSerializable("hanppeningvo", happening);
            Intent intent1 = new Intent(mActivity, HappeningDetailActivity.class);
            intent1.putExtras(bundle);

            intent1.putExtra("needSingture", common.isNeed_signature());
            intent1.putExtra("notfromlistjump", currentChildId);
            startActivity(intent1);
        } else if ("announcement".equals(common.getType())) {
            // The H5 url decides between the native detail screen and the web view.
            if (StringUtils2.isEmpty(common.getH5_url())) {
                bundle.putSerializable("hanppeningvo", common);
                Intent intent1 = new Intent(mActivity, AnnouncementDetailActivity.class);


                intent1.putExtra("needSingture", common.isNeed_signature());
                intent1.putExtra("notfromlistjump", currentChildId);
                intent1.putExtras(bundle);
                startActivity(intent1);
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
                bundle1.putLong("notfromlistjump", currentChildId);
                openActivity(MainWebActivity.class, bundle1);
            }
        }
    }

    /**
     * Tells a restricted child's user that sending is not allowed; any button closes the dialog.
     */
    private void showSendDialog() {
        final SendMessageDialog dialog = new SendMessageDialog(mActivity);
        dialog.setMessage(getResources().getString(R.string.child_msg_send));
        dialog.setTitleText(getResources().getString(R.string.home_hint_remind));
        dialog.setListener(new SendMessageDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int which) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Downloads the image on a new thread into "diibear" under the app's external files dir. On
     * completion it inserts the file into MediaStore on the main thread, broadcasts a media scan
     * and shows a toast; a download IOException shows a failure toast.
     */
    final void saveImageToGallery(String url) {
        final ProgressDialog dialog = new ProgressDialog(this);
        // The name is based on the url's hash, so saving the same url again reuses the name; e.g.
        // hash -12345 gives "/img_save_12345.jpg".
        final String name = "/img_save_" + Math.abs(
                url.hashCode()) + ".jpg";
        AppUtils.prepareSaveDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.downloadWithDialog(
                            url,
                            App.getInstance().getExternalFilesDir("").getAbsolutePath() + "/diibear",
                            name,
                            dialog,
                            new FileDownloader.DownloadCallback() {
                                @Override
                                public void onDownloaded(final File file) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                MediaStore.Images.Media
                                                        .insertImage(
                                                                mActivity.getContentResolver(),
                                                                file.getAbsolutePath(),
                                                                name,
                                                                null);
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            //发送广播更新图库
                                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            intent.setData(Uri.parse("file://" + file.getAbsolutePath()));
                                            sendBroadcast(intent);
                                            ToastUtils2.showText(
                                                    getString(R.string.save_media_finish));

                                        }
                                    });

                                }
                            }
                    );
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
     * Shows a year-month-day picker limited to DateUtils2's range and starting at today. It cannot
     * be closed by tapping outside and its cancel text is blank. A pick sets both ends of the
     * filter to that day, enables the filter and reloads with the current loadMode.
     */
    private void showDatePicker() {
        //时间选择器
        com.bigkoo.pickerview.builder.TimePickerUpBuilder pvTime = new com.bigkoo.pickerview.builder.TimePickerUpBuilder(mActivity, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = sdf.format(date);

                // Start and end are the same "yyyy-MM-dd" string, so the server is asked for a
                // single day.
                dateStart = dateString;
                dateEnd = dateString;
                dateFilterActive = true;
                reloadOnResume();
            }
        });

        pvTime.setCancelText(" ");
        // The flags enable year, month and day and hide hour, minute and second.
        boolean[] type = new boolean[]{true, true, true, false, false, false};
        pvTime.setType(type); //分别对应年月日时分秒
        pvTime.setCancelColor(getResources().getColor(R.color.gray));
        pvTime.setSubmitColor(getResources().getColor(R.color.main_green_color));
        pvTime.setRangeDate((Calendar) DateUtils2.getDateRange().get("start"), (Calendar) DateUtils2.getDateRange().get("end"));
        pvTime.setOutSideCancelable(false);

        TimePickerUpView pvTime1 = pvTime.build();
        pvTime1.setDate(Calendar.getInstance());
        pvTime1.show();
    }

    /* 信息列表排序 */
    private void sortMessages() {
        // Sorts messages ascending by id so the oldest appears first. requestMessages relies on
        // this order to read firstMsgId and lastMsgId from the ends.
        Collections.sort(this.messages, new Comparator<Message>() {
            @Override
            public int compare(Message lhs, Message rhs) {
                if (lhs.getMsgId() >= rhs.getMsgId()) {
                    return 1;
                } else if (lhs.getMsgId() == rhs.getMsgId()) {
                    return 0;
                }
                return -1;
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_commbook_personal_date_search;
    }
}
