/*
 * Shows a lesson's description as a list: one text row followed by one image row per description
 * image. The lesson comes from the hosting activity, which must be LessonDetail2Activity for the
 * cast to work. Row type 1 holds text and type 2 holds an image URL. Tapping an image row opens
 * GoodDetailImageActivity at that image's index in the full image list.
 */
package com.zenvetia.diibear.module.newestore.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.DetailDescriptionModel;
import com.zenvetia.diibear.model.model.LessonDetailModel;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.newestore.GoodDetailImageActivity;
import com.zenvetia.diibear.module.newestore.LessonDetail2Activity;
import com.zenvetia.diibear.module.newestore.adapter.DetailDescriptionAdapter;

import java.util.ArrayList;
import java.util.List;

public class LessonDetailFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    RecyclerView rvDetail;

    private List<DetailDescriptionModel> details = new ArrayList<>();
    private DetailDescriptionAdapter adapter;
    private LessonDetailModel lessonDetail;
    private static LessonDetailFragment instance;

    public static LessonDetailFragment newInstance() {
        return instance = new LessonDetailFragment();
    }

    private void initDetail() {
        // Throws ClassCastException if the fragment is hosted by any other activity; a null lesson
        // leaves the list empty.
        lessonDetail = ((LessonDetail2Activity) activity).getLessonDetail();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rvDetail.setLayoutManager(layoutManager);
        adapter = new DetailDescriptionAdapter(details, activity);
        rvDetail.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DetailDescriptionModel detail = details.get(position);
                if (detail.getItemType() == 2) {
                    // The tap handler assumes desc_images is non-null whenever lessonDetail is
                    // set; the build step below checks it for null.
                    if (lessonDetail != null && lessonDetail.getDesc_images().size() > 0) {
                        Intent intent = new Intent(activity, GoodDetailImageActivity.class);
                        // Row 0 is the text row, so image rows start at 1. Example: tapping row 3
                        // opens the image at index 2.
                        intent.putExtra("position", position - 1);
                        intent.putStringArrayListExtra("images", lessonDetail.getDesc_images());
                        startActivity(intent);
                    }
                }
            }
        });
        if (lessonDetail != null) {
            DetailDescriptionModel descriptionModel = new DetailDescriptionModel(1);
            descriptionModel.setContent(lessonDetail.getDesc());
            // Clearing first keeps a repeat call of initDetail from doubling the rows.
            details.clear();
            details.add(descriptionModel);
            if (lessonDetail.getDesc_images() != null && lessonDetail.getDesc_images().size() > 0) {
                for (String url : lessonDetail.getDesc_images()) {
                    DetailDescriptionModel imageDetail = new DetailDescriptionModel(2);
                    imageDetail.setImg(url);
                    details.add(imageDetail);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    protected void initData() {
        super.initData();
        initDetail();
    }
}
