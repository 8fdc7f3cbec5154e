package com.zenvetia.diibear.util;

import com.zenvetia.diibear.model.PDFFileInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件信息：把本地文件转成列表用的 PDFFileInfo，并把字节数格式化成 "1.50 MB" 这样的文字。
 */
public class FileInfoUtils {

    /**
     * Name, path, size, directory flag and last-modified time ("yyyy-MM-dd HH:mm") of the file.
     * Null for a null file.
     */
    public static PDFFileInfo getFileInfoFromFile(File file) {
        if (file == null) {
            return null;
        }
        PDFFileInfo info = new PDFFileInfo();
        info.setFileName(file.getName());
        info.setFilePath(file.getPath());
        info.setFileSize(file.length());
        info.setDirectory(file.isDirectory());
        // A missing file reads as lastModified 0, so it shows the epoch start in the device time
        // zone. A new SimpleDateFormat is made per call because the class is not thread-safe.
        info.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified())));
        return info;
    }

    public static PDFFileInfo getFileInfo(File file) {
        return getFileInfoFromFile(file);
    }

    public static PDFFileInfo fromFile(File file) {
        return getFileInfoFromFile(file);
    }

    /**
     * Bytes as B, KB, MB or GB (1024 steps) with two decimals, e.g. 1536 gives "1.50 KB" and
     * 0 gives "0 B".
     */
    public static String formatFileSize(long size) {
        // Negative sizes also give "0 B".
        if (size <= 0) {
            return "0 B";
        }
        // Uses the default locale's symbols, so some devices show "1,50 KB".
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + " B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + " KB";
        } else if (size < 1024L * 1024 * 1024) {
            // E.g. 1,572,864 bytes is 1.5 MB and gives "1.50 MB".
            return df.format(size / (1024.0 * 1024)) + " MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + " GB";
    }
}
