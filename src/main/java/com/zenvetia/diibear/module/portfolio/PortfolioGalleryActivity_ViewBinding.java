/*
 * Connects PortfolioGalleryActivity's view fields to the views in its layout, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the root for every
 * lookup. Each field is found by id and checked for type, and unbind nulls all of them so the
 * activity no longer holds the views.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerViewPager;

public class PortfolioGalleryActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; its being null afterwards is how a second unbind is detected.
     */
    private PortfolioGalleryActivity target;

    @UiThread
    public PortfolioGalleryActivity_ViewBinding(PortfolioGalleryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PortfolioGalleryActivity_ViewBinding(PortfolioGalleryActivity target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of another type fails here, and the
        // quoted field name goes into the error.
        target.galleryViewPager = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'galleryViewPager'", CustomerViewPager.class);
        target.avatar = Utils.findRequiredViewAsType(source, R.id.gallery_avatar, "field 'avatar'", CircleImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.gallery_title, "field 'title'", TextView.class);
        target.childName = Utils.findRequiredViewAsType(source, R.id.gallery_child_name, "field 'childName'", TextView.class);
        target.teacherName = Utils.findRequiredViewAsType(source, R.id.gallery_teacher_name, "field 'teacherName'", TextView.class);
        target.term = Utils.findRequiredViewAsType(source, R.id.gallery_term, "field 'term'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PortfolioGalleryActivity target = this.target;
        // A binding can be cleared only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.galleryViewPager = null;
        target.avatar = null;
        target.title = null;
        target.childName = null;
        target.teacherName = null;
        target.term = null;
    }
}
