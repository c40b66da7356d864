/*
 * Drives the whole app in a Robolectric sandbox the way a device would and prints what it sees:
 * the splash, the four tabs, a GCM registration and a message, then the analytics uploads on a
 * second launch. The steps depend on their order. The tabs exist only after the splash's 5-second
 * wait, and the message follows a registration the server has recorded. The upload check needs the
 * first run's records plus a new start. Screens always go to stdout, and to numbered PNG files
 * only in native graphics mode.
 */
package com.lanrivel.thanksgiving;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrivel.thanksgiving.host.AppHost;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.LocalServer;

/**
 * The app as a device runs it, hosted by Robolectric: the Application from the manifest, the
 * launcher activity from the package's launch intent, then what that starts. Prints what each
 * screen shows and saves its picture under target/screens/ (where Robolectric's native graphics
 * run, see AppStart). Run by AppStart, not by surefire.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppRun {

    /**
     * A path relative to the working directory. show numbers the files through shown, starting at
     * 01.
     */
    private final File screens = new File("target/screens");
    private int shown;

    @Test
    public void run() throws Exception {
        // The run polls its pushRegistrations, analyticsRegistrations and analyticsLogs lists
        // below to learn when each step has reached the server.
        LocalServer server = AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        screens.mkdirs();

        // The launcher activity comes from the manifest rather than a named class, so the run
        // follows whatever the package declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Activity> splash = start(launch);
        show("splash", splash.get());

        // Moves past the splash's wait so that it starts the tab screen. getNextStartedActivity
        // then yields that intent, which start builds.
        AppHost.idleFor(Duration.ofSeconds(5));
        ActivityController<Activity> tabs = start(shadowOf(splash.get()).getNextStartedActivity());
        // The controller still takes the splash through pause, stop and destroy, so its lifecycle
        // ends as it would on a device.
        splash.pause().stop().destroy(); // it finished itself
        TabActivity host = (TabActivity) tabs.get();
        String[] names = {"home", "favourite", "add", "get-more"};
        // The loop index is the tab index, so names must keep the tab order. Each tab gets half a
        // second before its screen is printed.
        for (int i = 0; i < names.length; i++) {
            host.getTabHost().setCurrentTab(i);
            AppHost.idleFor(Duration.ofMillis(500));
            show("tabs-" + names[i], host);
        }
        host.getTabHost().setCurrentTab(0);

        // The broadcasts Google's GCM server would send: a registration result, then a message.
        Intent registration = gcm("com.google.android.c2dm.intent.REGISTRATION");
        // The push server should then hold this id. Robolectric records startService calls without
        // running them, which is why runStartedServices follows each broadcast.
        registration.putExtra("registration_id", "host-device-1");
        app.sendBroadcast(registration);
        runStartedServices(app);
        // Waits until the register POST has reached the server.
        AppHost.waitFor(() -> !server.pushRegistrations.isEmpty());
        System.out.println("== push server holds registrations " + server.pushRegistrations);

        Intent message = gcm("com.google.android.c2dm.intent.RECEIVE");
        // PushType 1 is the open-URL kind that NotificationClick handles. imageurl is a path
        // relative to the push server's base URL.
        message.putExtra("PushDetail", "{\"PushType\":\"1\",\"title\":\"Happy Thanksgiving\","
                + "\"messagebody\":\"New wishes are waiting for you\",\"param\":\"http://push.example/wishes\","
                + "\"imageurl\":\"notify.png\",\"dialogtitle\":\"\",\"dialogbody\":\"\"}");
        app.sendBroadcast(message);
        runStartedServices(app);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // The notification appears only after the message service has run, so the run polls for it
        // instead of reading it at once.
        AppHost.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("== notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + (n.getLargeIcon() != null ? " (large icon from the push server)" : ""));
        }

        // Analytics: registration after the install-referrer wait, the session timer, then a new
        // launch, whose start uploads what the first run recorded.
        AppHost.waitFor(() -> !server.analyticsRegistrations.isEmpty());
        System.out.println("== analytics registrations: " + server.analyticsRegistrations.size());
        // Keeps the tabs open for 11 s so the session timer runs and the first run has records to
        // upload.
        AppHost.idleFor(Duration.ofSeconds(11));
        tabs.pause().stop().destroy();
        AppHost.idleFor(Duration.ofSeconds(1));
        splash = start(launch);
        // The upload is recognized by a flows array in a logged body. The first run's records are
        // sent only at this second start.
        AppHost.waitFor(() -> server.analyticsLogs.toString().contains("\"flows\":[\""));
        // Iterates over a copy, since the server can still append to its list meanwhile.
        for (String log : new ArrayList<>(server.analyticsLogs)) {
            System.out.println("== analytics upload: " + log);
        }
        splash.pause().stop().destroy();
    }

    /**
     * Builds a broadcast aimed at this package only, with the package name as its category, as GCM
     * addresses its broadcasts to an app.
     */
    private static Intent gcm(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.addCategory(RuntimeEnvironment.getApplication().getPackageName());
        return intent;
    }

    /**
     * Loads the activity class named in the intent's component and takes it through setup: create,
     * start, post-create, resume and visible. An intent without a component throws here.
     */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the services the app starts in this package, as the system would, until none comes for 1 s. */
    @SuppressWarnings("unchecked")
    private static void runStartedServices(Application app) throws Exception {
        // quiet counts polls that ran no service, each empty one sleeping 50 ms. Twenty in a row,
        // about one second, end the loop, and any service that runs resets the count to 0.
        for (int quiet = 0; quiet < 20; quiet++) {
            AppHost.waitFor(() -> true);
            Intent started = shadowOf(app).getNextStartedService();
            if (started == null) {
                Thread.sleep(50);
            } else if (started.getComponent() != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
                Class<?> type = Class.forName(started.getComponent().getClassName());
                // Each intent gets a fresh service instance, started with no flags and start id 1.
                Robolectric.buildService((Class<android.app.Service>) type, started).create().startCommand(0, 1);
                quiet = 0;
            }
        }
    }

    /**
     * Prints the visible texts of the activity's whole window. In native graphics mode it then
     * draws the decor view into a bitmap of its laid-out size and saves it as a PNG. For example,
     * the third screen shown becomes 03-tabs-favourite.png.
     */
    private void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== screen " + activity.getClass().getSimpleName() + " (" + name + "):"
                + (texts.length() == 0 ? " (a picture, no text)" : texts));
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        // The view must already be laid out. A width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s.png", ++shown, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first. A view that is not VISIBLE is skipped along with all of its children, so hidden
     * tabs and GONE rows add no text.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
