/*
 * Binds each progress report entry to a row built from the assessment_item_report layout. The row
 * shows the report name in tv_title and the report time in tv_time.
 */
package com.zenvetia.diibear.module.assessment_report.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.AssessmentReportListBean;

import java.util.List;

public class AssessmentReportAdapter extends BaseQuickAdapter<AssessmentReportListBean.ResultsBean, BaseViewHolder> {

    public AssessmentReportAdapter(@Nullable List<AssessmentReportListBean.ResultsBean> data) {


        super(R.layout.assessment_item_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssessmentReportListBean.ResultsBean item) {
        helper.setText(R.id.tv_title, item.getProgress_report_name());
        helper.setText(R.id.tv_time, item.getProgress_report_time());
    }

}
