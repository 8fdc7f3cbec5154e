/*
 * Edits an existing gallery photo: its story, date, selected children and tags, plus an optional
 * voice note, and then saves the changes to the server. initData fills the form from the
 * PhotoListItem passed in the intent, merges tags from preferences and the server, and builds the
 * child list from the local database. The record view toggles a MediaRecorder that writes to
 * recordFile. Once a recording longer than a second stops, a MediaPlayer on the same file plays it
 * back while timerHandler ticks the elapsed-time label. Saving first asks for an upload token,
 * sends the audio through Qiniu, and then PUTs the edited fields; when there is no audio file it
 * PUTs straight away.
 */
package com.zenvetia.diibear.module.timetree;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.PhotoListItem;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.timetree.adapter.ChildAdapter;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.RecyclerItemClickListener;
import com.zenvetia.diibear.util.UiUtils;
import com.zenvetia.diibear.view.ProgressAudioView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONObject;

public class PhotoEditActivity extends BaseActivity {
  @BindView(R.id.edit_story)
  EditText editStory;
  @BindView(R.id.text_record_time)
  TextView textRecordTime;
  @BindView(R.id.flow_tags)
  FlowLayout flowTags;
  @BindView(R.id.recycler_child_list)
  RecyclerView recyclerChildList;
  @BindView(R.id.text_record_hint)
  TextView textRecordHint;
  @BindView(R.id.pav_record_audio)
  ProgressAudioView pavRecord;
  @BindView(R.id.rel_modify_record_time)
  RelativeLayout relModifyRecordTime;
  @BindView(R.id.text_time_indicator)
  TextView textTimeIndicator;
  @BindView(R.id.rel_player)
  RelativeLayout relPlayer;
  @BindView(R.id.img_play)
  ImageView imgPlay;
  @BindView(R.id.text_current_time)
  TextView textCurrentTime;
  @BindView(R.id.linear_record)
  LinearLayout linearRecord;
  /**
   * The colours for textCurrentTime: the default colour when the recorder's time is zero and the
   * active colour otherwise.
   */
  @BindColor(R.color.text_color_active)
  int activeColor;
  @BindColor(R.color.text_color_default)
  int defaultColor;
  /**
   * Shared with ChildAdapter, and refilled in place by refreshChildSelection so the adapter keeps
   * pointing at the same list.
   */
  private ArrayList<ChildBean> childBeans;
  /**
   * Holds tags from preferences merged with tags from the server, and is written back to
   * preferences as JSON whenever a tag is added.
   */
  private ArrayList<String> tags;
  private ChildAdapter childAdapter;

  /**
   * A single file is fixed for the life of the activity, named from the creation time in
   * milliseconds. Every new recording replaces it, and whether it exists decides if saving uploads
   * audio.
   */
  private File recordFile = new File(App.getInstance().getExternalFilesDir(""), "/diibear/record/" + System.currentTimeMillis() + ".aac");

