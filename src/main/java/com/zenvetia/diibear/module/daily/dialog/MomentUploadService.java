/*
 * Runs the background upload of moment photos handed over by intents. onStartCommand queues new
 * photos by uuid and processQueue starts each one: it may fetch a batch id first, then
 * postPhotoInfo registers the metadata. The server's reply, handled by PhotoUploadCallback,
 * decides on compression and on either a Qiniu put (uploadToQiniu) or a form POST
 * (uploadToServer). Every outcome ends in finishUpload or in the Qiniu retry limit, and both
 * remove the photo from the shared lists. When nothing is pending, the service clears the running
 * flag, asks HttpClient to cancel its requests, stops itself and posts one DailyAddEvent on
 * EventBus.
 */
package com.zenvetia.diibear.module.daily.dialog;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.PhotoUploadProgressEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.ProgressListener;
import com.zenvetia.diibear.http.ProgressRequestBody;
import com.zenvetia.diibear.model.UploadPhotoRsp;
import com.zenvetia.diibear.model.daily.Album;
import com.zenvetia.diibear.model.daily.LearnDomainBean;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.daily.Student;
import com.zenvetia.diibear.model.daily.UploadPhoto;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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

public class MomentUploadService extends Service {
    /**
     * Qiniu client built in onCreate from AppDirs.uploadConfiguration() and shared by every put
     * this service makes.
     */
    private UploadManager uploadManager;
    /**
     * Photos not yet finished. Entries are added only in onStartCommand and removed by
     * finishUpload or by the Qiniu retry limit; the service stops when this list becomes empty.
     */
    private ArrayList<UploadPhoto> pendingPhotos;
    /**
     * Every uuid accepted so far, used by onStartCommand to drop duplicates. A failed uuid is
     * removed so a later intent can submit it again; a successful one stays.
     */
    private ArrayList<String> queuedUuids;
    /**
     * Uuids whose upload processQueue has already started, so calling it again does not start the
     * same photo twice.
     */
    private ArrayList<String> runningUuids;
    /**
     * Counts upload retries per uuid. An entry is created on the first retryable failure and is
     * never cleared.
     */
    private Map<String, Integer> retryCounts;
    /**
     * Volatile because Qiniu's cancellation check reads it outside the service's lock. Once it is
     * false, in-flight Qiniu puts are reported as cancelled.
     */
    private volatile boolean running = false;

    public MomentUploadService() {
        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    }

