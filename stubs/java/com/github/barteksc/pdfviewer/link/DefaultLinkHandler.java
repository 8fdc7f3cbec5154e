package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Stand-in for AndroidPdfViewer's DefaultLinkHandler (see PDFView): the handler of links tapped in
 * the document. The stand-in PDFView shows pages as images and finds no links in them, so none
 * reach this handler.
 */
public class DefaultLinkHandler {

    /**
     * The view is ignored here; the library keeps it for page links.
     */
    public DefaultLinkHandler(PDFView pdfView) {
    }
}
