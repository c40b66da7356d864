/*
 * Entry point that runs AppRun through JUnit outside the build's test phase. It chooses native
 * graphics only when Robolectric's native runtime library for this Linux architecture is on the
 * classpath, and legacy graphics without pictures otherwise. It prints each failure's trace and
 * exits with 0 on success or 1 otherwise.
 */
package com.lanrivel.thanksgiving;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start (README): runs the app on its host, Robolectric, through AppRun.
 */
public class AppStart {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Pictures need Robolectric's native graphics, which it ships for Linux on x86_64 only.
        String arch = System.getProperty("os.arch").replace("amd64", "x86_64");
        boolean pictures = AppStart.class.getClassLoader()
                .getResource("native/linux/" + arch + "/librobolectric-nativeruntime.so") != null;
        System.setProperty("robolectric.graphicsMode", pictures ? "NATIVE" : "LEGACY");
        Result result = new JUnitCore().run(AppRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
