/*
 * Builds the lesson list for LessonDetail2Activity as expandable entries. Each lesson gets one
 * child that holds its attachments plus, when the lesson has homework, an extra homework entry.
 * initData creates the adapter over items, copies the host's contents into contentList, runs
 * prepareItems to fill items and refreshes; setContentList repeats the preparation for a new list.
 * Tapping a lesson row makes it the only selected one and posts a ContentDetailHolder event
 * carrying that lesson.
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
import com.zenvetia.diibear.model.model.LessonDetailModel;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.newestore.LessonDetail2Activity;
import com.zenvetia.diibear.module.newestore.adapter.ItemSelectAdapter;
import com.zenvetia.diibear.module.newestore.event.ContentDetailHolder;

import java.util.ArrayList;
import java.util.List;

public class LessonListFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvDetail;
    private ItemSelectAdapter adapter;
    private static LessonListFragment sInstance;
    /**
     * Source lessons. items is derived from this list by prepareItems.
     */
    private List<ContentDetailModel> contentList=new ArrayList<>();
    /**
     * Filled by prepareItems with one lesson entry per content, in contentList order.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    public static LessonListFragment newInstance() {
        sInstance=new LessonListFragment();
        return sInstance;
    }
    /**
     * Rebuilds items from contentList and marks the first lesson as selected. A null or empty
     * contentList leaves items empty. For example, a lesson with two attachments and
     * homework_ornot 1 gets one child whose attachment list has three entries, with the homework
     * entry last.
     */
    private void prepareItems(){
        items.clear();
        if(contentList!=null&&contentList.size()>0){
            contentList.get(0).setSelect(true);
            ContentDetailModel contentDetailModel;
            ContentDetailModel.AttachmentsBean tmp;
            ArrayList<ContentDetailModel.AttachmentsBean> list ;
            for (int i=0;i<contentList.size();i++){
                contentDetailModel=contentList.get(i);
                // Both branches build exactly one child per lesson. A lesson without attachments
                // still gets a child, which holds only the homework entry or nothing at all.
                if(contentDetailModel.getAttachments()!=null&& contentDetailModel.getAttachments().size()>0){
                    tmp=new ContentDetailModel.AttachmentsBean();
                    list=new ArrayList<>();
                    list.addAll( contentDetailModel.getAttachments());
                    // the homework is shown as an extra attachment entry
                    if(contentDetailModel.getHomework_ornot()==1){
                        ContentDetailModel.AttachmentsBean homeworkTmp=new ContentDetailModel.AttachmentsBean();
                        homeworkTmp.setHomework(true);
                        homeworkTmp.setId(contentDetailModel.getId());
                        homeworkTmp.setLessonName(contentDetailModel.getName());
                        homeworkTmp.setName(getResources().getString(R.string.string_homework));
                        // Only the value 1 marks the homework entry as committed. 0 or any other
                        // value leaves it uncommitted.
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
        // The adapter is created over items before items is filled. Because prepareItems refills
        // that same list object, the rows show once notifyDataSetChanged runs.
        adapter=new ItemSelectAdapter(items,activity,((LessonDetail2Activity)activity).getLessonDetail());
        // Refilled from the host rather than assigned, so contentList stays a separate list from
        // the one the host returns.
        contentList.clear();
        contentList.addAll(((LessonDetail2Activity)activity).getContents());
        prepareItems();
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        rvDetail.setLayoutManager(manager);
        rvDetail.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Selection is single: every lesson entry is deselected before the tapped one is
                // selected.
                for (MultiItemEntity  entry:items){
                    if(entry instanceof ContentDetailModel){
                       ((ContentDetailModel) entry).setSelect(false);
                    }
                }
                // Only a lesson row is selected and announced with a ContentDetailHolder event.
                // Taps on other rows post nothing.
                MultiItemEntity model=((MultiItemEntity) baseQuickAdapter.getItem(i));
                if(model instanceof  ContentDetailModel){
                    ((ContentDetailModel) model).setSelect(true);
                    adapter.notifyDataSetChanged();
                    ContentDetailHolder holder=new ContentDetailHolder();
                    holder.setContentDetail((ContentDetailModel) model);
                    postEvent(holder);
                }
            }
        });
    }
    /**
     * Keeps the given list itself rather than a copy, then rebuilds items. adapter is created in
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
    /**
     * Passes the lesson to the adapter. Before initData has created the adapter, the call has no
     * effect.
     */
    public void updateSelectedLesson(LessonDetailModel model){
        if(adapter!=null){
            adapter.setLessonDetail(model);
        }
    }
}
