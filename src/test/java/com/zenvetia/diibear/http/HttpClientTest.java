package com.zenvetia.diibear.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The request/response rules HttpClient keeps for every screen, checked against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HttpClientTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    @After
    public void tearDown() {
        // The JWT test sets this static token, so it is cleared to keep later tests in the same
        // process logged out.
        GlobalState.sessionToken = null;
    }

    @Test
    public void httpErrorReachesOnErrorWithCodeAndBodyOnMainThread() throws Exception {
        server.add("GET", "/api/student/{id}/weeklyupdate/", 403, "{\"detail\": \"no access\"}");
        // Slots: 0 code, 1 body, 2 whether onError ran on the main looper, 3 isSuccess as seen in
        // onFinish; done[0] means finished, done[1] means onSuccess ran.
        final Object[] got = new Object[4];
        final boolean[] done = {false, false};

        HttpClient.get("/api/student/12/weeklyupdate/", this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                done[1] = true;
            }

            @Override
            public void onError(int code, String message, String body) {
                got[0] = code;
                got[1] = body;
                got[2] = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onFinish() {
                got[3] = isSuccess();
                done[0] = true;
            }
        });
        AppTestSupport.waitFor(() -> done[0]);

        assertEquals(403, got[0]);
        assertEquals("{\"detail\": \"no access\"}", got[1]);
        assertEquals(true, got[2]);
        assertEquals(false, got[3]);
        assertFalse("onSuccess must not run for an HTTP error", done[1]);
    }

    @Test
    public void jwtHeaderIsSentOnceLoggedIn() throws Exception {
        final Object[] parsed = new Object[2];

        GlobalState.sessionToken = null;
        call(parsed);
        // last returns the latest recorded request on this route; a null header means none was
        // sent.
        assertNull(server.last("GET", "/api/accounts/login_info/").header("Authorization"));

        GlobalState.sessionToken = "t0k.en";
        call(parsed);
        assertEquals("JWT t0k.en", server.last("GET", "/api/accounts/login_info/").header("Authorization"));
        // parseResponse keeps only the body's digits, so the stub answer for this route must
        // reduce to "1".
        assertEquals("the shipped answer's digits", "1", parsed[0]);
        assertEquals("parsed on a worker thread", false, parsed[1]);
    }

    private void call(final Object[] parsed) throws Exception {
        final boolean[] done = {false};
        HttpClient.get("/api/accounts/login_info/", this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String body) {
                // Expected false: parsing must happen off the main looper.
                parsed[1] = Looper.myLooper() == Looper.getMainLooper();
                return body.replaceAll("[^0-9]", "");
            }

            @Override
            public void onSuccess(String result) {
                parsed[0] = result;
            }

            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        AppTestSupport.waitFor(() -> done[0]);
    }
}
