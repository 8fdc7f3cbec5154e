/*
 * Lets the user pick up to 20 photos from the device's image store, shown in a grid ordered by
 * descending media id. initData reads previously uploaded paths from preferences, binds an empty
 * list to the grid adapter, then calls loadPhotos. loadPhotos queries MediaStore on a worker
 * thread and posts the rows back to be merged into the shared list and refreshed. Taps toggle a
 * photo's check flag and keep selectedPhotos in step with it, and long presses open a preview. The
 * OK button only posts a ChildSelectEvent; the owner reads the choice through getSelectedPhotos.
 */
package com.zenvetia.diibear.module.timetree.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.google.gson.reflect.TypeToken;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.ChildSelectEvent;
import com.zenvetia.diibear.model.UploadPhoto;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.timetree.PhotoVideoPreviewActivity;
import com.zenvetia.diibear.module.timetree.adapter.UploadPhotoAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class PhotoSelectFragment extends BaseFragment {
    /**
     * Full screen size in pixels, used as fallback dimensions for photos whose stored width or
     * height is zero.
     */
    static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    static final int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    @BindView(R.id.grid_images)
    GridView gridImages;
    @BindView(R.id.text_ok)
    TextView textOk;
    @BindView(R.id.text_num)
    TextView textNum;
    @BindView(R.id.text_no_data)
    TextView textNoData;
    @BindView(R.id.text_label_max_num)
    TextView textMaxNum;

    /**
     * Created in initData and shared with the adapter, so it is changed in place, never replaced.
     */
    private ArrayList<UploadPhoto> photos = null;
    /**
     * Only used to set each loaded photo's uploaded flag by matching its path.
     */
    private ArrayList<String> uploadedPaths = new ArrayList<>();
    private ArrayList<UploadPhoto> selectedPhotos = new ArrayList<>();
    private UploadPhotoAdapter photoAdapter;
    private SimpleDateFormat dateFormat = null;
    /**
     * Set by reloadPhotos, then read and cleared by the next refreshGridView.
     */
    private boolean autoSelectFirst = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_select;
    }

    @OnItemLongClick(R.id.grid_images)
    boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, PhotoVideoPreviewActivity.class);
        // The position indexes photos directly because the adapter shows that same list in the
        // same order.
        intent.putExtra("media_path", photos.get(position).getPath());
        startActivity(intent);
        return true;
    }

    @OnItemClick(R.id.grid_images)
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UploadPhoto photo = photos.get(position);
        boolean isCheck = photo.isCheck();

        // The photo's own check flag decides whether this tap adds or removes it, so the flag and
        // membership in selectedPhotos must change together.
        if(isCheck) {
            selectedPhotos.remove(photo);
        }else {
            // With 20 already chosen, another pick shows a toast and returns before changing
            // anything; deselecting still works at the limit.
            if (selectedPhotos.size() >= 20) {
                ToastUtils2.showToast(getResources().getString(R.string.max_count_has_selected, 20));
                return;
            }
            selectedPhotos.add(photo);
        }

        textNum.setText(String.valueOf(selectedPhotos.size()));
        photo.setCheck(!isCheck);
        photoAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        // Reads a JSON array of paths; when the stored string is empty, the initial empty list
        // stays.
        String json = PrefsUtil.getString("uploadPhotoList");
        if(!TextUtils.isEmpty(json))
            uploadedPaths = (ArrayList<String>) JsonUtils.fromJson(json, new TypeToken<ArrayList<String>>(){}.getType());

        textNum.setText("0");
        textMaxNum.setText("/20");
        photos = new ArrayList<>();
        photoAdapter = new UploadPhotoAdapter(photos);
        gridImages.setAdapter(photoAdapter);
        loadPhotos();
    }

    @SuppressLint("SimpleDateFormat")
    private void loadPhotos(){
        // The media query runs on a worker thread. Results are posted back to the grid's thread
        // before they touch the shared list.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                final ArrayList<UploadPhoto> loaded = new ArrayList<>();
                Cursor cursor = context.getContentResolver().query(mImageUri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        // Created once on first load and reused by later loads.
                        if(dateFormat == null)
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                            long addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)) * 1000;//转为毫秒
                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            int width = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH));
                            int height = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT));
                            UploadPhoto photo = new UploadPhoto();
                            photo.setPath(path);
                            photo.setDate(dateFormat.format(new Date(addTime)));
                            photo.setId(id);
                            photo.setWidth(width);
                            photo.setHeight(height);

                            // A zero width or height is replaced by the screen size on both axes.
                            if(width == 0 || height == 0) {
                                photo.setWidth(screenWidth);
                                photo.setHeight(screenHeight);
                            }

                            photo.setHasUpload(uploadedPaths != null && uploadedPaths.contains(path));

                            // Collected here and merged into the grid's list on the main thread.
                            loaded.add(photo);
                        }
                    }
                    cursor.close();
                }
                // Posted even when the cursor is null or empty, so the grid still refreshes and
                // can show the no-data label.
                gridImages.post(new Runnable() {
                    @Override
                    public void run() {
                        for (UploadPhoto photo : loaded) {
                            // Photos already in the list, by equals, are skipped, so a reload
                            // appends only new entries instead of duplicates.
                            if(!photos.contains(photo))
                                photos.add(photo);
                        }
                        refreshGridView();
                    }
                });
            }
        });
    }

    private void refreshGridView(){
        // Orders by descending MediaStore id, so a photo with id 120 comes before one with id 95.
        Collections.sort(photos, new Comparator<UploadPhoto>() {
            @Override
            public int compare(UploadPhoto o1, UploadPhoto o2) {
                return (int) (o2.getId() - o1.getId());
            }
        });
        // After a reload, the photo at index 0, which has the highest id after sorting, is checked
        // and added, but only while fewer than 20 are selected.
        if(photos != null && photos.size() > 0 && autoSelectFirst && selectedPhotos.size() < 20) {
            UploadPhoto photo = photos.get(0);
            photo.setCheck(true);
            selectedPhotos.add(photo);
        }
        // Cleared even when nothing was picked, so each reload leads to at most one automatic
        // pick.
        autoSelectFirst = false;
        // View changes are posted to the grid.
        gridImages.post(new Runnable() {
            @Override
            public void run() {
                textNum.setText(String.valueOf(selectedPhotos.size()));
                photoAdapter.notifyDataSetChanged();

                if(photos.size() <= 0)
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every callback and message queued on the grid's handler, including posted
        // refreshes.
        Handler handler = gridImages.getHandler();
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public ArrayList<UploadPhoto> getSelectedPhotos(){
        // Returns the live list that taps keep changing, not a snapshot.
        return selectedPhotos;
    }

    public void reloadPhotos(){
        loadPhotos();
        // Still takes effect after the load starts, because the flag is read only in
        // refreshGridView, which runs later from a post to the grid once the query ends.
        autoSelectFirst = true;
    }
}
