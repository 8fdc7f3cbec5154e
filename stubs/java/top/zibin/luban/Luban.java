package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for Luban (top.zibin:Luban, not served): image compression. The image is scaled down
 * so its longer side is at most 1280 px, turned upright from its EXIF orientation and written as
 * a JPEG at quality 60 into the target directory, on a background thread; the listener hears the
 * result on the main thread. Files no bigger than the ignore size, and files the filter turns
 * down, come back as they are.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private int ignoreSizeKb = 100;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        /** Files of at most this many KB are not compressed. */
        public Builder ignoreBy(int sizeKb) {
            this.ignoreSizeKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final File source = file;
            if (listener != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
            }
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    File result = null;
                    Throwable error = null;
                    try {
                        result = compress(source);
                    } catch (Throwable t) {
                        error = t;
                    }
                    final File done = result;
                    final Throwable failed = error;
                    if (listener != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (failed != null) {
                                    listener.onError(failed);
                                } else {
                                    listener.onSuccess(done);
                                }
                            }
                        });
                    }
                }
            });
        }

        private File compress(File source) throws IOException {
            if (source == null || !source.exists()) {
                throw new IOException("no image to compress: " + source);
            }
            if (source.length() <= ignoreSizeKb * 1024L
                    || (predicate != null && !predicate.apply(source.getAbsolutePath()))) {
                return source;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("not an image: " + source);
            }
            // Halving until the long side fits 1280 px is the stub's own rule. The library picks
            // its sample size from the image's aspect ratio and size thresholds.
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
            if (bitmap == null) {
                throw new IOException("cannot decode " + source);
            }
            float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            int degrees = rotation(source);
            if (degrees != 0) {
                matrix.postRotate(degrees);
            }
            if (!matrix.isIdentity()) {
                Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (turned != bitmap) {
                    bitmap.recycle();
                    bitmap = turned;
                }
            }
            File dir = targetDir != null ? new File(targetDir) : new File(cacheDir(), "luban_disk_cache");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            OutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            } finally {
                stream.close();
                bitmap.recycle();
            }
            return out;
        }

        private File cacheDir() {
            File dir = context.getExternalCacheDir();
            return dir != null ? dir : context.getCacheDir();
        }

        private int rotation(File source) {
            try {
                int orientation = new ExifInterface(source.getAbsolutePath())
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }
}
