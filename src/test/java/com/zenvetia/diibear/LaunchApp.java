package com.zenvetia.diibear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.login.SplashActivity;
import com.zenvetia.diibear.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app from its launcher screen under Robolectric, outside `mvn test`:
 * <pre>mvn -q test-compile exec:exec@run-app</pre>
 * It starts the server stand-in (stubs/server, route data for the parent account of
 * routes/login-home.json), then runs SplashActivity as the launcher does and follows the screens it
 * opens, printing each screen reached and its visible texts:
 * first start (privacy popup, "Agree", the login screen, log in as the parent) and a second start
 * with the login now stored (auto-login straight to the home screen).
 * Not picked up by Surefire (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class LaunchApp {

    public static void main(String[] args) {
        // Running the method through JUnitCore lets the Robolectric runner set up the Application
        // and the shadows, which a plain main call would lack.
        Result r = new JUnitCore().run(Request.method(LaunchApp.class, "launch"));
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println("LaunchApp: " + (r.wasSuccessful() ? "OK" : "FAILED"));
        // Robolectric's looper thread is not a daemon: exit explicitly
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        StandInServer server = AppTestSupport.server();
        System.out.println("Server stand-in: " + server.baseUrl());

        System.out.println("\n=== First start");
        Activity splash = start(SplashActivity.class, launcherIntent());
        // The privacy popup appears only while the agreement is not yet stored, so on a later
        // start there may be none.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("Popup shown:");
            printTexts(popup.getContentView(), "  ");
            System.out.println("Tap 'Agree'");
            popup.getContentView().findViewById(R.id.btn_agree).performClick();
        }
        Activity login = follow(splash);

        // follow returns null when nothing opened. The username field confirms the new screen
        // really is the login.
        if (login != null && login.findViewById(R.id.edit_username) != null) {
            System.out.println("Type " + AppTestSupport.USERNAME + " / " + AppTestSupport.PASSWORD + " and tap 'Log in'");
            ((TextView) login.findViewById(R.id.edit_username)).setText(AppTestSupport.USERNAME);
            ((TextView) login.findViewById(R.id.edit_password)).setText(AppTestSupport.PASSWORD);
            login.findViewById(R.id.text_login).performClick();
            follow(login);
        }

        System.out.println("\n=== Second start (login stored)");
        // This start reuses the prefs the first login stored, which is what sends it straight to
        // home.
        follow(start(SplashActivity.class, launcherIntent()));

        System.out.println("\nRequests the app sent:");
        for (StandInServer.Recorded request : server.requests()) {
            System.out.println("  " + request);
        }
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    }

    private static Activity start(Class<? extends Activity> screen, Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        System.out.println("Screen: " + screen.getName());
        printTexts(activity.getWindow().getDecorView(), "  ");
        return activity;
    }

    /**
     * Waits (up to 15 s, in steps of the app's timers) for the screen to open another one, then
     * opens it as the system would. Returns the new screen, or null when none was opened.
     */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws Exception {
        // 150 steps of 100 ms of looper time give the app's timers up to 15 s. Each 20 ms real
        // sleep lets answers from worker threads arrive.
        for (int i = 0; i < 150; i++) {
            // Taking the intent consumes it, so each started screen is opened once.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                System.out.println("Opened: " + next);
                Class<? extends Activity> screen =
                        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                return start(screen, next);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        System.out.println("No other screen opened" + (toast != null ? "; last toast: " + toast : ""));
        return null;
    }

    /** Lets the screen's first requests answer. */
    private static void settle() throws Exception {
        // 20 rounds of idle and a 25 ms sleep give about half a second of real time. idle runs
        // only messages already due, never delayed ones.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static void printTexts(View v, String indent) {
        // A hidden view is skipped together with all its children.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString().trim();
            String hint = t.getHint() == null ? "" : t.getHint().toString();
            if (!text.isEmpty() || !hint.isEmpty()) {
                // Ids below 0x7f000000 lie outside the app's own resource range, so they print
                // without a name rather than risk a failed lookup.
                String id = v.getId() == View.NO_ID || v.getId() < 0x7f000000 ? ""
                        : " #" + v.getResources().getResourceEntryName(v.getId());
                System.out.println(indent + v.getClass().getSimpleName() + id + ": "
                        + (text.isEmpty() ? "(hint) " + hint : text.replace('\n', ' ')));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printTexts(g.getChildAt(i), indent);
            }
        }
    }
}
