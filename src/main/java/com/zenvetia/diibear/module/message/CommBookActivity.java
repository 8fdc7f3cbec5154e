/*
 * Shows the message thread for the currently selected child and lets the user send text, photos
 * and voice clips, recall their own messages, copy text, view and save images, and open
 * attachments. Messages are fetched from the server into the shared messages list, merged and
 * sorted by id. firstMsgId and lastMsgId are read from the ends of that list after each request,
 * and they bound the next fetch of older or newer messages. Sending media is a chain: a local path
 * and its generated key are stored in pendingFilePath and pendingContent, an upload token is
 * requested, the file is uploaded, and a refresh then pulls the new message back. Voice input
 * records AAC to a file while two main-thread handlers drive a level meter and a countdown, and
 * voice messages are played through one MediaPlayer that is rebuilt for each playback.
 */
package com.zenvetia.diibear.module.message;

import android.app.Activity;
import android.app.Dialog;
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
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.Message;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.message.adapter.CommBookAdapter;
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
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.PlayVoiceAnim;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.VoiceLevelView;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommBookActivity extends BaseActivity {
	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.edit_msg)
	EditText editMsg;
	@BindView(R.id.img_pick_photo)
	ImageView imgPickPhoto;
	@BindView(R.id.rl_input_inner)
	RelativeLayout rlInputInner;
	@BindView(R.id.text_send)
	TextView textSend;
	@BindView(R.id.rl_view_history)
	RelativeLayout mViewHistoryRL;
	@BindView(R.id.pb_view_history)
	ProgressBar mViewHistoryPB;
	@BindView(R.id.tv_view_history)
	TextView mViewHistoryTV;
	@BindView(R.id.img_switch)
	ImageView imgSwitch;
	@BindView(R.id.text_press_speak)
	TextView textPressSpeak;
	@BindView(R.id.rl_record_hint)
	RelativeLayout rlRecordHint;
	@BindView(R.id.rl_slide_cancel)
	RelativeLayout rlSlideCancel;
	@BindView(R.id.vlv_record)
	VoiceLevelView vlvRecord;
	@BindView(R.id.rl_message_too_short)
	RelativeLayout rlMessageTooShort;
	@BindView(R.id.text_record_hint)
	TextView textRecordHint;
	@BindView(R.id.lv_comm_book)
	XRecyclerView rvMessage;
	@BindDimen(R.dimen.dp360)
	int width;
	@BindDimen(R.dimen.dp640)
	int height;
	/**
	 * Widths of the input box: emptyWidth while the text box is blank and the photo button is
	 * shown, normalWidth once there is text and the send button is shown.
	 */
	@BindDimen(R.dimen.dp275)
	int emptyWidth;
	@BindDimen(R.dimen.dp258)
	int normalWidth;
	/**
	 * Used by showMessageMenu to place the menu popup: menuOffsetX shifts it sideways and
	 * menuHeight lifts it above the message bubble.
	 */
	@BindDimen(R.dimen.dp10)
	int menuOffsetX;
	@BindDimen(R.dimen.dp30)
	int menuHeight;
	@BindColor(R.color.title_bg_color)
	int baseColor;
	private View menuView;
	private PopupWindow menuPopup;
	/**
	 * The one list behind the adapter; loads, sends and recalls change it in place and then notify
	 * the adapter.
	 */
	private ArrayList<Message> messages = new ArrayList<>();
	private CommBookAdapter adapter;
	private PopupWindow photoPopup;
	private ImageView photoView;
	private ProgressBar photoProgressBar;
	/**
	 * pendingContent holds the key that FileUtils.generateKey makes for the file in
	 * pendingFilePath; both are set before sendMediaMessage and read again when the upload request
	 * is built.
	 */
	private String pendingContent;
	private String pendingFilePath;
	/**
	 * Ids of the oldest and newest loaded messages, -1 until a load returns something;
	 * loadMessages sends them as the before and after bounds.
	 */
	private long firstMsgId = -1;
	private long lastMsgId = -1;
	/**
	 * Set while a list request is in flight, so loadMessages ignores overlapping triggers such as
	 * a broadcast that arrives during a pull.
	 */
	private boolean loading = false;
	/**
	 * Selects which page loadMessages requests and how onSuccess merges it: NORMAL replaces the
	 * list, LOAD_MORE adds messages before firstMsgId, REFRESH adds messages after lastMsgId.
	 */
	private int loadMode = MODE_NORMAL;
	private static final int MODE_NORMAL = 1;
	private static final int MODE_LOAD_MORE = 2;
	private static final int MODE_REFRESH = 3;
	/**
	 * Created on the first attachment download and reused after that; it is handed to
	 * FileDownloader.downloadWithDialog.
	 */
	private ProgressDialog downloadDialog;
	/**
	 * playingAnim is the animation of the voice bubble that is playing and playingPosition is its
	 * list index, -1 when nothing plays; tapping the same index again stops playback.
	 */
	private PlayVoiceAnim playingAnim;
	private int playingPosition = -1;

	/**
	 * initRecorder builds a new recorder for each press and stopRecording releases it, so it is
	 * null between recordings; mediaPlayer is likewise rebuilt for each playback.
	 */
	private MediaRecorder mediaRecorder;
	private MediaPlayer mediaPlayer;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_commbook;
	}

	@Override
	protected void initData() {
		titleBar.setTitle(R.string.title_commbook);
		titleBar.setChildren(GlobalState.currentUser.getChildren());
		titleBar.setCanSelectChild(true);
		titleBar.setChildName(GlobalState.currentChild.getFullname());
		titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setCanSelectChild(true);
		initAdapter();
		initListeners();
		refreshMessages();
		registerNewMessageReceiver();
	}

	@Override
	public void onChildChanged() {
		messages.clear();
		adapter.notifyDataSetChanged();
		loadMode = MODE_NORMAL;
		refreshMessages();
	}

	/**
	 * On Android 13 and later registerReceiver needs an explicit export flag; older versions use
	 * the two-argument form. onDestroy unregisters the receiver.
	 */
	private void registerNewMessageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zenvetia.diibear.getNewMessage");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(newMessageReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(newMessageReceiver, filter);
		}
	}

	/**
	 * Each new-message broadcast fetches the messages newer than lastMsgId and appends them.
	 */
	private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zenvetia.diibear.getNewMessage")) {
				loadMode = MODE_REFRESH;
				loadMessages();
			}
		}
	};

	/**
	 * The pull gesture at the top of the list uses MODE_LOAD_MORE, which requests messages before
	 * firstMsgId (older history). Loading at the bottom uses MODE_REFRESH, which requests messages
	 * after lastMsgId.
	 */
	protected void initListeners() {
		rvMessage.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				loadMode = MODE_LOAD_MORE;
				loadMessages();
			}

			@Override
			public void onLoadMore() {
				loadMode = MODE_REFRESH;
				loadMessages();
			}
		});
	}

	@OnTextChanged({R.id.edit_msg})
	void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(editMsg.getText().toString().trim())) {
			imgPickPhoto.setVisibility(View.VISIBLE);
			textSend.setVisibility(View.GONE);
			ViewGroup.LayoutParams params = rlInputInner.getLayoutParams();
			params.width = emptyWidth;
		} else {
			imgPickPhoto.setVisibility(View.GONE);
			textSend.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = rlInputInner.getLayoutParams();
			params.width = normalWidth;
		}
		rlInputInner.requestLayout();
	}

	/**
	 * Builds the adapter with a long-click listener for the message menu, a click listener for
	 * voice playback and the menu trigger, adds media and action listeners, then attaches it to
	 * the list with a vertical LinearLayoutManager.
	 */
	protected void initAdapter() {
		adapter = new CommBookAdapter(context, messages,
			new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The adapter stores each row's list index under tag_position; a row without
					// it gets no menu and the long-click is not consumed. Withdraw is offered only
					// when the current user published the message.
					Object posObj = v.getTag(R.id.tag_position);
					if (posObj == null) {
						return false;
					}
					int pos = (int) posObj;
					Message msg = messages.get(pos);
					showMessageMenu(v, GlobalState.currentUser.getUserId() == msg.getPublishbyid());
				    return true;
				}
			},
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stops any bubble that is already animating and shows its text_bg again
					// before deciding what to play.
					if (playingAnim != null) {
						playingAnim.stop();
						((View) playingAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
					}
					// The click may land on the play background; its parent carries the position
					// tag and holds the animation view.
					if (v.getId() == R.id.text_bg_play) {
						v = (View) v.getParent();
					}
					final int pos = (int) v.getTag(R.id.tag);
					final PlayVoiceAnim pva = v.findViewById(R.id.pva);
					// Tapping the bubble that is playing stops it, so a tap toggles playback.
					if (pos == playingPosition) {
						releasePlayer();
						playingPosition = -1;
						return;
					}
					Message message = messages.get(pos);
					try {
						// Playback starts only in onPrepared, once the asynchronous prepare
						// finishes; that callback also records the active position and animation
						// and hides text_bg while playing.
						startPlayback(message.getUrl(), new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								hideLoading();
								pva.start();
								mp.start();
								playingPosition = pos;
								playingAnim = pva;
								((View) playingAnim.getParent()).findViewById(R.id.text_bg).setVisibility(View.INVISIBLE);
							}
						});
					} catch (IOException e) {
						// If the data source cannot be set, the playback state is cleared and the
						// bubble's background is shown again.
						e.printStackTrace();
						releasePlayer();
						playingPosition = -1;
						((View) pva.getParent()).findViewById(R.id.text_bg).setVisibility(View.VISIBLE);
						playingAnim = null;
					}
				}
			},
			menuTriggerListener);

		adapter.setMediaClickListener(new CommBookAdapter.MediaClickListener() {
			@Override
			public void onMediaClick(int pos) {
				String url = messages.get(pos).getUrl();
				showPhoto(url);
			}

			@Override
			public void onReplyMediaClick(int pos) {

			}
		});

		adapter.setMessageActionListener(new CommBookAdapter.MessageActionListener() {
			@Override
			public void onDownloadClick(final int pos) {
				// Attachments are cached in AppDirs.fileDir under the last path segment of their
				// URL, e.g. a URL ending in /docs/a.pdf maps to fileDir + a.pdf. If that file
				// already exists it is opened without downloading, and a device with no app for it
				// gets a toast.
				final Message message = messages.get(pos);
				File targetFile = new File(AppDirs.fileDir + message.getUrl().substring(message.getUrl().lastIndexOf("/") + 1));
				if (targetFile.exists()) {
					try {
						FileUtils.openFile(context, targetFile);
					} catch (final ActivityNotFoundException e) {
						ToastUtils2.showToast(R.string.toast_unable_to_open_file);
					}
					return;
				}
				if (downloadDialog == null) {
					downloadDialog = new ProgressDialog(context);
					downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					downloadDialog.setCanceledOnTouchOutside(false);
				}
				downloadDialog.show();
				String fileName = message.getUrl().substring(message.getUrl().lastIndexOf("/") + 1);
				final String uri = AppDirs.fileDir + fileName;
				downloadFile(message.getUrl(), AppDirs.fileDir, uri, new FileDownloader.DownloadCallback() {
					@Override
					public void onDownloaded(final File file) {
						// After the download the local uri is saved to the database, and a
						// database error is only printed. The list refresh and the opening of the
						// file are posted to the main thread through editMsg.
						downloadDialog.dismiss();
						message.setUri(uri);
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
									FileUtils.openFile(context, file);
								} catch (final ActivityNotFoundException e) {
									ToastUtils2.showToast(R.string.toast_unable_to_open_file);
								}
							}
						});
					}
				});
			}

			@Override
			public void onFileClick(int pos) {

			}

			@Override
			public void onFinanceClick(int pos) {

			}

			@Override
			public void onAnnouncementClick(int pos) {

			}
		});

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		rvMessage.setLayoutManager(linearLayoutManager);
		rvMessage.setAdapter(adapter);
	}

	/**
	 * Same menu logic as the long-click listener, used by the adapter's menu trigger.
	 */
	private View.OnClickListener menuTriggerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object posObj = v.getTag(R.id.tag_position);
			if (posObj == null) {
				return;
			}
			int pos = (int) posObj;
			Message msg = messages.get(pos);
			showMessageMenu(v, GlobalState.currentUser.getUserId() == msg.getPublishbyid());
		}
	};

	/**
	 * Shows a full-width dialog at the bottom of the screen. Each of its three choices closes the
	 * dialog after acting: take a photo with the camera, pick one in ImagesActivity, or cancel.
	 */
	private void showPhotoChooser() {
		View photoChooser = LayoutInflater.from(this).inflate(R.layout.popup_take_photo, null);
		final Dialog dialog = new Dialog(context, R.style.Theme_Light_Dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogStyle);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		dialog.setContentView(photoChooser);
		dialog.show();
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_take_photo:
					takePhoto();
					break;
				case R.id.tv_select_photo:
					openActivity(ImagesActivity.class, null, true,0,  false);
					break;
				case R.id.tv_cancel:
					break;
				}
				dialog.cancel();
			}
		};
		TextView tvTakePhoto, tvSelectPhoto, tvCancel;
		tvTakePhoto = photoChooser.findViewById(R.id.tv_take_photo);
		tvSelectPhoto = photoChooser.findViewById(R.id.tv_select_photo);
		tvCancel = photoChooser.findViewById(R.id.tv_cancel);
		tvTakePhoto.setOnClickListener(listener);
		tvSelectPhoto.setOnClickListener(listener);
		tvCancel.setOnClickListener(listener);
	}

	private void takePhoto() {
		// Does nothing without mounted external storage. The camera writes to a timestamped jpg in
		// AppDirs.imagesDir, and its path is kept in pendingFilePath for request code 1 in
		// onActivityResult, which does not read a path from the returned intent.
		if (!StorageUtils2.isExternalStorageMounted()) {
			return;
		}
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(AppDirs.imagesDir);
		// mkdirs creates the image directory if it is missing; its result is not checked.
		if (file.isAbsolute()) {
			file.mkdirs();
		}
		String fileName = "Diibear" + System.currentTimeMillis() + ".jpg";
		pendingFilePath = AppDirs.imagesDir + fileName;
		Uri uri = Uri.fromFile(new File(pendingFilePath));
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(cameraIntent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results that are not OK go straight to super. For OK results the path becomes
		// pendingFilePath, its generated key becomes pendingContent, and sendMediaMessage starts
		// the upload chain.
		if (resultCode != Activity.RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, intent);
			return;
		}
		switch (requestCode) {
		case 1:
			// photo taken with the camera
			pendingContent = FileUtils.generateKey(pendingFilePath);
			sendMediaMessage();
			break;
		case 0:
			// photo picked from the gallery
			pendingFilePath = (String) intent.getCharSequenceExtra("imagePath");
			pendingContent = FileUtils.generateKey(pendingFilePath);
			if (pendingFilePath != null) {
				// Files whose getFileSize(path, SIZETYPE_KB) value exceeds 10240 are rejected with
				// a toast and are not sent.
				if (FileUtils.getFileSize(pendingFilePath, FileUtils.SIZETYPE_KB) > 10240.0) {
					ToastUtils2.showToast(R.string.toast_file_too_big);
					return;
				}
				sendMediaMessage();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * First step of sending a photo or voice clip: asks the server for an upload token for
	 * pendingContent and the current child, then uploadImage sends the file. A 403 reply shows
	 * toast_no_commbook instead of the generic error.
	 */
	private void sendMediaMessage() {
		JsonObject postParam = new JsonObject();
		postParam.addProperty("content", pendingContent);
		postParam.addProperty("student", GlobalState.currentChild.getId());
		// Voice clips, told apart by the .aac suffix of the key, also report their length in whole
		// seconds, at least 1: 2500 ms gives 2, 800 ms gives 1, and a failed read (-1) gives 1.
		if (pendingContent.endsWith(".aac")) {
			long duration = getAudioDuration(recordFilePath);
			duration = Math.max(1, duration / 1000);
			postParam.addProperty("audio_length", duration);
		}
		HttpClient.postJson("/api/commbookv2/qiniu_token/", postParam, CommBookActivity.this, new HttpClient.ResponseCallback<NetworkBean.PostToGetQiniuTokenRsp>() {
			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onFinish() {
				hideLoading();
			}

			@Override
			public NetworkBean.PostToGetQiniuTokenRsp parseResponse(String responseString) {
				LogUtil.d(responseString);
				return JsonUtils.fromJson(responseString, NetworkBean.PostToGetQiniuTokenRsp.class);
			}

			@Override
			public void onSuccess(NetworkBean.PostToGetQiniuTokenRsp response) {
				uploadImage(response);
			}

			@Override
			public void onError(int statusCode, String responseString, String error) {
				if (statusCode == 403) {
					ToastUtils2.showToast(R.string.toast_no_commbook);
				} else {
					super.onError(statusCode, responseString, error);
				}
			}
		});
	}

	/**
	 * Prepares a separate MediaPlayer synchronously to read the file's length in milliseconds;
	 * returns -1 if the file cannot be opened.
	 */
	private long getAudioDuration(String path) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return player.getDuration();
	}

	/**
	 * Second step: posts the local file together with the token and key from the server's reply.
	 * The target is the upload host stored in preferences under uploadHostKey, or a default host
	 * when none is stored.
	 */
	private void uploadImage(NetworkBean.PostToGetQiniuTokenRsp getTokenRet) {
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("file", pendingFilePath);
		params.put("token", getTokenRet.uptoken);
		params.put("key", getTokenRet.qiniu_key);

		String uploadHost = PrefsUtil.getString("uploadHostKey", "");
		String url = TextUtils.isEmpty(uploadHost) ? "http://upload.qiniu.com" : "http://" + uploadHost;
		HttpClient.upload(url, params, CommBookActivity.this, new HttpClient.ResponseCallback<NetworkBean.CommbookUploadImageRsp>() {
			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onFinish() {
				hideLoading();
			}

			@Override
			public NetworkBean.CommbookUploadImageRsp parseResponse(String responseString) {
				return JsonUtils.fromJson(responseString, NetworkBean.CommbookUploadImageRsp.class);
			}

			@Override
			public void onSuccess(NetworkBean.CommbookUploadImageRsp response) {
				onImageUploaded();
			}

			@Override
			public void onError(int statusCode, String responseString, String error) {
				ToastUtils2.showToast(R.string.toast_send_fail);
			}
		});
	}

	/**
	 * The new message is not added locally; a MODE_REFRESH load fetches it from the server after
	 * lastMsgId, and then the thumbnail directory under DirUtils.rootPath is deleted.
	 */
	private void onImageUploaded() {
		loadMode = MODE_REFRESH;
		loadMessages();
		DirUtils.deleteDir(DirUtils.rootPath + "/Zenvetia/thum/", true);
	}

	@OnClick({R.id.img_pick_photo, R.id.text_send, R.id.img_switch, R.id.rl_view_history})
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_pick_photo:
			KeyboardUtils.hideKeyboard(context, editMsg);
			showPhotoChooser();
			break;
		case R.id.text_send:
			String content = editMsg.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				if (!DateAppUtils.isNetworkAvailable()) {
					ToastUtils2.showToast(R.string.open_network);
					return;
				}
				sendTextMessage(content);
			}
			break;
		case R.id.img_switch:
			if (voiceInputMode == 0) {
				KeyboardUtils.hideKeyboard(this, editMsg);
				imgSwitch.setImageResource(R.drawable.ic_message_softinput);
				editMsg.setVisibility(View.GONE);
				textPressSpeak.setVisibility(View.VISIBLE);
				voiceInputMode = 1;
			} else {
				imgSwitch.setImageResource(R.drawable.ic_message_voice);
				editMsg.setVisibility(View.VISIBLE);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				editMsg.requestFocus();
				KeyboardUtils.showKeyboard(this, editMsg);
				textPressSpeak.setVisibility(View.GONE);
				voiceInputMode = 0;
			}
			break;
		case R.id.rl_view_history:
			loadMode = MODE_LOAD_MORE;
			if (DateAppUtils.isNetworkAvailable()) {
				loadMessages();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(newMessageReceiver);
		releasePlayer();
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	private void sendTextMessage(String content) {
		JsonObject postParam = new JsonObject();
		postParam.addProperty("content", content);
		postParam.addProperty("student", GlobalState.currentChild.getId());
		HttpClient.postJson("/api/commbookv2/", postParam, CommBookActivity.this, new HttpClient.ResponseCallback<NetworkBean.CommBookMessage>() {
			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onFinish() {
				hideLoading();
			}

			@Override
			public NetworkBean.CommBookMessage parseResponse(String responseString) {
				return JsonUtils.fromJson(responseString, NetworkBean.CommBookMessage.class);
			}

			@Override
			public void onSuccess(NetworkBean.CommBookMessage commBookMessage) {
				editMsg.setText("");
				Message newMessage = Message.rspToBean(commBookMessage);
				messages.add(newMessage);
				adapter.notifyItemInserted(messages.size());
				rvMessage.smoothScrollToPosition(messages.size());
			}
		});
	}

	/**
	 * Skips loading when no child is selected; after starting a load it clears
	 * GlobalState.isFirstLaunch.
	 */
	private void refreshMessages() {
		if (GlobalState.currentChild == null) {
			return;
		}
		loadMessages();
		GlobalState.isFirstLaunch = false;
	}

	/**
	 * Entry point for every list fetch. It returns at once while another fetch runs or the network
	 * is down, so a trigger at that moment is dropped, not queued. loadMode picks the bounds:
	 * NORMAL sends none, LOAD_MORE sends before firstMsgId, REFRESH sends after lastMsgId.
	 */
	private void loadMessages() {
		if (loading) {
			return;
		}
		if (!DateAppUtils.isNetworkAvailable()) {
			return;
		}
		if (loadMode == MODE_NORMAL) {
			requestMessages(-1, -1);
		} else if (loadMode == MODE_LOAD_MORE) {
			requestMessages(firstMsgId, -1);
		} else if (loadMode == MODE_REFRESH) {
			requestMessages(-1, lastMsgId);
		}
	}

	private void requestMessages(long beforeId, long afterId) {
		// A bound of -1 is left out of the query; the after bound is sent under the afterDateStr
		// key.
		ArrayMap<String, String> param = new ArrayMap<>();
		if (beforeId != -1) {
			param.put("before", "" + beforeId);
		}
		if (afterId != -1) {
			param.put("afterDateStr", "" + afterId);
		}
		String url = String.format("/api/student/%1$d/commbookv2/", GlobalState.currentChild.getId());
		HttpClient.get(url, param, CommBookActivity.this, new HttpClient.ResponseCallback<NetworkBean.GetCommBookRsp>() {
			@Override
			public void onStart() {
				loading = true;
			}

			@Override
			public void onFinish() {
				if (!messages.isEmpty()) {
					firstMsgId = messages.get(0).getMsgId();
					lastMsgId = messages.get(messages.size() - 1).getMsgId();
				}
				loading = false;
				rvMessage.refreshComplete();
				rvMessage.loadMoreComplete();
			}

			@Override
			public NetworkBean.GetCommBookRsp parseResponse(String responseString) {
				NetworkBean.GetCommBookRsp result = JsonUtils.fromJson(responseString, NetworkBean.GetCommBookRsp.class);
				LogUtil.d(responseString);
				return result;
			}

			@Override
			public void onSuccess(NetworkBean.GetCommBookRsp response) {
				if (response == null || response.results == null) {
					return;
				}
				ArrayList<Message> readMessages = new ArrayList<>();
				for (NetworkBean.CommBookMessage serverMessage : response.results) {
					Message msg = Message.rspToBean(serverMessage);
					if (!msg.isRecall()) {
						readMessages.add(msg);
					}
				}
				if (loadMode == MODE_NORMAL) {
					messages.clear();
					addMessages(readMessages);
					adapter.notifyDataSetChanged();
					if (messages.size() > 0) {
						rvMessage.smoothScrollToPosition(messages.size());
					}
				} else if (loadMode == MODE_LOAD_MORE) {
					if (readMessages.isEmpty()) {
						showToast(R.string.toast_no_more_history);
						return;
					}
					addMessages(readMessages);
					adapter.notifyDataSetChanged();
				} else if (loadMode == MODE_REFRESH) {
					addMessages(readMessages);
					adapter.notifyDataSetChanged();
					if (!readMessages.isEmpty()) {
						rvMessage.smoothScrollToPosition(messages.size() - 1);
					}
				}
				// Older pages are appended at the end of the list, so sorting after each merge
				// moves them back ahead of newer messages.
				sortMessagesById();
			}

			@Override
			public void onError(int statusCode, String responseString, String error) {
				if (statusCode == 403) {

				} else {
					super.onError(statusCode, responseString, error);
				}
			}
		});
	}

	/**
	 * Adds each message that contains, and so Message.equals, does not already find in the list,
	 * so rows shared by overlapping pages are not added twice.
	 */
	private void addMessages(List<Message> newMessages) {
		for (Message newMessage : newMessages) {
			if (!messages.contains(newMessage)) {
				messages.add(newMessage);
			}
		}
	}

	/**
	 * Orders the list by ascending message id, oldest at the top.
	 */
	private void sortMessagesById() {
		Collections.sort(messages, new Comparator<Message>() {
			@Override
			public int compare(Message o1, Message o2) {
				if (o1.getMsgId() >= o2.getMsgId()) {
					return 1;
				} else if (o1.getMsgId() == o2.getMsgId()){
					return 0;
				} else {
					return -1;
				}
			}
		});
	}

	/**
	 * Reuses one inflated menu view and one popup, dismissing a shown one first. Both items are
	 * tagged with the anchor row so menuItemListener can find its text and position. Copy is
	 * hidden when the row's tag_boolean is false, and if withdraw is not allowed either nothing is
	 * shown. The row must carry its item view under tag_view. With rl_content 120 px tall and
	 * menuHeight at 90 px, the y offset is -210, so the menu's top sits 90 px above the content's
	 * top.
	 */
	private void showMessageMenu(View anchor, boolean canWithdraw) {
		if (menuView == null) {
			menuView = LayoutInflater.from(this).inflate(R.layout.layout_pop_msg_withdraw, null);
		}
		if (menuPopup == null) {
			menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if (menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
		TextView textCopy = menuView.findViewById(R.id.text_msg_menu_copy);
		TextView textWithdraw = menuView.findViewById(R.id.text_msg_menu_withdraw);
		textCopy.setOnClickListener(menuItemListener);
		textWithdraw.setOnClickListener(menuItemListener);

		textCopy.setVisibility(View.VISIBLE);
		textCopy.setTag(R.id.tag, anchor);
		textWithdraw.setTag(R.id.tag, anchor);
		if (!canWithdraw) {
			textWithdraw.setVisibility(View.GONE);
		} else {
			textWithdraw.setVisibility(View.VISIBLE);
		}

		boolean canMessageBeCopied;
		Object canCopyObj = anchor.getTag(R.id.tag_boolean);
		if (canCopyObj != null && canCopyObj instanceof Boolean) {
			canMessageBeCopied = (boolean) canCopyObj;
			if (canMessageBeCopied) {
				textCopy.setVisibility(View.VISIBLE);
			} else {
				textCopy.setVisibility(View.GONE);
				if (!canWithdraw) {
					return;
				}
			}
		}
		menuPopup.setTouchable(true);
		menuPopup.setOutsideTouchable(true);
		// A background drawable is set so that touches outside can close the popup.
		menuPopup.setBackgroundDrawable(new ColorDrawable());
		menuPopup.setAnimationStyle(R.style.MsgMenuAnim);

		View dropView;
		Object viewObj = anchor.getTag(R.id.tag_view);
		if (viewObj == null || !(viewObj instanceof View)) {
			return;
		}
		dropView = (View) viewObj;
		dropView = dropView.findViewById(R.id.rl_content);
		menuPopup.showAsDropDown(dropView, menuOffsetX, -menuHeight - dropView.getHeight());
	}

	private View.OnClickListener menuItemListener = new View.OnClickListener() {
		// Copy reads the text from the anchor row; withdraw uses the row's tag_position. The popup
		// is closed after either action.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.text_msg_menu_copy:
				copyMessageText((View) v.getTag(R.id.tag));
				break;
			case R.id.text_msg_menu_withdraw:
				Object tag = ((View) v.getTag(R.id.tag)).getTag(R.id.tag_position);
				if (tag != null) {
					int pos = (int) tag;
					recallMessage(pos);
				}
				break;
			}
			if (menuPopup != null) {
				menuPopup.dismiss();
			}
		}
	};

	/**
	 * Asks the server to recall the message, and only a reply with recalled set to true marks it
	 * recalled here. The message stays in the list with its flag set, while later loads leave
	 * recalled messages out.
	 */
	private void recallMessage(final int pos) {
		final Message msg = messages.get(pos);
		String url = String.format("/api/commbookv2/%1$d/recall/", msg.getMsgId());
		HttpClient.post(url, null, CommBookActivity.this, new HttpClient.ResponseCallback<JsonObject>() {
			@Override
			public JsonObject parseResponse(String responseString) {
				LogUtil.d("recall msg," + responseString);
				return new JsonParser().parse(responseString).getAsJsonObject();
			}

			@Override
			public void onSuccess(JsonObject json) {
				if (json != null && json.has("recalled") && json.get("recalled").getAsBoolean()) {
					msg.setRecall(true);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Copies the anchor's tv_msg text to the clipboard. A row with no such view, or with empty
	 * text, copies nothing and shows no toast.
	 */
	private void copyMessageText(View anchor) {
		TextView tvMsg = findMessageTextView(anchor);
		if (tvMsg == null) {
			return;
		}
		CharSequence text = tvMsg.getText();
		if (TextUtils.isEmpty(text)) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("msg", text);
		clipboard.setPrimaryClip(clip);
		showToast(R.string.msg_has_copy);
	}

	/**
	 * Looks only at the direct children of parent and then at parent itself for a view with id
	 * tv_msg. Deeper levels are not searched, and null means none was found.
	 */
	private TextView findMessageTextView(View parent) {
		if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			int childCount = group.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = group.getChildAt(i);
				if (child.getId() == R.id.tv_msg) {
					return (TextView) child;
				}
			}
		}
		if (parent instanceof TextView) {
			if (parent.getId() == R.id.tv_msg) {
				return (TextView) parent;
			}
		}
		return null;
	}

	/**
	 * A new popup is built for each image. The spinner shows until the image loader delivers the
	 * drawable, and the popup is shown at the bottom of the root layout.
	 */
	private void showPhoto(String imageUrl) {
		showPhotoPopup(imageUrl);
		photoProgressBar.setVisibility(View.VISIBLE);
		ImageLoader.load(context, imageUrl, new SimpleTarget<Drawable>() {
			@Override
			public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
				photoProgressBar.setVisibility(View.GONE);
				photoView.setImageDrawable(drawable);
			}
		});
		photoPopup.showAtLocation((View) findViewById(R.id.ll_commbook_rooter), Gravity.BOTTOM, 0, 0);
	}

	private void showPhotoPopup(final String imageUrl) {
		// Tapping anywhere closes the popup, a long press asks before saving, and the download
		// icon saves at once.
		View photoLayout = LayoutInflater.from(context).inflate(R.layout.popup_show_photo, null);
		photoView = photoLayout.findViewById(R.id.iv_show_photo);
		photoProgressBar = photoLayout.findViewById(R.id.progressbar);
		photoProgressBar.getIndeterminateDrawable().setColorFilter(baseColor, PorterDuff.Mode.SRC_ATOP);
		ImageView ivDownImg = photoLayout.findViewById(R.id.ivDownImg);
		ivDownImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveImage(imageUrl);
			}
		});
		photoLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return showSaveImageDialog(imageUrl);
			}
		});
		photoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePhotoPopup();
			}
		});
		photoPopup = new PopupWindow(photoLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		photoPopup.setAnimationStyle(R.style.AnimationZoom);
		photoPopup.setOutsideTouchable(true);
		photoPopup.setFocusable(true);
		photoPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
	}

	/**
	 * Returns true so the long press is consumed.
	 */
	private boolean showSaveImageDialog(final String imageUrl) {
		new AlertDialog.Builder(context)
			.setMessage(getString(R.string.btn_save_image) + "?")
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					saveImage(imageUrl);
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.create().show();
		return true;
	}

	private void saveImage(final String url) {
		// The file is named after the absolute value of the URL's hash, e.g. a hash of -12345
		// gives /img_save_12345.jpg, so saving the same URL again reuses that name. The download
		// runs on a new thread, and both result toasts are posted back with runOnUiThread.
		final String fileName = "/img_save_" + Math.abs(url.hashCode()) + ".jpg";
		final ProgressDialog dialog = new ProgressDialog(this);
		AppUtils.prepareExternalStorage();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FileDownloader.downloadWithDialog(url, App.getInstance().getExternalFilesDir("").getAbsolutePath() + "/diibear", fileName, dialog, new FileDownloader.DownloadCallback() {
						@Override
						public void onDownloaded(final File file) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtils2.showToast(getString(R.string.save_image_to) + file.getAbsolutePath());
								}
							});
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils2.showToast(R.string.save_image_fail);
						}
					});
				}
			}
		});
		thread.start();
	}

	/**
	 * When the recorder reaches maxRecordDuration while the finger is still down, the clip is
	 * stopped and sent at once; maxDurationReached then stops the later ACTION_UP from sending it
	 * a second time.
	 */
	MediaRecorder.OnInfoListener recordInfoListener = new MediaRecorder.OnInfoListener() {
		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
				stopRecording();
				maxDurationReached = true;
				pendingContent = FileUtils.generateKey(recordFilePath);
				pendingFilePath = recordFilePath;
				sendMediaMessage();
			}
		}
	};

	/**
	 * 0 shows the text box, 1 shows the hold-to-talk button.
	 */
	int voiceInputMode = 0;

	private boolean maxDurationReached = false;
	String recordFilePath = null;
	/**
	 * Limit in milliseconds for one voice clip, used by the recorder and by the countdown in
	 * timerHandler.
	 */
	private int maxRecordDuration = 60000;

	/**
	 * Frees the current voice player. stop can throw when the player was never prepared, so stop
	 * and reset are each caught and release still runs.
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

	private void startPlayback(String uriStr, MediaPlayer.OnPreparedListener listener) throws IOException {
		// Any earlier player is freed first, so only one exists at a time. The loading indicator
		// stays until the caller's onPrepared hides it. On completion the bubble's animation
		// stops, text_bg shows again and playingPosition goes back to -1.
		releasePlayer();
		showLoading();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setDataSource(uriStr);
		mediaPlayer.prepareAsync();
		mediaPlayer.setOnPreparedListener(listener);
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

	private void downloadFile(final String fileurl, final String dirpath, final String filepath, final FileDownloader.DownloadCallback listener) {
		// When offline it only shows a toast. The download runs on the ThreadUtils executor with
		// downloadDialog; an IOException is posted to the main thread through editMsg, which
		// closes the dialog and shows a toast.
		if (!DateAppUtils.isNetworkAvailable()) {
			ToastUtils2.showToast(R.string.open_network);
			return;
		}
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					LogUtil.d("commbook fileurl:" + fileurl);
					FileDownloader.downloadWithDialog(fileurl, dirpath, filepath, downloadDialog, listener);
				} catch (IOException e) {
					editMsg.post(new Runnable() {
						@Override
						public void run() {
							downloadDialog.dismiss();
							ToastUtils2.showToast(R.string.toast_download_fail);
						}
					});
				}
			}
		});
	}

	private void hidePhotoPopup() {
		if (photoPopup != null && photoPopup.isShowing()) {
			photoPopup.dismiss();
		}
	}

	private void initRecorder() {
		// Builds a new recorder for each press: microphone source, AAC at 44100 Hz and 96000
		// bit/s, capped at maxRecordDuration. The setters follow the order MediaRecorder requires:
		// source, then output format, then encoder settings.
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mediaRecorder.setAudioSamplingRate(44100);
		mediaRecorder.setAudioEncodingBitRate(96000);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder.setMaxDuration(maxRecordDuration);
	}

	@OnTouch(R.id.text_press_speak)
	boolean touch(View v, MotionEvent event) {
		if (event == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initRecorder();
			recordFilePath = AppDirs.recordDir + System.currentTimeMillis() + ".aac";
			startRecording(recordFilePath);
			// UI
			textPressSpeak.setText(R.string.release_to_send);
			textRecordHint.setText(R.string.slide_to_cancel);
			rlRecordHint.setVisibility(View.VISIBLE);
			rlSlideCancel.setVisibility(View.GONE);
			rlMessageTooShort.setVisibility(View.GONE);
			event.getY();
			getPressSpeakArea();
			textPressSpeak.setBackgroundColor(0xFFC5C7CB);
			maxDurationReached = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (getPressSpeakArea().contains(event.getX(), event.getY())) {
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
			timerHandler.removeCallbacksAndMessages(null);
			amplitudeHandler.removeCallbacksAndMessages(null);
			// Measured from recordStartTime; e.g. a release after 700 ms shows the too-short hint
			// for one second and resets the recorder, so nothing is sent.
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
			if (!getPressSpeakArea().contains(event.getX(), event.getY())) {
				deleteTempFile();
			} else {
				if (!maxDurationReached) {
					if (duration >= 1000) {
						pendingContent = FileUtils.generateKey(recordFilePath);
						pendingFilePath = recordFilePath;
						sendMediaMessage();
					}
				}
			}
			textPressSpeak.setText(R.string.hold_to_talk);
			textPressSpeak.setBackgroundColor(0xFFFFFFFF);
			break;
		}
		return true;
	}

	/**
	 * Polls the recorder every 400 ms and maps its peak amplitude to a meter level with
	 * 20*log10(amplitude)/11: 32767 gives about 8.2, shown as 8, 100 gives about 3.6, shown as 3,
	 * and 0 or 1 give 0. Once the recorder is gone it removes its own pending messages and stops.
	 */
	private Handler amplitudeHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (mediaRecorder == null) {
				removeCallbacksAndMessages(null);
				return;
			}
			int amplitude = mediaRecorder.getMaxAmplitude();
			double value = 0;
			if (amplitude > 1) {
				value = 20 * Math.log10(amplitude) / 11;
			}
			vlvRecord.setLevel((int) value);
			sendEmptyMessageDelayed(0, 400);
		}
	};

	private int recordElapsed = 0;

	// ticks every 200 ms while recording and shows a countdown during the last 10 seconds
	private Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			recordElapsed += 200;
			sendEmptyMessageDelayed(0, 200);
			if (recordElapsed >= maxRecordDuration - 10000) {
				textRecordHint.setVisibility(View.VISIBLE);
				vlvRecord.setVisibility(View.GONE);
				int remainSeconds = (maxRecordDuration - recordElapsed) / 1000;
				textRecordHint.setText(String.valueOf(remainSeconds));
			} else {
				textRecordHint.setVisibility(View.GONE);
				vlvRecord.setVisibility(View.VISIBLE);
			}
		}
	};

	private long recordStartTime = -1;

	/**
	 * Hit area of the hold-to-talk button: its own bounds widened above and below by a tenth of
	 * the screen height, e.g. 192 px on a screen 1920 px tall, so a small drift off the button
	 * does not cancel.
	 */
	private RectF getPressSpeakArea() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		int windowHeight = metrics.heightPixels;
		int padding = windowHeight / 10;
		RectF result = new RectF(textPressSpeak.getX(), textPressSpeak.getY() - padding, textPressSpeak.getX() + textPressSpeak.getWidth(), textPressSpeak.getY() + textPressSpeak.getHeight() + padding);
		return result;
	}

	/**
	 * True only between a successful start and stopRecording, so stop is not called on a recorder
	 * that never started.
	 */
	private boolean recording = false;

	/**
	 * Ignores a missing recorder or an empty path, creates the output's parent directory, then
	 * prepares and starts. The timers, the max-duration listener and recordStartTime are set only
	 * after a successful start; a failure is printed and leaves recording false.
	 */
	void startRecording(String filePath) {
		if (mediaRecorder == null) {
			return;
		}
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		recordFilePath = filePath;
		File file = new File(recordFilePath);
		File parentFile = file.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		mediaRecorder.setOutputFile(recordFilePath);
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
			recordElapsed = 0;
			timerHandler.sendEmptyMessage(0);
			if (recordInfoListener != null) {
				mediaRecorder.setOnInfoListener(recordInfoListener);
			}
			recordStartTime = SystemClock.uptimeMillis();
			recording = true;
			amplitudeHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the recorder if it was started, then resets, releases and nulls it, so the next press
	 * needs initRecorder again. It also hides the hints and cancels both polling handlers.
	 */
	void stopRecording() {
		if (mediaRecorder != null) {
			if (recording) {
				mediaRecorder.stop();
			}
			recording = false;
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
		rlRecordHint.setVisibility(View.GONE);
		rlSlideCancel.setVisibility(View.GONE);
		timerHandler.removeCallbacksAndMessages(null);
		amplitudeHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Deletes the current recording on a worker thread if the file exists; used when a press ends
	 * outside the button area.
	 */
	private void deleteTempFile() {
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
