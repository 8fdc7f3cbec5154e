/*
 * Runs one editing page where photos and text are laid out as stickers over a background image or
 * color. Each sticker sits in its own full-size RelativeLayout inside drawContainer and is tracked
 * under a millisecond-timestamp id in static maps shared by all pages. Adding an element builds
 * the sticker, stores it in the maps and highlights it. Replacing an element passes the old
 * sticker's touch state to a new sticker and drops the old one. Selecting a photo loads its bitmap
 * and fills a filter strip; picking a filter captures the result on a background thread, saves it
 * and posts a ChangeImageEvent.
 */
package com.zenvetia.diibear.module.portfolio.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.ChangeImageEvent;
import com.zenvetia.diibear.event.TemplateEvent;
import com.zenvetia.diibear.model.Photo;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.portfolio.ChoosePhotoActivity;
import com.zenvetia.diibear.module.portfolio.EditTextActivity;
import com.zenvetia.diibear.module.portfolio.adapter.FilterAdapter;
import com.zenvetia.diibear.util.BitmapUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.MoneyUtils;
import com.zenvetia.diibear.util.TextWidthUtil;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.view.filter.FilterItem;
import com.zenvetia.diibear.view.filter.FilterManager;
import com.zenvetia.diibear.view.singletouchview.ImageStickerView;
import com.zenvetia.diibear.view.singletouchview.TextStickerView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加文字和图片碎片
 */
