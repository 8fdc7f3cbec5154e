/*
 * Runs a group chat screen. It pages group messages from the server into the shared `messages`
 * list and shows them through CommBookGroupAdapter in an XRecyclerView, and it sends text,
 * recorded voice, camera photos and picked media. Every load goes through loadMessages, which
 * picks a request by loadMode and is blocked while isLoading is set; each request's onFinish
 * copies the list's end ids into firstMsgId and lastMsgId, which the next history or new-message
 * request sends as chat_id. A single file send takes two steps: sendFileMessage gets upload
 * credentials, then uploadPhoto or uploadToAws pushes the file named by currentFilePath and
 * fileName, so both fields must be set before the first step. Picked media go to
 * GroupMessageImageService, whose progress events come back through onPhotoUploadProgressChanged,
 * and the reply state (isReplying, replyMsgId) rides along on the next send and is cleared
 * afterwards.
 */
package com.zenvetia.diibear.module.message;

import android.Manifest.permission;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.HttpClient.DownloadCallback2;
import com.zenvetia.diibear.http.HttpClient.ResponseCallback;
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

public class CommBookGroupActivity extends BaseActivity {

    @BindView(R.id.img_switch) ImageView imgSwitch;
    @BindView(R.id.edit_msg) EditText editMsg;
    @BindView(R.id.rv_message) XRecyclerView rvMessage;
    @BindView(R.id.t_service) CustomerTextView tService;
    @BindView(R.id.img_pick_photo) ImageView imgPickPhoto;
    @BindView(R.id.text_send) TextView textSend;
    @BindView(R.id.vlv_record) VoiceLevelView vlvRecord;
    @BindView(R.id.text_record_hint) TextView textRecordHint;
    @BindView(R.id.rl_record_hint) RelativeLayout rlRecordHint;
    @BindView(R.id.rl_slide_cancel) RelativeLayout rlSlideCancel;
    @BindView(R.id.rl_message_too_short) RelativeLayout rlMessageTooShort;
    @BindView(R.id.text_press_speak) TextView textPressSpeak;
    @BindView(R.id.rl_view_history) RelativeLayout mViewHistoryRL;
    @BindView(R.id.progress_bar) ProgressBar mViewHistoryPB;
    @BindView(R.id.tv_view_history) TextView mViewHistoryTV;
    @BindView(R.id.linear_photo_list_upload) LinearLayout linear_photo_list_upload;
    @BindView(R.id.img_photo_list_upload_anim) ImageView imgPhotoListUploadAnim;
    @BindView(R.id.uploading_speed) TextView uploading_speed;
    @BindView(R.id.text_upload_current) TextView textUploadCurrent;
    @BindView(R.id.text_upload_all) TextView textUploadAll;
    @BindView(R.id.t_setting) ImageView tSetting;
    @BindView(R.id.rl_input_inner) RelativeLayout rlInputInner;

    /**
     * Reply bar. showReply shows rlReply and fills replyContent with the sender name and a short
     * label for the quoted message. It is hidden again when a send request finishes, when a media
     * batch starts, or when close_reply is tapped.
     */
    @BindView(R.id.close_reply) ImageView closeReply;
    @BindView(R.id.reply_content) TextView replyContent;
    @BindView(R.id.rlReply) RelativeLayout rlReply;

    /**
     * menuHeight lifts the message menu above the sender name in showMessageMenu. normalWidth and
     * emptyWidth are the two widths afterTextChanged gives the input box, depending on whether
     * there is text.
     */
    @BindDimen(R.dimen.menu_offset_x) int menuOffsetX;
    @BindDimen(R.dimen.menu_height) int menuHeight;
    @BindDimen(R.dimen.commbook_detail_length_edit_send) int normalWidth;
    @BindDimen(R.dimen.commbook_detail_length_edit_add) int emptyWidth;
    @BindDimen(R.dimen.home_toolbar_width_height) int width;
    @BindDimen(R.dimen.home_toolbar_width_height)  int height;

    /**
     * Tint for the preview popup's loading spinner.
     */
    @BindColor(R.color.base_color) int baseColor;

    /**
     * The one player for voice messages. playAudio always calls stopPlayback before creating a new
     * one, so this field refers to at most one player at a time.
     */
    private MediaPlayer player;
    /**
     * Created anew by initRecorder on every press of the talk button, and released and set to null
     * by stopRecording.
     */
    private MediaRecorder mediaRecorder;
    /**
     * Animation of the bubble whose audio is playing. It is set in the prepared callback and
     * cleared by stopPlayback.
     */
    private PlayVoiceAnim playingAnim;

    private CommBookGroupAdapter adapter;
    /**
     * Server timestamps come with or without fractional seconds, so the click handlers pick a
     * format by whether the string contains a dot. Because 'Z' is quoted, it is matched as a plain
     * letter and the time is parsed in the device's default zone.
     */
    private DateFormat isoMillisFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    /**
     * Backing list shared with the adapter. Every change needs a notifyDataSetChanged, and the
     * positions stored in view tags index straight into it.
     */
    private ArrayList<GroupMessage> messages = new ArrayList<>();

    private View menuView;
    private PopupWindow menuPopup;

    /**
     * Both are -1 until a load finishes with a non-empty list. After that they hold the ids of the
     * first and last entries, which history and new-message loads send as chat_id.
     */
    private long firstMsgId = -1;
    private long lastMsgId = -1;
    /**
     * Set in each load's onStart and cleared in its onFinish. While it is true, loadMessages does
     * nothing, so a pull made during a load is dropped rather than queued.
     */
    private boolean isLoading = false;

    //1 load latest page
    //2 load history page
    //3 load new messages
    private int loadMode = 1;
    /**
     * Adapter position of the message whose audio is playing, or -1. Tapping that same position
     * again stops playback instead of restarting it.
     */
    private int playingPosition = -1;

    /**
     * A load sets this to 1 when the list should end up at the bottom. onFinish scrolls to
     * messages.size() for both 1 and 2, then resets it to 0 so later loads do not scroll.
     */
    private int scrollMode = 0;

    /**
     * Full-screen image preview. showPhotoPopup builds the window and its views for each preview,
     * and showImagePreview then loads the image and hides popupProgress once the image is ready.
     */
    private PopupWindow photoPopup;
    private ImageView popupImage;
    private ProgressBar popupProgress;
    /**
     * Read from the currentChildId extra with default 0. It is the group_info_id of every request,
     * the group shown in GroupPersonActivity, and the id that MessageGroupChangeEvent is compared
     * with.
     */
    private long childId;  // group_id

