package com.talvonix.android;

import org.json.JSONObject;

/**
 * Runs the log upload POST; the callback fires on this worker thread.
 */
final class LogUploadTask implements Runnable {
    final JSONObject j;
    final ResultCallback cb;

    LogUploadTask(JSONObject j, ResultCallback cb) {
        this.j = j;
        this.cb = cb;
    }

    @Override
    public void run() {
        AnalyticsClient.postJson(AnalyticsClient.logUrl, j, cb);
    }
}