public class DrawFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.rl_photo)
    RelativeLayout drawContainer;

    /**
     * Static, so every DrawFragment shares these maps. Each id maps to one wrapper layout; an
     * image sticker is stored in both imageViews and imageStickers, and a text sticker in both
     * textViews and textStickers, under the same id.
     */
    private static ArrayMap<Long, ImageStickerView> imageViews = new ArrayMap<>();
    private static ArrayMap<Long, TextStickerView> textViews = new ArrayMap<>();
    private static ArrayMap<Long, RelativeLayout> layouts = new ArrayMap<>();

    private static ArrayMap<Long, TextStickerView> textStickers = new ArrayMap<>();
    private static ArrayMap<Long, ImageStickerView> imageStickers = new ArrayMap<>();

    /**
     * 0 means nothing has been chosen yet. addText treats a zero selectedTextId as no text to
     * replace.
     */
    private long selectedImageId;
    private long selectedTextId;

    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout slidingUpPanelLayout; // 滑动菜单

    @BindView(R.id.image_edit_layout)
    LinearLayout imageEditLayout; // 图片编辑布局

    @BindView(R.id.text_edit_layout)
    RelativeLayout textEditLayout; // 文字编辑布局

    @BindView(R.id.horizontal_listview)
    HListView hListView;

    private Bitmap sourceBitmap;
    private int screenWidth;

    private void hideSlidingPanel() {
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    /**
     * Builds a new adapter over the current sourceBitmap on each call, so every preview shows the
     * photo last loaded in onItemSelected.
     */
    private void setupFilterList() {
        List<FilterItem> filters = FilterManager.getInstance().getFilters();
        final FilterAdapter adapter = new FilterAdapter(getActivity(), filters, sourceBitmap);
        hListView.setAdapter(adapter);
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the already selected filter is ignored. Because the adapter starts at
                // 0, the first filter does nothing until another one has been picked.
                if (adapter.getSelectedPosition() != position) {
                    adapter.setSelectedPosition(position);
                    // The preview view bound to that position holds the filtered image that gets
                    // captured.
                    GPUImageView previewView = adapter.getPreviewView(position);
                    applyFilterAndSave(previewView);
                }
            }
        });
    }

    /**
     * With height 0 and touch turned off the panel cannot be dragged open. It opens only when
     * onItemSelected expands it.
     */
    private void initPanel() {
        hideSlidingPanel();
        slidingUpPanelLayout.setPanelHeight(0);
        slidingUpPanelLayout.setCoveredFadeColor(Color.TRANSPARENT);
        slidingUpPanelLayout.setTouchEnabled(false);
    }

    public static DrawFragment newInstance(int type) {
        DrawFragment mFragment = new DrawFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * Static and walks the shared maps, so it hides the frames of stickers on every page, not only
     * on one. Only views whose frame is visible are changed.
     */
    public static void clearFrames() {
        for (Map.Entry<Long, ImageStickerView> entry : imageViews.entrySet()) {
            ImageStickerView imageStickerView = entry.getValue();
            if (imageStickerView.isFrameVisible()) {
                imageStickerView.setFrameColor(Color.TRANSPARENT);
                imageStickerView.setFramePadding(0);
                imageStickerView.setFrameWidth(0);
                imageStickerView.setTempWidth(0);
                imageStickerView.refreshFrame();
            }
        }

        for (Map.Entry<Long, TextStickerView> entry : textViews.entrySet()) {
            TextStickerView textStickerView = entry.getValue();
            if (textStickerView.isFrameVisible()) {
                textStickerView.setFrameColor(Color.TRANSPARENT);
                textStickerView.setFramePadding(0);
                textStickerView.setFrameWidth(0);
                textStickerView.setTempWidth(0);
                textStickerView.refreshFrame();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_draw;
    }

    /**
     * Runs the capture off the main thread. The captured bitmap replaces sourceBitmap, so the next
     * capture uses its size.
     */
    private void applyFilterAndSave(final GPUImageView gpuImageView) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // The GPUImageView is rendered at the source bitmap's size, and capture can be
                    // interrupted, which is why InterruptedException is caught.
                    sourceBitmap = gpuImageView.capture(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                    // selectedImageId is read when the task runs, so the file is named after
                    // whichever image is selected at that moment.
                    boolean success = BitmapUtils.saveBitmap2(sourceBitmap, 20, AppDirs.filterImageDir, selectedImageId + ".jpg");
                    String tmpPath = AppDirs.filterImageDir + selectedImageId + ".jpg";
                    if (success) {
                        // The event carries the image id and the saved file's path. Nothing is
                        // posted if saving fails.
                        postEvent(new ChangeImageEvent(selectedImageId, Uri.parse(tmpPath), true));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The images added on this page. addPhoto checks this list so the same uri is not added twice.
     */
    private ArrayList<Photo> photos;

    private void addImage(Bitmap resizedBitmap, String path, boolean replace) {
        // && binds before ||, so this fails for a replace whose sticker is gone (none selected, or
        // removed since), or for an empty path or null bitmap.
        if (replace && !imageStickers.containsKey(selectedImageId) || TextUtils.isEmpty(path) || resizedBitmap == null) {
            Toast.makeText(getActivity(), "添加图片失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // Held here, as removeElement drops the old sticker from the maps, so the replacement
        // below can still read its touch state.
        ImageStickerView replaced = imageStickers.get(selectedImageId);
        if (replace) { //判断是否是修改元素
            removeElement(1, selectedImageId);
        }

        RelativeLayout layout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageStickerView iImageSticker;

        if (replace) {
            iImageSticker = new ImageStickerView(getActivity(), resizedBitmap, replaced.getTouchViewStatus());
        } else {
            iImageSticker = new ImageStickerView(getActivity(), resizedBitmap);
        }

        // The id is the current time in milliseconds, and the new sticker becomes the selected
        // image.
        selectedImageId = System.currentTimeMillis();
        photos.add(new Photo(path, false, selectedImageId));
        iImageSticker.setUri(path);
        iImageSticker.setCid(selectedImageId);
        iImageSticker.setDrawLayout(this);
        iImageSticker.setParentViewWidth(screenWidth);
        layout.addView(iImageSticker, imageParams);

        drawContainer.addView(layout, layoutParams);

        layouts.put(selectedImageId, layout);
        imageViews.put(selectedImageId, iImageSticker);
        imageStickers.put(selectedImageId, iImageSticker);

        // Position 1 tells highlightSelection to look for the id among the image stickers.
        highlightSelection(selectedImageId, true, 1);
    }

    /**
     * 删除元素
     *
     * @param type 类型
     * @param id   id
     */
    public void removeElement(int type, long id) {
        hideSlidingPanel();

        // Only type 1 touches the photo list, and for it the id must be in imageStickers, because
        // its uri is read there.
        if (type == 1) {
            // Removes the entry equal to a Photo built from the sticker's uri.
            photos.remove(new Photo(imageStickers.get(id).getUri()));
        }

        // The sticker leaves the canvas and every map, so nothing keeps its view or bitmap.
        drawContainer.removeView(layouts.remove(id));
        imageViews.remove(id);
        imageStickers.remove(id);
        textViews.remove(id);
        textStickers.remove(id);
    }

    /**
     * 设定为选中状态
     *
     * @param id       id
     * @param select   是否选中
     * @param position 位置
     * @return tf
     */
    public boolean highlightSelection(long id, boolean select, int position) {
        // The target gets a gray frame with width and padding 1. Every other view whose frame
        // shows is cleared to transparent with 0.
        hideSlidingPanel();

        boolean selected = false;

        Iterator<Map.Entry<Long, TextStickerView>> iter = textViews.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Long, TextStickerView> entry = iter.next();
            TextStickerView currentView = entry.getValue();
            // Position 0 matches text stickers only. An id found in textViews while position is 1
            // is left unchanged.
            if (id == entry.getKey()) {
                if (position == 0) {
                    currentView.setFrameColor(Color.GRAY);
                    currentView.setFramePadding(1);
                    currentView.setFrameWidth(1);
                    currentView.setTempWidth(1);
                    currentView.refreshFrame();

                    selected = true;
                }
            } else {
                if (currentView.isFrameVisible()) {
                    currentView.setFrameColor(Color.TRANSPARENT);
                    currentView.setFramePadding(0);
                    currentView.setFrameWidth(0);
                    currentView.setTempWidth(0);
                    currentView.refreshFrame();

                    selected = false;
                }
            }

        }

        for (Map.Entry<Long, ImageStickerView> entry : imageViews.entrySet()) {
            ImageStickerView currentView = entry.getValue();
            if (id == entry.getKey()) {
                if (position == 1) {
                    currentView.setFrameColor(Color.GRAY);
                    currentView.setFramePadding(1);
                    currentView.setFrameWidth(1);
                    currentView.setTempWidth(1);
                    currentView.refreshFrame();

                    selected = true;
                }
            } else {
                if (currentView.isFrameVisible()) {
                    currentView.setFrameColor(Color.TRANSPARENT);
                    currentView.setFramePadding(0);
                    currentView.setFrameWidth(0);
                    currentView.setTempWidth(0);
                    currentView.refreshFrame();

                    selected = false;
                }
            }
        }

        // selected holds the result of the last change made: true if the target was highlighted,
        // but a later view whose frame gets cleared sets it back to false.
        return selected;
    }

    /**
     * 设置背景颜色
     *
     * @param color 颜色
     */
    public void setBackground(int color) {
        drawContainer.setBackgroundColor(color);
    }

    /**
     * 加载背景
     *
     * @param url 地址
     */
    public void loadBackground(String url) {
        ImageLoader.displayBackground(getActivity(), url, drawContainer);
    }

    @Override
    protected void initData() {
        // The list is created here, so addPhoto and addImage need initData to have run first.
        photos = new ArrayList<>();

        //初始化宽度
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        initPanel();
        // This background stays until a TemplateEvent arrives.
        loadBackground("http://images.example/wall-10.jpg");
    }

    @Override
    public void onDestroyView() {
        // The page's stickers leave the shared maps with its canvas; other pages keep theirs.
        // Type 0 leaves the photo list alone, as it goes with the page.
        for (int i = layouts.size() - 1; i >= 0; i--) {
            if (layouts.valueAt(i).getParent() == drawContainer) {
                removeElement(0, layouts.keyAt(i));
            }
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeTemplateEvent(TemplateEvent changeTemplateEvent) {
        // Delivered on the main thread because it changes a view.
        loadBackground(changeTemplateEvent.getUrl());
    }

    @Override
    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.panel_close) {
            hideSlidingPanel();

        } else if (id == R.id.panel_close2) {
            hideSlidingPanel();

        } else {
            switch (v.getId()) {
                case R.id.color1:
                    // Each color button rebuilds the selected text with that color, the same
                    // content and the default (null) typeface. A text in textStickers must be
                    // selected, or get returns null.
                    addText(null, getResources().getColor(R.color.color1), textStickers.get(selectedTextId).getContent(), true);
                    break;

                case R.id.color2:
                    addText(null, getResources().getColor(R.color.color2), textStickers.get(selectedTextId).getContent(), true);
                    break;

                case R.id.color3:
                    addText(null, getResources().getColor(R.color.color3), textStickers.get(selectedTextId).getContent(), true);
                    break;

                case R.id.color4:
                    addText(null, getResources().getColor(R.color.color4), textStickers.get(selectedTextId).getContent(), true);
                    break;

            }
        }

    }

    /**
     * 添加图片
     *
     * @param uri     图片地址
     * @param replace 是否为修改元素
     */
    public void addPhoto(final Uri uri, final boolean replace) {
        if (uri == null) {
            return;
        }

        // A uri already on this page is ignored without any message.
        if (photos.contains(new Photo(uri))) {
            return;
        }

        // If decoding gives a null bitmap, addImage shows the failure toast.
        Bitmap resizedBitmap = BitmapUtils.decodeSampledBitmap(uri.toString());
        addImage(resizedBitmap, uri.toString(), replace);
    }

    /**
     * 添加文字
     *
     * @param typeface   字体
     * @param color      颜色
     * @param pureText   文本
     * @param needResize 是否需要调整
     */
    public void addText(Typeface typeface, int color, String pureText, final boolean needResize) {
        // && binds before ||, so this fails for a replace when no text has been selected yet, or
        // for empty text.
        if (needResize && selectedTextId == 0 || TextUtils.isEmpty(pureText)) {
            Toast.makeText(getActivity(), "添加文字失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // 是否为修改元素
        TextStickerView replaced = textStickers.get(selectedTextId);
        if (needResize) {
            removeElement(2, selectedTextId);
        }

        // Holds up to three lines. Lines that are not used stay empty and are skipped when
        // drawing.
        String[] texts = {pureText, "", ""};

        if (2 == DateAppUtils.countLines(pureText)) { //需要换两行
            // Used when countLines reports 2, meaning two line breaks; split gives three parts,
            // keeping trailing empty parts.
            texts = pureText.split("\\n", -1);

        } else if (1 == DateAppUtils.countLines(pureText)) { // 需要换一行
            // One line break gives two parts.
            String[] tmps = pureText.split("\\n", -1);
            texts[0] = tmps[0];
            texts[1] = tmps[1];
        }

        /** 设置画笔 */
        TextPaint textPaint = new TextPaint();
        Rect rect = new Rect();

        // The bounds of the first line are measured with the paint as it was created, before size
        // and typeface are set. Their centerX is the x start for every line.
        textPaint.getTextBounds(texts[0], 0, texts[0].length(), rect);
        textPaint.setColor(color);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(55);
        int maxWidth = (int) MoneyUtils.max(TextWidthUtil.countFullWidthChars(texts[0]), TextWidthUtil.countFullWidthChars(texts[1]), TextWidthUtil.countFullWidthChars(texts[2]));
        // Counted characters take 50 px of canvas width and the rest take 30 px: maxWidth 2 and
        // MaxLength 5 give 50*2+30*3 = 190 px. The height is 60 px per line, so two line breaks
        // give 180 px.
        int MaxLength = (int) MoneyUtils.max(texts[0].length(), texts[1].length(), texts[2].length());

        /** 设置画布 */
        Bitmap result = Bitmap.createBitmap(50 * maxWidth + 30 * (MaxLength - maxWidth), (DateAppUtils.countLines(pureText) + 1) * 60, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The baseline is half the font height less the descent, plus 30, which puts the first
        // line around the middle of the first 60 px.
        float y = (fm.bottom - fm.top) / 2 - fm.bottom + 30;

        for (int i = 0; i < 3; i++) {
            // Line i is drawn i*50 px below the first line, and empty lines are skipped.
            if (!TextUtils.isEmpty(texts[i])) {
                canvas.drawText(texts[i], rect.centerX(), y + i * 50, textPaint);
            }
        }

        boolean replace = needResize;

        RelativeLayout layout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextStickerView mText;

        if (replace) { // 是否为修改元素
            mText = new TextStickerView(getActivity(), result, replaced.getTouchViewStatus());
        } else {
            mText = new TextStickerView(getActivity(), result);
        }

        // The new text becomes the selected one under a new timestamp id, so later color changes
        // act on it.
        selectedTextId = System.currentTimeMillis();
        mText.setCid(selectedTextId);
        mText.setDrawLayout(this);
        mText.setParentViewWidth(screenWidth);
        mText.setContent(pureText);
        mText.setColor(color);

        layout.addView(mText, imageParams);
        drawContainer.addView(layout, layoutParams);

        textStickers.put(selectedTextId, mText);
        layouts.put(selectedTextId, layout);
        textViews.put(selectedTextId, mText);

        // Position 0 tells highlightSelection to look for the id among the text stickers.
        highlightSelection(selectedTextId, true, 0);
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    /**
     * Type 0 is text and any other type is an image. In both cases the panel is expanded at the
     * end.
     */
    public void onItemSelected(View parent, int type, long id) {
        //文字元素
        if (type == 0) {
            textEditLayout.setVisibility(View.VISIBLE);
            imageEditLayout.setVisibility(View.GONE);
            selectedTextId = id;
            //图片元素
        } else {
            selectedImageId = id;
            textEditLayout.setVisibility(View.GONE);
            imageEditLayout.setVisibility(View.VISIBLE);
			// The bitmap loads through a callback, so the panel can open before the filter strip
			// is filled.
			ImageLoader.loadBitmap(getActivity()
                    , imageStickers.get(selectedImageId).getUri().toString()
                    , new ImageLoader.ImageLoadCallback() {

                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            Bitmap newbitmap;
                            // A bitmap more than twice the screen in height or width is halved: on
                            // a 1080x1920 screen a 4000x3000 image is wider than 2160 and becomes
                            // 2000x1500.
                            if (bitmap.getHeight() > Resources.getSystem().getDisplayMetrics().heightPixels * 2 ||
                                    bitmap.getWidth() > Resources.getSystem().getDisplayMetrics().widthPixels * 2) {
                                newbitmap = BitmapUtils.scaleBitmap(bitmap, false, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                            } else {
                                newbitmap = bitmap;
                            }
                            sourceBitmap = newbitmap;
                            setupFilterList();
                        }
                    });
        }

        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

    }

    public void openChoosePhoto(long cid, String uri) {
        // A double tap does not select, so the sticker to replace is set here.
        selectedImageId = cid;
        Intent intent = new Intent(getActivity(), ChoosePhotoActivity.class);
        Bundle bundle = new Bundle();
        // ChoosePhotoActivity gets fromPage 1 and the image id, but not the uri.
        bundle.putInt("fromPage", 1);
        bundle.putLong("imageId", cid);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openEditText(long cid, String content, int color) {
        // A double tap does not select, so the sticker to replace is set here.
        selectedTextId = cid;
        Intent intent = new Intent(getActivity(), EditTextActivity.class);
        // The current content and color go to the activity as extras.
        intent.putExtra("textContent", content);
        intent.putExtra("textColor", color);
        startActivity(intent);
    }

}
