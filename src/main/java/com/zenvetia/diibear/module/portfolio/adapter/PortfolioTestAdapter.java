/*
 * Lists image paths in a grid whose first cell can use a separate header layout. getItemViewType
 * returns TYPE_HEADER only for position 0 when hideHeader is false, and -1 otherwise.
 * onCreateViewHolder uses that type to choose item_portfolio_header or item_portfolio_test. One
 * ViewHolder class serves both layouts, so every bound view is optional and null-checked before it
 * is used. Clicks and long clicks pass the tapped view, the add icon and the holder's path to two
 * listeners.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.RatioImageView;

import java.util.List;

public class PortfolioTestAdapter extends RecyclerView.Adapter<PortfolioTestAdapter.ViewHolder> {
    private Context context;
    private OnPathClickListener listener;
    private OnPathLongClickListener longListener;
    private List<String> paths;
    private boolean hideHeader;

    public static final int TYPE_HEADER = 0;

    public PortfolioTestAdapter(Context context, List<String> paths, boolean hideHeader) {
        this.context = context;
        this.paths = paths;
        this.hideHeader = hideHeader;
    }

    public void setListener(OnPathClickListener listener) {
        this.listener = listener;
    }

    public void setLongListener(OnPathLongClickListener longListener) {
        this.longListener = longListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_portfolio_header, parent, false);
            return new ViewHolder(view);
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_portfolio_test, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Position 0 also reads paths.get(0) when it is a header, so the first path belongs to the
        // header cell. With hideHeader true, that path is an ordinary thumbnail.
        viewHolder.path = paths.get(i);
        ImageLoader.getInstance().loadImage(context, paths.get(i), viewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with hideHeader false, positions 0, 1 and 2 give types 0, -1 and -1. With
        // hideHeader true, every position gives -1.
        if (position == 0 && !hideHeader) {
            return TYPE_HEADER;
        }
        return -1;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        @Nullable
        @BindView(R.id.imageView)
        RatioImageView imageView;

        @Nullable
        @BindView(R.id.tv_title)
        TextView titleTv;

        @Nullable
        @BindView(R.id.circleImageView)
        CircleImageView circleImageView;

        @Nullable
        @BindView(R.id.iv_add)
        ImageView addIv;

        String path;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            if (imageView != null) {
                imageView.setAspectRatio(50, 50);
                imageView.setOnClickListener(this);
                imageView.setOnLongClickListener(this);
            }
            if (addIv != null) {
                addIv.setOnClickListener(this);

            }

            // hideHeader is read from the enclosing adapter. While the header is shown, any
            // circleImageView in the holder's layout is hidden.
            if (circleImageView != null && !hideHeader) {
                circleImageView.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View view) {
            // There is no null check, so setListener must be called before a tap. addIv is passed
            // even when the image was tapped, and it is null in layouts that lack the add icon.
            listener.onPathClick(view, addIv, path);
        }

        @Override
        public boolean onLongClick(View view) {
            // longListener is also used unchecked, so setLongListener must be called before a long
            // press on the image.
            longListener.onPathLongClick(view, addIv, path);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    public interface OnPathClickListener {
        void onPathClick(View view, ImageView imageView, String path);
    }

    public interface OnPathLongClickListener {
        void onPathLongClick(View view, ImageView imageView, String path);
    }
}
