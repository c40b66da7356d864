/*
 * Holds one page visit of the analytics data in public fields whose defaults are empty strings and
 * zeros, so a record that is never filled still serializes those values. toJson turns a record
 * into the object that is uploaded.
 */
package com.talvonix.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面访问实体类。
 */
class PageRecord {

    /**
     * Id
     */
    public int id = 0;

    /**
     * Page name.
     */
    public String name = "";

    /**
     * Page params.
     */
    public String params = "";

    /**
     * The page the user came from.
     */
    public String referrer = "";

    /**
     * Visit date.
     */
    public String date = "";

    /**
     * Visit time of day.
     */
    public String hour = "";

    /**
     * Page start time.
     */
    public long startTime = 0;

    /**
     * Page end time.
     */
    public long endTime = 0;

    /**
     * Whole seconds. queryWindows replaces this from startTime and endTime once the page has
     * ended.
     */
    public int duration = 0;

    /**
     * Only name, referrer, date, hour and duration are serialized. id and the raw timestamps stay
     * local.
     */
    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("referrer", referrer);
            json.put("date", date);
            json.put("hour", hour);
            // Duration goes out as an int, so a visit shorter than one second is sent as 0.
            json.put("duration", duration);
        } catch (JSONException e) {
            // A failed put is only printed. The object is still returned, with whatever keys were
            // set before the failure.
            e.printStackTrace();
        }
        return json;
    }
}
