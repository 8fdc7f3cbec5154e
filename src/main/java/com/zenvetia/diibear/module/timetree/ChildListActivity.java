/*
 * Shows the children stored in the local database as a vertical list. Its add and edit buttons
 * open ChildEditActivity with request code 1, passing the selected child when editing. When that
 * screen returns, the list is reloaded from the database and the adapter is notified.
 */
package com.zenvetia.diibear.module.timetree;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.timetree.adapter.ChildListAdapter;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ChildListActivity extends BaseActivity {

    @BindView(R.id.recycler_child_list)
    RecyclerView recyclerChildList;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * This list instance is shared with the adapter, so it must be refilled in place, never
     * replaced, for the adapter to see new data.
     */
    private ArrayList<ChildBean> childList = null;

    private ChildListAdapter adapter = null;

    /**
     * Clears and refills the shared list with every child from the database. It must run after
     * childList is created in initData.
     */
    private void loadChildren() {
        List<ChildBean> children = dbManager.queryAllChild();
        childList.clear();
        for (ChildBean child : children) {
            childList.add(child);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_list;
    }

    @Override
    protected void initData() {
        titleBar.setCanSelectChild(false);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setTitle(R.string.baby_info);

        childList = new ArrayList<>();

        loadChildren();

        adapter = new ChildListAdapter(childList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.img_add_child: {
                        ActivityNavigator.Builder builder = new ActivityNavigator.Builder(ChildListActivity.this.activity);
                        builder.setTargetClass(ChildEditActivity.class);
                        builder.setRequestCode(1);
                        builder.build().start();
                        break;
                    }
                    case R.id.img_edit_child: {
                        // The row position comes from the tag stored on the clicked view, and it
                        // is used to look up the child in the shared list.
                        int index = (int) v.getTag(R.id.tag_int);
                        ChildBean child = childList.get(index);
                        // 编辑孩子
                        ActivityNavigator.Builder builder = new ActivityNavigator.Builder(ChildListActivity.this.activity);
                        builder.setTargetClass(ChildEditActivity.class);
                        builder.putExtra("extra_child", child);
                        builder.setRequestCode(1);
                        builder.build().start();
                        break;
                    }
                }
            }
        });

        recyclerChildList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerChildList.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list is reloaded whenever the edit screen returns, whatever its result, so a
        // cancelled edit also triggers a refresh.
        if (requestCode == 1) {
            loadChildren();
            adapter.notifyDataSetChanged();
        }
    }
}
