/*
 * Saves jokes through TextMyOwn and reads them back on TextShowScreen, reusing that test's static
 * helpers. The tests cover the toasts a save raises, a save made after one on the Add tab, the
 * shares when offline, and a save that keeps the Favourite section already in jokes_data.xml.
 */
package com.lanrivel.thanksgiving;

import static com.lanrivel.thanksgiving.TextShowScreenTest.choose;
import static com.lanrivel.thanksgiving.TextShowScreenTest.counter;
import static com.lanrivel.thanksgiving.TextShowScreenTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.lanrivel.thanksgiving.host.ScreenTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TextMyOwnTest extends ScreenTest {

    /**
     * Every save must clear the box, including an empty text, which is refused with a toast
     * instead of being written.
     */
    static void save(String... jokes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextMyOwn.class);
        Activity own = Robolectric.buildActivity(TextMyOwn.class, intent).setup().get();
        EditText box = ReflectionHelpers.getField(own, "et_text");
        for (String joke : jokes) {
            box.setText(joke);
            TextShowScreenTest.click(own, "save");
            assertEquals("", box.getText().toString());
        }
    }

    /** My Jokes shows every saved joke in order; Favourite, never written, says there is none. */
    private static Activity showsMyJokes(String... jokes) {
        Activity screen = start();
        choose(screen, 10);
        // The first forward step shows entry 1, so three jokes give First 1/3, Second 2/3, then
        // Third 3/3.
        for (int n = 1; n <= jokes.length; n++) {
            TextShowScreenTest.click(screen, "arrow_right");
            assertEquals(jokes[n - 1], TextShowScreenTest.text(screen));
            assertEquals(n + "/" + jokes.length, counter(screen));
        }
        return screen;
    }

    @Test
    public void savedJokesShowUnderMyJokes() {
        // Only the latest toast can be read, so each check follows the save whose message it
        // expects.
        save("");
        assertEquals("There is No Data to Save.", ShadowToast.getTextOfLatestToast());
        save("First joke", "Second joke");
        assertEquals("Your joke added to My Joke", ShadowToast.getTextOfLatestToast());
        save("Third joke");

        Activity screen = showsMyJokes("First joke", "Second joke", "Third joke");
        choose(screen, 11);
        assertEquals("No data is available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAMobileRadioTheSharesAskForTheInternet() {
        ActivityController<TextMyOwn> own = Robolectric.buildActivity(TextMyOwn.class,
                new Intent(RuntimeEnvironment.getApplication(), TextMyOwn.class)).setup();
        goOfflineWithoutRadio(own.get());
        // The lifecycle pass runs after going offline, so the share below happens on a screen that
        // resumed without a connection.
        own.pause().resume();
        TextShowScreenTest.click(own.get(), "gmail");
        assertEquals("Please Check your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSaveAfterAnAddTabSaveStillWritesTheFile() {
        // Tab 2 of the tab layout is the Add screen; its save goes through its own et_text and
        // save views, found by resource id.
        Activity add = tab(tabs(), 2);
        ((EditText) add.findViewById(R.id.et_text)).setText("A wish of the Add tab");
        ScreenTest.click(add, R.id.save);

        save("My own joke");
        // My Jokes is expected to hold only the TextMyOwn save, with the counter at 1/1.
        showsMyJokes("My own joke");
    }

    @Test
    public void savesKeepTheFavouritesAlreadyInTheFile() {
        // mkdirs returns true only if the folder did not exist, so the test starts with no
        // favourites folder.
        assertTrue(new File(Environment.getExternalStorageDirectory(), TextBaseFeatureActivity.favourite_folder_path).mkdirs());
        start(); // writes jokes_data.xml with its Favourite section
        assertEquals("Add to Favourites.", ShadowToast.getTextOfLatestToast());

        save("Mine 1", "Mine 2");
        Activity screen = showsMyJokes("Mine 1", "Mine 2");
        choose(screen, 11);
        // The Favourite entry written by start still shows after the two saves, so saving rewrote
        // the file without dropping that section.
        assertEquals("fghnfgnjgfnj", TextShowScreenTest.text(screen));
    }
}
