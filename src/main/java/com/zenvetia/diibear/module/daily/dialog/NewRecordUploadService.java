/*
 * Uploads photo and video records handed in through start intents, each with one server request
 * and one storage upload, then deletes the uploaded record's database row. onStartCommand queues
 * new items by UUID and calls uploadPendingPhotos, which may first create a photo batch and then
 * asks the server for an upload slot through uploadPhotoRecord. The reply's type sends the file
 * either to the Qiniu SDK or to an AWS form POST. The pending list, the queued and in-flight UUID
 * lists and the retry map are shared by every path, and each completion callback cleans them up.
 * The service stops itself once the pending list is empty.
 */
package com.zenvetia.diibear.module.daily.dialog;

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
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.event.PhotoUploadProgressEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.ProgressListener;
import com.zenvetia.diibear.http.ProgressRequestBody;
import com.zenvetia.diibear.model.PhotoBatch;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.UploadPhotoRsp;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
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

/**
 * Each service instance keeps its own queue in memory; after a stop and a new start, onCreate
 * builds empty lists and an empty retry map again.
 */
public class NewRecordUploadService extends Service {
    /**
     * Set in onCreate; here it is used only to delete a record's stored upload row by UUID after a
     * successful upload.
     */
    protected DAOManager daoManager;
    /**
     * Qiniu uploader built in onCreate from AppDirs.uploadConfiguration() and reused for every put
     * and retry.
     */
    private UploadManager uploadManager;
    /**
     * Photos still to upload. An entry is removed on success, on a failed upload or after the Qiniu
     * retry limit is hit. When this list empties, finishService() is called.
     */
    private ArrayList<RecordUploadPhoto> pendingPhotos;
    /**
     * Deduplicates incoming intents. A UUID is added when the photo is first queued and removed
     * only when an upload fails or retries run out, so a photo that uploaded fine stays here and is ignored if sent
     * again.
     */
    private ArrayList<String> queuedUuids; // 存放所有准备添加到上传队列的图片UUID
    /**
     * Keeps uploadPendingPhotos() from starting a second upload for a photo that is already in
     * flight. The UUID is cleared on success, on failure or when retries run out.
     */
    private ArrayList<String> uploadingUuids; // 存放已添加到上传队列的图片UUID
    /**
     * Per-UUID retry counter of the Qiniu and AWS paths.
     */
    private Map<String, Integer> retryCounts; //存放重试次数
    /**
     * While false, the Qiniu cancellation signal reports running puts as cancelled;
     * uploadPendingPhotos sets it, and finishService and the completion that empties the list
     * clear it. It is volatile because isCancelled reads it without taking the service's lock.
     */
    private volatile boolean uploadRunning = false;

