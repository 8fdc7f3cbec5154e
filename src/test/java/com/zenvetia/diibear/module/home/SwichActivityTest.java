/*
 * Tests SwichActivity, the list of linked accounts. setUp logs in, opens the list, waits until
 * both accounts are loaded and lays the RecyclerView out at a fixed size, so that row() can reach
 * its view holders. Tapping the other account must post the switch and fetch the new account's
 * menus with the new token. It must then store that token, user, child and centre, save the user
 * to the local database, finish the old home and this screen, and start NewHomeActivity. Tapping
 * the current account must only finish, with no request sent.
 */
package com.zenvetia.diibear.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.module.home.fragments.HomeFragment2;
import com.zenvetia.diibear.standin.StandInServer;
import com.zenvetia.diibear.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Switch to another linked guardian account: its token and profile replace the current
 * login, its menus are loaded, the old home screens close and the new home opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SwichActivityTest {

    private StandInServer server;
    private Application app;
    private SwichActivity swich;
    /**
     * Only valid after setUp has laid it out; row() depends on that layout.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.storeLogin();
        // as the title bar's child popup, EditProfileActivity and NewPersonFragment open it
        swich = Robolectric.buildActivity(SwichActivity.class, new Intent(app, SwichActivity.class)).setup().get();
        list = swich.findViewById(R.id.rv_switch_account);
        // The accounts load asynchronously, and the count of 2 matches the linked accounts the
        // test server returns.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Without an explicit measure and layout, the RecyclerView under Robolectric has no size.
        // findViewHolderForAdapterPosition would then return null and row() would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    private View row(int position) {
        // Returns only rows inside the laid-out area; a position outside it gives null here and a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void switchingLogsInAsTheOtherAccountAndOpensItsHome() throws Exception {
        // the old account's home, still open under this screen
        NewHomeActivity oldHome = Robolectric.buildActivity(NewHomeActivity.class, new Intent(app, NewHomeActivity.class)).setup().get();
        HomeFragment2 homeTab = (HomeFragment2) oldHome.getSupportFragmentManager().findFragmentByTag("home");
        // Waits until the home tab has finished its own dashboard round, so that its requests do
        // not mix with the switch's requests.
        AppTestSupport.waitFor(() -> server.last("GET", "/api/student/1001/dashboard/") != null
                && !(Boolean) AppTestSupport.field(homeTab, "isLoading"));
        assertEquals("Cara Two", ((TextView) row(1).findViewById(R.id.ranking_tv)).getText().toString());
        // Row 0 is the logged-in account, user 501, which tappingTheCurrentAccountOnlyCloses
        // confirms.
        assertEquals("current account marked", View.VISIBLE, row(0).findViewById(R.id.switch_choice).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.switch_choice).getVisibility());

        row(1).performClick();
        // The switch runs asynchronously. Starting the next activity is its last step, so once it
        // appears every earlier effect can be checked.
        AppTestSupport.waitFor(() -> shadowOf(swich).peekNextStartedActivity() != null);

        // 502 is the tapped account's user id; recorded fields are compared as strings.
        assertEquals("502", server.last("POST", "/api/multi_account/switch_account/").fields.get("user_id"));
        String token = "eyJ0eXAiOiJKV1QiLCJhbGciOiJIUzI1NiJ9.parent-two.standin";
        // The menu request must already carry the new token after the "JWT " prefix. The 13 in the
        // path is the centre that is stored below as centerId.
        assertEquals("JWT " + token, server.last("GET", "/api/menu/13/").header("Authorization"));
        assertEquals(token, GlobalState.sessionToken);
        // The token must be stored both in memory and in preferences, and the two must match.
        assertEquals(token, PrefsUtil.getString("Properties_token"));
        assertEquals(502, GlobalState.currentUser.getUserId());
        assertEquals(1003, GlobalState.currentChild.getId());
        assertEquals("13", PrefsUtil.getString("centerId"));
        // The switched-to user must now exist in the local database under its username.
        assertNotNull(DAOManager.getInstance(app).queryUserByNameOrEmail("parent.two"));
        assertTrue("the old account's home closes", oldHome.isFinishing());
        Intent next = shadowOf(swich).getNextStartedActivity();
        assertEquals(NewHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(swich.isFinishing());
    }

    @Test
    public void tappingTheCurrentAccountOnlyCloses() {
        row(0).performClick();
        // Running the posted main-thread work lets the finish take effect before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(swich.isFinishing());
        // No switch request may be sent, and the logged-in user stays 501.
        assertNull(server.last("POST", "/api/multi_account/switch_account/"));
        assertEquals(501, GlobalState.currentUser.getUserId());
    }
}
