/*
 * Links MainWebActivity's view fields to the views in its layout and reads a 40dp row height from
 * resources. Each lookup goes through the required-view helper, which is given the field name as a
 * description for its error. Unbind clears the view fields so the activity no longer holds the
 * views.
 */
package com.zenvetia.diibear.module.message;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class MainWebActivity_ViewBinding implements Unbinder {
    private MainWebActivity target;

    @UiThread
    public MainWebActivity_ViewBinding(MainWebActivity target) {
        // With no explicit root, the window's decor view is searched, so the activity's layout
        // must already be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainWebActivity_ViewBinding(MainWebActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.webView1 = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'webView1'", WebView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_announcement_attachment, "field 'mRecyclerView'", RecyclerView.class);
        target.textRead = Utils.findRequiredViewAsType(source, R.id.text_read, "field 'textRead'", TextView.class);
        target.tv_attachments = Utils.findRequiredViewAsType(source, R.id.tv_attachments, "field 'tv_attachments'", TextView.class);

        Context context = source.getContext();
        // getDimensionPixelSize converts dp to whole pixels for the screen density; for example,
        // 40dp at density 2.0 gives 80.
        target.announcementItemHeight = context.getResources().getDimensionPixelSize(
                R.dimen.dp40);
    }

    @Override
    public void unbind() {
        MainWebActivity target = this.target;
        // A second unbind call fails here because target was already set to null by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.webView1 = null;
        target.mRecyclerView = null;
        target.textRead = null;
        // announcementItemHeight is a plain int, not a view, so it is left as it is.
        target.tv_attachments = null;
    }
}
