/*
 * Runs as a started Android service that uploads queued photo records, each tracked by its uuid.
 * onStartCommand adds new records to pendingPhotos and calls startUploads. For records with no
 * batch, startUploads first asks the server for one batch id; every record then goes through
 * requestUpload, which fetches upload credentials and hands the file to Qiniu or to an S3 form
 * post depending on the reply's type. Each finished or abandoned photo leaves pendingPhotos and
 * posts a PhotoUploadProgressEvent on EventBus. When the list empties, stopUploading cancels
 * outstanding requests and stops the service. After onCreate, the shared lists and map are changed
 * only inside methods or blocks synchronized on the service, including from network callbacks.
 */
package com.zenvetia.diibear.module.record.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;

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
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.event.PhotoUploadProgressEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.ProgressListener;
import com.zenvetia.diibear.http.ProgressRequestBody;
import com.zenvetia.diibear.model.PhotoBatch;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.UploadPhotoRsp;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

    /**
     * Used only to delete a photo's local upload record by uuid after its upload is confirmed, so
     * photos that are given up keep theirs.
     */
    protected DAOManager daoManager;
    /**
     * Built once in onCreate and reused for every Qiniu put, including retries.
     */
    private UploadManager uploadManager;

    /**
     * Records accepted but not yet uploaded or given up; when a removal leaves it empty, the
     * service stops itself.
     */
    private ArrayList<RecordUploadPhoto> pendingPhotos;
    /**
     * Every uuid accepted by onStartCommand, used to skip duplicates. Only giveUp removes entries,
     * so an uploaded uuid stays here and a resend of it is ignored while this instance lives.
     */
    private ArrayList<String> queuedUuids;
    /**
     * Uuids already handed to requestUpload or to the batch request, so a later startUploads call
     * does not start a second upload of the same record.
     */
    private ArrayList<String> uploadingUuids;
    /**
     * Re-send counts per uuid, shared by the Qiniu and S3 paths; a photo is given up once its
     * stored count is above 3.
     */
    private Map<String, Integer> retryCounts;//uuid：retry

    /**
     * Volatile because the Qiniu cancellation signal reads it outside the service's monitor;
     * setting it false makes isCancelled report true.
     */
    private volatile boolean uploading;

    /**
     * Runs before onCreate, so the collections are still null here and are created in onCreate.
     */
    public RecordUploadService() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        uploading = false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        this.daoManager = DAOManager.getInstance(getApplicationContext());

        this.uploadManager = new UploadManager(AppDirs.uploadConfiguration());

        pendingPhotos = new ArrayList<>();
        queuedUuids = new ArrayList<>();
        uploadingUuids = new ArrayList<>();
        retryCounts = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        // Work arrives as a parcelable list under the extra "uploadRecordPhotoList"; intents
        // without it add nothing and upload nothing.
        if (intent != null && intent.hasExtra("uploadRecordPhotoList")) {
            ArrayList<RecordUploadPhoto> recordUploadPhotos = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
            int size = recordUploadPhotos.size();

            if (recordUploadPhotos != null) {
                for (RecordUploadPhoto r : recordUploadPhotos) {

                    String uuid = r.getUuid();
                    // If two intents carry the same uuid, the second copy is skipped, so one
                    // record is never queued twice.
                    if (queuedUuids.contains(uuid)) {
                        continue;
                    }
                    pendingPhotos.add(r);
                    queuedUuids.add(uuid);
                }
                // Called even when every record was a duplicate; uploadingUuids keeps the
                // in-flight ones from restarting.
                startUploads();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Asks the server for upload credentials for one photo and then passes the reply to the
     * matching upload path. uploadFlag is the batch id, sent as upload_flag, and qiniuKey is the
     * key chosen in startUploads.
     */
    private synchronized void requestUpload(RecordUploadPhoto photo, long uploadFlag, String location, String comments, String backdate, String title, String qiniuKey) {
        String getUploadTokenAPI = AppDirs.serverUrl + "/api/photo/image_upload_v2/";
        JsonObject params = new JsonObject();
        params.addProperty("upload_flag", uploadFlag);
        // Empty title, location and comments are sent as a single space rather than left out.
        if (TextUtils.isEmpty(title)){
            title = " ";
        }

        // Fetch the current date, otherwise get the date user filled.
        if (TextUtils.isEmpty(backdate)) {
            // Defaults to today's date as yyyy-MM-dd, formatted in the device's default time zone.
            SimpleDateFormat p = new SimpleDateFormat("yyyy-MM-dd");
            Date resultdate = new Date(System.currentTimeMillis());
            backdate = p.format(resultdate);
        }

        if (TextUtils.isEmpty(location)) {
            location = " ";
        }

        if (TextUtils.isEmpty(comments)) {
            comments = " ";
        }
        // getStudents() is wrapped as the single element of a JSON array.
        JsonArray studentsArray = new JsonArray();
        studentsArray.add(photo.getStudents());

        params.addProperty("title", title);
        params.addProperty("back_date", backdate);
        params.addProperty("location", location);
        params.addProperty("comments_and_observations", comments);
        params.addProperty("qiniu_key", qiniuKey);
        params.addProperty("upload_type", photo.getUpload_type());
        params.addProperty("center_tag_id", photo.getCenter_tag_id());
        params.addProperty("assessment_subject_id", photo.getAssessment_subject_id());
        params.addProperty("batch_number", photo.getBatch_number());
        params.add("students", studentsArray);
        String photoUri = photo.getPhotoUri();
        File file1 = new File(photoUri);
        // File.length() yields 0 when the file does not exist.
        params.addProperty("file_size", file1.length());
        System.out.println(params.toString());
        LogUtil.log("dbg params.tpString :" + params.toString());
        // The third argument is the same service object that stopUploading later passes to
        // HttpClient.cancel.
        HttpClient.post(getUploadTokenAPI, params, RecordUploadService.this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
            @Override
            public UploadPhotoRsp parse(String responseString) {
                return JsonUtils.fromJson(responseString, UploadPhotoRsp.class);
            }

            @Override
            public void onSuccess(UploadPhotoRsp result) {
                String photoUri =photo.getPhotoUri();
                File uploadFile =new File(photoUri);
                // Only the exact type "aws3" chooses the S3 form post. A null, empty or other type
                // goes to Qiniu.
                if (!TextUtils.isEmpty(result.getType())
                        && result.getType().equals("aws3")) {
                    uploadToAws(photo, result);

                } else {
                    LogUtil.log("dbg qiniu");
                    uploadToQiniu(photo, result);
                }
            }

            @Override
            public void onError(int httpCode, String message, String rawData) {
                // A failed credentials request is not retried; the photo is reported as failed at
                // once.
                giveUp(photo.getUuid());
            }
        });
    }

    /**
     * Puts the file to Qiniu under the key and token from the credentials reply. The completion
     * handler either re-sends, gives up, or records success and stops the service after the last
     * photo.
     */
    private synchronized void uploadToQiniu(RecordUploadPhoto photo, UploadPhotoRsp rsp) {
        LogUtil.log("dbg photo.getPhotoUri():" + photo.getPhotoUri() + " rsp.getQiniu_key()："+rsp.getQiniu_key());
        uploadManager.put(photo.getPhotoUri(), rsp.getQiniu_key(), rsp.getUptoken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The completion handler runs outside the service's lock, so it takes the lock
                // before touching the shared lists and counts.
                synchronized (RecordUploadService.this) {
                    String uuid = photo.getUuid();
                    if (info.needRetry()) {
                        if (!retryCounts.containsKey(uuid)) {
                            retryCounts.put(uuid, 0);
                        }
                        // Trace: the first retryable failure stores 1 and re-sends. The retryable
                        // failure that finds 4 stored gives up, so at most four re-sends follow
                        // the first attempt.
                        int i = retryCounts.get(uuid);
                        if (i > 3) {
                            giveUp(uuid);
                            return;
                        }
                        retryCounts.put(uuid, i + 1);

                        // Re-sends with the same key and token from the original reply; no new
                        // credentials are requested.
                        uploadToQiniu(photo, rsp);

                    } else {

                        PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                        event.setStatus(1);
                        event.setUuid(uuid);

                        event.setFailed(false);
                        // Status 579 counts as success along with OK responses. Any other status
                        // gives the photo up and keeps its local upload record.
                        event.setSuccess(info.isOK() || info.statusCode == 579);
                        if (!event.isSuccess()) {
                            giveUp(uuid);
                            return;
                        }
                        // Drops the matching record and its uploadingUuids entry, while
                        // queuedUuids keeps the uuid.
                        for (int q = pendingPhotos.size() - 1; q >= 0; --q) {
                            RecordUploadPhoto t = pendingPhotos.get(q);
                            if (t.getUuid().equals(uuid)) {
                                pendingPhotos.remove(q);
                                uploadingUuids.remove(uuid);
                                break;
                            }
                        }
                            // allFinished tells listeners whether this was the last pending photo;
                            // uploading mirrors that.
                            if (pendingPhotos.size() <= 0) {
                                event.setAllFinished(true);
                                uploading = false;
                            } else {
                                event.setAllFinished(false);
                                uploading = true;
                            }
                            EventBus.getDefault().post(event);
                            try {
                                // Runs after the event is posted; a database failure is only
                                // printed and does not undo the success.
                                daoManager.deleteRecordUploadByUUID(uuid);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                            if (pendingPhotos.size() <= 0){
                                // Cancels remaining HttpClient calls and stops the service once
                                // nothing is pending.
                                stopUploading();
                            }
                        }
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            // Kept per put, so each upload's progress throttling starts from zero.
            int lastProgress = 0;
            @Override
            public void progress(String key, double percent) {
                double prog = percent * 100;
                // Trace: at 25 percent, prog is 25 and 2.5 > 0, so lastProgress becomes 5. Later
                // calls then return early until prog exceeds 50.
                if ((prog / 10) <= lastProgress) return;

                lastProgress = (int) (prog / 5);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // Qiniu polls this; once stopUploading or the last success sets uploading false,
                // any put still running is cancelled.
                return !uploading;
            }
        })

        );
    }

    /**
     * Starts every pending record not yet in flight. Records that need a batch are held back and
     * started together once one batch id has been obtained for all of them.
     */
    public synchronized void startUploads() {
        if (pendingPhotos != null && pendingPhotos.size() > 0) {
            // Set before any request starts, so Qiniu puts begun here are not cancelled straight
            // away.
            uploading = true;
            final ArrayList<RecordUploadPhoto> batchRecords = new ArrayList<>();
            final ArrayList<String> batchKeys = new ArrayList<>();

            for (int i = 0; i < pendingPhotos.size(); ++i) {
                RecordUploadPhoto record = pendingPhotos.get(i);
                String uuid = record.getUuid();

                // Records already in flight from an earlier call are skipped.
                if (!uploadingUuids.contains(uuid)) {
                    uploadingUuids.add(uuid);
                    long batchId = record.getBatchId();
                    LogUtil.log("dbg upolodflag:" + batchId);
                    String location = record.getLocation();
                    String comments = record.getDesc();
                    String backdate = record.getTakenDate();
                    String title = record.getTitle();
                    // Key is "media_" plus the current milliseconds and the file's extension, e.g.
                    // media_<millis>.jpg for a .jpg file. It is made here so batched records keep
                    // the key chosen now.
                    String qiniuKey = String.format("media_%d.%s", System.currentTimeMillis(),
                            FileUtils.getFileExtension(record.getPhotoUri()));
                    // A batch id of -1 means the record has no batch yet. When batch upload is
                    // enabled, such records are collected and one batch is created for all of
                    // them below; its id replaces the flag. expected_no_of_photo is the number of
                    // records collected.
                    if (batchId == -1L && LanguageUtil.isBatchUploadEnabled()) {
                        batchRecords.add(record);
                        batchKeys.add(qiniuKey);
                    } else {
                        requestUpload(record, batchId, location, comments, backdate, title, qiniuKey);
                    }
                }
            }
            // One batch request covers every record collected in this call.
            if (!batchRecords.isEmpty()) {
                String requestBatchAPI = AppDirs.serverUrl + "/api/photobatch/";
                JsonObject params = new JsonObject();
                int version = 3;
                params.addProperty("version", version);
                // For three collected records, expected_no_of_photo is 3.
                params.addProperty("expected_no_of_photo", batchRecords.size());
                HttpClient.postJson(requestBatchAPI, params, this, new HttpClient.ResponseCallback<PhotoBatch>() {
                    @Override
                    public PhotoBatch parse(String responseString) {
                        return JsonUtils.fromJson(responseString, PhotoBatch.class);
                    }

                    @Override
                    public void onSuccess(PhotoBatch result) {
                        // If the batch reply is null, these photos are given up.
                        for (int k = 0; k < batchRecords.size(); ++k) {
                            RecordUploadPhoto r = batchRecords.get(k);
                            if (result != null) {
                                // batchKeys is index-aligned with batchRecords, so each record
                                // gets the key generated for it.
                                requestUpload(r, result.getId(), r.getLocation(), r.getDesc(), r.getTakenDate(), r.getTitle(), batchKeys.get(k));
                            } else {
                                giveUp(r.getUuid());
                            }
                        }
                    }

                    @Override
                    public void onError(int httpCode, String message, String rawData) {
                        for (RecordUploadPhoto r : batchRecords) {
                            // A failed batch request gives up every record that was waiting on it.
                            giveUp(r.getUuid());
                        }
                    }
                });
            }
        } else {
            // Nothing pending: the flag is cleared so the Qiniu cancellation signal reports
            // cancelled.
            uploading = false;
        }
    }

    /**
     * Reports the photo as failed (status 3) after its last try on either upload path, when Qiniu
     * turns it away, or when its batch or upload token cannot be had.
     */
    private synchronized void giveUp(String uuid) {
        PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
        event.setUuid(uuid);
        event.setStatus(3);
        event.setFailed(true);
        // Clearing queuedUuids lets a later intent queue this uuid again.
        queuedUuids.remove(uuid);
        uploadingUuids.remove(uuid);

        for (int q = pendingPhotos.size() - 1; q >= 0; --q) {
            RecordUploadPhoto t = pendingPhotos.get(q);
            if (t.getUuid().equals(uuid)) {
                pendingPhotos.remove(q);
                break;
            }
        }

        EventBus.getDefault().post(event);

        // Giving up the last pending photo also stops the service.
        if (pendingPhotos.size() <= 0) stopUploading();
    }

    public synchronized void stopUploading() {
        // Clearing the flag first makes in-flight Qiniu puts see themselves as cancelled.
        uploading = false;
        HttpClient.cancel(RecordUploadService.this);
        // Stops this started service; later onStartCommand calls would start a new instance with
        // empty lists.
        this.stopSelf();
    }

    /**
     * Posts the file to S3 as a multipart form built from the credentials reply. Not synchronized;
     * it locks the service only around shared state in its callbacks.
     */
    protected void uploadToAws(RecordUploadPhoto photo, UploadPhotoRsp rsp) {
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Form target comes from the credentials, not from AppDirs.serverUrl.
        String actionURL = rsp.getCredentials().getAction();

        Map<String, Object> fields = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean fieldsBean : rsp.getCredentials().getFields()) {
            fields.put(fieldsBean.getName(), fieldsBean.getValue());
        }
        File file = new File(photo.getPhotoUri());
        String uuid = photo.getUuid();
        if (rsp != null) {

            // Video files are sent as video/mp4 and every other file as image/png.
            RequestBody fileBody = FileUtils.isVideoFile(file.getAbsolutePath()) ?
                    RequestBody.create(MediaType.parse("video/mp4"), file) : RequestBody.create(MediaType.parse("image/png"), file);
            String filename = file.getName();
            // Credential fields are added before the file part, because an S3 POST form needs the
            // file as its last field.
            for (UploadPhotoRsp.CredentialsBean.FieldsBean fieldsBean : rsp.getCredentials().getFields()) {
                builder.addFormDataPart(fieldsBean.getName(), fieldsBean.getValue());
            }

            ProgressRequestBody progressBody = new ProgressRequestBody(fileBody, new ProgressListener() {
                int progressStep = 0;
                @Override
                public void onProgress(long progress, long total, boolean done) {
                    if (!done) {
                        NumberFormat format = NumberFormat.getInstance();
                        DecimalFormat instance = (DecimalFormat) format;
                        instance.setMaximumFractionDigits(R.attr.scale);
                        instance.setRoundingMode(RoundingMode.HALF_UP);
                        // Trace: 512 of 1024 bytes gives 51200 / 1024 = 50.0, so p/10 is 5 and is
                        // compared with progressStep.
                        double p = (double) Math.round(progress * 100L) / total;
                        if ((p / 10) <= progressStep) return;
                        progressStep = (int) ((p / 5));
                    }
                }
            });
            // The file part goes through the progress wrapper so onProgress sees each write.
            builder.addFormDataPart("file", filename, progressBody);

        }
        // Tagged with the application context rather than the service.
        Request.Builder build = new Request.Builder().url(actionURL).post(builder.build()).tag(this.getApplicationContext());

        Request request = build.build();

        OkHttpClient.Builder httpBuilder = client.newBuilder();
        httpBuilder.addNetworkInterceptor(new StethoInterceptor());
        // A read that stalls for 15 seconds ends in onFailure and counts as a try.
        httpBuilder.readTimeout(15000L, TimeUnit.MILLISECONDS);

        // 执行请求
        httpBuilder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // After a network failure the whole form post is rebuilt and sent again, up to the
                // same number of tries as the Qiniu path; then the photo is reported as failed.
                synchronized (RecordUploadService.this) {
                    // Same rule as Qiniu, on the same shared map: a failure that finds 4 stored
                    // gives up, else the count rises and the form is sent again.
                    final int count = retryCounts.containsKey(uuid) ? retryCounts.get(uuid) : 0;
                    if (count > 3) {
                        giveUp(uuid);
                        return;
                    }
                    retryCounts.put(uuid, count + 1);
                }
                // Called outside the lock; it builds a fresh client and form from the same
                // credentials.
                uploadToAws(photo,rsp);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Reads the status from OkHttp's Response.toString, e.g. "Response{protocol=h2,
                // code=204, ...}", where the four characters after "code=" are "204,".
                String responseString =response.toString();
                if (!TextUtils.isEmpty(responseString) && responseString.contains("code")) {
                    String responCode = "code";
                    int i = responseString.indexOf(responCode);
                    String resCode = responseString.substring(i + responCode.length() + 1, i + responCode.length() + 5);
                    // Any status other than 204 in that slice goes to onFailure and is retried.
                    if (resCode.contains("204")) {
                        // The photo counts as uploaded only once S3 has accepted it.
                        PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                        event.setStatus(1);
                        event.setUuid(uuid);
                        event.setFailed(false);
                        event.setSuccess(true);
                        synchronized (RecordUploadService.this) {
                            if (event.isSuccess()) {
                                for (int q = pendingPhotos.size() - 1; q >= 0; --q) {
                                    RecordUploadPhoto t = pendingPhotos.get(q);
                                    if (t.getUuid().equals(uuid)) {
                                        pendingPhotos.remove(q);
                                        uploadingUuids.remove(uuid);
                                        break;
                                    }
                                }
                            }
                            if (pendingPhotos.size() <= 0) {
                                event.setAllFinished(true);
                                uploading = false;
                            } else {
                                event.setAllFinished(false);
                                uploading = true;
                            }
                            EventBus.getDefault().post(event);
                            if (pendingPhotos.size() <= 0){
                                stopUploading();
                            }
                        }
                        // Runs outside the lock after the event is posted; a database failure is
                        // only printed.
                        try {
                            daoManager.deleteRecordUploadByUUID(uuid);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // Broadcasts the "com.diibear.teacher.refresh" action after each confirmed
                        // S3 upload.
                        sendBroadcast(new Intent("com.diibear.teacher.refresh"));
                        // Tells the server the S3 upload finished; Qiniu uploads do not make this
                        // call.
                        notifyCallback(rsp);
                    } else {
                        // A rejected upload counts as a failed try.
                        onFailure(call, new IOException(responseString));
                    }
                }
            }
        });
    }

    /**
     * Posts callback_url_data to the server path given in the credentials reply. The reply body is
     * passed through unparsed and its result is not acted on.
     */
    private void notifyCallback(UploadPhotoRsp rsp) {
        String callbackURL = AppDirs.serverUrl + rsp.getCallback_url();
        JsonObject params = new JsonObject();
        params.addProperty("data", rsp.getCallback_url_data());
        HttpClient.post(callbackURL, params, RecordUploadService.this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parse(String response) {
                parseResponse(response);
                return response;
            }

            @Override
            public void onSuccess(String result) {
                result.contains("id");
            }

            protected String parseResponse(String responseString) {
                return responseString;
            }
        });
    }

}
