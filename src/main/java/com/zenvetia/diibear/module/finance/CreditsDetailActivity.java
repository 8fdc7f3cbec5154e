/*
 * Shows the payment records behind one invoice and lets the user fetch their PDFs. initData reads
 * the invoice from the intent, builds the adapter over a shared list and starts loadRecordList,
 * which appends the parsed records to that list. A tap on a record or on the invoice starts a
 * two-step download: first a GET that returns a PDF URL, then HttpClient.download into
 * AppDirs.pdfDir. The loading indicator spans both steps and is hidden by whichever step ends the
 * flow, after which a dialog offers to open the file.
 */
package com.zenvetia.diibear.module.finance;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CreditRsp;
import com.zenvetia.diibear.model.CreditsDetails;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.finance.adapter.CreditAdapter;
import com.zenvetia.diibear.module.message.GuowaiPdfActivity;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.util.ArrayList;

public class CreditsDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.lv_payment_history)
    ListView lvInvoice;

    /**
     * Holds the same list instance as creditsDetails, so any update must change that list in place
     * and then notify the adapter.
     */
    private CreditAdapter adapter;

    private ArrayList<CreditsDetails> creditsDetails;
    /**
     * Comes from the invoiceVo extra and stays null without it, yet loadRecordList reads its id,
     * so the screen expects that extra.
     */
    private CreditRsp.ResultsBean invoice;

    /**
     * The positive button re-checks that the file still exists before launching GuowaiPdfActivity
     * with its absolute path under pdf_string_path. It does nothing if the file is gone, and a
     * missing handler activity only shows a toast.
     */
    private void showOpenFileDialog(final File file) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.download_success)
                .setPositiveButton(R.string.open_file, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        try {
                            if (FileUtils.fileExists(file.getAbsolutePath())) {
                                Intent intent = new Intent(context, GuowaiPdfActivity.class);
                                intent.putExtra("pdf_string_path", file.getAbsolutePath());
                                startActivity(intent);
                            }
                        } catch (ActivityNotFoundException e) {
                            showToast(R.string.open_file);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Second step of both download flows. It hides the loading indicator that the preceding URL
     * request left visible, then shows either the open dialog or a failure toast.
     */
    private void downloadFile(String url, String fileName) {
        HttpClient.download(url, AppDirs.pdfDir, fileName, new HttpClient.DownloadCallback() {

            @Override
            public void onComplete(boolean successful, File file) {
                hideLoading();
                if (successful) {
                    showOpenFileDialog(file);
                } else {
                    showToast(R.string.toast_download_fail);
                }
            }
        });
    }

    /**
     * Type 0 selects the deposit endpoint and every other type selects the credit endpoint. For
     * example, id 42 with type 0 requests /api/deposit/42/pdf/, and with type 1 it requests
     * /api/credit/42/pdf/.
     */
    private void downloadReceiptPdf(long id, int type) {
        //下载收据
        HttpClient.get(type == 0 ? String.format("/api/deposit/%1$d/pdf/", id) : String.format("/api/credit/%1$d/pdf/", id),
                this, new HttpClient.ResponseCallback<String>() {

                    @Override
                    public void onFinish() {
                        // On success the indicator stays up because downloadFile hides it when the
                        // transfer finishes; only a failed request ends the flow here.
                        if (!isSuccess()) {
                            hideLoading();
                        }
                    }

                    @Override
                    public String parseResponse(String s) {
                        LogUtil.debug("receipt>" + s);
                        // The response must be a JSON object. A missing pdf key yields null, which
                        // onSuccess rejects as a failed download.
                        JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                        if (jsonObject.has("pdf")) {
                            return jsonObject.get("pdf").getAsString();
                        }
                        return null;
                    }

                    @Override
                    public void onStart() { //显示loading
                        showLoading();
                    }

                    @Override
                    public void onSuccess(String url) {
                        // Only a non-empty URL that starts with http and ends with .pdf is
                        // downloaded; anything else, including null, shows the failure toast.
                        if (!TextUtils.isEmpty(url) && url.endsWith(".pdf") && url.startsWith("http")) {
                            String fileName = FileUtils.getFileName(url);
                            downloadFile(url, fileName);
                        } else {
                            showToast(R.string.toast_download_fail);
                            // Marks the request unsuccessful so that onFinish's isSuccess check
                            // hides the indicator, since no download will follow to do it.
                            setSuccess(false);
                        }
                    }

                });
    }

    private void loadRecordList() {
        HttpClient.get(String.format("/api/record/%1$d/record_list/", invoice.getId()),
                this, new HttpClient.ResponseCallback< ArrayList<CreditsDetails>>() {

                    @Override
                    public void onFinish() {
                        // This request ends the flow by itself, so the indicator is hidden
                        // whatever the outcome.
                        hideLoading();
                    }

                    @Override
                    public ArrayList<CreditsDetails> parseResponse(String s) {
                        LogUtil.debug("Receipt detail:" + s);
                        // The response must be a JSON array, and elements for which JsonUtils
                        // returns null are skipped.
                        JsonArray jsonArray = new JsonParser().parse(s).getAsJsonArray();
                        ArrayList<CreditsDetails> creditL=new ArrayList<CreditsDetails>();
                        for (JsonElement je : jsonArray) {
                            CreditsDetails creditsDetail = JsonUtils.fromJson(je, CreditsDetails.class);
                            if (creditsDetail != null) {
                                creditL.add(creditsDetail);
                            }
                        }
                        return creditL;
                    }

                    @Override
                    public void onStart() { //显示loading
                        showLoading();
                    }

                    @Override
                    public void onSuccess(ArrayList<CreditsDetails> creditsDetails) {
                        if (creditsDetails!=null&&creditsDetails.size()>0){
                            // The field is qualified with the outer class because the parameter
                            // shadows it. Appending to the shared list and then notifying
                            // refreshes the ListView.
                            CreditsDetailActivity.this.creditsDetails.addAll(creditsDetails);
                            adapter.notifyDataSetChanged();
                        }
                    }

                });
    }

    /**
     * Passes the record's type as a query parameter; for example, id 7 with type 2 requests
     * /api/record/7/pdf/?type=2. The rest of the flow matches downloadReceiptPdf.
     */
    private void downloadRecordPdf(long id , int type) {
        HttpClient.get(String.format("/api/record/%1$d/pdf/?type=%2$d", id, type),
                this, new HttpClient.ResponseCallback<String>() {

                    @Override
                    public void onFinish() {
                        if (!isSuccess()) {
                            hideLoading();
                        }
                    }

                    @Override
                    public String parseResponse(String s) {
                        LogUtil.debug(s);
                        JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                        if (jsonObject.has("pdf")) {
                            return jsonObject.get("pdf").getAsString();
                        }
                        return null;
                    }

                    @Override
                    public void onStart() { //显示loading
                        showLoading();
                    }

                    @Override
                    public void onSuccess(String url) {
                        if (!TextUtils.isEmpty(url) && url.endsWith(".pdf") && url.startsWith("http")) {
                            String fileName = FileUtils.getFileName(url);
                            downloadFile(url, fileName);
                        } else {
                            showToast(R.string.toast_download_fail);
                            setSuccess(false);
                        }
                    }

                });
    }
    @Override
    protected void initData() {
        // The title shows the current child's full name only when a child is set and the name is
        // non-empty; otherwise the layout's title stays.
        ChildBean child = GlobalState.currentChild;
        if (child != null) {
            String name = child.getFullname();
            if (!TextUtils.isEmpty(name)) titleBar.setTitle(name);
        }
        Intent intent = getIntent();
        if (intent.hasExtra("invoiceVo")) {
            invoice = intent.getParcelableExtra("invoiceVo");
        }
        creditsDetails = new ArrayList<>();
        adapter=new CreditAdapter(creditsDetails, invoice, new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Rows tag the clicked view under R.id.tag_obj. A CreditsDetails tag starts a
                // record PDF download, a CreditRsp.ResultsBean tag starts the receipt download,
                // and any other or missing tag is ignored.
                Object tag = view.getTag(R.id.tag_obj);
                if (tag != null) {
                    if (tag instanceof CreditsDetails){
                        CreditsDetails creditsDetails=(CreditsDetails) tag;
                        downloadRecordPdf(creditsDetails.getId(),creditsDetails.getType());
                    }else if(tag instanceof CreditRsp.ResultsBean){
                        CreditRsp.ResultsBean  invoice = (CreditRsp.ResultsBean) tag;
                        downloadReceiptPdf(invoice.getId(), invoice.getType());
                    }
                }
            }
        });

        lvInvoice.setAdapter(adapter);
        loadRecordList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_detail;
    }
}
