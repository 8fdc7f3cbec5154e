/*
 * Shows a lesson's description as a vertical list: one text row followed by one row per
 * description image. Tapping an image row opens the image viewer at the matching image. initData
 * calls setupRecyclerView, which reads the lesson from the host activity, attaches the adapter to
 * the detailItems list and then fills that list. The host must be a LessonDetail3Activity, because
 * activity is cast to it.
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
import com.zenvetia.diibear.module.newestore.LessonDetail3Activity;
import com.zenvetia.diibear.module.newestore.adapter.DetailDescriptionAdapter;

import java.util.ArrayList;
import java.util.List;

public class LessonDetailLiveFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvDetail;
    /**
     * Passed to the adapter and refilled in place, so the adapter and the click handler index the
     * same rows.
     */
    private List<DetailDescriptionModel> detailItems = new ArrayList<>();
    private DetailDescriptionAdapter adapter;
    private static LessonDetailLiveFragment sInstance;
    private LessonDetailModel lessonDetail;

    private void setupRecyclerView() {
        lessonDetail= ((LessonDetail3Activity) activity).getLessonDetail();
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rvDetail.setLayoutManager(manager);
        adapter=new DetailDescriptionAdapter(detailItems,activity);
        rvDetail.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Only image rows (type 2) open the viewer. For example, with rows text, image 0,
                // image 1, tapping row i=2 sends position 1 together with the full image list.
                if(detailItems.get(i).getItemType()==2&&lessonDetail!=null&& lessonDetail.getDesc_images().size()>0){
                    Intent intent=new Intent(activity, GoodDetailImageActivity.class);
                    // the first row is the text description, images follow it
                    intent.putExtra("position",i-1);
                    intent.putStringArrayListExtra("images", lessonDetail.getDesc_images());
                    startActivity(intent);
                }
            }
        });
        // Without a lesson the list stays empty. Otherwise the text row (type 1) goes first, so
        // image rows start at index 1, which the position arithmetic in the click handler depends
        // on.
        if(lessonDetail!=null){
            DetailDescriptionModel model=new DetailDescriptionModel(1);
            model.setContent(lessonDetail.getDesc());
            // Clearing first keeps a repeated setup from stacking a second text row and duplicate
            // image rows.
            detailItems.clear();
            detailItems.add(model);
            if(lessonDetail.getDesc_images()!=null&&lessonDetail.getDesc_images().size()>0){

                for (String path:lessonDetail.getDesc_images()){
                    model=new DetailDescriptionModel(2);
                    model.setImg(path);
                    detailItems.add(model);
                }
            }
            // The rows were added after setAdapter, so the adapter must be told to redraw them.
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Stores the new fragment in a static field as well as returning it.
     */
    public static LessonDetailLiveFragment newInstance() {
        sInstance=new LessonDetailLiveFragment();
        return sInstance;
    }
    @Override
    protected void initData() {
        super.initData();
        setupRecyclerView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }
}
