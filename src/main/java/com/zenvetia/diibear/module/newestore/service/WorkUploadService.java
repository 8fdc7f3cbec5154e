/*
 * Uploads media files for one homework in the background. Each start intent appends new items to a
 * pending list. Every item not already in flight asks the server for upload credentials, then goes
 * to AWS by a form POST or to Qiniu, depending on the returned type. Progress, finished tries and
 * failures go out on the default EventBus as PhotoUploadProgressEvent with status 2, 1 and 3.
 * Items are keyed by cut path across shared collections, a per-path counter caps retries, and the
 * service stops itself once the pending list is empty.
 */
package com.zenvetia.diibear.module.newestore.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonObject;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.event.PhotoUploadProgressEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.ProgressListener;
import com.zenvetia.diibear.http.ProgressRequestBody;
import com.zenvetia.diibear.model.UploadPhotoRsp;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.JsonUtils;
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

/**
 * A started service only: onCreate builds the collections before onStartCommand fills them, and
 * finishUpload ends the service when nothing is left pending.
 */
public class WorkUploadService extends Service {

    /**
     * Read from the "batch_id" extra, or -1 if it is missing; later intents overwrite it, and it
     * is sent as homework_id for every upload started afterwards.
     */
    private long batchId;
    protected DAOManager daoManager;
    /**
     * True while a batch has pending items; the Qiniu cancellation signal reads it, so setting it
     * false cancels Qiniu uploads in progress.
     */
    volatile private boolean uploading;
    /**
     * Items accepted but not yet finished or given up; an item leaves only on a successful upload
     * or in giveUp.
     */
    private ArrayList<LocalMedia> pendingMedia;
    private UploadManager uploadManager;

    /**
     * Every cut path ever accepted by onStartCommand, used to skip duplicates across intents; only
     * giveUp removes an entry, so a path that succeeded is still skipped if sent again.
     */
    private ArrayList<String> queuedPaths;
    /**
     * Paths that already have a credential request or upload running, so repeated enqueueUploads
     * calls start each item once.
     */
    private ArrayList<String> uploadingPaths;
    /**
     * Retry count per cut path, shared by the Qiniu and AWS paths and never reset.
     */
    private Map<String, Integer> retryCounts;

    public WorkUploadService() {
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        uploading = false;
    }

