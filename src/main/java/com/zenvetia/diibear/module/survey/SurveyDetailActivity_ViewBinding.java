/*
 * ButterKnife binding for SurveyDetailActivity: the constructor looks up each annotated view by id
 * in the source view, which defaults to the window's decor view, assigns it to the activity's
 * fields and wires the submit click to click(View). Missing or wrongly typed views fail at bind
 * time. unbind clears the fields and the listener, and can run only once.
 */
package com.zenvetia.diibear.module.survey;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;

public class SurveyDetailActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which is how a second unbind is detected.
     */
    private SurveyDetailActivity target;

    /**
     * Kept so unbind can detach the click listener from the submit view.
     */
    private View submitView;

    @UiThread
    public SurveyDetailActivity_ViewBinding(SurveyDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SurveyDetailActivity_ViewBinding(final SurveyDetailActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.textSurveyTitle = Utils.findRequiredViewAsType(source, R.id.text_survey_title, "field 'textSurveyTitle'", CustomerTextView.class);
        target.textSurveyDescription = Utils.findRequiredViewAsType(source, R.id.text_survey_description, "field 'textSurveyDescription'", CustomerTextView.class);
        target.llSurveyDetail = Utils.findRequiredViewAsType(source, R.id.ll_survey_detail, "field 'llSurveyDetail'", LinearLayout.class);
        target.checkAnonymity = Utils.findRequiredViewAsType(source, R.id.check_anonymity, "field 'checkAnonymity'", CheckBox.class);
        // The submit view is looked up once and serves both as the field and as the click source.
        view = Utils.findRequiredView(source, R.id.text_survey_submit, "field 'textSurveySubmit' and method 'click'");
        target.textSurveySubmit = Utils.castView(view, R.id.text_survey_submit, "field 'textSurveySubmit'", CustomerTextView.class);
        submitView = view;
        // The debouncing listener collapses rapid repeated taps into one call to click, which
        // helps avoid double submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.rlSurveySubmit = Utils.findRequiredViewAsType(source, R.id.rl_survey_submit, "field 'rlSurveySubmit'", RelativeLayout.class);
        target.rlSurveyDetail = Utils.findRequiredViewAsType(source, R.id.activity_survey_detail, "field 'rlSurveyDetail'", RelativeLayout.class);
        target.scrollQuestion = Utils.findRequiredViewAsType(source, R.id.scroll_question, "field 'scrollQuestion'", ScrollView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SurveyDetailActivity target = this.target;
        // A second unbind throws instead of silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.textSurveyTitle = null;
        target.textSurveyDescription = null;
        target.llSurveyDetail = null;
        target.checkAnonymity = null;
        target.textSurveySubmit = null;
        target.rlSurveySubmit = null;
        target.rlSurveyDetail = null;
        target.scrollQuestion = null;

        // Detaches the listener so the view no longer holds a reference to the activity.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
