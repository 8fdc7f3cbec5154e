/*
 * Runs a bank-based online payment for one invoice. It reads the service id, password, currency
 * and test flag from the launching Intent and asks the RequestHasher SDK for its bank list. That
 * list is split into five groups, each shown in its own grid. Tapping a bank fetches this
 * invoice's payment credentials from the app server and starts the SDK payment with them. Results
 * arriving with request code 321 are shown as a toast and close the screen. The title bar's back
 * action and onDestroy both post a cancel request with the current payment id and invoice id.
 */
package com.zenvetia.diibear.module.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import butterknife.BindView;

import com.obsaria.sdk.RequestHasher;
import com.obsaria.sdk.callback.JsonCallback;
import com.obsaria.sdk.request.PaymentRequest;
import com.obsaria.sdk.request.RequestKeys;
import com.obsaria.sdk.response.ResponseData;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.finance.adapter.BankAdapter;
import com.zenvetia.diibear.module.finance.epayment.FinanceDetail;
import com.zenvetia.diibear.module.finance.epayment.TextTriple;
import com.zenvetia.diibear.view.CustomGridView;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FpxPaymentActivity extends BaseActivity {

    /**
     * Filled by FpxPaymentActivity_ViewBinding from the layout ids; they are null again after
     * unbind.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     * Section containers; code here only ever switches them to VISIBLE, and only when the matching
     * list is non-empty after the bank-list response.
     */
    @BindView(R.id.ll_fpx_b2b)
    LinearLayout ll_fpx_b2b;
    @BindView(R.id.ll_fpx_b2c)
    LinearLayout ll_fpx_b2c;
    @BindView(R.id.ll_fpx_others)
    LinearLayout ll_fpx_others;
    @BindView(R.id.ll_fpx_wallet)
    LinearLayout ll_fpx_wallet;
    @BindView(R.id.ll_fpx_otc)
    LinearLayout ll_fpx_otc;
    /**
     * One grid per section; each gets a BankAdapter over the list of the same group.
     */
    @BindView(R.id.gridViewB2BList)
    CustomGridView gridViewB2B;
    @BindView(R.id.gridViewB2CList)
    CustomGridView gridViewB2C;
    @BindView(R.id.gridViewOthersList)
    CustomGridView gridViewOthers;
    @BindView(R.id.gridViewWalletList)
    CustomGridView gridViewWallet;
    @BindView(R.id.gridViewOTCList)
    CustomGridView gridViewOtc;

    /**
     * Is -1 when the Intent has no "invoiceId" extra, and requestCredentials then does nothing for
     * any tap.
     */
    private int invoiceId;
    private String serviceId;
    private String password;
    private String currencyCode;
    /**
     * Defaults to 1 when the extra is missing, which selects SDK test mode in fetchBankList.
     */
    private int testEnvironment;
    private BankAdapter b2bAdapter;
    private List<TextTriple> b2bBanks;
    private BankAdapter b2cAdapter;
    private List<TextTriple> b2cBanks;
    private BankAdapter othersAdapter;
    private List<TextTriple> othersBanks;
    private BankAdapter walletAdapter;
    private List<TextTriple> walletBanks;
    private BankAdapter otcAdapter;
    private List<TextTriple> otcBanks;
    /**
     * Stays null until a credentials response with status 1 and full customer details arrives;
     * cancelPayment sends whatever it holds at that moment.
     */
    private String paymentId;
    private PaymentRequest.PaymentRequestBuilder sdkRequest;

    /**
     * Taken from RequestHasher.getInstance() in initData and fetched again in startPayment.
     */
    private RequestHasher eghlSdk;
    /**
     * Latest credentials response; requestCredentials writes it and startPayment reads its info
     * back.
     */
    private FinanceDetail epaymentResponse;
    /**
     * Set to this in initData; showToast casts it to Activity, so it must be set before any toast.
     */
    private Context context;

    private void initPageData() {

        // The five extras here drive only the bank-list request; the payment itself uses the
        // server's credentials.
        invoiceId = getIntent().getIntExtra("invoiceId", -1);
        serviceId = getIntent().getStringExtra("service_id");
        password = getIntent().getStringExtra("password");
        currencyCode = getIntent().getStringExtra("currency_code");
        testEnvironment = getIntent().getIntExtra("test_environment", 1);
        // The password is masked with "***" so the real value never reaches the log.
        logDebug("invoiceId " + invoiceId + " service_id " + serviceId
                + " password " + "***" + " currency_code "
                + currencyCode + "test_environment " + testEnvironment);

        fetchBankList();
    }

    /**
     * The left title action cancels on the server first, and the screen closes only when that
     * request succeeds.
     */
    private void initView() {
        titleBar.setTitle(getString(R.string.fpx));
        titleBar.setLeftAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelPayment();
            }
        });
    }

    /**
     * Maps each array entry to a TextTriple of issuingBank, imgName and dispName in that order. An
     * entry missing any of the three keys is skipped with a stack trace; the rest keep their
     * order, so three entries where the second lacks "imgName" give a list of two.
     */
    private List<TextTriple> parseBankList(JSONArray jsonArray) {
        List<TextTriple> resultList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                resultList.add(new TextTriple(
                        jsonArray.getJSONObject(i).getString("issuingBank"),
                        jsonArray.getJSONObject(i).getString("imgName"),
                        jsonArray.getJSONObject(i).getString("dispName")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * context and eghlSdk must be set, and the five lists created, before initPageData. fetchBankList
     * uses eghlSdk, and its callbacks append to the lists and toast through context.
     */
    @Override
    protected void initData() {
        super.initData();
        context = this;
        eghlSdk = RequestHasher.getInstance();

        b2bBanks = new ArrayList<>();
        b2cBanks = new ArrayList<>();
        othersBanks = new ArrayList<>();
        walletBanks = new ArrayList<>();
        otcBanks = new ArrayList<>();
        initPageData();
        // Runs after the bank request has been started; the grids are filled later, in its
        // callback.
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fpx_payment;
    }

    /**
     * Posts payment_id and invoice_id to the cancel endpoint and finishes only on success; onError
     * is empty, so a failed request leaves the screen open.
     */
    private void cancelPayment() {
        JsonObject params = new JsonObject();
        params.addProperty("payment_id", paymentId);
        params.addProperty("invoice_id", invoiceId);

        HttpClient.post("/api/eghlmy/cancel-payment/", params, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                logDebug(data);
                finish();
                return;
            }

            @Override
            public void onError(String code) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 321 with a non-null Intent is handled; other results are ignored and
        // the screen stays open.
        if (requestCode == 321 && data != null) {
            logDebug("resultCode " + resultCode);
            // Codes 0, 1, 15 and -999 each show their own toast; any other code shows nothing, but
            // the finish below still runs for every code.
            switch (resultCode) {
                case 0:
                    Toast.makeText(this, "Payment Successful", Toast.LENGTH_SHORT).show();
                    logDebug("Payment Successful");
                    break;
                case 1:
                    Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show();
                    logDebug("Payment Failed");
                    break;
                case 15:
                    Toast.makeText(this, "Payment Authorized", Toast.LENGTH_SHORT).show();
                    logDebug("Payment Authorized");
                    break;
                case -999:
                    Toast.makeText(this, "Payment cancelled", Toast.LENGTH_SHORT).show();
                    logDebug("Payment cancelled");
                    break;
                default:
                    break;
            }
            finish();
        }
    }

    /**
     * Writes at error level with the class's simple name as tag, so these lines show under
     * error-level filters.
     */
    private void logDebug(String msg) {
        Log.e(FpxPaymentActivity.class.getSimpleName(), msg);
    }


    /**
     * Shows the loading indicator, then sends the Intent values to the SDK as a Bundle. onResponse
     * hides the indicator; onError only toasts and finishes.
     */
    private void fetchBankList() {
        showLoading();
        sdkRequest = new PaymentRequest.PaymentRequestBuilder();
        sdkRequest.setCurrencyCode(currencyCode);
        sdkRequest.setPassword(password);
        sdkRequest.setServiceId(serviceId);

        // Only the value 1 selects test mode; 0 or any other value selects live mode.
        if (testEnvironment == 1) {
            sdkRequest.setTestMode(true);
        } else {
            sdkRequest.setTestMode(false);
        }
        Bundle map = sdkRequest.build();
        eghlSdk.getBankList(this, map, new JsonCallback() {
            @Override
            public void onError(Exception ex) {
                logDebug("fetchBankList onError " + ex.getMessage());
                showToast("fetch bank error");
                finish();
            }

            @Override
            public void onResponse(ResponseData data) {
                hideLoading();
                try {
                    // Three JSON objects feed different sections: the response object fills B2B,
                    // B2C and others, the result object fills wallet, and the extra object fills
                    // OTC.
                    JSONObject jsonObjectDD = data.getResponseJson();
                    JSONObject jsonObjectWallet = data.getResultJson();
                    JSONObject jsonObjectOtc = data.getExtraJson();
                    logDebug("jsonObjectDD " + jsonObjectDD);
                    logDebug("jsonObjectWallet " + jsonObjectWallet);
                    logDebug("jsonObjectOtc " + jsonObjectOtc);
                    // Every top-level key must map to an object holding the named arrays. A
                    // missing array throws JSONException, which jumps to the catch and skips the
                    // sections still to be read.
                    Iterator<String> types_dd = jsonObjectDD.keys();
                    Iterator<String> types_wallet = jsonObjectWallet.keys();
                    Iterator<String> types_otc = jsonObjectOtc.keys();

                    // Lists grow across keys, so two keys with two B2B banks each give four B2B
                    // entries, in key order.
                    while (types_dd.hasNext()) {
                        String types = types_dd.next();
                        JSONArray jsonArrayB2B = jsonObjectDD.getJSONObject(types).getJSONArray("FPX_B2B");
                        JSONArray jsonArrayB2C = jsonObjectDD.getJSONObject(types).getJSONArray("FPX_B2C");
                        JSONArray jsonArrayOthers = jsonObjectDD.getJSONObject(types).getJSONArray("banks");
                        b2bBanks.addAll(parseBankList(jsonArrayB2B));
                        b2cBanks.addAll(parseBankList(jsonArrayB2C));

                        othersBanks.addAll(parseBankList(jsonArrayOthers));
                    }

                    while (types_wallet.hasNext()) {
                        String types = types_wallet.next();
                        JSONArray jsonArrayWallet = jsonObjectWallet.getJSONObject(types).getJSONArray("banks");
                        walletBanks.addAll(parseBankList(jsonArrayWallet));
                    }

                    while (types_otc.hasNext()) {
                        String types = types_otc.next();
                        JSONArray jsonArrayOtc = jsonObjectOtc.getJSONObject(types).getJSONArray("banks");
                        otcBanks.addAll(parseBankList(jsonArrayOtc));
                    }

                } catch (JSONException e) {
                    // After this catch the grid setup below still runs, using whatever lists were
                    // filled before the exception.
                    logDebug("fetchBankList error " + e.getMessage());
                    e.printStackTrace();
                    showToast("fetch bank data error");
                    finish();
                }


                //initialize bank list.
                if (b2bBanks != null && b2bBanks.size() > 0) {
                    ll_fpx_b2b.setVisibility(View.VISIBLE);
                }
                if (b2cBanks != null && b2cBanks.size() > 0) {
                    ll_fpx_b2c.setVisibility(View.VISIBLE);
                }
                if (othersBanks != null && othersBanks.size() > 0) {
                    ll_fpx_others.setVisibility(View.VISIBLE);
                }
                if (walletBanks != null && walletBanks.size() > 0) {
                    ll_fpx_wallet.setVisibility(View.VISIBLE);
                }
                if (otcBanks != null && otcBanks.size() > 0) {
                    ll_fpx_otc.setVisibility(View.VISIBLE);
                }
                // Each adapter wraps the same list instance that was filled above, and uses the
                // application context.
                b2bAdapter = new BankAdapter(getApplicationContext(), b2bBanks);
                b2cAdapter = new BankAdapter(getApplicationContext(), b2cBanks);
                othersAdapter = new BankAdapter(getApplicationContext(), othersBanks);
                walletAdapter = new BankAdapter(getApplicationContext(), walletBanks);
                otcAdapter = new BankAdapter(getApplicationContext(), otcBanks);
                gridViewB2B.setAdapter(b2bAdapter);
                gridViewB2C.setAdapter(b2cAdapter);
                gridViewOthers.setAdapter(othersAdapter);
                gridViewWallet.setAdapter(walletAdapter);
                gridViewOtc.setAdapter(otcAdapter);

                //item select listener.
                gridViewB2B.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String bankName = ((TextView) view.findViewById(R.id.textViewIssuingBank)).getText().toString();
                        requestCredentials(bankName);
                    }
                });
                gridViewB2C.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String bankName = ((TextView) view.findViewById(R.id.textViewIssuingBank)).getText().toString();
                        requestCredentials(bankName);
                    }
                });
                gridViewOthers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String bankName = ((TextView) view.findViewById(R.id.textViewIssuingBank)).getText().toString();
                        requestCredentials(bankName);
                    }
                });
                gridViewWallet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String bankName = ((TextView) view.findViewById(R.id.textViewIssuingBank)).getText().toString();
                        requestCredentials(bankName);
                    }
                });
                gridViewOtc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        String bankName = ((TextView) view.findViewById(R.id.textViewIssuingBank)).getText().toString();
                        requestCredentials(bankName);
                    }
                });
            }
        });
    }

    /**
     * Does nothing when invoiceId is 0 or below. For example, invoiceId 42 requests
     * "/api/invoice/42/get_epayment_credentials/" with query epayment=EGHLMY.
     */
    private void requestCredentials(String bankName) {
        if (invoiceId <= 0) {
            return;
        }
        String url = String.format("/api/invoice/%1$d/get_epayment_credentials/", invoiceId);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("epayment", "EGHLMY");
        logDebug(url);
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onFinish() {
                // The indicator from onStart is hidden on finish unless the request was cancelled.
                if (!isCancelled()) {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(int code, String errorMessage, String rawData) {
                super.onFailure(code, errorMessage, rawData);
                logDebug(errorMessage + " code  : " + code + rawData);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String data) {
                // the body carries the service password and token, so it is not logged
                logDebug("receipt>");
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The top-level status is stored as the FinanceDetail type and decides the
                    // branch below.
                    int status = jsonObject.getInt("status");
                    // The "data" field holds a JSON-encoded string, so it is parsed a second time.
                    JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));
                    epaymentResponse = new FinanceDetail();
                    epaymentResponse.setType(status);
                    // DetailInfo fields carry credential values under other names. For example,
                    // dateCreated holds customer_email, balance holds customer_phone, reference
                    // holds customer_name, subject holds password and creditNo holds token.
                    // startPayment reads them back through the same getters.
                    FinanceDetail.DetailInfo detailInfo = new FinanceDetail.DetailInfo();
                    detailInfo.setCode(jsonObject1.getString("payment_id"));
                    detailInfo.setName(jsonObject1.getString("param7"));
                    detailInfo.setType(jsonObject1.getInt("test_environment")); //test_environment
                    detailInfo.setDateCreated(jsonObject1.getString("customer_email")); //customer_email
                    detailInfo.setDescription(jsonObject1.getString("merchant_callback_url")); //merchant_callback_url
                    detailInfo.setOffset(jsonObject1.getString("merchant_return_url")); //merchant_return_url
                    detailInfo.setRefund(jsonObject1.getString("merchant_name"));  //merchant_name
                    detailInfo.setBalance(jsonObject1.getString("customer_phone"));  //customer_phone
                    detailInfo.setCreditNo(jsonObject1.getString("token"));  //token
                    detailInfo.setTotalAmount(jsonObject1.getString("transaction_type"));  //transaction_type
                    detailInfo.setReceived(jsonObject1.getString("token_type"));  //token_type
                    detailInfo.setStatusName(jsonObject1.getString("param6"));
                    detailInfo.setAmount(jsonObject1.getDouble("amount"));  //amount
                    detailInfo.setRemark(jsonObject1.getString("payment_desc"));  //payment_desc
                    detailInfo.setDueDate(jsonObject1.getString("page_timeout"));  //page_timeout
                    detailInfo.setNote(jsonObject1.getString("service_id"));  //service_id

                    detailInfo.setSubject(jsonObject1.getString("password"));  //password
                    detailInfo.setOffsetNo(jsonObject1.getString("order_number"));  //order_number
                    detailInfo.setInvoiceNo(jsonObject1.getString("currency_code"));  //currency_code
                    detailInfo.setReference(jsonObject1.getString("customer_name"));  //customer_name


                    epaymentResponse.setInfo(detailInfo);
                    logDebug("mEpayMentInfo.getStatus " + epaymentResponse.getType());
                    // For status 1, an empty customer name, email or phone opens CustomerActivity,
                    // and the tapped bank is not used. Status -2 and -4 toast and finish. Any
                    // other status does nothing.
                    if (epaymentResponse.getType() == 1) {
                        if (TextUtils.isEmpty(epaymentResponse.getInfo().getReference()) ||
                                TextUtils.isEmpty(epaymentResponse.getInfo().getDateCreated()) ||
                                TextUtils.isEmpty(epaymentResponse.getInfo().getBalance())) {
                            Intent intent = new Intent();
                            intent.setClass(context, CustomerActivity.class);
                            startActivity(intent);
                        } else {
                            // paymentId is set before the payment starts, so a later cancel sends
                            // this id.
                            paymentId = epaymentResponse.getInfo().getCode();
                            startPayment(bankName);
                        }
                    } else if (epaymentResponse.getType() == -2) {
                        showToast("There are existing pending payment. Please Try again later");
                        finish();
                    } else if (epaymentResponse.getType() == -4) {
                        showToast("Unknown error. Please Contact school Administrator");
                        finish();
                    }
                } catch (JSONException e) {
                    // A missing or mistyped key lands here and no payment starts, with no message
                    // shown.
                    e.printStackTrace();
                }
                return;
            }

            @Override
            public void onError(String code) {

            }
        });
    }

    /**
     * Posts through runOnUiThread, so SDK callbacks can call it from any thread.
     */
    public void showToast(final String msg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the SDK payment request from the credentials stored by requestCredentials. Language
     * is fixed to "EN" and payment method to "DD", and the issuing bank is the tapped bank code.
     */
    private void startPayment(String bankName) {
        eghlSdk = RequestHasher.getInstance();
        RequestKeys.RequestKeysBuilder request = new RequestKeys.RequestKeysBuilder();
        FinanceDetail.DetailInfo detailInfo = epaymentResponse.getInfo();
        request.setMerchantCallbackUrl(detailInfo.getDescription());
        request.setMerchantReturnUrl(detailInfo.getOffset());
        request.setPaymentDesc(detailInfo.getRemark());
        request.setCustPhone(detailInfo.getBalance());
        request.setLanguageCode("EN");
        request.setPageTimeout(detailInfo.getDueDate());
        request.setServiceId(detailInfo.getNote());
        request.setPassword(detailInfo.getSubject());
        // The double goes through String.valueOf, so 12.5 is sent as "12.5" and 100 as "100.0".
        request.setAmount(String.valueOf(detailInfo.getAmount()));
        request.setCustName(detailInfo.getReference());
        request.setCustEmail(detailInfo.getDateCreated());
        request.setMerchantName(detailInfo.getRefund());
        request.setCurrencyCode(detailInfo.getInvoiceNo());
        request.setTransactionType(detailInfo.getTotalAmount());
        request.setParam6(detailInfo.getStatusName());
        request.setParam7(detailInfo.getName());
        request.setIssuingBank(bankName);
        request.setPaymentMethod("DD");
        request.setPaymentId(detailInfo.getCode());
        request.setOrderNumber(detailInfo.getOffsetNo());
        request.setToken(detailInfo.getCreditNo());
        request.setTokenType(detailInfo.getReceived());

        logDebug("Test_environment " + detailInfo.getType());
        // Test mode here follows the server's test_environment value, not the Intent extra used
        // for the bank list.
        if (detailInfo.getType() == 1) {
            request.setTestMode(true);
        } else {
            request.setTestMode(false);
        }
        Bundle bundle = request.build();
        eghlSdk.executePayment(bundle, this);
    }

    @Override
    protected void onDestroy() {
        // Every destroy sends a cancel request, including after finish from a payment result or an
        // error path.
        super.onDestroy();
        cancelPayment();
    }
}
