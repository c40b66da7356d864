/*
 * Tests the tab host and the Home tab: the tab labels and their activities, browsing the five
 * Family wishes, the number picker, favourites, the category list, the share intents, the offline
 * check, the exit prompt and the banner ad. Gestures are sent as raw touch events, either to the
 * scroll area for swipes or to the window for a tap at a screen position, since the picker opens
 * on a touch beside the counter's digits. Results of started activities are passed back by hand
 * with returnResult, because Robolectric only records the start.
 */
package com.lanrivel.thanksgiving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lanrivel.thanksgiving.host.AppHost;
import com.lanrivel.thanksgiving.host.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The tab screen, the Home tab, its category list and its banner ad. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ScreenTest {

    /**
     * The first Family wish, which Home shows at 1/5 on a fresh start.
     */
    private static final String FIRST = "Happy Thanksgiving to the family that fills my table and my heart.";

    @Test
    public void tabsRunTheirOwnActivities() {
        TextScreenTabView tabs = tabs();
        String[] labels = {"Home", "Favourite", "Add", "Get More"};
        Class<?>[] screens = {Jokes_Text_Screen.class, Open_favourite_jokes.class, My_Jokes_Screen.class, Get_More_Screen.class};
        // Tab order, label and activity class must line up index for index.
        for (int i = 0; i < 4; i++) {
            TextView label = tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tabsText);
            assertEquals(labels[i], label.getText().toString());
            assertEquals(screens[i], tab(tabs, i).getClass());
        }
        // Selecting each tab logs an event of its own with an empty parameter list.
        assertTrue(events().containsAll(java.util.Arrays.asList(
                "HomeSelected []", "FavouriteSelected []", "AddSelected []", "MoreSelected []")));
    }

    @Test
    public void arrowsAndSwipesBrowseWithWrapAround() {
        Activity home = tab(tabs(), 0);
        // Left from the first wish wraps around to the last, 1/5 to 5/5, and right from 5/5 goes
        // back to 1/5.
        click(home, R.id.arrow_left);
        assertEquals("5/5", text(home, R.id.counter_text));
        assertEquals("Thank you for being my first friends and my forever family.", text(home, R.id.data_text));
        click(home, R.id.arrow_right);
        assertEquals("1/5", text(home, R.id.counter_text));
        // the quotes around the second wish are dropped for display
        swipe(home, 300, 100);
        assertEquals("2/5", text(home, R.id.counter_text));
        assertEquals("Grateful for every laugh we share around this table. Happy Thanksgiving!", text(home, R.id.data_text));
        // A drag to the right, from 100 to 300, goes back from 2/5 to the first wish. The
        // 300-to-100 drag above went forward.
        swipe(home, 100, 300);
        assertEquals(FIRST, text(home, R.id.data_text));
    }

    /**
     * Sends only a down at fromX and an up at toX 100 ms later, drifting 10 pixels down, straight
     * to the scroll layout, with no move events in between.
     */
    private static void swipe(Activity activity, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        android.view.View scroll = activity.findViewById(R.id.scroll_layout_root);
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 110, 0));
    }

    /**
     * Dispatches a down and an up 50 ms apart at the same point of the window's root view.
     */
    private static void tap(Activity activity, float x, float y) {
        long now = SystemClock.uptimeMillis();
        android.view.View window = activity.getWindow().getDecorView().getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.waitFor(() -> true);
    }

    @Test
    public void counterPickerJumpsAndRefusesBadNumbers() {
        Activity home = tab(tabs(), 0);
        // getLocationInWindow fills box with the counter's x and y within the window, the same
        // coordinate space that tap dispatches to.
        int[] box = new int[2];
        home.findViewById(R.id.counter).getLocationInWindow(box);
        tap(home, box[0] + 2, box[1] + 2); // the box's corner, beside the digits
        Dialog picker = ShadowDialog.getLatestDialog();
        EditText number = picker.findViewById(R.id.numberEditText);
        // Down from 1 wraps to 5, and up from 5 wraps back to 1, matching the five wishes.
        picker.findViewById(R.id.downButton).performClick();
        assertEquals("5", number.getText().toString());
        picker.findViewById(R.id.upButton).performClick();
        assertEquals("1", number.getText().toString());
        number.setText(""); // a cleared field steps from the value last shown
        // The last value shown was 1, so up gives 2.
        picker.findViewById(R.id.upButton).performClick();
        assertEquals("2", number.getText().toString());
        // OK with 3 jumps to the third wish and shows 3/5.
        number.setText("3");
        picker.findViewById(R.id.yesButton).performClick();
        assertEquals("3/5", text(home, R.id.counter_text));
        assertEquals("Home is where the pie is, and you are all the sweetest part of it.", text(home, R.id.data_text));

        // An empty field and 0 are both refused, each in a newly opened picker.
        for (String bad : new String[] {"", "0"}) {
            click(home, R.id.counter_text);
            picker = ShadowDialog.getLatestDialog();
            ((EditText) picker.findViewById(R.id.numberEditText)).setText(bad);
            picker.findViewById(R.id.yesButton).performClick();
            assertEquals("Please Enter some valid number", toast());
        }
        // A number past the count, 50 of 5, is refused with a toast, and the counter then shows
        // 5/5.
        click(home, R.id.counter_text);
        picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.numberEditText)).setText("50");
        picker.findViewById(R.id.yesButton).performClick();
        assertEquals("Maximum No. of data in this Category is 5", toast());
        assertEquals("5/5", text(home, R.id.counter_text));
    }

    /**
     * The second tap on the same wish is refused, so each wish is stored as a favourite at most
     * once.
     */
    @Test
    public void heartSavesAFavouriteOnce() {
        Activity home = tab(tabs(), 0);
        click(home, R.id.fav);
        assertEquals("Added to Favourite.", toast());
        click(home, R.id.fav);
        assertEquals("This data is already added to Favourite.", toast());
    }

    @Test
    public void chosenCategoryReloadsHome() {
        TextScreenTabView tabs = tabs();
        Activity home = tab(tabs, 0);
        click(home, R.id.spinner_text);
        // peek leaves the intent queued. The list screen is then built from it by hand.
        Intent request = shadowOf((Activity) tabs).peekNextStartedActivity();
        assertEquals(List_View_Screen.class.getName(), request.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(List_View_Screen.class, request).setup().get();
        ListView items = list.findViewById(R.id.sub_list);
        // Four categories while no wishes have been saved.
        assertEquals(4, items.getCount());
        // Position 2, the third row, is Gratitude. The click logs the category event with
        // Gratitude as ThanksParam.
        items.performItemClick(null, 2, 2);
        assertTrue(events().contains("Thanksgiving Popular Category [{\"name\":\"ThanksParam\",\"value\":\"Gratitude\"}]"));
        // Hands the list's result back to Home, which reloads with Gratitude's first wish as 1 of
        // 4.
        returnResult(tabs, home, list);

        assertEquals("Gratitude", text(home, R.id.spinner_text));
        assertEquals("Gratitude turns what we have into enough. Happy Thanksgiving!", text(home, R.id.data_text));
        assertEquals("1/4", text(home, R.id.counter_text));
    }

    @Test
    public void savedWishesAreOfferedAsMyThanksgivingWishes() {
        TextScreenTabView tabs = tabs();
        TextMyOwnTest.save("A joke of my own"); // kept in jokes_data.xml, not among the wishes
        click(tab(tabs, 0), R.id.spinner_text);
        Activity before = Robolectric.buildActivity(List_View_Screen.class, nextStarted(tabs)).setup().get();
        // Before any wish is saved, the list holds only the four fixed categories.
        assertEquals(4, ((ListView) before.findViewById(R.id.sub_list)).getCount());

        Activity add = tab(tabs, 2);
        // Two saves through the Add tab, in this order.
        for (String wish : new String[] {"Thanks for the pie!", "Thanks for the turkey!"}) {
            ((EditText) add.findViewById(R.id.et_text)).setText(wish);
            click(add, R.id.save);
        }
        Activity home = tab(tabs, 0);
        click(home, R.id.spinner_text);
        Intent request = shadowOf((Activity) tabs).peekNextStartedActivity();
        Activity list = Robolectric.buildActivity(List_View_Screen.class, request).setup().get();
        ListView items = list.findViewById(R.id.sub_list);
        // The saved wishes add a fifth entry, the My_App category, at the end, position 4.
        assertEquals(5, items.getCount());
        assertEquals(TextBaseFeatureActivity.My_App, items.getItemAtPosition(4));
        items.performItemClick(null, 4, 4);
        returnResult(tabs, home, list);

        assertEquals(TextBaseFeatureActivity.My_App, text(home, R.id.spinner_text));
        assertEquals("Thanks for the pie!", text(home, R.id.data_text));
        // It holds exactly the two saved wishes, the first saved first: 1/2 is the pie wish, and
        // right shows the turkey wish.
        assertEquals("1/2", text(home, R.id.counter_text));
        click(home, R.id.arrow_right);
        assertEquals("Thanks for the turkey!", text(home, R.id.data_text));
    }

    @Test
    public void sharesTheShownWish() {
        TextScreenTabView tabs = tabs();
        Activity home = tab(tabs, 0);
        // SMS goes to the sms: URI with the bare wish as sms_body and no store link.
        click(home, R.id.sms);
        Intent sms = nextStarted(tabs);
        assertEquals("sms:", sms.getDataString());
        assertEquals(FIRST, sms.getStringExtra("sms_body"));

        click(home, R.id.gmail);
        Intent mail = nextStarted(tabs);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Mail adds a blank line and the store link after the wish. Facebook gets the bare wish in
        // song_on_fb for FbLogin.
        assertEquals(FIRST + "\n\n" + TextBaseFeatureActivity.GooglePlay_url_link, mail.getStringExtra(Intent.EXTRA_TEXT));

        // This button starts a chooser wrapping an intent for the com.whatsapp package.
        click(home, R.id.twitter);
        Intent whatsapp = nextStarted(tabs).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());

        click(home, R.id.fb);
        Intent facebook = nextStarted(tabs);
        assertEquals(FbLogin.class.getName(), facebook.getComponent().getClassName());
        assertEquals(FIRST, facebook.getStringExtra("song_on_fb"));
    }

    @Test
    public void offlineShareAsksForTheInternet() {
        TextScreenTabView tabs = tabs();
        // The device goes offline while Home is current. Switching to Favourite and back comes
        // before the mail tap, which then answers with the connection toast instead of starting
        // mail.
        goOffline(tab(tabs, 0));
        tab(tabs, 1);
        Activity home = tab(tabs, 0);
        click(home, R.id.gmail);
        assertEquals("Please Check your Internet Connection", toast());
    }

    @Test
    public void backAsksBeforeLeaving() {
        TextScreenTabView tabs = tabs();
        Activity home = tab(tabs, 0);
        // Back on Home opens the exit dialog instead of leaving. Yes then finishes the whole tab
        // screen, not just the Home activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.waitFor(() -> true);
        Dialog exit = ShadowDialog.getLatestDialog();
        TextView question = exit.findViewById(R.id.TextView);
        assertEquals("Do you want to exit?", question.getText().toString());
        // the question has the dialog's width to itself, not just its buttons' row
        assertTrue(question.getWidth() > ((android.view.View) exit.findViewById(R.id.yesButton).getParent()).getWidth());
        exit.findViewById(R.id.yesButton).performClick();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void bannerAdSitsInTheBannersLayout() {
        // The static test-mode flag is set before the tab is built and cleared in finally, so the
        // tests that follow see it off.
        TextBaseFeatureActivity.is_ad_mob_test_mode = true;
        try {
            Activity home = tab(tabs(), 0);
            AdView ad = (AdView) ((RelativeLayout) home.findViewById(R.id.bannersLayout)).getChildAt(0);
            assertEquals(home.getString(R.string.admob_id_playstore), ad.getAdUnitId());
            assertEquals(AdSize.BANNER, ad.getAdSize());
            // In test mode the ad request names the emulator as a test device.
            assertTrue(ad.getLastRequest().getTestDevices().contains(AdRequest.DEVICE_ID_EMULATOR));
        } finally {
            TextBaseFeatureActivity.is_ad_mob_test_mode = false;
        }
        AppHost.waitFor(() -> true);
    }
}
