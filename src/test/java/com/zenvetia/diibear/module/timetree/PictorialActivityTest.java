package com.zenvetia.diibear.module.timetree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
 * The full-screen pictorial; no screen of the app starts it, so it is started from its own Intent
 * ("pictorialPath").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PictorialActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void showsThePictorialUntilBackAndClosesWithoutOne() {
        PictorialActivity shown = Robolectric.buildActivity(PictorialActivity.class,
                new Intent(App.getInstance(), PictorialActivity.class).putExtra("pictorialPath", "/share/tt-301.jpg")).setup().get();
        assertFalse(shown.isFinishing());
        shown.findViewById(R.id.img_back).performClick();
        assertTrue(shown.isFinishing());

        PictorialActivity empty = Robolectric.buildActivity(PictorialActivity.class,
                new Intent(App.getInstance(), PictorialActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }
}
