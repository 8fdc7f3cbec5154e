/*
 * Lists the current child's outstanding invoices page by page from the invoice endpoint. It also
 * shows the total outstanding and three due amounts. parseResponse stores the totals and due
 * amounts in fields, and onSuccess formats and displays them. The page counter, the loading flag
 * and the server's count work together across pull-to-refresh, load-more, resume and child change.
 * A failed or empty load-more steps the page back so the same page is asked for again.
 */
package com.zenvetia.diibear.module.finance.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.finance.OutstandingDetailActivity;
import com.zenvetia.diibear.module.finance.adapter.CourseInvoiceAdapter;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.MoneyUtils;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.DividerItemDecoration2;
import com.zenvetia.diibear.view.TitleBar;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.recyclerview.EndlessScrollListener;
import com.zenvetia.diibear.view.recyclerview.LoadMoreWrapper;
import com.zenvetia.diibear.view.recyclerview.LoadingFooter;
import com.zenvetia.diibear.view.recyclerview.LoadingFooterUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FinanceFragment extends BaseFragment {

    private CourseInvoiceAdapter adapter;
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.lv_invoice)
    RecyclerView ptrInvoice;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.text_no_data)
    TextView textNoData;
    @BindView(R.id.text_total_amount)
    TextView textTotalAmount;
    @BindView(R.id.ll_view_boreder)
    View ll_view_boreder;
    @BindView(R.id.ll_pay_number)
    LinearLayout ll_pay_number;
    @BindView(R.id.tv_finance_high)
    TextView tv_finance_high;
    @BindView(R.id.tv_finance_middle)
    TextView tv_finance_middle;
    @BindView(R.id.tv_finance_low)
    TextView tv_finance_low;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;

    /**
     * One-based page number; stepped back by one when a later page fails or comes back empty.
     */
    private int page = 1;
    private String totalOutstanding = "0.00";
    /**
     * Row count reported by the server; load-more stops asking once the list holds this many rows.
     */
    private int totalCount = 0;
    private ArrayList<Invoice> invoices = new ArrayList<>();
    /**
     * True from pull-to-refresh until the request ends, blocking load-more meanwhile.
     */
    private boolean loading;
    private boolean hasMore = true;
    private double totalAmount = 0.0;
    /**
     * Filled as strings in parseResponse and parsed back in onSuccess for display.
     */
    private String due30, due60, due60More;


    private void loadInvoices() {
        // Without a network, or with no child or an id of 0 or below, no request is made and
        // the refresh state is cleared.
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            if (page > 1) {
                // Undoes the increment made by load-more, so page 3 goes back to 2 and the next
                // scroll asks for page 3 again.
                page--;
            }
            refresh.setRefreshing(false);
            loading = false;
            return;
        }
        ChildBean child = GlobalState.currentChild;
        if (child == null || child.getId() <= 0) {
            refresh.setRefreshing(false);
            loading = false;
            return;
        }
        long sid = child.getId();
        // Sends the page, a size of 10 and the student id as query parameters.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(10));
        params.put("student", String.valueOf(sid));
        HttpClient.getWithParams("/api/invoice/", params, this, new HttpClient.ResponseCallback<ArrayList<Invoice>>() {
            @Override
            public void onFinish() {
                // Clears the spinner and the loading flag once the request ends.
                hideLoading();
                refresh.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onFailure(IOException e, String rsp) {
                super.onFailure(e, rsp);
                // Unlike onError, this leaves the page number as it is.
                refresh.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onError(int errCode, String errMsg, String rsp) {
                super.onError(errCode, errMsg, rsp);
                // Steps back so a retry requests the same page.
                if (page > 1) {
                    page--;
                }
                refresh.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public ArrayList<Invoice> parseResponse(String rsp) {
                JsonObject json = new JsonParser().parse(rsp).getAsJsonObject();

                ArrayList<Invoice> invoices = new ArrayList<>();
                due30 = "0.0";
                due60 = "0.0";
                due60More = "0.0";
                // A missing key shows as 0.00. A present value becomes String.valueOf(double), for
                // example "12.5", and is formatted to two decimals in onSuccess.
                if (json.has("due_30")) {
                    double due_30 = json.get("due_30").getAsDouble();
                    due30 = String.valueOf(due_30);
                } else {
                    due30 = "0.00";
                }
                if (json.has("due_60")) {
                    double due_60 = json.get("due_60").getAsDouble();
                    due60 = String.valueOf(due_60);
                } else {
                    due60 = "0.00";
                }
                if (json.has("due_60m")) {
                    double due_60m = json.get("due_60m").getAsDouble();
                    due60More = String.valueOf(due_60m);
                } else {
                    due60More = "0.00";
                }

                if (json.has("results")) {
                    JsonArray items = json.get("results").getAsJsonArray();
                    for (JsonElement item : items) {
                        Invoice invoice = JsonUtils.fromJson(item, Invoice.class);
                        // Rows that JsonUtils cannot map to an Invoice are skipped.
                        if (invoice != null) invoices.add(invoice);
                    }
                }

                // If the key is missing, the count from an earlier response is kept.
                if (json.has("count")) {
                    totalCount = json.get("count").getAsInt();
                }
                if (json.has("total_amount_outsanding")) {
                    totalOutstanding = MoneyUtils.format(json.get("total_amount_outsanding").getAsDouble());
                } else {
                    totalOutstanding = "0.00";
                }
                LogUtil.print(rsp);
                return invoices;
            }

            @Override
            public void onSuccess(ArrayList<Invoice> inv) {
                // The label is followed by the amount already formatted by MoneyUtils.
                textTotalAmount.setText(activity.getResources().getString(R.string.txt_invoice_total_outstanding) + totalOutstanding);


                try {
                    // "0.00" gives two decimals, so "12.5" shows as 12.50. Due-over-60 goes to the
                    // high text, due-60 to the middle and due-30 to the low. A parse failure is
                    // caught, leaving the earlier texts.
                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                    String st = df.format(Double.parseDouble(due60More));
                    tv_finance_high.setText(st);

                    DecimalFormat df1 = new DecimalFormat("0.00");//格式化小数
                    String st1 = df1.format(Double.parseDouble(due60));
                    tv_finance_middle.setText(st1);

                    DecimalFormat df2 = new DecimalFormat("0.00");//格式化小数
                    String st2 = df2.format(Double.parseDouble(due30));
                    tv_finance_low.setText(st2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The list is cleared for page 1 whether or not the response has rows, so an
                // empty first page shows the no-data text.
                if (page == 1) invoices.clear();
                if (inv != null && inv.size() > 0) {
                    invoices.addAll(inv);
                    refresh.setRefreshing(false);
                } else {
                    // An empty later page steps back, so page 3 with no rows leaves page at 2.
                    if (page > 1) {
                        page--;
                    }
                }
                adapter.notifyDataSetChanged();
                // The no-data text shows only when the whole list is empty, not just this page.
                textNoData.setVisibility(invoices.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    protected void setupRecyclerView() {
        refresh.setColorSchemeColors(getResources().getColor(R.color.main_green_color));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        ptrInvoice.setLayoutManager(layoutManager);
        adapter = new CourseInvoiceAdapter(invoices);
        ptrInvoice.setAdapter(adapter);
        ptrInvoice.addItemDecoration(new DividerItemDecoration2(activity, LinearLayoutManager.VERTICAL));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, OutstandingDetailActivity.class);
                // The clicked row is passed to the detail screen; the position indexes invoices
                // directly.
                intent.putExtra("invoiceVo", (Parcelable) invoices.get(position));
                startActivity(intent);
            }
        });

        LoadMoreWrapper wrapper = new LoadMoreWrapper(adapter);
        ptrInvoice.addOnScrollListener(loadMoreListener);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The loading flag is set before the request so scroll-triggered loads are ignored
                // during the refresh. The list itself is only replaced when page 1 succeeds.
                loading = true;
                page = 1;
                totalCount = 0;
                loadInvoices();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private EndlessScrollListener loadMoreListener = new EndlessScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // No load-more during a pull-to-refresh.
            if (loading) return;
            if (LoadingFooterUtils.getState(ptrInvoice) == LoadingFooter.LoadingState.Loading) {
                return;
            }
            if (hasMore) {
                LoadingFooterUtils.setState(activity, ptrInvoice, 10, LoadingFooter.LoadingState.Loading, null);
                // With totalCount 23 and 23 rows loaded, no further request is made.
                if (invoices.size() >= totalCount) return;
                page++;
                loadInvoices();
                adapter.notifyDataSetChanged();
            } else {
                LoadingFooterUtils.setState(activity, ptrInvoice, 10, LoadingFooter.LoadingState.TheEnd, null);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        // Supplies the layout that holds the list, the totals and the three due-amount views.
        return R.layout.layout_outstanding_balance;
    }

    @Override
    protected void initData() {
        // The list must exist before any load, since loadInvoices and the callbacks use the
        // adapter.
        setupRecyclerView();
        AppUtils.syncData();
    }

    @Override
    public void onChildChanged() {
        page = 1;
        // Clears the list before reloading, unlike onResume, which keeps rows until page 1 returns.
        invoices.clear();
        loadInvoices();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar is hidden whenever this fragment resumes.
        title_bar.setVisibility(View.GONE);
        // Resuming always goes back to page 1; onSuccess replaces the list with that page's rows.
        page = 1;
        loadInvoices();
        adapter.notifyDataSetChanged();
    }
}
