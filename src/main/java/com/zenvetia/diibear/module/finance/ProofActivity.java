/*
 * Creates a new payment proof for an invoice by reusing ProofModifyActivity's form. Loading a
 * detail is replaced by an empty picture grid, the form switches to editing on start and is
 * pre-filled with the invoice amount, and submitting posts a new proof instead of an update. On a
 * parsed response it posts a PlaceholderHolder event and closes.
 */
package com.zenvetia.diibear.module.finance;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.model.CalendarNumBean;
import com.zenvetia.diibear.module.profile.event.PlaceholderHolder;
import com.zenvetia.diibear.module.study_tour.service.UploadResultEvent;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;

/**
 * Screen for uploading a new payment proof for an invoice. It is the proof form of
 * ProofModifyActivity opened straight in edit mode with nothing loaded: the extras are the invoice
 * "id", "student_id", the invoice "name" and the outstanding "amount" as shown on the invoice.
 */
public class ProofActivity extends ProofModifyActivity {

    /**
     * There is no proof on the server yet, so there is no detail to load; the picture grid starts
     * empty.
     */
    @Override
    public void loadProofDetail() {
        setupPictureList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The same switch the edit action makes on an existing proof.
        onClick(tvRefuseDetail);
        // If the amount extra is missing, the field keeps whatever the base form set.
        String amount = getIntent().getStringExtra("amount");
        if (amount != null) {
            atRelationship.setText(amount);
        }
    }

    /**
     * Sends the new proof with the attachments uploaded for it. Like the edit form, it only hides the
     * loading spinner without a network, and closes once the server answers.
     */
    @Override
    protected void submitProof() {
        if (!DateAppUtils.isNetworkAvailable()) {
            hideLoading();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // A missing id or student_id extra is sent as 0.
        jsonObject.addProperty("invoice_id", getIntent().getIntExtra("id", 0));
        jsonObject.addProperty("student_id", getIntent().getIntExtra("student_id", 0));
        jsonObject.addProperty("payment_date", etDate.getText().toString().trim());
        // paymentMethodId is whatever the inherited form last picked.
        jsonObject.addProperty("payment_method", paymentMethodId);
        // The amount goes out as the trimmed text of the field, not as a number.
        jsonObject.addProperty("amount", atRelationship.getText().toString().trim());
        jsonObject.addProperty("payment_reference", atIcNumEt.getText().toString().trim());
        JsonArray attachments = new JsonArray();
        // Each uploaded file becomes one attachment with its name and its upload key as file_url;
        // with no uploads an empty array is sent.
        for (UploadResultEvent uploaded : uploadedFiles) {
            JsonObject attachment = new JsonObject();
            attachment.addProperty("file_name", uploaded.getFileName());
            attachment.addProperty("file_url", uploaded.getKey());
            attachments.add(attachment);
        }
        jsonObject.add("add_attachments", attachments);
        HttpClient.postJson("/api/finance/app/parent/upload_payment_proof/", jsonObject, this, new HttpClient.ResponseCallback<CalendarNumBean>() {
            @Override
            public CalendarNumBean parse(String json) {
                try {
                    // Any parse error yields null, and onSuccess then leaves the form open.
                    return JsonUtils.fromJson(json, CalendarNumBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onSuccess(CalendarNumBean calendarNumBean) {
                // Only a parsed response posts the event and closes the screen.
                if (calendarNumBean != null) {
                    postEvent(new PlaceholderHolder());
                    finish();
                }
            }

            @Override
            public void onFinish() {
                // The spinner is hidden whatever the outcome, so a failed post doesn't leave it
                // showing.
                hideLoading();
            }
        });
    }
}
