/*
 * Lists the current child's invoices ten at a time in a pull-to-refresh list and shows the total
 * outstanding and three due-bucket amounts. loadInvoices sends the current page number.
 * parseResponse fills the total, due-bucket and count fields as a side effect, and onSuccess
 * copies them to the views and merges the page into the shared invoices list. Pulling down reloads
 * page 1, pulling up asks for the next page until the list reaches totalCount, and every failed or
 * empty later page rolls page back so the next pull retries it.
 */
package com.zenvetia.diibear.module.finance;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.finance.adapter.InvoiceAdapter;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.MoneyUtils;
import com.zenvetia.diibear.util.AppUtils;
import com.zenvetia.diibear.util.ToastUtils2;

import java.util.ArrayList;

public class OutstandingBalanceActivity extends BaseActivity {

    @BindView(R.id.lv_invoice)
    PullToRefreshListView ptrInvoice;
    @BindView(R.id.text_total_amount)
    TextView textTotalAmount;
    @BindView(R.id.text_no_data)
    TextView textNoData;
    @BindView(R.id.tv_finance_low)
    TextView tv_finance_low;
    @BindView(R.id.tv_finance_middle)
    TextView tv_finance_middle;
    @BindView(R.id.tv_finance_high)
    TextView tv_finance_high;


    /**
     * Created over the same invoices list, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private InvoiceAdapter adapter;

    /**
     * One-based page number, sent with a page size of 10.
     */
    private int page = 1;

    /**
     * Already formatted by MoneyUtils when parsed; it falls back to "0.00" when the key is absent.
     */
    private String totalOutstanding = "0.00";
    /**
     * Server "count" of all invoices, compared with invoices.size() to stop pulling up.
     */
    private int totalCount = 0;

    private ArrayList<Invoice> invoices = new ArrayList<>();


    private void loadInvoices() {
        // Undoes the increment from onPullUpToRefresh so the same page is asked for again later.
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            if (page > 1) {
                page--;
            }
            stopRefreshing();
            return;
        }
        // Without a selected child with a positive id there is nothing to query, but the refresh
        // spinner must still be stopped.
        ChildBean selectChild = GlobalState.currentChild;
        if (selectChild == null) {
            stopRefreshing();
            return;
        }
        long studentId = selectChild.getId();
        if (studentId <= 0) {
            stopRefreshing();
            return;
        }
        final ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(page));
        // With size 10, page 3 requests invoices 21–30.
        params.put("size", String.valueOf(10));
        params.put("student", String.valueOf(studentId));

        HttpClient.request("/api/invoice/", params, this, new HttpClient.ResponseCallback<ArrayList<Invoice>>() {
            @Override
            public void onFinish() {
                hideLoading();
                stopRefreshing();
            }

            @Override
            public void onFailed(int status, String error, String data) {
                super.onFailed(status, error, data);
                // Rolls back the page increment so a failed page is not skipped.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public ArrayList<Invoice> parseResponse(String data) {
                // Runs before onSuccess, which reads the fields set here. The due amounts use
                // String.valueOf, so 12.5 shows as "12.5", while the total goes through
                // MoneyUtils.
                JsonElement jsonElement = new JsonParser().parse(data);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                ArrayList<Invoice> invoices = new ArrayList<>();
                due30Amount = "0.0";
                due60Amount = "0.0";
                due60mAmount = "0.0";
                if (jsonObject.has("due_30")) {
                    due30Amount = String.valueOf(jsonObject.get("due_30").getAsDouble());
                }else{
                    due30Amount = "0.00";
                }
                if (jsonObject.has("due_60")) {
                    due60Amount = String.valueOf(jsonObject.get("due_60").getAsDouble());
                }else{
                    due60Amount = "0.00";
                }
                if (jsonObject.has("due_60m")) {
                    due60mAmount = String.valueOf(jsonObject.get("due_60m").getAsDouble());
                }else{
                    due60mAmount = "0.00";
                }
                if(jsonObject.has("results")){
                    JsonArray jsonArray = jsonObject.get("results").getAsJsonArray();
                    for (JsonElement j : jsonArray) {
                        Invoice invoice = JsonUtils.fromJson(j, Invoice.class);
                        if(invoice!=null){
                            invoices.add(invoice);
                        }
                    }
                }
                // When "count" is absent, the previous totalCount is kept.
                if(jsonObject.has("count")){
                    totalCount = jsonObject.get("count").getAsInt();
                }

                // The key is read with this exact spelling.
                if (jsonObject.has("total_amount_outsanding")) {
                    totalOutstanding = MoneyUtils.format(jsonObject.get("total_amount_outsanding").getAsDouble());
                }else{
                    totalOutstanding = "0.00";
                }
                LogUtil.debug(data);
                return invoices;
            }

            @Override
            public void onSuccess(ArrayList<Invoice> result) {
                textTotalAmount.setText(totalOutstanding);
                tv_finance_high.setText(due60mAmount);
                tv_finance_middle.setText(due60Amount);
                tv_finance_low.setText(due30Amount);
                // Page 1 replaces the list and later pages append. An empty later page only rolls
                // page back, while an empty first page clears the list so the empty view appears.
                if (result != null && result.size() > 0) {
                    if (page == 1) {
                        invoices.clear();
                    }
                    invoices.addAll(result);
                    adapter.notifyDataSetChanged();
                } else {
                    if (page > 1) {
                        page--;
                    } else {
                        invoices.clear();
                        invoices.addAll(result);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Written in parseResponse and read in onSuccess of the same request.
     */
    private String due30Amount;
    private String due60Amount;
    private String due60mAmount;

    /**
     * Posting to the view's queue lets onRefreshComplete run after the current refresh callback
     * has returned.
     */
    private void stopRefreshing() {
        ptrInvoice.post(new Runnable() {
            @Override
            public void run() {
                ptrInvoice.onRefreshComplete();
            }
        });
    }

    @Override
    protected void initData() {
        // initList must run before loadInvoices, so the adapter exists when onSuccess calls
        // notifyDataSetChanged.
        AppUtils.init();
        initList();
        loadInvoices();
    }

    @Override
    public void onChildChanged() {
        page = 1;
        invoices.clear();
        adapter.notifyDataSetChanged();
        loadInvoices();
    }

    protected void initList() {
        // BOTH enables pull-down (reload) and pull-up (next page).
        ptrInvoice.setMode(PullToRefreshBase.Mode.BOTH);
        ptrInvoice.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, with totalCount 23, the list holds 23 after page 3, so a further
                // pull-up only stops the spinner.
                if (invoices.size() >= totalCount) {
                    stopRefreshing();
                    return;
                }
                page++;
                loadInvoices();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Zeroing totalCount keeps pull-up blocked until the reload returns a new count.
                totalCount = 0;
                loadInvoices();
            }
        });
        adapter = new InvoiceAdapter(invoices);
        ptrInvoice.setAdapter(adapter);
        ptrInvoice.setEmptyView(textNoData);
        ptrInvoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header row, so shift to the data index
                position = position - 1;

                // Ignores taps that fall outside the data rows after the shift. The chosen invoice
                // is passed as the Parcelable "invoiceVo" extra.
                if (position > invoices.size() - 1 || position < 0)
                    return;
                Intent intent = new Intent(context, OutstandingDetailActivity.class);
                intent.putExtra("invoiceVo", (Parcelable) invoices.get(position));
                startActivity(intent);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_outstanding_balance;
    }
}
