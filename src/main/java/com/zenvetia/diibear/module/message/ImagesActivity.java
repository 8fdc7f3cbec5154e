/*
 * Lets the user pick one JPEG or PNG from external storage and returns its path as the activity
 * result. loadLocalImages queries MediaStore on a worker, groups the paths by parent folder name
 * into imagePathsByFolder, then on the UI thread fills imageGroups and imagePaths, the list that
 * backs the four-column grid. Tapping a cell stores selectedImagePath and opens a preview popup
 * whose send button finishes with that path. The change-group button opens a folder popup that
 * refills imagePaths from one folder or from all folders. Both popups are built on first use and
 * reused afterwards.
 */
package com.zenvetia.diibear.module.message;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.ImageGroup;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.message.adapter.ImageGroupAdapter;
import com.zenvetia.diibear.module.message.adapter.ImageAdapter;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.RecyclerItemTouchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 本地相册 选择图片
 */

public class ImagesActivity extends BaseActivity {

    @BindView(R.id.rv_images)
    RecyclerView mImagesRV;
    @BindView(R.id.b_change_group)
    Button mChangeGroupBtn;

    @BindView(R.id.ib_share)
    ImageButton ibShare;
    @BindView(R.id.ib_comment)
    ImageButton ibComment;
    @BindView(R.id.cb_favourite)
    ImageView cbFavourite;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.rl_image_activity_rooter)
    RelativeLayout rlImageRooter;

    /**
     * Not bound by annotation: assigned only in initImagePopup, so it stays null until the first
     * preview is requested.
     */
    ImageView previewImage;

    /**
     * Pixel size of dp1, applied to every side of every grid cell.
     */
    @BindDimen(R.dimen.dp1)
    int itemDecoration;

    private ImageAdapter imageAdapter;

    private ImageGroupAdapter groupAdapter;

    private PopupWindow imagePopup;
    private PopupWindow groupPopup;

    private String selectedImagePath;

    /**
     * Cleared and refilled in place, never reassigned, and each refill is followed by
     * imageAdapter.notifyDataSetChanged().
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Keyed by the bare parent directory name; each list keeps the query order, newest modified
     * first.
     */
    private HashMap<String, List<String>> imagePathsByFolder = new HashMap<>();
    /**
     * When not empty, index 0 is the all-images group that buildImageGroups puts first.
     */
    private ArrayList<ImageGroup> imageGroups = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_images;
    }

    @Override
    protected void initData() {
        // initRecyclerView must run first because it creates imageAdapter, which the runnable
        // posted by loadLocalImages notifies.
        initRecyclerView();
        initImageClickListener();
        loadLocalImages();
    }

    @OnClick({R.id.b_back, R.id.b_change_group})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.b_change_group:
                showGroupPopup();
                break;
            default:
        }
    }

    private void showImagePopup() {
        if (imagePopup == null) {
            initImagePopup();
        }

        // initImagePopup must run before this line, since it is what assigns previewImage.
        ImageLoader.getInstance().loadImage(mContext.getApplicationContext(),
                selectedImagePath, previewImage);

        // Anchored at the bottom of the root layout, full width and as tall as
        // DateAppUtils.getVisibleHeight reports.
        imagePopup.showAtLocation(rlImageRooter, Gravity.BOTTOM, 0, 0);
    }

    private void showGroupPopup() {
        if (groupPopup == null) {
            initGroupPopup();
        }
        // groupAdapter exists only after this first call, which is why loadLocalImages checks it
        // for null.
        groupPopup.showAtLocation(mChangeGroupBtn, Gravity.BOTTOM, 0, 0);
    }

    private void dismissGroupPopup() {
        if (groupPopup != null && groupPopup.isShowing()) {
            groupPopup.dismiss();
        }
    }

    private void dismissImagePopup() {
        if (imagePopup != null && imagePopup.isShowing()) {
            imagePopup.dismiss();
        }
    }

    protected void initImageClickListener() {
        mImagesRV.addOnItemTouchListener(new RecyclerItemTouchListener(this, new RecyclerItemTouchListener.ItemClickCallback() {

            @Override
            public void onItemClick(View view, int position) {
                // position indexes imagePaths, so it points into whichever group is currently
                // shown.
                selectedImagePath = imagePaths.get(position);
                showImagePopup();
            }
        }));
    }

    private void initRecyclerView() {

        // These views are hidden but stay attached; loadLocalImages still posts its UI update
        // through tService.
        ibComment.setVisibility(View.GONE);
        ibShare.setVisibility(View.GONE);
        cbFavourite.setVisibility(View.GONE);
        tService.setVisibility(View.GONE);

        // Four images per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mImagesRV.setLayoutManager(gridLayoutManager);

        mImagesRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {

                // Every side gets the offset, so neighbouring cells sit two offsets apart: if dp1
                // rounds to 3 px, the gap is 3 + 3 = 6 px.
                outRect.left = itemDecoration;
                outRect.right = itemDecoration;
                outRect.bottom = itemDecoration;
                outRect.top = itemDecoration;
            }
        });

        imageAdapter = new ImageAdapter(this, imagePaths);
        mImagesRV.setAdapter(imageAdapter);
    }

    private void initGroupPopup() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_image_groups, null);

        RecyclerView rvGroups = (RecyclerView) view.findViewById(R.id.rv_groups);

        rvGroups.addOnItemTouchListener(new RecyclerItemTouchListener(this, new RecyclerItemTouchListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                dismissGroupPopup();

                // Group 0 carries the all-images display string, not a folder name. The lookup
                // returns null unless a folder has that exact name, and null selects the
                // all-images branch.
                List<String> imagesInTheGroup = imagePathsByFolder.get(imageGroups.get(position).getFolderName());
                // Cleared before either refill so the grid never mixes the old group with the new
                // one.
                imagePaths.clear();

                // 如果是 'ALL IMAGES'
                if (imagesInTheGroup == null) {
                    mChangeGroupBtn.setText(R.string.text_all_image);
                    imagePaths.addAll(collectAllImagePaths(imagePathsByFolder));

                } else {
                    mChangeGroupBtn.setText(imageGroups.get(position).getFolderName());
                    imagePaths.addAll(imagesInTheGroup);
                }

                imageAdapter.notifyDataSetChanged();
            }
        }));
        rvGroups.setLayoutManager(new LinearLayoutManager(this));

        groupAdapter = new ImageGroupAdapter(this, imageGroups);
        rvGroups.setAdapter(groupAdapter);

        groupPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                DateAppUtils.getVisibleHeight(mContext));

        groupPopup.setAnimationStyle(R.style.AnimationSlide);
        groupPopup.setOutsideTouchable(true);
        groupPopup.setFocusable(true);
        // Gives the popup an empty background so outside touches can dismiss it together with
        // setOutsideTouchable.
        groupPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    private void initImagePopup() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_select_image, null);

        previewImage = (ImageView) view.findViewById(R.id.iv_show_photo);
        // Looked up as CustomerTextView but only used through the TextView click API.
        TextView tvCancel = (CustomerTextView) view.findViewById(R.id.tv_cancel);
        TextView tvSend = (CustomerTextView) view.findViewById(R.id.tv_send);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissImagePopup();
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissImagePopup();

                Intent intent = new Intent();
                // Callers read the chosen path from the "imagePath" extra.
                intent.putExtra("imagePath", selectedImagePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        imagePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, DateAppUtils.getVisibleHeight(mContext));
        imagePopup.setAnimationStyle(R.style.AnimationZoom);
        imagePopup.setOutsideTouchable(true);
        imagePopup.setFocusable(true);
        imagePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    /**
     * Load all images from external storage.
     */
    private void loadLocalImages() {

        // Check if there's sd card in the device.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Without mounted storage the method stops after the toast, leaving the grid and the
            // groups empty.
            ToastUtils2.show(R.string.no_sd_card);
            return;
        }

        // Load all images from external storage;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Runs inside the Runnable handed to ThreadUtils.execute; its results reach the
                // views only through the post further down.
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = getContentResolver();

                // Matches JPEG or PNG, with the two ? filled from selectionArgs in order, and at
                // least 10240 bytes (10 × 1024). A 9 KB PNG is skipped.
                String selection = "(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?)"
                        + " and " + MediaStore.Images.Media.SIZE + " >= 10240";

                String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
                // Newest modified first, which sets the order inside each folder's list.
                String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " desc";

                Cursor cursor = contentResolver.query(imageUri, null, selection, selectionArgs, orderBy);
                if (cursor == null) {
                    return;
                }

                // The query can return null, for example when the provider is unavailable, and
                // nothing is listed then. Each path is grouped under the name of its parent
                // directory, so two directories with the same name in different places end up in
                // one group.
                while (cursor.moveToNext()) {
                    // The DATA column holds the file's path on disk.
                    String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                    File imageFile = new File(imagePath);
                    // For a path like /storage/emulated/0/DCIM/Camera/a.jpg the key is "Camera".
                    String folderName = imageFile.getParentFile().getName();

                    // The locals named imagePaths shadow the field, so only the per-folder list is
                    // touched here.
                    if (!imagePathsByFolder.containsKey(folderName)) {
                        ArrayList<String> imagePaths = new ArrayList<>();

                        imagePaths.add(imagePath);

                        imagePathsByFolder.put(folderName, imagePaths);
                    } else {
                        List<String> imagePaths = imagePathsByFolder.get(folderName);

                        imagePaths.add(imagePath);
                    }
                }

                // Closed after the loop has read every row.
                cursor.close();

                // The groups are copied into the existing list on the UI thread, so a group
                // adapter built earlier sees them too. If no images were found this is null.
                final ArrayList<ImageGroup> groups = buildImageGroups(imagePathsByFolder);

                // 在UI上渲染图库
                tService.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before addAll keeps a repeated load from duplicating groups.
                        imageGroups.clear();
                        if (groups != null) {
                            imageGroups.addAll(groups);
                        }
                        if (groupAdapter != null) {
                            groupAdapter.notifyDataSetChanged();
                        }

                        // After a load the grid shows all images, whatever group was chosen
                        // before.
                        imagePaths.clear();
                        imagePaths.addAll(collectAllImagePaths(imagePathsByFolder));

                        imageAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * 收集所有图片
     *
     * @param imagePathsByFolder A map of folder names to the image paths in each folder.
     * @return An arraylist of all the image paths.
     */
    private ArrayList<String> collectAllImagePaths(HashMap<String, List<String>> imagePathsByFolder) {
        // An empty map yields an empty list, never null, so the caller's addAll always has a list.
        ArrayList<String> imagePaths = new ArrayList<>();

        // 如果没有图片
        if (imagePathsByFolder.size() == 0) {
            return imagePaths;
        }

        Set<Map.Entry<String, List<String>>> groupSet = imagePathsByFolder.entrySet();

        // 遍历所有键值对
        for (Map.Entry<String, List<String>> entry : groupSet) {
            // Lists are appended in HashMap iteration order, so the result is newest-first only
            // within each folder.
            imagePaths.addAll(entry.getValue());
        }

        return imagePaths;
    }

    /**
     * 构建图库
     *
     * @param imagePathsByFolder A map of folder names to the image paths in each folder.
     * @return An arraylist of result image groups, or null if the map is empty.
     */
    private ArrayList<ImageGroup> buildImageGroups(HashMap<String, List<String>> imagePathsByFolder) {

        // 如果没有图片
        if (imagePathsByFolder.size() == 0) {
            // Returning null rather than an empty list; the caller then leaves imageGroups empty
            // when the device has no matching images.
            return null;
        }

        // For folders Camera (3 paths) and Screenshots (2 paths) the result is the all-images
        // group (5), then the two folders in map iteration order.
        ArrayList<ImageGroup> imageGroups = new ArrayList<>();

        Set<Map.Entry<String, List<String>>> groupSet = imagePathsByFolder.entrySet();
        Iterator<Map.Entry<String, List<String>>> groupIterator = groupSet.iterator();

        ImageGroup allImageGroup = new ImageGroup();
        allImageGroup.setFolderName(getString(R.string.text_all_image));

        imageGroups.add(allImageGroup);

        int allCount = 0;

        // 遍历所有键值对
        while (groupIterator.hasNext()) {
            Map.Entry<String, List<String>> entry = groupIterator.next();

            ImageGroup imageGroup = new ImageGroup();

            String folderName = entry.getKey();
            List<String> imagePaths = entry.getValue();

            imageGroup.setFolderName(folderName);
            imageGroup.setImageCounts(imagePaths.size());
            // Each list is created holding one path, so get(0) always has an element.
            imageGroup.setTopImagePath(imagePaths.get(0));

            // The all-images cover is the top image of the first folder visited.
            if (allImageGroup.getTopImagePath() == null) {
                allImageGroup.setTopImagePath(imagePaths.get(0));
            }
            allCount += imagePaths.size();

            imageGroups.add(imageGroup);
        }

        // Set only after the loop, once every folder's size has been summed.
        allImageGroup.setImageCounts(allCount);

        return imageGroups;
    }
}
