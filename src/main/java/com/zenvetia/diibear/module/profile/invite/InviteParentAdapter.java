/*
 * Binds each InviteParent to a row by setting the guardian's name and loading the guardian's
 * thumbnail as a circular avatar, falling back to the default parent icon.
 */
package com.zenvetia.diibear.module.profile.invite;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.InviteParent;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CircleImageView;

import java.util.List;

public class InviteParentAdapter extends BaseQuickAdapter<InviteParent, BaseViewHolder> {


    private Context context;


    public InviteParentAdapter(int layoutResId, @Nullable List<InviteParent> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Every call sets both the name and the avatar, so a reused holder never keeps the previous
     * guardian's data.
     */
    @Override
    protected void convert(BaseViewHolder helper, final InviteParent item) {


        helper.setText(R.id.tv_name, item.getGuardian_name());


        final CircleImageView avatar = (CircleImageView)helper.getView(R.id.iv_avatar);
        ImageLoader.loadCircle(context, item.getGuardian_avatar_thumbnail_url(), avatar,
                R.drawable.ic_new_invite_parent, R.drawable.ic_new_invite_parent);
    }


}