    /**
     * Sends the credential response's callback data, under the key "data", to the server path it
     * names; it is called only after an AWS upload is accepted.
     */
    private void notifyCallback(final UploadPhotoRsp item) {
        String callback_url = AppDirs.serverUrl + item.getCallback_url();
        JsonObject data = new JsonObject();
        data.addProperty("data", item.getCallback_url_data());
        Log.e("upload_cb", item.getCallback_url_data());

        HttpClient.post(callback_url, data, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                return response;
            }

            @Override
            public void onSuccess(String s) {
                if (s.contains("id")) {
                }
            }
        });

    }

    /**
     * Asks the server for credentials for one item; index is the item's current position in
     * pendingMedia, and name is the compressed path when there is one, otherwise the real path.
     */
    private synchronized void uploadFile(final LocalMedia media, long id, int index) {

        // 调用接口获取上传凭证
        String url = AppDirs.serverUrl + "/api/courseact/app/upload_homework_file/";

        JsonObject param = new JsonObject();
        param.addProperty("homework_id", id);
        param.addProperty("index", index);
        if (media.isCompressed()) {
            param.addProperty("name", media.getCompressPath());
        } else {
            param.addProperty("name", media.getRealPath());
        }
        // HttpClient.post is given this service, the same argument finishUpload passes to
        // HttpClient.cancelRequests.
        HttpClient.post(url, param, this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
            @Override
            public UploadPhotoRsp parseResponse(String response) {
                return JsonUtils.fromJson(response, UploadPhotoRsp.class);
            }

            @Override
            public void onFailure(int responseCode, String content, String message) {
                // A refused credential request is not retried; the item is reported as failed
                // straight away.
                giveUp(media.getCutPath());
            }

            @Override
            public void onSuccess(UploadPhotoRsp item) {
                // 根据返回类型上传到AWS或七牛
                String cutPath = media.isCompressed() ? media.getCompressPath() : media.getPath();
                File file = new File(cutPath);

                // Only the exact type "aws3" selects AWS; an empty, missing or other type falls
                // through to Qiniu.
                if (!TextUtils.isEmpty(item.getType()) && item.getType().equals("aws3")) {
                    uploadToAws(media, item);
                } else {
                    LogUtil.log("upload qiniu");
                    uploadToQiniu(media, item);
                }
            }
        });
    }

    /**
     * Uploads the compressed file if present, else the original, under the key and token from the
     * credential response.
     */
    private synchronized void uploadToQiniu(final LocalMedia media, final UploadPhotoRsp item) {
        String cutPath = media.isCompressed() ? media.getCompressPath() : media.getPath();
        uploadManager.put(cutPath, item.getQiniu_key(), item.getUptoken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // The cut path is the item's identity in every collection and event, even
                        // though a different path is the one uploaded.
                        final String uuid = media.getCutPath();
                        // 需要重试时记录次数，超过3次按失败处理
                        if (info.needRetry()) {
                            // The count starts at 0 and goes up once per retry, so the check
                            // passes at 0 to 3 and fails at 4: the first try plus four retries,
                            // and the next needRetry gives up.
                            if (!WorkUploadService.this.retryCounts.containsKey(uuid)) {
                                WorkUploadService.this.retryCounts.put(uuid, 0);
                            }

                            int retryCount = WorkUploadService.this.retryCounts.get(uuid);
                            if (retryCount > 3) {
                                WorkUploadService.this.giveUp(uuid);
                                return;
                            }
                            WorkUploadService.this.retryCounts.put(uuid, retryCount + 1);
                            // 以下是重试代码
                            WorkUploadService.this.uploadToQiniu(media, item);
                        } else {
                            PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                            event.setStatus(1);
                            event.setPath(uuid);
                            event.setFailed(false);
                            // Status 579 is also counted as success, as well as info.isOK().
                            event.setSuccess(info.isOK() || info.statusCode == 579);
                            // A failed try that needs no retry still posts status 1 with success
                            // false, and the item stays pending and in uploadingPaths.
                            if (event.isSuccess()) {
                                // Searching from the end and stopping at the first match removes
                                // one item even if two share a cut path.
                                for (int j = WorkUploadService.this.pendingMedia.size() - 1; j >= 0; --j) {
                                    LocalMedia media = WorkUploadService.this.pendingMedia.get(j);
                                    if (media.getCutPath().equals(uuid)) {
                                        WorkUploadService.this.pendingMedia.remove(j);
                                        WorkUploadService.this.uploadingPaths.remove(uuid);
                                        break;
                                    }
                                }
                            }
                            // The batch counts as finished only when no item is pending, which
                            // also clears uploading so other Qiniu uploads stop.
                            if (WorkUploadService.this.pendingMedia.size() <= 0) {
                                event.setAllFinished(true);
                                WorkUploadService.this.uploading = false;
                            } else {
                                event.setAllFinished(false);
                                WorkUploadService.this.uploading = true;
                            }
                            EventBus.getDefault().post(event);
                            // The event is posted before finishUpload so listeners see allFinished
                            // before the service stops.
                            if (WorkUploadService.this.pendingMedia.size() <= 0) {
                                WorkUploadService.this.finishUpload();
                            }
                        }
                    }
                }, new UploadOptions(null, null, false
                        , new UpProgressHandler() {
                    // Per-upload throttle state; each retry builds a new handler, so it restarts
                    // at 0.
                    int lastReported = 0;

                    @Override
                    public void progress(String key, double percent) {
                        double percentTo100 = percent * 100;
                        // 按进度间隔节流上报
                        if (percentTo100 / 10 <= lastReported) {
                            return;
                        } else {
                            lastReported = (int) (percentTo100 / 5);
                        }
                        String uuid = media.getCutPath();
                        PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                        event.setStatus(2);
                        event.setPath(uuid);
                        event.setFailed(false);
                        event.setProgress((int) percentTo100);
                        EventBus.getDefault().post(event);
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // Qiniu polls this, so clearing uploading in finishUpload or on an empty
                        // list cancels the remaining transfers.
                        return !WorkUploadService.this.uploading;
                    }
                }

                ));
    }

    /**
     * Can run many times: each call starts credential requests only for pending items not yet in
     * uploadingPaths, so items added by a later intent are started while earlier ones keep
     * running.
     */
    public synchronized void enqueueUploads() {
        // No pending items just clears the flag; it does not stop the service.
        if (pendingMedia == null || pendingMedia.size() <= 0) {
            uploading = false;
            return;
        }
        uploading = true;
        for (int k = 0; k < pendingMedia.size(); ++k) {
            LocalMedia media = pendingMedia.get(k);
            String cutPath = media.getCutPath();
            if (uploadingPaths.contains(cutPath)) {
                continue;
            }
            uploadingPaths.add(cutPath);
            // The loop index is passed as the item's index, so an item's number depends on how
            // many earlier items are still pending.
            uploadFile(media, batchId, k);
        }
    }

    /**
     * Reports the item as failed (status 3) after its last try on either upload path, or when its
     * upload credentials are refused.
     */
    private void giveUp(String uuid) {
        // Unlike the success paths, giveUp also removes the path from queuedPaths, so the same
        // path can be queued again by a later intent.
        PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
        event.setPath(uuid);
        event.setStatus(3);
        event.setFailed(true);

        queuedPaths.remove(uuid);
        uploadingPaths.remove(uuid);

        for (int j = pendingMedia.size() - 1; j >= 0; --j) {
            if (pendingMedia.get(j).getCutPath().equals(uuid)) {
                pendingMedia.remove(j);
                break;
            }
        }

        EventBus.getDefault().post(event);

        // 没有待上传文件时结束服务
        if (pendingMedia.size() <= 0) {
            finishUpload();
        }
    }

    /**
     * uploading = false 之后，此service类就没有用存在的必要了，将其销毁
     */
    public synchronized void finishUpload() {
        uploading = false;
        // Cancels requests HttpClient holds for this service before stopping; stopSelf does not
        // interrupt callbacks already running, which go on to completion.
        HttpClient.cancelRequests(this);
        stopSelf();
    }

    /**
     * Posts the file as a multipart form to the credentials' action URL, with every credential
     * field first and the file last under "file", as S3 browser-based POST uploads require.
     */
    protected void uploadToAws(final LocalMedia media, final UploadPhotoRsp item) {
        OkHttpClient okHttpClient = new OkHttpClient();

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);

        final String url = item.getCredentials().getAction();
        HashMap<String, String> map = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean field : item.getCredentials().getFields()) {
            map.put(field.getName(), field.getValue());
        }
        File theFile;
        if (media.isCompressed()) {
            theFile = new File(media.getCompressPath());
        } else {
            theFile = new File(media.getPath());
        }

        final String uuid = media.getCutPath();

        if (item != null) {
            RequestBody body;
            // The content type is video/mp4 when FileUtils.isVideo matches the path, and image/png
            // for everything else.
            if (FileUtils.isVideo(theFile.getAbsolutePath())) {
                body = RequestBody.create(MediaType.parse("video/mp4"), theFile);
            } else {
                body = RequestBody.create(MediaType.parse("image/png"), theFile);
            }
            String fileKey = theFile.getName();
            for (UploadPhotoRsp.CredentialsBean.FieldsBean field : item.getCredentials().getFields()) {
                multipartBuilder.addFormDataPart(field.getName(), field.getValue());
            }
            // ProgressRequestBody reports bytes as the body is written, and the listener turns
            // them into status 2 events.
            multipartBuilder.addFormDataPart("file", fileKey, new ProgressRequestBody(body, new ProgressListener() {
                int lastReported = 0;

                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    if (!done) {
                        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance();
                        decimalFormat.setMaximumFractionDigits(R.attr.scale);
                        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                        // Percent of bytes written, e.g. 250 of 1000 bytes gives 25.0; the
                        // throttle below works like the Qiniu one.
                        double percent = (double) Math.round(bytesWritten * 100) / contentLength;

                        if (percent / 10 <= lastReported) {
                            return;
                        } else {
                            lastReported = (int) (percent / 5);
                        }
                        PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                        event.setStatus(2);
                        event.setPath(uuid);
                        event.setFailed(false);
                        event.setProgress((int) percent);
                        EventBus.getDefault().post(event);
                    }
                }
            }));

        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(multipartBuilder.build());
        // The request is tagged with the application context.
        builder.tag(getApplicationContext());
        final Request request = builder.build();

        // A new client is built for each try, with a Stetho network interceptor and a 15-second
        // read timeout.
        OkHttpClient.Builder okHttpClientBuilder = okHttpClient.newBuilder();
        okHttpClientBuilder.addNetworkInterceptor(new StethoInterceptor());
        okHttpClientBuilder.readTimeout(15 * 1000L, TimeUnit.MILLISECONDS);
        OkHttpClient okClient = okHttpClientBuilder.build(); //发送请求

        okClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure resends the whole upload, with the same retry cap as Qiniu;
                // then the item is reported as failed.
                int retry = retryCounts.containsKey(uuid) ? retryCounts.get(uuid) : 0;
                if (retry > 3) {
                    giveUp(uuid);
                    return;
                }
                retryCounts.put(uuid, retry + 1);
                WorkUploadService.this.uploadToAws(media, item);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // 从响应描述中解析状态码，204 时通知回调地址
                String body = response.toString();
                if (!TextUtils.isEmpty(body)) {
                    // If the text has no "code", nothing is posted and the item stays pending.
                    if (body.contains("code")) {
                        int index = body.indexOf("code");
                        String code = body.substring(index + 5, index + 9);
                        if (code.contains("204")) {
                            // The item counts as uploaded only once AWS has accepted it; other
                            // codes count as a failed try.
                            PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                            event.setStatus(1);
                            event.setPath(uuid);
                            event.setFailed(false);
                            event.setSuccess(true);
                            if (event.isSuccess()) {
                                for (int j = pendingMedia.size() - 1; j >= 0; --j) {
                                    LocalMedia media = pendingMedia.get(j);
                                    if (media.getCutPath().equals(uuid)) {
                                        pendingMedia.remove(j);
                                        uploadingPaths.remove(uuid);
                                        break;
                                    }
                                }
                            }
                            if (pendingMedia.size() <= 0) {
                                event.setAllFinished(true);
                                uploading = false;
                            } else {
                                event.setAllFinished(false);
                                uploading = true;
                            }
                            EventBus.getDefault().post(event);
                            if (pendingMedia.size() <= 0) {
                                // finishUpload runs before the database and callback steps below;
                                // they still run because stopSelf does not end this callback.
                                finishUpload();
                            }
                            try {
                                // The local upload record for this path is deleted only after AWS
                                // accepts the file; a database error is printed and the remaining
                                // steps still run.
                                daoManager.deleteRecordUploadByUUID(uuid);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            // Broadcasts a refresh action after each accepted AWS upload.
                            sendBroadcast(new Intent("com.diibear.teacher.refresh"));
                            WorkUploadService.this.notifyCallback(item);
                        } else {
                            // Any other code goes through onFailure, so it uses the same retry
                            // count and limit as a network failure.
                            onFailure(call, new IOException(body));
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The collections are built here, not in the constructor, because the service context is
        // ready only once onCreate runs.
        daoManager = DAOManager.getInstance(getApplicationContext());
        // One UploadManager, configured by AppDirs.uploadConfiguration(), serves every Qiniu
        // upload of this service.
        uploadManager = new UploadManager(AppDirs.uploadConfiguration());
        pendingMedia = new ArrayList<>();

        queuedPaths = new ArrayList<>();
        uploadingPaths = new ArrayList<>();
        retryCounts = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without the "uploadRecordPhotoList" extra, including a null intent when the
        // system restarts the service, add nothing.
        if (intent != null && intent.hasExtra("uploadRecordPhotoList")) {
            ArrayList<LocalMedia> photoList = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
            batchId = intent.getLongExtra("batch_id", -1L);
            Integer photoSize = photoList.size();
            if (photoList != null) {
                for (LocalMedia item : photoList) {
                    // Paths already in queuedPaths are skipped, so resending a list only adds new
                    // items.
                    String uuid = item.getCutPath();  //上传队列 可能之前有重复的存活上传 如果有就跳过
                    if (queuedPaths.contains(uuid)) {
                        continue;
                    }
                    //使用要追加新的未处理的LocalMedia
                    pendingMedia.add(item);
                    queuedPaths.add(uuid);
                }
                // Starts only the new items; ones already in uploadingPaths keep their running
                // uploads.
                enqueueUploads();   //这里要增量执行
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is only started with intents.
        return null;
    }
}
