/*
 * Butter Knife binding that assigns the attachment activity's PDF view and title bar from a source
 * view, which defaults to the window's decor view. unbind nulls those fields.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class PdfLessonAttachmentActivity_ViewBinding implements Unbinder {
    private PdfLessonAttachmentActivity activity;

    @UiThread
    public PdfLessonAttachmentActivity_ViewBinding(PdfLessonAttachmentActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public PdfLessonAttachmentActivity_ViewBinding(PdfLessonAttachmentActivity activity, View source) {
        this.activity = activity;
        // Throws if either id is absent from the source view or the view found is of the wrong
        // type.
        activity.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
        activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        PdfLessonAttachmentActivity activity = this.activity;
        // Only the first unbind clears the fields; any later call throws because activity is
        // already null.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.pdfView = null;
        activity.titleBar = null;
    }
}
