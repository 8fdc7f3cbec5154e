/*
 * Uploads photos handed over in start intents, one storage upload per photo. onStartCommand queues
 * photos with unseen uuids and calls uploadPending, which marks each one as in flight; photos
 * without a batch first share one batch from /api/photobatch/. Each photo then gets form
 * credentials from /api/fileupload/s3-info/, and uploadToStorage posts the file to the
 * credential's action URL. A 204 reply removes the photo, posts an UploadResultEvent, sends a
 * refresh broadcast and calls the callback URL. The queues and retry counts change only under the
 * service's own lock, and the service stops once nothing is pending.
 */
package com.zenvetia.diibear.module.study_tour.service;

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
import com.qiniu.android.storage.UploadManager;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.ProgressListener;
import com.zenvetia.diibear.http.ProgressRequestBody;
import com.zenvetia.diibear.model.PhotoBatch;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.UploadPhotoRsp;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LanguageUtil;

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
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class StudyTourRecordUploadService extends Service {

    /**
     * Photos still waiting or in flight; an entry is removed, keyed by uuid, when storage accepts
     * its upload or the photo is given up.
     */
    private ArrayList<RecordUploadPhoto> pendingPhotos;
    /**
     * Every uuid ever accepted from an intent; nothing removes an entry, so a photo sent again
     * with the same uuid is skipped for as long as this service instance lives, even after it
     * finished or was given up.
     */
    private ArrayList<String> enqueuedUuids;
    /**
     * Uuids whose upload has started and not yet ended; uploadPending skips these so a later start
     * intent does not upload the same photo twice, and success or giveUp removes them.
     */
    private ArrayList<String> uploadingUuids;
    /**
     * Extra storage tries made per uuid, read and raised in the storage failure callback; entries
     * are not cleared after success.
     */
    private HashMap<String, Integer> retryCounts = new HashMap<>();
    /**
     * Set after each accepted upload: false once the pending list is empty, true while photos
     * remain.
     */
    private volatile boolean uploading;

    public StudyTourRecordUploadService() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }


    /**
     * Posts {"data": callback_url_data} to the callback URL from the credentials reply once the
     * file is in storage; the reply does not change any queue state.
     */
    private void notifyCallback(UploadPhotoRsp uploadPhotoRsp) {
        String url = uploadPhotoRsp.getCallback_url();
        JsonObject obj = new JsonObject();
        obj.addProperty("data", uploadPhotoRsp.getCallback_url_data());
        HttpClient.postJson(url, obj, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parse(String response) {
                return validate(response);
            }

            @Override
            public void onSuccess(String response) {
                if (response.contains("id")) {
                }
            }

            public String validate(String response) {
                return response;
            }
        });
    }

    /**
     * Asks the server for storage form credentials for one photo. The request body carries only
     * the filename and a fixed app_name; on success the upload goes straight to uploadToStorage,
     * and on failure the photo is given up without a retry.
     */
    private synchronized void requestS3Info(RecordUploadPhoto photo, long batchId, String location,
                                            String desc, String taken, String title, String filename, int albumId, int seq) {
        JsonObject obj = new JsonObject();
        boolean isEmptyLocation = TextUtils.isEmpty(location);
        boolean isEmptyDesc = TextUtils.isEmpty(desc);
        if (TextUtils.isEmpty(taken)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            taken = format.format(new Date(System.currentTimeMillis()));
        }

        //add students
        boolean isEmptyTitle = TextUtils.isEmpty(title);

        JsonArray studentArray = new JsonArray();

        studentArray.add(photo.getStudents());

        String app_name = "patrol/feedback";

        //添加filename字段
        obj.addProperty("filename", filename);
        obj.addProperty("app_name", app_name);

        HttpClient.postJson("/api/fileupload/s3-info/", obj, this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {


            @Override
            public UploadPhotoRsp parse(String response) {
                UploadPhotoRsp credentialsBean = JsonUtils.fromJson(response, UploadPhotoRsp.class);
                return credentialsBean;
            }

            @Override
            public void onSuccess(UploadPhotoRsp response) {
                String photoUrl = photo.getPhotoUri();
                // The generated filename is stored on the reply so the result event later reports
                // the same name that was sent in this request.
                response.file_name = filename;
                File file = new File(photoUrl);
                uploadToStorage(photo, response);
            }

            @Override
            public void onFailure(int code, String rawResponse, String msg) {
                long currentTime = System.currentTimeMillis();
                // No retry at this step: the photo leaves the queue, and the service may stop if
                // it was the last one.
                giveUp(photo.getUuid());
            }
        });
    }


    /**
     * Starts uploads for every pending photo not already in flight. Photos with a batch id, or all
     * photos when the batch API is off, go straight to requestS3Info with their 1-based list
     * position as seq; the rest wait for one shared batch. Each photo gets a name media_<current
     * millis>.<extension of its path>, e.g. media_<millis>.jpg for a .jpg file.
     */
    public synchronized void uploadPending() {

        if (pendingPhotos == null || pendingPhotos.size() <= 0) return;
        final ArrayList<RecordUploadPhoto> batchPhotos = new ArrayList<>();
        final ArrayList<String> batchFilenames = new ArrayList<>();

        for (int i = 0; i < pendingPhotos.size(); i++) {
            RecordUploadPhoto photo = pendingPhotos.get(i);
            String uuid = photo.getUuid();
            // Marking the uuid before any request starts is what keeps a second call, from a later
            // intent, from uploading the same photo again.
            if (!uploadingUuids.contains(uuid)) {
                uploadingUuids.add(uuid);
            } else continue;
            long id = photo.getBatchId();
            String location = photo.getLocation();
            String desc = photo.getDesc();
            String date = photo.getTakenDate();
            String title = photo.getTitle();
            String filename = String.format("media_%d.%s", System.currentTimeMillis(), FileUtils.getExtension(photo.getPhotoUri()));

            // A batch id of -1 means the photo has no batch yet; when the batch API is in use, such
            // photos are collected, one batch is created for all of them below and their uploads
            // continue from its callback.
            if (id == -1 && LanguageUtil.useBatchApi()) {
                batchPhotos.add(photo);
                batchFilenames.add(filename);
            } else {
                requestS3Info(photo, id, location, desc, date, title, filename, photo.getAlbumId(), i + 1);
            }
        }
        // One batch request covers all unbatched photos: with three such photos,
        // expected_no_of_photo is 3 and, once the batch id arrives, three credential requests
        // follow, each with that id.
        if (!batchPhotos.isEmpty()) {
            JsonObject obj = new JsonObject();
            //photobatch接口，添加 version参数，设置为3
            obj.addProperty("version", 3);
            //expected_no_of_photo 添加这个参数应该是预期的上传照片数量，代表批量上传的整个照片数量
            obj.addProperty("expected_no_of_photo", batchPhotos.size());
            HttpClient.postJson("/api/photobatch/", obj, this, new HttpClient.ResponseCallback<PhotoBatch>() {
                @Override
                public PhotoBatch parse(String response) {
                    PhotoBatch photoBatch = JsonUtils.fromJson(response, PhotoBatch.class);
                    return photoBatch;
                }

                @Override
                public void onSuccess(PhotoBatch response) {
                    // A reply that parses to null is handled like a failure: each collected photo
                    // is given up.
                    if (response != null) {
                        final long id = response.getId();
                        for (int k = 0; k < batchPhotos.size(); k++) {
                            RecordUploadPhoto photo = batchPhotos.get(k);
                            // Every photo of the new batch passes seq 1 and the filename generated
                            // for it in the loop above, matched by index k.
                            requestS3Info(photo, id, photo.getLocation(), photo.getDesc(), photo.getTakenDate(), photo.getTitle(), batchFilenames.get(k), photo.getAlbumId(), 1);
                        }
                    } else {
                        for (RecordUploadPhoto photo : batchPhotos) {
                            giveUp(photo.getUuid());
                        }
                    }
                }

                @Override
                public void onFailure(int code, String rawResponse, String msg) {
                    for (RecordUploadPhoto photo : batchPhotos) {
                        giveUp(photo.getUuid());
                    }
                }
            });
        }

    }


    /**
     * Drops the photo without a result, after its last storage try or when its batch or
     * credentials cannot be had, and ends the service once nothing is pending.
     */
    private synchronized void giveUp(String uuid) {
        // The uuid stays in enqueuedUuids, so the same photo sent again in a later intent is not
        // queued again.
        uploadingUuids.remove(uuid);
        for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
            if (pendingPhotos.get(i).getUuid().equals(uuid)) {
                pendingPhotos.remove(i);
                break;
            }
        }
        if (pendingPhotos.size() <= 0) {
            stopUploading();
        }
    }

    /**
     * Asks HttpClient to cancel requests made with this service as context, then stops the
     * service; storage uploads sent through OkHttp directly are tagged with the application
     * context instead.
     */
    public synchronized void stopUploading() {
        HttpClient.cancelRequests(this);
        stopSelf();
    }


    /**
     * Sends one file to storage as a multipart form POST to the credential's action URL, with
     * every credential field as a form part and then the file part, wrapped to report bytes
     * written. The callback either retries with the same credentials or, on a 204 status,
     * completes the photo.
     */
    protected void uploadToStorage(final RecordUploadPhoto photo, final UploadPhotoRsp rsp) {
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        String url = rsp.getCredential().getAction();

        HashMap<String, String> params = new HashMap<>();

        for (UploadPhotoRsp.CredentialsBean.FieldsBean field : rsp.getCredential().getFields()) {
            params.put(field.getName(), field.getValue());
        }

        final File file = new File(photo.getPhotoUri());
        final String uuid = photo.getUuid();

        if (rsp != null) {
            RequestBody fileBody;
            // The content type is video/mp4 for videos and image/png for every other file.
            if (FileUtils.isVideo(file.getAbsolutePath())) {
                fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            } else {
                fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            }
            String fileName = file.getName();

            // The credential fields are added before the file part; S3-style form uploads expect
            // the file field last.
            for (UploadPhotoRsp.CredentialsBean.FieldsBean field : rsp.getCredential().getFields()) {
                multipartBuilder.addFormDataPart(field.getName(), field.getValue());
            }
            multipartBuilder.addFormDataPart("file", fileName, new ProgressRequestBody(fileBody, new ProgressListener() {
                int percent = 0;

                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    // Progress is only tracked while writing. With 1000 bytes total, 500 written
                    // gives 50.0; 50/10 = 5 exceeds the stored 0, so the stored value becomes 50/5
                    // = 10, and 600 written gives 6, not above 10, so it is skipped.
                    if (!done) {
                        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                        df.setMaximumFractionDigits(R.attr.scale);
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        double percent = (double) Math.round(bytesWritten * 100) / contentLength;


                        if (percent / 10 <= this.percent) {
                            return;
                        }
                        this.percent = Double.valueOf(percent / 5).intValue();

                    }
                }
            }));
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(multipartBuilder.build());
        requestBuilder.tag(getApplicationContext());
        Request request = requestBuilder.build() ;
        // A per-call copy of the client adds the Stetho network interceptor and a 15-second read
        // timeout.
        OkHttpClient.Builder cloneBuilder = okHttpClient.newBuilder();
        cloneBuilder.addNetworkInterceptor(new StethoInterceptor());
        cloneBuilder.readTimeout(15000, TimeUnit.MILLISECONDS);
        OkHttpClient cloneClient = cloneBuilder.build();
        Call call = cloneClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure resends the same file with the same credentials right away,
                // up to five tries in all; then the photo is dropped without a result.
                synchronized (StudyTourRecordUploadService.this) {
                    // A uuid with no entry counts as zero retries; counts 0 through 3 each allow
                    // one more try, so the fifth failure finds 4 and gives up.
                    int count = retryCounts.containsKey(uuid) ? retryCounts.get(uuid) : 0;
                    if (count <= 3) {
                        retryCounts.put(uuid, count + 1);
                        uploadToStorage(photo, rsp);
                        return;
                    }
                    giveUp(uuid);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // OkHttp's Response text has the form Response{protocol=..., code=204,
                // message=..., url=...}; the four characters after "code=" are taken, e.g. "204,",
                // and checked for 204. A text without "code" leaves the photo as it is.
                String responseData = response.toString();
                if (TextUtils.isEmpty(responseData)) return;
                if (responseData.contains("code")) {
                    int index = responseData.indexOf("code");
                    String status = responseData.substring(index + 5, index + 9);
                    if (status.contains("204")) {
                        // The photo counts as uploaded only once storage has accepted it.
                        UploadResultEvent event = new UploadResultEvent();
                        // setMode and setBatchSize keep nothing, so only uuid, the flags, file
                        // name and key reach subscribers.
                        event.setMode(1);
                        event.setUuid(uuid);
                        event.setFailed(false);
                        event.setFileName(rsp.file_name);
                        event.setKey(rsp.getKey());
                        event.setBatchSize(rsp.id);
                        event.setOk(true);
                        synchronized (StudyTourRecordUploadService.this) {
                            if (event.isOk()) {
                                for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
                                    RecordUploadPhoto photo = pendingPhotos.get(i);
                                    if (photo.getUuid().equals(uuid)) {
                                        pendingPhotos.remove(i);
                                        uploadingUuids.remove(uuid);
                                        break;
                                    }
                                }
                            }
                            // refresh is true only on the event for the photo that emptied the
                            // queue, telling subscribers the whole upload is over.
                            if (pendingPhotos.size() <= 0) {
                                event.setRefresh(true);
                                uploading = false;
                            } else {
                                event.setRefresh(false);
                                uploading = true;
                            }

                            // The event is posted before the service stops, and the broadcast and
                            // callback below run after the lock is released, once per uploaded
                            // photo.
                            EventBus.getDefault().post(event);
                            if (pendingPhotos.size() <= 0) {
                                stopUploading();
                            }
                        }
                        sendBroadcast(new Intent("com.diibear.teacher.refresh"));
                        notifyCallback(rsp);
                    } else {
                        // A rejected upload counts as a failed try.
                        onFailure(call, new IOException(responseData));
                    }
                }
            }
        });
    }


    /**
     * 实现onCreate()方法,初始化变量
     */
    @Override
    public void onCreate() {
        super.onCreate();
        UploadManager uploadManager = new UploadManager(com.zenvetia.diibear.AppDirs.uploadConfiguration());
        // The queues are created here; onStartCommand reads them without a null check, which works
        // because Android calls onCreate before any onStartCommand.
        pendingPhotos = new ArrayList<>();
        enqueuedUuids = new ArrayList<>();
        uploadingUuids = new ArrayList<>();
        HashMap<String, Integer> progress = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("uploadRecordPhotoList")) {
            ArrayList<RecordUploadPhoto> photos = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
            int size = photos.size();
            if (photos != null) {
                for (RecordUploadPhoto photo : photos) {
                    String uuid = photo.getUuid();
                    if (enqueuedUuids.contains(uuid)) continue;
                    pendingPhotos.add(photo);
                    enqueuedUuids.add(uuid);
                }
                uploadPending();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 实现onbind()方法
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }
}
