/*
 * Shows the home screen menu in a RecyclerView, one row per HomeItem with an icon, a name and a
 * badge for new content. onCreateViewHolder inflates item_home_menu and lets ButterKnife fill the
 * holder's fields. onBindViewHolder passes the item at that position to the holder's bind method.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.HomeItem;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.HomeMenuViewHolder>{
    private List<HomeItem> items = new ArrayList<>();

    public HomeMenuAdapter(List<HomeItem> data) {
        items = data;
    }

    /**
     * Returns null for a position outside the list instead of throwing; bind then leaves that row
     * untouched.
     */
    private HomeItem getItemAt(int position) {
        if (position >= 0 && position <= items.size() - 1) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public HomeMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeMenuViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeMenuViewHolder holder, int position) {
        holder.bind(getItemAt(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter may be built with null and then shows
        // nothing.
        if (items == null || items.size() < 1) {
            return 0;
        }
        return items.size();
    }

    public static final class HomeMenuViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_menu_item_icon)
        ImageView iv_menu_item_icon;
        @BindView(R.id.tv_menu_item_name)
        TextView tv_menu_item_name;
        @BindView(R.id.iv_news)
        ImageView iv_news;
        @BindView(R.id.linear_all)
        LinearLayout linear_all;

        public HomeMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Icon and name are both resource ids, so the item must hold valid drawable and string
         * ids.
         */
        public void bind(HomeItem item) {
            if (item != null) {
                iv_menu_item_icon.setImageResource(item.getIconId());
                tv_menu_item_name.setText(item.getNameId());

                // 是否有新消息
                int hasNews = item.isHasNews() ? 0 : 8;
                // 0 and 8 are the values of View.VISIBLE and View.GONE, so the badge takes no
                // space when there is nothing new.
                iv_news.setVisibility(hasNews);
            }
        }
    }
}
