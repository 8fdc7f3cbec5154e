/*
 * Background service that uploads a batch of homework files handed over in a start intent.
 * onStartCommand fills photoQueue, uploadNext takes its head and asks the server for upload
 * credentials, and the reply leads, sometimes through compression, to uploadToQiniu or
 * uploadToAws3. Each successful completion removes the photo by uuid, posts a
 * PhotoUploadProgressEvent on EventBus, deletes its stored record and starts the next item, or
 * calls finishUpload once the queue is empty. Failed storage uploads are retried per uuid and then
 * dropped through giveUp; on Aws3, once every expected key has uploaded, the key list is reported
 * to the server's callback URL.
 */
package com.zenvetia.diibear.module.homework.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.event.PhotoUploadProgressEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.ProgressListener;
import com.zenvetia.diibear.http.ProgressRequestBody;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.UploadPhotoRsp;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RecordUploadService extends Service {

    protected DAOManager daoManager;
    private UploadManager uploadManager;
    /**
     * Photos not yet finished; the head is the one in flight, and it stays here until a completion
     * handler removes it by uuid.
     */
    private ArrayList<RecordUploadPhoto> photoQueue;
    /**
     * Uuids accepted from the current intent list, used to skip duplicates; RecordUploadCallback
     * and giveUp remove entries after a failure.
     */
    ArrayList<String> submittedUuids;
    /**
     * Uuids whose upload has been started; uploadNext drops a queue head that is already listed
     * here.
     */
    ArrayList<String> uploadingUuids;
    /**
     * Distinct S3 "key" field values of finished Aws3 uploads, in completion order; this order
     * becomes order_num in submitPhotoList.
     */
    private ArrayList<String> uploadedKeys;
    /**
     * Retry count per uuid, shared by both storage paths; within one start command it only grows.
     */
    private Map<String, Integer> retryCounts;
    /**
     * Cleared to stop work: the Qiniu cancellation signal reads it, so setting it false cancels a
     * transfer in progress; volatile so its writes are seen by upload callback threads.
     */
    private volatile boolean uploading = false;
    /**
     * Raw size of the last intent list, -1 until a list arrives; it is compared with uploadedKeys
     * to detect the end of an Aws3 batch.
     */
    private int expectedCount = -1;

    public RecordUploadService() {
        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        uploading = false;
    }

    /**
     * Reports the uploaded keys to serverUrl plus the credentials reply's callback_url, wrapped as
     * {"data": {...}}. Keys are numbered from 1 in list order, so ["a","b"] becomes name_list
     * [{"name":"a","order_num":1},{"name":"b","order_num":2}], sent with upload_type, the photo's
     * center tag id as student_homework, and submit_status 1.
     */
    private void submitPhotoList(UploadPhotoRsp r,
                                 final ArrayList<String> list,
                                 final RecordUploadPhoto photo) {
        int index = 1;
        JsonArray nameList = new JsonArray();
        for (String name : list) {
            JsonObject nameObj = new JsonObject();
            nameObj.addProperty("name", name);
            nameObj.addProperty("order_num", index);
            index++;
            nameList.add(nameObj);
        }

        JsonObject embedData = new JsonObject();
        embedData.add("name_list", nameList);
        embedData.addProperty("upload_type", photo.getUpload_type());
        embedData.addProperty("student_homework", photo.getCenter_tag_id());
        embedData.addProperty("submit_status", 1);

        String url = AppDirs.serverUrl + r.getCallback_url();
        JsonObject tpMap = new JsonObject();
        tpMap.add("data", embedData);
        Log.e("dbg", embedData.toString());
        HttpClient.postJson(url, tpMap, this, new HttpClient.ResponseCallback<String>() {

            @Override
            public String parseResponse(String response) {
                readText(response);
                return response;
            }

            @Override
            public void onSuccess(String object) {
                if (object.contains("id")) {

                }
            }

            public String readText(String text) {
                return text;
            }
        });
    }

    /**
     * Case-sensitive suffix check: "a.jpg" counts as an image, but "a.JPG" and "a.webp" do not, so
     * such files skip compression.
     */
    final boolean isImageFile(String filePath) {
        return filePath.endsWith(".jpeg") || filePath.endsWith(".jpg") || filePath.endsWith(".png");
    }

    /**
     * Asks the server for storage credentials for one file, sending the generated name, the
     * current byte size of photoUri and upload_type "homework"; a RecordUploadCallback that
     * remembers this path and File handles the reply. Like the other queue methods, it is
     * synchronized on the service instance.
     */
    private synchronized void uploadImage(final RecordUploadPhoto photo,
                                          long batchId,
                                          String location,
                                          String desc,
                                          String capture_date,
                                          String capture_time,
                                          String modifiedName) {
        String url = AppDirs.serverUrl + "/api/photo/image_upload_v2/";
        JsonObject tpMap = new JsonObject();
        tpMap.addProperty("file_name", modifiedName);
        String tpImagePath = photo.getPhotoUri();
        File file = new File(tpImagePath);
        final long tbFileSize = file.length();
        tpMap.addProperty("file_size", tbFileSize);
        tpMap.addProperty("upload_type", "homework");
        LogUtil.debug("dev params.tpString :" + tpMap.toString());
        HttpClient.postJson(url, tpMap, this, new RecordUploadCallback(this, photo, tpImagePath, file));
    }

    /**
     * Puts the file at photoUri under the reply's Qiniu key and token. While needRetry is set, the
     * completion handler counts per uuid: counts 0 through 3 each allow one more call, and at
     * count 4 it calls giveUp, so a file gets at most five attempts.
     */
    final synchronized void uploadToQiniu(RecordUploadPhoto photo, UploadPhotoRsp rsp) {
        LogUtil.debug("dev photo.getPhotoUri():" + photo.getPhotoUri() + " rsp.getQiniu_key()：" + rsp.getQiniu_key());
        uploadManager.put(photo.getPhotoUri(),
                rsp.getQiniu_key(),
                rsp.getUptoken(),
                new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject obj) {
                        final String uuid = photo.getUuid();

                        if (info.needRetry()) {
                            if (!retryCounts.containsKey(uuid)) {
                                retryCounts.put(uuid, 0);
                            }

                            final int count = retryCounts.get(uuid);
                            if (count > 3) {
                                giveUp(uuid);
                                return;
                            }

                            retryCounts.put(uuid, count + 1);
                            uploadToQiniu(photo, rsp);
                        } else {
                            // A non-retryable result ends this attempt, and success means isOK or
                            // status code 579. Only a success removes the photo from photoQueue
                            // and uploadingUuids, but the event is posted and the stored record
                            // deleted either way.
                            PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                            event.setStatus(1);
                            event.setUuid(uuid);
                            event.setFailed(false);
                            event.setSuccess(info.isOK() || info.statusCode == 579);
                            if (event.isSuccess()) {
                                for (int i = photoQueue.size() - 1; i >= 0; i--) {
                                    final RecordUploadPhoto p = photoQueue.get(i);
                                    if (p.getUuid().equals(uuid)) {
                                        photoQueue.remove(i);
                                        uploadingUuids.remove(uuid);
                                        break;
                                    }
                                }
                            }

                            // allFinished and uploading follow what is left in the queue after the
                            // removal, so the event tells listeners whether more uploads follow.
                            if (photoQueue.size() <= 0) {
                                event.setAllFinished(true);
                                uploading = false;
                            } else {
                                event.setAllFinished(false);
                                uploading = true;
                            }

                            EventBus.getDefault().post(event);

                            try {
                                daoManager.deleteRecordUploadByUUID(uuid);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                            // An empty queue stops the service; otherwise only a success starts
                            // the next upload, so a failed photo remains the queue head.
                            if (photoQueue.size() <= 0) {
                                finishUpload();
                            } else if (event.isSuccess()) {
                                uploadNext();
                            }
                        }
                    }
                },
                new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            int lastProgress = 0;
                            @Override
                            public void progress(String key, double percent) {
                                double progress = percent * 100;
                                if (progress / 10 <= lastProgress) {
                                    return;
                                }

                                int index = (int) (progress / 5);
                                lastProgress = index;
                            }
                        }, new UpCancellationSignal() {
                    // Ties cancellation to the service flag: once uploading is false, for example
                    // after finishUpload, Qiniu is told to cancel.
                    @Override
                    public boolean isCancelled() {
                        return !uploading;
                    }
                }
                ));
    }

    /**
     * Starts the queue head without removing it; completion handlers remove it later by uuid. The
     * name sent to the server is "media_" plus the file's base name plus the extension from
     * FileUtils.getExtension, so "/sdcard/Pictures/hw_02.jpg" gives base "hw_02". The path needs a
     * "." after its last "/", or substring throws. An empty or null queue only clears uploading.
     */
    public synchronized void uploadNext() {
        if (photoQueue != null && photoQueue.size() > 0) {
            uploading = true;
            RecordUploadPhoto photo = photoQueue.get(0);
            final String uuid = photo.getUuid();
            // A uuid already in flight is dropped and the next is started instead.
            if (uploadingUuids.contains(uuid)) {
                photoQueue.remove(0);
                uploadNext();
                return;
            }

            // Marked before the credentials request, so a second copy of this uuid that reaches
            // the head is skipped.
            uploadingUuids.add(uuid);
            long batchId = photo.getBatchId();
            LogUtil.debug("dev upolodflag:" + batchId);
            uploadImage(photo,
                    batchId,
                    photo.getLocation(), photo.getDesc(),
                    photo.getTakenDate(), photo.getTitle(),
                    String.format("media_%s.%s",
                            photo.getPhotoUri().substring(photo.getPhotoUri().lastIndexOf("/") + 1, photo.getPhotoUri().lastIndexOf(".")),
                            FileUtils.getExtension(photo.getPhotoUri())));
        } else {
            uploading = false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        daoManager = DAOManager.getInstance(getApplicationContext());
        uploadManager = new UploadManager(AppDirs.uploadConfiguration());
        photoQueue = new ArrayList<>();
        submittedUuids = new ArrayList<>();
        uploadingUuids = new ArrayList<>();
        uploadedKeys = new ArrayList<>();
        retryCounts = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command replaces all tracking collections, so queue and retry state from an
        // earlier start is dropped, even when this intent carries no list and nothing is started.
        photoQueue = new ArrayList<>();
        submittedUuids = new ArrayList<>();
        uploadingUuids = new ArrayList<>();
        uploadedKeys = new ArrayList<>();
        retryCounts = new HashMap<>();
        if (intent != null && intent.hasExtra("uploadRecordPhotoList")) {
            ArrayList<RecordUploadPhoto> list = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
            if (list != null) {
                // Counts every entry, including those skipped below as duplicate uuids.
                expectedCount = list.size();
                for (RecordUploadPhoto item : list) {
                    final String uuid = item.getUuid();
                    // Only the first entry for a uuid is queued.
                    if (submittedUuids.contains(uuid)) {
                        continue;
                    }
                    photoQueue.add(item);
                    submittedUuids.add(uuid);
                }

                // Started once here; after that, each success chains to the next item.
                uploadNext();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /** Reports the photo as failed (status 3) after its last try, on either upload path. */
    private void giveUp(String uuid) {
        PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
        event.setUuid(uuid);
        event.setStatus(3);
        event.setFailed(true);
        // Removing the uuid from both lists lets a later start command resubmit it; the queue
        // entry is found by uuid, not by position.
        submittedUuids.remove(uuid);
        uploadingUuids.remove(uuid);
        for (int i = photoQueue.size() - 1; i >= 0; i--) {
            final RecordUploadPhoto p = photoQueue.get(i);
            if (p.getUuid().equals(uuid)) {
                photoQueue.remove(i);
                break;
            }
        }
        EventBus.getDefault().post(event);

        // Does not start the next upload itself: the Aws3 failure path calls uploadNext
        // afterwards, while the Qiniu path leaves the rest queued.
        if (photoQueue.size() <= 0) {
            finishUpload();
        }
    }

    /**
     * Stops the batch: clearing uploading cancels Qiniu transfers through their cancellation
     * signal, cancelRequests drops HttpClient calls tagged with this service, and stopSelf ends
     * the service.
     */
    public synchronized void finishUpload() {
        uploading = false;
        HttpClient.cancelRequests(this);
        stopSelf();
    }

    /**
     * Posts the file straight to storage as a multipart form built from the reply's credentials:
     * action is the target URL, and every field pair goes in as a form field before the file part,
     * since S3 browser POST uploads need the file last. Files that FileUtils.isVideo accepts go as
     * video/mp4 and all others as image/png, with the file's own name as the form filename.
     */
    protected void uploadToAws3(RecordUploadPhoto photo, UploadPhotoRsp rsp) {
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        String actionUrl = rsp.getCredentials().getAction();
        HashMap<String, String> customizedFormField = new HashMap<String, String>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean item : rsp.getCredentials().getFields()) {
            customizedFormField.put(item.getName(), item.getValue());
        }
        File file = new File(photo.getPhotoUri());
        final String uuid = photo.getUuid();
        if (rsp != null) {
            RequestBody fileBody;
            if (FileUtils.isVideo(file.getAbsolutePath())) {
                fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            } else {
                fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            }
            String fileKey = file.getName();
            for (UploadPhotoRsp.CredentialsBean.FieldsBean item : rsp.getCredentials().getFields()) {
                multipartBuilder.addFormDataPart(item.getName(), item.getValue());
            }
            multipartBuilder.addFormDataPart("file", fileKey,
                    new ProgressRequestBody(fileBody, new ProgressListener() {
                        int lastProgress = 0;

                        @Override
                        public void onProgress(long bytesRead, long contentLength, boolean done) {
                            if (!done) {
                                DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                                df.setMaximumFractionDigits(R.attr.scale);
                                df.setRoundingMode(RoundingMode.HALF_UP);
                                double progress = (double) Math.round(bytesRead * 100) / contentLength;
                                if (progress / 10 <= lastProgress) {
                                    return;
                                }
                                lastProgress = (int) (progress / 5);
                            }
                        }
                    }));
        }
        // Each call builds a fresh client with the Stetho network interceptor and a 15-second read
        // timeout, and tags the request with the application context.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(actionUrl);
        requestBuilder.post(multipartBuilder.build());
        requestBuilder.tag(getApplicationContext());
        Request request = requestBuilder.build();
        OkHttpClient.Builder bodyBuilder = client.newBuilder();
        bodyBuilder.addNetworkInterceptor(new StethoInterceptor());
        bodyBuilder.readTimeout(15000L, TimeUnit.MILLISECONDS);
        bodyBuilder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure retries the same photo immediately, up to the same number of
                // tries as the Qiniu path.
                final int count = retryCounts.containsKey(uuid) ? retryCounts.get(uuid) : 0;
                // On the fifth failed attempt (count 4) the photo is dropped, and if others remain
                // the next one starts.
                if (count > 3) {
                    giveUp(uuid);
                    if (photoQueue.size() > 0) {
                        uploadNext();
                    }
                    return;
                }
                retryCounts.put(uuid, count + 1);
                uploadToAws3(photo, rsp);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Success is read from OkHttp's Response.toString text, such as
                // "Response{protocol=h2, code=204, message=..., url=...}": the four characters
                // after "code=" are taken, here "204,", and checked for "204". Text without "code"
                // leads to no action, which leaves the photo in flight.
                String codeBack = response.toString();
                if (!TextUtils.isEmpty(codeBack) && codeBack.contains("code")) {
                    int index = codeBack.indexOf("code");
                    String code = codeBack.substring(index + 5, index + 9);
                    if (code.contains("204")) {
                        // Records the credentials' "key" field value only once, so a repeated
                        // success for the same key does not count twice toward expectedCount.
                        for (UploadPhotoRsp.CredentialsBean.FieldsBean item : rsp.getCredentials().getFields()) {
                            if ("key".equals(item.getName())) {
                                boolean contain = false;
                                for (String keyname : uploadedKeys) {
                                    if (keyname.equals(item.getValue())) {
                                        contain = true;
                                        break;
                                    }
                                }
                                if (!contain) {
                                    uploadedKeys.add(item.getValue());
                                }
                            }
                        }
                        // When the number of distinct keys reaches the intent list size, the whole
                        // key list is reported using this reply's callback URL.
                        if (uploadedKeys.size() == expectedCount) {
                            submitPhotoList(rsp, uploadedKeys, photo);
                            // 这里表示PhotoList已经上传完了
                        }

                        PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                        event.setStatus(1);
                        event.setUuid(uuid);
                        event.setFailed(false);
                        event.setSuccess(true);
                        if (event.isSuccess()) {
                            for (int i = photoQueue.size() - 1; i >= 0; i--) {
                                final RecordUploadPhoto p = photoQueue.get(i);
                                if (p.getUuid().equals(uuid)) {
                                    photoQueue.remove(i);
                                    uploadingUuids.remove(uuid);
                                    break;
                                }
                            }
                        }

                        if (photoQueue.size() <= 0) {
                            event.setAllFinished(true);
                            uploading = false;
                        } else {
                            event.setAllFinished(false);
                            uploading = true;
                        }

                        EventBus.getDefault().post(event);

                        // Unlike the Qiniu path, here the next upload or finishUpload runs before
                        // the stored record is deleted and the refresh broadcast is sent.
                        if (photoQueue.size() <= 0) {
                            finishUpload();
                        } else {
                            uploadNext();
                        }

                        try {
                            daoManager.deleteRecordUploadByUUID(uuid);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        sendBroadcast(new Intent("com.diibear.teacher.refresh"));
                    } else {
                        // A rejected upload counts as a failed try.
                        onFailure(call, new IOException(codeBack));
                    }
                }
            }
        });
    }

    /**
     * Start-only service: binding returns null.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
