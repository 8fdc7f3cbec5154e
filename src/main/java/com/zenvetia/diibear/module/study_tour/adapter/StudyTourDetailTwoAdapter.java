/*
 * Binds one answer option: its name, a nested vertical list of its step strings through
 * StudyTourDetailThreeAdapter, a status tag whose text and outline color depend on the status
 * code, and a tips icon. The tips icon opens a dialog showing the option's analysis.
 * StudyTourDetailOneAdapter creates a new instance of this adapter for every answer it binds.
 */
package com.zenvetia.diibear.module.study_tour.adapter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.study_tour.StudyTourDetailBean;
import com.zenvetia.diibear.view.Dialog.MedicineNoticeDialog;

import java.util.ArrayList;
import java.util.List;

public class StudyTourDetailTwoAdapter extends BaseQuickAdapter<StudyTourDetailBean.DataBean.AnswersBean.OptionsBean, BaseViewHolder> {

    public StudyTourDetailTwoAdapter(@Nullable List<StudyTourDetailBean.DataBean.AnswersBean.OptionsBean> data) {
        super(R.layout.study_tour_detail_two_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyTourDetailBean.DataBean.AnswersBean.OptionsBean bean) {
        TextView textView = helper.getView(R.id.tv_hint);
        textView.setText(bean.getOption_name());

        // Steps are copied into a new list, so a null steps list shows as an empty nested list.
        List<String> selectList = new ArrayList<>();
        if (bean.getSteps() != null) {
            selectList.addAll(bean.getSteps());
        }

        RecyclerView recyclerView = helper.getView(R.id.rv_moment);
        StudyTourDetailThreeAdapter threeAdapter = new StudyTourDetailThreeAdapter(selectList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(threeAdapter);

        TextView teamType = helper.getView(R.id.tv_type);
        // The tag background is cast to GradientDrawable, so the layout must use a shape drawable
        // or this throws ClassCastException. It is mutated first, so its color and stroke change
        // for this tag only.
        GradientDrawable groupColor = (GradientDrawable) teamType.getBackground().mutate();
        // Only status values 1, 2 and 3 match a branch. Any other value leaves the tag with
        // whatever text, stroke and colors it already had.
        if (bean.getStatus() == 1) {
            // The fill "#00ffffff" has zero alpha, so the tag is outline only. The stroke width is
            // the dp1 dimension converted to pixels and truncated to int. Within each status, the
            // stroke and the text use the same hex color.
            groupColor.setColor(Color.parseColor("#00ffffff"));
            groupColor.setStroke((int) mContext.getResources().getDimension(R.dimen.dp1), Color.parseColor("#FFA940"));
            teamType.setText(R.string.study_tour_parent_recent);
            teamType.setTextColor(Color.parseColor("#FFA940"));
        } else if (bean.getStatus() == 2) {
            groupColor.setColor(Color.parseColor("#00ffffff"));
            groupColor.setStroke((int) mContext.getResources().getDimension(R.dimen.dp1), Color.parseColor("#7FBF40"));
            teamType.setText(R.string.study_tour_had);
            teamType.setTextColor(Color.parseColor("#7FBF40"));
        } else if (bean.getStatus() == 3) {
            groupColor.setColor(Color.parseColor("#00ffffff"));
            groupColor.setStroke((int) mContext.getResources().getDimension(R.dimen.dp1), Color.parseColor("#436BFF"));
            teamType.setText(R.string.study_tour_parent_high);
            teamType.setTextColor(Color.parseColor("#436BFF"));
        }

        ImageView imageView = helper.getView(R.id.iv_tips);
        // TextUtils.isEmpty treats null and the empty string alike, so the icon shows only when
        // the analysis is non-empty.
        if (TextUtils.isEmpty(bean.getAnalysis())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        // The listener is attached even while the icon is gone. A gone view receives no taps, so
        // the dialog can only open when there is an analysis.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MedicineNoticeDialog.Builder builder_notice = new MedicineNoticeDialog.Builder(mContext);
                builder_notice.setMessage(bean.getAnalysis());
                // The cancel button only dismisses the dialog.
                builder_notice.setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder_notice.create().show();
            }
        });

    }
}
