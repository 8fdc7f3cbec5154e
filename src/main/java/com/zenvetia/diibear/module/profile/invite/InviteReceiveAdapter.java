/*
 * Binds each InviteReceive to a row: its name, a circular avatar with a default parent icon, and
 * two status indicators chosen from the item's status value, with the badge image picked by the
 * current language.
 */
package com.zenvetia.diibear.module.profile.invite;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.InviteReceive;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.view.CircleImageView;

import java.util.List;

public class InviteReceiveAdapter extends BaseQuickAdapter<InviteReceive, BaseViewHolder> {


    private Context context;


    public InviteReceiveAdapter(int layoutResId, @Nullable List<InviteReceive> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteReceive item) {

        helper.setText(R.id.tv_name, item.getName());

        final CircleImageView avatar = (CircleImageView)helper.getView(R.id.iv_avatar);
        ImageLoader.loadCircle(context, item.getAvatar_thumbnail_url(), avatar,
                R.drawable.ic_new_invite_parent, R.drawable.ic_new_invite_parent);


        ImageView iv_hold_modify = (ImageView) helper.getView(R.id.iv_hold_modify);
       ImageView iv_is_reject = (ImageView) helper.getView(R.id.iv_is_reject);

        // Status 0 shows the badge with the purchase image and hides the reject icon; 1 hides
        // both; 2 shows both, with the reject image on the badge; any other value hides both.
        if (item.getStatus() == 0) {
            iv_hold_modify.setVisibility(View.VISIBLE);
            iv_is_reject.setVisibility(View.GONE);
            if (LanguageUtil.isChinese(mContext)) {
                iv_hold_modify.setImageResource(R.drawable.receive_purchase_cn);
            } else {
                iv_hold_modify.setImageResource(R.drawable.receive_purchase_en);
            }
        } else if (item.getStatus() == 1) {
            iv_hold_modify.setVisibility(View.GONE);
            iv_is_reject.setVisibility(View.GONE);
        } else if (item.getStatus() == 2) {
            iv_hold_modify.setVisibility(View.VISIBLE);
            iv_is_reject.setVisibility(View.VISIBLE);
            if (LanguageUtil.isChinese(mContext)) {
                iv_hold_modify.setImageResource(R.drawable.receive_reject_cn);
            } else {
                iv_hold_modify.setImageResource(R.drawable.receive_reject_en);
            }
        }else{
            iv_hold_modify.setVisibility(View.GONE);
            iv_is_reject.setVisibility(View.GONE);
        }

    }

}
