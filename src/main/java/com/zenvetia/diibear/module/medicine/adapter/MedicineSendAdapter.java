/*
 * Edits a list of medicine entries as form cards, each showing a numbered title, name, dosage,
 * batch date, intake method, remaining-medicine choice and a nested list of intake time slots.
 * addItem and removeItem change the list given to the constructor and then refresh every card, so
 * titles renumber and delete visibility is re-evaluated. The two radio groups write straight into
 * the bound model, while name edits and removals go out through OnMedicineChangeListener and taps
 * on a time slot go out through OnTimeClickListener. setMedicineChangeListener has to be called
 * before any name is typed or any entry is removed, because both paths call that listener without
 * a null check.
 */
package com.zenvetia.diibear.module.medicine.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MedicineSendModel;
import com.zenvetia.diibear.util.DateUtils2;

import java.util.List;

public class MedicineSendAdapter extends BaseQuickAdapter<MedicineSendModel, BaseViewHolder> {
    private Context context;
    /**
     * The list reference passed to the constructor; addItem and removeItem change it directly, and
     * convert reads its size to decide whether the delete icon shows.
     */
    private List<MedicineSendModel> medicineList;
    private OnMedicineChangeListener medicineChangeListener;
    /**
     * Optional; time-slot taps are ignored while it is null.
     */
    private OnTimeClickListener timeClickListener;

    public interface OnTimeClickListener {
        /**
         * Receives the card's position and the index of the tapped slot inside that card's time
         * list.
         */
        void onTimeClick(int position, int timesPosition);
    }

    /**
     * data is the current name text, or an empty string; isRemove is true only when called from
     * removeItem, where position is the removed index.
     */
    public interface OnMedicineChangeListener {
        void onMedicineChanged(
                int position,
                String data,
                boolean isRemove
        );
    }

    public MedicineSendAdapter(
            int layoutResId,
            @Nullable List<MedicineSendModel> data,
            Context context
    ) {
        super(layoutResId, data);
        this.context = context;
        medicineList = data;
    }

    /**
     * Inserts a blank entry with one empty time slot, so its time list shows one row, and today's
     * batch date; position must lie between 0 and the list size.
     */
    public void addItem(int position) {
        MedicineSendModel bean = new MedicineSendModel();
        bean.getTime_json().add("");
        bean.setMedication_batch_date(DateUtils2.today());
        medicineList.add(position, bean);
        notifyItemInserted(position);
        notifyDataSetChanged();
    }

    @Override protected void convert(
            final BaseViewHolder holder, MedicineSendModel s
    ) {
        // Converted to a string so the value is displayed as text.
        holder.setText(R.id.tv_time, s.getTimes() + "");
        // A lone entry hides its delete icon, so the form cannot be emptied from the card itself.
        if (medicineList.size() == 1) {
            holder.getView(R.id.iv_delete).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_name_title,
                String.format(context.getResources().getString(R.string.string_medicine_title_format),
                        holder.getLayoutPosition() + 1));
        holder.setText(R.id.edt_medicine_name, s.getMedicine_name());
        holder.setText(R.id.tv_dosage, s.getDosage_value());
        holder.setText(R.id.tv_date, s.getMedication_batch_date());
        //服药方式
        RadioGroup radioGroup =
                ((RadioGroup) holder.getView(R.id.rg_infant_food_option_type_container));
        // Cards are recycled, so the listener from an earlier bind is detached first; otherwise
        // the check calls below would fire it and overwrite the earlier entry's type.
        if (radioGroup.getTag() instanceof RadioGroup.OnCheckedChangeListener) {
            radioGroup.setOnCheckedChangeListener(
                    null);
        }
        // Type 0 selects oral; any other value selects applied.
        if (s.getMedicine_type() == 0) {
            radioGroup.check(R.id.rb_oral);
        } else {
            radioGroup.check(R.id.rb_applied);
        }
        RadioGroup.OnCheckedChangeListener listener =
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        switch (i) {
                            case R.id.rb_applied:
                                s.setMedicine_type(1);
                                break;
                            case R.id.rb_oral:
                                s.setMedicine_type(0);
                                break;
                        }
                    }
                };
        radioGroup.setOnCheckedChangeListener(
                listener);
        // Stored in the tag so the next bind of this view can detach it.
        radioGroup.setTag(
                listener);

        //服药时间
        RecyclerView recyclerView = holder.getView(R.id.recycler_medicine_time);
        //设置管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Stacking from the end keeps the last time slots in view when the list is taller than its
        // area.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new nested adapter is built on every bind over the entry's own time list, so changes
        // to that list appear when this card is bound again.
        BaseQuickAdapter<String, BaseViewHolder> mAdapter = new MedicineTimeHintAdapter(
                R.layout.item_medicine_time_new,
                s.getTime_json(), context);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (timeClickListener != null) {
                    // The outer position is read at click time rather than captured at bind, so it
                    // stays correct after inserts and removals.
                    timeClickListener.onTimeClick(holder.getLayoutPosition(), position);
                }
            }
        });

        //剩余药品
        RadioGroup radioGroup_more =
                ((RadioGroup) holder.getView(R.id.rg_more_medicine_container));
        if (radioGroup_more.getTag() instanceof RadioGroup.OnCheckedChangeListener) {
            radioGroup_more.setOnCheckedChangeListener(
                    null);
        }
        // Only 1 selects return; any other value selects out, and choosing out stores 2.
        if (s.getRemaining_medicine_disposal() == 1) {
            radioGroup_more.check(R.id.rb_back);
        } else {
            radioGroup_more.check(R.id.rb_out);
        }
        RadioGroup.OnCheckedChangeListener
                listener_more = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_back:
                        s.setRemaining_medicine_disposal(1);
                        break;
                    case R.id.rb_out:
                        s.setRemaining_medicine_disposal(2);
                        break;
                }
            }
        };
        radioGroup_more.setOnCheckedChangeListener(
                listener_more);
        radioGroup_more.setTag(
                listener_more);
        //删除
        holder.addOnClickListener(R.id.iv_delete);

        holder.addOnClickListener(R.id.iv_reduce);
        holder.addOnClickListener(R.id.iv_add);
        holder.addOnClickListener(R.id.relative_dosage);
        holder.addOnClickListener(R.id.relative_date);

        EditText editText = ((EditText) holder.getView(R.id.edt_medicine_name));
        // Removing the watcher from the previous bind keeps one watcher per field; without this,
        // each rebind would add another and every keystroke would be reported several times.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                // Both branches pass the current text on, with an empty field reported as an empty
                // string.
                if (s.toString().length() == 0) {
                    medicineChangeListener.onMedicineChanged(
                            holder.getLayoutPosition(), "", false);
                } else {
                    medicineChangeListener.onMedicineChanged(
                            holder.getLayoutPosition(), s.toString(), false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);
    }

    /**
     * Removes the entry, refreshes all cards so titles renumber, then reports the removed index
     * with an empty name and isRemove set to true.
     */
    public void removeItem(int position) {
        medicineList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
        medicineChangeListener.onMedicineChanged(position, "", true);
    }

    public void setMedicineChangeListener(OnMedicineChangeListener listener) {
        this.medicineChangeListener = listener;
    }

    public void setTimeClickListener(OnTimeClickListener listener) {
        this.timeClickListener = listener;
    }
}
