/*
 * Android service that uploads queued family-task photos and videos one at a time. Start intents
 * add RecordUploadPhoto items to pendingPhotos, skipping uuids already seen. uploadNext() takes
 * the head, creates a photo batch when needed and compresses images via CompressTask;
 * requestCredentials() then asks the server which storage to use. The response routes the file to
 * uploadToQiniu() or uploadToAws(). Only their success paths remove the head, raise submittedCount
 * and call uploadNext() again, so the queue is walked in order. Each step posts
 * PhotoUploadProgressEvent2 on EventBus (count 2 for progress, 1 for a result), and the uploading
 * flag stops a second run from starting and cancels Qiniu transfers when cleared.
 */
package com.zenvetia.diibear.module.family_task.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonObject;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.ProgressListener;
import com.zenvetia.diibear.http.ProgressRequestBody;
import com.zenvetia.diibear.model.PhotoBatch;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.UploadPhotoRsp;
import com.zenvetia.diibear.module.study_tour.service.PhotoUploadProgressEvent2;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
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

public class FamilyTaskRecordUploadService extends Service {


    /**
     * 待上传的照片列表
     */
    private ArrayList<RecordUploadPhoto> pendingPhotos;

    //已加入上传队列的uuid列表
    private ArrayList<String> uploadedUuids;

    /**
     * Built in onCreate() from AppDirs.uploadConfiguration(); used only by uploadToQiniu().
     */
    private UploadManager uploadManager;

    /**
     * 是否正在上传
     */
    private volatile boolean uploading = false;

    /**
     * Files of the queue uploaded so far; each credentials request sends the next order (1, 2 ...).
     */
    private int submittedCount = 0;

    /**
     * Retries of the direct upload of the queue head after network failures.
     */
    private int awsRetryCount = 0;

    /**
     * Forwards the callback_url_data string from the credentials response to its callback_url as a
     * JSON body {"data": ...}. It is called from uploadToAws() only when the storage answered 204,
     * and the reply does not change any service state.
     */
    private void postCallback(UploadPhotoRsp pathData) {
        String url = pathData.getCallback_url();
        JsonObject datas = new JsonObject();
        datas.addProperty("data", pathData.getCallback_url_data());

        HttpClient.postJson(url, datas, FamilyTaskRecordUploadService.this, new HttpClient.ResponseCallback<String>() {


            @Override
            public void onSuccess(String data) {
                data.contains("id");
            }

            @Override
            public String parse(String json) {
                return json;
            }
        });
    }

    /**
     * Case-sensitive suffix check, so "IMG.JPG" is not treated as an image and skips compression.
     */
    private boolean isImageFile(String path) {
        return (path.endsWith(".jpeg") || path.endsWith(".jpg") || path.endsWith(".png"));
    }

