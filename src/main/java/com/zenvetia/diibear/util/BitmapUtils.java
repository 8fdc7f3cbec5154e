/*
 * Decodes image files at a reduced sample size, writes bitmaps to disk as JPEG, and rescales
 * bitmaps with a matrix. decodeSampledBitmap first reads only the image bounds. It then asks
 * calculateInSampleSize for a doubling factor against a target of a fifth or a quarter of the
 * image's own size, and decodes again with that factor. saveBitmap2 and scaleBitmap stand alone
 * and share no state with that path.
 */
package com.zenvetia.diibear.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.module.base.App;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
    /**
     * Needs options.outWidth and outHeight already filled by a bounds-only decode. The factor
     * doubles while both halves, divided by it, still exceed the target. Example: 4000x3000 with
     * target 800x600 gives 1500>600 and 2000>800, so 2; then 750>600 and 1000>800, so 4; then
     * 375>600 fails, so 4 is returned. An image already within both bounds returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            int halfHeight = height / 2;
            int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String path) {
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight, so the size is known without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        LogUtil.log("outWidth: " + options.outWidth + "outHeight: " + options.outHeight +
                "screenWidth: " + screenWidth + "screenHeight: " + screenHeight);

        // Images over twice the screen size in either dimension get the fifth-size target, which
        // works out to a factor of 4. Smaller ones get the quarter target, which gives 2. For
        // 4000x3000, the quarter target 1000x750 stops at 2 because 750>750 is false.
        if (options.outWidth > screenWidth * 2
                || options.outHeight > screenHeight * 2) {
            options.inSampleSize = calculateInSampleSize(options, options.outWidth / 5,
                    options.outHeight / 5);

        } else {
            options.inSampleSize = calculateInSampleSize(options, options.outWidth / 4,
                    options.outHeight / 4);
        }
        // Must be reset, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The format is always JPEG, whatever extension fileName has. When filePath is null, the file
     * goes into AppDirs.imagesDir. Returns false on any exception.
     */
    public static boolean saveBitmap2(Bitmap bm, int aQuality, String filePath, String
            fileName) {
        File mPath = null;
        // The external files path is only logged and checked for null; the actual target directory
        // in this branch is AppDirs.imagesDir.
        if (filePath == null) {
            String appDir = App.getInstance().getExternalFilesDir("").toString();
            LogUtil.logTag("ImageUtils", " saveBitmap():" + appDir);
            if (appDir != null) {
                mPath = new File(AppDirs.imagesDir);
            }
        }
        else
            mPath = new File(filePath);
        // Missing directories are created before opening the stream, since FileOutputStream does
        // not create parents.
        if(!mPath.exists()) {
            mPath.mkdirs();
        }
        try {
            String s = mPath.getPath()+"/"+fileName; // bitImageName like "abc.jpg" or "cde.png"
            FileOutputStream fOut =new FileOutputStream(s);
            bm.compress(Bitmap.CompressFormat.JPEG, aQuality, fOut);
            fOut.flush();
            fOut.close();
            System.out.println("saveBmp is here");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Scale factors are independent per axis, so aspect ratio is not kept. Example: 200x100 to
     * 100x100 gives scaleX 0.5 and scaleY 1.0. Passing true to createBitmap filters the result.
     */
    public static Bitmap  scaleBitmap(Bitmap origin, boolean isRecycle, int newW, int newH) {
        int oldW = origin.getWidth();
        int oldH = origin.getHeight();

        Matrix matrix = new Matrix();

        float scaleX = ((float) newW) / oldW;
        float scaleY = ((float) newH) / oldH;
        matrix.postScale(scaleX, scaleY);
        Bitmap newBitmap = Bitmap.createBitmap(origin,0,0,oldW,oldH,matrix,true);

        // createBitmap can hand back the source itself when no change is needed. Recycling then
        // would destroy the returned bitmap, hence the identity check.
        if (isRecycle && newBitmap != origin) {
            origin.recycle();
        }

        return newBitmap;
    }
}
