/*
 * Tests that a long click on a moment's text opens a copy/translate menu, and that its translate
 * item, with translation switched on in preferences, replaces the text with the server's
 * translation and leaves no loading dialog showing. setUp starts the server and stores a login
 * before each test, and tearDown resets that shared state afterwards.
 */
package com.zenvetia.diibear.module.newassessment.adapter;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.MonentItem;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The copy/translate menu of a moment's text. No screen builds this listener, so it is set on a
 * text view of a plain activity, with translation switched on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MomentCopyTranslateLongClickListenerTest {

    @Before
    public void setUp() throws Exception {
        // The server has to be running before anything is clicked, so that the request made by the
        // translate item gets an answer.
        AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /** Translate shows the translation and then takes the loading dialog away. */
    @Test
    public void translateShowsTheTranslationAndClosesTheLoading() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(host);
        text.setText("Amy built a tower");
        host.setContentView(text);
        MomentPhotos photo = new MomentPhotos();
        photo.setCaption("Block tower");
        photo.setComments("Amy built a tower");
        MonentItem moment = new MonentItem();
        ArrayList<MomentPhotos> photos = new ArrayList<>();
        photos.add(photo);
        moment.setMonentPhotos(photos);
        ArrayList<MonentItem> moments = new ArrayList<>();
        moments.add(moment);
        // The preference is set before the listener is built and long-clicked, so that the menu is
        // made with translation on.
        PrefsUtil.putBoolean("gw_diibear_translation", true);

        // The 0 points at the only moment in the adapter's list, whose photo comments are the same
        // as the text view's text.
        MomentCopyTranslateLongClickListener menu =
                new MomentCopyTranslateLongClickListener(new MomentAdapter(moments, host), host, 0);
        // popupWindow is only set once this long click has built the menu, so the translate item
        // is looked up inside its content view afterwards.
        menu.onLongClick(text);
        menu.popupWindow.getContentView().findViewById(R.id.text_msg_menu_translation).performClick();
        // The translation arrives after the click returns, so the test waits for the text view to
        // show it.
        AppTestSupport.waitFor(() -> text.getText().toString().contains("Translated text"));

        // This passes both when no dialog was ever made and when one was made and then dismissed.
        assertFalse("the loading dialog is closed", menu.loadingDialog != null && menu.loadingDialog.isShowing());
    }
}
