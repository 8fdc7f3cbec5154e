/*
 * Shows a picked image under a choice of GPU filters and saves the filtered result. initData looks
 * up the views, then initPageData reads the "imageUri" and "imageId" intent extras and loads the
 * image asynchronously. Only inside that load callback are the filter strip and the GPUImageView
 * filled, so neither exists before the image arrives. Tapping a filter swaps the view's filter.
 * The save button captures the rendered view on a background thread, writes it as a JPEG named
 * after the image id, posts a ChangeImageEvent with that path and closes the screen.
 */
package com.zenvetia.diibear.module.portfolio;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import butterknife.OnClick;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.ChangeImageEvent;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.portfolio.adapter.FilterAdapter;
import com.zenvetia.diibear.util.BitmapUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.view.filter.FilterFactory;
import com.zenvetia.diibear.view.filter.FilterItem;
import com.zenvetia.diibear.view.filter.FilterManager;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class PhotoPreviewActivity extends BaseActivity {

    private HListView horizontalListView;
    private GPUImageView gpuImageView;
    /**
     * Null until the load callback runs, which is what the save button checks; saveImage replaces
     * it with the captured, filtered frame.
     */
    private Bitmap bitmap; // ảnh gốc
    private FilterFactory.FilterTask currentFilter; // filter đang apply
    private Uri imageUri;
    /**
     * Falls back to 0 when the extra is missing; it names the output file and is carried in the
     * posted event.
     */
    private long imageId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void initData() {
        super.initData();

        horizontalListView = (HListView) findViewById(R.id.horizontal_listview);
        gpuImageView = findViewById(R.id.gpuimage);

        // Must come after the view lookups above, because the load callback uses both gpuImageView
        // and horizontalListView.
        initPageData();
    }

    /**
     * The adapter receives the same, possibly halved, bitmap that is shown in the preview.
     */
    private void setupFilterList(Bitmap loadedImage) {
        // Initialize Adapter
        final List<FilterItem> filters = FilterManager.getInstance().getFilters();
        final FilterAdapter adapter = new FilterAdapter(PhotoPreviewActivity.this, filters, loadedImage);
        horizontalListView.setAdapter(adapter);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the item that is already selected does nothing, so the same filter is
                // not rebuilt.
                if (adapter.getSelectedPosition() != position) {
                    adapter.setSelectedPosition(position);

                    // Create Filter for GPUImage
                    final GPUImageFilter filter = FilterFactory.createFilter(PhotoPreviewActivity.this, filters.get(position).getFilterType());

                    // Apply the filter to GPUImageView directly
                    gpuImageView.setFilter(filter);

                    // Keep the current filter
                    currentFilter = new FilterFactory.FilterTask(filter);
                    new FilterFactory.FilterTask(filter).apply();
                }
            }
        });
    }

    private void saveImage() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Captures at the loaded bitmap's size, not the source size: a 4000x3000
                    // source halved on load is saved at 2000x1500. capture can throw
                    // InterruptedException, which the catch below handles.
                    bitmap = gpuImageView.capture(bitmap.getWidth(), bitmap.getHeight());
                    boolean saveSuccess = BitmapUtils.saveBitmap2(bitmap, 20, AppDirs.filterImageDir, imageId + ".jpg");
                    // The path is the directory string with "<imageId>.jpg" appended, so every
                    // save for the same id uses the same file name.
                    String imagePath = AppDirs.filterImageDir + imageId + ".jpg";
                    // Only a successful save posts the event and closes the screen; otherwise the
                    // activity stays open.
                    if (saveSuccess) {
                        ChangeImageEvent changeImageEvent = new ChangeImageEvent(imageId, Uri.parse(imagePath), true);
                        postEvent(changeImageEvent);

                        hideLoading();
                        finish();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.button_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_save:
                // Saving is ignored until the image has loaded.
                if (bitmap == null) {
                    break;
                }
                showLoading();
                saveImage();
                break;
        }
    }

    private void initPageData() {

        String imageUriStr = getIntent().getStringExtra("imageUri");
        imageUri = Uri.parse(imageUriStr);
        imageId = getIntent().getLongExtra("imageId", 0);
        LogUtil.debug(imageUri.toString());

        ImageLoader.load(PhotoPreviewActivity.this, imageUri.toString(), new ImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoaded(Bitmap loadedImage) {
                //nếu ảnh to thì scaleDown
                if (loadedImage.getHeight() > Resources.getSystem().getDisplayMetrics().heightPixels * 2 || loadedImage.getWidth() > Resources.getSystem().getDisplayMetrics().widthPixels * 2) {
                    loadedImage = BitmapUtils.scaleBitmap(loadedImage, false, loadedImage.getWidth() / 2, loadedImage.getHeight() / 2);
                }
                bitmap = loadedImage;
                setupFilterList(loadedImage);
                gpuImageView.setImage(loadedImage); // ảnh gốc
            }
        });
    }
}
