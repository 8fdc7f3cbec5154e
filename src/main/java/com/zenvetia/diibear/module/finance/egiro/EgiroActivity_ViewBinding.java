/*
 * Binds the views of an EgiroActivity's layout to the activity's fields, looking each id up under
 * one root view. Plain views are found and cast in one step. Four clickable views are found first,
 * then cast, so the same view can fill the field and also get a click listener. Every listener
 * forwards to the activity's single click method. A listener object is kept for each clickable
 * view.
 */
package com.zenvetia.diibear.module.finance.egiro;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

/**
 * Holds the activity it fills and the four views that were given click listeners.
 */
public class EgiroActivity_ViewBinding implements Unbinder {
    private EgiroActivity target;
    /**
     * These four fields point at the same view objects that were put into target's clickable
     * fields.
     */
    private View viewUpdateSubmit;
    private View viewApplyCancel;
    private View viewGiro;
    private View viewCda;

    @UiThread
    public EgiroActivity_ViewBinding(EgiroActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout. The activity's content view must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EgiroActivity_ViewBinding(EgiroActivity target, View source) {
        // The target is kept for the listeners below, which call target.click.
        this.target = target;
        // In ButterKnife, findRequiredViewAsType throws when the id is absent or the view is not
        // of the given class. The quoted description names the field in that error.
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
        target.egiroStatus = Utils.findRequiredViewAsType(source, R.id.egiro_status, "field 'egiroStatus'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.rlHintMedicine = Utils.findRequiredViewAsType(source, R.id.rl_hint_medicine, "field 'rlHintMedicine'", RelativeLayout.class);
        target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", AppCompatTextView.class);
        target.tvChildBc = Utils.findRequiredViewAsType(source, R.id.tv_child_bc, "field 'tvChildBc'", AppCompatTextView.class);
        target.tvChildDda = Utils.findRequiredViewAsType(source, R.id.tv_child_dda, "field 'tvChildDda'", AppCompatTextView.class);
        target.tv01 = Utils.findRequiredViewAsType(source, R.id.tv_01, "field 'tv01'", AppCompatTextView.class);
        target.etParentName = Utils.findRequiredViewAsType(source, R.id.et_parent_name, "field 'etParentName'", AppCompatEditText.class);
        target.tv02 = Utils.findRequiredViewAsType(source, R.id.tv_02, "field 'tv02'", AppCompatTextView.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", AppCompatEditText.class);
        target.tv03 = Utils.findRequiredViewAsType(source, R.id.tv_03, "field 'tv03'", AppCompatTextView.class);
        target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", AppCompatEditText.class);
        target.tvMaxAmount = Utils.findRequiredViewAsType(source, R.id.tv_max_amount, "field 'tvMaxAmount'", AppCompatTextView.class);
        target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", AppCompatTextView.class);
        target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", AppCompatTextView.class);
        target.textRequireIndicator = Utils.findRequiredViewAsType(source, R.id.text_require_indicator, "field 'textRequireIndicator'", TextView.class);
        target.textItemTitle = Utils.findRequiredViewAsType(source, R.id.text_item_title, "field 'textItemTitle'", AppCompatTextView.class);
        target.botTips = Utils.findRequiredViewAsType(source, R.id.bot_tips, "field 'botTips'", RelativeLayout.class);
        target.cda_tips = Utils.findRequiredViewAsType(source, R.id.cda_tips, "field 'cda_tips'", RelativeLayout.class);
        // The description names both the field and the click method, since this one lookup serves
        // both.
        View updateSubmit = Utils.findRequiredView(source, R.id.tv_update_submit, "field 'tv_update_submit' and method 'click'");
        target.tv_update_submit = Utils.castView(updateSubmit, R.id.tv_update_submit, "field 'tv_update_submit'", TextView.class);
        this.viewUpdateSubmit = updateSubmit;
        // The debouncing listener drops clicks that follow another too quickly. It then passes the
        // clicked view to target.click, so one method handles all four buttons.
        this.viewUpdateSubmit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // Bound as a plain View with no cast, since only the base type is needed.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        View applyCancel = Utils.findRequiredView(source, R.id.tv_apply_cancel, "field 'tv_apply_cancel' and method 'click'");
        target.tv_apply_cancel = Utils.castView(applyCancel, R.id.tv_apply_cancel, "field 'tv_apply_cancel'", TextView.class);
        viewApplyCancel = applyCancel;
        // Same pattern as the submit button: the view is kept, cast into the field, and routed to
        // target.click.
        viewApplyCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        View giro = Utils.findRequiredView(source, R.id.tv_giro, "field 'tv_giro' and method 'click'");
        target.tv_giro = Utils.castView(giro, R.id.tv_giro, "field 'tv_giro'", AppCompatTextView.class);
        viewGiro = giro;
        viewGiro.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        View cda = Utils.findRequiredView(source, R.id.tv_cda, "field 'tv_cda' and method 'click'");
        target.tv_cda = Utils.castView(cda, R.id.tv_cda, "field 'tv_cda'", AppCompatTextView.class);
        viewCda = cda;
        viewCda.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.cda_title = Utils.findRequiredViewAsType(source, R.id.cda_title, "field 'cda_title'", LinearLayout.class);
    }

    @Override
    public void unbind() {}
}