    /**
     * After a successful form upload, tells the server by posting {"data": callback_url_data} to
     * serverUrl plus the relative callback_url from the same reply. The answer is kept as a raw
     * string and changes no upload state.
     */
    private void notifyCallbackUrl(UploadPhotoRsp rsp) {
        String url = AppDirs.serverUrl + rsp.getCallback_url();
        JsonObject data = new JsonObject();
        data.addProperty("data", rsp.getCallback_url_data());
        HttpClient.postJson(url, data, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parse(String s) {
                return passThrough(s);
            }

            @Override
            public void onSuccess(String result) {
                result.contains("id");
            }

            public String passThrough(String errorMsg) {
                return errorMsg;
            }
        });
    }

    /**
     * Registers the photo's metadata with the server and hands the reply to PhotoUploadCallback,
     * which starts the file upload. Synchronized on the service, as are uploadToQiniu,
     * processQueue and stopUploading.
     */
    private synchronized void postPhotoInfo(final UploadPhoto photo, final long batchID, final String location, final String desc, final String takenDate, final String title, final String qinniuKey, final String[] albumIdes, final String[] studentIdes) {
        String url = AppDirs.serverUrl + "/api/photo/image_upload_v2/";
        JsonObject data = new JsonObject();
        // upload_flag carries the batch id: either the photo's own id or one that processQueue has
        // just fetched.
        data.addProperty("upload_flag", batchID);
        String imgTitle;
        if (!TextUtils.isEmpty(title)) {
            imgTitle = title;
        } else {
            // An empty title, location or description is sent as "QNK" rather than as an empty
            // string.
            imgTitle = "QNK";
        }
        String imgTakenDate;
        if (!TextUtils.isEmpty(takenDate)) {
            imgTakenDate = takenDate;
        } else {
            // An empty taken date becomes today's date as yyyy-MM-dd, using the device's default
            // time zone and locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            imgTakenDate = sdf.format(new Date(System.currentTimeMillis()));
        }
        String imgLocation;
        if (!TextUtils.isEmpty(location)) {
            imgLocation = location;
        } else {
            imgLocation = "QNK";
        }
        String imgDesc;
        if (!TextUtils.isEmpty(desc)) {
            imgDesc = desc;
        } else {
            imgDesc = "QNK";
        }
        data.addProperty("center_tag_id", 3);
        // This key is generated in processQueue. The Qiniu put later uses the key that the server
        // returns in its reply.
        data.addProperty("qiniu_key", qinniuKey);
        data.addProperty("upload_type", "others");
        if (photo.getIds() != null && photo.getIds().size() > 0) {
            JsonArray previewIds = new JsonArray();
            for (LearnDomainBean item : photo.getIds()) {
                previewIds.add(String.valueOf(item.getLearndomainId()));
            }
        }
        String photoUri = photo.getPhotoUri();
        File f = new File(photoUri);
        // file_size is read from the current photo URI. File.length() gives 0 when no file exists
        // there.
        long fileLength = f.length();
        data.addProperty("file_size", fileLength);
        JsonArray albumIds = new JsonArray();
        JsonArray studentIds = new JsonArray();
        // albumIdes and studentIdes must be non-null. Empty arrays send empty JSON lists.
        for (String id : albumIdes) {
            albumIds.add(id);
        }
        for (String id : studentIdes) {
            studentIds.add(id);
        }
        data.addProperty("title", imgTitle);
        data.addProperty("back_date", imgTakenDate);
        data.addProperty("location", imgLocation);
        data.addProperty("comments_and_observations", imgDesc);
        data.add("albums", albumIds);
        data.add("students", studentIds);
        System.out.println("dbg   " + data.toString());
        // The callback holds this service and the photo, so the reply can carry the same photo
        // into compression or upload.
        HttpClient.postJson(url, data, this, new PhotoUploadCallback(this, photo));
    }

    /**
     * Puts the file at the photo URI to Qiniu under the key and token from the server reply. A
     * retryable failure calls this method again with the same arguments, so the same key and token
     * are reused.
     */
    final synchronized void uploadToQiniu(final UploadPhoto photo, UploadPhotoRsp rsp) {
        uploadManager.put(photo.getPhotoUri(), rsp.getQiniu_key(), rsp.getUptoken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                String uuid = photo.getUuid();
                // Retry trace: the first retryable failure stores 0, raises it to 1 and retries.
                // Counts 0 to 3 each allow one more try, so the fifth retryable failure, with
                // count 4, gives up. uploadToServer shares this count for the same uuid.
                if (info.needRetry()) {
                    if (!retryCounts.containsKey(uuid)) {
                        retryCounts.put(uuid, 0);
                    }
                    int retryCount = retryCounts.get(uuid);
                    if (retryCount > 3) {
                        DailyAddEvent event = new DailyAddEvent();
                        event.setUuid(uuid);
                        event.setType(3);
                        event.setFailed(true);
                        // Giving up removes the uuid from all three lists, so a later intent can
                        // queue the photo again.
                        queuedUuids.remove(uuid);
                        runningUuids.remove(uuid);
                        for (int i = pendingPhotos.size() - 1; i >= 0; --i) {
                            UploadPhoto p = pendingPhotos.get(i);
                            if (p.getUuid().equals(uuid)) {
                                pendingPhotos.remove(i);
                                break;
                            }
                        }
                        //当所有都完成之后再发送
                        if (pendingPhotos.size() <= 0) {
                            stopUploading();
                            EventBus.getDefault().post(event);
                        }
                        return;
                    } else {
                        retryCounts.put(uuid, retryCount + 1);
                    }
                    uploadToQiniu(photo, rsp);
                } else {
                    // Status 579 is treated as success, the same as isOK. A non-OK,
                    // non-retryable result removes the photo as failed.
                    finishUpload(uuid, info.isOK() || info.statusCode == 579);
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            // Throttle state for this put only; each call of uploadToQiniu builds a new handler.
            int lastPercent = 0;

            @Override
            public void progress(String key, double percent) {
                double total = percent * 100;
                // total is the percentage from 0 to 100. A tick passes only when total/10 exceeds
                // lastPercent, which is then set to total/5. For example, a pass at 12 sets it to
                // 2, so the next pass needs more than 20; a pass at 21 sets 4, so the next needs
                // more than 40. While total stays under 5, lastPercent stays 0 and each rising
                // tick passes.
                if (total / 10 <= lastPercent) {
                    return;
                }
                lastPercent = (int) (total / 5);
                String uuid = photo.getUuid();
                PhotoUploadProgressEvent progressEvent = new PhotoUploadProgressEvent();
                // Type 2 marks progress, with the percentage cut to a whole number.
                progressEvent.setType(2);
                progressEvent.setUuid(uuid);
                progressEvent.setFailed(false);
                progressEvent.setProgress((int) total);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // Reports cancellation once running is false, which stopUploading and a
                // finishUpload that empties the list both set.
                return !running;
            }
        }));
    }

    /**
     * Starts each pending photo that is not yet in runningUuids and skips the rest, so it is safe
     * to call again after more photos arrive. A null or empty list only clears running.
     */
    public synchronized void processQueue() {
        if (pendingPhotos == null || pendingPhotos.size() <= 0) {
            running = false;
            return;
        }
        running = true;
        for (int i = 0; i < pendingPhotos.size(); ++i) {
            final UploadPhoto photo = pendingPhotos.get(i);
            LogUtil.debug("photobatch(photo.getID):" + photo.getBatchId());
            String uuid = photo.getUuid();

            if (runningUuids.contains(uuid)) {
                continue;
            }
            // The photo is marked as running before any request goes out, so a repeat call during
            // the async work skips it.
            runningUuids.add(uuid);

            final long batchID = photo.getBatchId();
            final String location = photo.getLocation();
            final String desc = photo.getDesc();
            final String takenDate = photo.getTakenDate();
            final String title = photo.getTitle();
            // The key looks like "media_<current millis>.<extension of the photo URI>", for
            // example media_<millis>.jpg.
            final String qiniuKey = String.format("media_%d.%s",
                    System.currentTimeMillis(), FileUtils.getExtension(photo.getPhotoUri()));
            List<Album> albums = photo.getAlbums();
            // getAlbums() and getStudents() must return non-null lists. Their ids are turned into
            // strings for the JSON arrays.
            String[] albumIds = new String[albums.size()];
            for (int m = 0; m < albums.size(); m++) {
                Album album = albums.get(m);
                albumIds[m] = String.valueOf(album.getAlbumId());
            }
            List<Student> students = photo.getStudents();
            String[] studentIds = new String[students.size()];
            for (int m = 0; m < students.size(); m++) {
                Student student = students.get(m);
                studentIds[m] = String.valueOf(student.getStudentId());
            }

            // A batch id of -1 means the photo has none yet. When the language check passes, a new
            // batch is requested first and its id is used. Otherwise -1 is sent as it is.
            if (batchID == -1 && LanguageUtil.isSupportedLanguage()) {
                String url = AppDirs.serverUrl + "/api/photobatch/";
                HttpClient.request(url, this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
                    @Override
                    public NetworkBean.GetBatchIdRsp parse(String s) {
                        LogUtil.info("Moment Upload 1 >" + s);
                        return JsonUtils.fromJson(s, NetworkBean.GetBatchIdRsp.class);
                    }

                    @Override
                    public void onSuccess(final NetworkBean.GetBatchIdRsp result) {
                        // Only a non-null parsed reply moves on to postPhotoInfo.
                        if (result != null) {
                            postPhotoInfo(photo, result.id, location, desc, takenDate, title, qiniuKey, albumIds, studentIds);
                        }
                    }
                });
            } else {
                postPhotoInfo(photo, batchID, location, desc, takenDate, title, qiniuKey, albumIds, studentIds);
            }
        }
    }

    /**
     * Clearing running makes Qiniu's cancellation signal report true. HttpClient is then asked to
     * cancel requests made for this service, and the service stops itself.
     */
    public synchronized void stopUploading() {
        running = false;
        HttpClient.cancelRequests(MomentUploadService.this);
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uploadManager = new UploadManager(AppDirs.uploadConfiguration());
        pendingPhotos = new ArrayList<>();
        queuedUuids = new ArrayList<>();
        runningUuids = new ArrayList<>();
        retryCounts = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the extra, is ignored. The extra is read as a list of
        // Parcelable UploadPhoto items.
        if (intent != null && intent.hasExtra("uploadPhotoList")) {
            ArrayList<UploadPhoto> photos = intent.getParcelableArrayListExtra("uploadPhotoList");
            if (photos != null) {
                for (UploadPhoto photo : photos) {
                    String uuid = photo.getUuid();
                    // A uuid already in queuedUuids is skipped. This covers repeats within one
                    // list and across intents, until a failure removes the earlier entry.
                    if (queuedUuids.contains(uuid)) {
                        continue;
                    }
                    pendingPhotos.add(photo);
                    queuedUuids.add(uuid);
                }
                // processQueue runs after every list that is read, even when each photo in it was
                // a duplicate.
                processQueue();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound: binding returns no interface.
        return null;
    }

    final boolean isImageFile(String path) {
           // The suffix check is case-sensitive: "a.JPG", ".webp" or ".gif" files do not count as
           // images, so PhotoUploadCallback never compresses them.
           return path.endsWith(".jpeg") || path.endsWith(".jpg") || path.endsWith(".png");
    }

    /**
     * Ends the upload of uuid: removes it from the pending list and, once nothing is pending,
     * posts the result and stops the service.
     */
    void finishUpload(String uuid, boolean ok) {
        // Event type 1 carries both flags: failed is the opposite of ok.
        DailyAddEvent event = new DailyAddEvent();
        event.setType(1);
        event.setUuid(uuid);
        event.setFailed(!ok);
        event.setOk(ok);
        // On failure the uuid leaves queuedUuids so it can be submitted again. On success it stays
        // there, and later duplicates are dropped.
        if (!ok) {
            queuedUuids.remove(uuid);
        }
        // The scan runs backwards and removes only the first match it finds. runningUuids is
        // cleared only when a pending entry was found.
        for (int i = pendingPhotos.size() - 1; i >= 0; --i) {
            UploadPhoto p = pendingPhotos.get(i);
            if (p.getUuid().equals(uuid)) {
                pendingPhotos.remove(i);
                runningUuids.remove(uuid);
                break;
            }
        }
        if (pendingPhotos.size() <= 0) {
            // refresh is true only for the call that empties the list, and that is the only event
            // that gets posted.
            event.setRefresh(true);
            running = false;
        } else {
            event.setRefresh(false);
            running = true;
        }
        // The service stops only after the last pending photo is gone.
        //当所有都完成之后再发送
        if (pendingPhotos.size() <= 0) {
            // stopUploading runs before the post, so by the time subscribers see the event,
            // cancellation and stopSelf have already been requested.
            stopUploading();
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 直接上传到aws3
     */
    protected void uploadToServer(final UploadPhoto photo, final UploadPhotoRsp rsp) {
        // A new client is made for each call and then rebuilt below with a Stetho network
        // interceptor and a 15 s read timeout.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        // The form's target URL and fields come from rsp.getCredentials().
        final String uploadUrl = rsp.getCredentials().getAction();
        Map<String, String> params = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean item : rsp.getCredentials().getFields()) {
            params.put(item.getName(), item.getValue());
        }
        File file = new File(photo.getPhotoUri());
        final String uuid = photo.getUuid();
        if (rsp != null) {
            RequestBody body;
            // Videos are labelled video/mp4. Every other file, JPEGs included, is labelled
            // image/png.
            if (FileUtils.isVideo(file.getAbsolutePath())) {
                body = RequestBody.create(MediaType.parse("video/mp4"), file);
            } else {
                body = RequestBody.create(MediaType.parse("image/png"), file);
            }
            String name = file.getName();
            // Each credential field becomes its own form part, placed ahead of the file part.
            for (UploadPhotoRsp.CredentialsBean.FieldsBean item : rsp.getCredentials().getFields()) {
                bodyBuilder.addFormDataPart(item.getName(), item.getValue());
            }

            // The file part keeps the local file name and is wrapped so that the body write
            // reports its progress to the listener below.
            bodyBuilder.addFormDataPart("file", name, new ProgressRequestBody(body, new ProgressListener() {
                int lastPercent = 0;

                @Override
                public void onProgress(long current, long totalSize, boolean done) {
                    // Completion is judged by the server's reply, not by the request body
                    // finishing its write.
                    if (done) {
                        return;
                    } else {
                        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                        df.setMaximumFractionDigits(R.attr.scale);
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        // The percentage is current × 100 / totalSize. For example, 512 of 2048
                        // bytes gives 51200 / 2048 = 25.0.
                        double percent = (double) Math.round(current * 100) / totalSize;
                        // Same throttle rule as the Qiniu progress handler: a tick passes only
                        // above 10 × lastPercent.
                        if (percent / 10 <= lastPercent) {
                            return;
                        }
                        lastPercent = (int) (percent / 5);
                        PhotoUploadProgressEvent progressEvent = new PhotoUploadProgressEvent();
                        progressEvent.setType(2);
                        progressEvent.setUuid(uuid);
                        progressEvent.setFailed(false);
                        progressEvent.setProgress((int) percent);
                    }
                }
            }));
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(uploadUrl);
        requestBuilder.post(bodyBuilder.build());
        requestBuilder.tag(getApplicationContext());
        Request request = requestBuilder.build();
        OkHttpClient.Builder builder = client.newBuilder();
        builder.addNetworkInterceptor(new StethoInterceptor());
        // The read timeout is 15000 ms. Other timeouts keep the client's defaults.
        builder.readTimeout(15000L, TimeUnit.MILLISECONDS);
        OkHttpClient finalClient = builder.build();
        finalClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // I/O failures retry the whole upload, with the same limit as Qiniu puts.
                if (!retryCounts.containsKey(uuid)) {
                    retryCounts.put(uuid, 0);
                }
                int retryCount = retryCounts.get(uuid);
                // Counts 0 to 3 each allow one more retry, so the fifth I/O failure for this uuid
                // finishes the photo as failed.
                if (retryCount > 3) {
                    finishUpload(uuid, false);
                    return;
                }
                retryCounts.put(uuid, retryCount + 1);
                // Retrying rebuilds the whole request, client included, from the same photo and
                // reply.
                uploadToServer(photo, rsp);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status is read from the response's string form: the four characters starting
                // five past "code". For example, "code=204," yields "204,", so only a 204 counts
                // as success and a 200 finishes the photo as failed. Text without "code" returns
                // without finishing the photo.
                String resphone = response.toString();
                if (TextUtils.isEmpty(resphone) || !resphone.contains("code")) {
                    return;
                }
                int i = resphone.indexOf("code");
                String code = resphone.substring(i + 5, i + 9);
                finishUpload(uuid, code.contains("204"));
                //完成之后采用callback的方式去通知后台
                if (code.contains("204")) {
                    // The server callback is sent only for a 204, and only after finishUpload has
                    // run.
                    notifyCallbackUrl(rsp);
                }
            }

        });
    }
}
