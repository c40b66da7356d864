package com.talvonix.android;

import android.content.Context;
import android.util.Log;

/**
 * Log调试工具。
 */
class Logger {

    private static Context context;

    /**
     * Set the application context.
     *
     * @param context the application context
     */
    static void setContext(Context context) {
        Logger.context = context;
    }

    /**
     * Debug log
     *
     * @param msg message
     */
    static void logDebug(String msg) {
        // Debug lines are dropped until setContext has run. After that they appear only while the
        // debug preference is on.
        if (context == null) return;
        if (AgentPreferences.isDebugEnabled(context)) Log.d("Pepper", msg);
    }

    /**
     * Error log
     *
     * @param msg message
     */
    static void logError(String msg) {
        // Errors are always logged, whether or not a context is set.
        Log.e("Pepper", msg);
    }

    /**
     * Log exception
     *
     * @param msg message
     * @param e   exception
     */
    static void logException(String msg, Throwable e) {
        Log.e("Pepper", msg, e);
    }
}
