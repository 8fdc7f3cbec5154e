package com.zenvetia.diibear.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.module.login.LoginActivity;
import com.zenvetia.diibear.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Log out from the settings: with the app's own Firebase values the default FirebaseApp exists,
 * the push token can't be had here, and the code's failure branch clears the login and opens
 * LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityLogoutTest {

    /**
     * Only the server is set up here; the test stores the login itself, just before the screen
     * starts.
     */
    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void logoutClearsTheStoredLoginAndOpensLogin() throws Exception {
        AppTestSupport.storeLogin();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();

        setting.findViewById(R.id.btn_logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Log out asks first, and only the positive button goes on to log out.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // LoginActivity is started only after the push-token attempt has failed, so this polls for
        // it instead of checking at once.
        AppTestSupport.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null);

        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        // The cleared values must be stored as false and empty strings, not removed: a removed key
        // would return the passed defaults (true, null) and fail these checks.
        assertFalse(PrefsUtil.getBoolean("autoLogin", true));
        assertEquals("", PrefsUtil.getString("Properties_token", null));
        assertEquals("", PrefsUtil.getString("Properties_password", null));
        assertNull(GlobalState.currentUser);
        // The user's row in the local database is gone too, not only the in-memory user.
        assertNull(DAOManager.getInstance(setting).queryUserByNameOrEmail(AppTestSupport.USERNAME));
    }
}