    /**
     * Posts the reply's callback_url_data, wrapped as a "data" property, to serverUrl plus
     * callback_url; the reply body is handed back as plain text.
     */
    private void notifyCallback(UploadPhotoRsp rsp){
        String url = AppDirs.serverUrl+ rsp.getCallback_url();
        JsonObject o = new JsonObject();
        o.addProperty("data", rsp.getCallback_url_data());
        HttpClient.postJson(url, o, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String body) {
                return toText(body);
            }
            @Override
            public void onSuccess(String object) {
                if (!object.contains("id")) {
                }
            }


            public String toText(String s){
                return s;
            }

        });

    }

    /**
     * Registers one photo with the server and picks the storage backend from the reply. The JSON
     * carries the batch id as upload_flag, the generated key as qiniu_key, the upload type, the
     * center tag and the file size. A failed request drops the photo from all lists with no retry
     * and stops the service if nothing is left.
     */
    private synchronized void uploadPhotoRecord(RecordUploadPhoto photo,long upolodflag,String location,String desc,String takendate,String title,String key) {
        String url = AppDirs.serverUrl+"/api/photo/image_upload_v2/";
        JsonObject o = new JsonObject();
        o.addProperty("upload_flag",upolodflag);
        if (TextUtils.isEmpty(title)) {
        }
        if (TextUtils.isEmpty(takendate)) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            takendate = df.format(new Date(System.currentTimeMillis()));
        }
        if (TextUtils.isEmpty(location)) {
        }
        if (TextUtils.isEmpty(desc)) {
        }

        JsonArray keyArr = new JsonArray();
        // ""+ turns the getStudents() value into its string form, so students is sent as an array
        // holding exactly one string.
        keyArr.add(""+photo.getStudents());
        o.addProperty("qiniu_key",key);
        o.addProperty("upload_type",photo.getUpload_type());
        o.addProperty("center_tag_id",photo.getCenter_tag_id());
        o.add("students",keyArr);
        String photoPath = photo.getPhotoUri();
        // File.length() returns 0 for a missing file, so a missing file is sent as size 0 rather
        // than failing here.
        o.addProperty("file_size", new File(photoPath).length());
        System.out.println(o.toString());
        LogUtil.debug("xyz params.tpString :"+o.toString() );
        // network request
        HttpClient.postJson(url, o, this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {

            @Override
            public UploadPhotoRsp parseResponse(String body) {
                return JsonUtils.fromJson(body, UploadPhotoRsp.class);
            }

            @Override
            public void onSuccess(UploadPhotoRsp rsp) {
                String photoPath = photo.getPhotoUri();
                File file = new File(photoPath);
                // Only the exact type "aws3" goes to the AWS form upload; a null, empty or any
                // other type uses Qiniu with the reply's key and token.
                if (!TextUtils.isEmpty(rsp.getType()) && rsp.getType().equals("aws3")) {
                    uploadToAws(photo, rsp);
                } else {
                    LogUtil.debug("xyz qiniu");
                    uploadToQiniu(photo, rsp);
                }

            }

            @Override
            public void onFailure(int code, String body, String msg) {
                dropPhoto(photo.getUuid());
                if (pendingPhotos.size() <= 0) {
                    finishService();
                }
            }
        });
    }

    /**
     * Puts the local file to Qiniu under the reply's qiniu_key with its uptoken. Retryable
     * failures call this method again with the same photo and reply, and the count is kept per
     * UUID. Any other result posts a status 1 event and, on success, deletes the DB row.
     */
    private synchronized void uploadToQiniu(final RecordUploadPhoto photo, final UploadPhotoRsp rsp) {
        String path = photo.getPhotoUri();
        LogUtil.debug("xyz photo.getPhotoUri():"+path+ " rsp.getQiniu_key()："+rsp.getQiniu_key());
        uploadManager.put(path, rsp.getQiniu_key(), rsp.getUptoken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                String uuid = photo.getUuid();
                // A needRetry() result takes this branch on its own. Failures that are not
                // retryable fall into the else branch, which deletes the DB row only on success.
                if (info.needRetry()) {
                    if (!retryCounts.containsKey(uuid)) {
                        retryCounts.put(uuid, 0);
                    }
                    int retryCount = retryCounts.get(uuid);
                    // The count is read before it is incremented: counts 0 through 3 each allow
                    // one more try, so the fifth retryable failure, with the count at 4, gives up,
                    // which makes five attempts in all.
                    if (retryCount > 3) {
                        //重试超过3次则不再重试，移出上传队列
                        PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                        event.setUuid(uuid);
                        event.setStatus(3);
                        event.setRetrying(true);
                        // Giving up also removes the UUID from queuedUuids, so a later intent
                        // carrying the same photo queues it again.
                        queuedUuids.remove(uuid);
                        uploadingUuids.remove(uuid);
                        for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
                            if (pendingPhotos.get(i).getUuid().equals(uuid)) {
                                pendingPhotos.remove(i);
                                break;
                            }
                        }
                        EventBus.getDefault().post(event);
                        if (pendingPhotos.size() <= 0) {
                            finishService();
                        }
                    } else {
                        retryCounts.put(uuid, retryCount + 1);
                        uploadToQiniu(photo, rsp);
                    }

                } else {
                    PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                    event.setStatus(1);
                    event.setUuid(uuid);
                    event.setRetrying(false);
                    // Both isOK() and status 579 count as success; either one removes the photo
                    // from the lists and deletes its row.
                    event.setSuccess(info.isOK() || info.statusCode == 579);
                    if (event.isSuccess()) {
                        for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
                            if (pendingPhotos.get(i).getUuid().equals(uuid)) {
                                pendingPhotos.remove(i);
                                // On failure the photo is dropped from every list below and
                                // its DB row is kept.
                                uploadingUuids.remove(uuid);
                                break;
                            }
                        }
                    } else {
                        dropPhoto(uuid);
                    }
                    // lastInBatch marks the completion that emptied the pending list;
                    // uploadRunning follows the same test.
                    if (pendingPhotos.size() <= 0) {
                        event.setLastInBatch(true);
                        uploadRunning = false;
                    } else {
                        event.setLastInBatch(false);
                        uploadRunning = true;
                    }


                    EventBus.getDefault().post(event);
                    try {
                        // Runs only when the upload succeeded.
                        if (event.isSuccess()) {
                            daoManager.deleteRecordUploadByUUID(uuid);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    if (pendingPhotos.size() <= 0) {
                        finishService();
                    }
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            int lastPercent = 0;
            @Override
            public void progress(String key, double percent) {
                double currentPercent = percent * 100;
                if (currentPercent / 10f <= lastPercent) {
                    return;
                }
                lastPercent = (int) (currentPercent / 5f);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // Once uploadRunning is false, for example after finishService, the SDK is told
                // this put is cancelled.
                return !uploadRunning;
            }
        }));
    }


    /**
     * Starts an upload for each pending photo whose UUID is not yet in uploadingUuids, so a second
     * call after new intents starts only the new ones. The storage key is fixed before any network
     * call, for example media_1234567.jpg, built from the current milliseconds and the file's
     * extension.
     */
    public synchronized void uploadPendingPhotos() {
        if (pendingPhotos != null && pendingPhotos.size() > 0) {
            uploadRunning = true;
            for (int i = 0; i < pendingPhotos.size(); i++) {
                final RecordUploadPhoto photo = pendingPhotos.get(i);
                final String uuid = photo.getUuid();
                if (uploadingUuids.contains(uuid)) {
                    continue;
                } else {
                    // The photo is marked in flight before any request is sent, so a later call to
                    // this method cannot start it a second time.
                    uploadingUuids.add(uuid);
                    final long upolodflag = photo.getBatchId();
                    LogUtil.debug("xyz upolodflag:" + upolodflag);
                    final String location = photo.getLocation();
                    final String desc = photo.getDesc();
                    final String takendate = photo.getTakenDate();
                    final String title = photo.getTitle();
                    final String key = String.format("media_%d.%s", System.currentTimeMillis(), FileUtils.getExtension(photo.getPhotoUri()));

                    // A batch id of -1, when LanguageUtil.checkLanguage() is true, first creates a
                    // server batch, one for each such photo in this loop, and uploads into the
                    // returned id; any other id is used as it is.
                    if (upolodflag == -1 && LanguageUtil.checkLanguage()) {
                        String url = AppDirs.serverUrl + "/api/photobatch/";
                        JsonObject o = new JsonObject();
                        o.addProperty("version", 3);
                        // This is the size of the whole pending list at this moment, including
                        // photos already in flight; with one photo uploading and two new, it is 3.
                        o.addProperty("expected_no_of_photo", pendingPhotos.size());
                        HttpClient.createBatch(url, this, new HttpClient.ResponseCallback<PhotoBatch>() {
                            @Override
                            public PhotoBatch parseResponse(String body) {
                                return JsonUtils.fromJson(body, PhotoBatch.class);
                            }

                            @Override
                            public void onSuccess(PhotoBatch batchObj) {
                                // Only a non-null batch leads on to uploadPhotoRecord.
                                if (batchObj != null) {
                                    uploadPhotoRecord(photo, batchObj.getId(), location, desc, takendate, title, key);
                                }
                            }
                        });
                    } else {
                        uploadPhotoRecord(photo, upolodflag, location, desc, takendate, title, key);
                    }

                }
            }
        } else {
            // With nothing pending, the flag is cleared so the Qiniu cancellation signal reports
            // cancelled.
            uploadRunning = false;
        }
    }

    /**
     * Clears uploadRunning so running Qiniu puts see cancellation, passes the service to
     * HttpClient.cancel, and calls stopSelf(), which stops the service no matter which start id
     * queued the work.
     */
    public synchronized void finishService(){
        uploadRunning = false;
        HttpClient.cancel(this);
        stopSelf();
    }

    /**
     * Removes a photo's UUID from both UUID lists and removes the last pending entry with that
     * UUID, scanning backward. Its DB row and retry count are left as they are.
     */
    private void dropPhoto(String uuid) {
        queuedUuids.remove(uuid);
        uploadingUuids.remove(uuid);
        for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
            if (pendingPhotos.get(i).getUuid().equals(uuid)) {
                pendingPhotos.remove(i);
                break;
            }
        }
    }

    public NewRecordUploadService(){
         IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * Sends the file as a multipart form POST to the credentials' action URL, with each credential
     * field as a form part followed by a part named file. Files that FileUtils.isVideo matches go
     * as video/mp4, all others as image/png. A client with Stetho's network interceptor and a
     * 15-second read timeout runs the call asynchronously.
     */
    protected void uploadToAws(RecordUploadPhoto rupPhoto, UploadPhotoRsp uploadPhotoRsp){
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        String url = uploadPhotoRsp.getCredentials().getAction();
        HashMap<String,String> fields = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean bean : uploadPhotoRsp.getCredentials().getFields()){

            fields.put(bean.getName(), bean.getValue());
        }

        File file = new File(rupPhoto.getPhotoUri());
        String uuid = rupPhoto.getUuid();


        if (uploadPhotoRsp != null) {
            RequestBody fileBody;

            if (FileUtils.isVideo(file.getAbsolutePath())) {
                fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            } else {
                fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            }

            String finalFileName = file.getName();

            // Every credential field is added before the file part because an S3 form POST expects
            // the file as the last field.
            for (UploadPhotoRsp.CredentialsBean.FieldsBean bean : uploadPhotoRsp.getCredentials().getFields()){
                builder.addFormDataPart(bean.getName(), bean.getValue());
            }

            builder.addFormDataPart("file", finalFileName,
                    new ProgressRequestBody(fileBody, new ProgressListener() {

                        int lastPercent = 0;


                        @Override
                        public void onProgress(long writtenBytes, long totalBytes, boolean isDone) {
                            // Success handling runs in onResponse once the server answers.
                            if(!isDone) {
                                DecimalFormat df = null;
                                df = (DecimalFormat)NumberFormat.getInstance();

                                df.setMaximumFractionDigits(R.attr.scale);
                                df.setRoundingMode(RoundingMode.HALF_UP);
                                double currentPercent = (double) Math.round(writtenBytes*100) / totalBytes;

                                if (currentPercent / 10f <= lastPercent) {
                                    return;
                                }
                                lastPercent = (int) (currentPercent / 5f);
                            }
                        }
                    }));
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(builder.build());
        requestBuilder.tag(getApplicationContext());

        Request request = requestBuilder.build();
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        clientBuilder.addNetworkInterceptor(new StethoInterceptor());
        clientBuilder.readTimeout(15000L, TimeUnit.MILLISECONDS);
        clientBuilder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An I/O failure retries the upload, with the same limit as Qiniu puts. After
                // that the photo is dropped from the lists; its DB row is kept.
                if (!retryCounts.containsKey(uuid)) {
                    retryCounts.put(uuid, 0);
                }
                int retryCount = retryCounts.get(uuid);
                // Counts 0 through 3 each allow a retry, so the fifth I/O failure, with the count
                // at 4, drops the photo.
                if (retryCount <= 3) {
                    retryCounts.put(uuid, retryCount + 1);
                    uploadToAws(rupPhoto, uploadPhotoRsp);
                    return;
                }
                dropPhoto(uuid);
                if (pendingPhotos.size() <= 0) {
                    finishService();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                event.setStatus(1);
                event.setUuid(uuid);
                event.setRetrying(false);
                // isSuccessful() accepts any 2xx status; a 204 reply, for example, counts as
                // success and also leads to notifyCallback below.
                event.setSuccess(response.isSuccessful());
                if (event.isSuccess()) {
                    for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
                        if (pendingPhotos.get(i).getUuid().equals(uuid)) {
                            pendingPhotos.remove(i);
                            uploadingUuids.remove(uuid);
                            break;
                        }
                    }
                } else {
                    dropPhoto(uuid);
                }
                if (pendingPhotos.size() <= 0) {
                    event.setLastInBatch(true);
                    uploadRunning = false;
                } else {
                    event.setLastInBatch(false);
                    uploadRunning = true;
                }

                EventBus.getDefault().post(event);

                // stopSelf does not end this callback, so the DB delete, the broadcast and the
                // callback notification below still run after the service has been told to stop.
                if (pendingPhotos.size() <= 0) {
                    finishService();
                }

                if (event.isSuccess()) {
                    try {
                        daoManager.deleteRecordUploadByUUID(uuid);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // Sent only after the DB row delete has been attempted.
                    sendBroadcast(new Intent("com.diibear.teacher.refresh"));
                }

                // The status is taken from Response.toString(), which OkHttp formats with
                // "code=204, ...". The four characters after "code=" are read, here "204,", and a
                // match on 204 calls notifyCallback.
                String str = response.toString();
                if (!TextUtils.isEmpty(str)){
                    if (str.contains("code")){
                        int code_index = str.indexOf("code");
                        String code = str.substring(code_index+5,code_index+9);//code=204

                        if (code.contains(""+HttpURLConnection.HTTP_NO_CONTENT)){
                            notifyCallback(uploadPhotoRsp);
                        }
                    }
                    
                }
            }

        });
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once before the first onStartCommand, so the DB access, the uploader and
        // all lists exist before any intent is queued.
        daoManager = DAOManager.getInstance(getApplicationContext());
        uploadManager = new UploadManager(AppDirs.uploadConfiguration());

        //init data
        pendingPhotos = new ArrayList<>();
        queuedUuids = new ArrayList<>();
        uploadingUuids = new ArrayList<>();
        retryCounts = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        // Only the superclass call: the lists, the retry counts and any running calls are left
        // untouched here; cancelling is done in finishService.
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only intents that carry the uploadRecordPhotoList extra add work; all others go straight
        // to the default return.
        if(intent!=null && intent.hasExtra("uploadRecordPhotoList")){
            ArrayList<RecordUploadPhoto> photolistTmp = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
            int i = photolistTmp.size();
            if (photolistTmp != null) {
                for (RecordUploadPhoto photo : photolistTmp) {//获取列表，发表到服务器成功后把uuid从list中去掉
                    String uuid = photo.getUuid();
                    // A UUID already in queuedUuids is skipped, whether it is pending, in flight
                    // or already uploaded. Resending a list of three in which one photo was
                    // uploaded before queues only two.
                    if (queuedUuids.contains(uuid)) {
                        continue;
                    } else {
                        pendingPhotos.add(photo);
                        queuedUuids.add(uuid);
                    }
                }
                // Runs even when nothing new was queued; photos already in flight are skipped
                // there.
                uploadPendingPhotos();
            }
        }

        // The return value is left to the Service default, so no restart behaviour is chosen here.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started through intents.
        return null;
    }
}
