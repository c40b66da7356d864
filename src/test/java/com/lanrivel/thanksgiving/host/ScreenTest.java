/*
 * Base class for the Robolectric screen tests. Before each test it takes the LocalServer from
 * AppHost and the application context. After each test it calls AppHost.reset. Static helpers
 * build the tab screen, switch tabs, click views, and read texts, toasts and started intents.
 * Others cut the activity off from the network, or hand a finished activity's result back to a tab
 * child by calling the framework's dispatch method reflectively. events() reads the agent's stored
 * rows straight from its SQLite file. Each UI helper ends with an AppHost.waitFor call, so posted
 * work has run before a test asserts on it.
 */
package com.lanrivel.thanksgiving.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ComponentCaller;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.lanrivel.thanksgiving.TextScreenTabView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.LocalServer;

/**
 * Base of the screen tests: the stand-in servers, fresh statics after each test, and the tab
 * screen as the launcher opens it.
 */
public abstract class ScreenTest {

    protected LocalServer server;
    protected Context app;

    @Before
    public void startHost() throws Exception {
        // The same server object is handed to every test, so subclasses that change its fields put
        // them back in their own teardown, as AnalyticsTest and PushTest do.
        server = AppHost.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void resetHost() {
        // JUnit runs @After even when the test failed, so the reset also follows failing tests.
        AppHost.reset();
    }

    protected static TextScreenTabView tabs() {
        // setup() drives create, start, post-create, resume and visible, so the returned tab
        // screen is resumed, with its current tab's activity created.
        return Robolectric.buildActivity(TextScreenTabView.class).setup().get();
    }

    /** Selects a tab (0 Home, 1 Favourite, 2 Add, 3 Get More) and returns its activity. */
    protected static Activity tab(TabActivity tabs, int index) {
        tabs.getTabHost().setCurrentTab(index);
        // The condition is always true, so the call only gives AppHost.waitFor its chance to run
        // pending work before the current child activity is read.
        AppHost.waitFor(() -> true);
        // This is the child activity the LocalActivityManager holds for the selected tab, not the
        // TabActivity itself.
        return tabs.getLocalActivityManager().getCurrentActivity();
    }

    protected static String text(Activity activity, int id) {
        // The cast fails with ClassCastException for a view that is not a TextView, and a missing
        // id gives a NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        // performClick runs the listener synchronously; the wait after it lets anything the
        // listener posted run before the caller asserts.
        activity.findViewById(id).performClick();
        AppHost.waitFor(() -> true);
    }

    protected static String toast() {
        // Returns null when no toast has been shown in this test.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call takes the next intent off the shadow's queue, so a second call returns the one
        // after it, and null once the queue is empty.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** No mobile data, Wi-Fi off, mobile network unavailable, as the activity sees it from its next resume. */
    protected static void goOffline(Activity activity) {
        ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // The mobile entry is reported as DISCONNECTED with subtype 0 and not available, so
        // neither Wi-Fi nor mobile data looks usable to code that checks both.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    /** Wi-Fi off on a device without a mobile radio (no mobile network info at all), from the next resume. */
    protected static void goOfflineWithoutRadio(Activity activity) {
        // Starts from the full offline state, then drops the mobile entry, so
        // getNetworkInfo(TYPE_MOBILE) returns null rather than a disconnected info.
        goOffline(activity);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_MOBILE, null);
    }

    /** Returns what a finished activity set as its result to the tab's child that asked for it. */
    protected static void returnResult(TabActivity tabs, Activity child, Activity finished) {
        // A tab child's startActivityForResult is routed through its parent, so the request and
        // its requestCode are recorded on the TabActivity, not the child. If nothing was started
        // for a result, request is null and the next line throws.
        ShadowActivity.IntentForResult request = shadowOf((Activity) tabs).getNextStartedActivityForResult();
        // dispatchActivityResult is not public API, so it is called reflectively. The child's
        // mEmbeddedID makes the parent route the result to that child, as the framework does when
        // a started activity finishes. The parameter list must match the framework's signature
        // exactly, including the ComponentCaller and the trailing reason string, or the reflective
        // lookup fails.
        ReflectionHelpers.callInstanceMethod(Activity.class, tabs, "dispatchActivityResult",
                ClassParameter.from(String.class, ReflectionHelpers.getField(child, "mEmbeddedID")),
                ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, shadowOf(finished).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(finished).getResultIntent()),
                ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "result"));
        // Lets the child's onActivityResult work settle before the test looks at it.
        AppHost.waitFor(() -> true);
    }

    /** The analytics events recorded so far, as "name params". */
    protected List<String> events() {
        List<String> events = new ArrayList<>();
        // Opens a second, read-only connection to the agent's database file by its path; this
        // fails if the agent has not created the file yet.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("PepperAgent.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // The cursor is closed by try-with-resources; the database itself is closed separately
        // afterwards.
        try (Cursor cursor = db.rawQuery("select ename, eparams from AgentEvent", null)) {
            while (cursor.moveToNext()) {
                // Each entry is the event name, a space, then the stored params string, for
                // example "Plain []"; a null column prints as "null".
                events.add(cursor.getString(0) + " " + cursor.getString(1));
            }
        }
        db.close();
        return events;
    }
}
