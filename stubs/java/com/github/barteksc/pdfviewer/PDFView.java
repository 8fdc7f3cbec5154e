/*
 * Loads the document on a worker thread, then on the main thread fills a scrolling list with one
 * image per page and reports load, page and draw events. The library renders with pdfium and can
 * zoom. This stub has no zoom and renders each page once, at a fixed width. When the framework
 * renderer fails, it only counts the page objects and leaves every page blank.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for AndroidPdfViewer's PDFView (com.github.mhiew:android-pdf-viewer, which the pom does
 * not carry: its pdfium native code cannot load under Robolectric, where a document then never
 * opens). It opens the file on a background thread, renders each page with the framework's
 * PdfRenderer into a vertical scrolling list where that works, counts the pages from the file's
 * page objects where it does not, and tells the listeners the page count, the page in view and
 * when a page is drawn.
 */
public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page\\b");

    private final ScrollView scrollView;
    private final LinearLayout pagesLayout;
    private int pageCount;
    private int currentPage = -1;
    private OnPageChangeListener onPageChangeListener;
    private OnDrawListener onDrawListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        pagesLayout = new LinearLayout(context);
        pagesLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pagesLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                showPage(pageAt(scrollY));
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (onDrawListener != null && currentPage >= 0 && currentPage < pagesLayout.getChildCount()) {
            View page = pagesLayout.getChildAt(currentPage);
            onDrawListener.onLayerDrawn(canvas, page.getWidth(), page.getHeight(), currentPage);
        }
    }

    private int pageAt(int scrollY) {
        for (int i = pagesLayout.getChildCount() - 1; i >= 0; i--) {
            if (pagesLayout.getChildAt(i).getTop() <= scrollY) {
                return i;
            }
        }
        return 0;
    }

    private void showPage(int page) {
        if (page != currentPage && page < pageCount) {
            currentPage = page;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }

    /** The page count from the file's page objects, for when PdfRenderer cannot open it. */
    private static int countPageObjects(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        Matcher matcher = PAGE_OBJECT.matcher(new String(bytes, StandardCharsets.ISO_8859_1));
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /** The settings of one load, ended by load(). */
    public class Configurator {

        private final File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChange;
        private OnDrawListener onDraw;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            this.onDraw = listener;
            return this;
        }

        /** PdfRenderer draws the annotations of a page for display, so this is always on. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator linkHandler(DefaultLinkHandler linkHandler) {
            return this;
        }

        public void load() {
            final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<Bitmap> pages = new ArrayList<>();
                    int count = 0;
                    try {
                        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                        PdfRenderer renderer = new PdfRenderer(fd);
                        count = renderer.getPageCount();
                        for (int i = 0; i < count; i++) {
                            PdfRenderer.Page page = renderer.openPage(i);
                            // Pages are scaled to the width fixed when load() began and are never
                            // rendered again when the view is resized; the library redraws parts
                            // of pages as size and zoom change.
                            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            bitmap.eraseColor(Color.WHITE);
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            page.close();
                            pages.add(bitmap);
                        }
                        renderer.close();
                    } catch (Throwable t) {
                        Log.w(TAG, "PdfRenderer cannot render " + file, t);
                    }
                    // For a file the framework renderer cannot open, the count comes from matching
                    // page objects in the raw bytes, and show() then adds blank white pages; the
                    // library has no such fallback.
                    if (count <= 0) {
                        try {
                            count = countPageObjects(file);
                        } catch (IOException e) {
                            Log.e(TAG, "load pdf error", e);
                        }
                    }
                    final int pageTotal = count;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            show(pageTotal, pages);
                        }
                    });
                }
            }).start();
        }

        private void show(int count, List<Bitmap> bitmaps) {
            if (count <= 0) {
                Log.e(TAG, "load pdf error: no pages in " + file);
                return;
            }
            pagesLayout.removeAllViews();
            pageCount = count;
            currentPage = -1;
            onPageChangeListener = onPageChange;
            onDrawListener = onDraw;
            for (int i = 0; i < count; i++) {
                ImageView pageView = new ImageView(getContext());
                pageView.setAdjustViewBounds(true);
                pageView.setBackgroundColor(Color.WHITE);
                if (i < bitmaps.size()) {
                    pageView.setImageBitmap(bitmaps.get(i));
                }
                pagesLayout.addView(pageView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(count);
            }
            final int page = Math.max(0, Math.min(defaultPage, count - 1));
            showPage(page);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, pagesLayout.getChildAt(page).getTop());
                }
            });
        }
    }
}
