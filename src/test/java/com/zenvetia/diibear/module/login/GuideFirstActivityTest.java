/*
 * Opens GuideFirstActivity with the bundle SplashActivity passes and checks the pager, its one dot
 * per page and the hidden OK button. It then pages to the end, where OK appears, and taps it. The
 * tap turns off the showGuide preference, starts LoginActivity and finishes the guide.
 */
package com.zenvetia.diibear.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.PushModel;
import com.zenvetia.diibear.view.CustomerViewPager;
import com.zenvetia.diibear.util.PrefsUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The intro pages SplashActivity opens (while the guide is still unseen); the last page's
 * button marks the guide seen and opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideFirstActivityTest {

    @After
    public void tearDown() {
        // Clears the showGuide preference the tap writes, along with the other shared state, so it
        // does not leak into other tests.
        AppTestSupport.reset();
    }

    @Test
    public void lastPageOpensLoginAndMarksTheGuideSeen() {
        // as SplashActivity.startActivityAndFinish opens it
        Bundle bundle = new Bundle();
        // The key is present but holds null, which matches what the guide receives when there was
        // no push to pass on.
        bundle.putParcelable("pushModel", (PushModel) null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideFirstActivity.class).putExtras(bundle);
        GuideFirstActivity guide = Robolectric.buildActivity(GuideFirstActivity.class, intent).setup().get();

        CustomerViewPager pager = guide.findViewById(R.id.pager_guide);
        RadioGroup dots = guide.findViewById(R.id.radio_point);
        View ok = guide.findViewById(R.id.btn_ok);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("one dot per page", 2, dots.getChildCount());
        assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
        // OK stays hidden on the first page; only the last page reveals it.
        assertEquals(View.GONE, ok.getVisibility());

        pager.setCurrentItem(1);
        // Runs the page-change callbacks, which move the checked dot and show OK.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());

        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The default of true means a missing key also fails; only an explicit false written by
        // the tap passes.
        assertFalse(PrefsUtil.getBoolean("showGuide", true));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
