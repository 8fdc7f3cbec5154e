/*
 * Shows templates as a grid of preview images with names. Every cell shares the one
 * View.OnClickListener given to the constructor. To tell cells apart, each bind stores the
 * position under R.id.tag_int on the image view, and the listener reads it back from the clicked
 * view.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Template;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.RatioImageView;

import java.util.ArrayList;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Template> templates;
    private View.OnClickListener clickListener;

    public TemplateAdapter(Context context, ArrayList<Template> templates, View.OnClickListener clickListener) {
        this.context = context;
        this.templates = templates;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        ImageLoader.getInstance().loadImage(context, templates.get(i).getUrl(), viewHolder.imageView);
        viewHolder.name.setText(templates.get(i).getName());
        // The tag is reset on every bind, so a recycled holder reports its new position. For
        // example, a holder reused for position 7 carries 7, not its earlier index.
        viewHolder.imageView.setTag(R.id.tag_int, i);
        // With a null listener, the images get no click handler.
        if (clickListener != null) {
            viewHolder.imageView.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public TemplateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_template, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        RatioImageView imageView;
        @BindView(R.id.name)
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            imageView.setAspectRatio(50, 80);
        }
    }
}
