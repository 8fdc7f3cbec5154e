package com.zenvetia.diibear.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息：版本名、版本号、应用名称（从 PackageManager 读取）。
 */
public class AppUtil {

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flag 0 asks for no optional parts; versionName and versionCode are filled without
            // any. The app's own package is always installed, so the catch is not expected to run.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("AppUtil", "package not found: " + e.getMessage());
            return null;
        }
    }

    /**
     * versionName from the manifest, e.g. "3.2.1"; "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * versionCode from the manifest; 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * The application's label as the launcher shows it.
     */
    public static String getAppCustomName(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        // PackageManager falls back to the package name when no label is set.
        CharSequence label = context.getPackageManager().getApplicationLabel(appInfo);
        return label == null ? "" : label.toString();
    }
}
