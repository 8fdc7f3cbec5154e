/*
 * Connects MomentCommentsActivity's annotated fields to views found under a root view, and routes
 * clicks on the send button and on both back controls to the activity's onClick. All lookups and
 * resource reads happen once, in the constructor. unbind reverses the binding by clearing every
 * view field and click listener, and it may run only once. Views are looked up by id and cast to
 * the declared type, so a layout missing one of these ids, or holding another view type there,
 * fails when binding.
 */
package com.zenvetia.diibear.module.moments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerEditText;
import com.zenvetia.diibear.view.CustomerTextView;

public class MomentCommentsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. That null is what makes a second unbind throw.
     */
    private MomentCommentsActivity target;

    /**
     * The clicked views are kept so unbind can remove their listeners.
     */
    private View viewSendComment;
    private View viewRlBack;
    private View viewBBack;

    @UiThread
    public MomentCommentsActivity_ViewBinding(MomentCommentsActivity target) {
        // Searches from the window's decor view, so this must run after the content view has been
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MomentCommentsActivity_ViewBinding(final MomentCommentsActivity target, View source) {
        this.target = target;

        View view;
        target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
        target.ibShare = Utils.findRequiredViewAsType(source, R.id.ib_share, "field 'ibShare'", ImageButton.class);
        target.ibComment = Utils.findRequiredViewAsType(source, R.id.ib_comment, "field 'ibComment'", ImageButton.class);
        target.cbFavourite = Utils.findRequiredViewAsType(source, R.id.cb_favourite, "field 'cbFavourite'", ImageView.class);
        target.mCommentsRv = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'mCommentsRv'", RecyclerView.class);
        target.mCommentsEt = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mCommentsEt'", CustomerEditText.class);
        // The send view is both a field and a click target, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.tv_send_comment, "field 'mSendCommentsTv' and method 'onClick'");
        target.mSendCommentsTv = Utils.castView(view, R.id.tv_send_comment, "field 'mSendCommentsTv'", CustomerTextView.class);
        viewSendComment = view;
        // The debouncing listener ignores further clicks until the reset it posts after a click
        // has run, which damps rapid repeated taps on send.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPublishBy = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mPublishBy'", CustomerTextView.class);
        target.mArticleTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mArticleTime'", CustomerTextView.class);
        target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIV'", ImageView.class);
        target.mPhotoThumbRv = Utils.findRequiredViewAsType(source, R.id.rv_thumbs, "field 'mPhotoThumbRv'", RecyclerView.class);
        target.tv_comment_title = Utils.findRequiredViewAsType(source, R.id.tv_title_content, "field 'tv_comment_title'", CustomerTextView.class);
        target.tv_feed_back = Utils.findRequiredViewAsType(source, R.id.tv_feed_back, "field 'tv_feed_back'", TextView.class);
        // rl_back and b_back have no fields. They are kept only so their listeners can be removed
        // later.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
        viewRlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
        viewBBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Resources come from the source view's context. dp130 becomes whole pixels for
        // thumbnailHeight, and reply gets the localized prefix used in the reply hint.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.thumbnailHeight = res.getDimensionPixelSize(R.dimen.dp130);
        //Strings
        target.reply = res.getString(R.string.reply);
    }

    @Override
    @CallSuper
    public void unbind() {
        MomentCommentsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later unbind call fails the null check above.
        this.target = null;

        target.tService = null;
        target.ibShare = null;
        target.ibComment = null;
        target.cbFavourite = null;
        target.mCommentsRv = null;
        target.mCommentsEt = null;
        target.mSendCommentsTv = null;
        target.mPublishBy = null;
        target.mArticleTime = null;
        target.mAvatarIV = null;
        target.mPhotoThumbRv = null;
        target.tv_comment_title = null;
        target.tv_feed_back = null;

        // Removing the listeners drops each view's reference to the activity.
        viewSendComment.setOnClickListener(null);
        viewSendComment = null;

        viewRlBack.setOnClickListener(null);
        viewRlBack = null;

        viewBBack.setOnClickListener(null);
        viewBBack = null;

    }
}
