/*
 * Runs card payment for the invoice whose id arrives in the intent as invoiceId. initData attaches
 * a CardPaymentFragment and wires the title bar and pay button, and each resume until the user
 * picks a new card fetches the invoice's payment credentials into epayInfo. Status 1 with full
 * customer contact shows the description and amount and initialises the fragment with the saved
 * token, while missing contact opens CustomerActivity. Pressing pay hands off to
 * cardFragment.pay(); the PaymentCallback method submitForm then receives a token and builds the
 * full request sent through eghlSdk. A five-minute countdown gates the pay button, and leaving
 * without a recorded success posts a cancel-payment request carrying paymentId and invoiceId.
 */
package com.zenvetia.diibear.module.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.obsaria.sdk.RequestHasher;
import com.obsaria.sdk.payment.CardPaymentFragment;
import com.obsaria.sdk.payment.PaymentCallback;
import com.obsaria.sdk.request.RequestKeys;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.finance.epayment.FinanceDetail;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPaymentActivity extends BaseActivity implements PaymentCallback {
    @BindView(R.id.title_bar)
    TitleBar title_bar;

    @BindView(R.id.tv_pay_no)
    TextView tv_pay_no;
    @BindView(R.id.tv_pay_money)
    TextView tv_pay_money;
    @BindView(R.id.tv_pay_time)
    TextView tv_pay_time;
    @BindView(R.id.et_pay_name)
    EditText et_pay_name;
    @BindView(R.id.et_card_number)
    EditText et_card_number;
    @BindView(R.id.et_expires)
    EditText et_expires;
    @BindView(R.id.et_cvv)
    EditText et_cvv;
    @BindView(R.id.cb_pay)
    CheckBox cb_pay;
    @BindView(R.id.tv_pay)
    TextView tv_pay;

    /**
     * Set to this in initData; it backs the runOnUiThread casts and toasts, so those helpers must
     * not run before initData.
     */
    private Context activityContext;
    /**
     * Shared instance from RequestHasher.getInstance(); used only by startSdkPayment, which sends
     * the finished request with this activity as callback.
     */
    private RequestHasher eghlSdk;
    /**
     * Overwritten in initData before any request is built, so requests always use the URL set
     * there.
     */
    private String gatewayUrl = "https://test2pay.ghl.com/IPGSG/Payment.aspx";
    /**
     * Holds whichever builder was made last, since startCardPayment and startSdkPayment both
     * overwrite it.
     */
    private RequestKeys.RequestKeysBuilder paymentRequest;
    /**
     * Builder for the empty-token request made when the user switches to a new card.
     */
    private RequestKeys.RequestKeysBuilder cardRequest;
    /**
     * Created in initData; several handlers read its inner views by id through getView(), which
     * returns null until the fragment's view exists.
     */
    CardPaymentFragment cardFragment;

    /**
     * Null until a credentials response is parsed; the New-payment action returns early while it
     * is null, and the request builders dereference it without a check.
     */
    private FinanceDetail epayInfo;
    /**
     * Set only when a fetch returns status 1 with full contact details, and sent with every cancel
     * request, so a cancel posted before that carries null.
     */
    private String paymentId;

    /**
     * The intent's invoiceId extra, or -1 when absent; credential fetches are skipped for any
     * value at or below zero.
     */
    private int invoiceId;
    private boolean isAgreed;
    /**
     * Set by the New-payment action; once true, onResume stops refetching credentials.
     */
    private boolean isNewPayment;
    /**
     * Set when the countdown ends and also by onDestroy's direct onFinish call; cleared whenever
     * payment details are shown. While true the pay button finishes the screen instead of paying.
     */
    private boolean paymentTimedOut;
    /**
     * True after a successful result or a cancel response; onDestroy skips posting a cancel when
     * it is set, so the finish inside the cancel response does not trigger a second cancel.
     */
    private boolean paymentClosed;

    /**
     * Five-minute countdown started at construction, before initData runs. Ticks every second;
     * at 125 seconds left, t is 125, giving "02:05".
     */
    CountDownTimer timer = new CountDownTimer(1000 * 5 * 60, 1000) {
        public void onTick(long millisUntilFinished) {
            //millisUntilFinished    The amount of time until finished.
            long t = millisUntilFinished / 1000;
            //计算差多少分
            String minute = String.valueOf(t / 60);
            //计算差多少秒
            String second = String.valueOf(t % 60);
            // Pads each part to two digits, so 5 becomes "05"; t starts at 300, so minutes never
            // exceed 5 and no part grows past two digits.
            if (minute.length() < 2) {
                minute = "0" + minute;
            }
            if (second.length() < 2) {
                second = "0" + second;
            }
            tv_pay_time.setText(minute + ":" + second);
        }

        public void onFinish() {
            tv_pay_time.setText("00:00");
            // From here on the pay button closes the screen instead of paying.
            paymentTimedOut = true;
        }
    }.start();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment;
    }

    /**
     * Order matters here. The fragment must be attached before initView's listeners read its view,
     * and initPageData sets invoiceId before onResume fetches credentials.
     */
    @Override
    protected void initData() {
        super.initData();
        activityContext = this;
        eghlSdk = RequestHasher.getInstance();
        // A fresh fragment per activity instance; attachCardFragment places it and the click
        // handlers read its views.
        cardFragment = new CardPaymentFragment();
        // For Production Environment
        gatewayUrl = "https://securepay.e-ghl.com/IPG/Payment.aspx";

        // commit() only schedules the transaction, so the fragment's view is not ready yet; code
        // that reads it runs later, from clicks and callbacks.
        attachCardFragment();
        initView();
        initPageData();
    }

    @Override
    public void loadUrl(String s) {
        // PaymentCallback hook; only logs the string it receives.
        logMessage("Failed to load last time payment : " + s);
    }

    @Override
    public void dismiss() {
        // PaymentCallback hook. Restarts the countdown from the full five minutes, then copies the
        // card details entered in the fragment into this screen's own fields.
        logMessage("Detected last time payment.");

        // Cancelling before start resets the countdown instead of leaving the old one running
        // alongside.
        timer.cancel();
        timer.start();

        // Copy the card fragment's fields after a short delay
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Waits two seconds off the main thread before reading the fragment, then
                    // switches back to the UI thread, because views may only be touched there.
                    Thread.sleep(2000);
                    ((Activity) activityContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any failure here, such as the fragment having no view yet or a view
                            // id not being found, is caught and only logged.
                            try {

                                EditText editText = (EditText) cardFragment.getView().findViewById(R.id.cardNumberEditText);
                                et_card_number.setText(editText.getText().toString());
                                EditText editName = (EditText) cardFragment.getView().findViewById(R.id.cardHolderNameEditText);
                                et_pay_name.setText(editName.getText().toString());
                                EditText editCvv = (EditText) cardFragment.getView().findViewById(R.id.cardCVVEditText);
                                et_cvv.setText(editCvv.getText().toString());

                                Spinner monthSpinner = (Spinner) cardFragment.getView().findViewById(R.id.monthSpinner);
                                Spinner yearSpinner = (Spinner) cardFragment.getView().findViewById(R.id.yearSpinner);
                                // Expiry is the month item, a slash, then the year item, so 07 and
                                // 2027 give "07/2027".
                                et_expires.setText(monthSpinner.getSelectedItem() + "/" + yearSpinner.getSelectedItem());

                            } catch (Exception e) {
                                logMessage("Exception " + e.getMessage());
                            }
                        }
                    });
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                    logMessage("InterruptedException " + ex.getMessage());
                }
            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 321 with a non-null data Intent; every such result shows a
        // toast for the four listed result codes and then finishes, including results with codes
        // not listed.
        if (requestCode == 321 && data != null) {
            switch (resultCode) {
                case 0:
                    Toast.makeText(this, "Payment Successful", Toast.LENGTH_SHORT).show();
                    // Marks the payment closed so onDestroy does not post a cancel for a
                    // successful payment.
                    paymentClosed = true;
                    finish();
                    logMessage("Payment Successful");
                    break;
                case RESULT_FIRST_USER:
                    Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show();
                    logMessage("Payment Failed");
                    break;
                case -999:
                    Toast.makeText(this, "Payment cancelled", Toast.LENGTH_SHORT).show();
                    logMessage("Payment cancelled");
                    break;
                case 15:
                    Toast.makeText(this, "Payment Authorized", Toast.LENGTH_SHORT).show();
                    logMessage("Payment Authorized");
                    break;
            }
            finish();
        }
    }

    private void initView() {
        // Wires the title bar's New-payment and back actions and the pay button; each handler
        // reads the fragment's views only when clicked.
        title_bar.setTitle(R.string.make_payment);
        title_bar.setRightTextAction(R.string.new_pay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until credentials have been parsed, since startCardEntry reads epayInfo.
                if (epayInfo == null) {
                    return;
                }
                // Hiding the action lets the switch to a new card happen only once per screen.
                title_bar.setRightActionVisible(View.GONE);
                isNewPayment = true;
                // Reinitialises the fragment with an empty token, dropping the saved card.
                startCardEntry();
                clearCardFields();

                // Empties the fragment's holder name, number and CVV and re-enables name and
                // number; the number field asks for focus last, so it ends up focused.
                EditText cardNameText = cardFragment.getView().findViewById(R.id.cardHolderNameEditText);
                EditText cardNumText = cardFragment.getView().findViewById(R.id.cardNumberEditText);
                EditText cardCvvText = cardFragment.getView().findViewById(R.id.cardCVVEditText);

                cardNameText.setText("");
                cardNameText.setEnabled(true);
                cardNameText.setFocusable(true);
                cardNameText.setFocusableInTouchMode(true);
                cardNameText.requestFocus();

                cardNumText.setText("");
                cardNumText.setEnabled(true);
                cardNumText.setFocusable(true);
                cardNumText.requestFocus();
                cardNumText.setFocusableInTouchMode(true);

                cardCvvText.setText("");
            }
        });
        // Back posts a cancel; the activity finishes inside the cancel response, not here.
        title_bar.setLeftAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do "back"
                cancelPayment();
            }
        });

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After timeout the screen finishes, and onDestroy then posts the cancel unless
                // the payment was already closed.
                if (paymentTimedOut) {
                    showToast("time out");
                    finish();
                } else {
                    Toast.makeText(activityContext, "Start Payment", Toast.LENGTH_SHORT).show();
                    EditText clientNameText = cardFragment.getView().findViewById(R.id.cardHolderNameEditText);
                    EditText cardNumText = cardFragment.getView().findViewById(R.id.cardNumberEditText);
                    EditText cardCvvText = cardFragment.getView().findViewById(R.id.cardCVVEditText);
                    // Holder name, number and CVV must all be non-empty; the expiry spinners are
                    // not checked here.
                    if (!TextUtils.isEmpty(clientNameText.getText().toString()) && !TextUtils.isEmpty(cardNumText.getText().toString()) && !TextUtils.isEmpty(cardCvvText.getText().toString())) {
                        // The checkbox state is saved to preferences because startSdkPayment reads
                        // consent from there, not from the checkbox.
                        if (cb_pay.isChecked()) {
                            PrefsUtil.putBoolean("isCheckAgree", true);
                        } else {
                            PrefsUtil.putBoolean("isCheckAgree", false);
                        }
                        // Hands off to the fragment; the token arrives later through submitForm.
                        cardFragment.pay();
                    } else {
                        showToast(getString(R.string.please_complete_the_form));
                    }
                }
            }
        });
    }


    private void startCardEntry() {
        // Builds a request from the server's credentials with an empty token and token type, so
        // the fragment starts with no saved card.
        RequestKeys.RequestKeysBuilder cardKeys = new RequestKeys.RequestKeysBuilder();
        cardKeys.setServiceId(epayInfo.getDetail().getServiceId());
        cardKeys.setPassword(epayInfo.getDetail().getPassword());
        cardKeys.setCustPhone(epayInfo.getDetail().getCustomerPhone());
        cardKeys.setCustEmail(epayInfo.getDetail().getCustomerEmail());
        cardKeys.setToken("");
        cardKeys.setTokenType("");
        cardKeys.setPaymentGateway(gatewayUrl);
        cardKeys.setPaymentId(epayInfo.getDetail().getPaymentId());
        cardRequest = cardKeys;

        // test_environment 1 selects test mode; any other value, including 0, selects live mode.
        if (epayInfo.getDetail().getTestEnvironment() == 1) {
            cardRequest.setTestMode(true);
        } else {
            cardRequest.setTestMode(false);
        }

        Bundle cardFragmentbundle = cardRequest.build();
        logMessage("initAddCardData");
        cardFragment.initPayment(cardFragmentbundle);
    }

    private void initPageData() {
        // Reads the invoice id and restores the consent checkbox from the last saved choice.
        invoiceId = getIntent().getIntExtra("invoiceId", -1);
        isAgreed = PrefsUtil.getBoolean("isCheckAgree");
        cb_pay.setChecked(isAgreed);
    }

    private void startCardPayment() {
        // Same fields as startCardEntry but with the token and token type from the server, so the
        // fragment is set up for the saved card; called from showPaymentDetails on the UI thread.
        RequestKeys.RequestKeysBuilder requestKeys = new RequestKeys.RequestKeysBuilder();
        requestKeys.setServiceId(epayInfo.getDetail().getServiceId());
        requestKeys.setPassword(epayInfo.getDetail().getPassword());
        requestKeys.setCustPhone(epayInfo.getDetail().getCustomerPhone());
        requestKeys.setCustEmail(epayInfo.getDetail().getCustomerEmail());
        requestKeys.setToken(epayInfo.getDetail().getToken());
        requestKeys.setTokenType(epayInfo.getDetail().getTokenType());
        requestKeys.setPaymentGateway(gatewayUrl);
        requestKeys.setPaymentId(epayInfo.getDetail().getPaymentId());
        paymentRequest = requestKeys;
        String jsonStr="ServiceId "+epayInfo.getDetail().getServiceId()+" CustPhone "+epayInfo.getDetail().getCustomerPhone()+" CustEmail "+epayInfo.getDetail().getCustomerEmail()+" TokenType "+epayInfo.getDetail().getTokenType()+" PaymentGateway "+gatewayUrl+" PaymentId "+epayInfo.getDetail().getPaymentId();
        logMessage(jsonStr);

        if (epayInfo.getDetail().getTestEnvironment() == 1) {
            logMessage("1111");
            paymentRequest.setTestMode(true);
        } else {
            logMessage("2222");
            paymentRequest.setTestMode(false);
        }
        Bundle fragmentbundle = paymentRequest.build();

        cardFragment.initPayment(fragmentbundle);
    }

    private void clearCardFields() {
        // Clears this screen's copies of the card fields, which dismiss fills from the fragment,
        // and re-enables name and number.
        et_pay_name.setText("");
        et_pay_name.setEnabled(true);
        et_card_number.setText("");
        et_card_number.setEnabled(true);
        et_expires.setText("");
        et_cvv.setText("");

    }

    private void attachCardFragment() {
        // replace swaps out whatever the container holds, so repeat calls do not stack copies.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmenteGHLCardfragment, cardFragment);
        fragmentTransaction.commit();

    }

    private void showPaymentDetails(final FinanceDetail paymentDetail) {
        ((Activity) activityContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag makes the pay button usable again after fresh details load.
                paymentTimedOut = false;
                tv_pay_no.setText(paymentDetail.getDetail().getPaymentDesc());
                // The amount prints as a double followed by the currency code, so 100.0 and SGD
                // give "100.0 SGD".
                tv_pay_money.setText(paymentDetail.getDetail().getAmount()+" "+paymentDetail.getDetail().getCurrencyCode());

                startCardPayment();
            }
        });
    }

    public void showToast(final String message) {
        ((Activity) activityContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void startSdkPayment(String TokenReq, String TokenTypeReq, String PaymentIdReq) {
        // Builds the full card sale request from epayInfo plus the token, token type and payment
        // id passed into submitForm, then sends it through eghlSdk with this activity as callback;
        // epayInfo must already be set.
        RequestKeys.RequestKeysBuilder requestKeys = new RequestKeys.RequestKeysBuilder();
        requestKeys.setMerchantCallbackUrl(epayInfo.getDetail().getMerchantCallbackUrl());
        requestKeys.setMerchantReturnUrl(epayInfo.getDetail().getMerchantReturnUrl());
        requestKeys.setPaymentDesc(epayInfo.getDetail().getPaymentDesc());
        requestKeys.setCustPhone(epayInfo.getDetail().getCustomerPhone());
        requestKeys.setLanguageCode("EN");
        requestKeys.setPageTimeout(epayInfo.getDetail().getPageTimeout());
        requestKeys.setServiceId(epayInfo.getDetail().getServiceId());
        requestKeys.setPassword(epayInfo.getDetail().getPassword());

        // Sent as the double's string form, so 50.0 becomes "50.0".
        requestKeys.setAmount(String.valueOf(epayInfo.getDetail().getAmount()));
        requestKeys.setCustName(epayInfo.getDetail().getCustomerName());
        requestKeys.setCustEmail(epayInfo.getDetail().getCustomerEmail());
        requestKeys.setMerchantName(epayInfo.getDetail().getMerchantName());
        requestKeys.setCurrencyCode(epayInfo.getDetail().getCurrencyCode());
        requestKeys.setTransactionType(epayInfo.getDetail().getTransactionType());
        requestKeys.setParam6(epayInfo.getDetail().getParam6());
        requestKeys.setParam7(epayInfo.getDetail().getParam7());

        // Payment method is fixed to credit card.
        requestKeys.setPaymentMethod("CC"); // Credit Card
        requestKeys.setPaymentId(PaymentIdReq);
        requestKeys.setOrderNumber(epayInfo.getDetail().getOrderNumber());
        requestKeys.setToken(TokenReq);
        requestKeys.setTokenType(TokenTypeReq);

        paymentRequest = requestKeys;

        // Consent follows the preference saved when pay was pressed.
        if (PrefsUtil.getBoolean("isCheckAgree")) {
            paymentRequest.setCustConsent(true);
        } else {
            paymentRequest.setCustConsent(false);
        }

        if (epayInfo.getDetail().getTestEnvironment() == 1) {
            paymentRequest.setTestMode(true);
        } else {
            paymentRequest.setTestMode(false);
        }
        logMessage("to pay");

        Bundle fragmentbundle = paymentRequest.build();
        eghlSdk.executePayment(fragmentbundle, this);
    }

    /**
     * Destroy posts a cancel unless the payment succeeded or a cancel was already answered. Calling
     * timer.onFinish directly only sets the timeout flag; it does not stop the timer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!paymentClosed) {
            cancelPayment();
        }
        timer.onFinish();
    }

    private void cancelPayment() {
        // Posts the current paymentId and invoiceId. parseResponse logs the body, sets
        // paymentClosed and finishes, then returns null, so onSuccess gets nothing and does
        // nothing.
        JsonObject json = new JsonObject();
        json.addProperty("payment_id", paymentId);
        json.addProperty("invoice_id", invoiceId);
        HttpClient.postJson("/api/eghlmy/cancel-payment/", json, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                logMessage(response);
                paymentClosed = true;
                finish();
                return null;
            }

            @Override
            public void onSuccess(String message) {

            }
        });
    }

    private void logMessage(String log) {
        // Everything is logged at error level under the MyPaymentActivity tag.
        Log.e("MyPaymentActivity", log);
    }

    /**
     * Credentials are fetched again on every resume, including on return from CustomerActivity,
     * until the user switches to a new card: a fetch then would load the saved card over it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isNewPayment)
            fetchEpaymentCredentials();
    }

    private void fetchEpaymentCredentials() {
        // No fetch when the intent had no invoiceId (-1) or a zero id.
        if (invoiceId <= 0)
            return;
        // invoiceId 42 gives "/api/invoice/42/get_epayment_credentials/".
        String url = String.format("/api/invoice/%1$d/get_epayment_credentials/", invoiceId);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("epayment", "EGHLMY");
        logMessage(url);
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onFinish() {
                // Hides the loader unless the request was cancelled.
                if (!isRequestCancelled())
                    hideLoading();
            }

            @Override
            public void onFailure(int status, String response, String message) {
                super.onFailure(status, response, message);
                logMessage(response + " code  : " + status + message);

            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public String parseResponse(String receipt) {
                logMessage("receipt received");
                hideLoading();
                try {
                    JSONObject receiptJson = new JSONObject(receipt);
                    int status = receiptJson.getInt("status");
                    receiptJson = new JSONObject(receiptJson.getString("data"));
                    epayInfo = new FinanceDetail();
                    epayInfo.setStatus(status);

                    FinanceDetail.DetailInfo detailBean = new FinanceDetail.DetailInfo();
                    detailBean.setPaymentId(receiptJson.getString("payment_id"));
                    detailBean.setParam7(receiptJson.getString("param7"));
                    detailBean.setTestEnvironment(receiptJson.getInt("test_environment"));
                    detailBean.setCustomerEmail(receiptJson.getString("customer_email"));

                    detailBean.setMerchantCallbackUrl(receiptJson.getString("merchant_callback_url"));
                    detailBean.setMerchantReturnUrl(receiptJson.getString("merchant_return_url"));
                    detailBean.setMerchantName(receiptJson.getString("merchant_name"));
                    detailBean.setCustomerPhone(receiptJson.getString("customer_phone"));

                    detailBean.setToken(receiptJson.getString("token"));
                    detailBean.setTransactionType(receiptJson.getString("transaction_type"));
                    detailBean.setTokenType(receiptJson.getString("token_type"));
                    detailBean.setParam6(receiptJson.getString("param6"));

                    detailBean.setAmount(receiptJson.getDouble("amount"));
                    detailBean.setPaymentDesc(receiptJson.getString("payment_desc"));
                    detailBean.setPageTimeout(receiptJson.getString("page_timeout"));
                    detailBean.setServiceId(receiptJson.getString("service_id"));

                    detailBean.setPassword(receiptJson.getString("password"));
                    detailBean.setOrderNumber(receiptJson.getString("order_number"));
                    detailBean.setCurrencyCode(receiptJson.getString("currency_code"));
                    detailBean.setCustomerName(receiptJson.getString("customer_name"));

                    epayInfo.setDetail(detailBean);

                    logMessage("mEpayMentInfo.getStatus " + epayInfo.getStatus());
                    // Status 1 with name, email and phone all present shows the payment; if any is
                    // empty, CustomerActivity opens instead. Any status other than 1, -2 or -4
                    // leaves the screen as it is.
                    if (epayInfo.getStatus() == 1) {
                        if (TextUtils.isEmpty(epayInfo.getDetail().getCustomerName()) ||
                                TextUtils.isEmpty(epayInfo.getDetail().getCustomerEmail())
                                || TextUtils.isEmpty(epayInfo.getDetail().getCustomerPhone())){
                            Intent intent = new Intent();
                            intent.setClass(activityContext, CustomerActivity.class);
                            startActivity(intent);
                        } else {
                            paymentId = epayInfo.getDetail().getPaymentId();
                            showPaymentDetails(epayInfo);
                        }
                    } else if (epayInfo.getStatus() == -2) {
                        showToast("There are existing pending payment. Please Try again later");

                        finish();
                    } else if (epayInfo.getStatus() == -4) {
                        showToast("Unknown error. Please Contact school Administrator");

                        finish();
                    }
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(String message) {

            }
        });
    }

    @Override
    public void showMessage(String message) {
        logMessage("on FetchSOP Token Error payment." + message);
    }

    @Override
    public void submitForm(String TokenReq, String TokenTypeReq, String PaymentIdReq) {
        logMessage("on FetchSOP Token Success payment.");

        startSdkPayment(TokenReq, TokenTypeReq, PaymentIdReq);
    }
}
