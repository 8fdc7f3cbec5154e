/*
 * Uploads queued message photos, videos or PDFs to cloud storage and reports progress as
 * PhotoUploadProgressState events on EventBus. Each start intent adds photos not seen before to
 * uploadQueue. startPendingUploads then asks the app server for an upload token per photo. Large
 * images are first compressed through CompressTask, and uploadFile sends the file to Qiniu or, for
 * an "aws3" token, as a form post followed by a server callback. Success removes the photo from
 * uploadQueue and failUpload drops it after errors or spent retries; once the queue is empty,
 * stopUploading cancels outstanding work and stops the service. The queue, uuid lists and retry
 * counts are shared between these methods and the network callbacks.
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
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.ProgressListener;
import com.zenvetia.diibear.http.ProgressRequestBody;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.UploadPhotoRsp;
import com.zenvetia.diibear.module.message.upload.PhotoUploadProgressState;
import com.zenvetia.diibear.util.FileUtils;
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

/**
 * Used only as a started service; each start intent can add photos to the queue of an instance
 * that is already running.
 */
public class MessageImageService extends Service {
    /**
     * Photos still waiting or in flight. An entry is removed only on success or when its upload
     * fails for good, so a size of zero means all work is done.
     */
    private ArrayList<RecordUploadPhoto> uploadQueue;
    /**
     * Every uuid accepted by onStartCommand, so that a photo sent again in a later intent is not
     * queued twice. It is cleared only when an upload gives up.
     */
    private ArrayList<String> queuedUuids;
    /**
     * Uuids whose token request has already been made. startPendingUploads skips them, so a later
     * intent does not request a second token for a photo in progress; entries leave on success or
     * in failUpload.
     */
    private ArrayList<String> uploadingUuids;
    /**
     * Attempts per uuid, shared by the Qiniu and S3 paths. A photo is retried while its count is
     * at most 3, so counts 0 to 3 each allow one more try, giving up to four retries before
     * failUpload.
     */
    private Map<String, Integer> retryCounts;
    private UploadManager uploadManager;
    /**
     * Volatile because the Qiniu cancellation signal reads it outside the synchronized methods;
     * when it turns false, running Qiniu puts are cancelled.
     */
    private volatile boolean uploading;
    /**
     * Class context from the latest photo intent. This field and isInterest, classId, isReply and
     * msgId are overwritten by each such intent and read by requestUploadToken.
     */
    private CourseStuInfo.StudentsBean.ClassBean classBean;
    private boolean isInterest;
    private int classId;
    private boolean isReply;
    private long msgId;

    public MessageImageService() {
        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        this.uploading = false;
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Posts the file as multipart form data to the URL in the credentials, with every credential
     * field sent ahead of the file part. After a reply, the status is checked: an error status
     * reports the photo as failed, and only a 204 triggers the server callback.
     */
    protected void uploadToS3(final RecordUploadPhoto photo, final UploadPhotoRsp rsp) {
        OkHttpClient okHttpClient;
        MultipartBody.Builder multipartBodyBuilder;
        Request.Builder requestBuilder;
        Request request;
        RequestBody rb;
        String baseS3Url;
        File file;
        String uuid;


        okHttpClient = new OkHttpClient();
        multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);
        baseS3Url = rsp.getCredentials().getAction();
        Map<String, String> params = new HashMap<String, String>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean field: rsp.getCredentials().getFields()) {
            params.put(field.getName(), field.getValue());
        }

        // photoUri names the compressed file when CompressListener replaced it, otherwise the
        // original file.
        file = new File(photo.getPhotoUri());
        uuid = photo.getUuid();

