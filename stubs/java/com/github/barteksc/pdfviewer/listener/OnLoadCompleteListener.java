package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for AndroidPdfViewer's listener (see PDFView): told the page count once the document
 * is open.
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
