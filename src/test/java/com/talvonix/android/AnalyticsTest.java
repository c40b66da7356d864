/*
 * Robolectric tests of the analytics agent as the app starts it. They check how PAgent.init reads
 * its key and channel from arguments or manifest meta-data, and how an install-referrer broadcast
 * sets the channel and triggers a single registration. They also check that events, windows,
 * sessions and flows land in AgentDatabase, and that flush uploads them to the LocalServer and
 * deletes them only after a successful response. Uploads need a stored userId, which registration
 * provides, so tests that inspect stored rows first block registration with noRegistration.
 * Background work is either run to its end with idleService or polled with AppHost.waitFor.
 */
package com.talvonix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lanrivel.thanksgiving.TextBaseAppActivity;
import com.lanrivel.thanksgiving.TextScreenTabView;
import com.lanrivel.thanksgiving.host.AppHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.LocalServer;

/** The analytics agent as ThanksGivingApplication and the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Used with String.matches, which must match the whole string, so a value like "2024-1-5"
     * would fail.
     */
    private static final String DATE = "\\d{4}-\\d\\d-\\d\\d";
    private static final String TIME = "\\d\\d:\\d\\d:\\d\\d";

    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        // The server's lists are cleared, so indexes such as get(0) refer to this test's requests.
        server.analyticsRegistrations.clear();
        server.analyticsLogs.clear();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Puts back the failure switches that flushSendsAllFourKindsAndDeletesThemOnlyOnSuccess
        // changes, so a failed run there cannot leave uploads failing for later tests.
        server.logStatus = 200;
        server.logSuccess = true;
        AppHost.reset();
    }

    /** Runs the agent's message queue (registration and upload tasks) to its end. */
    private static void idleService() {
        // TransactionService keeps its Looper in a private field, read here by name; idling its
        // shadow runs every queued task synchronously on the test thread.
        shadowOf((Looper) ReflectionHelpers.getField(TransactionService.getInstance(), "looper")).idle();
    }

    /**
     * Keeps the 10 s fallback from registering (and so from uploading) while a test looks at the
     * stored records; the first screen built in a run may take seconds.
     */
    private static void noRegistration() {
        // Marks the referrer as already received, so the fallback timer never registers the user.
        TransactionService.getInstance().markReferrerReceived();
    }

    private static List<String> values(JSONArray array, String key) throws Exception {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // A null key means the array holds plain strings, as "flows" does; otherwise each
            // element is an object and the key's value is taken.
            list.add(key == null ? array.getString(i) : array.getJSONObject(i).getString(key));
        }
        return list;
    }

    private void sendReferrer(String referrer) {
        // setPackage keeps the broadcast to this app's receivers.
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());
        // A null referrer sends the intent without the extra, to cover the case with no "referrer"
        // value.
        app.sendBroadcast(referrer == null ? intent : intent.putExtra("referrer", referrer));
        // Broadcast receivers run on the main looper, so idling it delivers the broadcast before
        // the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initFromTheAppFromArgumentsAndFromManifestMetaData() throws Exception {
        // As ThanksGivingApplication.onCreate ran it.
        assertEquals("YOUR_TALVONIX_APP_KEY", AgentPreferences.getAppKey(app));
        assertEquals("SST_Test", AgentPreferences.getChannel(app));
        assertTrue(AgentPreferences.isDebugEnabled(app));
        // The version comes from the agent itself, not from init's arguments.
        assertEquals("1.0", PAgent.getVersion());
        assertNotNull(AgentDatabase.getInstance());
        assertNotNull(TransactionService.getInstance());
        PAgent.setSessionTimeout(100000);
        // The 100000 passed above is not what is kept: the stored timeout reads 86400.
        assertEquals(86400, AgentPreferences.getSessionTimeout(app));

        // a new process: an empty appid, or meta-data without appid, starts nothing
        AppHost.reset();
        // An empty app key is rejected, so this call starts neither the database nor the service.
        PAgent.init(app, "", "other");
        PAgent.init(app); // the manifest has no meta-data
        Bundle meta = new Bundle();
        meta.putString("channel", "meta-channel");
        // Puts meta-data on the app's package info, where PAgent.init(app) reads the channel and,
        // once it is added below, the appid.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        PAgent.init(app);
        // The channel was taken from meta-data, yet nothing started, since there was no appid.
        assertNull(AgentDatabase.getInstance());
        assertNull(TransactionService.getInstance());
        assertEquals("meta-channel", AgentPreferences.getChannel(app));

        meta.putString("appid", "meta-key");
        // With an appid in the meta-data, init now starts both the database and the transaction
        // service.
        PAgent.init(app);
        assertEquals("meta-key", AgentPreferences.getAppKey(app));
        assertNotNull(AgentDatabase.getInstance());
        assertNotNull(TransactionService.getInstance());
        // an empty channel keeps the stored one
        PAgent.init(app, "key-2", "");
        // A non-empty key replaces the stored one, while the empty channel leaves "meta-channel"
        // in place.
        assertEquals("key-2", AgentPreferences.getAppKey(app));
        assertEquals("meta-channel", AgentPreferences.getChannel(app));
    }

    @Test
    public void installReferrerSetsTheChannelAndRegistersOnce() throws Exception {
        // without a referrer extra registration still waits
        sendReferrer(null);
        // referrerReceived stays false, so the fallback registration is still pending.
        assertFalse(TransactionService.getInstance().referrerReceived);
        assertEquals("SST_Test", AgentPreferences.getChannel(app));

        sendReferrer("utm_source%3Dplay%26utm_campaign%3Dfall");
        // Registration runs in the background, so the test polls until a userId has been stored.
        assertTrue(AppHost.waitFor(() -> !AgentPreferences.getUserId(app).isEmpty()));
        assertEquals("play", AgentPreferences.getChannel(app));
        assertEquals("utm_source=play&utm_campaign=fall", AgentPreferences.getReferrer(app));
        JSONObject registration = new JSONObject(server.analyticsRegistrations.get(0));
        assertEquals("play", registration.getJSONObject("application").getString("channel"));
        assertEquals("YOUR_TALVONIX_APP_KEY", registration.getJSONObject("application").getString("key"));
        assertEquals("fall", registration.getJSONObject("referrer").getString("utm_campaign"));
        String userId = AgentPreferences.getUserId(app);
        // The id comes from the registration response the LocalServer returns.
        assertEquals("user-1", userId);

        // a stored userId is not registered again, and goes with the uploads
        sendReferrer("utm_source%3Dother");
        // The second referrer must not trigger another registration; the registration count stays
        // 1, and the flush's upload carries the stored userId.
        PAgent.flush();
        assertTrue(AppHost.waitFor(() -> !server.analyticsLogs.isEmpty()));
        assertEquals(1, server.analyticsRegistrations.size());
        assertEquals(userId, new JSONObject(server.analyticsLogs.get(0)).getJSONObject("user").getString("id"));
    }

    @Test
    public void aLauncherRunRegistersAfterTenSecondsAndTheNextStartUploadsItsRecords() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built from the launcher intent, so the splash screen sees the same intent a home-screen
        // start gives it.
        ActivityController<TextBaseAppActivity> splash = Robolectric.buildActivity(TextBaseAppActivity.class, launch).setup();
        // Five seconds of idle time let the splash screen start the tab screen, whose intent is
        // read next.
        AppHost.idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // The splash pauses before the tab screen is built, and is stopped and destroyed only
        // afterwards, in the order Android uses when one activity replaces another.
        splash.pause();
        ActivityController<TextScreenTabView> tabs = Robolectric.buildActivity(TextScreenTabView.class, next).setup();
        splash.stop().destroy();

        // no referrer came: the user registers after 10 s with the app's channel
        assertTrue(AppHost.waitFor(() -> !AgentPreferences.getUserId(app).isEmpty()));
        // With no referrer, the registration carries the app's own channel and an empty
        // utm_source.
        JSONObject registration = new JSONObject(server.analyticsRegistrations.get(0));
        assertEquals("SST_Test", registration.getJSONObject("application").getString("channel"));
        assertEquals("", registration.getJSONObject("referrer").getString("utm_source"));

        // the user leaves; the next start uploads the run's records
        tabs.pause().stop().destroy();
        Robolectric.buildActivity(TextBaseAppActivity.class, launch).setup();
        // Streams a snapshot copy rather than the live list the server appends to, and waits for
        // an upload whose flows array is not empty.
        assertTrue(AppHost.waitFor(() -> new ArrayList<>(server.analyticsLogs).stream().anyMatch(l -> l.contains("\"flows\":[\""))));
        // Earlier uploads may lack flows, so the first log that has some is the one checked.
        JSONObject log = new JSONObject(new ArrayList<>(server.analyticsLogs).stream().filter(l -> l.contains("\"flows\":[\"")).findFirst().get());
        assertEquals("user-1", log.getJSONObject("user").getString("id"));
        assertTrue(values(log.getJSONArray("events"), "name").containsAll(
                Arrays.asList("App Registered", "ThanksGivingAppLaunched", "HomeSelected", "MoreSelected")));
        assertTrue(values(log.getJSONArray("windows"), "name").containsAll(
                Arrays.asList("TextBaseAppActivity", "TextScreenTabView", "Jokes_Text_Screen")));
        assertEquals(1, log.getJSONArray("sessions").length());
        // A flow is the run's window names joined with "$", in the order they were shown.
        assertTrue(values(log.getJSONArray("flows"), null).contains("TextBaseAppActivity$TextScreenTabView$Jokes_Text_Screen"));
    }

    @Test
    public void eventsWindowsSessionsAndFlowsAreRecorded() throws Exception {
        noRegistration();
        AgentDatabase db = AgentDatabase.getInstance();
        PAgent.onEvent("Plain");
        PAgent.onEvent("WithParams", Collections.singletonMap("ThanksParam", "Family"));
        // onEvent stores its events as ended (end time 1), so onEventEnd finds no open row: nothing changes
        PAgent.onEventEnd("Plain");
        // The query also returns "App Registered", already stored before this test's own events.
        List<EventRecord> events = db.queryEvents();
        assertEquals(Arrays.asList("App Registered", "Plain", "WithParams"), events.stream().map(e -> e.name).collect(Collectors.toList()));
        // Because onEvent ends its events at once, end time is 1, duration 0 and the params are an
        // empty array when none were given.
        assertEquals(1, events.get(1).endTime);
        assertEquals(0, events.get(1).duration);
        assertEquals("[]", events.get(1).params.toString());
        // Params are stored as an array of name/value objects, one object per map entry.
        assertEquals("[{\"name\":\"ThanksParam\",\"value\":\"Family\"}]", events.get(2).params.toString());
        assertTrue(events.get(2).date.matches(DATE) && events.get(2).time.matches(TIME));

        // a screen's PAgent.onResume/onPause and the lifecycle callbacks each keep a window; open ones wait
        PAgent.setSessionTimeout(0);
        // A session timeout of 0 means any time spent in the background ends the session.
        ActivityController<TextBaseAppActivity> splash = Robolectric.buildActivity(TextBaseAppActivity.class).setup();
        // A window is written only when it closes, so a resumed screen has no row yet.
        assertTrue(db.queryWindows().isEmpty());
        splash.pause().stop();
        List<PageRecord> windows = db.queryWindows();
        // Two rows for one visit: one from the screen's own PAgent.onResume/onPause calls, one
        // from the lifecycle callbacks.
        assertEquals(2, windows.size());
        for (PageRecord window : windows) {
            assertEquals("TextBaseAppActivity", window.name);
            assertTrue(window.date.matches(DATE) && window.hour.matches(TIME) && window.duration >= 1);
        }

        // past the session timeout in the background, the next resume starts a new session
        shadowOf(Looper.getMainLooper()).idle();
        // The 5 ms sleep moves the clock past the timeout of 0, so the next resume starts a new
        // session.
        Thread.sleep(5);
        splash.restart().resume();
        List<SessionInfo> sessions = db.querySessions();
        // Only the finished first session is stored; the one that just began is written when it
        // ends.
        assertEquals(1, sessions.size());
        assertEquals(1, sessions.get(0).id);
        assertTrue(sessions.get(0).date.matches(DATE) && sessions.get(0).time.matches(TIME));
        splash.pause().stop().destroy();
        // Destroying the screen ends the second session, so it is stored too.
        assertEquals(2, db.querySessions().size());

        // the flow waits for the next start of the app
        assertTrue(db.queryFlows().isEmpty());
        // The sleep gives the next start a later time than the finished run, and that start writes
        // the flow.
        Thread.sleep(5);
        // create() alone is enough for the new start to store the previous run's flow.
        Robolectric.buildActivity(TextBaseAppActivity.class).create();
        assertEquals("TextBaseAppActivity", db.queryFlows().get(0).content);
    }

    @Test
    public void flushSendsAllFourKindsAndDeletesThemOnlyOnSuccess() throws Exception {
        noRegistration();
        // one visit of the splash screen, then the next start
        Robolectric.buildActivity(TextBaseAppActivity.class).setup().pause().stop().destroy();
        Thread.sleep(5);
        // This second start stores the first run's flow, so all four kinds of record exist before
        // the flush.
        Robolectric.buildActivity(TextBaseAppActivity.class).create();
        PAgent.flush();
        idleService();
        // Without a userId, flush uploads nothing.
        assertTrue(server.analyticsLogs.isEmpty()); // no userId yet

        AgentPreferences.setUserId(app, "user-9");
        // Status 500: the server still records the request, so the count reaches 1, but the
        // records must stay.
        server.logStatus = 500;
        flushAndWaitFor(1);
        server.logStatus = 200;
        // Status 200, but the body reports failure, which must keep the records too.
        server.logSuccess = false;
        flushAndWaitFor(2);
        server.logSuccess = true;
        // Only this third upload succeeds.
        flushAndWaitFor(3);
        JSONObject first = new JSONObject(server.analyticsLogs.get(0));
        JSONObject last = new JSONObject(server.analyticsLogs.get(2));
        for (String kind : new String[] {"sessions", "events", "windows", "flows"}) {
            assertTrue(kind, last.getJSONArray(kind).length() > 0);
            // The first and third uploads carry the same content, so neither failure deleted
            // anything.
            assertEquals(kind, first.getJSONArray(kind).toString(), last.getJSONArray(kind).toString());
        }
        AgentDatabase db = AgentDatabase.getInstance();
        // Deletion happens in the background after the successful response, so the test polls for
        // all four tables to empty.
        assertTrue(AppHost.waitFor(() -> db.queryEvents().isEmpty() && db.queryWindows().isEmpty()
                && db.querySessions().isEmpty() && db.queryFlows().isEmpty()));
        PAgent.flush();
        idleService();
        // A flush with empty tables sends nothing, so the count stays at 3.
        assertEquals(3, server.analyticsLogs.size()); // nothing left to send
    }

    private void flushAndWaitFor(int logs) {
        PAgent.flush();
        // Waits for an exact count, so an extra upload would make the wait time out.
        assertTrue(AppHost.waitFor(() -> server.analyticsLogs.size() == logs));
    }
}

