/*
 * Renders each household member's epidemic survey entry in a RecyclerView row and reports text
 * edits back through a caller-supplied listener. convert fills the text fields from the model and
 * attaches a fresh EpidemicTextWatcher to each of ten editable fields. It then sets the yes/no and
 * three-way choice icons from the model's integer flags and registers child-click ids so the host
 * can handle choice and time taps. addNewItem and removeItem change the list and refresh the whole
 * adapter. Call setTextChangeListener before rows bind, because each watcher copies the listener
 * at bind time.
 */
package com.zenvetia.diibear.module.epidemic_clock.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.epidemic.EpidemicInfoModel;
import com.zenvetia.diibear.view.EditTextWithScrollView;

import java.util.List;

public class EpidemicInfoAdapter extends BaseQuickAdapter<EpidemicInfoModel, BaseViewHolder> {
    /**
     * Used only to read the title format string in convert.
     */
    private Context context;
    private EpidemicTextChangeListener textChangeListener;
    /**
     * The list given to the constructor. addNewItem and removeItem edit it by index, so they need
     * it to be non-null.
     */
    private List<EpidemicInfoModel> data;

    public EpidemicInfoAdapter(int layoutResId, @Nullable List<EpidemicInfoModel> data, Context context) {
        super(layoutResId, data);
        this.data = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EpidemicInfoModel item) {
        // Holders are kept out of the recycle pool, so each row's views, tags and watchers stay
        // with the row they were bound for.
        helper.setIsRecyclable(false);
        // The title is numbered from one: the row at layout position 0 formats the resource string
        // with 1, and position 4 with 5.
        helper.setText(R.id.tv_child_title, String.format(context.getResources().getString(R.string.string_epidemic_home_title), helper.getLayoutPosition() + 1));
        // Rows the user added show a delete button and the editable block, while rows that came
        // with the data show the read-only block instead. Only added rows get a delete
        // child-click.
        if (item.isAddBySelf()) {
            helper.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_add).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_default).setVisibility(View.GONE);
            helper.addOnClickListener(R.id.iv_delete);
        } else {
            helper.getView(R.id.iv_delete).setVisibility(View.GONE);
            helper.getView(R.id.ll_add).setVisibility(View.GONE);
            helper.getView(R.id.ll_default).setVisibility(View.VISIBLE);
        }
        // Relation, name and phone are written to both the editable and the read-only view, so
        // whichever block is visible shows the same values.
        helper.setText(R.id.tv_home_relation, item.getRelationShip());
        helper.setText(R.id.tv_home_relation1, item.getRelationShip());
        helper.setText(R.id.tv_home_name, item.getRelationName());
        helper.setText(R.id.tv_home_name1, item.getRelationName());
        helper.setText(R.id.tv_home_phone, item.getRelationNumber());
        helper.setText(R.id.tv_home_phone1, item.getRelationNumber());
        helper.setText(R.id.et_city, item.getPassCity());
        helper.setText(R.id.tv_in_time, item.getPassStartTime());
        helper.setText(R.id.tv_out_time, item.getPassEndTime());
        helper.setText(R.id.et_transportation, item.getTransportation());
        helper.setText(R.id.et_transportation_number, item.getTransportationNumber());
        helper.setText(R.id.et_name, item.getTouchName());
        helper.setText(R.id.et_touch_address, item.getTouchAddress());
        helper.setText(R.id.et_touch_phone, item.getTouchPhone());
        helper.setText(R.id.et_inoculation_detail, item.getNot_vaccinated_reason());
        // The previous watcher for each editable field is kept in the field's tag. Removing it
        // before adding a new one stops watchers from piling up across rebinds and stops edits
        // being reported with an old position. The setText calls above ran while that previous
        // watcher was still attached, so they may already have reached the listener.
        EditTextWithScrollView tv_home_relation = helper.getView(R.id.tv_home_relation);
        if (tv_home_relation.getTag() instanceof EpidemicTextWatcher) {
            tv_home_relation.removeTextChangedListener((EpidemicTextWatcher) tv_home_relation.getTag());
        }
        // The watcher captures the layout position and listener now. Later edits report that
        // position, and a listener set after this bind is not seen until the row binds again.
        EpidemicTextWatcher mEpidemicTextWatcher = new EpidemicTextWatcher(tv_home_relation, helper.getLayoutPosition(), textChangeListener);
        tv_home_relation.addTextChangedListener(mEpidemicTextWatcher);
        tv_home_relation.setTag(mEpidemicTextWatcher);

        EditTextWithScrollView tv_home_name = helper.getView(R.id.tv_home_name);
        if (tv_home_name.getTag() instanceof EpidemicTextWatcher) {
            tv_home_name.removeTextChangedListener((EpidemicTextWatcher) tv_home_name.getTag());
        }
        EpidemicTextWatcher mEpidemicTextWatcher1 = new EpidemicTextWatcher(tv_home_name, helper.getLayoutPosition(), textChangeListener);
        tv_home_name.addTextChangedListener(mEpidemicTextWatcher1);
        tv_home_name.setTag(mEpidemicTextWatcher1);

        EditTextWithScrollView tv_home_phone = helper.getView(R.id.tv_home_phone);
        if (tv_home_phone.getTag() instanceof EpidemicTextWatcher) {
            tv_home_phone.removeTextChangedListener((EpidemicTextWatcher) tv_home_phone.getTag());
        }
        EpidemicTextWatcher mEpidemicTextWatcher2 = new EpidemicTextWatcher(tv_home_phone, helper.getLayoutPosition(), textChangeListener);
        tv_home_phone.addTextChangedListener(mEpidemicTextWatcher2);
        tv_home_phone.setTag(mEpidemicTextWatcher2);

        EditTextWithScrollView et_city = helper.getView(R.id.et_city);
        if (et_city.getTag() instanceof EpidemicTextWatcher) {
            et_city.removeTextChangedListener((EpidemicTextWatcher) et_city.getTag());
        }
        EpidemicTextWatcher mEpidemicTextWatcher3 = new EpidemicTextWatcher(et_city, helper.getLayoutPosition(), textChangeListener);
        et_city.addTextChangedListener(mEpidemicTextWatcher3);
        et_city.setTag(mEpidemicTextWatcher3);

        EditTextWithScrollView et_transportation = helper.getView(R.id.et_transportation);
        if (et_transportation.getTag() instanceof EpidemicTextWatcher) {
            et_transportation.removeTextChangedListener((EpidemicTextWatcher) et_transportation.getTag());
        }
        EpidemicTextWatcher mEpidemicTextWatcher4 = new EpidemicTextWatcher(et_transportation, helper.getLayoutPosition(), textChangeListener);
        et_transportation.addTextChangedListener(mEpidemicTextWatcher4);
        et_transportation.setTag(mEpidemicTextWatcher4);

        EditTextWithScrollView et_transportation_number = helper.getView(R.id.et_transportation_number);
        if (et_transportation_number.getTag() instanceof EpidemicTextWatcher) {
            et_transportation_number.removeTextChangedListener((EpidemicTextWatcher) et_transportation_number.getTag());
        }
        EpidemicTextWatcher mEpidemicTextWatcher5 = new EpidemicTextWatcher(et_transportation_number, helper.getLayoutPosition(), textChangeListener);
        et_transportation_number.addTextChangedListener(mEpidemicTextWatcher5);
        et_transportation_number.setTag(mEpidemicTextWatcher5);

        EditTextWithScrollView et_name = helper.getView(R.id.et_name);
        if (et_name.getTag() instanceof EpidemicTextWatcher) {
            et_name.removeTextChangedListener((EpidemicTextWatcher) et_name.getTag());
        }
        EpidemicTextWatcher mEpidemicTextWatcher6 = new EpidemicTextWatcher(et_name, helper.getLayoutPosition(), textChangeListener);
        et_name.addTextChangedListener(mEpidemicTextWatcher6);
        et_name.setTag(mEpidemicTextWatcher6);

        EditTextWithScrollView et_touch_address = helper.getView(R.id.et_touch_address);
        if (et_touch_address.getTag() instanceof EpidemicTextWatcher) {
            et_touch_address.removeTextChangedListener((EpidemicTextWatcher) et_touch_address.getTag());
        }
        EpidemicTextWatcher mEpidemicTextWatcher7 = new EpidemicTextWatcher(et_touch_address, helper.getLayoutPosition(), textChangeListener);
        et_touch_address.addTextChangedListener(mEpidemicTextWatcher7);
        et_touch_address.setTag(mEpidemicTextWatcher7);

        EditTextWithScrollView et_touch_phone = helper.getView(R.id.et_touch_phone);
        if (et_touch_phone.getTag() instanceof EpidemicTextWatcher) {
            et_touch_phone.removeTextChangedListener((EpidemicTextWatcher) et_touch_phone.getTag());
        }
        EpidemicTextWatcher mEpidemicTextWatcher8 = new EpidemicTextWatcher(et_touch_phone, helper.getLayoutPosition(), textChangeListener);
        et_touch_phone.addTextChangedListener(mEpidemicTextWatcher8);
        et_touch_phone.setTag(mEpidemicTextWatcher8);

        // Same remove, create, add and tag sequence for the vaccination reason field, the last of
        // the ten watched fields.
        EditTextWithScrollView et_inoculation_detail = helper.getView(R.id.et_inoculation_detail);
        if (et_inoculation_detail.getTag() instanceof EpidemicTextWatcher) {
            et_inoculation_detail.removeTextChangedListener((EpidemicTextWatcher) et_inoculation_detail.getTag());
        }
        EpidemicTextWatcher mEpidemicTextWatcher9 = new EpidemicTextWatcher(et_inoculation_detail, helper.getLayoutPosition(), textChangeListener);
        et_inoculation_detail.addTextChangedListener(mEpidemicTextWatcher9);
        et_inoculation_detail.setTag(mEpidemicTextWatcher9);


        // A flag of -1 means unanswered: both icons stay unselected and the detail stays hidden. A
        // value of 1 selects yes and shows the detail, and any other value selects no and hides
        // it; for example, hasPass 0 selects no.
        if (item.getHasPass() != -1) {
            if (item.getHasPass() == 1) {
                helper.setImageResource(R.id.iv_pass_yes, R.drawable.ic_epidemic_select);
                helper.setImageResource(R.id.iv_pass_no, R.drawable.ic_epidemic_default);
                helper.getView(R.id.ll_child_epidemic_detail).setVisibility(View.VISIBLE);
            } else {
                helper.setImageResource(R.id.iv_pass_yes, R.drawable.ic_epidemic_default);
                helper.setImageResource(R.id.iv_pass_no, R.drawable.ic_epidemic_select);
                helper.getView(R.id.ll_child_epidemic_detail).setVisibility(View.GONE);
            }
        } else {
            helper.setImageResource(R.id.iv_pass_yes, R.drawable.ic_epidemic_default);
            helper.setImageResource(R.id.iv_pass_no, R.drawable.ic_epidemic_default);
            helper.getView(R.id.ll_child_epidemic_detail).setVisibility(View.GONE);
        }

        if (item.getHasTouch() != -1) {
            if (item.getHasTouch() == 1) {
                helper.setImageResource(R.id.iv_touch_yes, R.drawable.ic_epidemic_select);
                helper.setImageResource(R.id.iv_touch_no, R.drawable.ic_epidemic_default);
                helper.getView(R.id.ll_child_epidemic_touch_detail).setVisibility(View.VISIBLE);
            } else {
                helper.setImageResource(R.id.iv_touch_yes, R.drawable.ic_epidemic_default);
                helper.setImageResource(R.id.iv_touch_no, R.drawable.ic_epidemic_select);
                helper.getView(R.id.ll_child_epidemic_touch_detail).setVisibility(View.GONE);
            }
        } else {
            helper.setImageResource(R.id.iv_touch_yes, R.drawable.ic_epidemic_default);
            helper.setImageResource(R.id.iv_touch_no, R.drawable.ic_epidemic_default);
            helper.getView(R.id.ll_child_epidemic_touch_detail).setVisibility(View.GONE);
        }

        // Vaccination runs the other way from the two flags above: answering no (any value but -1
        // or 1) shows the reason block, and answering yes hides it.
        if (item.getHasVaccinated() != -1) {
            if (item.getHasVaccinated() == 1) {
                helper.setImageResource(R.id.iv_inoculation_yes, R.drawable.ic_epidemic_select);
                helper.setImageResource(R.id.iv_inoculation_no, R.drawable.ic_epidemic_default);
                helper.getView(R.id.ll_inoculation_detail).setVisibility(View.GONE);
            } else {
                helper.setImageResource(R.id.iv_inoculation_yes, R.drawable.ic_epidemic_default);
                helper.setImageResource(R.id.iv_inoculation_no, R.drawable.ic_epidemic_select);
                helper.getView(R.id.ll_inoculation_detail).setVisibility(View.VISIBLE);
            }
        } else {
            helper.setImageResource(R.id.iv_inoculation_yes, R.drawable.ic_epidemic_default);
            helper.setImageResource(R.id.iv_inoculation_no, R.drawable.ic_epidemic_default);
            helper.getView(R.id.ll_inoculation_detail).setVisibility(View.GONE);
        }

        // Three-way choice: 1, 2 and 3 select the home, doctor and isolate icons respectively, and
        // -1 clears all three. Any other value matches no branch and leaves the three icons as
        // they were.
        if (item.getRecentDoctorStatus() != -1) {
            if (item.getRecentDoctorStatus() == 1) {
                helper.setImageResource(R.id.iv_recent_home, R.drawable.ic_epidemic_select);
                helper.setImageResource(R.id.iv_recent_doctor, R.drawable.ic_epidemic_default);
                helper.setImageResource(R.id.iv_recent_isolate, R.drawable.ic_epidemic_default);
            } else if (item.getRecentDoctorStatus() == 2) {
                helper.setImageResource(R.id.iv_recent_home, R.drawable.ic_epidemic_default);
                helper.setImageResource(R.id.iv_recent_doctor, R.drawable.ic_epidemic_select);
                helper.setImageResource(R.id.iv_recent_isolate, R.drawable.ic_epidemic_default);
            } else if (item.getRecentDoctorStatus() == 3) {
                helper.setImageResource(R.id.iv_recent_home, R.drawable.ic_epidemic_default);
                helper.setImageResource(R.id.iv_recent_doctor, R.drawable.ic_epidemic_default);
                helper.setImageResource(R.id.iv_recent_isolate, R.drawable.ic_epidemic_select);
            }
        } else {
            helper.setImageResource(R.id.iv_recent_home, R.drawable.ic_epidemic_default);
            helper.setImageResource(R.id.iv_recent_doctor, R.drawable.ic_epidemic_default);
            helper.setImageResource(R.id.iv_recent_isolate, R.drawable.ic_epidemic_default);
        }
        // These ids are delivered to the library's item-child click listener on the host. The
        // adapter itself changes no model flag when they are tapped.
        helper.addOnClickListener(R.id.ll_pass_yes);
        helper.addOnClickListener(R.id.ll_pass_no);
        helper.addOnClickListener(R.id.ll_touch_yes);
        helper.addOnClickListener(R.id.ll_touch_no);
        helper.addOnClickListener(R.id.ll_recent_home);
        helper.addOnClickListener(R.id.ll_recent_doctor);
        helper.addOnClickListener(R.id.ll_recent_isolate);
        helper.addOnClickListener(R.id.rl_in_time);
        helper.addOnClickListener(R.id.rl_out_time);
        helper.addOnClickListener(R.id.ll_inoculation_yes);
        helper.addOnClickListener(R.id.ll_inoculation_no);
    }

    /**
     * Inserts a blank model marked as added by the user and as new, so convert shows it with the
     * delete button and editable fields. The position must lie between 0 and the list size
     * inclusive, or List.add throws. The full refresh then rebinds every row, so titles and
     * captured positions are renumbered.
     */
    public void addNewItem(int position) {
        EpidemicInfoModel item = new EpidemicInfoModel();
        item.setAddBySelf(true);
        item.setNewAdd(true);
        this.data.add(position, item);
        notifyItemInserted(position);
        notifyDataSetChanged();
    }
    /**
     * Removes the entry at position, which must be below the list size. The full refresh rebinds
     * the remaining rows, so their title numbers and watcher positions shift down by one. For
     * example, removing position 1 of three makes the old third row position 1, titled 2.
     */
    public void removeItem(int position) {
        this.data.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }
    public void setTextChangeListener(EpidemicTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    /**
     * Forwards one field's edits with the row position fixed at construction. The view lets the
     * listener tell which field changed.
     */
    public static class EpidemicTextWatcher implements TextWatcher {
        private View view;
        private int position;
        private EpidemicTextChangeListener listener;

        public EpidemicTextWatcher(View view, int position, EpidemicTextChangeListener listener) {
            this.view = view;
            this.position = position;
            this.listener = listener;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Text is trimmed before reporting, and whitespace-only input is reported as an empty
            // string; for example, "  ab " reports "ab" and "   " reports "". The last argument is
            // always false here, and a null listener makes the watcher do nothing.
            if (charSequence.toString().trim().length() == 0) {
                if (listener != null) {
                    listener.onTextChange(view, position, "", false);
                }
            } else {
                if (listener != null) {
                    listener.onTextChange(view, position, charSequence.toString().trim(), false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Receives the edited view, its row position and the trimmed value.
     */
    public interface EpidemicTextChangeListener {
        void onTextChange(View view, int position, String value, boolean allIsEmpty);
    }
}
