/*
 * Connects the views and resources of InterationDetailActivity to its fields and routes taps on
 * the send button and both back controls to its onClick. The constructors must run after the
 * activity's layout is set, because each required lookup throws an exception naming the field or
 * method when its id is missing. unbind detaches the three click listeners and drops the target,
 * so it can run only once.
 */
package com.zenvetia.diibear.module.record;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerEditText;
import com.zenvetia.diibear.view.CustomerTextView;

public class InterationDetailActivity_ViewBinding implements Unbinder {
    private InterationDetailActivity target;

    private View viewSendComment;
    private View viewRlBack;
    private View viewBBack;

    @UiThread
    public InterationDetailActivity_ViewBinding(InterationDetailActivity target) {
        // Uses the window's decor view as the search root, so every id in the content layout can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InterationDetailActivity_ViewBinding(final InterationDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
        target.ibShare = Utils.findRequiredViewAsType(source, R.id.ib_share, "field 'ibShare'", ImageButton.class);
        target.ibComment = Utils.findRequiredViewAsType(source, R.id.ib_comment, "field 'ibComment'", ImageButton.class);
        target.cbFavourite = Utils.findRequiredViewAsType(source, R.id.cb_favourite, "field 'cbFavourite'", ImageView.class);
        target.mCommentsRv = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'mCommentsRv'", RecyclerView.class);
        target.mCommentsEt = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mCommentsEt'", CustomerEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_send_comment, "field 'mSendCommentsTv' and method 'onClick'");
        target.mSendCommentsTv = Utils.castView(view, R.id.tv_send_comment, "field 'mSendCommentsTv'", CustomerTextView.class);
        viewSendComment = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap does not send the same comment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPublishBy = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mPublishBy'", CustomerTextView.class);
        target.mArticleTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mArticleTime'", CustomerTextView.class);
        target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIV'", ImageView.class);
        target.mPhotoThumbRv = Utils.findRequiredViewAsType(source, R.id.rv_thumbs, "field 'mPhotoThumbRv'", RecyclerView.class);
        target.tv_comment_title = Utils.findRequiredViewAsType(source, R.id.tv_title_content, "field 'tv_comment_title'", CustomerTextView.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
        viewRlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
        viewBBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Resources come from the source view's context, and the dimension is converted to whole
        // pixels.
        Context context = source.getContext();
        Resources res = context.getResources();

        target.thumbnailHeight = res.getDimensionPixelSize(R.dimen.dp130);
        target.reply = res.getString(R.string.reply);
    }

    @Override
    @CallSuper
    public void unbind() {
        InterationDetailActivity target = this.target;
        // A second call throws, since target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

        // Removing the listeners drops their references to the activity.
        viewSendComment.setOnClickListener(null);
        viewSendComment = null;
        viewRlBack.setOnClickListener(null);
        viewRlBack = null;
        viewBBack.setOnClickListener(null);
        viewBBack = null;
    }
}
