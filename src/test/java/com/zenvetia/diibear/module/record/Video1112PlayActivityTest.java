package com.zenvetia.diibear.module.record;

import static org.junit.Assert.assertEquals;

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

import cn.jzvd.JzvdStd;

/**
 * The plain video player; no screen of the app starts it, so it is started from its own Intent
 * (videoPath, thumePath).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class Video1112PlayActivityTest {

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
    public void playerGetsTheVideo() {
        // Only videoPath is asserted. thumePath is passed because the screen is started with both
        // extras.
        Video1112PlayActivity activity = Robolectric.buildActivity(Video1112PlayActivity.class,
                new Intent(App.getInstance(), Video1112PlayActivity.class)
                        .putExtra("videoPath", "https://media.example/moments/91012.mp4")
                        .putExtra("thumePath", "https://media.example/moments/91012-thumb.jpg")).setup().get();
        // jzDataSource holds the URL handed to the player, so this checks that videoPath reached
        // it without any playback.
        assertEquals("https://media.example/moments/91012.mp4",
                ((JzvdStd) activity.findViewById(R.id.videoController1)).jzDataSource.getCurrentUrl());
    }
}
