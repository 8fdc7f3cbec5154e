/*
 * Shows a swipeable full-screen preview of the LocalMedia list passed in the launching Intent,
 * starting at a requested page, and lets the user check or uncheck each item. initData reads the
 * list, marks every item checked and builds the pager. The page listener keeps the check indicator
 * in step with whichever page fills more than half the screen, and ll_check clicks flip the flag
 * of the item at currentPosition. Each page picks a cropped, compressed or original path and loads
 * it with Glide, as an animated GIF or as a bitmap, with long images shown in a subsampling view.
 * Leaving through back returns only the still-checked items as the "previewSelectList" result
 * extra.
 */
package com.zenvetia.diibear.module.medicine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.anim.OptAnimationLoader;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.luck.picturenew.lib.photoview.OnViewTapListener;
import com.luck.picturenew.lib.photoview.PhotoView;
import com.luck.picturenew.lib.tools.MediaUtils;
import com.luck.picturenew.lib.tools.ScreenUtils;
import com.luck.picturenew.lib.widget.PreviewViewPager;
import com.luck.picturenew.lib.widget.longimage.ImageSource;
import com.luck.picturenew.lib.widget.longimage.ImageViewState;
import com.luck.picturenew.lib.widget.longimage.SubsamplingScaleImageView;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PreviewPicActivity extends BaseActivity implements Animation.AnimationListener{
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.picture_left_back)
    ImageView picture_left_back;
    @BindView(R.id.picture_title)
    TextView tv_title;
    @BindView(R.id.ll_check)
    LinearLayout ll_check;
    @BindView(R.id.check)
    TextView check;
    @BindView(R.id.preview_pager)
    PreviewViewPager viewPager;

    private LayoutInflater inflater;
    /**
     * Replaced in initData by the Intent's list; the adapter, the check toggle and the result
     * building all read this same list, so flag changes made here are what gets returned.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    private SimpleFragmentAdapter adapter;
    /**
     * Index of the page last reported by onPageSelected; the ll_check toggle changes the item at
     * this index.
     */
    private int currentPosition = 0;
    private Animation checkAnim;
    /**
     * Used by updateCheckState as the half-page threshold for deciding which item the indicator
     * reflects.
     */
    private int screenWidth;
    @Override
    protected void initData() {
        super.initData();
        // The caller must supply this extra, because the loop below dereferences the list straight
        // away.
        mediaList = (List<LocalMedia>) getIntent().getSerializableExtra("previewSelectList");
        // Every item starts checked, so backing out without toggling anything returns the whole
        // list.
        for (LocalMedia media : mediaList) {
            media.setChecked(true);
        }
        // Defaults to the first page when no position is given.
        currentPosition = getIntent().getIntExtra("position", 0);
        inflater = LayoutInflater.from(this);
        // inflater is assigned before this call because the adapter inflates every page with it.
        initViewPageAdapterData();
        // Played on the check indicator only when an item goes from unchecked to checked.
        checkAnim = OptAnimationLoader.loadAnimation(this, R.anim.modal_in);
        checkAnim.setAnimationListener(this);
        screenWidth = ScreenUtils.getScreenWidth(this);
    }
    /**
     * Reports the item's own checked flag, so the indicator always follows the stored state rather
     * than its own.
     */
    public boolean isSelected(LocalMedia image) {
        if (image.isChecked()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 预览效果，优化
     *
     * @param longImg
     * @param longImageView
     */
    private void displayLongImage(Bitmap longImg, SubsamplingScaleImageView longImageView) {
        // 显示长图;
        longImageView.setQuickScaleEnabled(true);
        longImageView.setZoomEnabled(true);
        longImageView.setPanEnabled(true);
        longImageView.setDoubleTapZoomDuration(100);
        longImageView.setMinimumScaleType(2);
        longImageView.setDoubleTapZoomDpi(2);
        longImageView.setImage(ImageSource.cachedBitmap(longImg),
                new ImageViewState(0, new PointF(0, 0), 0));
    }
    /**
     * 获取每页位置获取视图宽度一半位置进行判断当前是否选中
     * @param position
     * @param positionOffsetPixels
     */
    private void updateCheckState(int position, int positionOffsetPixels) {
        // An empty list leaves the indicator untouched.
        if (mediaList.size() > 0) {
            List<LocalMedia> data = mediaList;
            if (data != null) {
                if (positionOffsetPixels < screenWidth / 2) {
                    LocalMedia image = data.get(position);
                    check.setSelected(isSelected(image));
                } else {
                    LocalMedia image = data.get(position + 1);
                    check.setSelected(isSelected(image));
                }
            }
        }
    }

    private void initViewPageAdapterData() {
        // The title is 1-based, so currentPosition 0 in a list of 5 shows "1/5".
        tv_title.setText(currentPosition + 1 + "/" + mediaList.size());
        adapter = new SimpleFragmentAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame, so the indicator switches as soon as the next page
                // covers more than half the screen.
                updateCheckState(position, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                tv_title.setText(position + 1 + "/" + mediaList.size());
                // Keeping currentPosition current here is what makes ll_check toggle the page the
                // user is looking at.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    /**
     * The animation callbacks are required by the interface and do nothing.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
    /**
     * ViewPage适配器
     */
    public class SimpleFragmentAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            view.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Both branches yield the list size, so an empty list gives zero pages.
            return mediaList.size() > 0 ? mediaList.size() : 0;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // Inflated without attaching, because the view is added to the container explicitly at
            // the end.
            View contentView = inflater.inflate(R.layout.picturenew_image_preview, container, false);
            final PhotoView imageView = (PhotoView) contentView.findViewById(R.id.preview_image);
            final SubsamplingScaleImageView longImageView = (SubsamplingScaleImageView) contentView.findViewById(R.id.longImg);
            LocalMedia media = mediaList.get(position);
            if (media != null) {
                final String pictureType = media.getMimeType();
                String path;
                // Crop without compression uses the crop path, and any compression uses the
                // compressed path, so an item both cropped and compressed shows its compressed
                // file; everything else falls back to the original path.
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    path = media.getPath();
                }
                // The loading dialog is shown only for http paths, but each Glide callback below
                // cancels it regardless of the path.
                if(PictureMimeType.isHasHttp(path)){
                    showLoadDialog();
                }
                final boolean isGif = PictureMimeType.isGif(pictureType);
                final boolean isLongImg = MediaUtils.isLongImg(media);
                // Only a long image that is not a GIF uses the subsampling view; a long GIF still
                // plays in the PhotoView.
                imageView.setVisibility(isLongImg && !isGif ? View.GONE : View.VISIBLE);
                longImageView.setVisibility(isLongImg && !isGif ? View.VISIBLE : View.GONE);
                // Uncompressed GIFs load animated at an 800x480 override with no disk caching,
                // while compressed GIFs fall through to the bitmap branch.
                if (isGif && !media.isCompressed()) {
                    RequestOptions gifOptions = new RequestOptions()
                            .override(480, 800)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(mContext)
                            .asGif()
                            .apply(gifOptions)
                            .load(path)
                            .listener(new RequestListener<GifDrawable>() {
                                @Override
                                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                    cancelLoadDialog();
                                    // Returning false lets Glide go on to put the drawable into
                                    // imageView or apply its error handling.
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                    cancelLoadDialog();
                                    return false;
                                }
                            })
                            .into(imageView);
                } else {
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // Loading into a custom 480x800 target, rather than into a view, lets the
                    // result be sent either to the long-image view or to the PhotoView.
                    Glide.with(mContext)
                            .asBitmap()
                            .load(path)
                            .apply(options)
                            .into(new SimpleTarget<Bitmap>(480, 800) {

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    cancelLoadDialog();
                                }

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    cancelLoadDialog();
                                    // isLongImg was captured when the page was built, so the
                                    // decision matches the visibility set above.
                                    if (isLongImg) {
                                        // 长图加载显示
                                        displayLongImage(resource, longImageView);
                                    } else {
                                        //加载普通图片
                                        imageView.setImageBitmap(resource);
                                    }
                                }
                            });
                }

                // 单击关闭预览
                imageView.setOnViewTapListener(new OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        // Tapping closes the preview without calling setResult, unlike the back
                        // paths, and plays R.anim.a3 as the exit animation.
                        finish();
                        overridePendingTransition(0, R.anim.a3);
                    }
                });

                // 单击关闭预览
                longImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The long-image view gets the same tap-to-close behaviour as the
                        // PhotoView.
                        finish();
                        overridePendingTransition(0, R.anim.a3);
                    }
                });
            }
            container.addView(contentView, 0);
            return contentView;
        }

        @Override
        public boolean isViewFromObject(View object, Object object2) {
            // Matches because instantiateItem returns the page view itself as the key.
            return object == object2;
        }
    }

    @Override
    public void onBackPressed() {
        // Builds the result from the checked items only, in their original order.
        Intent intent = new Intent(mContext,PreviewPicActivity.class);
        List<LocalMedia> intentList = new ArrayList<>();
        for(LocalMedia media : mediaList){
            if(media.isChecked())
                intentList.add(media);
        }
        // The cast selects the Serializable overload of putExtra; ArrayList implements
        // Serializable.
        intent.putExtra("previewSelectList",(Serializable)intentList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The back arrow repeats onBackPressed's result logic, and ll_check flips the current item.
     */
    @OnClick({R.id.picture_left_back,R.id.ll_check})
    void onClick(View view){
        switch (view.getId()){
            case R.id.picture_left_back:
                Intent intent = new Intent(mContext,PreviewPicActivity.class);
                List<LocalMedia> intentList = new ArrayList<>();
                for(LocalMedia media : mediaList){
                    if(media.isChecked())
                        intentList.add(media);
                }
                intent.putExtra("previewSelectList",(Serializable)intentList);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_check:
                // The indicator and the item's flag are changed together, so the indicator never
                // disagrees with mediaList.
                if (!check.isSelected()) {
                    check.setSelected(true);
                    mediaList.get(currentPosition).setChecked(true);
                    check.startAnimation(checkAnim);
                } else {
                    check.setSelected(false);
                    mediaList.get(currentPosition).setChecked(false);
                }
                break;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_pictures;
    }
}
