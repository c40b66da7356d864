/*
 * Holds device identifier strings, all empty until set, and turns them into a JSONObject with five
 * keys named like the fields.
 */
package com.talvonix.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备身份识别id。
 */
class UserIdentifiers {

    /**
     * The id.
     */
    public String id = "";

    /**
     * The IDFA.
     */
    public String idfa = "";

    /**
     * The advertising id.
     */
    public String advertisingId = "";

    /**
     * The device id.
     */
    public String deviceId = "";

    /**
     * The IMEI number.
     */
    public String imei = "";

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        // On a JSONException the stack trace is printed, and the object built so far is returned.
        try {
            json.put("id", id);
            json.put("idfa", idfa);
            json.put("advertisingId", advertisingId);
            json.put("deviceId", deviceId);
            json.put("imei", imei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
