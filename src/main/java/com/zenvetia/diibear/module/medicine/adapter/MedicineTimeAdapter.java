/*
 * Shows the selectable medication times as radio buttons, one item_medicine_time row per
 * MedicineTime. Each bind sets the button's checked state, text color and time text from the item.
 * A tap on the button reports the view and the layout position to the listener.
 */
package com.zenvetia.diibear.module.medicine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MedicineTime;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/*
 * 用药记录：用药申请选择时间
 */
public class MedicineTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MedicineTime> times = new ArrayList<>();

    public MedicineTimeAdapter(List<MedicineTime> times) {
        this.times = times;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medicine_time, parent, false);
        return new MedicineTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MedicineTimeHolder) holder).bind(times.get(position));
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class MedicineTimeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.check_time)
        AppCompatRadioButton check_time;

        public MedicineTimeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener goes on the radio button itself rather than on the row, so taps on the
            // button reach onClick.
            check_time.setOnClickListener(this);
        }

        /**
         * The checked state comes only from item.isChecked(), so a selection must be written into
         * the MedicineTime list and the adapter notified, or the next bind restores the old state.
         */
        public void bind(MedicineTime item) {
            // Both branches set the checked state and color explicitly because recycled holders
            // carry the previous row's state.
            if(item.isChecked()){
                check_time.setChecked(true);
                check_time.setTextColor(itemView.getResources().getColor(R.color.white));
            }else {
                check_time.setChecked(false);
                check_time.setTextColor(itemView.getResources().getColor(R.color.black));
            }
            check_time.setText(String.valueOf(item.getTime()));
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
