/*
 * Runnable that sends one prepared JSON payload to AnalyticsClient.logUrl and reports the outcome
 * through its callback.
 */
package com.talvonix.android;

import org.json.JSONObject;

final class LogUploadTask implements Runnable {
    final JSONObject json;
    final ResultCallback callback;

    LogUploadTask(JSONObject json, ResultCallback callback) {
        this.json = json;
        this.callback = callback;
    }

    @Override
    public void run() {
        AnalyticsClient.postJson(AnalyticsClient.logUrl, json, callback);
    }
}
