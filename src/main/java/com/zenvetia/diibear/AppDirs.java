package com.zenvetia.diibear;

import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.util.PrefsUtil;

/**
 * 记录APP所有目录
 */
public final class AppDirs {

    /**
     * Resolved once when the class loads, so App.getInstance() must already be set and
     * getExternalFilesDir must not return null, or class init fails. substring(19) keeps the text
     * after the first 19 chars of the package string, which gives "agape".
     */
    public static final String rootDir = App.getInstance().getExternalFilesDir("").getAbsolutePath() +
            String.format("/%s/", "com.zenvetia.diibear.agape".substring(19)); //sdcard/Android/data/包名/files/当前目录名

    public static final String pdfDir = rootDir + "pdf/"; //PDF文件

    public static final String imagesDir = rootDir + "images/"; //图片目录

    /**
     * This sits inside imagesDir, so clearing images/ also removes compressed images.
     */
    public static final String compressedImagesDir = rootDir + "images/compress/"; //压缩图片目录

    public static final String screenshotDir = rootDir + "screenshot/";  //截屏目录

    public static final String photoDir = rootDir + "photo/"; //相片目录

    public static final String filterImageDir = rootDir + "filter_image/"; //滤镜图片目录

    public static final String fileDir = rootDir + "file/"; //文件目录

    public static final String recordDir = rootDir + "record/"; //录音目录

    public static final String downloadDir = rootDir + "download/"; //下载目录

    /**
     * This is a different folder from compressedImagesDir, which lives under images/.
     */
    public static final String compressDir = rootDir + "compress/"; //压缩目录

    public static final String shareDir; //分享目录

    public static final String captureDir; //捕获目录

    public static final String downloadCacheDir; //下载缓存目录

    public static final String serverUrl;

    static {
        // This is local and never published, so no caller can reach this path.
        String pictorialDir = rootDir + "pictorial/"; //图文混排目录
        shareDir = rootDir + "share/";
        captureDir = rootDir + "capture/";
        // This is the same path as downloadDir, so cache files and downloads share one folder.
        downloadCacheDir = rootDir + "download/";
        // a stored debug URL (debugUrlKey) is used when set, else the fixed server URL
        String debugUrl = PrefsUtil.getString("debugUrlKey", "");
        serverUrl = TextUtils.isEmpty(debugUrl) ? "https://v2.school-app.example" : debugUrl;
    }

    /**
     * Qiniu's upload settings: the zone is the stored upload host (uploadHostKey, "host:port")
     * when set, else the SDK's default zone, which looks the host up on the cloud.
     */
    public static Configuration uploadConfiguration() {
        String uploadHost = PrefsUtil.getString("uploadHostKey", "");
        Configuration.Builder builder = new Configuration.Builder();
        if (!TextUtils.isEmpty(uploadHost)) {
            builder.zone(new FixedZone(new String[]{uploadHost}));
        }
        return builder.build();
    }

}
