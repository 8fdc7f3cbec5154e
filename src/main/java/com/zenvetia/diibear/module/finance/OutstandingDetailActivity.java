/*
 * Shows the details of one invoice passed in by intent, lists its receipts and subsidies,
 * downloads invoice or receipt PDFs, and starts payment through whichever e-payment method the
 * invoice offers. Each onResume rebuilds the receipt list and adapter, then calls loadInvoice and
 * loadReceiptDetail to fetch the data. loadInvoice stores the raw epayments JSON in epaymentsJson,
 * starts loadProofSetting and calls updatePayButton, which decides whether the Pay button shows. A
 * Pay click picks one method by substring tests on epaymentsJson and calls its request method;
 * each of these posts to the same get_epayment_credentials endpoint with a different epayment
 * code. The polled methods share pollCount and drive retries and the loading dialog through their
 * own Handler messages, while a RefreshPayEvent sets paymentDone to keep the Pay button hidden.
 */
package com.zenvetia.diibear.module.finance;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.razorpay.Checkout;
import com.razorpay.ExternalWalletListener;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.RefreshPayEvent;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Finance;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.model.KipPayment;
import com.zenvetia.diibear.model.MonsterPayment;
import com.zenvetia.diibear.model.OcbcPay;
import com.zenvetia.diibear.model.ProofBean;
import com.zenvetia.diibear.model.Receipt;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.finance.Dialog.ButtomDialogView;
import com.zenvetia.diibear.module.finance.adapter.FinanceSubsidyAdapter;
import com.zenvetia.diibear.module.finance.adapter.ReceiptAdapter;
import com.zenvetia.diibear.module.finance.epayment.FlagItem;
import com.zenvetia.diibear.module.message.GuowaiPdfActivity;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutstandingDetailActivity extends BaseActivity implements PaymentResultWithDataListener, ExternalWalletListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.webView1)
    WebView webView1;
    @BindView(R.id.lv_invoice)
    ListView lvInvoice;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    /**
     * The invoice received under "invoiceVo"; its id builds every invoice URL, and updatePayButton
     * overwrites its paid and total amounts from the server response. It stays null if the extra
     * is missing.
     */
    private Invoice invoice;
    /**
     * Recreated on every onResume around a fresh receipts list; loadInvoice sets its proof id,
     * loadProofSetting its proof flag, and loadReceiptDetail its item list and currency symbol.
     */
    private ReceiptAdapter receiptAdapter;
    /**
     * Backing list handed to receiptAdapter; loadReceiptDetail appends to it in place, so the
     * adapter sees the new rows after notifyDataSetChanged. A new list on each onResume keeps
     * reloads from duplicating rows.
     */
    private ArrayList<Receipt> receipts;
    /**
     * Set to this in initData; updatePayButton casts it to Activity, so it must be assigned before
     * any loadInvoice response arrives.
     */
    private Context context;
    /**
     * Set only by refreshPay and never cleared in this class, so once a RefreshPayEvent arrives
     * every later updatePayButton call keeps the Pay button hidden for the life of this activity.
     */
    private boolean paymentDone;

    /**
     * Raw text of the "epayments" JSON array from loadInvoice; both updatePayButton and the Pay
     * click match method codes inside it as substrings. Null or empty makes the Pay click do
     * nothing.
     */
    private String epaymentsJson;


    // Message codes: 1 poll again, 2 reset poll counter, 4 hide loading dialog, 5 show loading
    private Handler curlecHandler = new Handler() {
        // The no-argument Handler uses the Looper of the thread that built the activity, which is
        // the main thread, so the runOnUiThread in case 4 runs its Runnable at once.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Incrementing before the request means the re-issued call sees pollCount
                    // above zero and skips sending message 5, so the loading dialog is not raised
                    // a second time.
                    pollCount++;
                    requestCurlecPayment();
                    break;
                case 2:

                    // Resetting ends a poll cycle, so the next request starts at zero and shows
                    // the loading dialog again.
                    pollCount = 0;

                    break;
                case 4:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });
                    break;

                case 5:

                    showLoading();

                    break;
            }
        }
    };
    /**
     * Shared by all four handlers and their request methods, so only one polling sequence can be
     * counted at a time; 0 means no poll is in progress and makes the next request show the
     * loading dialog.
     */
    private int pollCount = 0;
    /**
     * Uses the same message codes as curlecHandler, plus 3, which shows a toast with the
     * txt_install_payment_ocbc string; requestOcbcPayment drives it.
     */
    private Handler ocbcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // For a status 2 response, requestOcbcPayment posts this message after 3000 ms
                    // while pollCount is below 4, so a still-pending payment is asked for again up
                    // to four more times.
                    pollCount++;
                    requestOcbcPayment();
                    break;
                case 2:

                    pollCount = 0;

                    break;
                case 3:

                    Toast.makeText(context, getString(R.string.txt_install_payment_ocbc), Toast.LENGTH_SHORT).show();

                    break;
                case 4:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });
                    break;

                case 5:

                    showLoading();

                    break;
            }
        }
    };

    /**
     * Drives requestDbsPayment polling with the same codes 1, 2, 4 and 5 as the other handlers and
     * counts in the shared pollCount.
     */
    private Handler dbsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    pollCount++;
                    requestDbsPayment();
                    break;
                case 2:

                    pollCount = 0;

                    break;

                case 4:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });
                    break;

                case 5:

                    showLoading();

                    break;
            }
        }
    };

    /**
     * Counterpart for requestUobPayment; its messages also change the shared pollCount, so polls
     * of different methods that overlap would count against each other.
     */
    private Handler uobHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    pollCount++;
                    requestUobPayment();
                    break;
                case 2:

                    pollCount = 0;

                    break;
                case 4:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });
                    break;

                case 5:

                    showLoading();

                    break;
            }
        }
    };

    /**
     * Offers to open a downloaded file. Only a file that FileUtils.isPdfFile accepts is opened, in
     * GuowaiPdfActivity by absolute path under "pdf_string_path"; any other file just closes the
     * dialog.
     */
    private void showDownloadDialog(final File file) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.download_success)
                .setPositiveButton(R.string.open_file, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        try {
                            boolean pdf = FileUtils.isPdfFile(file.getAbsolutePath());
                            if (pdf) {
                                Intent intent = new Intent(context, GuowaiPdfActivity.class);
                                intent.putExtra("pdf_string_path", file.getAbsolutePath());
                                startActivity(intent);
                            }
                        } catch (ActivityNotFoundException anf) {
                            // A missing viewer activity is reported with a toast instead of
                            // crashing the click.
                            showToast(R.string.open_file);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Saves the URL into AppDirs.pdfDir under the given name; the loader shown by the calling PDF
     * request is hidden here when the download completes, whether it succeeded or not.
     */
    private void downloadFile(String url, String filename) {
        HttpClient.download(url, AppDirs.pdfDir, filename, new HttpClient.DownloadCallback() {
            @Override
            public void onComplete(boolean success, File file) {
                hideLoading();
                if (success) {
                    showDownloadDialog(file);
                } else {
                    showToast(R.string.toast_download_fail);
                }
            }
        });
    }

    /**
     * Fetches Razorpay credentials for the invoice with epayment code CURLEC. On status 1 it opens
     * Razorpay Checkout, and on status -1 or -2 it toasts the server's error_message. Any other
     * status is ignored and sends no handler message.
     */
    private void requestCurlecPayment() {

        // An id of zero or less means there is no usable invoice, so nothing is requested and no
        // loading message is sent.
        if (invoice.getId() <= 0) {
            return;
        }

        // Only the first request of a sequence shows the loader, through message 5, so the dialog
        // is raised on the handler's thread.
        if (pollCount == 0) {
            curlecHandler.sendEmptyMessage(5);
        }

        // For example, invoice id 57 gives /api/invoice/57/get_epayment_credentials/, the same
        // endpoint every payment method uses; only the epayment form field differs.
        String url = String.format("/api/invoice/%1$d/get_epayment_credentials/", invoice.getId());

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("epayment", "CURLEC");

        LogUtil.debug("hqs url:" + url);
        HttpClient.postForm(url, params, this, new HttpClient.ResponseCallback<OcbcPay>() {


            @Override
            public void onError(int httpStatus, String code, String message) {
                super.onError(httpStatus, code, message);

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public OcbcPay parse(String response) {
                // Parsing assumes the body is a JSON object; getAsJsonObject throws on an array or
                // a primitive.
                JsonObject json = new JsonParser().parse(response).getAsJsonObject();

                OcbcPay model = JsonUtils.fromJson(json, OcbcPay.class);
                return model;
            }

            @Override
            public void onSuccess(OcbcPay model) {

                LogUtil.debug("hqs count:" + pollCount);

                // Status 1 means the credentials are ready; the loader is cancelled before
                // Checkout takes over the screen.
                if (model != null && model.getStatus() == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });



                    /**
                     * You need to pass current activity in order to let Razorpay create CheckoutActivity
                     */

                    final Activity activity = OutstandingDetailActivity.this;

                    // Checkout reports the outcome to this activity's onPaymentSuccess and
                    // onPaymentError, because the activity implements
                    // PaymentResultWithDataListener.
                    final Checkout co = new Checkout();

                    // Without a data block there is no key and no options, so Checkout is created
                    // but never opened.
                    if (model.getData() != null) {
                        co.setKeyID(model.getData().getKey());


                        try {
                            JSONObject options = new JSONObject();
                            options.put("name", model.getData().getName());
                            options.put("description", model.getData().getDescription());

                            options.put("image", model.getData().getImage());
                            options.put("order_id", model.getData().getOrder_id());
                            options.put("currency", model.getData().getCurrency());
                            // The amount is passed exactly as the server sent it; no unit
                            // conversion happens here.
                            options.put("amount", model.getData().getAmount());

                            // getPrefill() is dereferenced directly, so a response without prefill
                            // throws inside the try and the error is only logged.
                            options.put("prefill.email", model.getData().getPrefill().getEmail());
                            options.put("prefill.contact", model.getData().getPrefill().getContact());

                            // Lets Checkout offer up to 4 retries of a failed attempt inside its
                            // own UI.
                            JSONObject retryObj = new JSONObject();
                            retryObj.put("enabled", true);
                            retryObj.put("max_count", 4);
                            options.put("retry", retryObj);
                            co.open(activity, options);
                        } catch (Exception e) {
                            Log.e("curlec", "Error in starting Razorpay Checkout", e);
                        }
                    }


                } else if (model != null && (model.getStatus() == -2 || model.getStatus() == -1)) {
                    // Statuses -1 and -2 carry a server message, which is shown as is.
                    Toast.makeText(context, model.getError_message(), Toast.LENGTH_SHORT).show();
                }

            }
        });


    }


    /**
     * Asks for DBS PAYNOW credentials. On status 1 it opens DBSActivity with the returned data
     * under "ocbcPay"; status 2 means the credentials are not ready yet and starts polling through
     * dbsHandler.
     */
    private void requestDbsPayment() {

        if (invoice.getId() <= 0) {
            return;
        }

        if (pollCount == 0) {
            dbsHandler.sendEmptyMessage(5);
        }

        String url = String.format("/api/invoice/%1$d/get_epayment_credentials/", invoice.getId());

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("epayment", "DBS PAYNOW");

        LogUtil.debug("hqs url:" + url);
        HttpClient.postForm(url, params, this, new HttpClient.ResponseCallback<OcbcPay>() {


            @Override
            public void onError(int httpStatus, String code, String message) {
                super.onError(httpStatus, code, message);

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public OcbcPay parse(String response) {
                JsonObject json = new JsonParser().parse(response).getAsJsonObject();

                OcbcPay model = JsonUtils.fromJson(json, OcbcPay.class);
                return model;
            }

            @Override
            public void onSuccess(OcbcPay model) {

                LogUtil.debug("hqs count:" + pollCount);

                if (model != null && model.getStatus() == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });


                    // DBSActivity reads the payload under the key "ocbcPay", the same key the
                    // other PayNow screens use, so that key must stay in step.
                    Intent intent = new Intent(context, DBSActivity.class);
                    //传递数据对象
                    intent.putExtra("ocbcPay", model.getData());
                    //打开另一个Activity
                    startActivity(intent);


                } else if (model != null && model.getStatus() == 2) {
                    // Worked count: the first call runs with pollCount 0, and each retry through
                    // message 1 raises it by one, so requests run at counts 0 to 4. That is five
                    // requests with four 3-second waits, about 12 seconds, before message 4 closes
                    // the loader and message 2 resets the count.
                    if (pollCount < 4) {
                        dbsHandler.sendEmptyMessageDelayed(1, 3000);
                    } else {
                        // Message 4 is queued before message 2, so the loader closes before the
                        // counter is reset; giving up shows no toast.
                        dbsHandler.sendEmptyMessage(4);
                        dbsHandler.sendEmptyMessage(2);
                    }
                }

            }
        });


    }

    /**
     * Same flow as requestDbsPayment for the code OCBC PAYNOW, except that a ready response opens
     * OCBCActivity.
     */
    private void requestOcbcPayment() {

        if (invoice.getId() <= 0) {
            return;
        }

        if (pollCount == 0) {
            ocbcHandler.sendEmptyMessage(5);
        }

        String url = String.format("/api/invoice/%1$d/get_epayment_credentials/", invoice.getId());

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("epayment", "OCBC PAYNOW");

        LogUtil.debug("hqs url:" + url);
        HttpClient.postForm(url, params, this, new HttpClient.ResponseCallback<OcbcPay>() {


            @Override
            public void onError(int httpStatus, String code, String message) {
                super.onError(httpStatus, code, message);

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public OcbcPay parse(String response) {
                JsonObject json = new JsonParser().parse(response).getAsJsonObject();

                OcbcPay model = JsonUtils.fromJson(json, OcbcPay.class);
                return model;
            }

            @Override
            public void onSuccess(OcbcPay model) {

                LogUtil.debug("hqs count:" + pollCount);

                if (model != null && model.getStatus() == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });


                    Intent intent = new Intent(context, OCBCActivity.class);
                    //传递数据对象
                    intent.putExtra("ocbcPay", model.getData());
                    //打开另一个Activity
                    startActivity(intent);


                } else if (model != null && model.getStatus() == 2) {
                    // Retries reuse ocbcHandler message 1, which re-enters this method with a
                    // higher pollCount.
                    if (pollCount < 4) {
                        ocbcHandler.sendEmptyMessageDelayed(1, 3000);
                    } else {
                        ocbcHandler.sendEmptyMessage(4);
                        ocbcHandler.sendEmptyMessage(2);
                    }
                }

            }
        });


    }

    /**
     * Loads the invoice summary and does all its work inside parse, returning null so onSuccess
     * receives nothing. Parse fills the pay state, the proof id and epaymentsJson, then starts
     * loadProofSetting and updatePayButton.
     */
    private void loadInvoice() {
        final long invoiceId = invoice.getId();

        if (invoiceId <= 0) {
            return;
        }

        String url = String.format("/api/invoice/%1$d/", invoiceId);
        Log.e("wmd", url);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public String parse(String response) {
                // The loader is dismissed here and again in onFinish. hideLoading is expected
                // to tolerate the repeat call.
                hideLoading();
                Log.e("wmd", "receipt2>" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // FlagItem serves as a plain carrier: selected holds paid, value holds the
                    // paid amount text and label holds the total amount text, which
                    // updatePayButton parses back into numbers.
                    FlagItem isPaidItem = new FlagItem();
                    // getBoolean, getString, getInt and getJSONArray throw JSONException when a
                    // key is missing or has the wrong type, which skips every later step. For
                    // example, a body without "proof_id" never calls loadProofSetting or
                    // updatePayButton and leaves epaymentsJson as it was.
                    isPaidItem.setSelected(jsonObject.getBoolean("paid"));

                    isPaidItem.setValue(jsonObject.getString("paid_amount"));

                    isPaidItem.setLabel(jsonObject.getString("total_amount"));

                    receiptAdapter.setProofId(jsonObject.getInt("proof_id"));

                    // Runs once for each summary that parses this far, after the proof id is
                    // already on the adapter.
                    loadProofSetting();

                    JSONArray jsonArray = jsonObject.getJSONArray("epayments");
                    // Kept as text rather than parsed, so an array such as ["OCBC PAYNOW"] is
                    // stored with its quotes and brackets, and the substring checks read through
                    // them.
                    epaymentsJson = jsonArray.toString();
                    Log.e("wmd", "isPaid>" + isPaidItem.isSelected());
                    updatePayButton(isPaidItem, epaymentsJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            public void onSuccess(String object) {

            }
        });
    }

    /**
     * Asks the finance settings endpoint whether proof of payment may be uploaded and passes that
     * flag to receiptAdapter; the form body is empty and only the cookie header carries state.
     */
    private void loadProofSetting() {
        // 提交参数
        ArrayMap<String, String> params = new ArrayMap<>();
        ArrayMap<String, String> header = new ArrayMap<>();

        try {
            // The cookie is looked up for the full base URL plus the path; if the lookup throws,
            // the request still goes out without a Cookie header.
            header.put("Cookie", HttpClient.getCookie(context, ApiConfig.baseUrl + "/api/finance/app/payment_methods_and_finance_setting/"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "/api/finance/app/payment_methods_and_finance_setting/";
        HttpClient.postWithHeaders(url, header, params, this, new HttpClient.ResponseCallback<ProofBean>() {
            @Override
            public void onMessage(String msg) {
                super.onMessage(msg);
            }

            @Override
            public void onError(int httpStatus, String code, String message) {
                super.onError(httpStatus, code, message);

            }

            @Override
            public void onStart() {


            }

            @Override
            public void onFinish() {

            }


            @Override
            public ProofBean parse(String response) {

                JsonElement jsonElement = new JsonParser().parse(response);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // Only a body with allow_parent_upload_proof_of_payment is mapped; any other body
                // yields null, and onSuccess then changes nothing.
                if (jsonObject.has("allow_parent_upload_proof_of_payment")) {
                    ProofBean proofBean = JsonUtils.fromJsonString(response, ProofBean.class);
                    if (proofBean != null) {
                        return proofBean;
                    }

                }

                return null;
            }

            @Override
            public void onSuccess(ProofBean object) {
                if (object != null) {
                    receiptAdapter.setShowProof(object.isAllow_parent_upload_proof_of_payment());
                    receiptAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    /**
     * Gets KIPLEPAY credentials with no id check and no loader, then opens MainWebActivity with
     * the merchant URL under "html" and the info object under "infoBean". A response without info
     * opens nothing.
     */
    private void requestKipPayment() {
        String url = String.format("/api/invoice/%1$d/get_epayment_credentials/", invoice.getId());

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("epayment", "KIPLEPAY");

        HttpClient.postForm(url, params, OutstandingDetailActivity.this, new HttpClient.ResponseCallback<KipPayment>() {


            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int httpStatus, String code, String message) {
                super.onError(httpStatus, code, message);
            }

            @Override
            public KipPayment parse(String response) {
                JsonObject json = new JsonParser().parse(response).getAsJsonObject();

                KipPayment model = JsonUtils.fromJson(json, KipPayment.class);
                return model;
            }

            @Override
            public void onSuccess(KipPayment object) {
                if (object != null && object.getInfo() != null) {
                    String merchant_url = object.getMerchant_url();
                    KipPayment.InfoBean infoBean = object.getInfo();
                    Bundle bundle = new Bundle();
                    bundle.putString("html", merchant_url);
                    bundle.putParcelable("infoBean", infoBean);
                    openActivity(MainWebActivity.class, bundle);

                }
            }
        });
    }


    /**
     * Requests REVENUE MONSTER credentials with a loader. A code other than SUCCESS shows a toast;
     * otherwise the item's URL is opened in MonserWebActivity under "html".
     */
    private void requestMonsterPayment() {
        String url = String.format("/api/invoice/%1$d/get_epayment_credentials/", invoice.getId());

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("epayment", "REVENUE MONSTER");

        HttpClient.postForm(url, params, OutstandingDetailActivity.this, new HttpClient.ResponseCallback<MonsterPayment>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int httpStatus, String code, String message) {
                super.onError(httpStatus, code, message);
            }

            @Override
            public MonsterPayment parse(String response) {
                JsonObject json = new JsonParser().parse(response).getAsJsonObject();

                MonsterPayment model = JsonUtils.fromJson(json, MonsterPayment.class);
                return model;
            }

            @Override
            public void onSuccess(MonsterPayment object) {
                // The code check runs before the null checks below, so the item is read only from
                // a response marked SUCCESS.
                if (!"SUCCESS".equals(object.getCode())) {
                    showToast("The request failed");
                    return;
                }
                if (object != null && object.getItem() != null) {
                    String url = object.getItem().getUrl();
                    Bundle bundle = new Bundle();
                    bundle.putString("html", url);
                    openActivity(MonserWebActivity.class, bundle);

                }
            }
        });
    }

    /**
     * Polls for UOB PAYNOW credentials in the same way as requestDbsPayment, using uobHandler and
     * the shared pollCount.
     */
    private void requestUobPayment() {

        if (invoice.getId() <= 0) {
            return;
        }

        if (pollCount == 0) {
            uobHandler.sendEmptyMessage(5);
        }

        String url = String.format("/api/invoice/%1$d/get_epayment_credentials/", invoice.getId());

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("epayment", "UOB PAYNOW");

        LogUtil.debug("hqs url:" + url);
        HttpClient.postForm(url, params, this, new HttpClient.ResponseCallback<OcbcPay>() {


            @Override
            public void onError(int httpStatus, String code, String message) {
                super.onError(httpStatus, code, message);

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public OcbcPay parse(String response) {
                JsonObject json = new JsonParser().parse(response).getAsJsonObject();

                OcbcPay model = JsonUtils.fromJson(json, OcbcPay.class);
                return model;
            }

            @Override
            public void onSuccess(OcbcPay model) {

                LogUtil.debug("hqs count:" + pollCount);

                if (model != null && model.getStatus() == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.cancel();
                        }
                    });


                    // A ready response here opens DBSActivity and passes the data under "ocbcPay",
                    // as the DBS flow does.
                    Intent intent = new Intent(context, DBSActivity.class);
                    //传递数据对象
                    intent.putExtra("ocbcPay", model.getData());
                    //打开另一个Activity
                    startActivity(intent);


                } else if (model != null && model.getStatus() == 2) {
                    // Same retry budget as the other PayNow polls: up to four re-requests, 3000 ms
                    // apart, while the status stays 2.
                    if (pollCount < 4) {
                        uobHandler.sendEmptyMessageDelayed(1, 3000);
                    } else {
                        uobHandler.sendEmptyMessage(4);
                        uobHandler.sendEmptyMessage(2);
                    }
                }

            }
        });


    }


    /**
     * Fetches the receipts, items and subsidies for the invoice and pushes them into the adapters;
     * a body without "results" is treated as empty and leaves the screen as it is.
     */
    private void loadReceiptDetail() {
        String url = String.format("/api/invoice/%1$d/detail/", invoice.getId());

        HttpClient.get(url, this, new HttpClient.ResponseCallback<Finance>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public Finance parse(String response) {
                LogUtil.debug("Receipt detail:" + response);
                JsonElement jsonElement = new JsonParser().parse(response);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject.has("results")) {
                    Finance responseData = JsonUtils.fromJsonString(response, Finance.class);
                    if (responseData != null) {
                        return responseData;
                    }

                }

                return null;
            }

            @Override
            public void onSuccess(Finance object) {
                if (object == null) {
                    return;
                }
                if (object.getResults() != null && object.getResults().size() > 0) {
                    // Appends rather than replaces; rows are not duplicated only because onResume
                    // gives receiptAdapter a new empty list before each load.
                    receipts.addAll(object.getResults());
                }
                if (object.getItem_list() != null) {
                    receiptAdapter.setItemList(object.getItem_list());
                }


                // The subsidy footer is built only when the list has items and no subsidyAdapter
                // exists yet. subsidyAdapter is never cleared, so the footer is added to lvInvoice
                // at most once, and later responses only refresh its data.
                if (object.getSubsidy_list() != null && !object.getSubsidy_list().isEmpty() && subsidyAdapter == null) {
                    View viewEnd = LayoutInflater.from(context).inflate(R.layout.layout_item_invoice_payment_end_view, null);
                    RecyclerView rv_pay_list = viewEnd.findViewById(R.id.rv_pay_list);


                    subsidyAdapter = new FinanceSubsidyAdapter(R.layout.item_receipt_list, object.getSubsidy_list(), context);
                    rv_pay_list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                    rv_pay_list.setAdapter(subsidyAdapter);
                    lvInvoice.addFooterView(viewEnd);
                }


                // This block also runs on the first response and hands over the same list the
                // adapter was just built with; an empty but non-null list clears the rows of an
                // existing footer.
                if (object.getSubsidy_list() != null && subsidyAdapter != null) {

                    subsidyAdapter.setNewData(object.getSubsidy_list());
                    String currencySymbol = "";
                    // Both adapters get an empty currency symbol, so amounts render without one.
                    subsidyAdapter.setCurrencySymbol(currencySymbol);
                    subsidyAdapter.notifyDataSetChanged();

                }


                String currencySymbol = "";
                receiptAdapter.setCurrencySymbol(currencySymbol);
                receiptAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks the server for the invoice PDF link and hands a valid link to downloadFile; otherwise
     * it shows the download-failed toast and calls complete(false).
     */
    private void downloadInvoicePdf(long invoiceId) {
        String url = String.format("/api/invoice/%1$d/pdf/", invoiceId);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                if (!isSilent()) {
                    hideLoading();
                }
            }

            @Override
            public String parse(String response) {
                LogUtil.debug(response);
                JsonObject json = new JsonParser().parse(response).getAsJsonObject();

                // A body without "pdf" yields null, which onSuccess treats as a failed download.
                if (json.has("pdf")) {
                    String url = json.get("pdf").getAsString();
                    return url;
                }

                return null;
            }

            @Override
            public void onSuccess(String pdfUrl) {
                // A value that begins with http and ends in .pdf passes. One ending in .PDF or
                // starting with a slash fails, because startsWith and endsWith compare exactly,
                // with case.
                if (!TextUtils.isEmpty(pdfUrl) && pdfUrl.endsWith(".pdf") && pdfUrl.startsWith("http")) {
                    String fileName = FileUtils.getFileName(pdfUrl);
                    downloadFile(pdfUrl, fileName);
                } else {
                    showToast(R.string.toast_download_fail);
                    complete(false);
                }
            }
        });
    }

    /**
     * Same flow as downloadInvoicePdf for one receipt, but the URL is built from the current child
     * in GlobalState. With no child, or a child id of zero or less, it returns without a request
     * or any loader.
     */
    private void downloadReceiptPdf(long receiptId) {
        ChildBean student = GlobalState.currentChild;
        if (student == null) {
            return;
        }
        final long studentId = student.getId();
        if (studentId <= 0) {
            return;
        }
        // For example, student 8 and receipt 31 give /api/student/8/receipt_detail/?id=31.
        String url = String.format("/api/student/%1$d/receipt_detail/?id=%2$d", studentId, receiptId);
        HttpClient.get(url, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                // hideLoading is skipped when the callback is silent; downloadFile hides the
                // loader again once the file arrives.
                if (!isSilent()) {
                    hideLoading();
                }
            }

            @Override
            public String parse(String response) {
                LogUtil.debug("receipt>" + response);
                JsonObject json = new JsonParser().parse(response).getAsJsonObject();

                if (json.has("pdf")) {
                    String url = json.get("pdf").getAsString();
                    return url;
                }

                return null;
            }

            @Override
            public void onSuccess(String pdfUrl) {
                if (!TextUtils.isEmpty(pdfUrl) && pdfUrl.endsWith(".pdf") && pdfUrl.startsWith("http")) {
                    String fileName = FileUtils.getFileName(pdfUrl);
                    downloadFile(pdfUrl, fileName);
                } else {
                    showToast(R.string.toast_download_fail);
                    complete(false);
                }
            }
        });
    }

    /**
     * Decides Pay button visibility from the paid flag, paymentDone and the methods listed in
     * epayments, and copies the amounts into invoice. All of this runs through runOnUiThread, so
     * the method can be called from loadInvoice's parse.
     */
    private void updatePayButton(FlagItem isPaid, String epayments) {

        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                // An unpaid invoice shows the button unless refreshPay has already set
                // paymentDone; a paid invoice always hides it at this step.
                if (!isPaid.isSelected()) {
                    Log.e("wmd", "pay enable tv_pay.setVisibility(View.VISIBLE)");
                    if (paymentDone) {
                        tv_pay.setVisibility(View.GONE);
                    } else {
                        tv_pay.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.e("wmd", "pay disenable tv_pay.setVisibility(View.GONE)");
                    tv_pay.setVisibility(View.GONE);
                }

                try {
                    // The amounts arrive as text, so "125.50" becomes 125.5. A value that
                    // Double.parseDouble rejects throws and is logged; if the paid amount is the
                    // one that fails, the total is not set either.
                    if ((isPaid !=null)&&(isPaid.getValue() != null))
                        invoice.setPaidAmount(Double.parseDouble(isPaid.getValue()));
                    if ((isPaid !=null)&&(isPaid.getLabel() != null))
                        invoice.setTotalAmount(Double.parseDouble(isPaid.getLabel()));
                } catch (Exception e) {
                    Log.e("wmd", "pay error " + e.getMessage());
                }

                // Redraws the rows after the amounts on invoice change; receiptAdapter was built
                // with this same invoice object.
                receiptAdapter.notifyDataSetChanged();

                // When epayments is empty or the invoice is paid, the visibility decided from the
                // paid flag stands. Otherwise the method check below has the final say.
                if (TextUtils.isEmpty(epayments) || isPaid.isSelected()) {
                    return;
                }
                // The checks are plain substring tests on the raw epayments JSON text, not on
                // parsed fields. Any listed method shows the Pay button unless a RefreshPayEvent
                // has already set paymentDone. This overrides the unpaid visibility chosen above.
                if (epayments.contains("EGHLMY")&&!paymentDone) {
                    tv_pay.setVisibility(View.VISIBLE);
                } else if (epayments.contains("OCBC PAYNOW")&&!paymentDone) {
                    tv_pay.setVisibility(View.VISIBLE);
                } else if (epayments.contains("KIPLEPAY")&&!paymentDone) {
                    tv_pay.setVisibility(View.VISIBLE);
                } else if (epayments.contains("REVENUE MONSTER")&&!paymentDone) {
                    tv_pay.setVisibility(View.VISIBLE);
                } else if (epayments.contains("DBS PAYNOW")&&!paymentDone) {
                    tv_pay.setVisibility(View.VISIBLE);
                } else if (epayments.contains("CURLEC")&&!paymentDone) {
                    tv_pay.setVisibility(View.VISIBLE);
                } else if (epayments.contains("UOB PAYNOW")&&!paymentDone) {

                    tv_pay.setVisibility(View.VISIBLE);
                } else {
                    // For example, an epayments text of [] is not empty, so it reaches this chain,
                    // matches no code and hides the button even for an unpaid invoice.
                    tv_pay.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads the invoice under "invoiceVo" and sets context; without the extra, invoice stays null
     * and onResume skips loadInvoice.
     */
    @Override
    protected void initData() {
        titleBar.setTitle(getResources().getString(R.string.order_detail));
        //1.得到传递过来的Intent对象
        Intent intent = getIntent();
        //2.从intent对象中取出存储的数据
        if (intent.hasExtra("invoiceVo")) {
            invoice = intent.getParcelableExtra("invoiceVo");
        }
        context = this;
    }

    /**
     * This Razorpay callback and the two below only show a toast; none of them sets paymentDone or
     * reloads the invoice.
     */
    @Override
    public void onExternalWalletSelected(String externalWalletName, PaymentData paymentData) {
        showToast("External Wallet Selected");
    }

    @Override
    public void onPaymentError(int code, String description, PaymentData paymentData) {
        showToast("Payment Failed");
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        showToast("Payment Successful");
    }
    /**
     * Created by loadReceiptDetail the first time subsidies arrive and kept across resumes;
     * whether it is null decides if the footer view still has to be added.
     */
    private FinanceSubsidyAdapter subsidyAdapter;
    /**
     * Rebuilds the receipt list and adapter and reloads everything each time the activity returns
     * to the foreground, for example after a payment screen closes; the Pay button starts hidden
     * until updatePayButton decides.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tv_pay.setVisibility(View.GONE);
        receipts = new ArrayList<>();
        receiptAdapter = new ReceiptAdapter(receipts, invoice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows tag their clickable view under R.id.tag_obj with either an Invoice or a
                // Receipt, which picks the PDF endpoint; any other tag, or none, is ignored.
                Object object = v.getTag(R.id.tag_obj);
                if (object != null) {
                    if (object instanceof Invoice) {
                        Invoice invoice = (Invoice) object;
                        downloadInvoicePdf(invoice.getId());
                    } else if (object instanceof Receipt) {
                        Receipt invoice = (Receipt) object;
                        downloadReceiptPdf(invoice.getId());
                    }
                }
            }
        }, this);
        lvInvoice.setAdapter(receiptAdapter);
        if (invoice != null) {
            loadInvoice();
        }
        loadReceiptDetail();

        tv_pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Until loadInvoice has stored epaymentsJson, a tap does nothing.
                if (TextUtils.isEmpty(epaymentsJson)) {
                    return;
                }
                LogUtil.debug("hqs payType:" + epaymentsJson);

                // The first matching code wins, in the order checked here; for example, text
                // listing both CURLEC and OCBC PAYNOW goes to the OCBC branch. EGHLMY is handed to
                // ButtomDialogView with the invoice id instead of to a request method here.
                if (epaymentsJson.contains("EGHLMY")) {
                    LogUtil.debug("hqs show dialog");

                    View buttomView = getLayoutInflater().inflate(R.layout.dialog_pay_bottom, null);   //获取自定义布局
                    ButtomDialogView mDialog = new ButtomDialogView(context, buttomView, true, true, invoice.getId());


                    mDialog.show();//显示对话框

                } else if (epaymentsJson.contains("OCBC")) {
                    // The test above matches any text containing OCBC, a wider test than the OCBC
                    // PAYNOW check in updatePayButton.
                    LogUtil.debug("hqs getEpayment");
                    // Resetting here gives OCBC polling its loader and its full four retries, even
                    // if pollCount was left above zero.
                    pollCount = 0;
                    requestOcbcPayment();
                } else if (epaymentsJson.contains("KIPLEPAY")) {
                    requestKipPayment();
                } else if (epaymentsJson.contains("REVENUE MONSTER")) {
                    requestMonsterPayment();
                } else if (epaymentsJson.contains("REVENUE MONSTER")) {
                    requestMonsterPayment();
                } else if (epaymentsJson.contains("DBS PAYNOW")) {
                    requestDbsPayment();
                } else if (epaymentsJson.contains("CURLEC")) {
                    // Preload Razorpay Checkout before opening it
                    Checkout.preload(getApplicationContext());

                    requestCurlecPayment();
                } else if (epaymentsJson.contains("UOB PAYNOW")) {
                    requestUobPayment();
                }


            }
        });
    }

    /**
     * Runs on the main thread for each RefreshPayEvent, hiding the Pay button and setting
     * paymentDone, so the next updatePayButton keeps the button hidden even for an unpaid invoice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPay(RefreshPayEvent event) {
        tv_pay.setVisibility(View.GONE);
        paymentDone = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_detail;
    }

}
