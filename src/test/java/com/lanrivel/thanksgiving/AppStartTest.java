/*
 * Checks the launch path. After five idle seconds the splash starts the tab screen, which has four
 * tabs with Home current. Home shows the first wish of the Family category as 1 of 5.
 */
package com.lanrivel.thanksgiving;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanrivel.thanksgiving.host.AppHost;
import com.lanrivel.thanksgiving.host.ScreenTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ScreenTest {

    @Test
    public void launcherShowsTheTabsWithTheFirstWishAfterTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(TextBaseAppActivity.class, launch).setup().get();

        // The splash starts the next screen only after this wait, so reading the next started
        // activity any earlier would find none.
        AppHost.idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TextScreenTabView.class.getName(), next.getComponent().getClassName());

        // Built by hand from the recorded intent, since Robolectric records startActivity without
        // running the activity.
        TextScreenTabView tabs = Robolectric.buildActivity(TextScreenTabView.class, next).setup().get();
        assertEquals(4, tabs.getTabWidget().getTabCount());
        // Each tab hosts its own activity, so Home's views are reached through the
        // LocalActivityManager rather than the tab screen.
        Activity home = tabs.getLocalActivityManager().getCurrentActivity();
        assertEquals("Happy Thanksgiving to the family that fills my table and my heart.",
                ((TextView) home.findViewById(R.id.data_text)).getText().toString());
        assertEquals("1/5", ((TextView) home.findViewById(R.id.counter_text)).getText().toString());
        assertEquals("Family", ((TextView) home.findViewById(R.id.spinner_text)).getText().toString());
    }
}
