/*
 * Binds each InviteChild to a list row: its name, a circular avatar with a default icon, a
 * language-specific badge for kind 1, and either a selectable sign marker or a cover, depending on
 * isShowSign. Taps on the select image are forwarded through the adapter's item-child click
 * listener.
 */
package com.zenvetia.diibear.module.profile.invite;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.InviteChild;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.view.CircleImageView;

import java.util.List;

public class InviteChildAdapter extends BaseQuickAdapter<InviteChild, BaseViewHolder> {


    private Context context;


    public InviteChildAdapter(int layoutResId, @Nullable List<InviteChild> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteChild item) {

        // The holder is marked non-recyclable, so this row's views are not handed to another item
        // later.
        helper.setIsRecyclable(false);


        helper.setText(R.id.tv_name, item.getFullname());

        final CircleImageView avatar = (CircleImageView)helper.getView(R.id.iv_avatar);
        ImageLoader.loadCircle(context, item.getAvatar_thumbnail_url(), avatar,
                R.drawable.ic_new_invite_child, R.drawable.ic_new_invite_child);



        ImageView tv_sign = (ImageView)helper.getView(R.id.tv_sign);
        TextView iv_cover = (TextView) helper.getView(R.id.iv_cover);
        ImageView iv_is_select = (ImageView) helper.getView(R.id.iv_is_select);
        ImageView iv_hold_modify = (ImageView) helper.getView(R.id.iv_hold_modify);

        // Registers the select image as a child-click source, so the adapter's item-child click
        // listener receives taps on it.
        helper.addOnClickListener(R.id.iv_is_select);

        // Kind 1 shows the badge, using the Chinese or English image depending on the current
        // language; every other kind hides it.
        if (item.getKind() == 1) {

            iv_hold_modify.setVisibility(View.VISIBLE);
            if (LanguageUtil.isChinese(mContext)) {
                iv_hold_modify.setImageResource(R.drawable.receive_purchase_cn);
            } else {
                iv_hold_modify.setImageResource(R.drawable.receive_purchase_en);
            }
        } else {
            iv_hold_modify.setVisibility(View.GONE);
        }

        // isShowSign picks one of two states: the sign and select icons are shown with the cover
        // hidden, or only the cover is shown.
        if (item.isShowSign()) {
            tv_sign.setVisibility(View.VISIBLE);
            iv_cover.setVisibility(View.GONE);
            iv_is_select.setVisibility(View.VISIBLE);
        } else {
            tv_sign.setVisibility(View.GONE);
            iv_cover.setVisibility(View.VISIBLE);
            iv_is_select.setVisibility(View.GONE);
        }

    }


}
