/*
 * Shows a content item's text and images as a scrolling list. initData reads a "contentDetail"
 * parcelable from the intent extras and stops if it is absent. It then runs initView to set the
 * title and attach the adapter. Finally it fills the shared list with one text item followed by
 * one item per image URL, and refreshes the adapter.
 */
package com.zenvetia.diibear.module.newestore;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.ContentDetailModel;
import com.zenvetia.diibear.model.model.DetailDescriptionModel;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newestore.adapter.DetailDescriptionAdapter;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class LessonLookActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private ContentDetailModel contentDetail;
    private DetailDescriptionAdapter adapter;
    private List<DetailDescriptionModel> descriptionItems = new ArrayList<>();

    /**
     * Requires contentDetail to be non-null and must run before the list is filled, because it
     * creates the adapter that is notified afterwards.
     */
    private void initView(){
        titleBar.setTitle(contentDetail.getName());

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(layoutManager);
        adapter = new DetailDescriptionAdapter(descriptionItems, context);
        rvList.setAdapter(adapter);

    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lesson_look;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        // An intent without extras leaves contentDetail null, and the early return below then
        // skips all setup.
        if (bundle != null) {
            contentDetail = bundle.getParcelable("contentDetail");
        }

        if (contentDetail == null) {
            return;
        }
        initView();

        // Uses the same layout as the lesson detail list: a type 1 text item first, then a type 2
        // item for each image bean's URL.
        DetailDescriptionModel descriptionDetail = new DetailDescriptionModel(1);
        descriptionDetail.setContent(contentDetail.getText());

        descriptionItems.clear();
        descriptionItems.add(descriptionDetail);

        if (contentDetail.getImages() != null && contentDetail.getImages().size() > 0) {
            for (ContentDetailModel.ImagesBean img : contentDetail.getImages()) {
                DetailDescriptionModel imageDetail = new DetailDescriptionModel(2);
                imageDetail.setImg(img.getUrl());
                descriptionItems.add(imageDetail);
            }
        }

        // The adapter holds the same list instance, so this single notify shows every added item.
        adapter.notifyDataSetChanged();
    }
}
