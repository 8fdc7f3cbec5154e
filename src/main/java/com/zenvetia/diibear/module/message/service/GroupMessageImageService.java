/*
 * Uploads queued photos for a group message in the background. Each start command adds photos,
 * skipping uuids it has already seen. Each photo gets an upload token from the API, large images
 * are compressed on a worker thread, and the file then goes either to the UploadManager storage
 * client or, when the token response's type is "aws3", as a multipart form post to the URL that
 * response supplies. Progress, completion and failure are posted as PhotoUploadProgress events on
 * the default EventBus. The tracking lists and retry counts are shared by the synchronized methods
 * and the network callbacks, and the service stops itself once photoList becomes empty.
 */
package com.zenvetia.diibear.module.message.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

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
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.ProgressListener;
import com.zenvetia.diibear.http.ProgressRequestBody;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.UploadPhotoRsp;
import com.zenvetia.diibear.module.message.upload.PhotoUploadProgress;
import com.zenvetia.diibear.util.JsonUtils;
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

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * A simple {@link Service} subclass.
 */
public class GroupMessageImageService extends Service {
    /**
     * Volatile because the storage client's cancellation signal reads it on the client's threads.
     * Setting it to false cancels in-flight puts through that signal.
     */
    private volatile boolean isUploading;

    /**
     * Photos that were accepted and are not yet finished or dropped. The service stops when this
     * list empties after a completion or a drop.
     */
    private ArrayList<RecordUploadPhoto> photoList;
    /**
     * uuidList holds every uuid accepted by onStartCommand and loses one only when that photo is
     * dropped, so a uuid that uploaded successfully is skipped if it is sent again while this
     * instance lives. uploadingUuids holds the uuids whose token request has gone out, so
     * uploadPending never asks for a second token for the same photo.
     */
    private ArrayList<String> uuidList, uploadingUuids;
    /**
     * Retry counts per uuid, shared by the storage-client path and the form-post path, so retries
     * on both paths draw on one budget.
     */
    private Map<String, Integer> retryCounts;

    private UploadManager uploadManager;

    private IntentFilter intentFilter;

    private String photoList_file_path = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

    /**
     * Both values come from the latest start command and apply to every token request made after
     * it, including requests for photos queued by earlier commands.
     */
    private boolean isReply;
    private long replyMsgId;

