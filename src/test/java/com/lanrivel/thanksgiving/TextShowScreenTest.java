/*
 * Exercises TextShowScreen, the joke browser. It covers arrow clicks and swipes that move through
 * a category with wrap-around, the counter picker, the SMS share, and categories 10 and 11 when
 * they have nothing to show. The static helpers are shared with TextMyOwnTest and reach views
 * through the screen's fields by name. The helpers that post work, start and choose, idle the main
 * looper before returning, so the next assertion sees the result.
 */
package com.lanrivel.thanksgiving;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrivel.thanksgiving.host.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TextShowScreenTest extends ScreenTest {

    /**
     * The three entries of category 0, in their order; that is the category the spinner picks when
     * the screen starts.
     */
    static final String SANTA_1 = "Santa asked Banta why he was staring at the orange juice box. Banta said: it says concentrate.";
    static final String SANTA_2 = "Banta took a ladder to the party because he heard the drinks were on the house.";
    static final String SANTA_3 = "Santa put his money in the freezer. He wanted some cold hard cash.";

    /** Starts the screen by intent, as the manifest registers it, and lets the spinner pick category 0. */
    static Activity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextShowScreen.class);
        Activity screen = Robolectric.buildActivity(TextShowScreen.class, intent).setup().get();
        // The spinner's first selection arrives through the looper, so without this idle the text
        // and counter would not yet reflect category 0.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    // The screen's views are built in code with counted ids, some shared: read them from its fields.
    static String text(Activity screen) {
        return ((TextView) ReflectionHelpers.getField(screen, "textview")).getText().toString();
    }

    static String counter(Activity screen) {
        return ((TextView) ReflectionHelpers.getField(screen, "counter")).getText().toString();
    }

    static void choose(Activity screen, int category) {
        ((Spinner) screen.findViewById(1003)).setSelection(category); // the spinner's counted id
        // The selection listener runs from the looper, so this idle makes the new category visible
        // before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The named field must hold a View; performClick runs its listener at once, with no looper
     * idle.
     */
    static void click(Activity screen, String view) {
        ((View) ReflectionHelpers.getField(screen, view)).performClick();
    }

    /** A horizontal swipe over the joke, through the window as a finger would give it. */
    static void swipe(Activity screen, float fromX, float toX) {
        View text = (View) ReflectionHelpers.getField(screen, "textview");
        int[] at = new int[2];
        text.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        View window = screen.getWindow().getDecorView();
        // Only a down and an up event are sent, 100 ms apart and 5 px below the view's top. The
        // tests show that a 90 px move counts as a swipe and a 45 px one does not.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + fromX, at[1] + 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, at[0] + toX, at[1] + 5, 0));
    }

    @Test
    public void browsesACategoryForwardAndBackWithWrapAround() {
        Activity screen = start();
        assertEquals(SANTA_1, text(screen));
        assertEquals("1/3", counter(screen));

        click(screen, "arrow_right"); // the first step forward shows entry 1 again
        assertEquals(SANTA_1, text(screen));
        click(screen, "arrow_right");
        click(screen, "arrow_right");
        assertEquals(SANTA_3, text(screen));
        assertEquals("3/3", counter(screen));
        swipe(screen, 90, 0); // right to left: forward, past the end to entry 1
        assertEquals(SANTA_1, text(screen));
        assertEquals("1/3", counter(screen));
        click(screen, "arrow_left"); // a turn goes back past the start to the last entry
        assertEquals(SANTA_3, text(screen));
        assertEquals("3/3", counter(screen));
        swipe(screen, 5, 95); // left to right: back
        assertEquals(SANTA_2, text(screen));
        assertEquals("2/3", counter(screen));
        click(screen, "arrow_right"); // a turn forward moves on too
        assertEquals(SANTA_3, text(screen));
        swipe(screen, 5, 50); // too short to count
        assertEquals(SANTA_3, text(screen));

        // Category 2 has two entries, so a step back from its first wraps to the second and the
        // counter reads 2/2.
        choose(screen, 2);
        assertEquals("A friend is someone who knows all about you and still eats the last slice with you.", text(screen));
        click(screen, "arrow_left");
        assertEquals("Best friends never let you do silly things alone.", text(screen));
        assertEquals("2/2", counter(screen));
    }

    @Test
    public void aShareRightAfterACategoryChangeCarriesTheJokeShown() {
        Activity screen = start();
        for (int n = 0; n < 3; n++) {
            click(screen, "arrow_right");
        }
        assertEquals(SANTA_3, text(screen));
        // Changing category after reaching SANTA_3 must change what the share sends: the SMS body
        // must equal the text now on screen, not SANTA_3.
        choose(screen, 2);
        click(screen, "msg");
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(text(screen), sms.getStringExtra("sms_body"));
    }

    @Test
    public void counterPickerWrapsAndClampsToTheCategorySize() {
        Activity screen = start();
        click(screen, "counter");
        Dialog picker = ShadowDialog.getLatestDialog();
        EditText number = picker.findViewById(R.id.numberEditText);
        // With the counter at 1/3 the picker opens showing 3; down from 3 gives 20, up from 20
        // wraps to 0, and up again gives 1.
        assertEquals("3", number.getText().toString());
        picker.findViewById(R.id.downButton).performClick();
        assertEquals("20", number.getText().toString());
        picker.findViewById(R.id.upButton).performClick();
        assertEquals("0", number.getText().toString());
        picker.findViewById(R.id.upButton).performClick();
        assertEquals("1", number.getText().toString());

        // A number above the category size is clamped: 9 with three entries lands on 3/3, and yes
        // closes the picker.
        number.setText("9");
        picker.findViewById(R.id.yesButton).performClick();
        assertEquals("3/3", counter(screen));
        assertEquals(false, picker.isShowing());
        click(screen, "counter");
        picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.numberEditText)).setText("2");
        picker.findViewById(R.id.yesButton).performClick();
        assertEquals("2/3", counter(screen));
        click(screen, "counter");
        picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.numberEditText)).setText("");
        picker.findViewById(R.id.yesButton).performClick();
        assertEquals("Please Enter some valid number", ShadowToast.getTextOfLatestToast());
        assertEquals(false, picker.isShowing());
        assertEquals("2/3", counter(screen));
    }

    @Test
    public void myJokesAndFavouriteWithoutTheirFlagsShowNoData() {
        Activity screen = start();
        for (int category : new int[] {10, 11}) {
            // Resetting the toasts means the latest toast can only come from the step just taken.
            ShadowToast.reset();
            choose(screen, category);
            assertEquals("No data is available", ShadowToast.getTextOfLatestToast());
            assertEquals(SANTA_1, text(screen));
            ShadowToast.reset();
            click(screen, "arrow_right"); // nothing to browse there
            assertEquals("No data is available", ShadowToast.getTextOfLatestToast());
            click(screen, "arrow_left");
            click(screen, "msg");
            // The share still starts an activity, but its intent carries no sms_body extra while
            // there is nothing to show.
            assertEquals(null, shadowOf(screen).getNextStartedActivity().getStringExtra("sms_body"));
            assertEquals(SANTA_1, text(screen));
        }
    }
}