    /**
     * Asks the backend for storage credentials for one file of the batch. The order field is
     * submittedCount + 1, so the first file of a service run sends 1 and each successful upload
     * raises it. It is called from uploadPhoto() for files that are not compressed, and from
     * CompressCallback once compression ends.
     */
    final synchronized void requestCredentials(final RecordUploadPhoto photo, final long batchId, final String fileName) {
        // %1$d puts batchId into the path, e.g. batch 42 gives
        // /api/familytask/submission/42/qiniu-credentials/.
        String url = String.format("/api/familytask/submission/%1$d/qiniu-credentials/", batchId);

        JsonObject data = new JsonObject();
        data.addProperty("filename", fileName);
        data.addProperty("order", submittedCount + 1);

        HttpClient.postJson(url, data, FamilyTaskRecordUploadService.this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
            @Override
            public void onSuccess(UploadPhotoRsp data) {
                // Only a type of exactly "aws3" selects the multipart upload; an empty, null or
                // any other type falls back to Qiniu.
                if (!TextUtils.isEmpty(data.getType()) && data.getType().equals("aws3")) {
                    uploadToAws(photo, data);
                } else {
                    LogUtil.debug("dev qiniu");
                    uploadToQiniu(photo, data);
                }
            }


            @Override
            public void onFailure(int statusCode, String originResponse, String errorMessage) {
                // On failure nothing is retried; the head item stays in pendingPhotos, a failed
                // event is posted and uploading is cleared, so the next start command calls
                // uploadNext().
                long end = System.currentTimeMillis();
                uploading = false;
                PhotoUploadProgressEvent2 event = new PhotoUploadProgressEvent2();
                event.setCount(1);
                event.setUuid(photo.getUuid());
                event.setFailed(true);
                event.setOk(false);
                EventBus.getDefault().post(event);
            }

            @Override
            public UploadPhotoRsp parse(String json) {
                return JsonUtils.fromJson(json, UploadPhotoRsp.class);
            }
        });
    }

    /**
     * Chooses the step before upload by file type. .jpeg, .jpg and .png files go through
     * CompressTask on a worker thread, which later calls requestCredentials(). Every other file
     * requests credentials directly on the calling thread.
     */
    private synchronized void uploadPhoto(final RecordUploadPhoto photo, final long batchId, String location, String desc, String taken_date, String title, String fileName, int album_id, int provider) {

        File file = new File(photo.getPhotoUri());
        if (this.isImageFile(photo.getPhotoUri())) {
            //上传之前先压缩
            ThreadUtils.execute(new CompressTask(FamilyTaskRecordUploadService.this, file, photo, batchId, fileName));


        } else {
            if (FileUtils.isVideo(photo.getPhotoUri())) {
                // 50 * 1048576f is 52,428,800 bytes (50 MiB); videos larger than that take this
                // branch.
                if (file.length() > 50 * 1048576f) {
                    File f = new File(AppDirs.compressDir);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    String newPath = AppDirs.compressDir + "VID_.mp4";
                    requestCredentials(photo, batchId, fileName);

                } else {
                    requestCredentials(photo, batchId, fileName);

                }
            } else {
                requestCredentials(photo, batchId, fileName);

            }


        }
    }

    //七牛上传文件
    private synchronized void uploadToQiniu(final RecordUploadPhoto photo, UploadPhotoRsp data) {
        LogUtil.debug("dev photo.getPhotoUri():" + photo.getPhotoUri() + " rsp.getQiniu_key()：" + data.getQiniu_key());
        // The queue only advances on success; on a failed status the head photo stays in place, a
        // failed event is posted and the next start command resumes the queue.
        uploadManager.put(photo.getPhotoUri(), data.getQiniu_key(), data.getUptoken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                String uuid = photo.getUuid();

                PhotoUploadProgressEvent2 event = new PhotoUploadProgressEvent2();
                event.setCount(1);
                event.setUuid(uuid);
                event.setFailed(false);

                // Success is the SDK's isOK() or one of the two statuses handled just below; any
                // other result keeps the head photo queued.
                boolean statusOk = info.isOK();
                if (!statusOk) {
                    int statusCode = info.statusCode;
                    //579和201也按成功处理
                    if (statusCode == 579 || statusCode == 201) {
                        statusOk = true;
                    }
                }


                event.setOk(statusOk);
                if (event.isOk()) {

                    // Index 0 is the item uploadNext() took, so removing it advances the queue,
                    // and submittedCount++ makes the next credentials request send the next order.
                    pendingPhotos.remove(0);
                    submittedCount++;
                    //处理完毕
                    EventBus.getDefault().post(event);
                    // The event is posted before uploadNext() so listeners see this photo finish
                    // before the next one starts; if the list is now empty, uploadNext() just
                    // clears uploading.
                    uploadNext();


                } else {
                    // Clearing uploading makes isCancelled() below return true for any transfer
                    // still polling it, and lets the next onStartCommand() restart the queue.
                    uploading = false;
                    event.setFailed(true);
                    EventBus.getDefault().post(event);
                }

            }
        }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {
                        String uuid = photo.getUuid();
                        // Maps the SDK fraction to an integer percent with a +5 offset, e.g. 0.5
                        // gives (int)(50 + 5) = 55.
                        int progress = (int) (percent * 100 + 5);
                        PhotoUploadProgressEvent2 event = new PhotoUploadProgressEvent2();
                        // Count 2 marks a progress event; result events use count 1.
                        event.setCount(2);
                        event.setUuid(uuid);
                        event.setFailed(false);
                        event.setPercent(progress);
                        EventBus.getDefault().post(event);
                    }
                }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // The Qiniu SDK polls this, so setting uploading to false stops a running
                // transfer.
                return !uploading;
            }
        }));

    }

    /**
     * Starts the head of pendingPhotos without removing it. Removal happens only in the upload
     * success callbacks, which call back here to continue. With a null or empty list it clears
     * uploading and returns, which is how the queue ends.
     */
    public synchronized void uploadNext() {
        if (pendingPhotos == null || pendingPhotos.size() <= 0) {
            uploading = false;
            return;

        }
        uploading = true;
        final RecordUploadPhoto photo = pendingPhotos.get(0);
        String uuid = photo.getUuid();
        long batchId = photo.getBatchId();
        String location = photo.getLocation();
        String desc = photo.getDesc();
        String taken_date = photo.getTakenDate();
        String title = photo.getTitle();
        long timestamp = System.currentTimeMillis();
        //文件名fileName
        String fileName = String.format("media_%d.%s", timestamp, FileUtils.getExtension(photo.getPhotoUri()));

        // batchId -1 means the photo has no batch yet. A batch is created first only when
        // LanguageUtil.checkLanguage() is true; otherwise -1 is passed on and ends up in the
        // credentials URL path.
        if (batchId == -1 && LanguageUtil.checkLanguage()) {
            //先创建照片批次
            JsonObject data = new JsonObject();
            data.addProperty("version", 3);
            data.addProperty("expected_no_of_photo", pendingPhotos.size());
            HttpClient.post("/api/photobatch/", this, new HttpClient.ResponseCallback<PhotoBatch>() {
                @Override
                public void onSuccess(PhotoBatch batch) {
                    if (batch != null) {
                        // The new batch id is used for this photo's request only; it is not
                        // written back to the photo.
                        uploadPhoto(photo, batch.getId(), location, desc, taken_date, title, fileName, photo.getAlbumId(), 1);
                    } else {
                        // A missing batch, like a failed request below, clears uploading without
                        // posting an event, leaving the photo at the head for the next start
                        // command.
                        uploading = false;
                    }

                }

                @Override
                public void onFailure(int statusCode, String originResponse, String errorMessage) {
                    uploading = false;
                }

                @Override
                public PhotoBatch parse(String json) {
                    return JsonUtils.fromJson(json,
                            PhotoBatch.class);
                }
            });
        } else {
            uploadPhoto(photo, batchId, location, desc, taken_date, title, fileName, photo.getAlbumId(), 1);
        }

    }


    //aws上传文件
    protected void uploadToAws(final RecordUploadPhoto photo, final UploadPhotoRsp rsp) {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        String callback_url = rsp.getCredentials().getAction();

        Map<String, String> maps = new HashMap<>();

        for (UploadPhotoRsp.CredentialsBean.FieldsBean field : rsp.getCredentials().getFields()) {
            maps.put(field.getName(), field.getValue());
        }
        //上传文件
        final File file = new File(photo.getPhotoUri());
        final String uuid = photo.getUuid();
        if (rsp != null) {
            RequestBody fileBody = null;
            // Video files are sent as video/mp4; every other file, including jpg images, is
            // labelled image/png.
            if (FileUtils.isVideo(file.getAbsolutePath())) {
                fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            } else {
                fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            }
            final String fileName = file.getName();

            for (final UploadPhotoRsp.CredentialsBean.FieldsBean field : rsp.getCredentials().getFields()) {
                requestBody.addFormDataPart(field.getName(), field.getValue());
            }

            // The file part is named "file" and wrapped in ProgressRequestBody so write progress
            // can be reported for this upload.
            requestBody.addFormDataPart("file", fileName, new ProgressRequestBody(fileBody, new ProgressListener() {
                // This state belongs to one request; a retry builds a new listener, so lastPercent
                // starts again at 0.
                int lastPercent = 0;

                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    // done fires once the request body has been written, before the server
                    // responds, so the queue advances in onResponse instead.
                    if (!done) {
                        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                        df.setMaximumFractionDigits(R.attr.scale);
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        // f is the percentage written, e.g. 300 of 1,200 bytes gives 25.0. An
                        // event is posted only when f / 10 exceeds lastPercent, which then becomes
                        // (int)(f / 5).
                        double f = (double) Math.round(bytesWritten * 100) / contentLength;
                        double p = f / 10;
                        if (p <= lastPercent) {
                            //压根就不用发消息更新了，因为没变化
                            return;
                        }
                        lastPercent = (int) (f / 5);

                        PhotoUploadProgressEvent2 event = new PhotoUploadProgressEvent2();
                        event.setCount(2);
                        event.setUuid(uuid);
                        event.setFailed(false);
                        event.setPercent((int) (f));
                        EventBus.getDefault().post(event);

                    }


                }


            }));


        }
        Request.Builder builder = new Request.Builder();
        Request request = builder
                .url(callback_url)
                .post(requestBody.build())
                .tag(getApplicationContext())
                .build();
        // A derived client adds Stetho's network interceptor and a 15-second read timeout (15 *
        // 1000 ms).
        OkHttpClient.Builder clientBuilder = mOkHttpClient.newBuilder();
        clientBuilder.addNetworkInterceptor(new StethoInterceptor());
        clientBuilder.readTimeout(15 * 1000, TimeUnit.MILLISECONDS);
        clientBuilder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Retries the same upload up to 3 times on a network failure, then reports it
                // failed like a failed Qiniu upload.
                if (awsRetryCount++ < 3) {
                    uploadToAws(photo, rsp);
                    return;
                }
                // The counter is reset here so the next photo gets a fresh budget: starting from
                // 0, the check passes for 0, 1 and 2, so a photo gets one first attempt plus three
                // retries.
                awsRetryCount = 0;
                uploading = false;
                PhotoUploadProgressEvent2 event = new PhotoUploadProgressEvent2();
                event.setCount(1);
                event.setUuid(uuid);
                event.setFailed(true);
                event.setOk(false);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onResponse(Call call, Response response) {
                //这里的网络请求回调是在子线程中
                awsRetryCount = 0;
                PhotoUploadProgressEvent2 event = new PhotoUploadProgressEvent2();
                event.setCount(1);
                event.setUuid(uuid);
                event.setOk(response.isSuccessful());
                event.setFailed(!event.isOk());
                if (event.isOk()) {
                    // This follows the Qiniu success path: drop the head, raise submittedCount,
                    // post the event, then continue with the next photo.
                    pendingPhotos.remove(0);
                    submittedCount++;
                    EventBus.getDefault().post(event);
                    uploadNext();
                } else {
                    uploading = false;
                    EventBus.getDefault().post(event);
                }
                // Response.toString() has the form Response{protocol=..., code=204, message=...,
                // url=...}. The substring starting just after "code=" takes four characters, e.g.
                // "204,", and a 204 status triggers postCallback().
                String responseStr = response.toString();
                if (!TextUtils.isEmpty(responseStr)) {
                    if (responseStr.contains("code")) {
                        int index = responseStr.indexOf("code");
                        String status = responseStr.substring(index + 5, index + 9);
                        if (status.contains("204")) {
                            postCallback(rsp);
                        }

                    }
                }


            }
        });

    };


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients start the service with the photo list extra instead.
        return null;
    }

    public FamilyTaskRecordUploadService() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    }


    //创建时初始化上传所需的内容
    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate() runs before the first onStartCommand(), so the lists and upload manager exist
        // when intents arrive.
        uploadManager = new UploadManager(AppDirs.uploadConfiguration());
        pendingPhotos = new ArrayList<>();
        uploadedUuids = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds only photos whose uuid has not been seen before, then kicks the queue. uploadNext()
     * runs only if no upload is already in flight.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //处理新照片的上传需求，要做一个去重处理
        //添加上传文件
        if (intent != null && intent.hasExtra("uploadRecordPhotoList")) {
            // Reads the "uploadRecordPhotoList" extra, so RecordUploadPhoto must be Parcelable.
            ArrayList<RecordUploadPhoto> bean = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
            if (bean != null) {
                int size = bean.size();
                for (RecordUploadPhoto photo : bean) {
                    String uuid = photo.getUuid();
                    // uploadedUuids is never cleared, so a uuid queued once is ignored by later
                    // intents for the life of this service instance.
                    if (!uploadedUuids.contains(uuid)) {
                        pendingPhotos.add(photo);
                        uploadedUuids.add(uuid);
                    }
                }
                // Resumes a stopped queue, including one halted by an earlier failure, whenever an
                // intent carries the list, even if nothing new was added.
                if (!uploading) {
                    uploadNext();
                }
            }
        }


        return super.onStartCommand(intent, flags, startId);
    }
}
