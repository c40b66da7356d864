package com.talvonix.android;

import org.json.JSONObject;

/**
 * 异步通信请求回调。
 */
public interface ResultCallback {

    /**
     * Invoked when a result is returned.
     *
     * @param errorCode error code
     * @param data      result data
     */
    void onResult(int errorCode, JSONObject data);
}
