/*
 * Runs the splash activity, the connectivity receiver and two deletion helpers of
 * TextBaseAppActivity under Robolectric. It checks what the splash stores in the default shared
 * preferences, what it starts and when, and that the manifest sends connectivity broadcasts to
 * NetworkChangeReceiver. The ad-check tests change shared state: the server's answer and the
 * http.proxyPort property. They wait with AppHost.waitFor, which keeps polling in real time until
 * the stored answer appears.
 */
package com.lanrivel.thanksgiving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.lanrivel.thanksgiving.host.AppHost;
import com.lanrivel.thanksgiving.host.ScreenTest;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The splash, the network receiver and the helpers. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndHelpersTest extends ScreenTest {

    /**
     * Returns null until the splash has stored an answer, so the waits below cannot pass on a
     * missing value.
     */
    private String adAnswer() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString(TextBaseFeatureActivity.Ad_show_response_status, null);
    }

    @Test
    public void splashStoresTheAdAnswerAndOpensTheTabsOnATap() {
        server.adCheckAnswer = "0";
        try {
            Activity splash = Robolectric.buildActivity(TextBaseAppActivity.class).setup().get();
            assertTrue(AppHost.waitFor(() -> "0".equals(adAnswer())));
            click(splash, R.id.welcome_image);
            assertEquals(TextScreenTabView.class.getName(), nextStarted(splash).getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            // Put back in finally, so even a failed assertion leaves later tests with the answer
            // "1".
            server.adCheckAnswer = "1";
        }
    }

    @Test
    public void unreachableAdCheckStoresOne() {
        // Seeding "0" first means the "1" awaited below can only come from this run's unreachable
        // check.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(TextBaseFeatureActivity.Ad_show_response_status, "0").commit();
        System.setProperty("http.proxyPort", "1"); // nothing listens there
        Robolectric.buildActivity(TextBaseAppActivity.class).setup();
        assertTrue(AppHost.waitFor(() -> "1".equals(adAnswer())));
    }

    @Test
    public void leavingTheSplashEarlyCancelsTheTimer() {
        ActivityController<TextBaseAppActivity> splash = Robolectric.buildActivity(TextBaseAppActivity.class).setup();
        // Both idles move the looper's clock, not real time: 2 s pass before the pause and 5 s
        // after it, and no start may be recorded by the end.
        AppHost.idleFor(Duration.ofSeconds(2));
        splash.pause();
        AppHost.idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted(splash.get()));
    }

    @Test
    public void networkChangeReceiverIsRegistered() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName());
        assertEquals(NetworkChangeReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(change, 0).get(0).activityInfo.name);
        app.sendBroadcast(change);
        // The condition holds at once, so this idles the main looper a single time and lets the
        // broadcast be handled; the test passes as long as that handling does not throw.
        AppHost.waitFor(() -> true);
    }

    @Test
    public void deleteJokesFolderRemovesItWithItsContent() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory() + TextBaseFeatureActivity.favourite_folder_path);
        // A nested folder and files make the deletion recurse, since a folder that still has
        // content is not removed by one delete.
        new File(folder, "inner").mkdirs();
        new File(folder, "inner/jokes_data.xml").createNewFile();
        new File(folder, "fav_jokes.xml").createNewFile();
        File plain = new File(Environment.getExternalStorageDirectory(), "plain.txt");
        plain.createNewFile();

        TextBaseAppActivity.delete_jokes_from_textbase_folder();
        assertFalse(folder.exists());
        // A plain file passed straight to DeleteRecursive is expected to stay in place.
        TextBaseAppActivity.DeleteRecursive(plain);
        assertTrue(plain.exists());
    }
}
