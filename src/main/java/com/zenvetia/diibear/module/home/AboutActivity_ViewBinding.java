/*
 * Binds AboutActivity's WebView and TitleBar fields to their views by id and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view.
 */
package com.zenvetia.diibear.module.home;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the field in its message.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_about_us, "field 'mWebView'", WebView.class);
        target.titlebarAboutUs = Utils.findRequiredViewAsType(source, R.id.title_bar_about_us, "field 'titlebarAboutUs'",
                TitleBar.class);
    }

    @Override
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind finds target already null and returns, so the fields are cleared only
        // once.
        if (target == null) {
            return;
        }
        this.target = null;

        target.mWebView = null;
        target.titlebarAboutUs = null;
    }
}
