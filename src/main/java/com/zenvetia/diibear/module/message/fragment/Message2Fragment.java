package com.zenvetia.diibear.module.message.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.j256.ormlite.dao.ForeignCollection;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.CheckNumEvent;
import com.zenvetia.diibear.event.MessageRefreshEvent;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.GroupCommonBook;
import com.zenvetia.diibear.model.InterestingClass;
import com.zenvetia.diibear.model.MessageCommbook;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.message.CommBookGroupActivity;
import com.zenvetia.diibear.module.message.CommBookPersonalActivity;
import com.zenvetia.diibear.module.message.adapter.MessageAdapter;
import com.zenvetia.diibear.module.message.pricipal_email.PricipalEmailAddActivity;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.WrapContentLinearLayoutManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment listing the communication-book conversations: optional principal entry first, then
 * group chats, then the user's own children, then interest-class students.
 */
public class Message2Fragment extends BaseFragment {

    @BindView(R.id.rv_commombook)
    RecyclerView                   rv_commombook;//显示新消息adapter
    private ArrayList<MessageCommbook> childMessages = new ArrayList<>();
    private ArrayList<MessageCommbook> groupMessages = new ArrayList<>();
    private ArrayList<MessageCommbook> displayList = new ArrayList<>();
    private ArrayList<MessageCommbook> classMessages = new ArrayList<>();
    private MessageAdapter         adapter;
    @BindView(R.id.rf_layout)
    TwinklingRefreshLayout refreshLayout;

    public Message2Fragment() {
        super();
        // The adapter holds displayList itself, so the list is cleared and refilled in place and
        // never reassigned; a new list would leave the adapter showing stale rows.
        adapter = new MessageAdapter(displayList, context);
    }
    /**
     * Rebuilds displayList from the three sources. The order here is the on-screen order, and
     * click handling in setupViews indexes this same list by position.
     */
    private void buildDisplayList() {
        displayList.clear();
        if(groupMessages != null && groupMessages.size()>0) {
            for (MessageCommbook item: groupMessages) {
                displayList.add(item);
            }
        }
        if(childMessages != null && childMessages.size()>0) {
            for (MessageCommbook item: childMessages) {
                displayList.add(item);
            }
        }
        // classMessages may still be empty if the class request has not succeeded yet; a later
        // onSuccess calls this method again.
        displayList.addAll(classMessages);

        // The principal entry is inserted at index 0 after the other rows, so with 2 groups and 3
        // children it becomes row 0 and the children occupy rows 3 to 5.
        boolean  canSendMessage = PrefsUtil.getBoolean("can_upload_feedback", false);
        if(canSendMessage) {
            MessageCommbook messageCommbook = new MessageCommbook();
            messageCommbook.setLocalMenuImage(R.drawable.pricipal_email);
            messageCommbook.setLocalMenuMessage("");
            messageCommbook.setLocalMenuName(getResources().getString(R.string.principal_hub));
            messageCommbook.setLocalMenu(true);
            // Type 1 is the only local menu type the click handler acts on; any other type is
            // ignored when tapped.
            messageCommbook.setLocalMenuType(1);
            displayList.add(0, messageCommbook);
        }
    }

