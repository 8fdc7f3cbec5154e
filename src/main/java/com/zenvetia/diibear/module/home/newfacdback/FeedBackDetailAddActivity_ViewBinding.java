/*
 * Binds FeedBackDetailAddActivity's annotated fields to views found under a root view. It also
 * routes clicks on the back button, method field, image button and next button to the activity's
 * onClick through debounced listeners. The constructor does all lookups and fails at once if a
 * required id is missing or has the wrong view type. unbind reverses this: it nulls the fields,
 * detaches the listeners and may be called only once.
 */
package com.zenvetia.diibear.module.home.newfacdback;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class FeedBackDetailAddActivity_ViewBinding implements Unbinder {
    private FeedBackDetailAddActivity target;

    /**
     * The four clickable views are kept here so unbind can remove their listeners after the
     * activity's fields are nulled.
     */
    private View viewBack;

    private View viewMethod;

    private View viewSelectPic;

    private View viewNext;

    @UiThread
    public FeedBackDetailAddActivity_ViewBinding(FeedBackDetailAddActivity target) {
        // Uses the window's decor view as the search root, which covers the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackDetailAddActivity_ViewBinding(final FeedBackDetailAddActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the error raised when the id is not found.
        view = Utils.findRequiredView(source, R.id.b_back, "field 'bBack' and method 'onClick'");
        target.bBack = Utils.castView(view, R.id.b_back, "field 'bBack'", ImageButton.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click handler are looked up and cast in a single call.
        target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
        target.tFunc = Utils.findRequiredViewAsType(source, R.id.t_func, "field 'tFunc'", CustomerTextView.class);
        view = Utils.findRequiredView(source, R.id.et_method, "field 'etMethod' and method 'onClick'");
        target.etMethod = Utils.castView(view, R.id.et_method, "field 'etMethod'", AppCompatTextView.class);
        viewMethod = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.atRelationship = Utils.findRequiredViewAsType(source, R.id.at_relationship, "field 'atRelationship'", AppCompatEditText.class);
        target.rvPictureList = Utils.findRequiredViewAsType(source, R.id.rv_picture_list, "field 'rvPictureList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.img_select_pic, "field 'imgSelectPic' and method 'onClick'");
        target.imgSelectPic = Utils.castView(view, R.id.img_select_pic, "field 'imgSelectPic'", ImageView.class);
        viewSelectPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FeedBackDetailAddActivity target = this.target;
        // A second call to unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bBack = null;
        target.tService = null;
        target.tFunc = null;
        target.etMethod = null;
        target.atRelationship = null;
        target.rvPictureList = null;
        target.imgSelectPic = null;
        target.btnNext = null;

        // Removing the listeners stops these views from calling back into the activity after
        // unbind.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewMethod.setOnClickListener(null);
        viewMethod = null;
        viewSelectPic.setOnClickListener(null);
        viewSelectPic = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
