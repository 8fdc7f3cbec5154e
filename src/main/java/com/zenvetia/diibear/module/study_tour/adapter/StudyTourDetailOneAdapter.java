/*
 * Binds each answer as a colored header that reads target name, ">" and module name, above a
 * nested vertical list of its options drawn by StudyTourDetailTwoAdapter.
 */
package com.zenvetia.diibear.module.study_tour.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.study_tour.StudyTourDetailBean;

import java.util.ArrayList;
import java.util.List;

public class StudyTourDetailOneAdapter extends BaseQuickAdapter<StudyTourDetailBean.DataBean.AnswersBean, BaseViewHolder> {

    private String[] colors = new String[]{"#F0E9FB", "#EEF7FD", "#F8F8DD", "#E9ECFD"};

    public StudyTourDetailOneAdapter(@Nullable List<StudyTourDetailBean.DataBean.AnswersBean> data) {
        super(R.layout.study_tour_detail_one_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyTourDetailBean.DataBean.AnswersBean bean) {
        TextView textView = helper.getView(R.id.tv_select);
        // The background cycles through four colors by layout position: position 5 gives 5 % 4 =
        // 1, which is "#EEF7FD".
        textView.setBackgroundColor(Color.parseColor(colors[helper.getLayoutPosition() % colors.length]));
        textView.setText(bean.getTarget_name() + " > " + bean.getModule_name());

        // Options are copied into a new list, so a null options list shows as an empty nested
        // list.
        List<StudyTourDetailBean.DataBean.AnswersBean.OptionsBean> selectList = new ArrayList<>();
        if (bean.getOptions() != null) {
            selectList.addAll(bean.getOptions());
        }
        RecyclerView recyclerView = helper.getView(R.id.rv_moment);
        // A new child adapter and layout manager are built on every bind. Nested scrolling is off,
        // so scrolling is left to the outer list.
        StudyTourDetailTwoAdapter twoAdapter = new StudyTourDetailTwoAdapter(selectList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(twoAdapter);

    }
}
