package com.obsaria.sdk.payment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.BaseHttpStack;
import com.obsaria.android.sdk.R;
import com.obsaria.sdk.CardNumberValidator;
import com.obsaria.sdk.Logger;
import com.obsaria.sdk.TlsSocketFactory;
import com.obsaria.sdk.Utils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that collects the card details and submits them to the payment gateway via SOP requests.
 */
public class CardPaymentFragment extends Fragment {

    private static final String[] cardRequestKeys = { "CustEmail", "CustPhone", "ServiceID", "sdk", "Token", "TokenType" };
    private static final String[] hashKeys = { "ServiceID", "CustEmail", "CustPhone", "Token" };

    private static final String[] authorizeRequestKeys = { "PaymentID", "ServiceID", "CardHolder", "CardNo", "CardExp", "CardCVV2", "CustIP" };
    private static final String[] authHashKeys = { "Password", "ServiceID", "PaymentID", "CustIP" };

    private static final String[] tokenizeRequestKeys = { "PaymentID", "ServiceID", "CardExp", "CardCVV2", "CustIP", "CustEmail", "CustPhone", "Token", "TokenType" };
    private static final String[] tokenHashKeys = { "Password", "ServiceID", "PaymentID", "CustEmail", "CustPhone", "Token", "CustIP" };

    private PaymentCallback listener;
    private ImageView visaImage;
    private ImageView mastercardImage;
    private boolean isVisa;
    private boolean isMastercard;
    private EditText cardHolderField;
    private EditText cardNumberField;
    private EditText cvvField;
    private Spinner monthSpinner;
    private Spinner yearSpinner;
    private List<String> monthValues;
    private List<String> yearValues;
    private Bundle paymentArgs;
    private int currentYear;
    private int currentMonth;
    private ProgressDialog progressDialog;
    private boolean isTokenized;
    private boolean isSecurePayGateway;

    /**
     * Compute the auth hash for the authorization request to merchant
     *
     * @return secure hash
     */
    private String computeAuthHash() {
        StringBuilder authHashBuilder = new StringBuilder();

        for (String key : authHashKeys) {
            authHashBuilder.append(paymentArgs.getString(key));
        }
        return Utils.sha256(authHashBuilder.toString());
    }

    /**
     * Initialized current year and month to be compared with the one that user inputted in the expiry spinners.
     */
    private void initCurrentDate() {
        String timeZoneIdShort = "GMT+8";
        TimeZone tzMalaysia = TimeZone.getTimeZone(timeZoneIdShort);
        if (tzMalaysia.getRawOffset() != 28800000) {
            System.exit(0);
        }

        SimpleTimeZone pdt = new SimpleTimeZone(0, tzMalaysia.getID());
        Calendar calendar = new GregorianCalendar(pdt);

        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Used to set validation feedback for the inputs, mainly for the spinners to display warning color
     * and also to switch the card brand icon by checking the first digit of the card number.
     */
    private void attachValidators() {
        cardHolderField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (cardHolderField.getText().toString().equals("")) {
                    cardHolderField.setError(getResources().getString(R.string.eghl_cardholder_error));
                } else {
                    cardHolderField.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // no op
            }
        });

