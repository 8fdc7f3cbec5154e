/*
 * Compresses an image file into a smaller JPEG. decodeSampledBitmap decodes the image downsampled,
 * using calculateInSampleSize, and turned upright, using readExifRotation. compressImage then
 * lowers the JPEG quality in memory until the result fits 150 KB, and a native encoder from the
 * two loaded libraries writes the file at that quality.
 */
package com.zenvetia.diibear.module.daily.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 图片压缩用的
 */

public class NativeUtil {

    static {
        // The libraries load once, when the class is first used. If either one is missing, that
        // first use fails.
        System.loadLibrary("jpegbither");
        System.loadLibrary("bitherjni");
    }

    /**
     * 压缩bitmap指定kb大小
     */
    public static void compressImage(String srcPath, String tarPath) {
        // The result is null when the file cannot be opened or decoded. In that case no output
        // file is written, which NativeCompressTask detects.
        Bitmap inBitmap = decodeSampledBitmap(srcPath);
        if (inBitmap == null) {
            return;
        }
        int quality = 100;
        int maxSize = 150;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        inBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        int options = quality;
        // Sizes are compared in whole KB after integer division. Trace: 400 KB at quality 100, 210
        // KB at 90 and 140 KB at 80 stops the loop, so 80 is passed on.
        while (baos.toByteArray().length / 1024 > maxSize) {
            // 重置baos即清空baos
            baos.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
            inBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // Only the chosen quality carries over: the native encoder encodes the bitmap again and
        // writes tarPath itself.
        saveCompressed(inBitmap, options, tarPath, true);
        if (!inBitmap.isRecycled()) {
            // The bitmap is recycled here because the caller never sees it.
            inBitmap.recycle();
        }
    }

    public static Bitmap decodeSampledBitmap(String path) {
        Bitmap bitmap = null;
        if (path == null) return null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);
        // Calculate inSampleSize
        option.inSampleSize = calculateInSampleSize(option.outWidth,
                option.outHeight);

        // Decode bitmap with inSampleSize set
        option.inJustDecodeBounds = false;

        option.inDither = false;
        option.inPurgeable = true;
        option.inInputShareable = true;
        // A 32 KB scratch buffer for the decoder.
        option.inTempStorage = new byte[32 * 1024];

        File bitmapFile = new File(path);
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(bitmapFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            if (fs != null) {
                bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, option);
                // 修正拍摄后图片旋转
                int paddingAngle = readExifRotation(path);
                if (paddingAngle != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(paddingAngle);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Landscape images wider than 960 px are scaled by width/960, and portrait ones taller than
     * 1280 px by height/1280. Squares and smaller images keep 1. For example, 4000×3000 gives 4
     * and 3000×4000 gives 3, which BitmapFactory rounds down to 2 because it uses powers of two.
     * Integer division means 1900 px wide gives 1.
     */
    public static int calculateInSampleSize(int width, int height) {
        int maxSize = 960;
        int inSampleSize = 1;
        if (width > height && width > maxSize) {
            //如果宽度大的话根据宽度固定大小缩放
            inSampleSize = width / maxSize;
        } else if (width < height && height > 1280) {
            //如果高度高的话根据高度固定大小缩放
            inSampleSize = height / 1280;
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }

        return inSampleSize;
    }

    /**
     * 读取图片EXIF的旋转角度
     *
     * @param srcPath 图片路径
     * @return 图片旋转角度
     */
    public static int readExifRotation(String srcPath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(srcPath);
            // Only the plain 90, 180 and 270 rotations are mapped. Mirrored orientations, a
            // missing tag and read errors all give 0.
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    private static void saveCompressed(Bitmap bmp, int quality, String filePath, boolean progressive) {
        // The path reaches native code as bytes in the platform default charset, and the
        // progressive flag arrives as the native optimize parameter.
        String result = NativeUtil.compressBitmap(bmp, bmp.getWidth(), bmp.getHeight(), quality, filePath.getBytes(), progressive);
    }

    /**
     * Provided by the libraries loaded in the static block.
     */
    private static native String compressBitmap(Bitmap bitmap, int w, int h, int quality, byte[] fileNameBytes, boolean optimize);
}
