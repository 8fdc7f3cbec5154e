package com.zenvetia.diibear.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * 文件工具：按扩展名判断文件类型、取文件名/扩展名、文件大小、创建目录、用系统应用打开文件。
 * Paths and URLs are read the same way: the query ("?...") and fragment ("#...") are dropped,
 * the name is the text after the last "/", and the extension is the text after the name's last
 * ".". Type checks ignore case.
 */
public class FileUtils {

    /** getFileSize units: bytes, KB, MB, GB (1024 steps). */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    private static final Set<String> IMAGE_TYPES = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"));
    private static final Set<String> VIDEO_TYPES = new HashSet<>(Arrays.asList(
            "mp4", "mov", "3gp", "avi", "mkv", "m4v", "wmv", "flv", "webm", "mpeg", "mpg"));
    private static final Set<String> DOCUMENT_TYPES = new HashSet<>(Arrays.asList(
            "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "csv", "rtf", "zip", "rar"));

    /** Authority of the app's FileProvider, as the screens that share files use it. */
    private static final String PROVIDER_AUTHORITY = String.format("%s.avatar.provider", "com.zenvetia.diibear.agape");

    /**
     * Cuts at the first "?" and then at the first "#", so "a.pdf#p?x" also ends as "a.pdf".
     */
    private static String stripQuery(String path) {
        String s = path;
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        int h = s.indexOf('#');
        if (h >= 0) {
            s = s.substring(0, h);
        }
        return s;
    }

    // ---- names ----

    /**
     * The last path segment, e.g. "a.pdf" for "https://host/files/a.pdf?x=1"; "" for null.
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String s = stripQuery(path);
        // With no "/" the whole string is the name; a path ending in "/" gives "".
        return s.substring(s.lastIndexOf('/') + 1);
    }

    /**
     * The extension without the dot, as written ("JPG" stays "JPG"); "" when there is none.
     */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: "a.tar.gz" gives "gz", and ".nomedia" gives "nomedia".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getFileExtension(String path) {
        return getExtension(path);
    }

    /**
     * The extension, which the lesson attachment screen uses as the file's type ("docx").
     */
    public static String getFileType(String url) {
        return getExtension(url);
    }

    /**
     * {name without extension, extension} of the last segment, or null when either is empty.
     */
    public static String[] getFileParts(String url) {
        String name = getFileName(url);
        int dot = name.lastIndexOf('.');
        // dot 0 rejects names like ".nomedia", and a final dot rejects "a."; getExtension() still
        // returns an extension for the first.
        if (dot <= 0 || dot == name.length() - 1) {
            return null;
        }
        return new String[]{name.substring(0, dot), name.substring(dot + 1)};
    }

    /**
     * A new unique name for an upload that keeps the file's extension, e.g.
     * "3f2a...c9.aac" for a voice recording. Null for a null path.
     */
    public static String generateKey(String filePath) {
        if (filePath == null) {
            return null;
        }
        // 32 hex characters, with the dashes removed.
        String key = UUID.randomUUID().toString().replace("-", "");
        String extension = getExtension(filePath);
        return TextUtils.isEmpty(extension) ? key : key + "." + extension;
    }

    // ---- types ----

    private static String lowerExtension(String path) {
        // Locale.US so that an "I" in "GIF" lowers to "i" in every device locale. A Turkish locale
        // would give a dotless i.
        return getExtension(path).toLowerCase(Locale.US);
    }

    public static boolean isImage(String path) {
        return IMAGE_TYPES.contains(lowerExtension(path));
    }

    public static boolean isImageUrl(String url) {
        return isImage(url);
    }

    public static boolean isImagePath(String path) {
        return isImage(path);
    }

    public static boolean isImageFile(String path) {
        return isImage(path);
    }

    public static boolean isVideo(String path) {
        return VIDEO_TYPES.contains(lowerExtension(path));
    }

    public static boolean isVideoFile(String path) {
        return isVideo(path);
    }

    public static boolean isVideoUrl(String url) {
        return isVideo(url);
    }

    /** Images and videos, which the app shows in its own viewer. */
    public static boolean isMediaFile(String path) {
        return isImage(path) || isVideo(path);
    }

    public static boolean isPdf(String path) {
        return "pdf".equals(lowerExtension(path));
    }

    public static boolean isPdfFile(String path) {
        return isPdf(path);
    }

    /** Documents and archives (pdf, Office files, txt, zip ...), which are opened as files. */
    public static boolean isFile(String path) {
        return DOCUMENT_TYPES.contains(lowerExtension(path));
    }

    public static boolean isFileUrl(String url) {
        return isFile(url);
    }

    /**
     * True for a path on this device that exists; URLs (with a scheme such as http://) are not
     * local.
     */
    public static boolean isLocalFile(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return false;
        }
        return new File(path).exists();
    }

    // ---- files ----

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Creates the directory and its parents; true when it exists afterwards.
     */
    public static boolean createDir(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // mkdirs() can fail without an exception. The isDirectory() check below catches that,
            // and also a regular file already at the path.
            dir.mkdirs();
        }
        return dir.isDirectory();
    }

    /**
     * Size of a file, or of everything under a directory, in the unit asked for (SIZETYPE_B,
     * SIZETYPE_KB, SIZETYPE_MB, SIZETYPE_GB), rounded to two decimals. A missing path gives 0.
     * For example a 15,360-byte file with SIZETYPE_KB gives 15.0.
     */
    public static double getFileSize(String path, int sizeType) {
        long bytes = 0;
        if (!TextUtils.isEmpty(path)) {
            // Directories are summed recursively, so a large tree means many file system calls on
            // the calling thread.
            bytes = sizeOf(new File(path));
        }
        double value;
        switch (sizeType) {
            case SIZETYPE_KB:
                value = bytes / 1024.0;
                break;
            case SIZETYPE_MB:
                value = bytes / (1024.0 * 1024);
                break;
            case SIZETYPE_GB:
                value = bytes / (1024.0 * 1024 * 1024);
                break;
            default:
                value = bytes;
                break;
        }
        // BigDecimal keeps the exact double value, so rounding to two places follows HALF_UP on
        // that value. E.g. 1,536 bytes in KB gives 1.5.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    /**
     * The MIME type for the file's extension, or "*&#47;*" when it is unknown.
     */
    public static String getMimeType(String path) {
        // MimeTypeMap is keyed by lowercase extensions, so "PDF" would otherwise come back
        // unknown.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerExtension(path));
        return TextUtils.isEmpty(type) ? "*/*" : type;
    }

    public static String getMimeType(File file) {
        return getMimeType(file.getName());
    }

    /**
     * Opens the file in another app that views its type. From Android N on the file goes out as
     * a content:// URI of the app's FileProvider with read permission. Throws
     * ActivityNotFoundException when no app can open it.
     */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed when the context is not an Activity, because starting from another context
        // without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context, PROVIDER_AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
        }
        intent.setDataAndType(data, getMimeType(file));
        context.startActivity(intent);
    }
}
