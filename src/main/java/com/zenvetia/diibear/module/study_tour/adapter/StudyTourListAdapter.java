/*
 * Binds one study tour record: the viewer, date, comment and feedback text, a horizontal photo
 * strip, a record-status badge and a horizontal list of module chips. Each bind builds fresh
 * nested adapters from copies of the record's photo and module lists, so a null list shows as
 * empty. Tapping a photo converts the whole strip into MomentPhotos and opens
 * PhotoAndVideoPreviewActivity with the tapped index.
 */
package com.zenvetia.diibear.module.study_tour.adapter;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.study_tour.StudyTourBean;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class StudyTourListAdapter extends BaseQuickAdapter<StudyTourBean.DataBean.ResultsBean, BaseViewHolder> {


    public StudyTourListAdapter(@Nullable List<StudyTourBean.DataBean.ResultsBean> data) {
        super(R.layout.study_item_tour, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyTourBean.DataBean.ResultsBean bean) {
        helper.setText(R.id.tv_name, bean.getViewer());
        helper.setText(R.id.tv_time, bean.getRecord_date());
        helper.setText(R.id.tv_des, bean.getComment());
        helper.setText(R.id.tv_back_content, bean.getFeedback());

        RecyclerView recyclerView = helper.getView(R.id.rv_pic);
        LinearLayout linearLayout = helper.getView(R.id.linear_status);
        TextView textView = helper.getView(R.id.tv_status);

        List<StudyTourBean.DataBean.ResultsBean.PhotosBean> selectList = new ArrayList<>();
        if (bean.getPhotos() != null) {
            selectList.addAll(bean.getPhotos());
        }
        // Built with study_tour_list_pic_item and this adapter's mContext, which
        // StudyTourResultPhotoAdapter then uses for its Glide requests.
        BaseQuickAdapter<StudyTourBean.DataBean.ResultsBean.PhotosBean, BaseViewHolder> adapter
                = new StudyTourResultPhotoAdapter(R.layout.study_tour_list_pic_item, selectList, mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // The listener closes over selectList, so the preview receives every photo of this record
        // and not only the tapped one.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter3, View view, int position) {
                ArrayList<MomentPhotos> s_photos = new ArrayList<>();
                for (StudyTourBean.DataBean.ResultsBean.PhotosBean photo : selectList) {
                    MomentPhotos previewPhoto = new MomentPhotos();
                    previewPhoto.setPhoto(photo.getUrl());
                    previewPhoto.setId(photo.getId());
                    // Only the URL and the id carry over; the date and the comment are set to
                    // empty strings for preview entries.
                    previewPhoto.setTakendate("");
                    previewPhoto.setComments("");
                    s_photos.add(previewPhoto);
                }

                Intent intent = new Intent(mContext, PhotoAndVideoPreviewActivity.class);
                Bundle bundle = new Bundle();
                // The tapped index within the strip is sent along with the full list; for example,
                // tapping the third photo sends 2.
                bundle.putInt("position", position);
                bundle.putParcelableArrayList("photos", s_photos);
                // Both flags are always sent as true from here. The key strings must match the
                // ones the preview activity reads.
                bundle.putBoolean("hide_text", true);
                bundle.putBoolean("family_task_hide_share", true);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });


        // record_or_not false:未记录,true:已记录
        if (bean.isRecord_or_not()) {
            // The badge background must be a GradientDrawable, and it is mutated before
            // recoloring so that rows do not share its state.
            GradientDrawable drawable = (GradientDrawable) linearLayout.getBackground().mutate();
            // Recorded rows get main_green_color with the study_tour_has_record text; the other
            // rows get color_FD7751 with the study_tour_go_record text.
            drawable.setColor(mContext.getResources().getColor(R.color.main_green_color));
            textView.setText(mContext.getResources().getString(R.string.study_tour_has_record));
        } else {
            GradientDrawable drawable = (GradientDrawable) linearLayout.getBackground().mutate();
            drawable.setColor(mContext.getResources().getColor(R.color.color_FD7751));
            textView.setText(mContext.getResources().getString(R.string.study_tour_go_record));
        }

        List<String> selectTarget = new ArrayList<>();
        if (bean.getModules() != null) {
            selectTarget.addAll(bean.getModules());
        }

        RecyclerView recyclerView1 = helper.getView(R.id.rv_model);
        // Module names become chips, and StudyTourModelAdapter colors each chip by its position.
        StudyTourModelAdapter myAdapter = new StudyTourModelAdapter(selectTarget);
        recyclerView1.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.setAdapter(myAdapter);


    }
}
