/*
 * Uploads photos and videos handed over in an Intent extra. onStartCommand queues each photo with
 * an unseen uuid and calls uploadPending. For each photo not yet in flight, uploadPending may
 * first create a photo batch, then fetches upload credentials from /api/fileupload/s3-info/ and
 * posts the file as a multipart form to the URL they name. On a 204 answer, finishUpload drops the
 * photo from the queue and posts an UploadResultEvent and a refresh broadcast, then postCallback
 * reports to the callback URL. A failure only releases the uuid, and the service stops once the
 * queue empties or nothing is left in flight.
 */
package com.zenvetia.diibear.module.profile.receive;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qiniu.android.storage.UploadManager;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.ProgressRequestBody;
import com.zenvetia.diibear.http.ProgressListener;
import com.zenvetia.diibear.model.PhotoBatch;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.UploadPhotoRsp;
import com.zenvetia.diibear.module.study_tour.service.UploadResultEvent;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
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

public class ReceiveRecordUploadService extends Service {
    /**
     * uploadedUuids blocks a photo from being queued twice across starts. submittedUuids blocks a
     * queued photo from being requested twice while its upload is still in flight. batchRequested
     * holds back the photos without a batch while the one batch for them is being created.
     */
    private ArrayList<RecordUploadPhoto> pendingPhotos;
    private ArrayList<String> uploadedUuids;
    private ArrayList<String> submittedUuids;
    /**
     * Set by finishUpload: true while photos remain queued after an upload, false once the queue
     * is empty.
     */
    private volatile boolean uploading;
    private boolean batchRequested;

    public ReceiveRecordUploadService() {
        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    }

