/*
 * Builds the lesson list for LessonDetail3Activity in the same expandable shape as
 * LessonListFragment, but selection comes from each lesson's zoom status rather than from taps.
 * initData creates an ItemSelectLiveAdapter with the lesson id, copies the host's contents, runs
 * prepareItems and refreshes; setContentList rebuilds from a new list. Each lesson gets one child
 * whose attachments end with a homework entry when the lesson has homework.
 */
package com.zenvetia.diibear.module.newestore.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.ContentDetailModel;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.newestore.LessonDetail3Activity;
import com.zenvetia.diibear.module.newestore.adapter.ItemSelectLiveAdapter;

import java.util.ArrayList;
import java.util.List;

public class LessonListLiveFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvDetail;
    private ItemSelectLiveAdapter adapter;
    private static LessonListLiveFragment sInstance;
    private List<ContentDetailModel> contentList=new ArrayList<>();
    private List<MultiItemEntity> items = new ArrayList<>();
    public static LessonListLiveFragment newInstance() {
        sInstance=new LessonListLiveFragment();
        return sInstance;
    }
    /**
     * Rebuilds items from contentList; a null or empty list yields no rows. Any number of lessons
     * can end up selected, one for each lesson whose zoom status is 2.
     */
    private void prepareItems(){
        items.clear();
        if(contentList!=null&&contentList.size()>0){
            ContentDetailModel contentDetailModel;
            ContentDetailModel.AttachmentsBean tmp;
            ArrayList<ContentDetailModel.AttachmentsBean> list ;
            for (int i=0;i<contentList.size();i++){
                contentDetailModel=contentList.get(i);
                // lessons with zoom status 2 are marked as selected
                if(contentDetailModel.getZoom_info().getZoom_status()==2){
                    contentDetailModel.setSelect(true);
                }else {
                    contentDetailModel.setSelect(false);
                }
                // For example, attachments a and b with homework_ornot 1 and submit_homework_ornot
                // 0 give a child holding a, b and an uncommitted homework entry.
                if(contentDetailModel.getAttachments()!=null&& contentDetailModel.getAttachments().size()>0){
                    tmp=new ContentDetailModel.AttachmentsBean();
                    list=new ArrayList<>();
                    list.addAll( contentDetailModel.getAttachments());
                    if(contentDetailModel.getHomework_ornot()==1){
                        ContentDetailModel.AttachmentsBean homeworkTmp=new ContentDetailModel.AttachmentsBean();
                        homeworkTmp.setHomework(true);
                        homeworkTmp.setId(contentDetailModel.getId());
                        homeworkTmp.setLessonName(contentDetailModel.getName());
                        homeworkTmp.setName(getResources().getString(R.string.string_homework));
                        if(contentDetailModel.getSubmit_homework_ornot()==1){
                            homeworkTmp.setCommit(true);
                        }else {
                            homeworkTmp.setCommit(false);
                        }
                        list.add(homeworkTmp);
                    }
                    tmp.setAttachments(list);
                    contentDetailModel.addSubItem(tmp);
                }else{
                    // Without attachments the child still exists. It holds only the homework entry
                    // when there is one, otherwise an empty list.
                    tmp=new ContentDetailModel.AttachmentsBean();
                    list=new ArrayList<>();
                    if(contentDetailModel.getHomework_ornot()==1){
                        ContentDetailModel.AttachmentsBean homeworkTmp=new ContentDetailModel.AttachmentsBean();
                        homeworkTmp.setHomework(true);
                        homeworkTmp.setId(contentDetailModel.getId());
                        homeworkTmp.setLessonName(contentDetailModel.getName());
                        homeworkTmp.setName(getResources().getString(R.string.string_homework));
                        if(contentDetailModel.getSubmit_homework_ornot()==1){
                            homeworkTmp.setCommit(true);
                        }else {
                            homeworkTmp.setCommit(false);
                        }
                        list.add(homeworkTmp);
                    }
                    tmp.setAttachments(list);
                    contentDetailModel.addSubItem(tmp);
                }
                items.add(contentDetailModel);
            }
        }
    }
    @Override
    protected void initData() {
        super.initData();
        // Requires a LessonDetail3Activity host whose getLessonDetail returns a lesson, because
        // its id is read here. As in the other list, the adapter is created over items before
        // prepareItems fills that list in place.
        adapter=new ItemSelectLiveAdapter(items,activity,((LessonDetail3Activity)activity).getLessonDetail().getId());
        contentList.clear();
        contentList.addAll(((LessonDetail3Activity)activity).getContents());
        prepareItems();
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rvDetail.setLayoutManager(manager);
        rvDetail.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The listener body is empty, so tapping a row changes neither the selection nor anything
        // else in this fragment.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }
        });
    }
    /**
     * Keeps the given list itself rather than a copy and rebuilds items. adapter exists only after
     * initData, so this must only be called after initData has run.
     */
    public void setContentList(List<ContentDetailModel> contentList) {
        this.contentList = contentList;
        prepareItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_lesson;
    }
}
