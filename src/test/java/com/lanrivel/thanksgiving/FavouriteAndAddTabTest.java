/*
 * Tests the Favourite and Add tabs with ScreenTest's tab, click, text and toast helpers.
 * Favourites are stored across tabs, so wishes saved from Home and from Add both appear on
 * Favourite, in the order they were saved.
 */
package com.lanrivel.thanksgiving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.lanrivel.thanksgiving.host.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Favourite tab and the Add tab. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteAndAddTabTest extends ScreenTest {

    @Test
    public void favouriteTabShowsWhatHomeAndAddSaved() {
        TextScreenTabView tabs = tabs();
        Activity home = tab(tabs, 0);
        // Home's first wish is saved before Add's text, so Favourite lists them as 1/2 and 2/2 in
        // that order. The SMS share then carries the second one, which is the wish shown at that
        // point.
        click(home, R.id.fav);
        Activity add = tab(tabs, 2);
        ((EditText) add.findViewById(R.id.et_text)).setText("Thankful for you");
        click(add, R.id.fav);
        assertEquals("Added to Favourite.", toast());

        Activity favourite = tab(tabs, 1);
        assertEquals("Happy Thanksgiving to the family that fills my table and my heart.", text(favourite, R.id.data_text));
        assertEquals("1/2", text(favourite, R.id.counter_text));
        click(favourite, R.id.arrow_right);
        assertEquals("Thankful for you", text(favourite, R.id.data_text));
        assertEquals("2/2", text(favourite, R.id.counter_text));
        click(favourite, R.id.sms);
        assertEquals("Thankful for you", nextStarted(tabs).getStringExtra("sms_body"));

        // Tapping the counter opens the number picker dialog.
        click(favourite, R.id.counter_text);
        EditText number = ShadowDialog.getLatestDialog().findViewById(R.id.numberEditText);
        number.setText(""); // a cleared field steps from the value last shown
        // The field is empty and 2 was the last value shown, so down steps to 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.downButton).performClick();
        assertEquals("1", number.getText().toString());
    }

    /**
     * Registers an app that only answers text/plain ACTION_SEND, then makes intents with no
     * handler throw. The mail share can therefore pass only by falling back to a plain text send
     * that resolves to that app.
     */
    @Test
    public void mailShareWithoutAMailAppGoesToAnotherTextHandler() throws Exception {
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.ShareActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
        text.addCategory(Intent.CATEGORY_DEFAULT);
        text.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, text);
        shadowOf((Application) app).checkActivities(true); // an intent nothing handles throws, as on a device

        TextScreenTabView tabs = tabs();
        click(tab(tabs, 0), R.id.fav);
        Activity favourite = tab(tabs, 1);
        click(favourite, R.id.gmail);
        // Resolving the started intent shows that it reaches the registered share activity.
        assertEquals(notes.getClassName(), app.getPackageManager().resolveActivity(nextStarted(tabs), 0).activityInfo.name);
    }

    @Test
    public void favouriteTabWithoutAMobileRadioAsksForTheInternet() {
        TextScreenTabView tabs = tabs();
        // The device goes offline while Favourite is current. Switching to Home and back happens
        // before the mail tap, which then answers with the connection toast.
        goOfflineWithoutRadio(tab(tabs, 1));
        tab(tabs, 0);
        Activity favourite = tab(tabs, 1);
        click(favourite, R.id.gmail);
        assertEquals("Please Check your Internet Connection", toast());
    }

    /**
     * A fresh Favourite tab has no saved wishes. It shows a placeholder and 0/0, and every action
     * answers with a toast instead of starting anything.
     */
    @Test
    public void emptyFavouriteTabAnswersWithNoData() {
        TextScreenTabView tabs = tabs();
        Activity favourite = tab(tabs, 1);
        assertEquals("You have not added any Favourite.", text(favourite, R.id.data_text));
        assertEquals("0/0", text(favourite, R.id.counter_text));
        click(favourite, R.id.arrow_right);
        assertEquals("No Data found to show.", toast());
        click(favourite, R.id.sms);
        assertEquals("No Data found to send.", toast());
        click(favourite, R.id.fb);
        assertEquals("No Data found to share on Facebook", toast());
    }

    @Test
    public void addTabSavesAWishAndClearsTheField() {
        TextScreenTabView tabs = tabs();
        Activity add = tab(tabs, 2);
        EditText field = add.findViewById(R.id.et_text);
        field.setText("Grateful for this table");
        // This button starts a chooser whose wrapped intent carries the text, a blank line and the
        // store link.
        click(add, R.id.twitter);
        Intent whatsapp = nextStarted(tabs).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Grateful for this table\n\n" + TextBaseFeatureActivity.GooglePlay_url_link, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        // Saving stores the text under My_joke0 in the default preferences, index 0 for the first
        // saved wish, and empties the field.
        click(add, R.id.save);
        assertEquals("Your data added to My Thanksgiving Wishes", toast());
        assertEquals("", field.getText().toString());
        assertEquals("Grateful for this table",
                android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("My_joke0", null));
    }

    /**
     * On an empty field, each action answers with a toast of its own. Opening the tab also logs
     * AddSelected with no parameters.
     */
    @Test
    public void addTabAnswersEmptyText() {
        Activity add = tab(tabs(), 2);
        click(add, R.id.save);
        assertEquals("There is No Data to Save.", toast());
        click(add, R.id.fav);
        assertEquals("There is No data to add in favourite.", toast());
        click(add, R.id.sms);
        assertEquals("There is No data to send.", toast());
        click(add, R.id.fb);
        assertEquals("There is No data to share.", toast());
        assertTrue(events().contains("AddSelected []"));
    }
}
