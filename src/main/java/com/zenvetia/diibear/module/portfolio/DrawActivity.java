/*
 * Runs a multi-page drawing editor in which a ViewPager holds up to nine DrawFragment pages.
 * Buttons add, remove and step through the pages, and the title shows "current/total". Before
 * every page change, and before leaving for upload, saveBitmap captures the screen as a JPEG named
 * from imageId and the pager position. Choices made in other activities arrive as EventBus events,
 * handled on the main thread, and are applied to the adapter's current fragment. Each navigation
 * method updates pageCount, currentPage, the fragments list and the adapter itself, so any change
 * must keep all four in step.
 */
package com.zenvetia.diibear.module.portfolio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.event.AddImagesEvent;
import com.zenvetia.diibear.event.BackgroundChosenEvent;
import com.zenvetia.diibear.event.ChangeImageEvent;
import com.zenvetia.diibear.event.ChangeTextStyleEvent;
import com.zenvetia.diibear.event.RemoveImagesEvent;
import com.zenvetia.diibear.model.Photo;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.portfolio.adapter.PhotoPagerAdapter;
import com.zenvetia.diibear.module.portfolio.fragment.DrawFragment;
import com.zenvetia.diibear.util.BitmapUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrawActivity extends BaseActivity {
    @BindView(R.id.btn_background)
    TextView backgroundBtn;
    @BindView(R.id.btn_photo)
    TextView photoBtn;
    @BindView(R.id.btn_text)
    TextView textBtn;
    @BindView(R.id.btn_add)
    TextView addBtn;
    @BindView(R.id.btn_remove)
    TextView removeBtn;
    @BindView(R.id.btn_previous)
    ImageView previousBtn;
    @BindView(R.id.btn_next)
    ImageView nextBtn;
    @BindView(R.id.viewpager)
    NoScrollViewPager mViewPager;

    /**
     * Handed to PhotoPagerAdapter in setupPager, and every later change to this list is followed
     * by notifyDataSetChanged.
     */
    private List<Fragment> fragments;
    private ArrayList<Photo> photos;
    /**
     * Kept between 1 and 9 by addPage and removePage, while currentPage is the zero-based index
     * shown in the title as currentPage + 1.
     */
    public int pageCount = 1;
    public int currentPage = 0;

    /**
     * Taken from System.nanoTime() once per activity instance; it prefixes every screenshot name
     * and is sent to UploadPortfolioActivity, so all pages of one session share it.
     */
    private long imageId;

    private PhotoPagerAdapter adapter;


    public DrawActivity() {
        imageId = System.nanoTime();
    }

    @Override
    protected void initData() {
        copyAssets();
        previousBtn.setEnabled(false);
        nextBtn.setEnabled(false);
        titleBar.setTitleTxt(currentPage + 1 + "/" + pageCount);

        setupPager(mViewPager);
        // ViewPager keeps this many pages on each side of the current one, so with at most nine
        // pages none falls outside the retained range.
        mViewPager.setOffscreenPageLimit(9);
        mViewPager.setScrollable(false);

        ArrayList<String> urls = new ArrayList<String>();
        urls.add("aaaa");

        titleBar.setRightBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page on screen is written before the upload screen opens, and imageCount is
                // the adapter's page count at that moment.
                saveBitmap();
                Intent intent = new Intent(DrawActivity.this, UploadPortfolioActivity.class);
                intent.putExtra("imageId", imageId);
                intent.putExtra("imageCount", adapter.getCount());
                startActivity(intent);
            }
        });

    }

    /**
     * pageCount is raised first and rolled back past nine: from 9 it becomes 10, is reset to 9, a
     * toast shows and nothing else changes.
     */
    private void addPage() {
        pageCount++;
        if (pageCount >= 10) {
            pageCount = 9;
            Toast.makeText(DrawActivity.this, "最多添加9张", Toast.LENGTH_SHORT).show();
            return;
        }
        // The page being left is captured while it is still on screen, before the pager moves to
        // the new last page.
        saveBitmap();
        fragments.add(DrawFragment.newInstance(0));
        adapter.notifyDataSetChanged();
        currentPage = pageCount - 1;
        mViewPager.setCurrentItem(currentPage);
        titleBar.setTitleTxt(currentPage + 1 + "/" + pageCount);
        previousBtn.setEnabled(true);
        nextBtn.setEnabled(false);
    }

    /**
     * Creates the screenshot, photo and filter image directories; saveBitmap writes into the
     * first, so initData calls this before any save.
     */
    private void copyAssets() {
        FileUtils.createDir(AppDirs.screenshotDir);
        FileUtils.createDir(AppDirs.photoDir);
        FileUtils.createDir(AppDirs.filterImageDir);
    }

    private void nextPage() {
        // Saving comes before setCurrentItem, so the capture is of the page being left.
        saveBitmap();

        if (currentPage < pageCount - 1) {
            currentPage += 1;
            mViewPager.setCurrentItem(currentPage);
            titleBar.setTitleTxt(currentPage + 1 + "/" + pageCount);
        }

        previousBtn.setEnabled(true);
        if (currentPage == pageCount - 1) {//最后一页
            nextBtn.setEnabled(false);
        }

    }

    private void previousPage() {
        saveBitmap();

        if (currentPage > 0) {
            currentPage -= 1;
            mViewPager.setCurrentItem(currentPage);
            titleBar.setTitleTxt(currentPage + 1 + "/" + pageCount);
        }
        nextBtn.setEnabled(true);
        if (currentPage == 0) {//第一页
            previousBtn.setEnabled(false);
        }
    }

    /**
     * Deletes the page at the pager's current item. With three pages on index 2, pageCount drops
     * to 2 and currentItem 2 equals it, so the title becomes "2/2" and the pager moves to index 1.
     * With three pages on index 1, the following page slides into index 1 and the title reads
     * "2/2".
     */
    private void removePage() {
        pageCount--;
        // With one page left, the count is clamped back to 1 and the size check below keeps the
        // lone fragment.
        if (pageCount <= 1) {
            pageCount = 1;
            Toast.makeText(DrawActivity.this, "只有一页了", Toast.LENGTH_SHORT).show();
            titleBar.setTitleTxt("1" + "/" + pageCount);
            previousBtn.setEnabled(false);
        }
        int currentItem = mViewPager.getCurrentItem();
        if (fragments.size() > 1) {
            fragments.remove(currentItem);
        }
        adapter.notifyDataSetChanged();
        // Next stays enabled only if a page still follows the current index after the count has
        // dropped.
        nextBtn.setEnabled(currentItem < pageCount - 1);
        if (currentItem == pageCount) {//删除的是最后一页
            currentPage -= 1;
            titleBar.setTitleTxt(currentItem + "/" + pageCount);
            mViewPager.setCurrentItem(currentItem - 1);
        } else {
            titleBar.setTitleTxt(currentItem + 1 + "/" + pageCount);
            mViewPager.setCurrentItem(currentItem);
        }
    }

    /**
     * DrawFragment.clearFrames runs before the capture. The JPEG goes to the screenshot directory
     * at quality 100. For imageId 123 at position 2 the name is Draw_123p2.jpg, so saving a page
     * again overwrites its earlier file.
     */
    private String saveBitmap() {
        DrawFragment.clearFrames();
        Bitmap b = DateAppUtils.captureScreen(DrawActivity.this);
        String fileName = "Draw_" + imageId + "p" + adapter.getCurrentPosition() + ".jpg";
        BitmapUtils.saveBitmap2(b, 100, AppDirs.screenshotDir, fileName);

        return fileName;
    }

    private void setupPager(ViewPager viewPager) {
        fragments = new ArrayList<>();
        fragments.add(DrawFragment.newInstance(0));
        adapter = new PhotoPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    /**
     * A non-empty colour string goes through Color.parseColor, which throws on an unrecognised
     * value. A non-empty image path is loaded, and when both are set both are applied to the
     * current page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeBgEvent(BackgroundChosenEvent event) {
        String backgroundColor = event.getColor();
        String backgroundImagePath = event.getImagePath();
        if (!TextUtils.isEmpty(backgroundColor)) {
            adapter.getCurrentFragment().setBackground(Color.parseColor(backgroundColor == null ? "white" : backgroundColor));
        }
        if (!TextUtils.isEmpty(backgroundImagePath)) {
            adapter.getCurrentFragment().loadBackground(backgroundImagePath);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeImageEvent(ChangeImageEvent event) {
        Uri imagePath = event.getUri();
        boolean replace = event.isReplace();
        adapter.getCurrentFragment().addPhoto(imagePath, replace);
    }

    /**
     * Only the font name picks the typeface: "serif", "monospace" and "sans_serif" map to the
     * matching Typeface, and null or any other name falls back to MONOSPACE. The null check is
     * needed because a switch on a null String throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeTextStyleEvent(ChangeTextStyleEvent event) {
        event.getStyle();
        String inputText = event.getText();
        String fontName = event.getFontName();

        boolean isEdit = event.isEdit();
        int textColor = event.getTextColor();

        Typeface typeface = Typeface.MONOSPACE;

        switch (fontName != null ? fontName : "") {
            case "serif":
                typeface = Typeface.SERIF;
                break;
            case "monospace":
                typeface = Typeface.MONOSPACE;
                break;
            case "sans_serif":
                typeface = Typeface.SANS_SERIF;
                break;
        }
        adapter.getCurrentFragment().addText(typeface, textColor, inputText, isEdit);
    }

    /**
     * Each photo is added to the current page in list order with replace false, and the list is
     * also kept in photos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAddImagesEvent(AddImagesEvent event) {
        photos = event.getPhotos();
        for (int i = 0; i < photos.size(); i++) {
            adapter.getCurrentFragment().addPhoto(photos.get(i).getUrl(),false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRemoveImagesEvent(RemoveImagesEvent event) {
        long elementId = event.getElementId();
        adapter.getCurrentFragment().removeElement(1, elementId);
    }

    @OnClick({R.id.btn_background, R.id.btn_photo, R.id.btn_text,
            R.id.btn_add, R.id.btn_remove, R.id.btn_previous, R.id.btn_next})
    public void onClick(View view) {
        // Background, photo and text open other activities, while add, remove, previous and next
        // act on the pager here.
        switch (view.getId()) {
            case R.id.btn_background:
                startActivity(new Intent(this, ChooseBackgroundActivity.class));
                break;
            case R.id.btn_photo:

                // The current page's photos go along as selectedPhotos, together with fromPage 0.
                Intent intent1 = new Intent(DrawActivity.this, ChoosePhotoActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("fromPage", 0);
                bundle1.putParcelableArrayList("selectedPhotos", adapter.getCurrentFragment().getPhotos());
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.btn_text:
                startActivity(new Intent(this, EditTextActivity.class));
                break;
            case R.id.btn_add:
                addPage();
                break;
            case R.id.btn_remove:
                removePage();
                break;
            case R.id.btn_previous:
                previousPage();
                break;
            case R.id.btn_next:
                nextPage();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draw;
    }
}
