/*
 * Two fragments stay added for the whole life of the screen and are only shown or hidden, and
 * videoTab records which one is visible. capture, collectSelected and onActivityResult all read
 * videoTab to choose between photos and videos. Confirming in a tab reaches onChildSelect through
 * a ChildSelectEvent. That method gathers the visible tab's selection, settles which children to
 * tag, and hands both to a GalleryUploader. The uploader holds only the application context and
 * its own counters, so it keeps working after startUpload finishes this activity, and it reports
 * progress through a broadcast limited to this package.
 */
package com.zenvetia.diibear.module.timetree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.ChildSelectEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.UploadPhoto;
import com.zenvetia.diibear.model.UploadVideo;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.timetree.fragment.PhotoSelectFragment;
import com.zenvetia.diibear.module.timetree.fragment.VideoSelectFragment;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 时光树上传：「照片」「视频」两个页签从本机媒体库选（照片最多 20 张，视频 1 个），右上角可以直接拍摄。
 * 选好后（页签里的确定，发出 ChildSelectEvent）选择照片里的孩子，然后逐个向服务器申请七牛上传凭证并上传；
 * 上传进度用广播 "currentUploadInfo"（all / current / finish）告诉时光树列表，已上传的本机路径记在
 * prefs "uploadPhotoList" / "uploadVideoList" 里，选图时显示已上传标记。
 */