    /**
     * Runs on the main thread because it mutates lists that the adapter reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkNum(CheckNumEvent event) {
        // Children are rebuilt from the current user so that unread counts from an earlier event
        // do not linger.
        if (childMessages.size() > 0) {
            childMessages.clear();
        }
        loadChildren(GlobalState.currentUser.getChildren());

        for (MessageCommbook commbook : childMessages) {
            // Only children whose id is a key in the event map get a new count; the others keep
            // the count set when they were rebuilt.
            for (Map.Entry<Long, Integer> entry : event.getUnreadMap().entrySet()) {
                if (entry.getKey().longValue() == commbook.getId()) {
                    commbook.setUnread(entry.getValue());
                }
            }
        }
        // loadGroupChats applies GlobalState.unreadCountByChild again, which overwrites the
        // event's count for any child id present in both maps.
        loadGroupChats();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_commombook;
    }

    @Override
    protected void initData() {
        super.initData();
        // Permission and views are set up before any load, since the loads call
        // adapter.notifyDataSetChanged and read the bound views.
        updatePermission();
        setupViews();
        // Posts a refresh request; the same event is posted on pull-to-refresh.
        postEvent(new MessageRefreshEvent(true));
        loadClassStudents();
        // With no current user only class students and, if allowed, the principal entry are
        // listed.
        if(GlobalState.currentUser!=null) {
            loadChildren(GlobalState.currentUser.getChildren());
            buildDisplayList();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 加载孩子的通讯录
     **/
    public void loadChildren(ForeignCollection<ChildBean> children) {



        // A null or empty collection leaves childMessages as it was, so children from an earlier
        // call stay listed.
        if (children != null && children.size() > 0) {
            if (childMessages == null) {
                childMessages = new ArrayList<>();
            }
            childMessages.clear();
            for (ChildBean child : children) {
                MessageCommbook messageCommbook = new MessageCommbook();
                messageCommbook.setAvatar(child.getAvatar());
                messageCommbook.setName(child.getFullname());
                messageCommbook.setId(child.getId());
                childMessages.add(messageCommbook);
            }

        }
    }

