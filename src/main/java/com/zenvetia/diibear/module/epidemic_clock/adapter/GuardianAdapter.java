/*
 * Renders one row per guardian for a daily health check and reports edits to the location and
 * other-info fields through a caller-supplied listener. Each row shows name, relationship,
 * temperature, symptom choices, location and other-symptom text. convert first replaces the two
 * fields' text watchers, then sets icons from nullable Boolean flags and writes the text, so the
 * newly attached watchers see those writes too. Taps on temperature, the yes/no choice and the
 * four symptom rows go to the library's item-child click listener, and the adapter never changes
 * flags itself.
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
import com.zenvetia.diibear.model.epidemic.DailyInfoModel;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.EditTextWithScrollView;

import java.util.List;

public class GuardianAdapter extends BaseQuickAdapter<DailyInfoModel.GuardiansBean, BaseViewHolder> {
    /**
     * Read when convert builds each watcher, so it must be set before rows bind.
     */
    private GuardianTextChangeListener textChangeListener;

    public GuardianAdapter(int layoutResId, @Nullable List<DailyInfoModel.GuardiansBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DailyInfoModel.GuardiansBean item) {
        // Keeps holders out of the recycle pool so each row's tagged watchers stay with that row.
        helper.setIsRecyclable(false);
        EditTextWithScrollView tv_home_address = helper.getView(R.id.tv_daily_address);
        // The previous watcher is fetched from the tag and removed, so a rebind leaves exactly one
        // watcher per field, carrying the current position.
        if (tv_home_address.getTag() instanceof GuardianTextWatcher) {
            tv_home_address.removeTextChangedListener((GuardianTextWatcher) tv_home_address.getTag());
        }
        GuardianTextWatcher mGuardianTextWatcher = new GuardianTextWatcher(tv_home_address, helper.getLayoutPosition(), textChangeListener);
        tv_home_address.addTextChangedListener(mGuardianTextWatcher);
        tv_home_address.setTag(mGuardianTextWatcher);

        EditTextWithScrollView et_other_info = helper.getView(R.id.et_other_info);
        if (et_other_info.getTag() instanceof GuardianTextWatcher) {
            et_other_info.removeTextChangedListener((GuardianTextWatcher) et_other_info.getTag());
        }
        GuardianTextWatcher mGuardianTextWatcher1 = new GuardianTextWatcher(et_other_info, helper.getLayoutPosition(), textChangeListener);
        et_other_info.addTextChangedListener(mGuardianTextWatcher1);
        et_other_info.setTag(mGuardianTextWatcher1);

        helper.setText(R.id.tv_child_title, item.getName());
        // A non-empty relationship is shown in parentheses, for example "Mother" becomes
        // "(Mother)"; otherwise the view is hidden and cleared.
        if (!StringUtils2.isEmpty(item.getRelationship())) {
            helper.getView(R.id.tv_relation).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_relation, "(" + item.getRelationship() + ")");
        } else {
            helper.getView(R.id.tv_relation).setVisibility(View.GONE);
            helper.setText(R.id.tv_relation, "");
        }

        // A null temperature shows blank rather than the text "null"; otherwise its string form is
        // shown, for example 36.5 as "36.5".
        if (item.getTemperature()==null) {
            helper.setText(R.id.tv_temperature, "");
        } else {
            helper.setText(R.id.tv_temperature, String.valueOf(item.getTemperature()));
        }

        // Three states: null leaves both icons unselected with the detail hidden, false selects
        // no, and true selects yes and shows the symptom detail block.
        if (item.getHas_symptom() == null) {
            helper.setImageResource(R.id.iv_pass_yes, R.drawable.ic_epidemic_default);
            helper.setImageResource(R.id.iv_pass_no, R.drawable.ic_epidemic_default);
            helper.getView(R.id.ll_child_epidemic_detail).setVisibility(View.GONE);
        } else {
            if (!(item.getHas_symptom())) {
                helper.setImageResource(R.id.iv_pass_yes, R.drawable.ic_epidemic_default);
                helper.setImageResource(R.id.iv_pass_no, R.drawable.ic_epidemic_select);
                helper.getView(R.id.ll_child_epidemic_detail).setVisibility(View.GONE);
            } else {
                helper.setImageResource(R.id.iv_pass_yes, R.drawable.ic_epidemic_select);
                helper.setImageResource(R.id.iv_pass_no, R.drawable.ic_epidemic_default);
                helper.getView(R.id.ll_child_epidemic_detail).setVisibility(View.VISIBLE);
            }
        }
        // The symptom checkboxes treat null the same as false; only true shows the selected icon.
        if (item.getHas_dyspnea() == null) {
            helper.setImageResource(R.id.iv_breath, R.drawable.ic_select_more_default);
        } else {
            if (!( item.getHas_dyspnea())) {
                helper.setImageResource(R.id.iv_breath, R.drawable.ic_select_more_default);
            } else {
                helper.setImageResource(R.id.iv_breath, R.drawable.ic_select_more_select);
            }
        }
        if (item.getHas_cough() == null) {
            helper.setImageResource(R.id.iv_cough, R.drawable.ic_select_more_default);
        } else {
            if (!(item.getHas_cough())) {
                helper.setImageResource(R.id.iv_cough, R.drawable.ic_select_more_default);
            } else {
                helper.setImageResource(R.id.iv_cough, R.drawable.ic_select_more_select);
            }
        }
        if (item.getIs_fever() == null) {
            helper.setImageResource(R.id.iv_fire, R.drawable.ic_select_more_default);
        } else {
            if (!(item.getIs_fever())) {
                helper.setImageResource(R.id.iv_fire, R.drawable.ic_select_more_default);
            } else {
                helper.setImageResource(R.id.iv_fire, R.drawable.ic_select_more_select);
            }
        }
        if (item.getHas_other_symptom() == null) {
            helper.setImageResource(R.id.iv_other, R.drawable.ic_select_more_default);
        } else {
            if (!(item.getHas_other_symptom())) {
                helper.setImageResource(R.id.iv_other, R.drawable.ic_select_more_default);
            } else {
                helper.setImageResource(R.id.iv_other, R.drawable.ic_select_more_select);
            }
        }

        // Written after the watchers are attached, so these two calls notify the listener with the
        // row's own location and description.
        helper.setText(R.id.tv_daily_address, item.getLocation());
        helper.setText(R.id.et_other_info, item.getOther_symptom_desc());

        helper.addOnClickListener(R.id.tv_temperature);
        helper.addOnClickListener(R.id.ll_pass_yes);
        helper.addOnClickListener(R.id.ll_pass_no);
        helper.addOnClickListener(R.id.rl_breath);
        helper.addOnClickListener(R.id.rl_cough);
        helper.addOnClickListener(R.id.rl_fire);
        helper.addOnClickListener(R.id.rl_other);
    }
    public void setTextChangeListener(GuardianTextChangeListener listener) {
        this.textChangeListener = listener;
    }


    /**
     * Gets the edited field's view, the row position captured at bind time and the trimmed text.
     */
    public interface GuardianTextChangeListener {
        void onTextChange(View view, int position, String value, boolean allIsEmpty);
    }

    /**
     * Works like the epidemic adapter's watcher: the position and listener are fixed when the row
     * binds.
     */
    public static class GuardianTextWatcher implements TextWatcher {
        private View view;
        private int position;
        private GuardianTextChangeListener listener;

        public GuardianTextWatcher(View view, int position, GuardianTextChangeListener listener) {
            this.view = view;
            this.position = position;
            this.listener = listener;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Trims before reporting and turns blank input into an empty string, for example " x "
            // reports "x". The allIsEmpty argument is always false, and nothing happens when the
            // listener is null.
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
}