public class MediaSelectActivity extends BaseActivity {
    /**
     * Request code for the camera; onActivityResult ignores every other code.
     */
    private static final int REQUEST_CAPTURE = 1;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.text_tab_photo)
    TextView textTabPhoto;
    @BindView(R.id.text_tab_video)
    TextView textTabVideo;

    private PhotoSelectFragment photoFragment;
    private VideoSelectFragment videoFragment;
    private boolean videoTab;
    /**
     * The MediaStore row inserted before the camera starts. It is kept so that a cancelled
     * capture, or a missing camera app, can delete the empty row.
     */
    private Uri captureUri;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_select;
    }

    @Override
    protected void initData() {
        titleBar.setTitle(R.string.tree_of_time);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightTextAction(R.string.take_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });

        photoFragment = new PhotoSelectFragment();
        videoFragment = new VideoSelectFragment();
        // Both fragments are added once, with the video one hidden. Switching tabs then keeps each
        // fragment and its selection instead of recreating it.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_media_content, photoFragment)
                .add(R.id.frame_media_content, videoFragment)
                .hide(videoFragment)
                .commit();
        // Starts on the photo tab and sets the tab labels' selected state to match.
        showTab(false);
    }

    @OnClick({R.id.text_tab_photo, R.id.text_tab_video})
    void click(View v) {
        showTab(v.getId() == R.id.text_tab_video);
    }

    private void showTab(boolean video) {
        videoTab = video;
        textTabPhoto.setSelected(!video);
        textTabVideo.setSelected(video);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (video) {
            transaction.hide(photoFragment).show(videoFragment);
        } else {
            transaction.hide(videoFragment).show(photoFragment);
        }
        transaction.commit();
    }

    /**
     * 用系统相机拍照/录像，存进媒体库，回来后重新读取并选中最新的一个
     */
    private void capture() {
        // The empty row is inserted into the collection that matches the visible tab, giving the
        // camera a content Uri to write to.
        Uri collection = videoTab ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        captureUri = getContentResolver().insert(collection, new android.content.ContentValues());
        Intent intent = new Intent(videoTab ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        // When no app can handle the capture intent, the row just inserted is removed at once. A
        // null insert result leaves nothing to remove.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } else if (captureUri != null) {
            getContentResolver().delete(captureUri, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (videoTab) {
                videoFragment.reloadVideos();
            } else {
                photoFragment.reloadPhotos();
            }
        } else if (captureUri != null) {
            // 取消拍摄时删掉预先插入的空记录
            getContentResolver().delete(captureUri, null, null);
        }
    }

    /**
     * 页签里点了确定：先选孩子，再上传
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildSelect(ChildSelectEvent event) {
        // Only the visible tab's selection is uploaded; anything picked in the hidden tab is left
        // out.
        final List<MediaItem> items = collectSelected();
        if (items.isEmpty()) {
            return;
        }
        // Children come from the local database. With none stored, the event is dropped without a
        // message.
        final List<ChildBean> children = dbManager.queryAllChild();
        if (children == null || children.isEmpty()) {
            return;
        }
        // With exactly one child the dialog is skipped and that child's id is used directly.
        if (children.size() == 1) {
            ArrayList<Long> ids = new ArrayList<>();
            ids.add(children.get(0).getId());
            startUpload(items, ids);
            return;
        }
        String[] names = new String[children.size()];
        // Every child starts checked. The array is final so the dialog listeners can update and
        // read it.
        final boolean[] checked = new boolean[children.size()];
        for (int i = 0; i < children.size(); i++) {
            ChildBean child = children.get(i);
            // The nickname is preferred, with the full name as the fallback when it is empty.
            names[i] = TextUtils.isEmpty(child.getNickName()) ? child.getFullname() : child.getNickName();
            checked[i] = true;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.baby_info)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.finish, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<Long> ids = new ArrayList<>();
                        for (int i = 0; i < children.size(); i++) {
                            if (checked[i]) {
                                ids.add(children.get(i).getId());
                            }
                        }
                        // 至少要选一个孩子
                        if (ids.isEmpty()) {
                            // The toast reuses the dialog title text. The dialog still closes, so
                            // the user has to confirm in the tab again.
                            ToastUtils2.show(R.string.baby_info);
                            return;
                        }
                        startUpload(items, ids);
                    }
                })
                .show();
    }

    /**
     * Videos become mediaType 1 with width and height 0; photos become mediaType 0 with their own
     * size.
     */
    private List<MediaItem> collectSelected() {
        List<MediaItem> items = new ArrayList<>();
        if (videoTab) {
            for (UploadVideo video : videoFragment.getSelectedVideos()) {
                items.add(new MediaItem(video.getPath(), 1, 0, 0, video.getDate()));
            }
        } else {
            for (UploadPhoto photo : photoFragment.getSelectedPhotos()) {
                items.add(new MediaItem(photo.getPath(), 0, photo.getWidth(), photo.getHeight(), photo.getDate()));
            }
        }
        return items;
    }

    /**
     * 上传在应用级别进行，本页关掉后继续，进度由时光树列表显示
     */
    private void startUpload(List<MediaItem> items, ArrayList<Long> childIds) {
        // The uploader gets the application context rather than this activity, so its requests and
        // broadcasts do not rely on the activity that finishes on the next line.
        new GalleryUploader(getApplicationContext(), items, childIds).start();
        finish();
    }

    /**
     * 一个待上传的本机文件；mediaType 0 照片，1 视频；date 为 "yyyy-MM-dd"
     */
    static final class MediaItem {
        final String path;
        final int mediaType;
        final int width;
        final int height;
        final String date;

        MediaItem(String path, int mediaType, int width, int height, String date) {
            this.path = path;
            this.mediaType = mediaType;
            this.width = width;
            this.height = height;
            this.date = date;
        }
    }

    /**
     * 逐个申请凭证（/api/parentgallery/applytoken/，和语音的 applyaudiotoken 相同的回复）并上传到七牛，
     * 每完成一个发一次进度广播；全部结束（成功或失败）后发 finish=true。
     */
    static final class GalleryUploader {
        private final Context appContext;
        private final List<MediaItem> items;
        private final ArrayList<Long> childIds;
        /**
         * The configuration comes from AppDirs; one manager serves every item of this batch.
         */
        private final UploadManager uploadManager = new UploadManager(com.zenvetia.diibear.AppDirs.uploadConfiguration());
        /**
         * Counts finished items, whether they succeeded or failed. It changes only inside the
         * synchronized onItemFinished.
         */
        private int done;

        GalleryUploader(Context appContext, List<MediaItem> items, ArrayList<Long> childIds) {
            this.appContext = appContext;
            this.items = items;
            this.childIds = childIds;
        }

        /**
         * First broadcasts current 0 with finish false. The loop then starts applyToken for every
         * item without waiting on any callback, and onItemFinished counts the items in whatever
         * order they end.
         */
        void start() {
            broadcast(false);
            for (MediaItem item : items) {
                applyToken(item);
            }
        }

        private void applyToken(final MediaItem item) {
            File file = new File(item.path);
            JsonObject params = new JsonObject();
            // The local file name is offered as the storage key; the upload uses the key the
            // server returns.
            params.addProperty("qiniu_key", file.getName());
            params.addProperty("media_type", item.mediaType);
            params.addProperty("width", item.width);
            params.addProperty("height", item.height);
            // An empty date falls back to today's date in the same "yyyy-MM-dd" form.
            String date = TextUtils.isEmpty(item.date) ? DateUtils2.formatDate(new Date(), "yyyy-MM-dd") : item.date;
            params.addProperty("created_date", date);
            JsonArray childrens = new JsonArray();
            for (Long id : childIds) {
                childrens.add(id);
            }
            params.add("childrens", childrens);
            HttpClient.post("/api/parentgallery/applytoken/", params, appContext, new HttpClient.ResponseCallback<NetworkBean.UploadMediaRsp>() {
                @Override
                public NetworkBean.UploadMediaRsp parseResponse(String body) {
                    return JsonUtils.fromJson(body, NetworkBean.UploadMediaRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.UploadMediaRsp rsp) {
                    // A missing token still counts the item as finished, and failed, so the batch
                    // can still reach finish=true.
                    if (rsp == null || TextUtils.isEmpty(rsp.uptoken)) {
                        onItemFinished(item, false);
                        return;
                    }
                    // Uploads the local path under the returned key and token; the final null
                    // means default upload options.
                    uploadManager.put(item.path, rsp.qiniu_key, rsp.uptoken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // Success needs a ResponseInfo that reports OK; a null info counts as
                            // failure.
                            onItemFinished(item, info != null && info.isOK());
                        }
                    }, null);
                }

                @Override
                public void onError(int code, String message, String body) {
                    onItemFinished(item, false);
                }
            });
        }

        /**
         * Synchronized because completions can come from different callbacks. It keeps the done
         * count and the read-modify-write of the prefs list from interleaving.
         */
        private synchronized void onItemFinished(MediaItem item, boolean success) {
            done++;
            if (success) {
                rememberUploaded(item);
            } else {
                LogUtil.debug("time tree upload failed: " + item.path);
            }
            // finish turns true when done reaches the item count. For example, three items
            // broadcast 1/3, 2/3 and then 3/3 with finish true.
            broadcast(done >= items.size());
        }

        @SuppressWarnings("unchecked")
        private void rememberUploaded(MediaItem item) {
            // Photos and videos keep separate lists of uploaded local paths.
            String prefKey = item.mediaType == 0 ? "uploadPhotoList" : "uploadVideoList";
            ArrayList<String> paths = null;
            String json = PrefsUtil.getString(prefKey);
            if (!TextUtils.isEmpty(json)) {
                paths = (ArrayList<String>) JsonUtils.fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            }
            // A missing or empty stored value starts a new list.
            if (paths == null) {
                paths = new ArrayList<>();
            }
            // Each path is stored once, even if the same file is uploaded again.
            if (!paths.contains(item.path)) {
                paths.add(item.path);
            }
            PrefsUtil.putString(prefKey, JsonUtils.toJson(paths));
        }

        private void broadcast(boolean finish) {
            Intent intent = new Intent("currentUploadInfo");
            // setPackage limits delivery to receivers inside this app.
            intent.setPackage(appContext.getPackageName());
            intent.putExtra("all", items.size());
            intent.putExtra("current", done);
            intent.putExtra("finish", finish);
            appContext.sendBroadcast(intent);
        }
    }
}