  private MediaPlayer mediaPlayer;
  private MediaRecorder mediaRecorder;
  /**
   * True from beginRecord until finishRecord or releaseRecorder.
   */
  private boolean recording;
  /**
   * False until onPrepared fires. It decides whether a play tap builds a new player or pauses and
   * resumes the current one.
   */
  private boolean playerPrepared = false;
  /**
   * Today's date with a zero-based month, used only as the date the picker opens on.
   */
  private int recordYear, recordMonth, recordDay;
  /**
   * Wall-clock milliseconds taken just after the recorder starts, and compared by
   * canStopRecording.
   */
  private long recordStartTime = 0;
  /**
   * Playback time shown in textTimeIndicator. It is kept on pause and reset to zero on completion
   * or re-record.
   */
  private int elapsedMs = 0;
  /**
   * Each message adds 100 ms, redraws the label and reposts itself 100 ms later. A single
   * sendEmptyMessage therefore starts a loop that runs until removeCallbacksAndMessages is called.
   */
  private Handler timerHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      elapsedMs += 100;
      String s = String.valueOf(elapsedMs / 1000);
      String m = "00";
      // For example, 9500 ms gives seconds "09" and minutes "00", shown as 00:09. 65300 ms gives
      // minutes "01" and a remainder of 5300, which shows as 01:05.
      if (elapsedMs < 60000) {
        if (elapsedMs < 10000) {
          s = "0" + elapsedMs / 1000;
        }
      } else {
        m = "0" + elapsedMs / 60000;
        int i = elapsedMs % 60000;

        if (i < 10000) {
          s = "0" + i / 1000;
        } else {
          s = String.valueOf(i / 1000);
        }
      }
      textTimeIndicator.setText(m + ":" + s);
      sendEmptyMessageDelayed(0, 100);
    }
  };
  /**
   * Length of the kept recording in whole seconds, sent as voicetime. It stays 0 when nothing has
   * been recorded.
   */
  private int voiceSeconds = 0;
  /**
   * Read from the "uploadPhoto" extra. Its id goes into both the token URL and the update URL.
   */
  private PhotoListItem photoItem;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_photo_edit;
  }

  /**
   * The add-tag view must be the first child added to flowTags, because every tag checkbox is
   * later inserted at childCount - 1 to keep it last. Its result comes back under request code 4.
   */
  private void setupTagInput() {
    View addTagView = UiUtils.createAddTagView(this);
    TextView textAddTag = UiUtils.findView(addTagView, R.id.text_add_tag);
    textAddTag.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityNavigator.startForResult(activity, AddTagActivity.class, 4);
      }
    });
    flowTags.addView(addTagView);
  }

  private void applyTokenAndUpload() {
    // The file exists only for a kept recording: prepareRecordFile deletes the old file at each
    // new start, and finishRecord deletes recordings shorter than a second.
    if (recordFile != null && recordFile.exists()) {
      final String url = String.format("/api/parentgallery/applyaudiotoken/%1$s/", photoItem.getId());
      JsonObject jsonObject = new JsonObject();
      // The server is told the file name, and the key and token it returns are what the Qiniu
      // upload uses.
      jsonObject.addProperty("qiniu_key", recordFile.getName());
      HttpClient.post(url, jsonObject, this, new HttpClient.ResponseCallback<NetworkBean.UploadMediaRsp>() {

        @Override
        public void onFailure(int status, String message, String error) {
          super.onFailure(status, message, error);
          // The loading dialog is dismissed here only on failure. After a success it stays up
          // through the upload and the PUT, and those steps dismiss it.
          dismissLoadDialog();
        }

        @Override
        public void onStart() {
          showLoadDialog();
        }

        @Override
        public NetworkBean.UploadMediaRsp parseResponse(String rspStr) {
          return JsonUtils.fromJson(rspStr, NetworkBean.UploadMediaRsp.class);
        }

        @Override
        public void onSuccess(NetworkBean.UploadMediaRsp response) {
          // After a token is granted, the Qiniu upload starts; uploadToQiniu sends the update when
          // the upload completes.
          uploadToQiniu(response.qiniu_key, response.uptoken);
        }
      });
    } else {
      submitPhotoUpdate();
    }
  }

  private void prepareRecordFile() {
    // Removes any earlier file and makes sure the directory exists before MediaRecorder is given
    // the path.
    deleteRecordFile();
    File file = recordFile.getParentFile();
    if (!file.exists()) {
      file.mkdirs();
    }
  }

  private boolean canStopRecording() {
    // Requires more than 1000 ms since beginRecord, so exactly one second still counts as too
    // short.
    return System.currentTimeMillis() - recordStartTime > 1000;
  }

  private void deleteRecordFile() {
    if (recordFile != null && recordFile.exists()) {
      recordFile.delete();
    }
  }

  private void refreshChildSelection() {
    // Refills in place and sets each child as selected when the photo's children list holds its id
    // as a string; for example, id 7 is matched against "7".
    childBeans.clear();
    for (ChildBean child : dbManager.queryAllChild()) {
      child.setSelectForUploadPhoto(photoItem.getSource().getChildrens().contains(String.valueOf(child.getId())));
      childBeans.add(child);
    }
  }

  private void showTags() {
    if (tags != null) {
      for (String str : tags) {
        // Each box starts checked when the photo already carries that tag, and it is inserted just
        // before the add-tag view.
        View createCheckBoxItem = UiUtils.createCheckBoxItem(this, str, photoItem.getSource().getTags() != null && photoItem.getSource().getTags().contains(str));
        flowTags.addView(createCheckBoxItem, flowTags.getChildCount() - 1);
      }
    }
  }

  private void loadTags() {
    // parseResponse merges the server's tags into the list, and onFinish then adds one checkbox
    // for every tag in it.
    HttpClient.get("/api/parentgallery/tags/", this, new HttpClient.ResponseCallback() {
      @Override
      public void onFinish() {
        showTags();
      }

      @Override
      public Object parseResponse(String json) {
        parseTags(json);
        return json;
      }

      public void onSuccess(String json) {

      }

      // parseResponse returns the raw JSON string, so this override casts it back and hands it to
      // the String overload, which does nothing.
      @Override
      public void onSuccess(Object json) {
        onSuccess((String) json);
      }

      public String parseTags(String json) {
        // Expects an object with a "tags" array of strings. Without that key the list stays
        // unchanged, and tags already held locally are skipped.
        JsonObject jsonObject = (JsonObject) new JsonParser().parse(json);
        if (jsonObject.has("tags")) {
          JsonArray arr = jsonObject.getAsJsonArray("tags");
          Iterator<JsonElement> iterator = arr.iterator();
          while (iterator.hasNext()) {
            JsonElement item = iterator.next();
            String tag = item.getAsString();
            if (!tags.contains(tag)) {
              tags.add(tag);
            }
          }
        }
        return json;
      }
    });
  }


  @Override
  protected void initData() {
    childBeans = new ArrayList<>();
    // The story is set only when it is non-empty. The date text set here is later split on "-" by
    // submitPhotoUpdate.
    photoItem = getIntent().getParcelableExtra("uploadPhoto");
    if (photoItem != null && photoItem.getSource() != null) {
      String stroy = photoItem.getSource().getStory();
      if (!TextUtils.isEmpty(stroy)) {
        editStory.setText(stroy);
      }
      textRecordTime.setText(photoItem.getSource().getCreateDate());
    }
    // refreshChildSelection must run before initChildList so the adapter starts with the filled
    // list.
    loadLocalTags();
    refreshChildSelection();
    initRecordDate();
    initChildList();
    initTimeListener();
  }

  private void initChildList() {
    childAdapter = new ChildAdapter(childBeans, true);
    recyclerChildList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    recyclerChildList.setAdapter(childAdapter);
    recyclerChildList.addOnItemTouchListener(new RecyclerItemClickListener(recyclerChildList, new RecyclerItemClickListener.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // A position at or past the list size is not a child. It opens ChildListActivity under
        // request code 1, and that result reloads the children.
        if (position >= childBeans.size()) {
          ActivityNavigator.startForResult(activity, ChildListActivity.class, 1);
          return;
        }
        // Counts the selected children first. With two selected, tapping either one deselects it;
        // with only one selected, tapping it changes nothing, while tapping an unselected child
        // selects it.
        int selectedCount = 0;
        Iterator it = childBeans.iterator();
        while (it.hasNext()) {
          if (((ChildBean) it.next()).isSelectForUploadPhoto()) {
            selectedCount++;
          }
        }
        ChildBean child = childBeans.get(position);
        boolean isSelect = child.isSelectForUploadPhoto();
        // at least one child must stay selected
        if (selectedCount > 1 || !isSelect) {
          child.setSelectForUploadPhoto(!isSelect);
          childAdapter.notifyDataSetChanged();
        }
      }
    }));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent result) {
    super.onActivityResult(requestCode, resultCode, result);
    // Reloads the children from the database and recomputes the flags from photoItem, so toggles
    // made on this screen before the trip are replaced.
    if (requestCode == 1) {
      refreshChildSelection();
      childAdapter.notifyDataSetChanged();
    } else if (requestCode == 4) {
      // A null result means no tag came back.
      if (result == null) {
        return;
      }
      String tag = result.getStringExtra("result_tag");
      tags.add(tag);
      // Saved so the next loadLocalTags includes it. The new box starts checked and goes in before
      // the add-tag view.
      PrefsUtil.putString("tags", JsonUtils.toJson(tags));
      View createCheckBoxItem = UiUtils.createCheckBoxItem(activity, tag, true);
      flowTags.addView(createCheckBoxItem, flowTags.getChildCount() - 1);
    }
  }

  private void loadLocalTags() {
    // Reads a JSON list of strings stored under "tags", or starts with an empty list.
    // setupTagInput then runs before loadTags, so the add-tag view is in place before showTags
    // inserts anything.
    String json = PrefsUtil.getString("tags");
    if (!TextUtils.isEmpty(json)) {
      Type type = new TypeToken<ArrayList<String>>() {
      }.getType();
      tags = JsonUtils.fromJsonByType(json, type);
    } else {
      tags = new ArrayList<>();
    }
    setupTagInput();
    loadTags();
  }

  private synchronized void preparePlayer() {
    // Builds a fresh player on the recorded file. prepareAsync returns at once, and onPrepared
    // later marks the player ready and starts playback, so the first tap both prepares and plays.
    mediaPlayer = new MediaPlayer();
    try {
      mediaPlayer.setDataSource(recordFile.getAbsolutePath());
    } catch (IOException e) {
      e.printStackTrace();
    }
    mediaPlayer.prepareAsync();
    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mp) {
        playerPrepared = true;
        startPlayback();
      }
    });
    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        // Rewinds to the start and stops the timer while playerPrepared stays true, so the next
        // tap replays from zero through startPlayback.
        mp.seekTo(0);
        imgPlay.setImageResource(R.drawable.ic_play_voice);
        timerHandler.removeCallbacksAndMessages(null);
        elapsedMs = 0;
      }
    });
  }

  private void initTimeListener() {
    pavRecord.setOnTimeChangeListener(new ProgressAudioView.OnTimeChangeListener() {
      @Override
      public void onTimeChanged(long time) {
        if (time == 0) {
          textCurrentTime.setTextColor(defaultColor);
        } else {
          textCurrentTime.setTextColor(activeColor);
        }

        // For example, if getMaxTime returned 60000, a time of 65000 would give m = 1 and s = 5,
        // shown as 01:05.
        int m = (int) (time / pavRecord.getMaxTime());
        int s = (int) ((time % pavRecord.getMaxTime()) / 1000);
        String secondStr = String.valueOf(s);
        String min = m <= 0 ? "00" : "0" + m;
        if (s < 10) {
          secondStr = "0" + s;
        }
        textCurrentTime.setText(min + ":" + secondStr);
      }
    });
  }


  private void startRecording() {
    // MediaRecorder needs the source and then the output format before the output file and
    // encoder, and prepare before start. A failed prepare is only logged, and beginRecord calls
    // start afterwards.
    mediaRecorder = new MediaRecorder();
    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
    prepareRecordFile();
    mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    try {
      mediaRecorder.prepare();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void initRecordDate() {
    Calendar instance = Calendar.getInstance();
    recordYear = instance.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
    recordMonth = instance.get(Calendar.MONTH);
    recordDay = instance.get(Calendar.DAY_OF_MONTH);
  }

  @OnClick
  void titleClick(View view) {
    switch (view.getId()) {
      case R.id.img_close:
        finish();
        break;
      case R.id.img_ok:
        // Stops an active recording through the record view's own click path before the save
        // checks whether recordFile exists.
        if (recording) {
          pavRecord.performClick();
        }
        applyTokenAndUpload();
        break;
    }
  }

  @OnClick
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.pav_record_audio:
        if (recording) {
          finishRecord();
        } else {
          startRecording();
          beginRecord();
        }
        break;
      case R.id.rel_modify_record_time:
        showDatePicker();
        // The listener returns false, so it consumes no touches and the list's item-click handling
        // keeps working.
        recyclerChildList.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View view, MotionEvent motionEvent) {
            return false;
          }
        });
        break;
      case R.id.text_re_record:
        // Re-record stops the timer and releases the player. Resetting playerPrepared means the
        // next play tap builds a new player, and the old file stays until the next startRecording
        // deletes it.
        timerHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
          mediaPlayer.release();
          mediaPlayer = null;
        }
        playerPrepared = false;
        imgPlay.setImageResource(R.drawable.ic_play_voice);
        textTimeIndicator.setText("00:00");
        elapsedMs = 0;
        textRecordHint.setVisibility(View.VISIBLE);
        relPlayer.setVisibility(View.GONE);
        linearRecord.setVisibility(View.VISIBLE);
        break;
      case R.id.img_play:
        if (!playerPrepared) {
          preparePlayer();
        } else {
          // Pausing removes the timer messages but keeps elapsedMs, so resuming continues the
          // count from where it stopped.
          if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            timerHandler.removeCallbacksAndMessages(null);
            imgPlay.setImageResource(R.drawable.ic_play_voice);
          } else {
            startPlayback();
          }
        }
        break;
    }
  }

  private void startPlayback() {
    mediaPlayer.start();
    // A single message is enough, because handleMessage reposts itself.
    timerHandler.sendEmptyMessage(0);
    imgPlay.setImageResource(R.drawable.ic_record_voice_stop);
  }

  @Override
  protected void onDestroy() {
    // Stops the recorder if it is still running, removes pending timer messages so none touch
    // views after destruction, and then releases the player.
    releaseRecorder();
    timerHandler.removeCallbacksAndMessages(null);
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    super.onDestroy();
  }

  private void releaseRecorder() {
    if (mediaRecorder != null) {
      // stop is called only while recording, because MediaRecorder.stop on a recorder that never
      // started throws IllegalStateException.
      if (recording) {
        mediaRecorder.stop();
        recording = false;
      }
      mediaRecorder.release();
    }
  }

  private void showDatePicker() {
    DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, so 1 is added, and no padding is applied here: month
        // index 4 and day 3 give "-5-3", and submitPhotoUpdate pads these later.
        textRecordTime.setText(year + "-" + (month + 1) + "-" + day);
      }
    }, recordYear, recordMonth, recordDay);
    datePickerDialog.show();
  }

  private void finishRecord() {
    // The elapsed milliseconds are truncated to seconds: 7400 becomes 7 and shows 00:07, 45 shows
    // 00:45, and anything from 60 up shows 01:00.
    voiceSeconds = (int) (pavRecord.getCurrentTime() / 1000);
    pavRecord.reset();
    textCurrentTime.setText("00:00");
    if (voiceSeconds >= 60) {
      textTimeIndicator.setText("01:00");
    } else if (voiceSeconds >= 10) {
      textTimeIndicator.setText("00:" + voiceSeconds);
    } else {
      textTimeIndicator.setText("00:0" + voiceSeconds);
    }
    // recordings shorter than a second are discarded
    if (!canStopRecording()) {
      // A short take resets the recorder instead of stopping it and deletes the file, so the
      // player stays hidden and saving sends no audio.
      mediaRecorder.setOnErrorListener(null);
      mediaRecorder.reset();
      deleteRecordFile();
    } else {
      if (recording) {
        mediaRecorder.stop();
      }
      linearRecord.setVisibility(View.GONE);
      relPlayer.setVisibility(View.VISIBLE);
    }
    recording = false;
  }

  private void beginRecord() {
    // "mounted" is the value of Environment.MEDIA_MOUNTED. When storage is not mounted, nothing
    // starts and recording stays false even though the recorder was prepared.
    if (Environment.getExternalStorageState().equals("mounted")) {
      pavRecord.start();
      mediaRecorder.start();
      recordStartTime = System.currentTimeMillis();
      recording = true;
      textRecordHint.setVisibility(View.GONE);
    }
  }

  private void submitPhotoUpdate() {
    final String url = String.format("/api/parentgallery/update/%1$s/", photoItem.getId());
    String story = editStory.getText().toString();
    String date = textRecordTime.getText().toString();
    JsonArray jsonArray = new JsonArray();
    // Sends the ids of the children currently selected.
    for (ChildBean childBean : childBeans) {
      if (childBean.isSelectForUploadPhoto()) {
        jsonArray.add(childBean.getId());
      }
    }
    JsonArray tagArray = new JsonArray();
    // the last child of flowTags is the "add tag" view
    for (int i = 0; i < flowTags.getChildCount() - 1; i++) {
      View view = flowTags.getChildAt(i).findViewById(R.id.checkbox);
      if (view instanceof CheckBox) {
        CheckBox checkBox = (CheckBox) view;
        if (checkBox.isChecked()) {
          tagArray.add(checkBox.getText().toString());
        }
      }
    }
    JsonObject params = new JsonObject();
    params.add("childrens", jsonArray);
    params.add("tags", tagArray);
    params.addProperty("voicetime", voiceSeconds);
    params.addProperty("story", story);
    // Expects "year-month-day" with three parts. A one-character month or day gets a leading zero,
    // so month 5 and day 3 become 05 and 03.
    String[] dateBefore = date.split("-");
    StringBuilder sb = new StringBuilder(dateBefore[0]);
    sb.append("-");
    if (dateBefore[1].length() < 2) {
      sb.append("0");
    }
    sb.append(dateBefore[1]).append("-");
    if (dateBefore[2].length() < 2) {
      sb.append("0");
    }
    sb.append(dateBefore[2]);
    params.addProperty("created_date", sb.toString());
    LogUtil.debug(params.toString());
    HttpClient.put(url, params, this, new HttpClient.ResponseCallback<NetworkBean.UpdatePhotoRsp>() {
      @Override
      public void onFinish() {
        dismissLoadDialog();
        if (isSuccess()) {
          finish();
        }
      }

      @Override
      public NetworkBean.UpdatePhotoRsp parseResponse(String json) {
        LogUtil.debug(json);
        NetworkBean.UpdatePhotoRsp rsp = JsonUtils.fromJson(json, NetworkBean.UpdatePhotoRsp.class);
        // Holds up the result by 500 ms before the callbacks receive it.
        SystemClock.sleep(500);
        return rsp;
      }

      @Override
      public void onSuccess(NetworkBean.UpdatePhotoRsp json) {
        Intent intent = new Intent();
        intent.putExtra("photoInfo", json);
        // Returns the parsed response under "photoInfo" with result code 1. onFinish then closes
        // the screen only when isSuccess, so after a failure the screen stays open with the dialog
        // dismissed.
        setResult(1, intent);
      }
    });
  }

  private UploadManager uploadManager;

  private void uploadToQiniu(String key, String token) {
    // Created on first use and reused for later saves on this screen.
    if (uploadManager == null) {
      uploadManager = new UploadManager(com.zenvetia.diibear.AppDirs.uploadConfiguration());
    }
    // The last argument passes no upload options.
    uploadManager.put(recordFile.getAbsolutePath(), key, token, new UpCompletionHandler() {
      @Override
      public void complete(String key, ResponseInfo info, JSONObject response) {
        // A null or failed response dismisses the dialog, shows a toast and skips the PUT, so none
        // of the edits are saved.
        if (info == null || !info.isOK()) {
          dismissLoadDialog();
          showToast(R.string.upload_failed);
          return;
        }
        // submitPhotoUpdate dismisses the dialog that is still open from the token request.
        submitPhotoUpdate();
      }
    }, null);
  }
}
