package com.talvonix.android;

import org.json.JSONObject;

/**
 * Runs the registration POST; the callback fires on this worker thread.
 */
final class RegisterTask2 implements Runnable {
    final JSONObject j;
    final ResultCallback cb;

    RegisterTask2(JSONObject j, ResultCallback cb) {
        this.j = j;
        this.cb = cb;
    }

    @Override
    public void run() {
        AnalyticsClient.postJson(AnalyticsClient.registerUrl, j, cb);
    }
}
