/*
 * Carries a registration JSON body and its callback to a worker thread, where run hands both to
 * AnalyticsClient.postJson with the registration URL.
 */
package com.talvonix.android;

import org.json.JSONObject;

/**
 * Runs the registration POST; the callback fires on this worker thread.
 */
final class RegisterPostTask implements Runnable {
    final JSONObject json;
    final ResultCallback callback;

    RegisterPostTask(JSONObject json, ResultCallback callback) {
        this.json = json;
        this.callback = callback;
    }

    @Override
    public void run() {
        AnalyticsClient.postJson(AnalyticsClient.registerUrl, json, callback);
    }
}
