/*
 * Lets the user pick a single video from the device's video store, shown in a thumbnail grid
 * ordered by descending media id. initData loads already uploaded paths from preferences, binds an
 * empty list to UploadVideoAdapter, shows the progress bar through progressHandler and starts
 * loadVideos. loadVideos queries MediaStore and builds thumbnails on a worker thread, then posts
 * the results back to be merged and refreshed. refreshGridView hides the progress bar after the
 * grid updates. Taps keep at most one video checked, long presses open a preview, and the owner
 * reads the pick through getSelectedVideos after the OK button posts a ChildSelectEvent.
 */
package com.zenvetia.diibear.module.timetree.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.google.gson.reflect.TypeToken;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.ChildSelectEvent;
import com.zenvetia.diibear.model.UploadVideo;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.timetree.PhotoVideoPreviewActivity;
import com.zenvetia.diibear.module.timetree.adapter.UploadVideoAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class VideoSelectFragment extends BaseFragment {

    @BindView(R.id.grid_videos)
    GridView gridVideos;
    @BindView(R.id.text_ok)
    TextView textOk;
    @BindView(R.id.progress)
    ContentLoadingProgressBar progressBar;
    @BindView(R.id.text_num)
    TextView textNum;
    @BindView(R.id.text_no_data)
    TextView textNoData;
    @BindView(R.id.text_label_max_num)
    TextView textMaxNum;

    /**
     * Created in initData and shared with the adapter, so it is changed in place.
     */
    private ArrayList<UploadVideo> videos = null;
    private ArrayList<String> uploadedPaths = new ArrayList<>();
    private ArrayList<UploadVideo> selectedVideos = new ArrayList<>();
    private UploadVideoAdapter videoAdapter;
    private SimpleDateFormat dateFormat = null;
    /**
     * Set by reloadVideos and cleared by the next refreshGridView.
     */
    private boolean autoSelectFirst = false;

    /**
     * A Handler built with no Looper uses the creating thread's Looper. Message 1011 shows the
     * progress bar, 1012 hides it, and any other what is ignored.
     */
    private Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1011:
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.show();
                    break;
                case 1012:
                    progressBar.setVisibility(View.GONE);
                    progressBar.hide();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_select;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        String json = PrefsUtil.getString("uploadVideoList");
        if(!TextUtils.isEmpty(json))
            uploadedPaths = (ArrayList<String>) JsonUtils.fromJson(json, new TypeToken<ArrayList<String>>(){}.getType());

        textNum.setText("0");
        // The maximum label reads /1 because the tap handler keeps at most one video selected.
        textMaxNum.setText("/1");
        videos = new ArrayList<>();
        videoAdapter = new UploadVideoAdapter(videos);
        gridVideos.setAdapter(videoAdapter);
        // The bar is shown before the query starts, so it stays visible while thumbnails are
        // built.
        progressHandler.sendEmptyMessage(1011);
        loadVideos();
    }

    @SuppressLint("SimpleDateFormat")
    private void loadVideos(){
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<UploadVideo> loaded = new ArrayList<>();
                Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                Cursor cursor = context.getContentResolver().query(mImageUri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        if(dateFormat == null)
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                        while (cursor.moveToNext()) {
                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                            long addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)) * 1000;//转为毫秒
                            // A MICRO_KIND thumbnail is decoded for every row on this worker
                            // thread, so load time grows with the number of videos; the result is
                            // null when the file cannot be decoded.
                            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
                            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                            UploadVideo video = new UploadVideo();
                            video.setThumbnail(thumbnail);
                            video.setPath(path);
                            video.setDate(dateFormat.format(new Date(addTime)));
                            video.setId(id);
                            video.setDuration(duration);

                            // Marks the video as uploaded when its path appears in the list read
                            // from preferences.
                            video.setHasUpload(uploadedPaths != null && uploadedPaths.contains(path));

                            loaded.add(video);
                        }
                    }
                    cursor.close();
                }
                // Posted even when there are no rows, so the progress bar still gets hidden and
                // the no-data label updated.
                gridVideos.post(new Runnable() {
                    @Override
                    public void run() {
                        // Videos already present, by equals, are skipped, so a reload adds only
                        // new ones.
                        for (UploadVideo video : loaded)
                            if(!videos.contains(video))
                                videos.add(video);
                        refreshGridView();
                    }
                });
            }
        });
    }

    private void refreshGridView(){
        // Orders by descending MediaStore id, so id 40 sorts before id 7.
        Collections.sort(videos, new Comparator<UploadVideo>() {
            @Override
            public int compare(UploadVideo o1, UploadVideo o2) {
                return (int) (o2.getId() - o1.getId());
            }
        });

        // On reload, any earlier pick is unchecked and cleared first, then the video at index 0 is
        // checked, keeping the single-selection rule.
        if(videos != null && videos.size() > 0 && autoSelectFirst) {

            for (UploadVideo video : selectedVideos)
                video.setCheck(false);

            selectedVideos.clear();

            UploadVideo video = videos.get(0);
            video.setCheck(true);
            selectedVideos.add(video);
        }
        autoSelectFirst = false;
        gridVideos.post(new Runnable() {
            @Override
            public void run() {
                // Hides the bar only after the merge, so it covers the whole query and thumbnail
                // pass.
                progressHandler.sendEmptyMessage(1012);
                textNum.setText(String.valueOf(selectedVideos.size()));
                videoAdapter.notifyDataSetChanged();

                if(videos.size() <= 0)
                    textNoData.setVisibility(View.VISIBLE);
                else
                    textNoData.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.text_ok)
    void click(View view){
        if(view.getId() == R.id.text_ok){
            postEvent(new ChildSelectEvent());
        }
    }

    @OnItemClick(R.id.grid_videos)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Walks the whole list with a counter so every other video is unchecked. For example,
        // tapping index 2 while index 0 is checked clears 0, checks 2, and leaves selectedVideos
        // holding only that video. Tapping the checked video again empties the selection.
        int index = 0;
        for(UploadVideo video : videos){
            if(index == position){
                boolean checked = video.isCheck();
                if(checked)
                    selectedVideos.remove(video);
                else {
                    selectedVideos.clear();
                    selectedVideos.add(video);
                }
                video.setCheck(!checked);
            }else {
                video.setCheck(false);
            }
            index++;
        }
        textNum.setText(String.valueOf(selectedVideos.size()));
        videoAdapter.notifyDataSetChanged();
    }


    @OnItemLongClick(R.id.grid_videos)
    boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, PhotoVideoPreviewActivity.class);
        // The position indexes videos directly, matching the adapter's order.
        intent.putExtra("media_path", videos.get(position).getPath());
        startActivity(intent);
        return true;
    }

    public ArrayList<UploadVideo> getSelectedVideos(){
        // Returns the live list, which holds zero or one video.
        return selectedVideos;
    }

    /**
     * The bar is shown before loading, and the auto-select flag set after it is read only later,
     * in refreshGridView, from a post to the grid.
     */
    public void reloadVideos(){
        progressHandler.sendEmptyMessage(1011);
        loadVideos();
        autoSelectFirst = true;
    }
}
