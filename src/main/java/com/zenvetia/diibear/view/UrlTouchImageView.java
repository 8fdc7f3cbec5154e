/*
 * Shows an image from a URL in a zoomable PhotoView, with a progress bar in its place until Glide
 * has loaded it. Every constructor builds the two child views through initViews, and setUrl starts
 * the load and swaps the views when the drawable arrives.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;

public class UrlTouchImageView extends RelativeLayout {

    protected PhotoView photoView;
    protected ProgressBar progressBar;

    protected Context context;

    private OnImageLongClickListener longClickListener;

    public UrlTouchImageView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UrlTouchImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        context = ctx;
        initViews();
    }

    /**
     * The listener is stored before initViews, the only place it is used; the other constructors
     * leave it null.
     */
    public UrlTouchImageView(Context ctx, OnImageLongClickListener listener) {
        super(ctx);
        this.context = ctx;
        this.longClickListener = listener;
        this.initViews();
    }

    protected void initViews() {
        photoView = new PhotoView(context);
        LayoutParams photoParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        photoView.setLayoutParams(photoParams);
        this.addView(photoView);
        // The photo view stays gone until setUrl's target receives a drawable.
        photoView.setVisibility(View.GONE);

        // Inverse style, full width with 30 px side margins, centred vertically over the photo
        // view.
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleInverse);
        LayoutParams progressParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
        progressParams.setMargins(30, 0, 30, 0);
        progressBar.setLayoutParams(progressParams);
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        this.addView(progressBar);

        // The listener is called once here with the photo view, while the views are built, rather
        // than being attached for later long presses.
        if(this.longClickListener != null) {
            this.longClickListener.onLongClick(this.photoView);
        }
    }

    public void setScaleType(ImageView.ScaleType type) {
        photoView.setScaleType(type);
    }

    public void setUrl(String url) {
        Glide.with(getContext()).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // Skips the update when the view has no context.
                if (getContext() == null) {
                    return;
                }
                photoView.setVisibility(View.VISIBLE);
                photoView.setImageDrawable(resource);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public interface OnImageLongClickListener {

        boolean onLongClick(View v);
    }
}
