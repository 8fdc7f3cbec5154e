package com.obsaria.sdk.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.obsaria.android.sdk.R;
import com.obsaria.sdk.Logger;
import com.obsaria.sdk.Utils;

/**
 * Card form shown by PaymentActivity before the payment page when the card page is enabled. It
 * hosts CardPaymentFragment; once the card is tokenised, the payment bundle with the token goes
 * back to PaymentActivity, and Back returns -999 (buyer cancelled).
 */
public class CardEntryActivity extends FragmentActivity implements PaymentCallback {

    private CardPaymentFragment cardFragment;
    /**
     * onStart runs again each time the activity comes back to the foreground. This flag keeps
     * initPayment to the first start only.
     */
    private boolean paymentStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eghl_activity_card_entry);
        // commitNow runs the transaction at once, so the fragment is attached before onStart hands
        // it the payment bundle. With a plain commit it might not be attached yet.
        cardFragment = new CardPaymentFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.eghl_card_container, cardFragment)
                .commitNow();

        findViewById(R.id.eghl_pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay button lives in the activity's layout, not in the fragment, so the click
                // is forwarded.
                cardFragment.pay();
            }
        });
    }

    /**
     * The fragment's views exist only once the activity has started, so the bundle is handed over
     * here, once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!paymentStarted) {
            paymentStarted = true;
            cardFragment.initPayment(getIntent().getExtras());
        }
    }

    @Override
    public void onBackPressed() {
        // -999 is used both as the activity result code and as the status inside the result
        // intent. super.onBackPressed is not called; finish closes the activity.
        setResult(-999, Utils.createResultIntent(-999, "Buyer cancelled", ""));
        finish();
    }

    /**
     * Called with the token of the card, its token type and the payment id.
     */
    @Override
    public void submitForm(String token, String tokenType, String paymentId) {
        Intent data = new Intent();
        // The activity must be started with extras, or getExtras returns null here. The whole
        // request goes back with the token fields added, and PaymentID is replaced by the id
        // passed in.
        Bundle extras = getIntent().getExtras();
        extras.putString("Token", token);
        extras.putString("TokenType", tokenType);
        extras.putString("PaymentID", paymentId);
        data.putExtras(extras);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The saved card was loaded into the form; the fragment has already closed its progress dialog.
     */
    @Override
    public void dismiss() {
        Logger.debug(CardEntryActivity.class.getSimpleName(), "saved card loaded");
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The saved card could not be loaded; the form stays open for a new card.
     */
    @Override
    public void loadUrl(String response) {
        // The response is only logged; nothing is shown to the buyer.
        Logger.debug(CardEntryActivity.class.getSimpleName(), "saved card not loaded: " + response);
    }
}
