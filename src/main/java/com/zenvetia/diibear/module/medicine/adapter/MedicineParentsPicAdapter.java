/*
 * Shows the parent-supplied images of a medication detail as thumbnails, reusing the
 * itme_record_filter_image row layout with its delete area hidden. onBindViewHolder hands each
 * RequestImageListBean to ParentPicHolder.bind, which loads its web URL through ImageLoader. Row
 * taps report the view and the layout position to the shared OnItemClickListener.
 */
package com.zenvetia.diibear.module.medicine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MedicationDetail;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MedicineParentsPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MedicationDetail.DataDictBean.RequestImageListBean> items= new ArrayList<>();

    /**
     * Keeps the caller's list by reference, so later edits to it show once the caller notifies the
     * adapter.
     */
    public MedicineParentsPicAdapter(List<MedicationDetail.DataDictBean.RequestImageListBean> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_record_filter_image, parent, false);
        return new ParentPicHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ParentPicHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Read on every click, so it can be set or replaced after rows are bound.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class ParentPicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.ll_del)
        LinearLayout ll_del;
        @BindView(R.id.fiv)
        ImageView fiv;

        public ParentPicHolder(View itemView) {
            super(itemView);
            // Must run before ll_del is used, because ButterKnife fills the annotated fields here.
            ButterKnife.bind(this, itemView);
            ll_del.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        public void bind(MedicationDetail.DataDictBean.RequestImageListBean item) {
            // A null URL loads nothing, and the ImageView keeps whatever it last showed.
            if(item.getWeb_image_url()!=null){
                ImageLoader.load(itemView.getContext(), item.getWeb_image_url(), fiv);
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getLayoutPosition gives the row's position at the moment of the tap.
                listener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
