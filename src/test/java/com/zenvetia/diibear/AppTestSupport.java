package com.zenvetia.diibear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.j256.ormlite.dao.CloseableIterator;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.db.bean.UserBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * What the app's Robolectric tests share: the stand-in server, a stored login, waiting for answers.
 * <ul>
 * <li>{@link #server()} (in {@code @Before}): the shared {@link StandInServer} (stubs/server, route
 * files in stubs/server/routes), with the routes a test added and the recorded requests dropped,
 * and the app pointed at it (PrefsUtil "debugUrlKey"; AppDirs reads it once per run), Qiniu's
 * uploads too ("uploadHostKey": the stand-in keeps the files, {@link StandInServer#upload}).</li>
 * <li>{@link #reset()} (in {@code @After}): closes the database (DAOManager.manager = null: the next
 * test gets a new one on its own Application), clears the login in GlobalState, unregisters the
 * screens a test left on the EventBus and turns ButterKnife's click debounce back on; first it
 * cancels the app's calls still in flight and runs their callbacks, so none answers into the next test.</li>
 * <li>{@link #storeLogin()}: the parent {@link #USERNAME} is logged in the way LoginActivity leaves
 * it (prefs Properties_token/Username/password, autoLogin, centerId ...; DB saveUserAndChildren and
 * saveMenus; GlobalState sessionToken, currentUser, currentChild = first child ...), from the
 * stand-in's own answers (route file login-home.json), so screens behind the login can be started
 * directly. Call it before adding routes: it leaves its two requests among server().requests().</li>
 * <li>{@link #waitFor(Callable)}: runs the paused main looper until the condition holds (10 s), for
 * calls on OkHttp's worker thread; delayed messages still need
 * {@code shadowOf(getMainLooper()).idleFor(...)}.</li>
 * </ul>
 * The account: {@link #USERNAME} / {@link #PASSWORD}, user 501, children Amy (1001, centre 11) and
 * Ben (1002, centre 12), both centres of type 1 (home is NewHomeActivity).
 */
public final class AppTestSupport {

    public static final String USERNAME = "parent.one";
    public static final String PASSWORD = "Garden#2024";

    private AppTestSupport() {
    }

    public static StandInServer server() {
        StandInServer server = StandInServer.shared();
        server.reset();
        PrefsUtil.putString("debugUrlKey", server.baseUrl());
        PrefsUtil.putString("uploadHostKey", server.baseUrl().substring("http://".length()));
        // AppDirs reads debugUrlKey once per run. If anything touched it before this call, it
        // keeps another URL and every test in the run fails here.
        assertEquals("AppDirs was loaded before debugUrlKey was set", server.baseUrl(), AppDirs.serverUrl);
        return server;
    }

    public static void reset() {
        // calls still in flight would answer into the next test's screens: cancel them and let their
        // callbacks run now
        try {
            // HttpClient's static OkHttpClient is reached by reflection. Renaming that field turns
            // every reset into an IllegalStateException.
            Field field = HttpClient.class.getDeclaredField("client");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            // Cancelling fails the running calls. Their callbacks post to the main looper, and
            // waitFor runs them before the state below is cleared.
            client.dispatcher().cancelAll();
            waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // After close the field is set to null, so the next getInstance builds a manager on the
        // next test's Application.
        if (DAOManager.manager != null) {
            DAOManager.manager.close();
            DAOManager.manager = null;
        }
        GlobalState.sessionToken = null;
        GlobalState.currentUser = null;
        GlobalState.currentChild = null;
        GlobalState.currentChildren = null;
        GlobalState.userEmail = null;
        GlobalState.userName = null;
        GlobalState.lastSyncTime = 0;
        // The list is cleared rather than replaced, because storeLogin adds to it.
        GlobalState.recentSearches.clear();
        try {
            // The debounce flag is static, so a click left unfinished by one test would otherwise
            // swallow every later click in the run.
            clicksTakenAgain();
            Field field = EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            // The subscribers are copied first, because unregister removes them from this same map
            // while it is being walked.
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
                EventBus.getDefault().unregister(subscriber);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static NetworkBean.PostToGetTokenAndProfileRsp storeLogin() throws Exception {
        NetworkBean.PostToGetTokenAndProfileRsp rsp = JsonUtils.fromJson(
                call("POST", "/jwt-token-auth/", "{\"username\":\"" + USERNAME + "\",\"password\":\"" + PASSWORD + "\"}"),
                NetworkBean.PostToGetTokenAndProfileRsp.class);
        StringBuilder ids = new StringBuilder();
        for (NetworkBean.Child child : rsp.user.children) {
            for (NetworkBean.School school : child.centers) {
                // The centre ids are joined with commas: centres 11 and 12 give "11,12", used in
                // /api/menu/11,12/ and in the centerId pref. With no centres the path becomes
                // /api/menu//.
                ids.append(ids.length() == 0 ? "" : ",").append(school.id);
            }
        }
        NetworkBean.GetMenuRsp menus = JsonUtils.fromJson(call("GET", "/api/menu/" + ids + "/", null),
                NetworkBean.GetMenuRsp.class);

        DAOManager db = DAOManager.getInstance(App.getInstance());
        db.saveUserAndChildren(rsp);
        db.saveMenus(menus);

        PrefsUtil.putString("Properties_token", rsp.token);
        PrefsUtil.putString("Properties_Username", USERNAME);
        PrefsUtil.putString("Properties_password", PASSWORD);
        PrefsUtil.putBoolean("autoLogin", true);
        PrefsUtil.putBoolean("showXieyi", false);
        PrefsUtil.putString("centerId", ids.toString());
        PrefsUtil.putString("currency_symbol", rsp.user.currency_symbol);
        // These read the first child's first centre, so a response with no children or no centres
        // throws here.
        PrefsUtil.putString("schoolName", rsp.user.children[0].centers[0].name);
        PrefsUtil.putBoolean("isInfant", rsp.user.children[0].is_infant);
        PrefsUtil.putBoolean("is_withdrawn", rsp.user.children[0].is_withdrawn);
        PrefsUtil.putInt("uploadType", 1);
        PrefsUtil.putInt("medication_type", 1);

        UserBean user = db.queryUserByNameOrEmail(USERNAME);
        GlobalState.sessionToken = rsp.token;
        GlobalState.currentUser = user;
        GlobalState.userEmail = USERNAME;
        GlobalState.userName = PASSWORD;
        GlobalState.currentChildren = rsp.user.children;
        GlobalState.lastSyncTime = rsp.user.center.id;
        GlobalState.recentSearches.addAll(Arrays.asList(rsp.user.app_permissions));
        // The iterator holds a database cursor, so it is closed even when first throws.
        CloseableIterator<com.zenvetia.diibear.db.bean.ChildBean> it = user.getChildren().closeableIterator();
        try {
            GlobalState.currentChild = it.first();
        } finally {
            it.close();
        }
        return rsp;
    }

    /** The main looper is paused under Robolectric: run what the worker threads posted to it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 10 s deadline is checked only while the condition is false, so a condition that
        // already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("no answer within 10 s", System.currentTimeMillis() < end);
            // idle runs what the worker threads have posted so far. The short sleep gives them
            // time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more pass runs whatever was posted in the same moment the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String call(String method, String path, String json) throws Exception {
        OkHttpClient client = new OkHttpClient();
        Request.Builder request = new Request.Builder().url(StandInServer.shared().baseUrl() + path);
        // Without a body the builder keeps its default GET, and the method argument is ignored.
        if (json != null) {
            request.method(method, RequestBody.create(MediaType.parse("application/json"), json));
        }
        try (Response response = client.newCall(request.build()).execute()) {
            // Any non-2xx answer fails the calling test, naming the method, path and code.
            assertTrue(method + " " + path + ": " + response.code(), response.isSuccessful());
            return response.body().string();
        }
    }

    /** The value of a private field of a screen or fragment, for tests that read what it holds. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) throws Exception {
        // getDeclaredField searches only the target's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(target);
    }

    /** The course-centre parent (route file course.json): children Chloe (2001) and Dylan (2002), centres 21 and 22 of type 2. */
    public static final String COURSE_USERNAME = "course.parent";
    public static final String COURSE_PASSWORD = "Course#2024";

    /**
     * Logs {@link #COURSE_USERNAME} in through LoginActivity, as a parent does; returns the Intent it
     * starts the course-centre home with (CourseHomeActivity, extra course_data).
     */
    public static android.content.Intent logInCourseCentre() throws Exception {
        return logIn(COURSE_USERNAME, COURSE_PASSWORD);
    }

    /**
     * The parent with the "enrichment" app permission (route file login-home.json): user 503, child
     * Finn (1004) at centre 14 of type 1, which hides no menu; home is NewHomeActivity.
     */
    public static final String ENRICHMENT_USERNAME = "enrich.parent";
    public static final String ENRICHMENT_PASSWORD = "Enrich#2024";

    /**
     * Logs a parent in through LoginActivity, as a parent does; returns the Intent of the home
     * screen it starts.
     */
    public static android.content.Intent logIn(String username, String password) throws Exception {
        android.app.Activity login = org.robolectric.Robolectric.buildActivity(
                com.zenvetia.diibear.module.login.LoginActivity.class).setup().get();
        ((android.widget.TextView) login.findViewById(R.id.edit_username)).setText(username);
        ((android.widget.TextView) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.text_login).performClick();
        // peek leaves the intent in place. getNext below then takes it, so the caller receives it
        // exactly once.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * The bytes the stand-in keeps under the key of the latest upload (a form post to "/"), or null
     * while there is none: an upload service hands a file on once its bytes are written, before the
     * upload host has kept them.
     */
    public static byte[] lastUpload() {
        StandInServer.Recorded post = StandInServer.shared().last("POST", "/");
        return post == null ? null : StandInServer.shared().upload(post.fields.get("key"));
    }

    /** A tap on the list's item at this position, as a finger gives it: down and up at its centre. */
    public static void tapItem(androidx.recyclerview.widget.RecyclerView list, int position) {
        // The position must already be laid out. findViewByPosition returns null for an item off
        // screen, and the lines below then throw.
        android.view.View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, so the list reads a tap, not a drag
        // or a long press.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ButterKnife takes a click only once the main looper has run the re-enable that the previous
     * click posted; a test that ended right after a click leaves it unrun, and every later click
     * of the run is dropped. {@link #reset()} calls it.
     */
    public static void clicksTakenAgain() throws ReflectiveOperationException {
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The flag is static, so this one write re-enables clicks for every listener.
        enabled.setBoolean(null, true);
    }
}
