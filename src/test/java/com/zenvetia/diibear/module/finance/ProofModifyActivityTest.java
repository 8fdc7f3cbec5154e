/*
 * Tests the proof-of-payment screens reached from invoice 701's detail: ProofModifyActivity when
 * the invoice already has a proof, and ProofActivity when it has none. Each test opens the detail
 * and clicks the proof link in the list's header row. It then builds the started screen from the
 * captured Intent and waits for that screen's server requests before acting. Edits, deletions and
 * new proofs are checked by parsing the JSON body the server recorded. A new proof goes through
 * ReceiveRecordUploadService first, which the test runs by hand, and only after that is the proof
 * itself posted.
 */
package com.zenvetia.diibear.module.finance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Invoice;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.profile.receive.ReceiveRecordUploadService;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The proof of payment of an invoice, opened from the invoice detail's proof link (its
 * receipt adapter passes the proof's "id", "student_id" and the link's text as "name").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ProofModifyActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /** An uploaded proof shows what was sent; editing it sends the changed amount. */
    @Test
    public void uploadedProofIsShownAndAnEditIsSent() throws Exception {
        // Proof 61's fields are filled from the server's view_payment_proof answer, and commit
        // stays hidden until editing starts.
        ProofModifyActivity proof = openProof(61);
        assertEquals("2026-12-01", text(proof, R.id.et_date));
        assertEquals("Bank transfer", text(proof, R.id.et_method));
        // at_relationship holds the proof's amount on this screen.
        assertEquals("250.50", text(proof, R.id.at_relationship));
        assertEquals(proof.getString(R.string.payment_method_pending), text(proof, R.id.tv_status));
        // The proof comes back with one picture.
        assertEquals(1, ((RecyclerView) proof.findViewById(R.id.rv_picture_list)).getAdapter().getItemCount());
        assertEquals(View.GONE, proof.findViewById(R.id.tv_commit).getVisibility());

        // tv_refuse_detail switches the screen to editing: the amount field becomes enabled and
        // commit can be clicked.
        proof.findViewById(R.id.tv_refuse_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the looper ran
        assertTrue(proof.findViewById(R.id.at_relationship).isEnabled());
        ((EditText) proof.findViewById(R.id.at_relationship)).setText("200.00");
        proof.findViewById(R.id.tv_commit).performClick();
        // Waiting for isFinishing covers the update request, so its body can be read next.
        AppTestSupport.waitFor(proof::isFinishing);

        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/finance/app/parent/update_payment_proof/").body).getAsJsonObject();
        assertEquals(61, sent.get("proof_id").getAsInt());
        assertEquals(1001, sent.get("student_id").getAsInt());
        assertEquals("200.00", sent.get("amount").getAsString());
        assertEquals(1, sent.get("payment_method").getAsInt());
        // The fields left alone are sent as loaded, so only the amount differs from what the
        // screen showed.
        assertEquals("2026-12-01", sent.get("payment_date").getAsString());
    }

    @Test
    public void deletingTheProofAsksFirst() throws Exception {
        ProofModifyActivity proof = openProof(61);
        // tv_agree starts the deletion, which first asks in an AppCompat AlertDialog. Only the
        // positive button sends it.
        proof.findViewById(R.id.tv_agree).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(proof::isFinishing);
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/finance/app/parent/delete_payment_proof/").body).getAsJsonObject();
        // getAsString accepts proof_id whether the body holds it as a JSON number or as a string.
        assertEquals("61", sent.get("proof_id").getAsString());
    }

    /** A new proof (ProofActivity, from an invoice without one) is not sent without a picture. */
    @Test
    public void newProofWithoutAPictureIsNotSent() throws Exception {
        ProofActivity proof = openNewProof();
        assertEquals("250.50", text(proof, R.id.at_relationship));
        // Unlike on the edit screen, commit shows from the start on a new proof.
        assertEquals(View.VISIBLE, proof.findViewById(R.id.tv_commit).getVisibility());
        proof.findViewById(R.id.tv_commit).performClick();
        // Idling lets the toast post before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(proof.getString(R.string.receive_tip_attachment), ShadowToast.getTextOfLatestToast());
        // assertNull checks that no upload_payment_proof request reached the server.
        assertNull(server.last("POST", "/api/finance/app/parent/upload_payment_proof/"));
    }

    /**
     * A new proof with a picture: the picture goes to the upload service, and once it is up the
     * proof is sent with the uploaded file's key for the invoice.
     */
    @Test
    public void newProofIsSentWithItsUploadedPicture() throws Exception {
        ProofActivity proof = openNewProof();
        ((TextView) proof.findViewById(R.id.et_date)).setText("2026-12-03");
        ((EditText) proof.findViewById(R.id.at_ic_num_et)).setText("TRX-90001");
        proof.findViewById(R.id.img_select_pic).performClick();
        // The picture picker is started for a result, so it is taken from the for-result list.
        ShadowActivity.IntentForResult pick = shadowOf(proof).getNextStartedActivityForResult();
        // A file written to the cache dir is returned as the picked picture, through its file Uri.
        File picture = new File(proof.getCacheDir(), "transfer.jpg");
        Files.write(picture.toPath(), "a photo of the bank transfer".getBytes(StandardCharsets.UTF_8));
        shadowOf(proof).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Idling lets the screen take in the picked picture before commit is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        proof.findViewById(R.id.tv_commit).performClick();
        final Intent[] upload = new Intent[1];
        // Started services are only recorded on the application, not run, so the upload Intent is
        // taken from there. The array lets the lambda keep it.
        AppTestSupport.waitFor(() -> (upload[0] = shadowOf(App.getInstance()).getNextStartedService()) != null);
        assertEquals(ReceiveRecordUploadService.class.getName(), upload[0].getComponent().getClassName());
        ArrayList<RecordUploadPhoto> photos = upload[0].getParcelableArrayListExtra("uploadRecordPhotoList");
        // The photo list carries the picture file's absolute path.
        assertEquals(picture.getAbsolutePath(), photos.get(0).getPhotoUri());
        assertNull("nothing is sent before the picture is up", server.last("POST", "/api/finance/app/parent/upload_payment_proof/"));

        // the service runs as the screen started it: an upload ticket, then the file to the upload host
        Robolectric.buildService(ReceiveRecordUploadService.class, upload[0]).create().startCommand(0, 1);
        AppTestSupport.waitFor(proof::isFinishing);

        AppTestSupport.waitFor(() -> AppTestSupport.lastUpload() != null);
        // The proof's body is read only after the upload is recorded, because it carries the
        // uploaded file's name and key.
        JsonObject sent = JsonParser.parseString(server.last("POST", "/api/finance/app/parent/upload_payment_proof/").body).getAsJsonObject();
        assertEquals(701, sent.get("invoice_id").getAsInt());
        assertEquals(1001, sent.get("student_id").getAsInt());
        assertEquals("250.50", sent.get("amount").getAsString());
        assertEquals("2026-12-03", sent.get("payment_date").getAsString());
        assertEquals("TRX-90001", sent.get("payment_reference").getAsString());
        JsonObject attachment = sent.getAsJsonArray("add_attachments").get(0).getAsJsonObject();
        // file_name must equal the filename sent to s3-info, so the upload request and the proof
        // refer to the same file.
        assertEquals(server.last("POST", "/api/fileupload/s3-info/").fields.get("filename"), attachment.get("file_name").getAsString());
        assertArrayEquals("the key the upload host keeps the picture under", Files.readAllBytes(picture.toPath()),
                server.upload(attachment.get("file_url").getAsString()));
    }

    private ProofActivity openNewProof() throws Exception {
        OutstandingDetailActivity detail = openInvoice();
        // With no proof on the invoice, the proof link starts ProofActivity with the invoice id
        // and its balance as "amount".
        header(detail).findViewById(R.id.text_proof).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProofActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(701, next.getIntExtra("id", 0));
        assertEquals("250.50", next.getStringExtra("amount"));
        ProofActivity proof = Robolectric.buildActivity(ProofActivity.class, next).setup().get();
        // The screen fetches payment methods and the finance setting when it starts. The test
        // waits for that request and idles, so its answer is applied before the screen is
        // returned.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/finance/app/payment_methods_and_finance_setting/") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return proof;
    }

    private ProofModifyActivity openProof(int proofId) throws Exception {
        // the shipped INV-0701 has no proof yet: here it has one
        server.add("GET", "/api/invoice/{id}/", 200, "{\"id\": 701, \"paid\": false, \"paid_amount\": \"100.00\","
                + " \"total_amount\": \"350.50\", \"proof_id\": " + proofId + ", \"epayments\": []}");
        OutstandingDetailActivity detail = openInvoice();
        header(detail).findViewById(R.id.text_proof).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProofModifyActivity.class.getName(), next.getComponent().getClassName());
        ProofModifyActivity proof = Robolectric.buildActivity(ProofModifyActivity.class, next).setup().get();
        // Both conditions are needed, because a recorded request does not yet mean its answer has
        // been shown.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/finance/app/parent/view_payment_proof/") != null
                && text(proof, R.id.et_date).length() > 0);
        StandInServer.Recorded asked = server.last("GET", "/api/finance/app/parent/view_payment_proof/");
        // The proof is looked up by its id together with the invoice's student, 1001.
        assertEquals(String.valueOf(proofId), asked.fields.get("proof_id"));
        assertEquals("1001", asked.fields.get("student_id"));
        assertEquals(proof.getString(R.string.upload_proof_of_payment_look), text(proof, R.id.t_service));
        return proof;
    }

    /** The invoice detail of INV-0701. */
    private OutstandingDetailActivity openInvoice() throws Exception {
        Invoice invoice = JsonUtils.fromJson("{\"id\": 701, \"invoice_no\": \"INV-0701\", \"student\": 1001, \"date_due\": \"2026-11-15\","
                + " \"total_amount\": 350.5, \"paid_amount\": 100, \"balance\": \"250.50\", \"paid\": false}", Invoice.class);
        Intent intent = new Intent(App.getInstance(), OutstandingDetailActivity.class);
        intent.putExtra("invoiceVo", invoice);
        OutstandingDetailActivity detail = Robolectric.buildActivity(OutstandingDetailActivity.class, intent).setup().get();
        // the proof link shows once the school's setting allows parents to upload proofs
        AppTestSupport.waitFor(() -> header(detail).findViewById(R.id.rl_proof_info).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * When a ListView has a header view, its adapter returns that very header view for position 0.
     * Clicks on it therefore reach the activity's listeners.
     */
    private static View header(OutstandingDetailActivity detail) {
        ListView list = detail.findViewById(R.id.lv_invoice);
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
