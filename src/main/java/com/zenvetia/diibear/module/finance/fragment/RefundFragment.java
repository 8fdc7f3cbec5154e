/*
 * Shows the current child's refunds as a paged list, with a header card describing the child's
 * refund account. onResume and onChildChanged reset to page 1 and start two requests.
 * loadRefundAccount stores accountInfo and fills the header, and loadRefunds fetches ten refunds
 * per page into refundList. Scrolling to the end advances page, and pull-to-refresh restarts at
 * page 1; page, totalCount and isRefreshing are shared by these paths and the request callbacks.
 * Clicking the header opens RefundSaveActivity, filled from accountInfo.
 */
package com.zenvetia.diibear.module.finance.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.RefundIsShowBean;
import com.zenvetia.diibear.model.RefundListBean;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.finance.RefundDetailActivity;
import com.zenvetia.diibear.module.finance.RefundSaveActivity;
import com.zenvetia.diibear.module.finance.adapter.RefundAdapter;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.recyclerview.EndlessScrollListener;
import com.zenvetia.diibear.view.recyclerview.LoadMoreWrapper;
import com.zenvetia.diibear.view.recyclerview.LoadingFooter;
import com.zenvetia.diibear.view.recyclerview.LoadingFooterUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class RefundFragment extends BaseFragment {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.text_total_amount)
    CustomerTextView textTotalAmount;
    @BindView(R.id.iv_guide_page_logo)
    ImageView ivGuidePageLogo;
    @BindView(R.id.text_invoice_item_name)
    CustomerTextView textInvoiceItemName;
    @BindView(R.id.text_invoice_item_amount)
    CustomerTextView textInvoiceItemAmount;
    @BindView(R.id.ll_outstanding_title)
    LinearLayout llOutstandingTitle;

    @BindView(R.id.lv_invoice)
    RecyclerView ptrInvoice;

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    @BindView(R.id.text_no_data)
    CustomerTextView textNoData;

    /**
     * Created in initViews over refundList and null before then, so onResume, the refresh listener
     * and the list callbacks depend on initViews having run first.
     */
    private RefundAdapter adapter;

    /**
     * One-based page number for the list request; reset to 1 by resume, pull-to-refresh and
     * onChildChanged, and a page-1 success replaces the list instead of appending to it.
     */
    private int page = 1;


    /**
     * The server's count of refunds, taken from each list answer; the size check in onLoadNextPage
     * stops paging once that many are loaded.
     */
    private int totalCount = 0;

    /**
     * Rows from every loaded page, in server order. A page-1 success and onChildChanged clear it,
     * later pages append to it, and item clicks index it by position.
     */
    private ArrayList<RefundListBean.DataBean.ResultsBean> refundList = new ArrayList<>();
    private boolean hasMore = true;
    /**
     * The last account answer from loadRefundAccount. It stays null until one succeeds, and until
     * then a header click does nothing.
     */
    private RefundIsShowBean accountInfo;

    private EndlessScrollListener loadMoreListener = new EndlessScrollListener() {
        @Override
        public void onLoadNextPage(View v) {
            super.onLoadNextPage(v);
            // skip while a pull-to-refresh is in progress
            if (isRefreshing) {
                return;
            }
            // The footer is set to Loading just below, before a page is requested, so a scroll
            // event that finds it already Loading returns instead of requesting again.
            LoadingFooter.LoadingState loadingState = LoadingFooterUtils.getFooterViewState(ptrInvoice);
            if (loadingState == LoadingFooter.LoadingState.Loading) {
                return;
            }
            if (hasMore) {
                LoadingFooterUtils.setFooterViewState(activity, ptrInvoice, 10, LoadingFooter.LoadingState.Loading, null);

                // With a server count of 25, pages 1 and 2 leave 20 rows, so page 3 is requested.
                // After page 3 the list holds 25 and further scrolls stop here. While totalCount
                // is still 0, this check always returns, so no later page is requested until a
                // first answer arrives.
                if (refundList.size() >= totalCount) {
                    return;
                }
                // page is raised before the request so that loadRefunds sends the new number;
                // onFailure lowers it again.
                page += 1;
                loadRefunds();
                adapter.notifyDataSetChanged();
            } else {
                LoadingFooterUtils.setFooterViewState(activity, ptrInvoice, 10, LoadingFooter.LoadingState.TheEnd, null);
            }
        }
    };
    /**
     * Set only by the refresh listener. It is cleared by the offline exit of loadRefunds and by
     * that request's finish, error and failure callbacks. onLoadNextPage does not page while it is
     * set.
     */
    private boolean isRefreshing;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refund;
    }

    /**
     * Requests page number page, ten rows per page, for GlobalState.currentChild and merges the
     * answer into refundList. With no network it shows a toast and stops the refresh spinner. With
     * no child, or a child id of zero or less, it returns without touching the spinner.
     */
    private void loadRefunds() {

        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.showToast(R.string.open_network);
            refresh.setRefreshing(false);
            isRefreshing = false;
            return;
        }
        ChildBean child = GlobalState.currentChild;
        if (child == null) return;
        long childId = child.getId();
        if (childId <= 0) {
            return;
        }
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("page", String.valueOf(page));
        param.put("size", String.valueOf(10));
        param.put("student_id", String.valueOf(childId));
        // All parameters are sent as strings; for example, page 2 for child 42 sends page=2,
        // size=10 and student_id=42.
        HttpClient.request("/api/finance/app/student/refund/list/", param,
                this, new HttpClient.ResponseCallback<RefundListBean>() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                        refresh.setRefreshing(false);
                        isRefreshing = false;
                    }

                    @Override
                    public void onError(IOException exception, String errorMsg) {
                        super.onError(exception, errorMsg);
                        refresh.setRefreshing(false);
                        isRefreshing = false;
                    }

                    @Override
                    public void onFailure(int statusCode, String e, String content) {
                        super.onFailure(statusCode, e, content);
                        // Lowering page after a failed later page makes the next scroll ask for
                        // that same page again; page 1 is never lowered to 0.
                        if (page > 1) {
                            page--;
                        }
                        refresh.setRefreshing(false);
                        isRefreshing = false;
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public RefundListBean parse(String content) {
                        // The body must be a JSON object, since getAsJsonObject throws for any
                        // other JSON value before the Gson mapping to RefundListBean.
                        JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();
                        RefundListBean list = JsonUtils.fromJson(jsonObject, RefundListBean.class);
                        return list;
                    }

                    @Override
                    public void onSuccess(RefundListBean list) {
                        // An answer with no data or no results is ignored, leaving the list,
                        // totalCount and the empty text as they were.
                        if (list != null && list.getData() != null && list.getData().getResults() != null) {
                            // A page-1 answer replaces the list, so a resume or refresh does not
                            // repeat rows that are already shown.
                            if (page == 1) {
                                refundList.clear();
                            }
                            refundList.addAll(list.getData().getResults());
                            // The count is taken from every page, so the paging check follows the
                            // server's latest total.
                            totalCount = list.getData().getCount();
                            refresh.setRefreshing(false);
                            adapter.notifyDataSetChanged();
                            // The empty text depends on the whole list, not on this page, so an
                            // empty later page leaves earlier rows shown.
                            if (refundList.size() == 0) {
                                textNoData.setVisibility(View.VISIBLE);
                            } else {
                                textNoData.setVisibility(View.GONE);
                            }
                        }

                    }
                });
    }


    /**
     * Fetches the refund-account settings for the current child. It has the same network and child
     * guards as loadRefunds, but no spinner or paging state to reset.
     */
    private void loadRefundAccount() {

        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.showToast(R.string.open_network);
            return;
        }
        ChildBean child = GlobalState.currentChild;
        if (child == null) return;
        long childId = child.getId();
        if (childId <= 0) {
            return;
        }
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("student_id", String.valueOf(childId));
        HttpClient.request("/api/finance/student/refund/account/view/", param,
                this, new HttpClient.ResponseCallback<RefundIsShowBean>() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onError(IOException exception, String errorMsg) {
                        super.onError(exception, errorMsg);
                    }

                    @Override
                    public void onFailure(int statusCode, String e, String content) {
                        super.onFailure(statusCode, e, content);
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public RefundIsShowBean parse(String content) {
                        JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();
                        RefundIsShowBean list = JsonUtils.fromJson(jsonObject, RefundIsShowBean.class);
                        return list;
                    }

                    @Override
                    public void onSuccess(RefundIsShowBean list) {
                        if (list != null) {
                            accountInfo = list;
                            //0 未设置 1已设置 -1 暂不设置
                            if (list.getStatus() == 1 || list.getStatus() == -1) {
                                llOutstandingTitle.setVisibility(View.VISIBLE);
                                if (list.getStatus() == 1) {
                                    textTotalAmount.setText(R.string.finace_back_account_tips_two);
                                    // With status 1 but no data, only the tip text changes, and
                                    // the other header views keep what they showed before.
                                    if (list.getData() != null) {
                                        textInvoiceItemName.setText(list.getData().getPay_method() + "-" + list.getData().getBank() + "-" + list.getData().getAccount());
                                        textInvoiceItemAmount.setText("");
                                        ivGuidePageLogo.setImageResource(R.drawable.refund_has_set);
                                    }
                                } else {
                                    // → 设置银行账号信息
                                    textTotalAmount.setText(R.string.finace_back_account_tips_one);
                                    textInvoiceItemName.setText(R.string.finace_back_no_set);
                                    textInvoiceItemAmount.setText(R.string.finace_back_go_set);
                                    ivGuidePageLogo.setImageResource(R.drawable.refund_no_set);
                                }
                            } else {
                                llOutstandingTitle.setVisibility(View.GONE);

                            }
                        }

                    }
                });
    }

    protected void initViews() {
        refresh.setColorSchemeColors(getResources().getColor(R.color.main_green_color));

        ptrInvoice.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));


        adapter = new RefundAdapter(refundList);
        ptrInvoice.setAdapter(adapter);
        DividerItemDecoration2 itemDecoration2 = new DividerItemDecoration2(activity, LinearLayoutManager.VERTICAL);
        ptrInvoice.addItemDecoration(itemDecoration2);
        // The clicked row's bean goes to RefundDetailActivity as the Serializable extra "item";
        // the cast fails at run time unless the bean type implements Serializable.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, RefundDetailActivity.class);
                intent.putExtra("item", (Serializable) refundList.get(position));
                startActivity(intent);
            }
        });
        new LoadMoreWrapper(adapter);

        // This listener drives paging. The footer state it sets is read back on the next scroll.
        ptrInvoice.addOnScrollListener(loadMoreListener);

        //下拉刷新
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page and totalCount are reset before the request; with totalCount at 0, scroll
                // paging stays blocked until the page-1 answer arrives.
                isRefreshing = true;
                page = 1;
                totalCount = 0;
                loadRefunds();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        // initViews creates the adapter that every load path notifies afterwards.
        initViews();
        AppUtils.initialize();
    }


    @OnClick({R.id.rl_guide_page_logo})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_guide_page_logo:
                if (accountInfo != null) {
                    if (accountInfo.getStatus() == 1) {
                        //设置银行账户信息
                        if (accountInfo.getData() != null) {
                            Intent intent = new Intent(activity, RefundSaveActivity.class);
                            intent.putExtra("isedit", true);
                            intent.putExtra("refund_style", accountInfo.getData().getPay_method());
                            intent.putExtra("bank_name", accountInfo.getData().getBank());
                            intent.putExtra("receive", accountInfo.getData().getRecipient_name());
                            intent.putExtra("account", accountInfo.getData().getAccount());
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(activity, RefundSaveActivity.class);
                        startActivity(intent);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume hides the title bar and reloads both the account and the first page, so
        // returning from the save or detail screen shows fresh data.
        titleBar.setVisibility(View.GONE);
        page = 1;
        loadRefundAccount();//加载账户退款账户信息
        loadRefunds();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChildChanged() {
        page = 1;
        // Unlike onResume, this clears the list at once, so the previous child's rows disappear
        // before the new child's first page arrives.
        refundList.clear();
        loadRefundAccount();//加载账户退款账户信息
        loadRefunds();
        adapter.notifyDataSetChanged();
    }
}
