package com.othershe.combinebitmap.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import com.bumptech.glide.Glide;
import com.othershe.combinebitmap.layout.ILayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;

/**
 * Stand-in for CombineBitmap's Builder: loads each url (through Glide) on a background thread,
 * lays the images out with the layout manager at the given size and gap (in dp) and hands the
 * result to the listener on the main thread. An image that cannot be loaded leaves its cell empty.
 */
public class Builder {

    private static final int BACKGROUND = 0xFFDDDDDD;

    private final Context context;
    private ILayoutManager layoutManager;
    private int sizeDp;
    private int gapDp;
    private String[] urls = new String[0];
    private OnProgressListener listener;

    public Builder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Builder setLayoutManager(ILayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public Builder setSize(int sizeDp) {
        this.sizeDp = sizeDp;
        return this;
    }

    public Builder setGap(int gapDp) {
        this.gapDp = gapDp;
        return this;
    }

    public Builder setUrls(String... urls) {
        this.urls = urls;
        return this;
    }

    public Builder setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
        return this;
    }

    public void build() {
        final Handler main = new Handler(Looper.getMainLooper());
        final int size = px(sizeDp);
        final int gap = px(gapDp);
        final String[] sources = urls.clone();
        final ILayoutManager layout = layoutManager;
        if (listener != null) {
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = Math.min(9, sources.length);
                int columns = count <= 1 ? 1 : count <= 4 ? 2 : 3;
                int cell = Math.max(1, (size - gap * (columns + 1)) / columns);
                Bitmap[] bitmaps = new Bitmap[count];
                for (int i = 0; i < count; i++) {
                    try {
                        bitmaps[i] = Glide.with(context).asBitmap().load(sources[i]).submit(cell, cell).get();
                    } catch (Exception e) {
                        bitmaps[i] = null;
                    }
                }
                final Bitmap combined = layout.combineBitmap(size, gap, BACKGROUND, bitmaps);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onComplete(combined);
                        }
                    }
                });
            }
        }).start();
    }

    private int px(int dp) {
        return Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics())));
    }
}
