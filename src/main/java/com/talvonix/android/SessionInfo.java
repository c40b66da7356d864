/*
 * Holds one app session of the analytics data: its id, start date, time of day, raw start and end
 * timestamps, and its length. toJson gives the form that is uploaded.
 */
package com.talvonix.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话实体类。
 */
class SessionInfo {

    /**
     * Session id.
     */
    public long id = 0;

    /**
     * Start date.
     */
    public String date = "";

    /**
     * Start time of day.
     */
    public String time = "";

    /**
     * Session start time.
     */
    public long startTime = 0;

    /**
     * Session end time.
     */
    public long endTime = 0;

    /**
     * Whole seconds. querySessions replaces this from startTime and endTime.
     */
    public int duration = 0;

    /**
     * Only id, date, time and duration are serialized. The raw timestamps stay local.
     */
    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("date", date);
            json.put("time", time);
            json.put("duration", duration);
        } catch (JSONException e) {
            // A failed put is only printed, and the partly filled object is still returned to the
            // caller.
            e.printStackTrace();
        }
        return json;
    }
}
