/*
 * Lists medication applications, one item_medicine_apply_new row per DataListBean, each holding a
 * nested list of its individual requests. MedicineRecordHolder.bind fills the header from
 * GlobalState.currentChild and the bean, then builds a MedicineRecordAdapter2 for
 * bean.getRequests(). It derives a status label from the bean's status or, failing that, from the
 * summed completion counts. Taps inside the nested list are forwarded through
 * OnItemChildClickListener with both the outer and the inner position.
 */
package com.zenvetia.diibear.module.medicine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.NewMedicineRecord;
import com.zenvetia.diibear.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/*
 * 用药记录：用药申请
 */
public class NewMedicineRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NewMedicineRecord.DataListBean> records = new ArrayList<>();

    /**
     * Holds the caller's list by reference rather than a copy.
     */
    public NewMedicineRecordAdapter(List<NewMedicineRecord.DataListBean> records) {
        this.records = records;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medicine_apply_new, parent, false);
        return new MedicineRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MedicineRecordHolder) holder).bind(records.get(position));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Read inside each nested click, so it may be set after rows are bound.
     */
    private OnItemChildClickListener listener;

    public interface OnItemChildClickListener {
        /**
         * @param view           子View
         * @param parent         父类position
         * @param child          子类position
         */
        void onItemChildClick(View view, int parent, int child);
    }

    public void setListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }

    class MedicineRecordHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        CircleImageView iv_avatar;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.rv_medicine_record)
        RecyclerView rv_medicine_record;
        @BindView(R.id.tv_hint_text)
        TextView tv_hint_text;
        @BindView(R.id.rl_1)
        RelativeLayout rl_1;
        @BindView(R.id.tv_hint_text1)
        TextView tv_hint_text1;
        @BindView(R.id.tv_status)
        TextView tv_status;

        public MedicineRecordHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(NewMedicineRecord.DataListBean bean) {
            // The avatar and name come from GlobalState.currentChild, not from the bean, so every
            // row shows the same child and currentChild must be non-null before binding.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.bg_survey)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(itemView.getContext())
                    .load(GlobalState.currentChild.getAvatar())
                    .apply(options)
                    .into(iv_avatar);
            tv_name.setText(GlobalState.currentChild.getFullname());
            // Keeps the first 10 characters of request_time; a null or shorter string throws, is
            // caught and logged, and tv_time keeps its previous text.
            try {
                tv_time.setText(bean.getRequest_time().substring(0, 10));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new layout manager and adapter are created on each bind, so a recycled row drops
            // the previous bean's nested list.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            rv_medicine_record.setLayoutManager(layoutManager);
            BaseQuickAdapter adapter = new MedicineRecordAdapter2(R.layout.item_medicine_apply_new_item, bean.getRequests(), itemView.getContext());
            rv_medicine_record.setAdapter(adapter);
            // getLayoutPosition is evaluated at click time, pairing the outer row's position with
            // the inner position from the nested adapter.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                if (listener != null) {
                    listener.onItemChildClick(view, getLayoutPosition(), position);
                }
            });
            tv_hint_text.setText(bean.getParent_note());
            // Status 1 shows the rl_1 block with the deny reason and the return label; every other
            // status hides it and falls back to the counts below.
            if (bean.getStatus() == 1) {
                rl_1.setVisibility(View.VISIBLE);
                tv_hint_text1.setText(bean.getDeny_reason());
                tv_status.setText(R.string.txt_apply_return);
            } else {
                rl_1.setVisibility(View.GONE);
                int tatal = 0;
                int complete = 0;
                // Sums completion across all requests, e.g. requests of 1/3 and 2/2 give complete
                // 3 and tatal 5, which selects txt_apply_eat2.
                for (NewMedicineRecord.DataListBean.RequestsBean mrb : bean.getRequests()) {
                    complete += mrb.getComplete_times();
                    tatal += mrb.getTotal_times();
                }
                // Checked before equality, so an empty request list, where both sums are 0, shows
                // txt_apply_return_1 rather than txt_apply_eat.
                if (complete == 0) {
                    tv_status.setText(R.string.txt_apply_return_1);
                    // Each of these three branches clears any click handler on tv_status, while
                    // the status-1 branch leaves it as it is.
                    tv_status.setOnClickListener(null);
                } else if (complete == tatal) {
                    tv_status.setText(R.string.txt_apply_eat);
                    tv_status.setOnClickListener(null);
                } else {
                    tv_status.setText(R.string.txt_apply_eat2);
                    tv_status.setOnClickListener(null);
                }
            }
        }
    }
}
