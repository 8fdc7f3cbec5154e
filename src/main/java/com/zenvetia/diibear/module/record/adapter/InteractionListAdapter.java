/*
 * Binds interaction records into list rows through BaseQuickAdapter's convert callback. Records of
 * kind 1 show the ll_prise block, while all others show the reply block with the comment text,
 * prefixed by a reply label and the escaped target name when comment_to is set. Every row then
 * fills in the avatar, time, operator name and a photo loaded with Glide.
 */
package com.zenvetia.diibear.module.record.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.InterationsModel;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CircleImageView;

import java.util.List;

public class InteractionListAdapter extends BaseQuickAdapter<InterationsModel, BaseViewHolder> {
    /**
     * Used for the Glide and ImageLoader calls; the reply label instead comes from the base
     * adapter's mContext.
     */
    private Context context;

    public InteractionListAdapter(int layoutResId, @Nullable List<InterationsModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InterationsModel item) {
        LinearLayout ll_prise = (LinearLayout) helper.getView(R.id.ll_prise);
        LinearLayout ll_replay = (LinearLayout) helper.getView(R.id.ll_replay);
        // Only kind 1 shows the ll_prise block; any other kind value falls into the reply branch.
        if (item.getKind() == 1) {
            ll_prise.setVisibility(View.VISIBLE);
            ll_replay.setVisibility(View.GONE);
        } else {
            ll_prise.setVisibility(View.GONE);
            ll_replay.setVisibility(View.VISIBLE);
            // An empty or null comment_to means a plain comment, shown without the reply prefix.
            if (TextUtils.isEmpty(item.getComment_to())) {
                helper.setText(R.id.tv_end_time, item.getComment());
            } else {
                // 用户输入的内容先转义，避免被当作 HTML 标签解析
                Spanned fromHtml = Html.fromHtml(mContext.getResources().getString(R.string.reply) + "<font color='#FF7655'>" + TextUtils.htmlEncode(item.getComment_to()) + "</font>" + ": " + TextUtils.htmlEncode(String.valueOf(item.getComment())));
                helper.setText(R.id.tv_end_time, fromHtml);
            }

        }
        String avatar = item.getAvatar();
        // An empty avatar URL skips the loader and shows the default image directly; otherwise the
        // default is passed for both fallback drawables.
        if (TextUtils.isEmpty(avatar)) {
            ((CircleImageView) helper.getView(R.id.img_avatar)).setImageResource(R.drawable.ic_avatar_default);
        } else {
            ImageLoader.loadImage(context, avatar, (CircleImageView) helper.getView(R.id.img_avatar), R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
        }
        helper.setText(R.id.tv_time, item.getCreated_time());
        helper.setText(R.id.tv_title_lease, item.getOperator());
        // The photo is loaded without an empty check, scaled to fit inside the view, with no fade
        // animation and full disk caching.
        Glide.with(context).load(item.getPhoto())
                .apply(new RequestOptions()
                        .centerInside()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate())
                .into((ImageView) helper.getView(R.id.iv_photo));
    }
}