        cardNumberField.addTextChangedListener(new CardNumberWatcher());

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView selectedMonthTextView = (TextView) yearSpinner.getSelectedView();
                TextView selectedYearTextView = (TextView) monthSpinner.getSelectedView();
                if (isCardExpired()) {
                    selectedYearTextView.setError("");
                    selectedMonthTextView.setError("");
                } else {
                    selectedYearTextView.setError(null);
                    selectedMonthTextView.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // no op
            }
        });

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView selectedMonthTextView = (TextView) yearSpinner.getSelectedView();
                TextView selectedYearTextView = (TextView) monthSpinner.getSelectedView();
                if (isCardExpired()) {
                    selectedYearTextView.setError("");
                    selectedMonthTextView.setError("");
                } else {
                    selectedYearTextView.setError(null);
                    selectedMonthTextView.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // no op
            }
        });
    }

    /**
     * Used to bind the views to the fields
     *
     * @param view for the sub-views (field and buttons)
     */
    private void bindViews(View view) {
        visaImage = (ImageView) view.findViewById(R.id.visaImageView);
        mastercardImage = (ImageView) view.findViewById(R.id.mastercardImageView);

        updateCardType("0");

        cardHolderField = (EditText) view.findViewById(R.id.cardHolderNameEditText);
        cardHolderField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
        cardNumberField = (EditText) view.findViewById(R.id.cardNumberEditText);
        cardNumberField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(22) });
        cvvField = (EditText) view.findViewById(R.id.cardCVVEditText);
        cvvField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });

        monthSpinner = (Spinner) view.findViewById(R.id.monthSpinner);
        setupMonthSpinner();
        yearSpinner = (Spinner) view.findViewById(R.id.yearSpinner);
        setupYearSpinner();

        progressDialog = new ProgressDialog(getActivity());
    }

    /**
     * Used to determine if the selected month and year of the card is already expired.
     *
     * @return true if expired. false otherwise.
     */
    private boolean isCardExpired() {
        boolean isExpired = false;
        if (monthSpinner.getSelectedItemPosition() > 0 && yearSpinner.getSelectedItemPosition() > 0) {
            int expMonth = Integer.parseInt(monthSpinner.getSelectedItem().toString());
            int expYear = Integer.parseInt(yearSpinner.getSelectedItem().toString());
            if (currentYear == expYear && currentMonth > expMonth) {
                isExpired = true;
            }
        }
        return isExpired;
    }

    /**
     * Used to fill in the card details fetched by the SOPCard request. <br/>
     * This method disables the card number and card holder's name fields to prevent changes to them.
     */
    private void fillCardDetails() {
        cardHolderField.setText(paymentArgs.getString("CardHolder"));
        cardHolderField.setEnabled(false);

        String cardNo = paymentArgs.getString("CardNo");
        if (cardNo.length() > 0) {
            String first4CN = cardNo.substring(0, 4);
            String second4CN = cardNo.substring(4, 8);
            String third4CN = cardNo.substring(8, 12);
            String last4CN = cardNo.substring(12);
            String maskedCN = String.format("%s-%s-%s-%s", first4CN, second4CN, third4CN, last4CN);
            cardNumberField.setText(maskedCN);
            updateCardType(paymentArgs.getString("CardType"));
        }
        cardNumberField.setEnabled(false);

        String cardExp = paymentArgs.getString("CardExp");
        if (cardExp.length() == 6) {
            monthSpinner.setSelection(monthValues.indexOf(cardExp.substring(4)));
            yearSpinner.setSelection(yearValues.indexOf(cardExp.substring(0, 4)));
        }
        cardHolderField.clearFocus();
        cardNumberField.clearFocus();
        cardHolderField.setFocusable(false);
        cardNumberField.setFocusable(false);
    }

    /**
     * Used to prepare the month spinner.
     */
    private void setupMonthSpinner() {
        monthValues = new ArrayList<>();
        monthValues.add(getString(R.string.eghl_card_exp_date_mm));

        for (int i = 1; i < 13; i++) {
            monthValues.add(String.format("%02d", i));
        }
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, monthValues);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(monthAdapter);
    }

    /**
     * Used to prepare the year spinner
     */
    private void setupYearSpinner() {
        yearValues = new ArrayList<>();
        yearValues.add(getString(R.string.eghl_card_exp_date_yy));

        for (int i = 0; i < 16; i++) {
            yearValues.add(String.valueOf(currentYear + i));
        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, yearValues);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
    }

    /**
     * Used to get the error message retrieved from the volley request based on the type of the error.
     *
     * @param error the VolleyError that is thrown in failed requests.
     * @return the error message
     */
    private String getErrorMessage(VolleyError error) {
        // Connection errors usually carry no network response
        String statusCode = error.networkResponse == null ? "" : String.valueOf(error.networkResponse.statusCode);
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            return statusCode + " : Network connection error";
        } else if (error instanceof AuthFailureError) {
            return statusCode + " : Auth error";
        } else if (error instanceof ServerError) {
            return statusCode + " : Server Error";
        } else if (error instanceof NetworkError) {
            return statusCode + " : Network Error";
        }

        return "Something's went wrong.";
    }

    /**
     * Used to generate the fully constructed URL describing all the parameters needed for the
     * TransactionType of "SOPCard". This request will return a JSON string containing the card details of the registered token in the
     * bundle.
     *
     * @param baseUrl the payment gateway URL
     * @return full card request URL for volley request
     */
    private String buildSopCardUrl(String baseUrl) {
        String dateTime = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        String hashValue = computeRequestHash(dateTime);

        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
        for (String key : cardRequestKeys) {
            uriBuilder.appendQueryParameter(key, paymentArgs.getString(key));
        }
        uriBuilder.appendQueryParameter("TransactionType", "SOPCard");
        uriBuilder.appendQueryParameter("DateTime", dateTime);
        uriBuilder.appendQueryParameter("sdk", getActivity().getString(R.string.version_code));
        uriBuilder.appendQueryParameter("HashValue", hashValue);

        return uriBuilder.build().toString();
    }

    /**
     * Used to generate the fully constructed URL describing all the parameters needed for the
     * TransactionType of "SOPTR2". This request will return a JSON string containing the token that needs to be packed in the
     * form submission.
     *
     * @param baseUrl the payment gateway URL
     * @return full card request URL for volley request
     */
    private String buildTokenizeUrl(String baseUrl) {
        String hashValue = computeTokenizeHash();

        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
        paymentArgs.putString("CardExp", monthSpinner.getSelectedItem().toString() + yearSpinner.getSelectedItem().toString());
        paymentArgs.putString("CardCVV2", cvvField.getText().toString());

        for (String key : tokenizeRequestKeys) {
            uriBuilder.appendQueryParameter(key, paymentArgs.getString(key));
        }
        uriBuilder.appendQueryParameter("TransactionType", "SOPTR2");
        uriBuilder.appendQueryParameter("sdk", getActivity().getString(R.string.version_code));
        uriBuilder.appendQueryParameter("HashValue", hashValue);

        return uriBuilder.build().toString();
    }

    /**
     * Used to generate the fully constructed URL describing all the parameters needed for the
     * TransactionType of "SOPTR". This request will return a JSON string containing the token that needs to be packed in the
     * form submission.
     *
     * @param baseUrl the payment gateway URL
     * @return full card request URL for volley request
     */
    private String buildAuthorizeUrl(String baseUrl) {

        String hashValue = computeAuthHash();

        Uri.Builder uriBuilder = Uri.parse(baseUrl).buildUpon();
        paymentArgs.putString("CardHolder", cardHolderField.getText().toString());
        paymentArgs.putString("CardNo", cardNumberField.getText().toString().replaceAll(String.valueOf('-'), ""));
        paymentArgs.putString("CardExp", monthSpinner.getSelectedItem().toString() + yearSpinner.getSelectedItem().toString());
        paymentArgs.putString("CardCVV2", cvvField.getText().toString());

        for (String key : authorizeRequestKeys) {
            uriBuilder.appendQueryParameter(key, paymentArgs.getString(key));
        }
        uriBuilder.appendQueryParameter("TransactionType", "SOPTR");
        uriBuilder.appendQueryParameter("sdk", getActivity().getString(R.string.version_code));
        uriBuilder.appendQueryParameter("HashValue", hashValue);

        return uriBuilder.build().toString();
    }

    /**
     * Used to toggle the card type icons.
     *
     * @param prefix the card number or its prefix; only the first character is checked.
     */
    private void updateCardType(String prefix) {
        isVisa = false;
        isMastercard = false;

        if (prefix == null) {
            try {
                cardNumberField.setError("Invalid Card");
            } catch (RuntimeException rte) {
                // If card number field not initialized yet
            }
        } else {
            switch (prefix.substring(0, 1)) {
            case "2":
                isMastercard = true;
                break;
            case "5":
                isMastercard = true;
                break;
            case "4":
                isVisa = true;
                break;
            default:
                break;
            }

            visaImage.setImageResource(isVisa ? R.drawable.visa : R.drawable.visa_in);
            mastercardImage.setImageResource(isMastercard ? R.drawable.mastercard : R.drawable.mastercard_in);
        }
    }

    /**
     * Used to fetch the card information from the SOP Card TransactionType via a GET request.
     *
     * @param callback the instance responsible to handle the response in the SOP Card TransactionType, whether to succeed or not
     */
    private void fetchCardInfo(final ResultCallback callback) {
        // Instantiate the RequestQueue.
        RequestQueue queue;

        if (Build.VERSION.SDK_INT <= 19) {
            BaseHttpStack stack = createHttpStack();
            queue = Volley.newRequestQueue(getActivity(), stack);
        }
        else {
            queue = Volley.newRequestQueue(getActivity());
        }
        String url = buildSopCardUrl(paymentArgs.getString("PaymentGateway"));

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(0, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    if (responseJson.getString("ErrStatus").equals("0")) {
                        String cardNoMask = responseJson.getString("CardNoMask");
                        String cardHolder = responseJson.getString("CardHolder");
                        String cardExp = responseJson.getString("CardExp");
                        String cardType = responseJson.getString("CardType");
                        String tokenType = responseJson.getString("TokenType");
                        String token = responseJson.getString("Token");

                        paymentArgs.putString("CardNo", cardNoMask);
                        paymentArgs.putString("CardHolder", cardHolder);
                        paymentArgs.putString("CardExp", cardExp);
                        paymentArgs.putString("TokenType", tokenType);
                        paymentArgs.putString("Token", token);

                        if (cardType.equals("V")) {
                            paymentArgs.putString("CardType", "4");
                        } else if (cardType.equals("M")) {
                            paymentArgs.putString("CardType", "2");
                        }

                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response);
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    Log.d("CardPagFragmentActivity", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                callback.onFailure(getErrorMessage(error));
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Used to fetch the tokenized JSON message via the SOP Tokenize TransactionType via a POST request able to take in CVV2 in it.
     *
     * @param callback the instance responsible to handle the response of the SOP Tokenize TransactionType, whether the request successfully
     * returns a token or not
     */
    private void tokenizeCard(final ResultCallback callback) {
        // Instantiate the RequestQueue.
        RequestQueue queue;

        if (Build.VERSION.SDK_INT <= 19) {
            BaseHttpStack stack = createHttpStack();
            queue = Volley.newRequestQueue(getActivity(), stack);
        }
        else {
            queue = Volley.newRequestQueue(getActivity());
        }
        final String url = buildTokenizeUrl(paymentArgs.getString("PaymentGateway"));

        // Posts the URL's query as a form, so the card's details stay out of the URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.stripQuery(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    if (responseJson.getString("ErrStatus").equals("0")) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response);
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    Log.d("CardPagFragmentActivity", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                callback.onFailure(getErrorMessage(error));
            }
        }) {
            @Override
            public byte[] getBody() {
                return Uri.parse(url).getEncodedQuery().getBytes();
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Used to fetch the JSON message via the SOP Authorize TransactionType via a POST request.
     *
     * @param callback the instance responsible to handle the response of the SOP Authorize TransactionType, whether the request successfully
     * returns a token or not
     */
    private void submitAuthorization(final ResultCallback callback) {
        // Instantiate the RequestQueue.
        RequestQueue queue;

        if (Build.VERSION.SDK_INT <= 19) {
            BaseHttpStack stack = createHttpStack();
            queue = Volley.newRequestQueue(getActivity(), stack);
        }
        else {
            queue = Volley.newRequestQueue(getActivity());
        }
        final String url = buildAuthorizeUrl(paymentArgs.getString("PaymentGateway"));

        // Posts the URL's query as a form, so the card's details stay out of the URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Utils.stripQuery(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    if (responseJson.getString("ErrStatus").equals("0")) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response);
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    Log.d("CardPagFragmentActivity", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                callback.onFailure(getErrorMessage(error));
            }
        }) {
            @Override
            public byte[] getBody() {
                return Uri.parse(url).getEncodedQuery().getBytes();
            }
        };
        queue.add(stringRequest);
    }

    private BaseHttpStack createHttpStack() {
        try {
            return new HurlStack(null, new TlsSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
            Logger.log("CardPagFragmentActivity", "Could not create new stack for TLS v1.2");
            return new HurlStack();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Logger.log("CardPagFragmentActivity", "Could not create new stack for TLS v1.2");
            return new HurlStack();
        }
    }

    /**
     * Compute the hash value for the GET request.
     *
     * @param dateTime the date time
     * @return hashed value via SHA-256
     */
    private String computeRequestHash(String dateTime) {
        StringBuilder builder = new StringBuilder();
        builder.append(paymentArgs.getString("Password"));
        for (String key : hashKeys) {
            builder.append(paymentArgs.getString(key));
        }
        builder.append(dateTime);
        return Utils.sha256(builder.toString());
    }

    /**
     * Compute the hash value for the SOP Tokenize request
     *
     * @return hashed value via SHA-256
     */
    private String computeTokenizeHash() {
        StringBuilder builder = new StringBuilder();
        for (String key : tokenHashKeys) {
            builder.append(paymentArgs.getString(key));
        }
        return Utils.sha256(builder.toString());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PaymentCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressDialog = new ProgressDialog(getActivity());
        initCurrentDate();
        bindViews(view);
        attachValidators();
    }

    /**
     * Used to validate the card fields
     *
     * @return true if the card form is valid, false otherwise.
     */
    public boolean isFormValid() {
        Boolean isValid = true;
        String cardHolder = cardHolderField.getText().toString();
        String cardNumber = cardNumberField.getText().toString();
        String cvv = cvvField.getText().toString();

        if (cardHolder.isEmpty()) {
            cardHolderField.setError(getResources().getString(R.string.eghl_cardholder_error));
            isValid = false;
        }

        if (!isTokenized && ((cardNumberField.getError() == null && cardNumber.isEmpty()) || cardNumber.length() < 19 || (!isMastercard && !isVisa))) {
            cardNumberField.setError(getResources().getString(R.string.eghl_card_no_error));
            isValid = false;
        }

        // Expiry month
        if (monthSpinner.getSelectedItemPosition() == 0) {
            TextView messageTextView = (TextView) monthSpinner.getSelectedView();
            messageTextView.setError("");
            messageTextView.setTextColor(Color.RED);
            isValid = false;
        }
        // Expiry year
        if (yearSpinner.getSelectedItemPosition() == 0) {
            TextView messageTextView = (TextView) yearSpinner.getSelectedView();
            messageTextView.setError("");
            messageTextView.setTextColor(Color.RED);
            isValid = false;
        }

        // CVV
        if (cvv.isEmpty() || cvv.length() < 3) {
            cvvField.setError(getResources().getString(R.string.eghl_card_cvv_error));
            isValid = false;
        }
        // expiry date
        if (isCardExpired()) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Used to initialize the bundle passed by the form and check if the form can be used for tokenization (isTokenized). This will also
     * determine whether the payment gateway is the secure payment URL, for which the test card numbers are not exempt from validation.
     *
     * @param bundle required fields for the fetching the card info.
     */
    public void initPayment(Bundle bundle) {
        paymentArgs = bundle;
        if (paymentArgs.getString("CustIP").isEmpty()) {
            paymentArgs.putString("CustIP", paymentArgs.getString("PaymentID"));
        }
        isSecurePayGateway = paymentArgs.getString("PaymentGateway").equalsIgnoreCase("https://gateway.example/ipg/payment.aspx");
        isTokenized = paymentArgs.getString("TokenType").equalsIgnoreCase("OCP") && paymentArgs.getString("Token").length() > 0
                && (paymentArgs.getString("CustEmail").length() > 0 || paymentArgs.getString("CustPhone").length() > 0);

        if (isTokenized) {
            progressDialog.setTitle("Loading");
            progressDialog.setMessage("Fetching card information...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            fetchCardInfo(new ResultCallback() {
                @Override
                public void onSuccess(String response) {
                    listener.dismiss();
                    fillCardDetails();
                }

                @Override
                public void onFailure(String response) {
                    listener.loadUrl(response);
                    isTokenized = false;
                }
            });
        }
    }

    /**
     * Used to evaluate the fields and run the submit functions accordingly.
     */
    public void pay() {
        if (paymentArgs == null) {
            listener.showMessage("Invalid Bundle.");
            return;
        }

        if (!isFormValid()) {
            listener.showMessage("Invalid card form");
            return;
        }

        if (!isTokenized) {
            submitAuthorization(new ResultCallback() {
                @Override
                public void onSuccess(String response) {
                    String token;

                    try {
                        JSONObject responseJson = new JSONObject(response);
                        token = responseJson.getString("SOP_Token");
                    } catch (JSONException e) {
                        token = "";
                        e.printStackTrace();
                    }

                    String paymentId = paymentArgs.getString("PaymentID");
                    listener.submitForm(token, "SOP", paymentId);
                }

                @Override
                public void onFailure(String response) {
                    listener.showMessage(response);
                }
            });
        } else {
            tokenizeCard(new ResultCallback() {
                @Override
                public void onSuccess(String response) {
                    String token;

                    try {
                        JSONObject responseJson = new JSONObject(response);
                        token = responseJson.getString("SOP_Token");
                    } catch (JSONException e) {
                        token = "";
                        e.printStackTrace();
                    }

                    String paymentId = paymentArgs.getString("PaymentID");
                    listener.submitForm(token, "SOP", paymentId);
                }

                @Override
                public void onFailure(String response) {
                    listener.showMessage(response);
                }
            });
        }
    }

    /**
     * A listener that formats the card number with dashes as it is typed, updates the card brand icons
     * and flags complete card numbers that fail validation.
     */
    private class CardNumberWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no op
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // no op
        }

        @Override
        public void afterTextChanged(Editable s) {

            switch (s.length()) {
                case 0:
                    updateCardType("0");
                    break;
                case 1:
                    updateCardType(s.toString());
                    break;
                default:
                    updateCardType(String.valueOf(s.charAt(0)));
            }

            // remove unnecessary dashes
            int i = 0;
            while (i < s.length()) {
                if ('-' == s.charAt(i) && (((i + 1) % 5 != 0 || (i + 1) == s.length()))) {
                    s.delete(i, i + 1);
                } else {
                    i++;
                }
            }

            // insert dash when necessary
            for (i = 4; i < s.length(); i += 5) {
                if (Character.isDigit(s.charAt(i)) && TextUtils.split(s.toString(), String.valueOf('-')).length <= 3) {
                    s.insert(i, "-");
                }
            }

            if (!isTokenized && s.length() >= 19) {
                String rawCardNumber = s.toString().replaceAll(String.valueOf('-'), "");
                // Check against preprocessing cards.
                if (!isSecurePayGateway && (rawCardNumber.equals("5555444433332222") || rawCardNumber.equals("4444333322221414"))) {
                    // Skip validation
                } else if (!CardNumberValidator.isValid(rawCardNumber)) {
                    cardNumberField.setError(getResources().getString(R.string.eghl_card_no_error));
                }
            }
        }
    }
}
