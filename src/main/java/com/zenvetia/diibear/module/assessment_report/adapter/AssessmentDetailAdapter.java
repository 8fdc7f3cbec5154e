/*
 * Lays out a report's result entries as two kinds of rows, chosen by each entry's type. Type 0 is
 * a title row showing the name above a values text. Type 1 is a question row showing the name
 * above a nested list of its choices. getItemViewType returns the entry's type directly,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on the holder's
 * class to its bind method.
 */
package com.zenvetia.diibear.module.assessment_report.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.AssessmentReportDetailBean;

import java.util.ArrayList;
import java.util.List;

public class AssessmentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @BindView(R.id.rv_data)
    RecyclerView rvData;

    private List<AssessmentReportDetailBean.ResultBean> items = new ArrayList<>();

    public AssessmentDetailAdapter(List<AssessmentReportDetailBean.ResultBean> items) {
        // The caller's list is kept as is, so later changes to it show up as soon as rows are
        // bound again.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's raw type becomes the view type, so each entry needs type 0 or 1 to match a
        // layout in onCreateViewHolder.
        int type = items.get(position).getType();
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AssessmentTitleHolder) {
            ((AssessmentTitleHolder) holder).bind(items.get(position));
        } else if (holder instanceof AssessmentContentHolder) {
            ((AssessmentContentHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflated with no parent, so the row layout's root layout params are not applied.
            View view = View.inflate(parent.getContext(), R.layout.assessment_item_report_detail_title, null);
            return new AssessmentTitleHolder(view);
        } else if (viewType == 1) {
            View view = View.inflate(parent.getContext(), R.layout.assessment_item_report_detail_choice, null);
            return new AssessmentContentHolder(view);
        }
        return null;
    }


    class AssessmentTitleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_content)
        TextView linear_point;


        public AssessmentTitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bind(AssessmentReportDetailBean.ResultBean resultBean) {
            tv_title.setText(resultBean.getName());
            linear_point.setText(resultBean.getValues());
        }
    }

    class AssessmentContentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.rv_data)
        RecyclerView rv_data;


        AssessmentChoiceAdapter choiceAdapter;


        public AssessmentContentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(AssessmentReportDetailBean.ResultBean resultBean) {
            tv_title.setText(resultBean.getName());

            if (resultBean.getChoices() != null) {
                // A new AssessmentChoiceAdapter is built on each bind, pairing all choices with
                // the selected values list; when choices is null the nested list is left
                // untouched.
                choiceAdapter = new AssessmentChoiceAdapter(resultBean.getChoices(), resultBean.getValues_list());
                rv_data.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
                rv_data.setAdapter(choiceAdapter);
            }

        }
    }


}
