/*
 * Host-side support for the screen tests. server() creates one LocalServer on first use and aims
 * the AnalyticsClient URLs at it on every call. waitFor and idleFor drive the main looper, in real
 * time and in looper time. reset ends the agent's threads through endAgentWork while the service
 * instance is still set, and only then clears the singletons and
 * Jokes_Text_Screen.total_categories.
 */
package com.lanrivel.thanksgiving.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrivel.thanksgiving.Jokes_Text_Screen;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import standin.LocalServer;

/**
 * What the host adds around the app in the tests and the start: the stand-in servers pointed at
 * this machine, waiting on the main looper, and fresh statics between tests (Robolectric keeps
 * static fields alive from one test to the next, where a device starts a new process).
 */
public final class AppHost {

    private static LocalServer server;

    private AppHost() {
    }

    /** The local stand-in servers; the ad check and push server through the proxy setting. */
    public static synchronized LocalServer server() throws IOException {
        if (server == null) {
            server = new LocalServer();
        }
        // point() runs on every call, not only after creation, and both static URLs are rewritten
        // each time by appending "new" or "log" to the server's analytics base.
        server.point();
        Class<?> client = ReflectionHelpers.loadClass(AppHost.class.getClassLoader(), "com.talvonix.android.AnalyticsClient");
        ReflectionHelpers.setStaticField(client, "registerUrl", server.analyticsBase() + "new");
        ReflectionHelpers.setStaticField(client, "logUrl", server.analyticsBase() + "log");
        return server;
    }

    /** Runs the main looper, waiting for background threads, until the condition holds or 15 s pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        // counted in real sleeps: the host's clock only moves when the looper is told to
        for (int i = 0; i < 750; i++) {
            // 750 rounds with a 20 ms sleep make the 15 s limit; the condition is checked right
            // after each idle, so one that already holds returns without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    public static void idleFor(Duration duration) {
        // Moves the looper's clock forward by the duration and runs the tasks that fall due, with
        // no real wait.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Clears what a new process would not have, before the next test's Application starts. */
    public static void reset() {
        ClassLoader loader = AppHost.class.getClassLoader();
        Class<?> service = ReflectionHelpers.loadClass(loader, "com.talvonix.android.TransactionService");
        // The threads are ended while the instance can still be read; clearing it first would
        // leave its looper running with no way to reach it.
        endAgentWork(ReflectionHelpers.getStaticField(service, "instance"));
        ReflectionHelpers.setStaticField(service, "instance", null);
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(loader, "com.talvonix.android.AgentDatabase"), "instance", null);
        Jokes_Text_Screen.total_categories = 0;
    }

    /**
     * Ends the agent's work of the test that ran, as a new process would: its referrer and resend
     * waits, the service's thread, then the upload and registration posts still running, whose
     * callbacks would otherwise delete the next test's rows (same ids) in its fresh database.
     */
    private static void endAgentWork(Object service) {
        try {
            // The scan repeats until it finds no waiting task, so a wait thread that appears while
            // others are being ended is caught on the next pass.
            for (List<Thread> waits; !(waits = agentThreads("ReferrerWaitTask", "UploadDelayTask")).isEmpty(); ) {
                for (Thread wait : waits) {
                    wait.interrupt();
                    wait.join();
                }
            }
            if (service != null) {
                Looper looper = ReflectionHelpers.getField(service, "looper");
                looper.quit();
                looper.getThread().join();
            }
            for (Thread post : agentThreads("LogUploadTask", "RegisterPostTask")) {
                // The posts are joined, not interrupted, so each runs to its end and its callback
                // fires before the next test starts.
                post.join();
            }
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the caller can still see it; threads not yet
            // ended are left running.
            Thread.currentThread().interrupt();
        }
    }

    /** The live threads running one of the agent's tasks. */
    private static List<Thread> agentThreads(String... tasks) {
        List<Thread> found = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                for (String task : tasks) {
                    // A thread counts when any frame of its stack belongs to a named task class;
                    // the contains check keeps a thread that matches several frames or tasks from
                    // being listed twice.
                    if (frame.getClassName().equals("com.talvonix.android." + task) && !found.contains(thread.getKey())) {
                        found.add(thread.getKey());
                    }
                }
            }
        }
        return found;
    }
}
