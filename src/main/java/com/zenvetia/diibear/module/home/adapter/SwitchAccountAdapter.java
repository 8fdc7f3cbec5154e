/*
 * Lists the accounts the user can switch to, showing each one's avatar, center name and full name.
 * The row of the currently signed-in account gets a check image and a highlighted background. The
 * user id is read from GlobalState.currentUser, which must be set before the list binds.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.SwitchBean;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CircleImageView;

import java.util.List;

public class SwitchAccountAdapter extends BaseQuickAdapter<SwitchBean.AccountListBean, BaseViewHolder> {

    private Context context;

    public SwitchAccountAdapter(int layoutResId, @Nullable List<SwitchBean.AccountListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SwitchBean.AccountListBean item) {

        // Turning off recycling keeps each holder tied to one row, so an avatar still loading
        // cannot land in a row reused for another account.
        helper.setIsRecyclable(false);
        String url = item.getAvatar_url();

        // A null or empty URL shows the launcher icon instead of starting a load.
        if (TextUtils.isEmpty(url)) {
            ((CircleImageView) helper.getView(R.id.iv_user_avatar)).setImageResource(R.drawable.ic_launcher);
        } else {
           ImageLoader.loadAvatar(context, url, ((CircleImageView) helper.getView(R.id.iv_user_avatar)));
        }
        ImageView imageView = helper.getView(R.id.switch_choice);
        LinearLayout linearLayout = helper.getView(R.id.bg_activity_list_switch);
        if (GlobalState.currentUser.getUserId() == item.getUser_id()) {
            imageView.setVisibility(View.VISIBLE);
            linearLayout.setBackgroundResource(R.drawable.bg_activity_list_switch_choice);
        } else {
            imageView.setVisibility(View.GONE);
            linearLayout.setBackgroundResource(R.drawable.bg_activity_list_switch);
        }
        helper.setText(R.id.ranking_name, item.getCenter_name())
                .setText(R.id.ranking_tv, item.getFullname());
    }
}