    /**
     * Path and bare name of the file the next sendFileMessage uploads. The image-pick result,
     * takePhoto and the voice recorder each set them just before a send.
     */
    private String currentFilePath;
    private String fileName;
    /**
     * Shared horizontal progress dialog for file downloads. It is created on first use and
     * replaced with a fresh one after each finished download.
     */
    private ProgressDialog downloadDialog;
    /**
     * Passed to the picker as the preselection and filled from its result; onActivityResult clears
     * it once the upload list is built.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Requested before opening the media picker on API 23 to 32.
     */
    private String[] storagePermissions = {
            permission.WRITE_EXTERNAL_STORAGE,
            permission.CAMERA,
            permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Requested instead on API 33 and above, where READ_MEDIA_IMAGES and READ_MEDIA_VIDEO take the
     * place of the storage permissions.
     */
    private String[] mediaPermissions = {
            permission.CAMERA,
            permission.READ_MEDIA_IMAGES,
            permission.READ_MEDIA_VIDEO,
    };
    /**
     * Must be granted before toggleInputMode switches to voice input.
     */
    private String[] audioPermissions = {
            permission.RECORD_AUDIO,
    };

    /**
     * Tap on a message bubble. The adapter position comes from the bubble's tag_position tag, and
     * the menu offers withdraw only when the current user created the message.
     */
    private View.OnClickListener bubbleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Views without a position tag are ignored.
            Object tag = view.getTag(R.id.tag_position);
            if (tag == null) {
                return;
            }

            int position = (Integer) tag;
            try {
                GroupMessage bean = messages.get(position);

                // The created time is parsed and passed to DateAppUtils.toLocalMillis before the
                // menu opens, and a ParseException skips the menu entirely.
                DateFormat df = bean.getCreated_time().contains(".") ? isoMillisFormat : isoFormat;
                long createTime = df.parse(bean.getCreated_time()).getTime();
                long now = DateAppUtils.toLocalMillis(createTime);
                System.currentTimeMillis();

                // The user id is compared with created_by to decide whether the withdraw item is
                // shown.
                showMessageMenu(view, GlobalState.currentUser.getUserId() == bean.getCreated_by());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles the items of the message menu. showMessageMenu stores the pressed bubble view in
     * each item's R.id.tag, and each action reads the message position from that bubble's
     * tag_position. The popup is dismissed after any item, including unknown ids.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.text_msg_menu_copy:
                    copyMessage((View)view.getTag(R.id.tag));
                    break;
                case R.id.text_msg_menu_withdraw:
                    // Withdraw sends a recall request for the message at that position; a bubble
                    // without a position tag does nothing.
                    Object tag = ((View)view.getTag(R.id.tag)).getTag(R.id.tag_position);
                    if (tag != null) {
                        int position = (Integer) tag;
                        recallMessage(position);
                    }

                    break;
                case R.id.text_msg_menu_reply:
                    // Reply opens the reply bar for the message, so the next send carries
                    // is_replay and replay_to.
                    View view1 = (View)view.getTag(R.id.tag);
                    Object replyPositionTag = view1.getTag(R.id.tag_position);
                    if (replyPositionTag != null) {
                        int position1 = (Integer) replyPositionTag;
                        showReply(view1, position1);
                    }
                    break;
                case R.id.text_msg_menu_translation:
                    // Translate asks the server for a translation of the message content and
                    // stores the result on the message.
                    View view2 = (View)view.getTag(R.id.tag);
                    Object translationPositionTag = view2.getTag(R.id.tag_position);
                    if (translationPositionTag != null) {
                        int position2 = (Integer) translationPositionTag;
                        translateMessage(view2, position2);
                    }
                    break;
                default:
                    break;
            }

            if (menuPopup != null) {
                menuPopup.dismiss();
            }
        }
    };

    // 0: text input, 1: voice input
    int inputMode = 0;

    /**
     * The order matters here. childId is read first because the load URLs embed it, and initViews
     * creates the adapter that the load callbacks notify before refreshIfChildSelected can start a
     * load.
     */
    @Override
    protected void initData() {
        childId = getIntent().getLongExtra("currentChildId",0);
        initViews();
        initLoadingListener();
        refreshIfChildSelected();
        registerNewMessageReceiver();
    }

    /**
     * Starts the camera with request code 1 and has it write to a jpg named with the current
     * milliseconds under AppDirs.captureDir. currentFilePath is set here because the code-1 branch
     * of onActivityResult only derives fileName from it. Nothing happens when external storage is
     * not mounted.
     */
    final void takePhoto() {
        if (!StorageUtils2.isExternalStorageMounted()) {
            return;
        }

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File temp = new File(AppDirs.captureDir);
        // The capture directory is created only when its path is absolute.
        if (temp.isAbsolute()) {
            temp.mkdirs();
        }
        currentFilePath = AppDirs.captureDir + "Diibear" + System.currentTimeMillis() + ".jpg";
        Uri uri = Uri.fromFile(new File(currentFilePath));
        // From API 23 on, a FileProvider content Uri replaces the file Uri, and the camera app is
        // granted read access to it.
        if (Build.VERSION.SDK_INT >= 23) {
            uri = FileProvider.getUriForFile(this, String.format("%s.avatar.provider", "com.zenvetia.diibear.agape"), new File(currentFilePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        this.startActivityForResult(intent, 1);
    }

    /**
     * Loads only when GlobalState.currentChild is set, and in that case also clears
     * GlobalState.isFirstLaunch.
     */
    private void refreshIfChildSelected() {
        if(GlobalState.currentChild == null) {
            return;
        }
        loadMessages();
        GlobalState.isFirstLaunch = false;
    }

    /**
     * The only place loads start. It does nothing while a request is running or the network is
     * down; otherwise it passes firstMsgId to the history load or lastMsgId to the new-message
     * load. Callers set loadMode just before calling it.
     */
    private void loadMessages() {
        if(!isLoading && DateAppUtils.isNetworkAvailable()) {
            if (loadMode == 1) {
                loadLatestMessages(childId);
            } else if (loadMode == 2) {
                loadHistoryMessages(childId, firstMsgId);
            } else if (loadMode == 3) {
                loadNewMessages(childId, lastMsgId);
            }
        }
    }

    /**
     * Replaces the whole list with the server's latest page and asks onFinish to scroll to the
     * bottom.
     */
    private synchronized void loadLatestMessages(long group_id) {
        HttpClient.get(
                String.format(ApiConfig.API + "/api/group_messages/?group_info_id=%1$d&version=2", group_id),
                this,
                new ResponseCallback<List<GroupMessage>>() {
                    // Copies the list ends into firstMsgId and lastMsgId. An empty list leaves the
                    // previous ids in place.
                    @Override
                    public void onFinish() {
                        isLoading = false;
                        rvMessage.refreshComplete();
                        rvMessage.loadMoreComplete();
                        if(!messages.isEmpty()) {
                            firstMsgId = messages.get(0).getId();
                            lastMsgId = messages.get(messages.size() - 1).getId();
                        }
                        isLoading = false;
                        rvMessage.refreshComplete();
                        rvMessage.loadMoreComplete();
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
                    public List<GroupMessage> parse(String s) {
                        // Reads the body as a JSON array of GroupMessage; getAsJsonArray throws
                        // when the body is not an array.
                        return Arrays.asList(JsonUtils.fromJsonArray(new JsonParser().parse(s).getAsJsonArray(), GroupMessage[].class));
                    }

                    @Override
                    public void onSuccess(List<GroupMessage> result) {
                        // The list is cleared even when the result is null or empty, so such a
                        // response leaves the screen empty.
                        scrollMode = 1;
                        messages.clear();
                        if(result != null && result.size() > 0) {
                            messages.addAll(result);
                        }
                        adapter.notifyDataSetChanged();
                        sortMessages();
                    }
                }
        );
    }

    //load history message
    private void loadHistoryMessages(long group_id, long chat_id) {
        // Asks for the messages before chat_id, the current first id, and merges them without
        // duplicates; sortMessages then puts them above the existing ones by id.
        HttpClient.get(
                String.format(ApiConfig.API + "/api/group_messages/?group_info_id=%1$d&chat_id=%2$d&version=2", group_id, chat_id),
                this,
                new ResponseCallback<List<GroupMessage>>() {
                    @Override
                    public void onFinish() {
                        // The rest of onFinish matches loadLatestMessages: it updates the end ids,
                        // clears isLoading, stops both pull indicators and handles scrollMode.
                        super.onFinish();
                        if(!messages.isEmpty()) {
                            firstMsgId = messages.get(0).getId();
                            lastMsgId = messages.get(messages.size() - 1).getId();
                        }
                        isLoading = false;
                        rvMessage.refreshComplete();
                        rvMessage.loadMoreComplete();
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
                    public List<GroupMessage> parse(String s) {
                        return Arrays.asList(JsonUtils.fromJsonArray(new JsonParser().parse(s).getAsJsonArray(), GroupMessage[].class));
                    }

                    @Override
                    public void onSuccess(List<GroupMessage> result) {
                        // An empty page means there are no older messages, so a toast is shown and
                        // the list is left as it is. History loads never set scrollMode, so the
                        // view stays near the top.
                        if (result.isEmpty()) {
                            showToast(R.string.toast_no_more_history);
                        } else {
                            addNewMessages(result);
                            adapter.notifyDataSetChanged();
                        }
                        sortMessages();
                    }
                }
        );
    }
    //load new messages
    private void loadNewMessages(long group_id, long chat_id) {
        // only_new asks for the messages after chat_id, the current last id.
        HttpClient.get(
                String.format(ApiConfig.API + "/api/group_messages/?group_info_id=%1$d&chat_id=%2$d&only_new=True&version=2", group_id, chat_id),
                this,
                new ResponseCallback<List<GroupMessage>>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if(!messages.isEmpty()) {
                            firstMsgId = messages.get(0).getId();
                            lastMsgId = messages.get(messages.size() - 1).getId();
                        }
                        isLoading = false;
                        rvMessage.refreshComplete();
                        rvMessage.loadMoreComplete();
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
                    public List<GroupMessage> parse(String s) {
                        return Arrays.asList(JsonUtils.fromJsonArray(new JsonParser().parse(s).getAsJsonArray(), GroupMessage[].class));
                    }

                    @Override
                    public void onSuccess(List<GroupMessage> result) {
                        addNewMessages(result);
                        adapter.notifyDataSetChanged();
                        // Only a non-empty result scrolls to the bottom, so a poll that finds
                        // nothing leaves the user's scroll position alone.
                        if (!result.isEmpty()) {
                            scrollMode = 1;
                        }

                        sortMessages();
                    }
                }
        );
    }

    /**
     * Deletes the voice clip at recordPath on a ThreadUtils worker. touch() calls it when the
     * finger is released outside the send area.
     */
    private void deleteRecordFile() {
        final File file = new File(recordPath);
        if (file.exists()){
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    file.delete();
                }
            });
        }
    }

    /**
     * Gets the clip length in milliseconds by preparing a throwaway MediaPlayer synchronously, and
     * returns -1 when the source cannot be opened. sendFileMessage divides by 1000 and keeps at
     * least 1, so -1, 400 ms and 1500 ms all report 1 second, while 2500 ms reports 2.
     */
    private long getAudioDuration(String audioPath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    protected void initLoadingListener() {
        // Pulling down at the top loads history (mode 2), and loading more at the bottom fetches
        // new messages (mode 3).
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

    protected void initViews() {
        // The settings icon opens GroupPersonActivity with the group id under mGroupId.
        tSetting.setVisibility(View.VISIBLE);
        tSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putLong("mGroupId", childId);
                openActivity(GroupPersonActivity.class,bundle);
            }
        });
        tService.setText(getIntent().getStringExtra("currentChildName"));
        // The adapter receives, in order, a long-click listener, a voice-play click listener and
        // bubbleClickListener, and it shares the `messages` list, so changes here show up after
        // notifyDataSetChanged.
        adapter = new CommBookGroupAdapter(context, messages, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long press acts like bubbleClickListener but returns true to consume the
                // event, even when the time fails to parse; only a view without a position returns
                // false.
                Object tag = view.getTag(R.id.tag_position);
                if (tag == null) {
                    return false;
                }

                int position = (Integer) tag;
                try {
                    GroupMessage bean = messages.get(position);

                    DateFormat df = bean.getCreated_time().contains(".") ? isoMillisFormat : isoFormat;
                    long createTime = df.parse(bean.getCreated_time()).getTime();
                    long now = DateAppUtils.toLocalMillis(createTime);
                    System.currentTimeMillis();

                    showMessageMenu(view, GlobalState.currentUser.getUserId() == bean.getCreated_by());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the previous animation first; when the tap is on a plain audio bubble, the
                // static bubble background hidden during playback is shown again.
                if (playingAnim != null) {
                    playingAnim.stop();

                    if (view.getId() == R.id.text_bg_play) {
                        ((View) playingAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                    }
                }

                final View v;
                String audio = "";

                // text_bg_play and tv_voice_reply sit directly inside the bubble, tv_reply keeps
                // its text view in its tag, and any other view is the bubble itself. Every case
                // resolves to v, whose R.id.tag holds the position.
                if (view.getId() == R.id.text_bg_play) {
                    v = (View) view.getParent();
                } else if (view.getId() == R.id.tv_reply) {
                    TextView text = (TextView)view.getTag();
                    v = (View) text.getParent();
                } else if (view.getId() == R.id.tv_voice_reply) {
                    v = (View) view.getParent();
                } else {
                    v = view;
                }

                // This reads the R.id.tag key, not tag_position as the menu listeners do.
                final int position = (Integer) v.getTag(R.id.tag);

                final PlayVoiceAnim anim = (PlayVoiceAnim) v.findViewById(R.id.pva);

                // A second tap on the bubble that is playing stops it and clears the position
                // instead of starting again.
                if (position == playingPosition) {
                    stopPlayback();
                    playingPosition = -1;
                    return;
                }

                GroupMessage message = messages.get(position);


                // Plain audio bubbles play the message content. Reply bubbles play the quoted
                // content, but only when is_replay is set and replay_to_info is present; otherwise
                // audio stays empty.
                if (view.getId() == R.id.text_bg_play) {
                    // common audio
                    audio = message.getContent();
                } else if (view.getId() == R.id.tv_reply || view.getId() == R.id.tv_voice_reply) {
                    // reply
                    if (message.is_replay) {
                        if (message.replay_to_info != null) {
                            audio = message.replay_to_info.content;
                        }
                    }
                }

                try {
                    playAudio(audio, new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // playingPosition and playingAnim are set only once the player is
                            // prepared, and only then is the bubble background hidden behind the
                            // animation.
                            hideLoading();
                            anim.start();
                            mediaPlayer.start();
                            playingPosition = position;
                            playingAnim = anim;
                            if (view.getId() == R.id.text_bg_play) {
                                ((View) playingAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                } catch (IOException e) {
                    // setDataSource failed, so the playback state is cleared and the bubble
                    // background is restored.
                    e.printStackTrace();
                    stopPlayback();
                    playingPosition = -1;
                    if (view.getId() == R.id.text_bg_play) {
                        ((View) anim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
                    }
                    playingAnim = null;
                }
            }
        }, bubbleClickListener);

        adapter.setImageListener(new CommBookGroupAdapter.ImageActionListener() {
            @Override
            public void onImageClick(int position) {
                // An image tap previews the message content as an image URL; a reply image tap
                // previews the quoted content, and only when is_replay and replay_to_info are
                // present.
                String imgUrl = messages.get(position).getContent();
                showImagePreview(imgUrl);
            }

            @Override
            public void onReplyImageClick(int position) {
                if(messages.get(position).is_replay && messages.get(position).replay_to_info != null){
                    showImagePreview(messages.get(position).replay_to_info.content);
                }
            }
        });

        adapter.setMediaListener(new CommBookGroupAdapter.MediaClickListener() {
            @Override
            public void onVideoClick(int position) {
                // Opens VideoPlayActivity with the content URL as videoPath and with
                // family_task_hide_share set to true.
                String videoUrl = messages.get(position).getContent();
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("videoPath", videoUrl);
                intent.putExtra("family_task_hide_share", true);
                context.startActivity(intent);
            }
        });

        adapter.setRecallListener(new CommBookGroupAdapter.RecallListener() {
            @Override
            public void onRecallEdit(int position) {
                // Puts a recalled message's text back into the input box with the cursor at the
                // end. Any failure, such as a null content reaching length(), is only logged.
                try {
                    GroupMessage bean = messages.get(position);
                    editMsg.setText(bean.getContent());
                    editMsg.setSelection(bean.getContent().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.setFileListener(new CommBookGroupAdapter.FileActionListener() {
            @Override
            public void onReplyFileClick(int position) {
                GroupMessage bean = messages.get(position);
                String link="";
                if(messages.get(position).is_replay && messages.get(position).replay_to_info != null){
                    link = messages.get(position).replay_to_info.content;
                }

                File file = null;
                if(messages.get(position).is_replay && !StringUtils2.isEmpty(link)) {
                    // For example, a link ending in "/docs/report.pdf" maps to "report.pdf". A
                    // link without any slash gives lastIndexOf -1, so substring(0) keeps the whole
                    // link.
                    file = new File(AppDirs.fileDir + link.substring(link.lastIndexOf("/") + 1));
                }

                // No quoted link means there is nothing to open.
                if (file == null) {
                    return;
                }

                if (file.exists()) {
                    try {
                        // PDFs open in WonderlitPdfActivity and other files through
                        // FileUtils.openFile; when no app can handle the file, a toast is shown
                        // instead.
                        if (FileUtils.isPdf(file.getAbsolutePath())) {
                            Intent intent = new Intent(context, WonderlitPdfActivity.class);
                            intent.putExtra("pdf_string_path", file.getAbsolutePath());
                            startActivity(intent);
                        } else {
                            FileUtils.openFile(CommBookGroupActivity.this.context, file);
                        }
                    } catch (ActivityNotFoundException e) {
                        showToast(R.string.toast_unable_to_open_file);
                    }
                } else {
                    // The dialog is built lazily with a horizontal bar and cannot be closed by
                    // tapping outside it.
                    if (downloadDialog == null) {
                        downloadDialog = new ProgressDialog(context);
                        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        downloadDialog.setCanceledOnTouchOutside(false);
                    }
                    String localName = "";
                    if(messages.get(position).is_replay && !StringUtils2.isEmpty(link)) {
                        localName = link.substring(link.lastIndexOf("/") + 1);
                    }
                    downloadDialog.show();
                    String finalLocalName = localName;

                    downloadFile(link, AppDirs.fileDir, localName, new DownloadCallback2() {
                        @Override
                        public void onProgress(long loaded, long total, double speed, boolean done) {
                            // On completion the dialog is dismissed at once, while the list
                            // refresh and opening the file are posted with runOnUiThread.
                            if (done) {
                                downloadDialog.dismiss();
                                bean.setUri(fileName);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();

                                        try {
                                            File file = new File(AppDirs.fileDir, finalLocalName);
                                            if (FileUtils.isPdf(file.getAbsolutePath())) {
                                                Intent intent = new Intent(context, WonderlitPdfActivity.class);
                                                intent.putExtra("pdf_string_path", file.getAbsolutePath());
                                                startActivity(intent);
                                            } else {
                                                FileUtils.openFile(CommBookGroupActivity.this.context, file);
                                            }
                                        } catch (ActivityNotFoundException e) {
                                            showToast(R.string.toast_unable_to_open_file);
                                        }
                                        // A fresh dialog replaces the old one so the next download
                                        // starts from an empty bar.
                                        downloadDialog = new ProgressDialog(context);
                                        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        downloadDialog.setCanceledOnTouchOutside(false);
                                    }
                                });
                            } else {
                                // Picks a unit from the total size. For example, 5,242,880 bytes
                                // is at least 1 MiB, so the total shows as 5 with unit m and
                                // progress is loaded/1,048,576. For 500,000 bytes the value
                                // 500,000 is at least 1024, so the total shows as 488 with unit k
                                // and progress is loaded/1024. 800 bytes stays in b.
                                int divider = 1;
                                String unit = "b";
                                double real = total;
                                if (total >= 1024 * 1024) {
                                    real /= 1024 * 1024;
                                    unit = "m";
                                    divider = 1024 * 1024;
                                }

                                if (real >= 1024) {
                                    real /= 1024;
                                    unit = "k";
                                    divider = 1024;
                                }

                                if (downloadDialog != null) {
                                    downloadDialog.setProgressNumberFormat("%1d " + unit + "/%2d " + unit);
                                    downloadDialog.setMax((int) real);
                                }

                                if (downloadDialog != null) {
                                    downloadDialog.setProgress((int) (loaded) / divider);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // A failed download closes the dialog and shows a toast.
                            downloadDialog.dismiss();
                            showToast(R.string.toast_download_fail);
                        }
                    });
                }
            }

            @Override
            public void onFileClick(int position) {
                // The local name is the message id followed by the last part of the attachment
                // name when one exists; for example, id 42 with attachment "a/b.pdf" gives
                // "42b.pdf". Without an attachment name it is the last segment of the content URL.
                GroupMessage bean = messages.get(position);

                File file;

                if (!StringUtils2.isEmpty(bean.getAttachmentName())) {
                    file = new File(AppDirs.fileDir + bean.getId() + attachmentFileName(bean.getAttachmentName()));
                } else {
                    file = new File(AppDirs.fileDir + bean.getContent().substring(bean.getContent().lastIndexOf("/") + 1));
                }


                if (file.exists()) {
                    try {
                        if (FileUtils.isPdf(file.getAbsolutePath())) {
                            Intent intent = new Intent(context, WonderlitPdfActivity.class);
                            intent.putExtra("pdf_string_path", file.getAbsolutePath());
                            startActivity(intent);
                        } else {
                            FileUtils.openFile(CommBookGroupActivity.this.context, file);
                        }
                    } catch (ActivityNotFoundException e) {
                        showToast(R.string.toast_unable_to_open_file);
                    }
                } else {
                    // The same download-then-open flow as onReplyFileClick, except that the
                    // message content URL is downloaded under the name built above.
                    if (downloadDialog == null) {
                        downloadDialog = new ProgressDialog(context);
                        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        downloadDialog.setCanceledOnTouchOutside(false);
                    }
                    String localName = "";
                    if (!StringUtils2.isEmpty(bean.getAttachmentName())) {
                        localName = bean.getId() + attachmentFileName(bean.getAttachmentName());
                    } else {
                        localName = bean.getContent().substring(bean.getContent().lastIndexOf("/") + 1);
                    }
                    downloadDialog.show();
                    String finalLocalName = localName;
                    downloadFile(bean.getContent(), AppDirs.fileDir, localName, new DownloadCallback2() {

                        @Override
                        public void onProgress(long loaded, long total, double speed, boolean done) {
                            if (done) {
                                downloadDialog.dismiss();
                                bean.setUri(fileName);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyDataSetChanged();

                                        try {
                                            File file = new File(AppDirs.fileDir, finalLocalName);
                                            if (FileUtils.isPdf(file.getAbsolutePath())) {
                                                Intent intent = new Intent(context, WonderlitPdfActivity.class);
                                                intent.putExtra("pdf_string_path", file.getAbsolutePath());
                                                startActivity(intent);
                                            } else {
                                                FileUtils.openFile(CommBookGroupActivity.this.context, file);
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
                                // The same unit choice as in onReplyFileClick: m at 1 MiB and
                                // above, then k when the value is still at least 1024, otherwise
                                // b.
                                int divider = 1;
                                String unit = "b";
                                double real = total;
                                if (total >= 1024 * 1024) {
                                    real /= 1024 * 1024;
                                    unit = "m";
                                    divider = 1024 * 1024;
                                }

                                if (real >= 1024) {
                                    real /= 1024;
                                    unit = "k";
                                    divider = 1024;
                                }

                                if (downloadDialog != null) {
                                    downloadDialog.setProgressNumberFormat("%1d " + unit + "/%2d " + unit);
                                    downloadDialog.setMax((int) real);
                                }

                                if (downloadDialog != null) {
                                    downloadDialog.setProgress((int) (loaded) / divider);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            downloadDialog.dismiss();
                            showToast(R.string.toast_download_fail);
                        }
                    });
                }
            }
        });

        // The layout manager and adapter must be set before any load callback calls
        // notifyDataSetChanged.
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        rvMessage.setAdapter(adapter);
        rvMessage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //底部软键盘弹出
                if (bottom < oldBottom) {
                    rvMessage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //移动到底部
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
     * Keeps only the last path element; for example "x/y/z.doc" gives "z.doc", and a name without
     * a separator is returned unchanged.
     */
    private static String attachmentFileName(String name) {
        return new File(name).getName();
    }

    /**
     * When offline only a toast is shown, and the callback is never called.
     */
    private void downloadFile(String url, String dir, String localName, DownloadCallback2 callback) {
        if (!DateAppUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
        } else {
            HttpClient.download(url, this, dir, localName, callback);
        }
    }

    /**
     * Appends only the messages not already in the list, with sameness decided by GroupMessage's
     * equals through contains, so overlapping pages add no duplicates. Each contains is a linear
     * scan of the list, and the order is fixed afterwards by sortMessages.
     */
    private void addNewMessages(List<GroupMessage> result) {
        for (GroupMessage message : result) {
            if (!messages.contains(message)) {
                messages.add(message);
            }
        }
    }

    /**
     * Downloads the image on a new thread into a diibear folder under the app's external files
     * directory. It then inserts the image into the system gallery and sends a media-scan
     * broadcast. Used by the preview's download icon and by SaveImageClickListener.
     */
    final void saveImage(String url) {
        final ProgressDialog dialog = new ProgressDialog(this);
        // The file name comes from the URL's hash; for example, a URL whose hashCode is -123 is
        // saved as img_save_123.jpg, and saving the same URL again reuses that name.
        final String fileName = "/img_save_" + Math.abs(url.hashCode()) + ".jpg";
        AppUtils.prepareImageSave();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileDownloader.downloadWithDialog(url, App.getInstance().getExternalFilesDir("").getAbsolutePath() + "/diibear", fileName, dialog,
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
                                            CommBookGroupActivity.this.sendBroadcast(
                                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                            Uri.parse("file://" + file.getAbsolutePath())));
                                            ToastUtils2.show(getString(R.string.save_media_finish));
                                        }
                                    });
                                }
                            });
                } catch (IOException e) {
                    // A failed download is reported with a toast on the UI thread.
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
     * Copies the text of the bubble's tv_msg view to the clipboard under the label "msg". Bubbles
     * without one, or with empty text, are skipped without a toast.
     */
    private void copyMessage(View view) {
        TextView msgView = findMessageTextView(view);
        if (msgView == null) {
            return;
        }

        CharSequence message = msgView.getText();
        if (TextUtils.isEmpty(message)) {
            return;
        }

        ClipboardManager clip = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("msg", message));

        showToast(R.string.msg_has_copy);
    }

    /**
     * Searches only the direct children of a ViewGroup, then the view itself, so a tv_msg nested
     * deeper is not found and null is returned.
     */
    private TextView findMessageTextView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);

                if (child.getId() == R.id.tv_msg) {
                    return (TextView) child;
                }
            }
        }

        if (view instanceof TextView && view.getId() == R.id.tv_msg) {
            return (TextView) view;
        }

        return null;
    }

    private void dismissPhotoPopup() {
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
        }
    }

    /**
     * Each call inflates a new preview and replaces the stored window and view references. Tapping
     * the image closes it and the download icon saves it.
     */
    private void showPhotoPopup(final String imageUrl) {
        View root = LayoutInflater.from(context).inflate(R.layout.popup_show_photo, null);
        popupImage = (ImageView) root.findViewById(R.id.iv_show_photo);
        popupProgress = (ProgressBar) root.findViewById(R.id.progressbar);
        popupProgress.getIndeterminateDrawable().setColorFilter(baseColor, PorterDuff.Mode.SRC_ATOP);

        ImageView iv = root.findViewById(R.id.ivDownImg);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage(imageUrl);
            }
        });
        popupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPhotoPopup();
            }
        });

        // -1 is MATCH_PARENT for both width and height. The background drawable, even one with a
        // null bitmap, is what lets an outside touch dismiss a PopupWindow.
        photoPopup = new PopupWindow(root, -1, -1);
        photoPopup.setAnimationStyle(R.style.AnimationZoom);
        photoPopup.setOutsideTouchable(true);
        photoPopup.setFocusable(true);
        photoPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    /**
     * Clears the animation reference, then stops, resets and releases the player. stop and reset
     * are each wrapped because they throw when the player is in the wrong state, such as still
     * preparing. Callers reset playingPosition themselves.
     */
    private void stopPlayback() {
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
     * Replaces any current playback, shows the loading indicator and prepares in the background.
     * The caller's prepared listener hides the indicator and starts the sound. This throws
     * IOException only from setDataSource.
     */
    private void playAudio(String path, MediaPlayer.OnPreparedListener preparedListener) throws IOException {
        stopPlayback();
        showLoading();

        player = new MediaPlayer();
        player.setDataSource(path);
        player.prepareAsync();
        player.setOnPreparedListener(preparedListener);
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A source that cannot be loaded never reaches the prepared listener. Returning
                // false hands the player on to the completion listener, which resets the playback.
                hideLoading();
                return false;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playingAnim != null) {
                    playingAnim.stop();
                    ((View)playingAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);

                }
                playingPosition = -1;
                mp.reset();
                mp.release();
            }
        });
    }

    /**
     * The area where releasing sends the clip: the talk button's bounds stretched up and down by a
     * tenth of the screen height. A 2400 px tall screen, for example, adds 240 px on each side.
     */
    private RectF getPressSpeakRect() {

        int screen_height = Resources.getSystem().getDisplayMetrics().heightPixels;
        int offset = screen_height / 10;

        return new RectF(textPressSpeak.getX(), textPressSpeak.getY() - offset,
                textPressSpeak.getX() + textPressSpeak.getWidth(),
                textPressSpeak.getY() + textPressSpeak.getHeight() + offset);
    }

    /**
     * The spinner stays up until Glide reports the resource ready and stays visible if loading
     * fails. Both callbacks return false, so Glide still puts the image or error drawable into the
     * view itself.
     */
    private void showImagePreview(String url) {
        showPhotoPopup(url);
        popupProgress.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(context, url, popupImage, new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Object> target, boolean b) {
                return false;
            }
            @Override
            public boolean onResourceReady(Object o, Object o2, Target<Object> target, DataSource dataSource, boolean b) {
                popupProgress.setVisibility(View.GONE);
                return false;
            }
        });
        // The popup is anchored to the screen's root layout at the bottom and fills the window.
        photoPopup.showAtLocation((View) findViewById(R.id.ll_commbook_rooter), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Fires when the recorder reaches maxRecordDuration and sends the clip right away.
     * isAutoStopped then keeps the later finger release from sending it a second time.
     */
    MediaRecorder.OnInfoListener recordInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                stopRecording();

                isAutoStopped = true;
                fileName = FileUtils.getFileName(recordPath);
                currentFilePath = recordPath;
                sendFileMessage("audio");
            }
        }
    };

    /**
     * Path of the current voice clip, an .aac under AppDirs.recordDir named with the milliseconds
     * at ACTION_DOWN. sendFileMessage also measures audio_length from this path.
     */
    String recordPath = null;

    /**
     * 60,000 ms cap passed to setMaxDuration; the countdown hint starts 10 seconds before it.
     */
    private int maxRecordDuration = 60000;
    /**
     * Uptime when recording started; a release less than 1000 ms later counts as too short.
     */
    private long recordStartTime = -1;
    private boolean isAutoStopped = false;
    private boolean isRecording = false;

    /**
     * Polls the recorder's peak amplitude every 400 ms and shows it as a level of
     * 20·log10(amplitude)/11. For example, 32767 gives about 90.3 dB and level 8, 100 gives 40 dB
     * and level 3, and 1 or less gives 0. It stops itself once the recorder is gone.
     */
    private Handler levelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mediaRecorder == null) {
                removeCallbacksAndMessages(null);
                return;
            }

            int level = 0;
            int maxAmplitude = mediaRecorder.getMaxAmplitude();
            if (maxAmplitude > 1) {
                double db = 20 * Math.log10(maxAmplitude);
                level = (int) (db / 11d);
            }

            vlvRecord.setLevel(level);

            sendEmptyMessageDelayed(0, 400);
        }
    };

    /**
     * Adds 200 ms per tick, so the elapsed time counts ticks rather than clock time. From 50,000
     * ms on, it swaps the level view for the seconds left; at 52,000 ms it shows (60,000 −
     * 52,000)/1000 = 8.
     */
    private int recordElapsed = 0;
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            recordElapsed += 200;
            sendEmptyMessageDelayed(0, 200);

            if (recordElapsed >= (maxRecordDuration - 10 * 1000)) {
                textRecordHint.setVisibility(View.VISIBLE);
                vlvRecord.setVisibility(View.GONE);

                int seconds = (maxRecordDuration - recordElapsed) / 1000;
                textRecordHint.setText(String.valueOf(seconds));
            } else {
                textRecordHint.setVisibility(View.GONE);
                vlvRecord.setVisibility(View.VISIBLE);
            }
        }
    };

    @OnTextChanged(R.id.edit_msg)
    void afterTextChanged(Editable s) {
        // Whitespace-only text counts as empty: the photo button shows and the box narrows to
        // emptyWidth. Real text shows the send button at normalWidth.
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

    /**
     * Reuses one inflated menu and one window, dismissing the window first if it is showing. Every
     * item gets the bubble view in R.id.tag so menuClickListener can find the message.
     */
    private void showMessageMenu(View view, boolean showWithdraw) {
        if (menuView == null) {
            menuView = LayoutInflater.from(this).inflate(R.layout.layout_pop_msg_withdraw, null);
        }
        if (menuPopup == null) {
            menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        }

        TextView menuCopy = (TextView) menuView.findViewById(R.id.text_msg_menu_copy);
        TextView menuWithdraw = (TextView) menuView.findViewById(R.id.text_msg_menu_withdraw);
        TextView menuReply = (TextView) menuView.findViewById(R.id.text_msg_menu_reply);
        TextView menuTranslate = (TextView) menuView.findViewById(R.id.text_msg_menu_translation);

        menuCopy.setOnClickListener(menuClickListener);
        menuWithdraw.setOnClickListener(menuClickListener);
        menuReply.setOnClickListener(menuClickListener);
        menuTranslate.setOnClickListener(menuClickListener);

        menuCopy.setVisibility(View.VISIBLE);
        menuCopy.setTag(R.id.tag, view);
        menuWithdraw.setTag(R.id.tag, view);
        menuReply.setTag(R.id.tag, view);
        menuTranslate.setTag(R.id.tag, view);

        if (!showWithdraw) {
            menuWithdraw.setVisibility(View.GONE);
        } else {
            menuWithdraw.setVisibility(View.VISIBLE);
        }

        // tag_boolean marks a bubble as text. When it is true, copy is shown, and translate too
        // when the gw_diibear_translation preference is on. When it is false, both are hidden.
        // When it is absent, translate keeps whatever visibility it had last time.
        Object tag = view.getTag(R.id.tag_boolean);

        if (tag != null && tag instanceof Boolean) {
            boolean isTranslatable = (Boolean) tag;

            if (isTranslatable) {
                menuCopy.setVisibility(View.VISIBLE);
                if (PrefsUtil.getBoolean("gw_diibear_translation", false)) {
                    menuTranslate.setVisibility(View.VISIBLE);
                } else {
                    menuTranslate.setVisibility(View.GONE);
                }
            } else {
                menuCopy.setVisibility(View.GONE);
                menuTranslate.setVisibility(View.GONE);
            }
        }

        menuPopup.setTouchable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(new ColorDrawable());
        menuPopup.setAnimationStyle(R.style.MsgMenuAnim);

        // The menu appears only when tag_view holds the message row. It is placed above the row's
        // tv_user_name by menuHeight plus half that view's height.
        Object tag1 = view.getTag(R.id.tag_view);

        if (tag1 != null && tag1 instanceof View) {
            View uv = (View) tag1;
            View userNameView = uv.findViewById(R.id.tv_user_name);
            menuPopup.showAsDropDown(userNameView, 0, -menuHeight - userNameView.getHeight() / 2);
        }
    }

    /**
     * Asks the server to recall the message at the given position. Only a response whose recalled
     * field is true marks it recalled and redraws the list.
     */
    private void recallMessage(final int position) {
        final GroupMessage message = messages.get(position);

        HttpClient.put(String.format("/api/group_messages/%1$d/recall/", message.getId()), null, this, new ResponseCallback<JsonObject>() {
            @Override
            public JsonObject parse(String s) {
                LogUtil.debug("recall msg," + s);
                return new JsonParser().parse(s).getAsJsonObject();
            }

            @Override
            public void onSuccess(JsonObject result) {
                if (result != null && result.has("recalled") && result.get("recalled").getAsBoolean()) {
                    message.setRecall(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Posts the message content for translation. A non-empty result field is stored as the
     * message's translated content; a missing or empty one leaves the message unchanged. The
     * loading indicator covers the request, and the list is redrawn in onFinish.
     */
    private void translateMessage(View view, final int position) {
        final GroupMessage message = messages.get(position);

        JsonObject json = new JsonObject();
        json.addProperty("content", message.getContent());

        HttpClient.post("/api/core/youdao-translate/", json, this, new ResponseCallback<String>() {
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
            public String parse(String s) {
                JsonObject obj = new JsonParser().parse(s).getAsJsonObject();
                if (obj.has("result")) {
                    return obj.get("result").getAsString();
                }

                return null;
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    message.setTranslateContent(result);
                }
            }
        });
    }

    /**
     * Batch upload state. Only one batch runs at a time, totalUploadCount is its size, and
     * uploadedCount counts the items reported finished.
     */
    private boolean isUploadingPhotos;
    private int uploadedCount = 0;
    private int totalUploadCount = 0;

    public void showMediaPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.txt_calendar_please_select);
        String itemPhoto = getResources().getString(R.string.tab_photo);
        String itemVideo = getResources().getString(R.string.tab_video);
        String[] options = {itemPhoto, itemVideo};
        // Photos allow up to 10 picks and video just 1; both return through CHOOSE_REQUEST.
        builder.setItems(options, (di, i) -> {
            if (i == 0) {
                openPictureSelector(PictureMimeType.ofImage(), 10);
            } else if (i == 1) {
                openPictureSelector(PictureMimeType.ofVideo(), 1);
            }
            di.dismiss();
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and super is always called afterwards.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Code 0 carries the picked image path in the imagePath extra.
                    currentFilePath = (String) data.getCharSequenceExtra("imagePath");
                    fileName = FileUtils.getFileName(currentFilePath);
                    if(currentFilePath != null) {
                        // Images larger than 10240 KB (getFileSize with SIZETYPE_KB) are refused.
                        if(FileUtils.getFileSize(currentFilePath, FileUtils.SIZETYPE_KB) > 10240){
                            ToastUtils2.show(R.string.toast_file_too_big);
                            return;
                        }
                        sendFileMessage("image");
                    }
                    break;
                case 1:
                    // Code 1 is the camera shot; its path was stored by takePhoto, and it is sent
                    // without the size check.
                    fileName = FileUtils.getFileName(currentFilePath);
                    sendFileMessage("image");
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    // The picked items are added to selectedMedia, the preselection passed in, and
                    // an empty selection closes the activity.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    selectedMedia.addAll(result);
                    if (selectedMedia.size() == 0) {
                        finish();
                    }
                    ArrayList<RecordUploadPhoto> uploadRecordPhotoList = new ArrayList<>();
                    if (uploadRecordPhotoList.size() > 0) {
                        uploadRecordPhotoList.clear();
                    }

                    for (LocalMedia media : selectedMedia) {
                        RecordUploadPhoto recordUploadPhotoBean = new RecordUploadPhoto();

                        if (media.isCompressed()) {
                            recordUploadPhotoBean.setPhotoUri(media.getCompressPath());
                            String photoName = FileUtils.getFileName(media.getCompressPath());
                            recordUploadPhotoBean.setPhotoName(photoName);

                        } else {
                            recordUploadPhotoBean.setPhotoUri(media.getPath());
                            String photoName = FileUtils.getFileName(media.getRealPath());
                            recordUploadPhotoBean.setPhotoName(photoName);

                        }
                        // The uri set in either branch is overwritten here with the real path, so
                        // only the photo name differs between the compressed and plain cases.
                        recordUploadPhotoBean.setPhotoUri(media.getRealPath());
                        recordUploadPhotoBean.setUuid(UUID.randomUUID().toString());
                        // Every item gets a random UUID and the group id as its photo id.
                        recordUploadPhotoBean.setPhotoId(childId);

                        uploadRecordPhotoList.add(recordUploadPhotoBean);
                    }
                    // Cleared so the next picker opens with nothing preselected.
                    selectedMedia.clear();
                    startPhotoUploadService(uploadRecordPhotoList);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refuses a second batch while one is running. Otherwise it starts the rotating icon and the
     * upload service with the list and the current reply state, then clears the reply so later
     * sends are not replies.
     */
    private void startPhotoUploadService(ArrayList<RecordUploadPhoto> uploadRecordPhotoList) {
        if(isUploadingPhotos){
            showToast("Uploading, please wait.");
            return;
        }

        totalUploadCount = uploadRecordPhotoList.size();
        isUploadingPhotos = true;
        linear_photo_list_upload.setVisibility(View.VISIBLE);
        uploadAnimHandler.sendEmptyMessage(1);
        Intent intent = new Intent(context, GroupMessageImageService.class);
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadRecordPhotoList);
        intent.putExtra("isReply", isReplying);
        intent.putExtra("msgId", replyMsgId);
        context.startService(intent);

        isReplying = false;
        rlReply.setVisibility(View.GONE);
    }

    private boolean isReplying;
    private long replyMsgId;
    /**
     * Labels the quoted message in this order: content ending in .aac as audio, then text type
     * with its content, gif, an image path, video type, and anything else as a file.
     */
    private void showReply(View view, int position) {
        GroupMessage bean = messages.get(position);
        rlReply.setVisibility(View.VISIBLE);
        isReplying = true;
        replyMsgId = bean.getId();
        if (!TextUtils.isEmpty(bean.getContent()) && bean.getContent().endsWith(".aac")) {
            replyContent.setText(bean.getSend_name() + ": " + getResources().getString(R.string.text_audio));
        } else if("text".equals(bean.getContent_type())){
            replyContent.setText(bean.getSend_name() + ": " + bean.getContent());
        }else if("gif".equals(bean.getContent_type())){
            replyContent.setText(bean.getSend_name() + ": " + getResources().getString(R.string.text_emoji));
        }
        else if (FileUtils.isImage(bean.getContent())){
            replyContent.setText(bean.getSend_name() + ": " + getResources().getString(R.string.text_image));
        } else if("video".equals(bean.getContent_type())){
            replyContent.setText(bean.getSend_name() + ": " + getResources().getString(R.string.text_video));
        }else{
            replyContent.setText(bean.getSend_name() + ": " + getResources().getString(R.string.text_file));
        }

    }

    /**
     * rotation keeps growing (90, 135, 180, ...), and each tick runs a 1 ms animator, so the icon
     * steps to the new angle. The loop ends on the first tick after isUploadingPhotos becomes
     * false.
     */
    @SuppressLint("HandlerLeak")
    private Handler uploadAnimHandler = new Handler() {
        private int rotation = 45;
        @Override
        public void handleMessage(Message msg) {
            // Turns the upload icon by 45 degrees every 300 ms while a batch is uploading.
            if (!isUploadingPhotos) {
                return;
            }
            rotation += 45;
            imgPhotoListUploadAnim.setPivotX(imgPhotoListUploadAnim.getWidth() / 2);
            imgPhotoListUploadAnim.setPivotY(imgPhotoListUploadAnim.getWidth() / 2);
            ObjectAnimator animator = ObjectAnimator.ofFloat(imgPhotoListUploadAnim, "rotation", rotation);
            animator.setDuration(1);
            animator.start();

            sendEmptyMessageDelayed(1, 300);
        }
    };

    /**
     * The new-message broadcast switches to mode 3 and fetches the messages after lastMsgId.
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

    /**
     * Fetches new messages and deletes the thumbnail folder under DirUtils.rootPath.
     */
    private void clearThumbnailsAndReload() {
        loadMode = 3;
        loadMessages();

        DirUtils.deleteDir(DirUtils.rootPath + "/Zenvetia/thum/", true);
    }

    /**
     * From API 33, a receiver registered at runtime must be declared exported or not; this one is
     * exported, so the broadcast can come from outside the app.
     */
    private void registerNewMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvetia.diibear.getNewMessage");
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(newMessageReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(newMessageReceiver, filter);
        }
    }

    /**
     * First step of a file send. It posts the file name, type, user, upload type and group to the
     * token endpoint, and the response decides the upload route in uploadPhoto.
     */
    private void sendFileMessage(String content_type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("file_name",fileName);
        jsonObject.addProperty("content_type", content_type);
        jsonObject.addProperty("user_id", GlobalState.currentUser.getUserId());
        jsonObject.addProperty("upload_type", "commbookv2_group_chat");
        jsonObject.addProperty("group_info_id", childId);

        // .aac files add audio_length in whole seconds, measured from recordPath and at least 1.
        if(fileName.endsWith(".aac")){
            jsonObject.addProperty("audio_length", Math.max(1L, getAudioDuration(recordPath) / 1000L));
        }

        // Reply fields as in sendTextMessage: is_replay is 1 or 0, and replay_to is sent only for
        // a positive id.
        if(isReplying){
            jsonObject.addProperty("is_replay",1);
            if(replyMsgId > 0){
                jsonObject.addProperty("replay_to",replyMsgId);
            }
        }else{
            jsonObject.addProperty("is_replay",0);
        }

        HttpClient.post(String.format(ApiConfig.API + "/api/group_messages/%1$d/qiniu_token_v2/", childId), jsonObject, this, new ResponseCallback<UploadPhotoRsp>() {
            @Override
            public void onFinish() {
                // The reply bar is cleared when the token request finishes, before the upload
                // itself runs.
                hideLoading();
                isReplying = false;
                rlReply.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String response, String responseURL) {
                showToast(R.string.toast_send_fail);
            }

            @Override
            public void onStart() {
                showLoading();
            }
            @Override
            public UploadPhotoRsp parse(String s) {
                // the response carries upload credentials, so it is not logged
                LogUtil.debug("send photo> upload token received");
                return JsonUtils.fromJson(s, UploadPhotoRsp.class);
            }
            @Override
            public void onSuccess(UploadPhotoRsp result) {
                uploadPhoto(result);
            }
        });
    }

    private void uploadPhoto(UploadPhotoRsp token) {
        // Type aws3 goes to uploadToAws. Any other type, including none, posts the file path with
        // the token and key as form params to the upload host.
        if (!TextUtils.isEmpty(token.getType()) && token.getType().equals("aws3")) {
            uploadToAws(token);
        } else {
            ArrayMap<String, String> params = new ArrayMap<>();

            params.put("file", currentFilePath);

            params.put("token", token.getUptoken());
            params.put("key", token.getQiniu_key());

            HttpClient.upload("http://upload.qiniu.com", params, this, new ResponseCallback<NetworkBean.CommbookUploadImageRsp>() {
                @Override
                public void onFinish() {
                    hideLoading();
                }
                @Override
                public void onError(int code, String response, String responseURL) {
                    // 403 is shown as a send failure and every other error as a network timeout.
                    if (code == 403) {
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
                public NetworkBean.CommbookUploadImageRsp parse(String s) {
                    LogUtil.debug("uploadPhotoToQiNiu:" + s);
                    return JsonUtils.fromJson(s, NetworkBean.CommbookUploadImageRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.CommbookUploadImageRsp result) {
                    // A finished upload clears the input and fetches new messages so the sent file
                    // appears.
                    CommBookGroupActivity.this.editMsg.setText("");
                    loadMode = 3;
                    loadMessages();
                }
            });
        }
    }

    /**
     * Builds a multipart form from the credential fields plus a file part named "file" and posts
     * it to the credentials' action URL. It uses a client with a 15 s read timeout and the Stetho
     * network interceptor. The part type is audio/aac whatever the file holds.
     */
    private void uploadToAws(final UploadPhotoRsp upLoadRsp) {
        showLoading();

        OkHttpClient client = new OkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        final String fileLink = upLoadRsp.getCredentials().getAction();

        HashMap<String, String> data = new HashMap<>();

        for (UploadPhotoRsp.CredentialsBean.FieldsBean bean : upLoadRsp.getCredentials().getFields()) {
            data.put(bean.getName(), bean.getValue());
        }

        File file = new File(currentFilePath);

        if (upLoadRsp != null) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("audio/aac"), file);
            String requestFileName = file.getName();

            for (UploadPhotoRsp.CredentialsBean.FieldsBean bean : upLoadRsp.getCredentials().getFields()) {
                builder.addFormDataPart(bean.getName(), bean.getValue());
            }

            ProgressListener progressListener = new ProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean isDone) {
                }
            };

            builder.addFormDataPart("file", requestFileName, new ProgressRequestBody(fileBody, progressListener));
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(fileLink);
        requestBuilder.post(builder.build());
        requestBuilder.tag(getApplicationContext());
        Request request = requestBuilder.build();

        OkHttpClient.Builder clientBuilder = client.newBuilder();
        clientBuilder.addNetworkInterceptor(new StethoInterceptor());
        clientBuilder.readTimeout(15000, TimeUnit.MILLISECONDS);
        OkHttpClient uploadClient = clientBuilder.build();

        // OkHttp runs these callbacks on its own thread; only the failure toast is posted to the
        // UI thread.
        uploadClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
                // A failed request is reported to the user.
                runOnUiThread(() -> showToast(R.string.network_timeout));
            }

            @Override
            public void onResponse(Call call, Response response) {
                hideLoading();
                String responseStr = response.toString();
                // the response text holds "code=<status>"; 204 means the upload succeeded
                if (!TextUtils.isEmpty(responseStr) && responseStr.contains("code")) {
                    // i + 5 skips "code" and the "=", and four characters are taken; for example
                    // "code=204," yields "204,", which contains 204.
                    int i= responseStr.indexOf("code");
                    if (responseStr.substring(i+5,i+5+4).contains("204")) {
                        sendUploadCallback(upLoadRsp);
                    }
                }
            }
        });
    }

    /**
     * Tells the app server the upload is complete by posting callback_url_data to the callback
     * path under AppDirs.serverUrl. On success it clears the input and fetches new messages.
     */
    private void sendUploadCallback(final UploadPhotoRsp rsp) {
        String url = AppDirs.serverUrl + rsp.getCallback_url();
        JsonObject json = new JsonObject();
        json.addProperty("data", rsp.getCallback_url_data());

        HttpClient.post(url, json, this, new ResponseCallback<String>() {
            @Override
            public String parse(String s) {
                return s;
            }
            @Override
            public void onSuccess(String result) {
                CommBookGroupActivity.this.editMsg.setText("");
                clearThumbnailsAndReload();
                result.contains("id");
            }
        });
    }

    /**
     * Needs initRecorder to have run; a null recorder or an empty path is ignored. It creates the
     * parent directory, prepares and starts, then starts the countdown and level polling. A
     * failure to prepare or start is only logged and leaves isRecording false.
     */
    void startRecording(String path) {
        if (mediaRecorder != null && !TextUtils.isEmpty(path)) {
            recordPath = path;
            File recordPathFile = new File(recordPath);
            File dirFile = recordPathFile.getParentFile();
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            mediaRecorder.setOutputFile(recordPath);

            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
                recordElapsed = 0;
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
    }

    /**
     * Resets, releases and nulls the recorder, hides both record hints and stops both handlers. A
     * second call skips the recorder part because the field is already null.
     */
    void stopRecording() {
        if (mediaRecorder != null) {
            isRecording = false;
            // stop() is never called; reset() ends the recording
            if (false) {
                mediaRecorder.stop();
            }
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        rlRecordHint.setVisibility(View.GONE);
        rlSlideCancel.setVisibility(View.GONE);
        countdownHandler.removeCallbacksAndMessages(null);
        levelHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Records AAC at 44.1 kHz and 96 kbps in the default container, capped at maxRecordDuration.
     * The setters follow MediaRecorder's required order: source, then output format, then the
     * encoder settings.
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
     * Opens the gallery for the given media type with 1 to mSelectedMax picks, a camera tile,
     * compression and GIF support, and selectedMedia preselected. The result comes back to
     * onActivityResult as CHOOSE_REQUEST.
     */
    private void openPictureSelector(int type, int mSelectedMax) {
        PictureSelector
                .create(context)
                .openGallery(type)
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(mSelectedMax)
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
    protected int getLayoutId() {
        return R.layout.activity_commbook_detail;
    }

    @Override
    public void afterInit() {
    }

    /**
     * getTotal is read as an event type: 1 means one item finished and 2 carries the current
     * item's percent. For example, a batch of 3 ends on the third type-1 event, which hides the
     * bar, resets the counter and fetches new messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadProgress progress) {
        int type = progress.getTotal();
        if(type == 1){
            uploadedCount++;
            textUploadCurrent.setText(String.valueOf(uploadedCount));
            textUploadAll.setText("/"+String.valueOf(totalUploadCount));
            if(uploadedCount == totalUploadCount){
                linear_photo_list_upload.setVisibility(View.GONE);
                isUploadingPhotos = false;
                uploadedCount = 0;

                uploading_speed.setText("");
                textUploadCurrent.setText("");
                textUploadAll.setText("");

                editMsg.setText("");
                loadMode = 3;
                loadMessages();
            }
        }else if(type == 2){
            uploading_speed.setText(progress.getPercent() + "%");
            textUploadCurrent.setText(String.valueOf(uploadedCount));
            textUploadAll.setText("/"+String.valueOf(totalUploadCount));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushOnRefresh(MessageGroupChangeEvent data) {
        // Only events for this group trigger a fetch of new messages.
        if (data != null && data.getCurrentChildId() == childId) {
            loadMode = 3;
            loadMessages();
        }
    }



    @OnClick
    void click(View view){
        switch (view.getId()){
            // The back button closes the screen.
            case R.id.b_back:{
                this.finish();
                break;
            }
        }

    }
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            // Sending needs non-empty text and a network. childId is passed as the last argument,
            // which sendTextMessage sends as group_info_id.
            case R.id.text_send:
                String content = editMsg.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    if (!DateAppUtils.isNetworkAvailable()) {
                        ToastUtils2.show(R.string.open_network);
                    } else {
                        sendTextMessage(content, "text", 0, childId);
                    }
                }
                break;
            case R.id.img_pick_photo:
                KeyboardUtils.hideSoftInput(context, editMsg);
                // On API 33 and above it asks for media permissions, and on 23 to 32 for storage
                // permissions, and stops there, so the picker opens on a later tap once they are
                // granted.
                if (Build.VERSION.SDK_INT >= 33 && !(PermissionUtils.hasPermissions(mediaPermissions,context))) {
                    PermissionUtils.requestPermissions(this.mediaPermissions, context);
                    break;
                }  else if(Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 33 && !(PermissionUtils.hasPermissions(storagePermissions,context))){
                    PermissionUtils.requestPermissions(this.storagePermissions, context);
                    break;
                }
                showMediaPicker();
                break;
            case R.id.rl_view_history:
                loadMode = 2;
                if (DateAppUtils.isNetworkAvailable()) {
                    loadMessages();
                }
                break;
            case R.id.img_switch:
                // Voice input needs RECORD_AUDIO on API 23 and above; without it the mode is not
                // switched.
                if (Build.VERSION.SDK_INT >= 23 && !PermissionUtils.hasPermissions(audioPermissions,context)) {
                    PermissionUtils.requestPermissions(this.audioPermissions,context);
                    break;
                }
                toggleInputMode();
                break;
            case R.id.close_reply:
                // Closing the reply bar drops the reply state, so the next send is not a reply.
                isReplying = false;
                rlReply.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Press-and-hold voice recording. Down starts a new recorder and file, move switches between
     * the send and cancel hints depending on whether the finger is inside getPressSpeakRect, and
     * up stops recording and then sends or discards. Always returns true so the button keeps
     * receiving the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    @OnTouch(R.id.text_press_speak)
    boolean touch(View v, MotionEvent event) {
        if (event == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initRecorder();
                recordPath = AppDirs.recordDir + System.currentTimeMillis() + ".aac";

                startRecording(recordPath);

                textPressSpeak.setText(getString(R.string.release_to_send));
                textRecordHint.setText(getString(R.string.slide_to_cancel));
                rlRecordHint.setVisibility(View.VISIBLE);
                rlSlideCancel.setVisibility(View.GONE);
                rlMessageTooShort.setVisibility(View.GONE);

                final float y = event.getY();

                getPressSpeakRect();
                // Pressed background color, swapped back to white on release.
                textPressSpeak.setBackgroundColor(0xFFC5C7CB);

                // Cleared for each new press so only this recording's auto-stop blocks the send.
                isAutoStopped = false;
                break;
            case MotionEvent.ACTION_MOVE:

                if (getPressSpeakRect().contains(event.getX(), event.getY())) {
                    textPressSpeak.setText(getString(R.string.release_to_send));
                    rlRecordHint.setVisibility(View.VISIBLE);
                    rlSlideCancel.setVisibility(View.GONE);
                } else {
                    textPressSpeak.setText(getString(R.string.loosen_to_cancel));
                    rlRecordHint.setVisibility(View.GONE);
                    rlSlideCancel.setVisibility(View.VISIBLE);
                }

                break;
            case MotionEvent.ACTION_UP:
                // Both handlers stop first so no tick updates the hints after release.
                countdownHandler.removeCallbacksAndMessages(null);
                levelHandler.removeCallbacksAndMessages(null);

                long recordDuration = SystemClock.uptimeMillis() - recordStartTime;
                // For example, a release after 800 ms shows the too-short hint for 1 second and
                // only resets the recorder, sending nothing; a release after 3 s calls
                // stopRecording.
                if (recordDuration < 1000) {
                    rlMessageTooShort.setVisibility(View.VISIBLE);

                    rlMessageTooShort.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlMessageTooShort.setVisibility(View.GONE);
                        }
                    }, 1000);

                    mediaRecorder.reset();
                }
                else {
                    stopRecording();
                }

                rlRecordHint.setVisibility(View.GONE);
                rlSlideCancel.setVisibility(View.GONE);

                // Releasing outside the area deletes the clip.
                if (!getPressSpeakRect().contains(event.getX(), event.getY())) {
                    deleteRecordFile();
                }
                else {
                    // Inside the area the clip is sent, unless recordInfoListener already sent it
                    // after an auto-stop or it was shorter than a second.
                    if (!isAutoStopped && recordDuration >= 1000) {
                        fileName = FileUtils.getFileName(recordPath);
                        currentFilePath = recordPath;
                        sendFileMessage("audio");
                    }
                }

                textPressSpeak.setText(getString(R.string.hold_to_talk));
                textPressSpeak.setBackgroundColor(0xFFFFFFFF);
                break;
        }
        return true;
    }

    /**
     * Switches between text and voice input. Returning to text forces the keyboard visible and
     * puts the focus in the box.
     */
    private void toggleInputMode() {
        if (inputMode == 0) {
            KeyboardUtils.hideSoftInput(this, editMsg);

            imgSwitch.setImageResource(R.drawable.ic_message_softinput);
            editMsg.setVisibility(View.GONE);
            textPressSpeak.setVisibility(View.VISIBLE);
            inputMode = 1;
        } else{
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
     * msgId is sent as group_info_id, and audio_length only for audio. On success the keyboard is
     * hidden, the box cleared and new messages fetched. A 403 gets its own toast.
     */
    private void sendTextMessage(String content, String content_type, long audioLength, long msgId) {
        JsonObject json = new JsonObject();
        json.addProperty("content", content);
        json.addProperty("content_type", content_type);
        json.addProperty("group_info_id", msgId);
        if (content_type.equals("audio")) {
            json.addProperty("audio_length", audioLength);
        }

        if(isReplying){
            json.addProperty("is_replay",1);
            if(replyMsgId > 0){
                json.addProperty("replay_to",replyMsgId);
            }
        }else{
            json.addProperty("is_replay",0);
        }

        HttpClient.post(ApiConfig.API + "/api/group_messages/", json, this, new ResponseCallback<Object>() {
            @Override
            public void onFinish() {
                hideLoading();
                isReplying = false;
                rlReply.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String response, String responseURL) {
                if(code == 403) {
                    showToast(R.string.toast_no_commbook);
                } else {
                    showToast(R.string.toast_send_fail);
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public Object parse(String s) {
                LogUtil.debug("send message>" + s);
                // The response is only logged; onSuccess does not use the parsed value.
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                KeyboardUtils.hideSoftInput(CommBookGroupActivity.this.context, editMsg);
                editMsg.setText("");
                loadMode = 3;
                loadMessages();
            }
        });
    }

    /**
     * Unregisters the new-message receiver, ends the upload animation loop and releases the audio
     * player before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(newMessageReceiver);
        uploadAnimHandler.removeCallbacksAndMessages(null);

        stopPlayback();
        super.onDestroy();
    }

    /**
     * Sorts ascending by id, so the first entry has the smallest id, which the next history load
     * sends as chat_id, and the last has the largest.
     */
    private void sortMessages() {
        Collections.sort(messages, new Comparator<GroupMessage>() {
            @Override
            public int compare(GroupMessage o1, GroupMessage o2) {
                if (o1.getId() >= o2.getId()) {
                    return 1;
                }
                else if (o1.getId() == o2.getId()) {
                    return 0;
                }
                else {
                    return -1;
                }
            }
        });
    }
}
