/*
 * Butter Knife binding that looks up the PDF view and title bar by id inside a source view and
 * assigns them to the activity's fields. The one-argument constructor uses the window's decor view
 * as that source. unbind clears the fields again.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class PdfLessonActivity_ViewBinding implements Unbinder {
    private PdfLessonActivity activity;

    @UiThread
    public PdfLessonActivity_ViewBinding(PdfLessonActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public PdfLessonActivity_ViewBinding(PdfLessonActivity activity, View source) {
        this.activity = activity;
        // findRequiredViewAsType throws if the id is missing or the view is of another type, so
        // the layout must contain both views.
        activity.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
        activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        PdfLessonActivity activity = this.activity;
        // Unbinding is allowed once; a second call finds activity null and throws.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.pdfView = null;
        activity.titleBar = null;
    }
}
