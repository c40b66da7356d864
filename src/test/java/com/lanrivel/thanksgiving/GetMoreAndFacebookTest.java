/*
 * Tests the Get More tab's store link and exit prompt, and FbLogin's share flow, which posts to a
 * Facebook class whose static wall records each post. One test puts a refusing Facebook instance
 * into FbLogin.facebook and restores the previous one in finally, so the other tests keep the
 * usual behaviour.
 */
package com.lanrivel.thanksgiving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.Facebook;
import com.lanrivel.thanksgiving.host.AppHost;
import com.lanrivel.thanksgiving.host.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Get More tab and the Facebook share. */
@RunWith(RobolectricTestRunner.class)
public class GetMoreAndFacebookTest extends ScreenTest {

    @Test
    public void getMoreOpensTheStorePageOfAnotherApp() {
        TextScreenTabView tabs = tabs();
        Activity more = tab(tabs, 3);
        // Only three options show, since the fourth is GONE.
        assertEquals(View.GONE, more.findViewById(R.id.option4).getVisibility());
        click(more, R.id.option1);
        Intent store = nextStarted(tabs);
        assertEquals("https://play.google.com/store/apps/details?id=com.valvator.clikit2", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The click logs an event with the app name and a count of 1. The second name ends in a
        // space, and the expected string must match it exactly.
        assertTrue(events().contains("ThanksGivingComputing [{\"name\":\"AppComputing\",\"value\":\"ClickIt\"},{\"name\":\"ClickIt \",\"value\":\"1\"}]"));

        // Back does not leave at once. It opens the exit dialog, and No keeps the activity
        // running.
        more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) exit.findViewById(R.id.TextView)).getText().toString());
        exit.findViewById(R.id.noButton).performClick();
        assertTrue(!more.isFinishing());
    }

    @Test
    public void facebookYesSignsInAndPostsTheWish() {
        // nanoTime makes the wish unique for each run, since the wall refuses a wish it already
        // holds.
        String wish = "Thankful for every friend, " + System.nanoTime();
        Activity share = facebook(wish).get();
        assertEquals("Share on Facebook", text(share, R.id.title));
        assertEquals(wish, text(share, R.id.TextView));
        click(share, R.id.yesButton);
        // The test waits until the share screen has finished itself before checking the wall and
        // the toast.
        AppHost.waitFor(share::isFinishing);
        assertTrue(Facebook.wall.contains(wish));
        assertEquals("Successfully posted on your wall", toast());

        // the token is kept; the same wish again is refused by the wall
        share = facebook(wish).get();
        click(share, R.id.yesButton);
        AppHost.waitFor(share::isFinishing);
        assertEquals("Already posted on your wall", toast());
    }

    /**
     * The overriding request always answers with an access token error. As the comment below says,
     * FbLogin logs in once more, meets the same error and gives up. It then finishes with the same
     * toast as a duplicate post.
     */
    @Test
    public void aTokenRefusedAgainAfterTheNewLoginEndsTheTry() {
        Facebook service = FbLogin.facebook;
        FbLogin.facebook = new Facebook("refusing") {
            @Override
            public String request(String graphPath, Bundle params, String httpMethod) {
                return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"Error validating access token\"}}";
            }
        };
        try {
            Activity share = facebook("a wish").get();
            click(share, R.id.yesButton);
            assertTrue(AppHost.waitFor(share::isFinishing)); // one new login, then it gives up
            assertEquals("Already posted on your wall", toast());
        } finally {
            FbLogin.facebook = service;
        }
    }

    /**
     * Both No and the back key finish the share screen without posting.
     */
    @Test
    public void facebookNoAndBackClose() {
        Activity share = facebook("a wish").get();
        click(share, R.id.noButton);
        assertTrue(share.isFinishing());
        share = facebook("a wish").get();
        share.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(share.isFinishing());
    }

    /**
     * The wish travels in the song_on_fb extra, which Home's Facebook button also sets.
     */
    private static ActivityController<FbLogin> facebook(String wish) {
        return Robolectric.buildActivity(FbLogin.class, new Intent().putExtra("song_on_fb", wish)).setup();
    }
}
