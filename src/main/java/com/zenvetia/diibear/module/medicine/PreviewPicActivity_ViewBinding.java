/*
 * Binds each annotated field of PreviewPicActivity to the view with the matching id under a source
 * view, using ButterKnife's Utils, which throw when a required view is missing or has the wrong
 * type. Clicks on the back arrow and on ll_check are routed to the activity's onClick through
 * debouncing listeners. The two clicked views are kept so unbind can detach their listeners and
 * then null every bound field.
 */
package com.zenvetia.diibear.module.medicine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picturenew.lib.widget.PreviewViewPager;
import com.zenvetia.diibear.R;

public class PreviewPicActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which makes any later unbind call return at once.
     */
    private PreviewPicActivity target;

    private View backView;
    private View checkView;

    @UiThread
    public PreviewPicActivity_ViewBinding(PreviewPicActivity target) {
        // Binds against the window's decor view, so every id is looked up in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreviewPicActivity_ViewBinding(final PreviewPicActivity target, View source) {
        this.target = target;

        View view;
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.picture_left_back, "field 'picture_left_back' and method 'onClick'");
        target.picture_left_back = Utils.castView(view, R.id.picture_left_back, "field 'picture_left_back'", ImageView.class);
        backView = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous one has
        // been handled, so a double tap cannot run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.picture_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_check, "field 'll_check' and method 'onClick'");
        target.ll_check = Utils.castView(view, R.id.ll_check, "field 'll_check'", LinearLayout.class);
        checkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        // check and viewPager are only fields, with no click handlers, so nothing about them needs
        // to be kept for unbind.
        target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.preview_pager, "field 'viewPager'", PreviewViewPager.class);
    }

    @Override
    public void unbind() {
        PreviewPicActivity target = this.target;
        // Returning early when target is already null makes unbind safe to call twice.
        if (target == null) {
            return;
        }
        this.target = null;

        target.rl_title = null;
        target.picture_left_back = null;
        target.tv_title = null;
        target.ll_check = null;
        target.check = null;
        target.viewPager = null;

        // Clearing the listeners stops the views from holding on to the activity through their
        // anonymous listeners.
        backView.setOnClickListener(null);
        backView = null;
        checkView.setOnClickListener(null);
        checkView = null;
    }

}
