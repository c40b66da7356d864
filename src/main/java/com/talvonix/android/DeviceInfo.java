/*
 * Holds device attributes and turns them into a JSONObject with nine keys named like the fields,
 * for sending with the analytics data. Strings default to empty, screen sizes to 0 and network to
 * "2G" until a caller sets them.
 */
package com.talvonix.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息实体类。
 */
class DeviceInfo {

    /**
     * The device model
     */
    public String model = "";

    /**
     * The device os
     */
    public String os = "";

    /**
     * Os version
     */
    public String osVersion = "";

    /**
     * The screen width
     */
    public int screenWidth = 0;

    /**
     * The screen height.
     */
    public int screenHeight = 0;

    /**
     * The phone language
     */
    public String language = "";

    /**
     * mcc
     */
    public String mcc = "";

    /**
     * mnc
     */
    public String mnc = "";

    /**
     * 网络类型
     */
    public String network = "2G";

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        // On a JSONException the stack trace is printed, and the partly filled object is still
        // returned, never null.
        try {
            json.put("model", model);
            json.put("os", os);
            json.put("osVersion", osVersion);
            json.put("screenWidth", screenWidth);
            json.put("screenHeight", screenHeight);
            json.put("language", language);
            json.put("mcc", mcc);
            json.put("mnc", mnc);
            json.put("network", network);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
