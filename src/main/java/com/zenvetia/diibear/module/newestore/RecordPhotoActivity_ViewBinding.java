/*
 * Butter Knife binding for the photo pager. It assigns the pager, title and delete views, and
 * routes clicks on the delete text and the back icon to the activity's onClick. The two clicked
 * views are kept so unbind can detach their listeners and clear the fields.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class RecordPhotoActivity_ViewBinding implements Unbinder {
    private RecordPhotoActivity activity;
    private View deleteView;
    private View backView;

    @UiThread
    public RecordPhotoActivity_ViewBinding(RecordPhotoActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public RecordPhotoActivity_ViewBinding(final RecordPhotoActivity activity, View source) {
        this.activity = activity;
        activity.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        activity.photoTitle = Utils.findRequiredViewAsType(source, R.id.tv_photoTitle, "field 'photoTitle'", TextView.class);
        View view;
        // The delete view is looked up once and used both as the tvDelete field and as a click
        // target; castView checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.text_delete, "field 'tvDelete' and method 'onClick'");
        activity.tvDelete = Utils.castView(view, R.id.text_delete, "field 'tvDelete'", TextView.class);
        deleteView = view;
        // Butter Knife's debouncing listener ignores further clicks that arrive in quick
        // succession, so a double tap does not delete two photos.
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        // The back icon is bound only for its click and has no field in the activity.
        view = Utils.findRequiredView(source, R.id.iv_photoBack, "method 'onClick'");
        backView = view;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RecordPhotoActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.viewPager = null;
        activity.photoTitle = null;
        activity.tvDelete = null;

        // Detaching the listeners stops the views from holding on to the activity after unbind.
        deleteView.setOnClickListener(null);
        deleteView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
