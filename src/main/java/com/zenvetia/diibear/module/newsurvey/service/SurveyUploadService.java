/*
 * Uploads queued photo and video records to a storage server through a chain of asynchronous HTTP
 * requests, run as a started Android service. onStartCommand merges records from the intent into
 * the pending list and skips uuids it has already seen. processQueue then starts each record that
 * is not yet in flight: it may first create a photo batch, then requestS3Info fetches an upload
 * form and uploadPhoto posts the file to the form's action URL. A successful upload removes the
 * record, posts an UploadResultEvent on the EventBus and sends a refresh broadcast, and a 204
 * reply also triggers requestCallback. The three lists are shared between the main thread and
 * OkHttp callback threads and are guarded by the service's monitor; the service stops itself when
 * photos becomes empty.
 */
package com.zenvetia.diibear.module.newsurvey.service;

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
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SurveyUploadService extends Service {
    /**
     * Pending records. An entry is removed when the storage server has accepted its file or its
     * credential request or upload has failed.
     */
    private ArrayList<RecordUploadPhoto> photos;
    /**
     * Every uuid accepted by onStartCommand in this service instance. Entries are only ever added,
     * so a record sent again later in the same instance is ignored, even after its upload has
     * finished.
     */
    private ArrayList<String> queuedUuids;
    /**
     * Uuids whose request chain processQueue has already started. Entries are removed by giveUp or
     * after a successful upload.
     */
    private ArrayList<String> uploadingUuids;
    /**
     * Volatile because it is written from the network response callback thread.
     */
    private volatile boolean uploading;

    public SurveyUploadService() {
        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    }

    /**
     * 第二步：文件上传完成后，回调业务系统，通知上传成功
     */
    private void requestCallback(UploadPhotoRsp uploadRsp) {
        // Posts the callback_url_data from the s3-info reply back to its callback_url, wrapped as
        // the data property; nothing in the service's state changes from the reply.
        String url = uploadRsp.getCallback_url();
        JsonObject params = new JsonObject();
        params.addProperty("data", uploadRsp.getCallback_url_data());
        HttpClient.post(url, params, SurveyUploadService.this, new HttpClient.ResponseCallback() {

            @Override
            public Object parse(String my_response) {
                checkResult(my_response);
                return my_response;
            }

            @Override
            public void onSuccess(Object response) {
                // parse returned the raw string, so the parsed object handed to the interface
                // method is a String and this cast holds.
                onSuccess((String) response);
            }

            public void onSuccess(String my_response) {
                if (!my_response.contains("id")) return;
            }

            public String checkResult(String result) {
                return result;
            }
        });
    }

    /**
     * 第一步：向服务器请求文件上传信息
     */
    private synchronized void requestS3Info(RecordUploadPhoto photo, long batch_id, String location, String desc, String taken_date, String title, String filename, int album_id, int num) {
        JsonObject params = new JsonObject();
        TextUtils.isEmpty(title);
        String day = null;
        if (TextUtils.isEmpty(taken_date)) {  //格式如  2015-05-12
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            day = sdf.format(new Date(System.currentTimeMillis()));
        }
        if (TextUtils.isEmpty(location)) {
            location = "";
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        JsonArray studentList = new JsonArray();
        studentList.add(photo.getStudents());

        // The request body carries only the generated filename and the fixed app_name. The reply
        // supplies the form action URL, the signed fields, the key and the callback data that the
        // later steps use.
        params.addProperty("filename", filename);
        params.addProperty("app_name", "patrol/feedback");

        HttpClient.post("/api/fileupload/s3-info/", params, SurveyUploadService.this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
            @Override
            public void onError(int code, String msg, String detail) {
                long current = System.currentTimeMillis();
                // Any error on this request drops the record with no retry.
                giveUp(photo.getUuid());
            }

            @Override
            public UploadPhotoRsp parse(String my_response) {
                return JsonUtils.fromJson(my_response, UploadPhotoRsp.class);
            }

            @Override
            public void onSuccess(UploadPhotoRsp s3ResponseInfo) {
                String photoPath = photo.getPhotoUri();
                // Storing the generated name on the reply lets the success event in uploadPhoto
                // report it as the file name.
                s3ResponseInfo.file_name = filename;
                File tempFile = new File(photoPath);
                uploadPhoto(photo, s3ResponseInfo);
            }
        });
    }

    /**
     * Walks every pending record and starts a request chain for each one not already in
     * uploadingUuids. It holds the service monitor, the same lock used by onStartCommand, giveUp
     * and the upload reply handler, so the lists cannot change while it iterates; every request is
     * enqueued asynchronously, so the method returns at once.
     */
    public synchronized void processQueue() {
        if (photos == null || photos.size() <= 0) {
            return;
        }
        for (int i = 0; i < photos.size(); i++) {
            RecordUploadPhoto photo = photos.get(i);
            String uuid = photo.getUuid();
            if (uploadingUuids.contains(uuid)) {
                //防止重复的请求
                continue;
            }
            // The record is marked as in flight before any request is sent, so a later pass made
            // while its chain is still running skips it.
            uploadingUuids.add(uuid);
            final long batchId = photo.getBatchId();
            final String location = photo.getLocation();
            final String desc = photo.getDesc();
            final String takenDate = photo.getTakenDate();
            final String title = photo.getTitle();
            String extension = FileUtils.getExtension(photo.getPhotoUri());
            // Example: with a clock of 12345 ms and extension jpg, the name sent to the server is
            // media_12345.jpg.
            final String filename = String.format("media_%d.%s", System.currentTimeMillis(), extension);
            // When the record has no batch (-1) and LanguageUtil says a new batch is required, a
            // photo batch is created first and its id is passed on to requestS3Info.
            if (batchId == -1 && LanguageUtil.isNewBatchRequired()) {
                JsonObject reqParams = new JsonObject();
                reqParams.addProperty("version", 3);
                reqParams.addProperty("expected_no_of_photo", photos.size());
                HttpClient.postWithoutBody("/api/photobatch/", this, new HttpClient.ResponseCallback<PhotoBatch>() {

                    @Override
                    public PhotoBatch parse(String my_response) {
                        return JsonUtils.fromJson(my_response, PhotoBatch.class);
                    }

                    @Override
                    public void onSuccess(PhotoBatch photoBatch) {
                        // A null batch ends the chain quietly: the record stays in photos and in
                        // uploadingUuids, so later passes skip it.
                        if (photoBatch != null) {
                            requestS3Info(photo, photoBatch.getId(), location, desc, takenDate, title, filename, photo.getAlbumId(), 1);
                        }
                    }
                });
            } else {
                requestS3Info(photo, batchId, location, desc, takenDate, title, filename, photo.getAlbumId(), i + 1);
            }
        }
    }

    /**
     * Drops a record whose credential request or upload failed, so it is neither left in flight
     * nor sent again; the service stops once nothing is pending.
     */
    private synchronized void giveUp(String uuid) {
        uploadingUuids.remove(uuid);
        // The scan runs from the end and stops at the first match, so at most one entry is
        // removed.
        for (int i = photos.size() - 1; i >= 0; i--) {
            if (photos.get(i).getUuid().equals(uuid)) {
                photos.remove(i);
                break;
            }
        }
        if (photos.size() <= 0) {
            finish();
        }
    }

    /**
     * Asks HttpClient to cancel requests registered under this service, then stops the service.
     */
    public synchronized void finish() {
        HttpClient.cancelRequests(SurveyUploadService.this);
        stopSelf();
    }

    /**
     * Builds a multipart form from every credential field in the s3-info reply plus a file part,
     * and posts it straight to the credential's action URL on its own OkHttp client instead of
     * through HttpClient. The reply arrives on an OkHttp callback thread: a failure or a non-2xx
     * status gives the record up, and a success removes the record and reports it.
     */
    protected void uploadPhoto(final RecordUploadPhoto uploadPhoto, final UploadPhotoRsp uploadRsp) {
        final OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);

        //准备业务数据
        final String actionUrl = uploadRsp.getCredential().getAction();

        final HashMap<String, String> fieldMap = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean credentialsBean : uploadRsp.getCredential().getFields()) {
            fieldMap.put(credentialsBean.getName(), credentialsBean.getValue());
        }

        final File tempFile = new File(uploadPhoto.getPhotoUri());
        final String uuid = uploadPhoto.getUuid();
        if (uploadRsp != null) {
            //准备上传图片
            RequestBody imageBody;
            // FileUtils.isVideo on the path picks the content type: video/mp4 for videos,
            // image/png for any other file.
            if (FileUtils.isVideo(tempFile.getAbsolutePath())) {
                imageBody = RequestBody.create(MediaType.parse("video/mp4"), tempFile);

            } else {
                imageBody = RequestBody.create(MediaType.parse("image/png"), tempFile);
            }
            String filename = tempFile.getName();

            //单独处理file的信息
            for (UploadPhotoRsp.CredentialsBean.FieldsBean credentialsBean : uploadRsp.getCredential().getFields()) {
                formBuilder.addFormDataPart(credentialsBean.getName(), credentialsBean.getValue());
            }
            //处理图片数据
            imageBody = new ProgressRequestBody(imageBody, new ProgressListener() {
                int lastPercent = 0;

                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {

                    // Completion is judged by the storage server's reply in onResponse, not by the
                    // body finishing its write; partial progress only updates lastPercent.
                    if (done) {
                        return;
                    } else {
                        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                        df.setMaximumFractionDigits(R.attr.scale);
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        // Example: 300 of 1000 bytes gives 30000/1000 = 30.0; 30/10 = 3 exceeds
                        // the starting lastPercent of 0, so lastPercent becomes 30/5 = 6, and
                        // later calls return early until currPercent passes 60. A contentLength of
                        // 0 gives NaN or Infinity from the double division instead of throwing.
                        double currPercent = (double) Math.round(bytesWritten * 100) / contentLength;
                        if (currPercent / 10 <= lastPercent) {
                            return;
                        }
                        lastPercent = (int) (currPercent / 5);
                    }
                }
            });
            // The part is named file and uses the local file's name, not the generated filename
            // sent to s3-info.
            formBuilder.addFormDataPart("file", filename, imageBody);
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(actionUrl);
        requestBuilder.post(formBuilder.build());

        requestBuilder.tag(getApplicationContext());
        Request request = requestBuilder.build();
        // The derived client adds the Stetho network interceptor and a 15 second read timeout;
        // every other setting keeps the OkHttp defaults.
        final OkHttpClient.Builder cloneBuilder = client.newBuilder();
        cloneBuilder.addNetworkInterceptor(new StethoInterceptor());
        cloneBuilder.readTimeout(15000, TimeUnit.MILLISECONDS);

        OkHttpClient okHttpClient = cloneBuilder.build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //上传失败，不再重新上传
                giveUp(uuid);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any non-2xx status ends the record with no retry, the same as a transport
                // failure.
                if (!response.isSuccessful()) {
                    giveUp(uuid);
                    return;
                }
                // The storage server has kept the file: only now is the record dropped and the UI
                // notified.
                UploadResultEvent resultEvent = new UploadResultEvent();
                resultEvent.setMode(1);
                resultEvent.setUuid(uuid);
                resultEvent.setFailed(false);
                resultEvent.setFileName(uploadRsp.file_name);
                resultEvent.setKey(uploadRsp.getKey());
                resultEvent.setId(uploadPhoto.getBatchId());
                resultEvent.setOk(true);

                // The list updates, the event post and the possible stop all run under the service
                // monitor, so they cannot interleave with processQueue or onStartCommand. refresh
                // is true only on the reply that empties the list.
                synchronized (SurveyUploadService.this) {
                    if (resultEvent.isOk()) {
                        // Removes the matching record and clears its in-flight mark. Only the
                        // first match from the end is removed.
                        for (int i = photos.size() - 1; i >= 0; i--) {
                            RecordUploadPhoto record = photos.get(i);
                            if (record.getUuid().equals(uuid)) {
                                photos.remove(i);
                                uploadingUuids.remove(uuid);
                                break;
                            }
                        }
                    }
                    if (photos.size() <= 0) {
                        //所有照片上传完成
                        resultEvent.setRefresh(true);
                        uploading = false;
                    } else {
                        resultEvent.setRefresh(false);
                        uploading = true;
                    }
                    //通知UI刷新
                    EventBus.getDefault().post(resultEvent);
                    if (photos.size() <= 0) {
                        finish();   //服务自动关闭
                    }
                }

                // The broadcast goes out after every successful upload, not only the last one.
                Intent intent = new Intent("com.diibear.teacher.refresh");
                sendBroadcast(intent);
                // The status is found by searching the text of OkHttp's Response.toString(). The
                // four characters after "code=" are taken, so "code=204," yields "204,", which
                // contains 204. Only a 204 reply therefore leads to the backend callback.
                String code = response.toString();
                if (!TextUtils.isEmpty(code) && code.contains("code")) {
                    int index = code.indexOf("code");
                    code = code.substring(index + 5, index + 9);
                    if (code.contains("204")) {
                        requestCallback(uploadRsp);
                    }
                }
            }
        });
    }


    @Override
    public void onCreate() {
        super.onCreate();
        new UploadManager(com.zenvetia.diibear.AppDirs.uploadConfiguration());
        // The lists are created here, and processQueue and giveUp depend on them; Android always
        // calls onCreate before onStartCommand.
        photos = new ArrayList<>();
        queuedUuids = new ArrayList<>();
        uploadingUuids = new ArrayList<>();
        new HashMap<String, String>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only intents that carry uploadRecordPhotoList add work. A null intent, as passed on a
        // sticky restart, or any other intent just falls through.
        if (intent != null && intent.hasExtra("uploadRecordPhotoList")) {
            ArrayList<RecordUploadPhoto> list = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
            int size = 0;
            if (list != null) {
                size = list.size();
            }
            if (list != null) {
                synchronized (this) {
                    // Uuids that repeat, whether within this list or from earlier intents, are
                    // dropped through queuedUuids.
                    for (RecordUploadPhoto photo : list) {
                        String uuid = photo.getUuid();
                        if (queuedUuids.contains(uuid)) {
                            continue;
                        }
                        photos.add(photo);
                        queuedUuids.add(uuid);
                    }
                }
                // processQueue runs outside the block but takes the same monitor, so it sees the
                // merged list, and it skips records already in flight.
                processQueue();
            }
        }
        // The base implementation's return value decides the restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }
}
