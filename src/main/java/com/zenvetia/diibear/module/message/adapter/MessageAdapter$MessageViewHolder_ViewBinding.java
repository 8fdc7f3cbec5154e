/*
 * Binds the six view fields of MessageAdapter.MessageViewHolder from a row view, using
 * ButterKnife's lookup helpers. Each lookup uses findRequiredViewAsType, which throws when the id
 * is absent or the view has another class. The row layout must therefore contain all six ids, each
 * with the matching view type.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;

public class MessageAdapter$MessageViewHolder_ViewBinding implements Unbinder {

    @UiThread
    public MessageAdapter$MessageViewHolder_ViewBinding(MessageAdapter.MessageViewHolder target, View source) {
        // The quoted text names the target field, and it is used only in the error message when
        // the lookup fails.
        target.img_avator = Utils.findRequiredViewAsType(source, R.id.cirimg_avator, "field \'img_avator\'", CircleImageView.class);
        target.tv_commombook_name = Utils.findRequiredViewAsType(source, R.id.tv_commombook_name, "field \'tv_commombook_name\'", CustomerTextView.class);
        target.llGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field \'llGroup\'", LinearLayout.class);
        target.tv_commombook_groupname = Utils.findRequiredViewAsType(source, R.id.tv_commombook_groupname, "field \'tv_commombook_groupname\'", CustomerTextView.class);
        target.tv_commombook_content = Utils.findRequiredViewAsType(source, R.id.tv_commombook_content, "field \'tv_commombook_content\'", CustomerTextView.class);
        target.tv_unread_count = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field \'tv_unread_count\'", CustomerTextView.class);
    }

    @Override
    public void unbind() {
    }
}
