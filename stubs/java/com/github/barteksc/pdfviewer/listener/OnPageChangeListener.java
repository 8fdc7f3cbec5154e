package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for AndroidPdfViewer's listener (see PDFView): told the page now shown (from 0) and the
 * page count.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
