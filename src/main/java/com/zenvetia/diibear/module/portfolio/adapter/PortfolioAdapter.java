/*
 * Renders a feed of Portfolio entries as cards. A null list passed to the constructor becomes an
 * empty one, so counting and binding work with no data. Each ViewHolder looks up its views once
 * and fills them in bind(): the avatar through Glide, the first image through ImageLoader, then
 * the publisher name, date, content and type text. Tapping a card reports the holder's layout
 * position to the OnItemClickListener.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Portfolio;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;

public class PortfolioAdapter extends RecyclerView.Adapter<PortfolioAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Portfolio> portfolios;
    private OnItemClickListener listener;

    public PortfolioAdapter(Context context, ArrayList<Portfolio> portfolios) {
        this.context = context;
        this.portfolios = portfolios != null ? portfolios : new ArrayList<>();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bind(portfolios.get(i));
    }

    @Override
    public PortfolioAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_portfolio, parent, false);
        // The listener is captured when the holder is created, so setListener should run before
        // the list is first laid out. Holders created earlier keep the old value.
        return new ViewHolder(context, itemView, listener);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView contentImage;
        private CustomerTextView publisherText;
        private CustomerTextView timeText;
        private ImageView avatarImage;
        private CustomerTextView titleText;
        private CustomerTextView typeText;
        private Context context;
        private View cardView;
        private OnItemClickListener listener;

        public ViewHolder(Context context, View itemView, OnItemClickListener listener) {
            super(itemView);
            this.context = context;
            this.cardView = itemView;
            publisherText = itemView.findViewById(R.id.tv_publish_by);
            timeText = itemView.findViewById(R.id.tv_time);
            contentImage = itemView.findViewById(R.id.iv_content_img);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            titleText = itemView.findViewById(R.id.tv_content_title);
            typeText = itemView.findViewById(R.id.text_msg_type);
            this.listener = listener;

            cardView.setOnClickListener(this);
        }

        public void bind(Portfolio portfolio) {
            // An empty or null avatar URL skips the network load and shows the default avatar
            // directly. The same drawable also serves as Glide's placeholder and error image, and
            // DiskCacheStrategy.ALL caches both the original and the transformed image.
            if (!TextUtils.isEmpty(portfolio.getAvatarUrl())) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.diibear_avatar)
                        .placeholder(R.drawable.diibear_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context).load(portfolio.getAvatarUrl()).apply(options).into(avatarImage);
            } else {
                avatarImage.setImageResource(R.drawable.diibear_avatar);
            }

            // Entries without a first image hide the picture, so the card shrinks. The fallback
            // drawable is still set, so a recycled holder never keeps the previous item's image.
            if (!TextUtils.isEmpty(portfolio.getFirstImgUrl())) {
                // This load uses the application context, unlike the avatar load above.
                ImageLoader.loadImageFromUri(context.getApplicationContext(), Uri.parse(portfolio.getFirstImgUrl()), contentImage,  R.drawable.pro_no_image, -1);
                contentImage.setVisibility(View.VISIBLE);
            } else {
                contentImage.setVisibility(View.GONE);
                contentImage.setImageResource(R.drawable.pro_no_image);
            }

            // Names that are null or only whitespace fall back to default_publish_by. For example,
            // "  " trims to "" and shows the default.
            if (portfolio.getPublishedBy() == null || "".equals(portfolio.getPublishedBy().trim())) {
                publisherText.setText(R.string.default_publish_by);
            } else  {
                publisherText.setText(portfolio.getPublishedBy());
            }


            // Keeps the first ten characters, so a value in the form yyyy-MM-dd HH:mm:ss is cut to
            // its yyyy-MM-dd part. A null publish time, or one shorter than ten characters, makes
            // this throw.
            String date = portfolio.getPublishTime().substring(0, 10);

            titleText.setText(portfolio.getContent());
            timeText.setText(date);
            typeText.setText(context.getResources().getString(R.string.menu_school_portfolio));
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getLayoutPosition is the position as currently drawn, which can differ from the
                // adapter position while updates are pending.
                listener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        return portfolios != null ? portfolios.size() : 0;
    }
}
