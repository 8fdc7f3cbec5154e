/*
 * Reads a Portfolio2.NgportfoliosEntity from the "portfolio" extra and fills the header with its
 * title, year and term, owner name and avatar, and the current child's name. It then gives the
 * photo URL list to an ImagePagerAdapter on the view pager. saveImage downloads the current page's
 * photo on a ThreadUtils thread, then posts back through titleBar to register the file with
 * MediaStore, send a media-scan broadcast and open a share chooser. The loading view is hidden two
 * seconds after that post runs. onDestroy clears the adapter.
 */
package com.zenvetia.diibear.module.portfolio;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.model.Portfolio2;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.base.BaseListPagerAdapter;
import com.zenvetia.diibear.module.portfolio.adapter.ImagePagerAdapter;
import com.zenvetia.diibear.util.FileDownloader;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.ThreadUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Pager over one portfolio's photos; the title bar's right button downloads the photo showing, adds
 * it to the gallery and shares it.
 */
public class PortfolioGalleryActivity extends BaseActivity {

    @BindView(R.id.gallery_view_pager)
    CustomerViewPager galleryViewPager;
    @BindView(R.id.cbiv_portfolio_avatar)
    CircleImageView avatar;
    @BindView(R.id.tv_portfolio_title)
    TextView title;
    @BindView(R.id.tv_child_name)
    TextView childName;
    @BindView(R.id.tv_teacher_name)
    TextView teacherName;
    @BindView(R.id.tv_term)
    TextView term;

    private ImagePagerAdapter photoAdapter;
    /**
     * Null when the extra is absent. bindPortfolio and saveImage then skip all portfolio work.
     */
    private Portfolio2.NgportfoliosEntity portfolio;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_portfolio_gallery;
    }

    @Override
    protected void initData() {
        portfolio = (Portfolio2.NgportfoliosEntity) getIntent().getSerializableExtra("portfolio");
        bindPortfolio();
        titleBar.setRightBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });
    }

    private void bindPortfolio() {
        if (portfolio != null) {
            title.setText(TextUtils.isEmpty(portfolio.getTitle()) ? getString(R.string.title_portfolio) : portfolio.getTitle());
            // For example, year Y and term T show as "Y-T".
            term.setText(portfolio.getYear() + "-" + portfolio.getTerm());
            childName.setText(GlobalState.currentChild.getFullname());
            teacherName.setText(portfolio.getOwnerName());
            // relative avatar paths are prefixed with the server address
            StringBuilder stringBuilder = new StringBuilder(portfolio.getOwnerUrl());
            // A relative path such as "uploads/a.png" becomes BASE_URL followed by that path. Any
            // URL containing "http" anywhere is used as is.
            if (!stringBuilder.toString().contains("http")) {
                stringBuilder.insert(0, ApiConfig.BASE_URL);
            }
            // The same drawable serves as both the placeholder and the error image.
            ImageLoader.load(this, stringBuilder.toString(), avatar, R.drawable.default_user_avatar, R.drawable.default_user_avatar);
            photoAdapter = new ImagePagerAdapter(this, portfolio.getPhotos());
            photoAdapter.setOnPhotoClickListener(new BaseListPagerAdapter.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(int pos) {
                    // Tapping a photo writes its position into the title. The third of ten photos
                    // (index 2) shows "3/10".
                    int position = galleryViewPager.getCurrentItem();
                    titleBar.setTitleTxt((position + 1) + "/" + portfolio.getPhotos().size());
                }
            });
        }
        // The animation and pager setup run even without a portfolio, in which case the pager gets
        // a null adapter.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.backzoomin);
        galleryViewPager.startAnimation(animation);
        galleryViewPager.setVerticalFadingEdgeEnabled(false);
        galleryViewPager.setHorizontalFadingEdgeEnabled(false);
        galleryViewPager.setAdapter(photoAdapter);
        galleryViewPager.setCurrentItem(0);
    }

    private void saveImage() {
        if (portfolio == null) {
            return;
        }
        // The photo on the page that is showing. Its extension is taken from the last
        // dot, so "a/b.jpg" gives ".jpg".
        final int current = galleryViewPager.getCurrentItem();
        String ext = portfolio.getPhotos().get(current).substring(portfolio.getPhotos().get(current).lastIndexOf("."));
        final String dir = AppDirs.downloadCacheDir;
        // The file name is the current time in milliseconds plus the extension. For example,
        // 123456 and ".jpg" give "123456.jpg", which makes repeated saves distinct.
        final String fileName = System.currentTimeMillis() + ext;
        // The loading view is hidden right away on failure, and two seconds after the post on
        // success.
        showLoading();
        // The URL is captured before handing off to the worker thread, so a page change during the
        // download does not change which photo is saved.
        final String photoUrl = portfolio.getPhotos().get(current);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The download runs on the ThreadUtils thread. An IOException from it goes to
                    // the catch below.
                    FileDownloader.download(photoUrl, dir, fileName, new FileDownloader.DownloadCallback() {
                        @Override
                        public void onDownloaded(File file) {
                            titleBar.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The Handler is created inside a titleBar post, so it belongs
                                    // to the main thread and the hide runs there 2000 ms later.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                        }
                                    }, 2*1000);
                                    // The path is rebuilt from dir and fileName. This local file
                                    // shadows the callback's file parameter.
                                    File file = new File(dir + fileName);
                                    if (file.exists()) {
                                        try {
                                            // A FileNotFoundException from the gallery insert is
                                            // only printed, and sharing and scanning still go
                                            // ahead.
                                            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        shareFile(file);
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                                    }
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    // On failure, the loading view is hidden and a toast is shown, both on the
                    // main thread.
                    titleBar.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          hideLoading();
                                          ToastUtils2.show(R.string.toast_download_fail);
                                      }
                                  }
                    );
                }
            }
        });
    }

    private void shareFile(File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, getPackageName() + ".avatar.provider",
                file) : Uri.fromFile(file));
        shareIntent.setType("*/*");
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.string_share)));
    }

    @Override
    protected void onDestroy() {
        // photoAdapter is null when no portfolio was passed in, so it is cleared only when set.
        if (photoAdapter != null) {
            photoAdapter.clear();
        }
        super.onDestroy();
    }
}
