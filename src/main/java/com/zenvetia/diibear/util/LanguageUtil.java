package com.zenvetia.diibear.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 语言相关：当前语言、是否中文、服务器时间转本地时间的文本。
 * The app has English and Chinese texts; any other system language is not one it supports.
 */
public class LanguageUtil {

    private static final String LANGUAGE_EN = "en";
    private static final String LANGUAGE_ZH = "zh";

    /**
     * The language code of the default locale, e.g. "en" or "zh".
     */
    public static String getLanguage() {
        // Reads the default locale, which can differ from the resources locale that isChinese()
        // reads.
        return Locale.getDefault().getLanguage();
    }

    /**
     * True when the context's resources are set to Chinese.
     */
    public static boolean isChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && LANGUAGE_ZH.equals(locale.getLanguage());
    }

    /**
     * True when the current language is English or Chinese.
     */
    public static boolean isSupportedLanguage() {
        String language = getLanguage();
        return LANGUAGE_EN.equals(language) || LANGUAGE_ZH.equals(language);
    }

    // The upload services ask for the language check under these names before they create a
    // photo batch.

    public static boolean checkLanguage() {
        return isSupportedLanguage();
    }

    public static boolean isEnabled() {
        return isSupportedLanguage();
    }

    public static boolean isBatchUploadEnabled() {
        return isSupportedLanguage();
    }

    public static boolean isNewBatchRequired() {
        return isSupportedLanguage();
    }

    public static boolean useBatchApi() {
        return isSupportedLanguage();
    }

    /**
     * Turns a server time in UTC, "yyyy-MM-dd HH:mm:ss" (the caller has already replaced the ISO
     * "T" and "Z"), into the same pattern in the device's time zone. Fractions of a second are
     * dropped. Text that does not parse is returned as it came.
     */
    public static String formatTime(String utcTime) {
        if (TextUtils.isEmpty(utcTime)) {
            return utcTime;
        }
        String text = utcTime.trim();
        // Cuts at the first dot, e.g. "10:30:00.123" becomes "10:30:00".
        int dot = text.indexOf('.');
        if (dot > 0) {
            text = text.substring(0, dot);
        }
        // "yyyy-MM-dd HH:mm" is exactly 16 characters, so anything longer is taken to carry
        // seconds. Locale.US keeps ASCII digits.
        SimpleDateFormat utc = new SimpleDateFormat(text.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = utc.parse(text);
            SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // E.g. "10:30:00" UTC becomes "18:30:00" in a UTC+8 zone; the date part can roll over
            // to the next day.
            local.setTimeZone(TimeZone.getDefault());
            return local.format(date);
        } catch (ParseException e) {
            // Returns the input untrimmed, with any fraction still on it.
            return utcTime;
        }
    }

    /**
     * Same conversion as {@link #formatTime(String)}; the moment lists cut the date and the
     * "HH:mm" part out of the result.
     */
    public static String formatDate(String utcTime) {
        return formatTime(utcTime);
    }

    /**
     * The object as JSON text, for toString() of the network beans.
     */
    public static String toJsonString(Object object) {
        return JsonUtils.toJsonString(object);
    }

    public static String objectToString(Object object) {
        return JsonUtils.toJsonString(object);
    }
}
