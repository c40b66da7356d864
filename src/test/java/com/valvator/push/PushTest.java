/*
 * Robolectric tests of push handling from registration to click. gcm() broadcasts an intent with
 * the app's category and C2D_MESSAGE permission, picks up the GCMIntentService intent that
 * results, and runs that service until it stops itself. It also waits for any image download the
 * service began. Messages built by push() then become notifications, dialogs or direct launches
 * according to their PushType. NotificationClick and Push_Dialog are built from the saved
 * PendingIntent intents, and the LocalServer's registrations and receive/click reports confirm
 * each step. The server's image folder is switched to the app's drawables for each test and
 * restored afterwards.
 */
package com.valvator.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.lanrivel.thanksgiving.Manifest;
import com.lanrivel.thanksgiving.R;
import com.lanrivel.thanksgiving.host.AppHost;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Pictures the push server serves in these tests, told apart from the app's logo by their pixels. */
    private static final String IMAGES = "src/main/res/drawable";

    private LocalServer server;
    private File imageFolder;
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server = AppHost.server();
        server.pushRegistrations.clear();
        server.pushReports.clear();
        // The server's image folder is saved for tearDown, then pointed at the drawables, so the
        // pictures the server serves are files the test can decode too.
        imageFolder = server.imageFolder;
        server.imageFolder = new File(IMAGES);
        app = RuntimeEnvironment.getApplication();
        // The shadow holds every notification posted, readable by id.
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
    }

    @After
    public void tearDown() {
        server.imageFolder = imageFolder;
        AppHost.reset();
    }

    @Test
    public void registrationResultReachesThePushServer() {
        // The app asked for registration as it started, so the first service intent is the
        // REGISTER request with the sender id.
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals("com.google.android.c2dm.intent.REGISTER", request.getAction());
        assertEquals(PushUtils.GCMAppId, request.getStringExtra("sender"));

        // The registration reply; the service hands the id on to GCMRegister.
        gcm(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
        Intent toServer = started(GCMRegister.class);
        assertEquals("ServerRegister", toServer.getStringExtra("GCMRegister"));
        // GCMRegister sends the id to the server; the test polls because the request is
        // asynchronous.
        run(GCMRegister.class, toServer);
        assertTrue(AppHost.waitFor(() -> server.pushRegistrations.contains("reg-42")));
    }

    @Test
    public void messageBecomesANotificationWithTheServersImage() {
        message(push("1", "Autumn sale", "http://shop.example/sale", "home_icon.png", ""));

        // The first notification posted in a test gets id 1001, and each later one the next
        // number, as eachTypeGetsItsTargetAndItsOwnExtras shows.
        Notification shown = notifications.getNotification(1001);
        assertEquals("Autumn sale", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body 1", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // sameAs compares pixels, so the icon must be the served picture itself, not the logo.
        assertTrue(shown.getLargeIcon().getBitmap().sameAs(BitmapFactory.decodeFile(IMAGES + "/home_icon.png")));
        assertClick(shown, NotificationClick.class, "1", "http://shop.example/sale", "", "");
        assertTrue(AppHost.waitFor(() -> server.pushReports.size() == 1));
        // Receipt is reported at once with the click status still "0".
        assertEquals("1", server.pushReports.get(0).get("NotifyRecvStatus"));
        assertEquals("0", server.pushReports.get(0).get("NotifyClickStatus"));
    }

    @Test
    public void eachTypeGetsItsTargetAndItsOwnExtras() {
        installLaunchable("com.example.games");
        // Type 3 names an image the server does not have, so it falls back to the logo.
        message(push("3", "Recipes", "http://recipes.example/", "missing.png", ""));
        // Type 2 carries its own package and activity_name fields, which reach the click intent as
        // its Package and Activity extras.
        message(push("2", "Games", "com.example.games", "", ",\"package\":\"com.example.games\",\"activity_name\":\"com.example.games.Play\""));
        message(push("4", "More games", "com.example.games", "", ""));

        // Three messages give three notifications, ids 1001 to 1003 in arrival order.
        assertEquals(3, notifications.size());
        assertClick(notifications.getNotification(1001), Push_Dialog.class, "3", "http://recipes.example/", "", "");
        assertClick(notifications.getNotification(1002), NotificationClick.class, "2", "com.example.games", "com.example.games", "com.example.games.Play");
        // Type 4 opens Push_Dialog with the dialog title and body, not NotificationClick.
        Intent dialog = assertClick(notifications.getNotification(1003), Push_Dialog.class, "4", "com.example.games", "", "");
        assertEquals("Dialog 4", dialog.getStringExtra("Dialog_Title"));
        assertEquals("Read 4", dialog.getStringExtra("Dialog_body"));
        // no such image on the server, or none named: the app's logo
        int logo = middle(BitmapFactory.decodeResource(app.getResources(), R.drawable.notification_logo));
        // Only the centre pixel is compared with the logo's.
        assertEquals(logo, middle(notifications.getNotification(1001).getLargeIcon().getBitmap()));
        assertEquals(logo, middle(notifications.getNotification(1002).getLargeIcon().getBitmap()));
        assertTrue(AppHost.waitFor(() -> server.pushReports.size() == 3));
    }

    @Test
    public void titleNoneOpensTheTargetAtOnce() {
        installLaunchable("com.example.games");
        // Title "none" posts no notification and starts the target at once; FLAG_ACTIVITY_NEW_TASK
        // is required when starting from a non-activity context.
        message(push("1", "none", "http://shop.example/sale", "", ""));
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationClick.class.getName(), click.getComponent().getClassName());
        assertEquals("http://shop.example/sale", click.getStringExtra("Action"));
        assertTrue((click.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Type 4 with title "none" opens Push_Dialog directly instead.
        message(push("4", "none", "com.example.games", "", ""));
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(Push_Dialog.class.getName(), dialog.getComponent().getClassName());
        assertEquals("Dialog 4", dialog.getStringExtra("Dialog_Title"));
        assertEquals(0, notifications.size());
        // the dialog types report at once, the others when clicked
        assertTrue(AppHost.waitFor(() -> server.pushReports.size() == 1));
    }

    @Test
    public void messagesThatCannotBeShownPostNothing() {
        // A RECEIVE intent with no PushDetail extra.
        gcm(new Intent("com.google.android.c2dm.intent.RECEIVE"));
        message("not json");
        // Renaming "imageurl" removes that key, and the message is then not shown.
        message(push("1", "Sale", "http://shop.example/", "", "").replace("imageurl", "image"));
        // An unknown PushType ("9") is not shown.
        message(push("9", "Sale", "http://shop.example/", "", ""));
        // Types 2 and 4 need the target package to be launchable; "com.example.missing" is not.
        message(push("2", "Games", "com.example.missing", "", ""));
        message(push("4", "none", "com.example.missing", "", ""));
        assertEquals(0, notifications.size());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A well-formed message after the bad ones still posts, as id 1001, so the rejected ones
        // used no id.
        message(push("1", "Sale", "http://shop.example/", "", ""));
        assertEquals(1, notifications.size());
        assertEquals("Sale", notifications.getNotification(1001).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(AppHost.waitFor(() -> server.pushReports.size() == 1));
    }

    @Test
    public void notificationClickOpensTheUrlAndTellsTheServer() {
        message(push("1", "Sale", "http://shop.example/sale", "", ""));
        assertTrue(AppHost.waitFor(() -> server.pushReports.size() == 1));

        // NotificationClick is built from the intent saved in the notification's PendingIntent,
        // the same one a tap would send.
        Activity click = Robolectric.buildActivity(NotificationClick.class,
                shadowOf(notifications.getNotification(1001).contentIntent).getSavedIntent()).setup().get();
        Intent view = shadowOf(click).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://shop.example/sale", view.getDataString());
        // The click activity starts the view intent and finishes itself.
        assertTrue(click.isFinishing());
        // The click sends a second report, with NotifyClickStatus "1".
        assertTrue(AppHost.waitFor(() -> server.pushReports.size() == 2));
        assertEquals("1", server.pushReports.get(1).get("NotifyClickStatus"));
    }

    @Test
    public void notificationClickLaunchesTheNamedActivityElseTheAppsLauncher() {
        installLaunchable("com.example.games");
        // When an activity is named, NotificationClick launches exactly that component.
        assertEquals(new ComponentName("com.example.games", "com.example.games.Play"),
                opened("2", "com.example.games", "com.example.games", "com.example.games.Play").getComponent());
        // Without one, the package's launcher activity registered by installLaunchable is used.
        assertEquals(new ComponentName("com.example.games", "com.example.games.Main"),
                opened("2", "com.example.games", "", "").getComponent());
        // Null: a package that cannot be launched starts nothing.
        assertNull(opened("2", "com.example.missing", "", ""));
    }

    @Test
    public void pushDialogShowsTheMessageAndOkOpensTheUrl() {
        message(push("3", "Recipes", "http://recipes.example/", "", ""));
        assertTrue(AppHost.waitFor(() -> server.pushReports.size() == 1));

        Activity dialog = Robolectric.buildActivity(Push_Dialog.class,
                shadowOf(notifications.getNotification(1001).contentIntent).getSavedIntent()).setup().get();
        assertEquals("Dialog 3", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Read 3", ((TextView) dialog.findViewById(R.id.Text)).getText().toString());
        // the body has the dialog's width to wrap in, not just its buttons' row
        assertTrue(dialog.findViewById(R.id.Text).getWidth() > ((View) dialog.findViewById(R.id.button1).getParent()).getWidth());
        dialog.findViewById(R.id.button1).performClick();
        assertEquals("http://recipes.example/", shadowOf(dialog).getNextStartedActivity().getDataString());
        assertTrue(dialog.isFinishing());
        assertTrue(AppHost.waitFor(() -> server.pushReports.size() == 2));
        assertEquals("1", server.pushReports.get(1).get("NotifyClickStatus"));
    }

    @Test
    public void pushDialogOkLaunchesTheAppAndCancelCloses() {
        installLaunchable("com.example.games");
        // Type 4's Action is a package name, so OK launches that app's launcher activity.
        Intent open = new Intent(app, Push_Dialog.class).putExtra("PushType", "4").putExtra("Action", "com.example.games");
        Activity dialog = Robolectric.buildActivity(Push_Dialog.class, open).setup().get();
        dialog.findViewById(R.id.button1).performClick();
        assertEquals("com.example.games.Main", shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());

        dialog = Robolectric.buildActivity(Push_Dialog.class, open).setup().get();
        // button2 closes the dialog without starting anything.
        dialog.findViewById(R.id.button2).performClick();
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(dialog).getNextStartedActivity());
    }

    /** A push message as the push server sends it; more adds fields. */
    private static String push(String type, String title, String param, String image, String more) {
        // Plain concatenation with no escaping, so no argument may contain quotes; more must begin
        // with a comma. The body and dialog texts come from the type, so push("3", ...) gives
        // "Body 3", "Dialog 3" and "Read 3".
        return "{\"PushType\":\"" + type + "\",\"title\":\"" + title + "\",\"messagebody\":\"Body " + type
                + "\",\"param\":\"" + param + "\",\"imageurl\":\"" + image + "\",\"dialogtitle\":\"Dialog " + type
                + "\",\"dialogbody\":\"Read " + type + "\"" + more + "}";
    }

    private static int middle(Bitmap bitmap) {
        // Reads the centre pixel, for example (50, 50) in a 100×100 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private void message(String pushDetail) {
        // The message JSON travels as the PushDetail extra of a RECEIVE intent.
        gcm(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("PushDetail", pushDetail));
    }

    private static Intent assertClick(Notification shown, Class<?> target, String type, String action, String pkg, String activity) {
        // The intent saved inside the notification's PendingIntent.
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(target.getName(), click.getComponent().getClassName());
        assertEquals(type, click.getStringExtra("PushType"));
        assertEquals(action, click.getStringExtra("Action"));
        assertEquals(pkg, click.getStringExtra("Package"));
        assertEquals(activity, click.getStringExtra("Activity"));
        return click;
    }

    /** The activity NotificationClick starts for this message, or null. */
    private Intent opened(String type, String action, String pkg, String activity) {
        Intent open = new Intent(app, NotificationClick.class).putExtra("PushType", type).putExtra("Action", action)
                .putExtra("Package", pkg).putExtra("Activity", activity);
        // Null when NotificationClick starts nothing, as for a package with no launcher.
        return shadowOf(Robolectric.buildActivity(NotificationClick.class, open).setup().get()).getNextStartedActivity();
    }

    /** Makes a package launchable, as an installed app with a launcher activity is. */
    private void installLaunchable(String pkg) {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        // The ResolveInfo is registered for this exact intent shape: MAIN, LAUNCHER and the
        // package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    /** Sends a GCM intent as GCM does (to the holders of the app's C2D_MESSAGE) and runs the service it starts. */
    private void gcm(Intent intent) {
        // The package-name category and the C2D_MESSAGE permission make the app's receiver accept
        // the broadcast.
        app.sendBroadcast(intent.addCategory(app.getPackageName()), Manifest.permission.C2D_MESSAGE);
        GCMIntentService service = run(GCMIntentService.class, started(GCMIntentService.class));
        // The download task is read before the wait; null means the message needed no download.
        AsyncTask<?, ?, ?> download = service.downldNotificationImage;
        // Waits for the image download to finish, so the notification has its final icon before
        // any assertion.
        assertTrue(AppHost.waitFor(() -> download == null || download.getStatus() == AsyncTask.Status.FINISHED));
    }

    /** The next service intent started for this class, waiting for it. */
    private Intent started(Class<? extends Service> cls) {
        Intent[] started = new Intent[1];
        assertTrue(AppHost.waitFor(() -> {
            // Drains the started-service queue; intents for other services are taken off and
            // dropped.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        }));
        // Non-null here, since the assertion above fails otherwise.
        return started[0];
    }

    /** Runs the service on this intent until it stops itself, then destroys it as the system does. */
    private <T extends Service> T run(Class<T> cls, Intent intent) {
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1.
        ServiceController<T> controller = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        // The service stops itself when its work is done, so the test polls for that.
        assertTrue(AppHost.waitFor(() -> shadowOf(controller.get()).isStoppedBySelf()));
        // Destroying it after it stopped matches what the system does; the instance is returned so
        // callers can read its fields.
        return controller.destroy().get();
    }
}