        if (rsp != null) {
            // The part's content type follows the file kind: mp4 for video, PDF for PDF, and PNG
            // for everything else, JPEG images included.
            if (FileUtils.isVideoFile(file.getAbsolutePath())) {
                rb = RequestBody.create(MediaType.parse("video/mp4"), file);
            } else if (FileUtils.isPdfFile(file.getAbsolutePath())) {
                rb = RequestBody.create(MediaType.parse("application/pdf"), file);
            } else {
                rb = RequestBody.create(MediaType.parse("image/png"), file);
            }
            String filename = file.getName();
            for (UploadPhotoRsp.CredentialsBean.FieldsBean field: rsp.getCredentials().getFields()) {
                multipartBodyBuilder.addFormDataPart(field.getName(), field.getValue());
            }

            // The wrapper reports write progress to the listener below; its done flag, not the
            // HTTP reply, is what removes the photo from the queue.
            multipartBodyBuilder.addFormDataPart("file", filename, new ProgressRequestBody(rb, new ProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {

                    if (done) {
                        PhotoUploadProgressState state = new PhotoUploadProgressState();
                        // Across this service, total 1 marks a finished upload, 2 a progress
                        // update and 3 a failure.
                        state.setTotal(1);
                        state.setUuid(uuid);
                        state.setFailed(false);
                        state.setOk(done);
                        if (state.isOk()) {
                            loop:
                            {
                                // Searches from the end and removes only the first match for this
                                // uuid; the labelled break leaves the block as soon as it is
                                // found.
                                for (int i = uploadQueue.size() - 1; i >= 0; i--) {
                                    RecordUploadPhoto item = uploadQueue.get(i);
                                    if (item.getUuid().equals(uuid)) {
                                        uploadQueue.remove(i);
                                        uploadingUuids.remove(uuid);
                                        break loop;
                                    }
                                }

                            }
                        }

                        // An empty queue means this was the last upload, and the service then stops.
                        // This state is not posted: listeners count the photo as finished from
                        // notifyCallback, once the server has the file.
                        if (uploadQueue.size() <= 0) {
                            state.setRefresh(true);
                            uploading = false;
                        } else {
                            state.setRefresh(false);
                            uploading = true;
                        }

                        if (uploadQueue.size() <= 0) {
                            stopUploading();

                        }
                    } else {
                        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                        df.setMaximumFractionDigits(2);
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        // The content length is the divisor. With 500 of 1000 bytes written the
                        // ratio is 0.5, which is posted as 50.
                        double percent = (double) bytesWritten / contentLength;

                        LogUtil.log("percent" + "uploadpercent=" + percent);
                        LogUtil.log("percent" + "uploadupbytesWritten=" + bytesWritten + ", contentLength=" + contentLength);

                        PhotoUploadProgressState state = new PhotoUploadProgressState();
                        state.setTotal(2);
                        state.setUuid(uuid);
                        state.setFailed(false);
                        // The cast truncates, so a ratio of 0.999 is posted as 99, not 100.
                        state.setPercent((int) (percent * 100));

                        EventBus.getDefault().post(state);
                    }
                }
            }));

        }
        requestBuilder = new Request.Builder();
        requestBuilder.url(baseS3Url);
        requestBuilder.post(multipartBodyBuilder.build());
        requestBuilder.tag(getApplicationContext());
        request = requestBuilder.build();
        // Each upload builds its own client with the Stetho network interceptor and a 15-second
        // read timeout.
        OkHttpClient.Builder clientBuilder = okHttpClient.newBuilder();
        clientBuilder.addNetworkInterceptor(new StethoInterceptor());
        clientBuilder.readTimeout(15000, TimeUnit.MILLISECONDS);
       Call mCall = clientBuilder.build().newCall(request);

        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Retries an I/O failure up to the same number of tries as the Qiniu path, then
                // reports the photo as failed.
                int count = retryCounts.containsKey(uuid) ? retryCounts.get(uuid) : 0;
                if (count <= 3) {
                    retryCounts.put(uuid, count + 1);
                    // The retry starts over in uploadToS3 with the same token response, so a new
                    // form is built from the same credentials and file.
                    uploadToS3(photo, rsp);
                } else {
                    failUpload(uuid);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A status outside 200 to 299 fails the photo at once, without using the retry
                // count.
                if (!response.isSuccessful()) {
                    failUpload(uuid);
                    return;
                }
                // the string form of the response carries its status, e.g. "code=204"
                String xmlData = response.toString();
                if (!TextUtils.isEmpty(xmlData) && xmlData.contains("code")) {
                    int codeIndex = xmlData.indexOf("code");
                    // codeIndex + 5 skips "code=", and the next four characters, such as "204,",
                    // are checked for 204. Any other success status, such as 200 or 201, sends no
                    // callback.
                    if (xmlData.substring(codeIndex + 5, codeIndex + 9).contains("204")) {
                        notifyCallback(rsp);
                    }
                }
            }
        });
    }

    /**
     * Tells the app server that the storage upload is finished by posting the token's callback
     * data to the callback path under AppDirs.serverUrl. Its success is what the S3 path reports
     * as the finished event.
     */
    private void notifyCallback(UploadPhotoRsp rsp) {
        String url = AppDirs.serverUrl + rsp.getCallback_url();
        JsonObject object = new JsonObject();
        object.addProperty("data", rsp.getCallback_url_data());
        HttpClient.postJson(url, object, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parse(String s) {
                // Returns the raw response text unparsed.
                return toText(s);
            }

            @Override
            public void onSuccess(String response) {
                PhotoUploadProgressState state = new PhotoUploadProgressState();
                state.setTotal(1);
                state.setFailed(false);
                EventBus.getDefault().post(state);

                response.contains("id");
            }

            public String toText(String text) {
                return text;
            }
        });
    }

    /**
     * Drops a photo from the queue and reports it as failed with total 3, when the Qiniu retries
     * run out or a storage post or token request fails; the service stops when the queue is empty.
     */
    private synchronized void failUpload(String uuid) {
        PhotoUploadProgressState state = new PhotoUploadProgressState();
        state.setUuid(uuid);
        state.setTotal(3);
        state.setFailed(true);
        // Removing the uuid from queuedUuids too lets a later intent queue the same photo again.
        queuedUuids.remove(uuid);
        uploadingUuids.remove(uuid);
        for (int i = uploadQueue.size() - 1; i >= 0; i--) {
            if (uploadQueue.get(i).getUuid().equals(uuid)) {
                uploadQueue.remove(i);
                break;
            }
        }
        // The failure is posted before any stop, so it is sent even when this was the last photo
        // in the queue.
        EventBus.getDefault().post(state);
        if (uploadQueue.size() <= 0) {
            stopUploading();
        }
    }

    private boolean isImageFile(String path) {
        // The extension check ignores case, so "IMG.JPG" counts; other image types, such as .webp,
        // are never compressed.
        String lower = path.toLowerCase();
        return lower.endsWith(".jpeg")
                || lower.endsWith(".jpg")
                || lower.endsWith(".png");
    }

    /**
     * Asks the app server for an upload token for one photo. The class context, interest class id
     * and reply target are taken from the latest intent. Any error shows a toast and reports the
     * photo as failed.
     */
    private synchronized void requestUploadToken(final RecordUploadPhoto photo) {
        JsonObject object = new JsonObject();
        object.addProperty("content", photo.getPhotoName());
        object.addProperty("student", photo.getPhotoId());
        object.addProperty("upload_type", "commbookv2");
        object.addProperty("new", "1");
        // When both apply, the interest class id replaces the classBean id, since addProperty
        // overwrites the key: classBean id 7 with isInterest and classId 12 sends 12.
        if (classBean != null) {
            object.addProperty("klass_schedule", classBean.getId());
        }

        if (isInterest) {
            object.addProperty("klass_schedule", classId);
        }

        if (isReply) {
            object.addProperty("is_replay", 1);
            // msgId defaults to -1 when the intent has none, so replay_to is sent only for a
            // positive id.
            if (msgId > 0) {
                object.addProperty("replay_to", msgId);
            }
        } else {
            object.addProperty("is_replay", 0);
        }

        String url = "/api/commbookv2/qiniu_token_v2/";
        HttpClient.postJson(url, object, this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public UploadPhotoRsp parse(String s) {
                return JsonUtils.fromJson(s, UploadPhotoRsp.class);
            }

            @Override
            public void onError(int code, String msg, String errors) {
                Toast.makeText(MessageImageService.this, getApplicationContext().getString(R.string.toast_no_commbook), Toast.LENGTH_SHORT).show();
                // The toast runs before the failure is reported, so the user sees it even when
                // this failure empties the queue and stops the service.
                failUpload(photo.getUuid());
            }

            @Override
            public void onSuccess(UploadPhotoRsp rsp) {
                // The first attempt starts here; every retry of this photo reuses the same token
                // response.
                compressOrUpload(photo, 0, rsp);
            }
        });
    }

    /**
     * Sends one photo with a token response: an empty type, or any type other than "aws3", goes to
     * Qiniu with the response's key and upload token, and "aws3" goes to uploadToS3. It is reached
     * from compressOrUpload directly or from CompressListener after compression.
     */
    final synchronized void uploadFile(final RecordUploadPhoto photo, final UploadPhotoRsp rsp) {
        if (TextUtils.isEmpty(rsp.getType()) || !rsp.getType().equals("aws3")) {
            final RecordUploadPhoto photoRef = photo;
            uploadManager.put(photo.getPhotoUri(), rsp.getQiniu_key(), rsp.getUptoken(),
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            final String uuid = photo.getUuid();
                            // needRetry comes from the Qiniu ResponseInfo; only that case uses the
                            // retry count, and every other result goes to the else branch.
                            if (info.needRetry()) {
                                if (!retryCounts.containsKey(uuid)) {
                                    retryCounts.put(uuid, 0);
                                }
                                int count = retryCounts.get(uuid);
                                if (count > 3) {
                                    failUpload(uuid);
                                    return;

                                } else {
                                    retryCounts.put(uuid, count + 1);
                                    // compress and retry
                                    compressOrUpload(photo, 0, rsp);
                                }
                            } else {
                                PhotoUploadProgressState state = new PhotoUploadProgressState();
                                state.setTotal(1);
                                state.setUuid(uuid);
                                state.setFailed(false);
                                // A 579 status is counted as success along with isOK.
                                boolean qExp4ExistsFile = info.statusCode == 579;
                                boolean ok = info.isOK() || qExp4ExistsFile;
                                state.setOk(ok);

                                if (state.isOk()) {
                                    loop:
                                    {
                                        for (int i = uploadQueue.size() - 1; i >= 0; i--) {
                                            RecordUploadPhoto item = uploadQueue.get(i);
                                            if (item.getUuid().equals(uuid)) {
                                                uploadQueue.remove(i);
                                                uploadingUuids.remove(uuid);
                                                break loop;
                                            }
                                        }
                                    }
                                }

                                // Refresh is set only on the event for the photo that emptied the
                                // queue.
                                if (uploadQueue.size() <= 0) {
                                    state.setRefresh(true);
                                    uploading = false;
                                } else {
                                    state.setRefresh(false);
                                    uploading = true;
                                }

                                EventBus.getDefault().post(state);
                            }
                            // The early return after failUpload skips this check, and a retry
                            // leaves the photo queued, so this stops the service only after the
                            // success above has emptied the queue.
                            if (uploadQueue.size() <= 0) {
                                stopUploading();
                            }
                        }
                    }, new UploadOptions(null, null, false,
                            new UpProgressHandler() {
                                // Throttles progress: a call is skipped unless percent/10 is above
                                // lastPercent, which is then set to percent/5. At 30% the check
                                // passes (3 > 0) and lastPercent becomes 6, so the next call must
                                // pass 60%.
                                int lastPercent;

                                {
                                    lastPercent = 0;
                                }

                                @Override
                                public void progress(String k, double percent) {
                                    double curPercent = percent * 100;
                                    if ((curPercent / 10) <= lastPercent) {
                                        return;
                                    }
                                    lastPercent = (int) (curPercent / 5.0);

                                    final String uuid = photoRef.getUuid();
                                    PhotoUploadProgressState state = new PhotoUploadProgressState();
                                    state.setTotal(2);
                                    state.setUuid(uuid);
                                    state.setFailed(false);
                                    state.setPercent((int) curPercent);

                                }
                            }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            // Reports cancellation once uploading turns false, as stopUploading
                            // does, so the running put stops.
                            return !uploading;
                        }
                    }));
        } else {
            uploadToS3(photo, rsp);
        }


    }

    /**
     * Images larger than 819.2 KB (838,860.8 bytes) are handed to CompressTask on ThreadUtils,
     * which uploads when done; smaller images and every non-image file are uploaded at once. A
     * 1,000,000-byte .jpg is compressed, while a 500,000-byte .jpg or any .mp4 is not.
     */
    private synchronized void compressOrUpload(RecordUploadPhoto photo, int retry, UploadPhotoRsp rsp) {
        File file = new File(photo.getPhotoUri());
        if (isImageFile(photo.getPhotoUri()) && (float)file.length() > 819.2f * 1024) {
            ThreadUtils.execute(new CompressTask(MessageImageService.this, file,photo,rsp));
        } else {
            uploadFile(photo, rsp);
        }
    }

    /**
     * Sets uploading true before any request, so Qiniu puts started from here are not cancelled,
     * then requests a token for each queued photo not yet in uploadingUuids. A null or empty queue
     * only clears the flag. For example, intent one queues A and B and both get tokens; intent two
     * brings B and C, B is dropped as a duplicate, and this loop requests only C.
     */
    public synchronized void startPendingUploads() {
        if (uploadQueue != null && uploadQueue.size() > 0) {
            uploading = true;
            for (int i = 0; i < uploadQueue.size(); i++) {
                RecordUploadPhoto photo = uploadQueue.get(i);
                String uuid = photo.getUuid();
                if (!uploadingUuids.contains(uuid)) {
                    uploadingUuids.add(uuid);
                    requestUploadToken(photo);
                }
            }

        } else {
            uploading = false;
        }
    }

    /**
     * Clearing the flag makes the cancellation signal of any running Qiniu put report true.
     * HttpClient.cancel then gets the same service instance that the postJson calls were given,
     * and stopSelf ends the service. It runs whenever uploadQueue becomes empty.
     */
    public synchronized void stopUploading() {
        uploading = false;
        HttpClient.cancel(this);
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate always runs before the first onStartCommand, so the queue, the lists and the
        // upload manager exist when the first intent arrives.
        uploadManager = new UploadManager(AppDirs.uploadConfiguration());
        uploadQueue = new ArrayList();
        queuedUuids = new ArrayList();
        uploadingUuids = new ArrayList();
        retryCounts = new HashMap();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which a sticky restart can deliver, or an intent without a photo list,
        // queues nothing and leaves the stored extras unchanged.
        if (intent != null && intent.hasExtra("uploadRecordPhotoList")) {
            ArrayList<RecordUploadPhoto> uploadRecordPhotoList = intent.getParcelableArrayListExtra("uploadRecordPhotoList");

            // Missing extras fall back to null, false or -1, and these values apply to every token
            // request made after this intent.
            classBean = intent.getParcelableExtra("classBean");
            isInterest = intent.getBooleanExtra("isInterest",false);
            classId = intent.getIntExtra("classId",-1);
            isReply = intent.getBooleanExtra("isReply",false);
            msgId = intent.getLongExtra("msgId",-1);
            uploadRecordPhotoList.size();
            if (uploadRecordPhotoList != null) {
                for (RecordUploadPhoto photo : uploadRecordPhotoList) {
                    String uuid = photo.getUuid();
                    // Duplicates are dropped by uuid within this intent and against earlier ones,
                    // until failUpload clears the uuid.
                    if (!queuedUuids.contains(uuid)) {
                        uploadQueue.add(photo);
                        queuedUuids.add(uuid);
                    }
                }
                // Called once per intent; photos whose token was already requested are skipped
                // inside.
                startPendingUploads();
            }
        }
        // The base result asks the system to restart the service after it is killed, which is when
        // a null intent can arrive.
        return super.onStartCommand(intent, flags, startId);
    }

}
