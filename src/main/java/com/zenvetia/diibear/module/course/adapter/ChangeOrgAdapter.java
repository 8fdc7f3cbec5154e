/*
 * RecyclerView adapter that shows one CourseStuInfo per row, with a checkbox, a name and an
 * avatar. Each holder takes the listener when it is created. A click on the row or on the checkbox
 * reports the view and its layout position to that listener. bind only reflects isSelected; this
 * adapter never changes it, so the listener's owner must update the item and notify the adapter.
 */
package com.zenvetia.diibear.module.course.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;

public class ChangeOrgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Replaced by the caller's list in the constructor; later changes to that list need the caller
     * to notify the adapter.
     */
    private ArrayList<CourseStuInfo> items = new ArrayList<>();
    private OnItemClickListener listener;

    public ChangeOrgAdapter(ArrayList<CourseStuInfo> items) {
        this.items = items;
    }

    /**
     * Holders copy the listener when they are created, so holders made before this call keep the
     * old one, which may be null.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only ChangeOrgHolder.
        ChangeOrgHolder myHolder = (ChangeOrgHolder) holder;
        CourseStuInfo item = items.get(position);
        myHolder.bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = inflater.inflate(R.layout.item_change_org, parent, false);
        ChangeOrgHolder holder = new ChangeOrgHolder(itemView, listener);
        return holder;
    }

    static class ChangeOrgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.checkbox)
        CheckBox checkbox;

        @BindView(R.id.tv_name)
        CustomerTextView tv_name;


        @BindView(R.id.iv_avatar)
        CircleImageView iv_avatar;

        private OnItemClickListener listener;

        public ChangeOrgHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            // Must run before the listeners are set below, because it is what fills checkbox.
            ButterKnife.bind(this, itemView);
            this.listener = listener;

            itemView.setOnClickListener(this);
            checkbox.setOnClickListener(this);
        }

        public void bind(CourseStuInfo info) {
            // Both states are set explicitly so a recycled row does not keep the previous item's
            // check.
            if(info.isSelected()){
                checkbox.setChecked(true);
                LogUtil.log("jdoe true");
            }else {
                checkbox.setChecked(false);

                LogUtil.log("jdoe false");
            }


            // An empty name clears the text, so a recycled row does not show another row's name.
            if (!TextUtils.isEmpty(info.getEnrichment_name()))
                tv_name.setText(info.getEnrichment_name());
            else
                tv_name.setText("");

            ImageLoader.loadImage(itemView.getContext(),info.getLogo(),iv_avatar,0,R.drawable.default_user_avatar);

        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The layout position can be RecyclerView.NO_POSITION (-1) while the row is not
                // laid out.
                listener.onItemClick(v,getLayoutPosition());
            }
        }
    }
}
