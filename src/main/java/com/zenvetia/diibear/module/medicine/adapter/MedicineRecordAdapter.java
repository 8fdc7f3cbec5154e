/*
 * Lists medication requests, one item_medicine_record row per DataListBean.
 * MedicineRecordHolder.bind formats the request date and trims the dosage, then adds a unit chosen
 * by measure type. It also labels the medicine type and shows completed over total times, colored
 * by whether all are done. Row taps pass the view and the layout position to the listener, which
 * is read at click time.
 */
package com.zenvetia.diibear.module.medicine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MedicineRecord;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

/*
 * 用药记录：用药申请
 */
public class MedicineRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MedicineRecord.DataListBean> records = new ArrayList<>();

    public MedicineRecordAdapter(List<MedicineRecord.DataListBean> records) {
        this.records = records;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medicine_record, parent, false);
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

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class MedicineRecordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tv_date)
        TextView tv_date;
        @BindView(R.id.tv_medicine_name)
        AlignTextView tv_medicine_name;
        @BindView(R.id.tv_medicine_dosage)
        TextView tv_medicine_dosage;
        @BindView(R.id.tv_medicine_time)
        TextView tv_medicine_time;
        @BindView(R.id.tv_medicine_type)
        TextView tv_medicine_type;
        @BindView(R.id.tv_count)
        TextView tv_count;

        public MedicineRecordHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(MedicineRecord.DataListBean bean) {
            // The request time string is parsed by DateUtils2 and formatted again as yyyy-MM-dd,
            // so only year, month and day show.
            tv_date.setText(DateUtils2.format(DateUtils2.parse(bean.getRequest_time()),"yyyy-MM-dd"));
            // Strips trailing zeros and then a trailing dot: "2.50" becomes "2.5", and "3.0"
            // becomes "3." and then "3".
            String dosage = String.valueOf(bean.getDosage()).replaceAll("0+?$", "").replaceAll("[.]$", "");
            // Measure type 0 uses txt_medicine_ml, 1 uses txt_medicine_oz, 2 uses
            // txt_medicine_tablet, and any other value, negatives included, uses
            // txt_medicine_sachet.
            if (bean.getMeasure_type() == 0) {
                tv_medicine_dosage.setText(dosage + itemView.getContext().getResources().getString(R.string.txt_medicine_ml));
            } else if (bean.getMeasure_type() == 1) {
                tv_medicine_dosage.setText(dosage + itemView.getContext().getResources().getString(R.string.txt_medicine_oz));
            } else if (bean.getMeasure_type() == 2) {
                tv_medicine_dosage.setText(dosage + itemView.getContext().getResources().getString(R.string.txt_medicine_tablet));
            } else {
                tv_medicine_dosage.setText(dosage + itemView.getContext().getResources().getString(R.string.txt_medicine_sachet));
            }
            tv_medicine_time.setText(String.valueOf(bean.getTotal_times()));
            // Medicine type 0 shows the oral label; every other value shows the applied label.
            if (bean.getMedicine_type() == 0) {
                tv_medicine_type.setText(itemView.getContext().getResources().getString(R.string.txt_medicine_oral));
            } else {
                tv_medicine_type.setText(itemView.getContext().getResources().getString(R.string.txt_medicine_applied));
            }
            tv_medicine_name.setText(bean.getMedicine_name());
            tv_count.setText(bean.getComplete_times() + "/" + bean.getTotal_times());
            // Green only when every dose is done, e.g. 3/3, while 2/3 or any other mismatch is
            // red. Both colors are set on each bind because recycled rows keep their last color.
            if (bean.getComplete_times() == bean.getTotal_times()) {
                tv_count.setTextColor(itemView.getResources().getColor(R.color.main_green_color));
            } else {
                tv_count.setTextColor(itemView.getResources().getColor(R.color.profile_text_red));
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
