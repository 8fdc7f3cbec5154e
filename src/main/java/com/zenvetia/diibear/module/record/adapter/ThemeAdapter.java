/*
 * Lists assessment subjects by name in a RecyclerView, reading from the list given to the
 * constructor. Each row holder gets its views through ButterKnife and captures the click listener
 * current when it is created, then reports taps with the row view and its layout position.
 * setItemClickListener therefore reaches only holders created after it is called.
 */
package com.zenvetia.diibear.module.record.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.RecordTheme;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RecordTheme.AssessmentSubjectsBean> beanList = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public ThemeAdapter(List<RecordTheme.AssessmentSubjectsBean> beanList) {
        this.beanList = beanList;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordThemeHolder themeHolder = (RecordThemeHolder) holder;
        themeHolder.bind(beanList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_ attributes are not applied as
        // RecyclerView layout params.
        View view = View.inflate(parent.getContext(), R.layout.item_record_theme, null);
        return new RecordThemeHolder(view, itemClickListener);
    }

    class RecordThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_theme_name)
        CustomerTextView tv_theme_name;
        @BindView(R.id.iv_theme_pic)
        ImageView iv_theme_pic;
        private OnItemClickListener itemClickListener;

        public RecordThemeHolder(View view, OnItemClickListener itemClickListener) {
            super(view);
            ButterKnife.bind(this, view);
            this.itemClickListener = itemClickListener;
            view.setOnClickListener(this);
        }

        /**
         * Only the name is set; iv_theme_pic is bound but left as the layout defines it.
         */
        public void bind(RecordTheme.AssessmentSubjectsBean bean) {
            tv_theme_name.setText(bean.getName());
        }

        @Override
        public void onClick(View v) {

            if (itemClickListener != null) {
                // getLayoutPosition is the position as last laid out, which can lag behind adapter
                // changes not yet laid out.
                itemClickListener.onItemClick(itemView, getLayoutPosition());
            }
        }
    }
}