    /**
     * The menu string is a comma-separated list of hidden features; containing "communicationbook"
     * hides the list and shows a toast. If the string is empty or the query fails, the visibility
     * is left unchanged.
     */
    private void updatePermission() {

        String menustr = null;
        try {
            menustr = dbManager.queryMenuByChildId(GlobalState.currentChild.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(menustr)) {
            List<String> list = Arrays.asList(menustr.split(","));
            if (list.contains("communicationbook")) {
                rv_commombook.setVisibility(View.GONE);
                showToast(R.string.no_coombook_permision);
            } else
                rv_commombook.setVisibility(View.VISIBLE);
        }
    }


    private void setupViews() {
        rv_commombook.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rv_commombook.addItemDecoration(new DividerItemDecoration2(context, DividerItemDecoration.VERTICAL));
        rv_commombook.setAdapter(adapter);
        MessageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The branches are checked in this order, so a local menu row never reaches the
                // group or personal branch.
                if(displayList.get(pos).isLocalMenu()) {
                    if(displayList.get(pos).getLocalMenuType() == 1) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PricipalEmailAddActivity.class);
                        startActivity(intent);
                    }
                } else if (displayList.get(pos).isGroup()) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CommBookGroupActivity.class);
                    intent.putExtra("currentChildId", displayList.get(pos).getId());
                    intent.putExtra("currentChildName", displayList.get(pos).getName());
                    // The unread badge is cleared locally before opening the chat, so the row
                    // shows as read without waiting for a refresh.
                    if (displayList.get(pos).getUnread() > 0) {
                        displayList.get(pos).setUnread(0);
                        adapter.notifyDataSetChanged();
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CommBookPersonalActivity.class);
                    intent.putExtra("currentChildId", displayList.get(pos).getId());
                    intent.putExtra("currentChildName", displayList.get(pos).getName());
                    intent.putExtra("isInterest", displayList.get(pos).isInterest());
                    // Class id and isInterest let the personal screen tell interest-class students
                    // apart from the user's own children.
                    intent.putExtra("classId", displayList.get(pos).getClass_id());
                    if (displayList.get(pos).getUnread() > 0) {
                        displayList.get(pos).setUnread(0);
                        adapter.notifyDataSetChanged();
                    }
                    startActivity(intent);
                }




            }
        });
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                postEvent(new MessageRefreshEvent(true));

            }
        });
    }

    private void loadGroupChats() {
        // Applies the global unread counts to the children before the request, so they show even
        // if the request fails.
        for (MessageCommbook messageCommbook : childMessages) {
            for (Map.Entry<Long, Integer> entry : GlobalState.unreadCountByChild.entrySet()) {
                if (entry.getKey().longValue() == messageCommbook.getId()) {
                    messageCommbook.setUnread(entry.getValue());
                }
            }
        }

        final String url = ApiConfig.BASE_URL + "/api/groupchat/";

        HttpClient.get(url, this, new HttpClient.ResponseCallback<List<GroupCommonBook>>() {
            @Override
            public List<GroupCommonBook> parseResponse(String response) {
                JsonParser parser = new JsonParser();
                // The response must be a JSON array; any other shape throws here.
                JsonArray jArray = parser.parse(response).getAsJsonArray();
                GroupCommonBook[] groupArray = JsonUtils.fromJsonArray(jArray, GroupCommonBook[].class);

                List<GroupCommonBook> list = Arrays.asList(groupArray);
                return new ArrayList<>(list);
            }


            @Override
            public void onFinish() {
                super.onFinish();
                // Called in both onFinish and onError so the pull-to-refresh indicator stops
                // either way.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onError(int status, String msg, String fullMsg) {
                super.onError(status, msg, fullMsg);
                refreshLayout.finishRefreshing();
            }
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<GroupCommonBook> result) {
                // An empty or null result keeps the previous group rows and does not rebuild the
                // list.
                if (result != null && result.size() > 0) {
                    ArrayList<MessageCommbook> groupRows = new ArrayList<>();
                    for (GroupCommonBook groupCommonBook : result) {
                        MessageCommbook messageCommbook = new MessageCommbook();
                        messageCommbook.setAvatar_list(groupCommonBook.getAvatar_list());
                        messageCommbook.setUnread(groupCommonBook.getUnread());
                        messageCommbook.setId(groupCommonBook.getGroup_name_id());
                        messageCommbook.setName(groupCommonBook.getGroup_name());
                        messageCommbook.setGroup(true);
                        messageCommbook.setContent_type(groupCommonBook.getContent_type());
                        messageCommbook.setMessage(groupCommonBook.getMessage());
                        messageCommbook.setIs_at(groupCommonBook.isIs_at());
                        messageCommbook.setIs_private(groupCommonBook.isIs_private());
                        groupRows.add(messageCommbook);
                    }
                    // The list is cleared only after every row has been built, so a partial result
                    // never replaces the old one.
                    groupMessages.clear();
                    groupMessages.addAll(groupRows);
                    buildDisplayList();

                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    private void loadClassStudents() {
        // Cleared at request time; until onSuccess arrives, a rebuild shows no class rows.
        classMessages.clear();
        String url = ApiConfig.BASE_URL + "/api/guardians/klass_schedule/students/";
        HttpClient.get(url, this, new HttpClient.ResponseCallback<InterestingClass>() {
            @Override
            public InterestingClass parseResponse(String response) {
                return JsonUtils.fromJson(response, InterestingClass.class);
            }


            @Override
            public void onFinish() {
                // hideLoading is paired with showLoading in onStart and runs after both success
                // and error.
                hideLoading();
            }

            @Override
            public void onError(int status, String msg, String fullMsg) {
                super.onError(status, msg, fullMsg);
            }
            @Override
            public void onStart() {

                showLoading();
            }

            @Override
            public void onSuccess(InterestingClass result) {
                if (result != null && result.getData() != null) {

                    for (InterestingClass.DataBean interestingClass:result.getData()) {
                        if(interestingClass.getStudents() != null) {
                            for(InterestingClass.DataBean.StudentsBean interestingClassStudent: interestingClass.getStudents()) {
                                MessageCommbook messageCommbook = new MessageCommbook();
                                messageCommbook.setAvatar(interestingClassStudent.getAvatar());
                                messageCommbook.setName(interestingClassStudent.getFullname());
                                messageCommbook.setId(interestingClassStudent.getId());
                                messageCommbook.setUnread(interestingClassStudent.getUnread_count());
                                messageCommbook.setInterestName(interestingClass.getClass_name());
                                messageCommbook.setInterest(true);
                                messageCommbook.setClass_id(interestingClass.getClass_id());
                                classMessages.add(messageCommbook);
                            }
                        }

                    }

                    // The list is rebuilt only when the result and its data are non-null;
                    // otherwise the old display stays.
                    if (adapter != null) {
                        buildDisplayList();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
