/*
 * Shows two lists on the course message screen: students with per-child unread counts, and group
 * chats. Both lists are fetched again on every onResume. Each HTTP callback turns the JSON body
 * into model objects. It then refills, in place, the list that the matching adapter already holds
 * and notifies that adapter. Clicking a group entry clears its unread count and opens
 * CommBookGroupActivity. The student adapter reports clicks through onMessageItemClick, which
 * zeroes that child's count.
 */
package com.zenvetia.diibear.module.course.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.model.GroupCommonBook;
import com.zenvetia.diibear.model.MessageCommbook;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.course.adapter.CourseMessageAdapter;
import com.zenvetia.diibear.module.message.CommBookGroupActivity;
import com.zenvetia.diibear.module.message.adapter.MessageAdapter;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CourseMessageFragment extends BaseFragment implements CourseMessageAdapter.OnMessageItemClickListener {
    /**
     * Static, so every instance of this fragment shares one student list, and courseAdapter is
     * built around that same object.
     */
    public static ArrayList<CourseStuInfo> studentList = new ArrayList<>();
    private CourseMessageAdapter courseAdapter = new CourseMessageAdapter(studentList);
    private ArrayList<MessageCommbook> groupCommBooks = new ArrayList<>();
    private ArrayList<MessageCommbook> commBooks = new ArrayList<>();
    /**
     * messageAdapter wraps commBooks itself, which is why commBooks is only ever cleared and
     * refilled, never replaced.
     */
    private MessageAdapter messageAdapter = new MessageAdapter(commBooks, context);

    @BindView(R.id.rv_commombook)
    RecyclerView rv_commombook;
    @BindView(R.id.rv_group_commombook)
    RecyclerView rv_group_commombook;

    private void loadStudents(){

        // The callback runs onStart, then parseResponse on the raw body, then onSuccess with the
        // parsed list.
        HttpClient.get("/api/enrichment/guardian_students_commbooks", CourseMessageFragment.this, new HttpClient.ResponseCallback<List<CourseStuInfo>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public List<CourseStuInfo> parseResponse(String body) {
                LogUtil.debug("zkf body");
                Log.e("mcl",body);
                // The body must be a JSON array, because getAsJsonArray throws on any other shape.
                // Arrays.asList gives a fixed-size view, which is only read later through addAll.
                List<CourseStuInfo> courseStuInfoList = Arrays.asList(JsonUtils.parseArray(new JsonParser().parse(body).getAsJsonArray(), CourseStuInfo[].class));
                return courseStuInfoList;
            }

            @Override
            public void onSuccess(List<CourseStuInfo> data) {
                if (studentList != null) {
                    studentList.clear();
                }
                // On a null or empty response the student list stays cleared, so the screen shows
                // no students.
                if (data != null && data.size() > 0) {
                    studentList.addAll(data);
                }
                courseAdapter.notifyDataSetChanged();
            }

        });

    }

    private void loadGroupChats(){
        HttpClient.get(ApiConfig.BASE_URL + "/api/groupchat/", CourseMessageFragment.this, new HttpClient.ResponseCallback<List<GroupCommonBook>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(int statusCode, String statusMessage, String object) {
                super.onError(statusCode, statusMessage, object);
            }

            @Override
            public List<GroupCommonBook> parseResponse(String body) {
                List<GroupCommonBook> groupCommonBookList = Arrays.asList(JsonUtils.parseArray(new JsonParser().parse(body).getAsJsonArray(), GroupCommonBook[].class));
                // Copies into an ArrayList so the result is resizable, unlike the fixed-size list
                // from Arrays.asList.
                ArrayList<GroupCommonBook> groupCommonBooks = new ArrayList<>(groupCommonBookList);
                return groupCommonBooks;
            }

            @Override
            public void onSuccess(List<GroupCommonBook> data) {
                // Unlike the student load, a null or empty response leaves the previous group
                // entries on screen.
                if (data != null && data.size() > 0) {
                    ArrayList<MessageCommbook> groupCommBookList = new ArrayList<>();
                    MessageCommbook messageCommbook;
                    for (GroupCommonBook groupCommBook : data) {
                        messageCommbook = new MessageCommbook();
                        messageCommbook.setAvatar_list(groupCommBook.getAvatar_list());
                        messageCommbook.setUnread(groupCommBook.getUnread());
                        // The group's id later becomes the currentChildId extra when the entry is
                        // clicked.
                        messageCommbook.setId(groupCommBook.getGroup_name_id());
                        messageCommbook.setName(groupCommBook.getGroup_name());
                        // The click handler opens only entries flagged as groups, so this flag is
                        // what makes these rows clickable.
                        messageCommbook.setGroup(true);
                        messageCommbook.setContent_type(groupCommBook.getContent_type());
                        messageCommbook.setMessage(groupCommBook.getMessage());
                        messageCommbook.setIs_at(groupCommBook.isIs_at());
                        messageCommbook.setIs_private(groupCommBook.isIs_private());
                        groupCommBookList.add(messageCommbook);
                    }
                    // The new entries are staged in groupCommBooks first, then copied into
                    // commBooks by refreshCommBooks. Only after that copy is the adapter notified,
                    // so it never sees a half-built list.
                    groupCommBooks.clear();
                    groupCommBooks.addAll(groupCommBookList);
                    refreshCommBooks();
                    messageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
            }

        });

    }

    private void setupRecyclerViews(){
        rv_commombook.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rv_commombook.addItemDecoration(new DividerItemDecoration2(context, 1, 20));
        rv_commombook.setAdapter(courseAdapter);
        // The listener is registered through a static method of the adapter class, not on the
        // courseAdapter instance.
        CourseMessageAdapter.setMessageClickListener(this);
        courseAdapter.notifyDataSetChanged();


        rv_group_commombook.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rv_group_commombook.addItemDecoration(new DividerItemDecoration2(context, 1));
        rv_group_commombook.setAdapter(messageAdapter);
        // This listener is also set through a static method, so it belongs to the MessageAdapter
        // class as a whole.
        MessageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes commBooks, the same list messageAdapter renders.
                if (commBooks.get(position).isGroup()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CommBookGroupActivity.class);
                    intent.putExtra("currentChildId", commBooks.get(position).getId());
                    intent.putExtra("currentChildName", commBooks.get(position).getName());
                    // The count is reset only in memory. The next loadGroupChats in onResume
                    // rebuilds every entry from the server response.
                    if (commBooks.get(position).getUnread() > 0) {
                        commBooks.get(position).setUnread(0);
                        courseAdapter.notifyDataSetChanged();
                    }
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 刷新commombooks列表
     */
    private void refreshCommBooks() {
        // The list is refilled in place because messageAdapter holds a reference to this exact
        // list.
        commBooks.clear();
        if (groupCommBooks != null && groupCommBooks.size() > 0) {
            for (MessageCommbook gc : groupCommBooks) {
                commBooks.add(gc);
            }
        }
    }

    @Override
    public void onMessageItemClick(int parent_position, int children_position) {
        LogUtil.debug("zkf parent_position:"+parent_position+"   children_position:"+children_position);
        // parent_position picks the studentList entry and children_position picks one of its
        // students. For example, (1, 2) sets the count of the third student in the second entry to
        // 0, locally only.
        studentList.get(parent_position).getStudents().get(children_position).setCount(0);
        courseAdapter.notifyDataSetChanged();



    }

    @Override
    protected void initData() {
        super.initData();
        // Adapters and layout managers are attached once here, while the data loads happen in
        // onResume.
        setupRecyclerViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The two requests are independent, and either one may finish first. Reloading on resume
        // refreshes the counts after returning from a chat screen.
        loadStudents();
        loadGroupChats();
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain rv_commombook and rv_group_commombook, because the view binding
        // requires both ids.
        return R.layout.layout_message_course;
    }
}
