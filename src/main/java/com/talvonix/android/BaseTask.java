package com.talvonix.android;

import android.content.Context;

/**
 * Holds the application context for subclasses. execute does no threading of its own, so the
 * caller decides where it runs.
 */
abstract class BaseTask {

    /**
     * Application context
     */
    protected Context context;

    /**
     * Create the base task.
     *
     * @param context context
     */
    public BaseTask(Context context) {
        this.context = context;
    }

    /**
     * Execute the task.
     */
    abstract void execute();
}
