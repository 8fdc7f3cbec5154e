/*
 * Robolectric tests for the portfolio editor screens: the page wall, template chooser, drawing
 * editor, text editor, background and photo choosers, upload preview and success screens, and the
 * puzzle layout. As in the centre tests, each screen is built from the Intent the screen before it
 * started, and ButterKnife clicks go through click, which idles the main looper so the next click
 * is accepted. Page screenshots are files named Draw_<imageId>p<page>.jpg in
 * AppDirs.screenshotDir, which is how the editor, the upload preview and the gallery save find the
 * same pages. The sticker maps are read by reflection through a new DrawFragment yet see stickers
 * added by the editor, so they are shared across instances and are cleared before counting.
 */
package com.zenvetia.diibear.module.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.AppTestSupport;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.module.base.App;
import com.zenvetia.diibear.module.portfolio.fragment.DrawFragment;
import com.zenvetia.diibear.module.portfolio.fragment.PortfolioBasicFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

/**
 * Composing portfolio pages on the phone - the page wall (PortfolioBasicFragment, which no
 * screen of the app hosts) opens the templates, a template opens the drawing pages, and the pages
 * are saved as screenshots for the upload preview. The drawing itself (GPUImageView) needs OpenGL,
 * which Robolectric lacks; what the code computes beside it is checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DrawActivityTest {

    @Before
    public void setUp() throws Exception {
        // The server is started and a login stored directly, so the portfolio screens open as a
        // logged-in user without passing through the login screen.
        AppTestSupport.server();
        AppTestSupport.storeLogin();
    }

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void aTemplateOpensTheDrawingPagesWhichAreSavedForTheUpload() throws Exception {
        // A bare FragmentActivity hosts the wall, since no app screen does.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PortfolioBasicFragment wall = new PortfolioBasicFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", 1);
        wall.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wall).commitNow();
        RecyclerView pages = wall.getView().findViewById(R.id.rv_portfolio);
        // With type 1 the wall offers twelve page slots.
        assertEquals(12, pages.getAdapter().getItemCount());
        // The add button of the first slot opens the template chooser.
        row(pages, 0).findViewById(R.id.iv_add).performClick();
        Intent templates = shadowOf(host).getNextStartedActivity();
        assertEquals(ChooseTemplateActivity.class.getName(), templates.getComponent().getClassName());

        ChooseTemplateActivity choose = Robolectric.buildActivity(ChooseTemplateActivity.class, templates).setup().get();
        // Row 3 is the fourth template; row() lays the list out first so that child exists.
        row(choose.findViewById(R.id.rv_template), 3).findViewById(R.id.imageView).performClick();
        Intent draw = shadowOf(choose).getNextStartedActivity();
        assertEquals(DrawActivity.class.getName(), draw.getComponent().getClassName());
        DrawActivity drawing = Robolectric.buildActivity(DrawActivity.class, draw).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the template event
        // The title shows current page over page count, counting from 1.
        assertEquals("1/1", title(drawing));

        // Adding a page moves to it, so both numbers go up: 1/1 becomes 2/2.
        click(drawing.findViewById(R.id.btn_add));
        assertEquals("2/2", title(drawing));
        assertTrue(drawing.findViewById(R.id.btn_previous).isEnabled());
        // The right title text ends editing and starts the upload preview with the page count and
        // the drawing's imageId.
        drawing.titleBar.findViewById(R.id.text_common_title_right).performClick();
        Intent upload = shadowOf(drawing).getNextStartedActivity();
        assertEquals(UploadPortfolioActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(2, upload.getIntExtra("imageCount", 0));
        long imageId = upload.getLongExtra("imageId", 0);
        // Leaving the editor saves the page shown, here page index 1; page 0 was saved when the
        // second page was added.
        assertTrue("the page shown is saved", new File(AppDirs.screenshotDir, "Draw_" + imageId + "p1.jpg").exists());

        UploadPortfolioActivity preview = Robolectric.buildActivity(UploadPortfolioActivity.class, upload).setup().get();
        click(preview.findViewById(R.id.iv_upload));
        Intent gallery = shadowOf(preview).getNextStartedActivity();
        assertEquals("file://" + AppDirs.screenshotDir + "Draw_" + imageId + "p1.jpg",
                gallery.getStringArrayListExtra("images").get(1));
        click(preview.findViewById(R.id.tv_upload));
        Intent done = shadowOf(preview).getNextStartedActivity();
        assertEquals(UploadPortfolioSuccessActivity.class.getName(), done.getComponent().getClassName());
        // The success screen gets the same imageId as the preview.
        assertEquals(imageId, done.getLongExtra("imageId", 0));
        UploadPortfolioSuccessActivity success = Robolectric.buildActivity(UploadPortfolioSuccessActivity.class, done).setup().get();
        click(success.findViewById(R.id.tv_cancel));
        assertTrue(success.isFinishing());
    }

    /** Saving to the phone copies the drawing's pages into the gallery. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery decodes each page
    public void saveToPhoneCopiesThePagesIntoTheGallery() throws Exception {
        // The directory may not exist in a fresh test, and FileOutputStream would fail without it.
        new File(AppDirs.screenshotDir).mkdirs();
        for (int i = 0; i < 2; i++) {
            // Pages p0 and p1 of imageId 5 match the extras given to the preview below: imageId 5
            // and imageCount 2.
            try (FileOutputStream page = new FileOutputStream(new File(AppDirs.screenshotDir, "Draw_5p" + i + ".jpg"))) {
                // A tiny real JPEG is written because the save decodes each page, which is why
                // this test runs in native graphics mode.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, page);
            }
        }
        UploadPortfolioActivity preview = Robolectric.buildActivity(UploadPortfolioActivity.class,
                new Intent(App.getInstance(), UploadPortfolioActivity.class).putExtra("imageId", 5L).putExtra("imageCount", 2)).setup().get();
        // The gallery (Robolectric's media store) numbers its new rows from 1.
        ByteArrayOutputStream[] gallery = {new ByteArrayOutputStream(), new ByteArrayOutputStream()};
        // Each gallery row URI is tied to a stream, so the bytes written for rows 1 and 2 can be
        // checked afterwards.
        for (int row = 1; row <= 2; row++) {
            shadowOf(preview.getContentResolver()).registerOutputStream(
                    Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + row), gallery[row - 1]);
        }
        click(preview.findViewById(R.id.tv_save_to_local));
        assertEquals(preview.getString(R.string.toast_edit_name_success), ShadowToast.getTextOfLatestToast());
        // Both streams holding bytes shows each of the two pages was written to its own row.
        assertTrue(gallery[0].size() > 0 && gallery[1].size() > 0);
    }

    /** Adding a page saves the page left; removing the first of three pages keeps the others in reach. */
    @Test
    public void addingAPageSavesTheOneLeftAndRemovingTheFirstKeepsTheRestInReach() throws Exception {
        // With no extras the editor starts a new drawing with its own imageId, read back by
        // reflection below.
        DrawActivity drawing = Robolectric.buildActivity(DrawActivity.class, new Intent(App.getInstance(), DrawActivity.class)).setup().get();
        long imageId = AppTestSupport.field(drawing, "imageId");
        click(drawing.findViewById(R.id.btn_add));
        // The first add saves page 0 before moving on to the new page.
        assertTrue("the page left is saved", new File(AppDirs.screenshotDir, "Draw_" + imageId + "p0.jpg").exists());
        click(drawing.findViewById(R.id.btn_add));
        click(drawing.findViewById(R.id.btn_previous));
        click(drawing.findViewById(R.id.btn_previous));
        // Two adds give three pages; stepping back twice from the third returns to the first,
        // shown as 1/3.
        assertEquals("1/3", title(drawing));

        click(drawing.findViewById(R.id.btn_remove));
        // Removing page 1 of 3 leaves two pages with the first shown; an enabled next button means
        // the rest can still be reached.
        assertEquals("1/2", title(drawing));
        assertTrue(drawing.findViewById(R.id.btn_next).isEnabled());
    }

    /** Text typed on the text screen becomes a sticker on the page; an empty field gives the placeholder's. */
    @Test
    public void typedTextBecomesASticker() throws Exception {
        // The draft screen's edit button is what starts the drawing editor here.
        DrawDraftActivity draft = Robolectric.buildActivity(DrawDraftActivity.class,
                new Intent(App.getInstance(), DrawDraftActivity.class)).setup().get();
        click(draft.findViewById(R.id.btn_edit));
        Intent draw = shadowOf(draft).getNextStartedActivity();
        DrawActivity drawing = Robolectric.buildActivity(DrawActivity.class, draw).setup().get();
        // The map is static state reached through a throwaway fragment; clearing it makes the
        // count start at zero whatever earlier tests left.
        Map<?, ?> stickers = AppTestSupport.field(new DrawFragment(), "textViews");
        stickers.clear();

        EditTextActivity text = typeText(drawing, "Our garden\nby Amy");
        assertEquals("Our garden\nby Amy", ((TextView) text.findViewById(R.id.tv_preview)).getText().toString());
        // Confirming adds one sticker and closes the text screen.
        click(text.findViewById(R.id.tv_ok));
        assertEquals(1, stickers.size());
        assertTrue(text.isFinishing());

        EditTextActivity empty = typeText(drawing, "");
        // With nothing typed the preview shows the empty_text placeholder, and confirming still
        // adds a sticker from it.
        assertEquals(empty.getString(R.string.empty_text), ((TextView) empty.findViewById(R.id.tv_preview)).getText().toString());
        click(empty.findViewById(R.id.tv_ok));
        assertEquals(2, stickers.size());
    }

    /** Text ending in a line break becomes a sticker too. */
    @Test
    public void textEndingInALineBreakBecomesASticker() throws Exception {
        DrawActivity drawing = Robolectric.buildActivity(DrawActivity.class, new Intent(App.getInstance(), DrawActivity.class)).setup().get();
        Map<?, ?> stickers = AppTestSupport.field(new DrawFragment(), "textViews");
        stickers.clear();
        // The text ends in a line break, so the last line is empty.
        EditTextActivity text = typeText(drawing, "Our garden\n");
        click(text.findViewById(R.id.tv_ok));
        assertEquals(1, stickers.size());
    }

    /** Recolouring a text sticker puts a new one in its place; the old one is let go, not kept. */
    @Test
    public void aRecolouredStickerLetsGoOfTheOldOne() throws Exception {
        DrawActivity drawing = Robolectric.buildActivity(DrawActivity.class, new Intent(App.getInstance(), DrawActivity.class)).setup().get();
        Map<?, ?> stickers = AppTestSupport.field(new DrawFragment(), "textViews");
        // textStickers is a second shared map the editor keeps beside textViews; both are cleared
        // so each can be counted.
        Map<?, ?> lookedUp = AppTestSupport.field(new DrawFragment(), "textStickers");
        stickers.clear();
        lookedUp.clear();
        EditTextActivity text = typeText(drawing, "Our garden");
        click(text.findViewById(R.id.tv_ok));
        // Picking colour1 recolours the selected sticker; the canvas and both maps still hold one
        // entry each, so the old sticker was replaced, not kept beside the new one.
        click(drawing.findViewById(R.id.color1));
        assertEquals(1, ((android.view.ViewGroup) drawing.findViewById(R.id.rl_photo)).getChildCount());
        assertEquals(1, stickers.size());
        assertEquals(1, lookedUp.size());
    }

    /** Closing the editor lets go of the stickers drawn on its pages. */
    @Test
    public void closingTheEditorLetsGoOfItsStickers() throws Exception {
        // The controller is kept so the test can drive the editor through destroy after it
        // finishes.
        org.robolectric.android.controller.ActivityController<DrawActivity> editor =
                Robolectric.buildActivity(DrawActivity.class, new Intent(App.getInstance(), DrawActivity.class)).setup();
        DrawActivity drawing = editor.get();
        Map<?, ?> stickers = AppTestSupport.field(new DrawFragment(), "textViews");
        stickers.clear();
        EditTextActivity text = typeText(drawing, "Our garden");
        click(text.findViewById(R.id.tv_ok));
        assertEquals(1, stickers.size());

        // The left title icon closes the editor.
        drawing.titleBar.findViewById(R.id.img_common_title_left).performClick();
        assertTrue(drawing.isFinishing());
        // The maps are only emptied once the destroy lifecycle runs, not when finish is called.
        editor.pause().stop().destroy();
        assertTrue(stickers.isEmpty());
    }

    /** Editing a double-tapped text sticker changes that sticker, not the one added last. */
    @Test
    public void editingADoubleTappedStickerChangesThatOne() throws Exception {
        DrawActivity drawing = Robolectric.buildActivity(DrawActivity.class, new Intent(App.getInstance(), DrawActivity.class)).setup().get();
        click(typeText(drawing, "Our garden").findViewById(R.id.tv_ok));
        click(typeText(drawing, "by Amy").findViewById(R.id.tv_ok));
        android.view.ViewGroup canvas = drawing.findViewById(R.id.rl_photo);
        // Each canvas child wraps a sticker view; child 0 holds the first sticker added.
        View first = ((android.view.ViewGroup) canvas.getChildAt(0)).getChildAt(0);
        // The sticker has no size until it is laid out, and the touch point is computed from that
        // size.
        AppTestSupport.waitFor(() -> first.getWidth() > 0);
        // The point sits 120 px left of the first sticker's centre, halfway down; for a 400 by 100
        // sticker that is (80, 50).
        float x = first.getWidth() / 2f - 120;
        float y = first.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Two down-up pairs at the same point, the second starting 150 ms after the first, are
        // delivered as a double tap to the canvas.
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(now + 150, now + 150, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(now + 150, now + 200, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Intent edit = shadowOf(drawing).getNextStartedActivity();
        // The double-tapped sticker's text is passed to the editor as textContent, which shows the
        // tap hit the first sticker and not the one added last.
        assertEquals("Our garden", edit.getStringExtra("textContent"));
        EditTextActivity text = Robolectric.buildActivity(EditTextActivity.class, edit).setup().get();
        ((EditText) text.findViewById(R.id.et_text)).setText("Our garden!");
        click(text.findViewById(R.id.tv_ok));

        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            shown.add(((com.zenvetia.diibear.view.singletouchview.TextStickerView) ((android.view.ViewGroup) canvas.getChildAt(i)).getChildAt(0)).getContent());
        }
        // After the edit the untouched sticker comes first and the edited one last, since the
        // edited sticker is put back as a new child at the end.
        assertEquals(java.util.Arrays.asList("by Amy", "Our garden!"), shown);
    }

    /** A colour chosen on the background screen fills the page shown. */
    @Test
    public void aChosenColourFillsThePage() throws Exception {
        DrawActivity drawing = Robolectric.buildActivity(DrawActivity.class, new Intent(App.getInstance(), DrawActivity.class)).setup().get();
        click(drawing.findViewById(R.id.btn_background));
        Intent choose = shadowOf(drawing).getNextStartedActivity();
        assertEquals(ChooseBackgroundActivity.class.getName(), choose.getComponent().getClassName());
        ChooseBackgroundActivity backgrounds = Robolectric.buildActivity(ChooseBackgroundActivity.class, choose).setup().get();
        // Row 2 is the third colour in the list; tapping it returns the colour and closes the
        // chooser.
        row(backgrounds.findViewById(R.id.rv_background_color), 2).findViewById(R.id.background_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backgrounds.isFinishing());
        View page = drawing.findViewById(R.id.rl_photo);
        // The page's background becomes a ColorDrawable of exactly the chosen colour.
        assertEquals(android.graphics.Color.parseColor("#F4706B"), ((android.graphics.drawable.ColorDrawable) page.getBackground()).getColor());
    }

    /** The two-photo puzzle (nothing in the app starts it) takes the largest square of its area. */
    @Test
    public void puzzleTakesTheLargestSquareOfItsArea() throws Exception {
        PuzzleActivity puzzle = Robolectric.buildActivity(PuzzleActivity.class,
                new Intent(App.getInstance(), PuzzleActivity.class)).setup().get();
        // Idling lets the layout pass run, and the square is sized from the area's measured size
        // after it.
        shadowOf(Looper.getMainLooper()).idle();
        View area = puzzle.findViewById(R.id.model_area_parent);
        View model = puzzle.findViewById(R.id.single_model_area);
        // The square's side is the smaller of the two sides, e.g. a 480 by 300 area gives 300.
        int side = Math.min(area.getMeasuredWidth(), area.getMeasuredHeight());
        assertTrue(side > 0);
        assertEquals(side, model.getLayoutParams().width);
        assertEquals(side, model.getLayoutParams().height);
    }

    /** Replacing a photo on a page: confirming with no photo chosen just closes the chooser. */
    @Test
    public void confirmingNoReplacementPhotoClosesTheChooser() throws Exception {
        Intent open = new Intent(App.getInstance(), ChoosePhotoActivity.class);
        // fromPage and imageId mark the chooser as replacing a photo on a page of drawing 7.
        open.putExtra("fromPage", 1);
        open.putExtra("imageId", 7L);
        ChoosePhotoActivity choose = Robolectric.buildActivity(ChoosePhotoActivity.class, open).setup().get();
        // The right title text confirms while no photo has been chosen.
        choose.titleBar.findViewById(R.id.text_common_title_right).performClick();
        assertTrue(choose.isFinishing());
    }

    /**
     * Presses the text button, checks that it opens EditTextActivity and types the words there,
     * but leaves confirming with tv_ok to the caller.
     */
    private static EditTextActivity typeText(DrawActivity drawing, String words) {
        click(drawing.findViewById(R.id.btn_text));
        Intent edit = shadowOf(drawing).getNextStartedActivity();
        assertEquals(EditTextActivity.class.getName(), edit.getComponent().getClassName());
        EditTextActivity text = Robolectric.buildActivity(EditTextActivity.class, edit).setup().get();
        ((EditText) text.findViewById(R.id.et_text)).setText(words);
        return text;
    }

    /** A ButterKnife click: it takes the next one once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(DrawActivity drawing) {
        // Reads the title bar's centre text, which holds the page counter.
        return ((TextView) drawing.titleBar.findViewById(R.id.text_common_title)).getText().toString();
    }

    private static View row(RecyclerView list, int row) {
        // Measuring and laying out at 480 by 8000 px gives the list room to bind every row, so
        // getChildAt(row) matches adapter position row; a row that was not laid out comes back
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.getChildAt(row);
    }
}