    public GroupMessageImageService() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        isUploading = false;
    }

    /**
     * Posts the token response's callback path, prefixed with the server URL, with its callback
     * data under "data". It is called after a form post answers 204.
     */
    private void sendUploadCallback(final UploadPhotoRsp rsp) {
        String cb = AppDirs.serverUrl + rsp.getCallback_url();
        JsonObject payload = new JsonObject();
        payload.addProperty("data", rsp.getCallback_url_data());

        HttpClient.post(cb, payload, GroupMessageImageService.this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parse(String res) {
                return normalize(res);
            }

            @Override
            public void onSuccess(String data) {
                handleSuccess(data);
            }

            public void handleSuccess(String data) {
                // The completion event posted here has total 1 but no uuid or key set.
                PhotoUploadProgress progress = new PhotoUploadProgress();
                progress.setTotal(1);
                progress.setFailed(false);
                EventBus.getDefault().post(progress);
                boolean res =  data.contains("id");
            }

            public String normalize(String str) {
                return str;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The upload manager and the tracking collections are created per service instance, so a
        // restarted service begins with empty lists and counts.
        uploadManager = new UploadManager(AppDirs.uploadConfiguration());
        photoList = new ArrayList<>();
        uuidList = new ArrayList<>();
        uploadingUuids = new ArrayList<>();
        retryCounts = new HashMap<>();
    }

    /**
     * Only the extension decides, and case does not matter: "IMG.JPG" and "a.png" count, while
     * "a.webp" or a path with no extension does not, so those files are never compressed.
     */
    private boolean isImageFile(String pathOrUrl) {
        String fileName = pathOrUrl.toLowerCase();
        if (fileName.endsWith(".jpeg") || fileName.endsWith(".jpg") || fileName.endsWith(".png")) {
            return true;
        } else {
            return false;
        }
    }

    private synchronized void requestUploadToken(final RecordUploadPhoto photo) {
        // The photo id fills both the path segment and group_info_id. For example, id 42 gives
        // ".../api/group_messages/42/qiniu_token_v2/". The %1$d format needs the id to be an
        // integer type.
        String url = String.format(ApiConfig.baseUrl + "/api/group_messages/%1$d/qiniu_token_v2/", photo.getPhotoId());
        JsonObject payload = new JsonObject();
        payload.addProperty("file_name", photo.getPhotoName());
        payload.addProperty("content_type", "image");
        payload.addProperty("user_id", GlobalState.currentUser.getUserId());
        payload.addProperty("upload_type", "commbookv2_group_chat");
        payload.addProperty("group_info_id", photo.getPhotoId());

        // A reply sends is_replay 1 and adds replay_to only for a positive message id. The default
        // of -1, used when a start command has no "msgId", leaves replay_to out.
        if (isReply){
            payload.addProperty("is_replay", 1);
            if (replyMsgId > 0){
                payload.addProperty("replay_to",replyMsgId);
            }
        } else {
            payload.addProperty("is_replay", 0);
        }

        HttpClient.post(url, payload, this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public UploadPhotoRsp parse(String res) {
                // the response carries upload credentials, so its body is not logged
                LogUtil.debug("send photo>");
                return JsonUtils.fromJson(res, UploadPhotoRsp.class);
            }

            @Override
            public void onSuccess(final UploadPhotoRsp rsp) {
                // The same token response is reused for every retry of this photo, so no new token
                // is requested.
                compressAndUpload(photo, 0, rsp);
            }

            @Override
            public void onFailure(int statusCode, String error, String rawResponse) {
                Toast.makeText(GroupMessageImageService.this,
                        getApplicationContext().getString(R.string.toast_send_fail), Toast.LENGTH_SHORT);
                // A failed token request drops the photo, with no storage key.
                dropFailedPhoto(photo, null);
            }
        });
    }

    /**
     * Picks the route from the token response's type: exactly "aws3" goes to the form post, and an
     * empty or any other type uses the storage client with the returned key and token.
     */
    final synchronized void uploadToQiniu(final RecordUploadPhoto photo, final UploadPhotoRsp rsp) {
        if (!TextUtils.isEmpty(rsp.getType()) && rsp.getType().equals("aws3")){
            uploadToAws(photo, rsp);
        } else {
            final RecordUploadPhoto capturedPhoto = photo;
            uploadManager.put(photo.getPhotoUri(), rsp.getQiniu_key(), rsp.getUptoken(), new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    String uuid = photo.getUuid();
                    // Trace: the first retry-needing result stores 0, retries and raises the count
                    // to 1. Counts 1, 2 and 3 retry again. The fifth such result finds 4 and drops
                    // the photo, so there are at most four retries.
                    if (info.needRetry()) {
                        int count;
                        if (!retryCounts.containsKey(uuid)) {
                            retryCounts.put(uuid, 0);
                            count = 0;
                        } else {
                            count = retryCounts.get(uuid);
                        }

                        if (count > 3) {
                            // too many retries: report the failure and drop the photo
                            dropFailedPhoto(photo, rsp.getQiniu_key());
                            return;
                        } else {
                            retryCounts.put(uuid, count + 1);
                            // A retry goes back through compressAndUpload, which compresses again
                            // only if photoUri still points to a large image.
                            compressAndUpload(photo, 0, rsp);
                        }
                    } else {
                        PhotoUploadProgress progress = new PhotoUploadProgress();
                        progress.setTotal(1);
                        progress.setUuid(uuid);
                        progress.setFailed(false);
                        progress.setExtra(rsp.getQiniu_key());
                        progress.setTimestamp(photo.getPhotoId());
                        // Status code 579 is accepted as success, along with isOK(). On success
                        // the photo leaves photoList and uploadingUuids, but its uuid stays in
                        // uuidList.
                        progress.setOk(info.isOK() || info.statusCode == 579);
                        if (progress.isOk()) {
                            for (int i = photoList.size() - 1; i >= 0; --i) {
                                if (photoList.get(i).getUuid().equals(uuid)) {
                                    photoList.remove(i);
                                    uploadingUuids.remove(uuid);
                                    break;
                                }
                            }
                        }

                        // refresh is true only on the event for the last remaining photo, so
                        // subscribers can reload once per batch.
                        if (photoList.size() > 0) {
                            progress.setRefresh(false);
                            isUploading = true;
                        } else {
                            progress.setRefresh(true);
                            isUploading = false;
                        }
                        EventBus.getDefault().post(progress);
                    }
                    if (photoList.size() > 0) {

                    } else {
                        // Stopping also cancels the requests tagged with this service in
                        // HttpClient and calls stopSelf.
                        stopUploading();
                    }
                }
            }, new UploadOptions(null, null, false, new UpProgressHandler() {
                int lastPercent = 0;

                @Override
                public void progress(String key, double percent) {
                    double percentF = percent * 100;
                    if (percentF / 10.0 <= lastPercent) {
                        return;
                    }
                    lastPercent = (int) (percentF / 5.0);
                    String uuid = capturedPhoto.getUuid();
                    PhotoUploadProgress progress = new PhotoUploadProgress();
                    progress.setTotal(2);
                    progress.setUuid(uuid);
                    progress.setFailed(false);
                    progress.setExtra(rsp.getQiniu_key());
                    progress.setTimestamp(capturedPhoto.getPhotoId());
                    progress.setPercent((int) percentF);
                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return !isUploading;
                }
            }));
        }
    }

    /**
     * Files whose path is not .jpeg, .jpg or .png, and files of at most 800*1024*1.024 = 838,860.8
     * bytes, upload as they are. For example, a 900,000-byte .jpg goes to CompressTask on
     * ThreadUtils, while a 500,000-byte .png or a video of any size goes straight up. A missing
     * file reports length 0 and is also sent straight to upload.
     */
    private synchronized void compressAndUpload(final RecordUploadPhoto photo, int retry, UploadPhotoRsp rsp) {
        File file = new File(photo.getPhotoUri());
        if (!isImageFile(photo.getPhotoUri()) || file.length() <= 800 * 1024 * 1.024f) {
            uploadToQiniu(photo, rsp);
        } else {
            ThreadUtils.execute(new CompressTask(this, file, photo, rsp));
        }
    }

    /**
     * Asks for a token once for each photo not yet in uploadingUuids. Calling this after another
     * start command adds photos therefore starts only the new ones. An empty list only clears the
     * flag.
     */
    public synchronized void uploadPending() {
        if (photoList == null || !(photoList.size() > 0)) {
            isUploading = false;
        } else {
            isUploading = true;
            for (int i = 0; i < photoList.size(); i++) {
                RecordUploadPhoto photo = photoList.get(i);
                String uuid = photo.getUuid();
                if (!uploadingUuids.contains(uuid)) {
                    uploadingUuids.add(uuid);
                    requestUploadToken(photo);
                }
            }
        }
    }

    public synchronized void stopUploading() {
        isUploading = false;
        HttpClient.cancelAll(this);
        stopSelf();
    }

    /**
     * Drops a photo from all tracking lists, so a later start command can queue the same uuid
     * again, and reports it as failed; the service stops once the last photo is finished or
     * dropped. Used when the storage client's retries run out and when a form post fails.
     */
    private synchronized void dropFailedPhoto(RecordUploadPhoto photo, String key) {
        String uuid = photo.getUuid();
        PhotoUploadProgress progress = new PhotoUploadProgress();
        progress.setUuid(uuid);
        // total 3 together with failed marks a failure event; completion events use 1 and percent
        // events use 2. The key is null when the token request itself failed.
        progress.setTotal(3);
        progress.setFailed(true);
        progress.setExtra(key);
        progress.setTimestamp(photo.getPhotoId());
        uuidList.remove(uuid);
        uploadingUuids.remove(uuid);
        for (int i = photoList.size() - 1; i >= 0; --i) {
            if (photoList.get(i).getUuid().equals(uuid)) {
                photoList.remove(i);
                break;
            }
        }
        EventBus.getDefault().post(progress);
        if (photoList.isEmpty()) {
            stopUploading();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the photo list extra, changes nothing, and the default
        // start mode from super is returned either way.
        if (intent != null) {
            if (intent.hasExtra("uploadRecordPhotoList")) {
                ArrayList<RecordUploadPhoto> recordUploadPhotoList = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
                isReply = intent.getBooleanExtra("isReply", false);
                replyMsgId = intent.getLongExtra("msgId", -1);
                int photoCount = recordUploadPhotoList.size();
                if (recordUploadPhotoList != null) {
                    for (RecordUploadPhoto photo : recordUploadPhotoList) {
                        String uuid = photo.getUuid();
                        // Duplicates are skipped both within one list and across commands, going
                        // by uuidList.
                        if (uuidList.contains(uuid)) {
                            continue;
                        }
                        photoList.add(photo);
                        uuidList.add(uuid);
                    }
                    // Starts token requests only for photos not already in flight.
                    uploadPending();
                }

            }

        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds a multipart form from the token response's credentials: each field's name and value
     * becomes a form part in the given order, then the file is added under "file". The form is
     * posted to the credentials' action URL.
     */
    protected void uploadToAws(final RecordUploadPhoto photo, final UploadPhotoRsp rsp){
        final OkHttpClient okHttpClient = new OkHttpClient();
        final MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder();
        requestBodyBuilder.setType(MultipartBody.FORM);
        String path = rsp.getCredentials().getAction();
        HashMap<String, String> hashMap = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean bean : rsp.getCredentials().getFields()){
            hashMap.put(bean.getName(), bean.getValue());
        }
        final File file = new File(photo.getPhotoUri());
        final String uuid = photo.getUuid();
        if (rsp != null) {
            RequestBody fileBody;
            // Uses video/mp4 when FileUtils treats the path as a video; every other file, .jpg
            // included, is sent as image/png.
            if (com.zenvetia.diibear.util.FileUtils.isVideoFile(file.getAbsolutePath())) {
                fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            } else {
                fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            }
            String filename = file.getName();
            for (UploadPhotoRsp.CredentialsBean.FieldsBean bean : rsp.getCredentials().getFields()){
                requestBodyBuilder.addFormDataPart(bean.getName(), bean.getValue());
            }
            requestBodyBuilder.addFormDataPart("file", filename, new ProgressRequestBody(fileBody, new ProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long totalSize, boolean done) {
                    // Once the whole body is written, the photo leaves photoList and
                    // uploadingUuids, and the service stops if that was the last photo.
                    if (done) {
                        PhotoUploadProgress progress = new PhotoUploadProgress();
                        progress.setTotal(1);
                        progress.setUuid(uuid);
                        progress.setFailed(false);
                        progress.setExtra(rsp.getQiniu_key());
                        progress.setTimestamp(photo.getPhotoId());
                        progress.setOk(done);
                        if (progress.isOk()) {
                            for (int i = photoList.size() - 1; i >= 0; --i) {
                                if (photoList.get(i).getUuid().equals(uuid)) {
                                    photoList.remove(i);
                                    uploadingUuids.remove(uuid);
                                    break;
                                }
                            }
                        }

                        if (photoList.size() > 0) {
                            progress.setRefresh(false);
                            isUploading = true;
                        } else {
                            progress.setRefresh(true);
                            isUploading = false;
                        }
                        if (photoList.size() > 0) {

                        } else {
                            stopUploading();
                        }
                    } else {
                        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                        df.setMaximumFractionDigits(2);
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        // For example, 512,000 of 2,048,000 bytes gives 0.25, posted as 25. The
                        // int cast truncates, so 99.9% shows as 99.
                        double percent = (double)bytesWritten / (double)totalSize;
                        LogUtil.debug("percentuploadpercent=" + percent);
                        LogUtil.debug("percentuploadupbytesWritten=" + bytesWritten + ", contentLength=" + totalSize);
                        PhotoUploadProgress progress = new PhotoUploadProgress();
                        progress.setTotal(2);
                        progress.setUuid(uuid);
                        progress.setFailed(false);
                        progress.setPercent((int)(percent * 100.0));
                        EventBus.getDefault().post(progress);
                    }
                }
            }));
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(path);
        requestBuilder.post(requestBodyBuilder.build());
        // The request is tagged with the application context. Each call builds its own client from
        // a new OkHttpClient, with Stetho's network interceptor, which lets the request be
        // inspected, and a 15-second read timeout.
        requestBuilder.tag(getApplicationContext());
        Request request = requestBuilder.build();
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        builder.addNetworkInterceptor(new StethoInterceptor());
        builder.readTimeout(15000, TimeUnit.MILLISECONDS);
        OkHttpClient client = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An I/O failure restarts the whole form post, up to the same number of tries as
                // the storage client path, then the photo is dropped and reported as failed.
                int count = retryCounts.containsKey(uuid) ? retryCounts.get(uuid) : 0;
                // Counts 0 to 3 post the form again and raise the count, and the failure that
                // finds 4 drops the photo, so there are at most four re-posts.
                if (count <= 3) {
                    retryCounts.put(uuid, count + 1);
                    uploadToAws(photo, rsp);
                } else {
                    dropFailedPhoto(photo, rsp.getQiniu_key());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any status outside 200 to 299 drops the photo, keeping its storage key.
                if (!response.isSuccessful()) {
                    dropFailedPhoto(photo, rsp.getQiniu_key());
                    return;
                }
                // OkHttp's Response text contains "code=NNN". Taking four characters from five
                // past "code" turns "code=204," into "204,", so a 204 answer leads to the callback
                // post.
                String res = response.toString();
                if (!TextUtils.isEmpty(res) && res.contains("code")){
                    int indexCode = res.indexOf("code");
                    String code = res.substring(indexCode + 5, indexCode + 9);
                    if (code.contains("204")){
                        sendUploadCallback(rsp);
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Carries the service, the file, the photo and the token response to the worker thread, so the
     * compression callback can go on with the upload.
     */
    class CompressTask implements Runnable {
        final GroupMessageImageService service;
        final File file;
        final RecordUploadPhoto photo;
        final UploadPhotoRsp rsp;

        CompressTask(GroupMessageImageService service,
                     final File file, final RecordUploadPhoto photo, UploadPhotoRsp rsp) {
            this.service = service;
            this.file = file;
            this.photo = photo;
            this.rsp = rsp;
        }

        @Override
        public void run() {
            // Creates the compression directory if it is missing, before Luban runs.
            File dir = new File(AppDirs.compressDir);
            if (!dir.exists()){
                dir.mkdirs();
            }


            Luban.Builder builder = Luban.with(service.getApplicationContext());
            builder.load(file);
            // ignoreBy(100) tells Luban to leave files of 100 KB or less uncompressed; files that
            // reach this task are larger than that.
            builder.ignoreBy(100);
            builder.setCompressListener(new CompressListener(this));
            builder.launch();
        }

        class CompressListener implements OnCompressListener {
            final CompressTask task;

            CompressListener(CompressTask task) {
                this.task = task;
            }

            @Override
            public void onSuccess(File outfile) {
                // The compressed path replaces photoUri, so retries upload the compressed file and
                // skip compression when it is small enough.
                task.photo.setPhotoUri(outfile.getPath());

                LogUtil.debug("\u538b\u7f29\u540e\u5927\u5c0f:" + outfile.length());

                task.service.uploadToQiniu(task.photo, task.rsp);
            }

            @Override
            public void onError(Throwable e) {
                // If compression fails, the original file is uploaded unchanged.
                task.service.uploadToQiniu(task.photo, task.rsp);
            }

            @Override
            public void onStart() {
            }
        }
    }
}