    /**
     * Posts a JSON body {"data": callback_url_data} to the callback URL from the credential
     * response once a file upload has succeeded; the answer is read as plain text and changes no
     * state here.
     */
    private void postCallback(UploadPhotoRsp uploadPhotoRsp) {
        String callback_url = uploadPhotoRsp.getCallback_url();
        JsonObject callback = new JsonObject();
        callback.addProperty("data", uploadPhotoRsp.getCallback_url_data());
        HttpClient.postJson(callback_url, callback, ReceiveRecordUploadService.this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parse(String data) {
                return data;
            }

            @Override
            public void onSuccess(String data) {
                if (data.contains("id")) {
                }

            }
        });


    }

    /**
     * Requests upload credentials for one photo; the body carries only the generated file name and
     * a fixed app_name. On success the response goes straight to uploadFile, and on error the uuid
     * is released so the photo no longer counts as in flight.
     */
    private synchronized void requestUploadInfo(final RecordUploadPhoto photo, final long batchId, final String location, final String desc, String takenDate,
        final String title, final String fileName, final int albumId, int pos) {
        final JsonObject jsonObject = new JsonObject();
        TextUtils.isEmpty(title);
        if (TextUtils.isEmpty(takenDate)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            long takenTime = System.currentTimeMillis();
            takenDate = simpleDateFormat.format(new Date(takenTime));
        }
        TextUtils.isEmpty(location);
        TextUtils.isEmpty(desc);
        JsonArray photoArray = new JsonArray();
        photoArray.add(photo.getStudents());
        jsonObject.addProperty("filename", fileName);
        //填充一个固定的app_name
        jsonObject.addProperty("app_name","patrol/feedback");
        HttpClient.postJson("/api/fileupload/s3-info/", jsonObject, ReceiveRecordUploadService.this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
            @Override
            public UploadPhotoRsp parse(String json) {
                return JsonUtils.fromJson(json, UploadPhotoRsp.class);
            }

            @Override
            public void onError(int code, String msg, String tag) {
                long sotEnd = System.currentTimeMillis();
                releaseFailed(photo.getUuid());
            }

            @Override
            public void onSuccess(UploadPhotoRsp uploadPhotoRsp) {
                String srcPath = photo.getPhotoUri();
                // The name generated in uploadPending is copied onto the response so finishUpload
                // can report it in the event.
                uploadPhotoRsp.file_name = fileName;

                File srcFile = new File(srcPath);

                uploadFile(photo, uploadPhotoRsp);
            }
        });
    }


    /**
     * Walks the whole queue on each call and relies on submittedUuids to skip photos already in
     * flight, so it can run again after new photos arrive or after a batch is created.
     */
    public synchronized void uploadPending() {

        if (pendingPhotos != null && pendingPhotos.size() > 0) {
            for (int i = 0; i < pendingPhotos.size(); i++) {
                final RecordUploadPhoto photo = pendingPhotos.get(i);
                final String uuid = photo.getUuid();
                // Skips photos that already have a request out, and photos waiting for the batch
                // being created; the uuid is released once its upload has finished or failed.
                if (submittedUuids.contains(uuid) || (batchRequested && photo.getBatchId() == -1L)) {
                    continue;
                }
                // The uuid is marked before any request goes out, so the re-entrant call from the
                // batch callback does not submit this photo a second time.
                submittedUuids.add(uuid);
                final long batchId = photo.getBatchId();
                final String location = photo.getLocation();
                final String desc = photo.getDesc();
                final String takenDate = photo.getTakenDate();
                final String title = photo.getTitle();
                // Built from the current time and the source file's extension, e.g. media_123.jpg
                // for a .jpg file at millisecond 123; the server sees this name, not the local
                // one.
                final String fileName = String.format("media_%d.%s", System.currentTimeMillis(), FileUtils.getExtension(photo.getPhotoUri()));
                // A batch id of -1 means no batch exists yet. One is created first, sized to the
                // whole pending queue; its id is stored on every photo still without one, and the
                // uploads go on from its callback.
                if (batchId == -1L && LanguageUtil.isEnabled()) {
                    // Setting the flag first makes the rest of this loop, and any later call, hold
                    // back photos still at -1. Example: A, B and C all at -1. A starts the batch
                    // while B and C are skipped; on success all three get the new id, A's
                    // credentials are requested, and the follow-up uploadPending skips A as
                    // submitted and sends B and C.
                    batchRequested = true;
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("version", 3);
                    int pendingPhotoSize = pendingPhotos.size();
                    // Sized to the whole queue at this moment, including photos that already carry
                    // a batch id.
                    jsonObject.addProperty("expected_no_of_photo", pendingPhotoSize);
                    HttpClient.request("/api/photobatch/", ReceiveRecordUploadService.this, new HttpClient.ResponseCallback<PhotoBatch>() {

                        @Override
                        public PhotoBatch parse(String json) {
                            return JsonUtils.fromJson(json, PhotoBatch.class);
                        }

                        @Override
                        public void onSuccess(PhotoBatch photoBatch) {
                            if (photoBatch != null) {
                                for (RecordUploadPhoto queued : pendingPhotos) {
                                    if (queued.getBatchId() == -1L) {
                                        queued.setBatchId(photoBatch.getId());
                                    }
                                }
                                batchRequested = false;
                                requestUploadInfo(photo, photoBatch.getId(), location, desc, takenDate, title, fileName, photo.getAlbumId(), 1);
                                uploadPending();
                            }
                        }

                        @Override
                        public void onError(int code, String msg, String tag) {
                            // Only the triggering photo is released; the held-back photos were
                            // never submitted, so if it was the only uuid in flight, releaseFailed
                            // stops the service.
                            batchRequested = false;
                            releaseFailed(uuid);
                        }
                    });
                } else {
                    // Photos with a batch id, or still at -1 when LanguageUtil.isEnabled() returns
                    // false, go straight to the credential request; the position passed is
                    // 1-based.
                    requestUploadInfo(photo, batchId, location, desc, takenDate, title, fileName, photo.getAlbumId(), i + 1);
                }
            }
        }
    }

    /**
     * Cancels the HttpClient requests tagged with this service and asks the platform to stop it;
     * stopSelf takes effect after the current call returns.
     */
    public synchronized void shutdown() {
        HttpClient.cancel(this);
        stopSelf();
    }

    /**
     * A failed photo stays in pendingPhotos and uploadedUuids; only its in-flight mark goes.
     * Example: with A and B in flight, A failing leaves B and the service keeps running; B failing
     * then empties the set and stops the service even if photos are still queued.
     */
    private synchronized void releaseFailed(String uuid) {
        submittedUuids.remove(uuid);
        if (submittedUuids.isEmpty()) {
            shutdown();
        }
    }

    /**
     * Runs on OkHttp's callback thread after a 204 answer; the event it posts always reports
     * success, with post.id as its batch size.
     */
    private void finishUpload(String uploadUuid, UploadPhotoRsp post) {
        UploadResultEvent event = new UploadResultEvent();
        event.setMode(1);
        event.setUuid(uploadUuid);
        event.setFailed(false);
        event.setFileName(post.file_name);
        event.setKey(post.getKey());
        event.setBatchSize(post.id);
        event.setOk(true);

        if (event.isOk()) {
            // Scans from the end and stops at the first match; the uuid also leaves
            // submittedUuids, so that list only holds photos still in flight.
            for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
                if (pendingPhotos.get(i).getUuid().equals(uploadUuid)) {
                    pendingPhotos.remove(i);
                    submittedUuids.remove(uploadUuid);
                    break;
                }
            }
        }

        // refresh is true only on the event for the upload that empties the queue, e.g. the third
        // of three queued photos.
        int remain = pendingPhotos.size();
        if (remain <= 0) {
            event.setRefresh(true);
            uploading = false;
        } else {
            event.setRefresh(false);
            uploading = true;
        }
        EventBus.getDefault().post(event);
        // stopSelf does not end the service at once, so the broadcast below still goes out after
        // shutdown.
        if (pendingPhotos.size() <= 0) {
            shutdown();
        }
        sendBroadcast(new Intent("com.diibear.teacher.refresh"));
    }

    /**
     * Builds a multipart form from the credential's name/value fields plus the file, and posts it
     * to the credential's action URL through a new OkHttp client.
     */
    protected void uploadFile(RecordUploadPhoto photo, UploadPhotoRsp post) {
        OkHttpClient client = new OkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);


        String url = post.getCredential().getAction();

        final Map<String, String> textFormDataMap = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean field : post.getCredential().getFields()) {
            textFormDataMap.put(field.getName(), field.getValue());
        }


        final File currentFile = new File(photo.getPhotoUri());

        final String uploadUuid = photo.getUuid();
        if (post != null) {


            RequestBody fileBody;
            // The content type is chosen from the path: video/mp4 when FileUtils.isVideo says so,
            // image/png for everything else.
            if (FileUtils.isVideo(currentFile.getAbsolutePath())) {
                fileBody = RequestBody.create(MediaType.parse("video/mp4"), currentFile);

            } else {
                fileBody = RequestBody.create(MediaType.parse("image/png"), currentFile);

            }
            String fileName = currentFile.getName();
            // Credential fields are added before the file part, so the file is the last part of
            // the form.
            for (UploadPhotoRsp.CredentialsBean.FieldsBean field : post.getCredential().getFields()) {
                builder.addFormDataPart(field.getName(), field.getValue());

            }
            builder.addFormDataPart("file", fileName, new ProgressRequestBody(fileBody, new ProgressListener() {
                int lastPercent = 0;

                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    // Completion is handled once the server has answered the request.
                    if (done) {
                        return;
                    } else {
                        // Progress becomes a percentage: 500 of 1000 bytes gives 50.0.
                        double frac = (double) Math.round(bytesWritten * 100) / contentLength;
                        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                        df.setMaximumFractionDigits(R.attr.scale);
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        // With lastPercent starting at 0, a first report of 50.0 passes (5.0 > 0)
                        // and sets lastPercent to 10; later reports return here while frac / 10
                        // stays at or below it.
                        if (frac / 10.0 <= lastPercent) {
                            return;
                        }
                        lastPercent = (int) (frac / 5);
                    }
                }
            }));


        }
        Request.Builder rb = new Request.Builder();

        rb.url(url);

        rb.post(builder.build());
        rb.tag(getApplicationContext());
        Request requestBody = rb.build();
        OkHttpClient.Builder okHttpBuilder = client.newBuilder();
        okHttpBuilder.addNetworkInterceptor(new StethoInterceptor());
        // Reads time out after 15 seconds; a timeout arrives through onFailure and releases the
        // photo.
        okHttpBuilder.readTimeout(15000, TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = okHttpBuilder.build();
        okHttpClient.newCall(requestBody).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // A failed request releases the photo, so a later start requests fresh credentials
                // for it.
                releaseFailed(uploadUuid);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status is read from the text of OkHttp's Response.toString, shaped like
                // Response{protocol=http/1.1, code=204, message=, url=...}; index points at
                // "code", so the four characters after "code=" are "204," for a 204 answer.
                String responseText = response.toString();
                if (!TextUtils.isEmpty(responseText) && responseText.contains("code")) {
                    int index = responseText.indexOf("code");
                    String temp = responseText.substring(index + 5, index + 9);
                    // Only a 204 counts as success; any other status falls through and releases
                    // the photo.
                    if (temp.contains("204")) {
                        // finishUpload runs before postCallback, so the event and broadcast go out
                        // before the callback request is sent.
                        finishUpload(uploadUuid, post);
                        postCallback(post);
                        return;
                    }
                }
                releaseFailed(uploadUuid);

            }
        });
    }


    @Override
    public void onCreate() {
        super.onCreate();

        UploadManager uploadManager = new UploadManager(com.zenvetia.diibear.AppDirs.uploadConfiguration());
        // Created here because the platform runs onCreate before any onStartCommand, so
        // uploadPending and the callbacks can assume these lists exist.
        pendingPhotos = new ArrayList<>();
        uploadedUuids = new ArrayList<>();
        submittedUuids = new ArrayList<>();
        new HashMap<>();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the platform restarts the service after its process was
        // killed, since the inherited onStartCommand returns START_STICKY.
        if (intent != null) {
            if (intent.hasExtra("uploadRecordPhotoList")) {
                ArrayList<RecordUploadPhoto> list = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
                int size = list.size();
                if (list != null) {
                    for (RecordUploadPhoto photo : list) {
                        String uuid = photo.getUuid();
                        // uploadedUuids keeps every uuid queued in this service instance, so a
                        // photo sent again in a later intent is ignored even after its upload
                        // finished.
                        if (uploadedUuids.contains(uuid)) {
                            continue;
                        }
                        pendingPhotos.add(photo);
                        uploadedUuids.add(uuid);
                    }
                    uploadPending();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns null because the service is only started, never bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
