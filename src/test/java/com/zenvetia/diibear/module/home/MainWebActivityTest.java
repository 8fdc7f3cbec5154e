/*
 * Opens MainWebActivity with a "url" extra pointing at the test server and, optionally, a
 * "showbrowser" flag, then checks what the WebView loaded and how the title bar's right action
 * behaves. With the flag the action is visible and starts an ACTION_VIEW Intent for the same url;
 * without it the action is gone, clicking it starts nothing, and the back key finishes the
 * activity. No login is stored, since the page needs none.
 */
package com.zenvetia.diibear.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A web page in the app, as the home banner opens an advertisement (url, showbrowser).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MainWebActivityTest {

    private String url;

    @Before
    public void setUp() {
        // Built from the server's base url so the loaded url and the browser Intent's data can be
        // compared exactly.
        url = AppTestSupport.server().baseUrl() + "/ads/open-day/";
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void showsThePageAndOffersTheBrowser() {
        MainWebActivity activity = start(true);
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl());

        View browser = activity.findViewById(R.id.title_bar).findViewById(R.id.img_title_right_action);
        assertEquals(View.VISIBLE, browser.getVisibility());
        browser.performClick();
        // getNextStartedActivity removes the start it returns, so it is read once per click.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(url), open.getData());
    }

    /** Without "showbrowser" (rich-text pages, scanned links) there is no browser button; back closes the page. */
    @Test
    public void plainPageHasNoBrowserButtonAndBackCloses() {
        MainWebActivity activity = start(false);
        View browser = activity.findViewById(R.id.title_bar).findViewById(R.id.img_title_right_action);
        // The click comes before the visibility check: performClick still reaches a listener on a
        // GONE view, so the null start shows the action itself does nothing, not merely that it is
        // hidden.
        browser.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, browser.getVisibility());

        // The key event is null, so the back handling must close the page without reading the
        // event.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals(true, activity.isFinishing());
    }

    private MainWebActivity start(boolean showBrowser) {
        // The flag is only put when wanted, so the other case covers a missing extra rather than a
        // false value.
        Intent intent = new Intent(App.getInstance(), MainWebActivity.class).putExtra("url", url);
        if (showBrowser) {
            intent.putExtra("showbrowser", true);
        }
        return Robolectric.buildActivity(MainWebActivity.class, intent).setup().get();
    }
}
