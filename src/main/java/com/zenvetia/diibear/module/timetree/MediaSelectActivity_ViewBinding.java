/*
 * Looks up MediaSelectActivity's title bar and its two tab text views under a root view, stores
 * them in the activity's fields, and sends clicks on either tab to the activity's click method.
 * The one-argument constructor uses the window's decor view as that root. unbind clears the fields
 * and removes the listeners, and works only once.
 */
package com.zenvetia.diibear.module.timetree;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class MediaSelectActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value is how a second unbind is detected.
     */
    private MediaSelectActivity target;

    /**
     * Kept so that unbind can still reach the tab views and remove their listeners after the
     * activity's fields are cleared.
     */
    private View textTabPhotoView;
    private View textTabVideoView;

    @UiThread
    public MediaSelectActivity_ViewBinding(MediaSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MediaSelectActivity_ViewBinding(final MediaSelectActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        // A missing id makes the lookup fail with this description; castView then checks that the
        // view is a TextView.
        view = Utils.findRequiredView(source, R.id.text_tab_photo, "field 'textTabPhoto' and method 'click'");
        target.textTabPhoto = Utils.castView(view, R.id.text_tab_photo, "field 'textTabPhoto'", TextView.class);
        textTabPhotoView = view;
        // Repeat clicks that come too close together are dropped. Both tabs call the same click
        // method, which gets the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_tab_video, "field 'textTabVideo' and method 'click'");
        target.textTabVideo = Utils.castView(view, R.id.text_tab_video, "field 'textTabVideo'", TextView.class);
        textTabVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaSelectActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.textTabPhoto = null;
        target.textTabVideo = null;

        textTabPhotoView.setOnClickListener(null);
        textTabPhotoView = null;
        textTabVideoView.setOnClickListener(null);
        textTabVideoView = null;
    }
}
