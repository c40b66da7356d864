/*
 * Event record as stored by AgentDatabase and serialized for upload. toJson sends name, date,
 * time, params and duration, but not id or the start and end times, which stay local.
 */
package com.talvonix.android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件实体类。
 */
class EventRecord {

    /**
     * Id
     */
    public int id = 0;

    /**
     * Event name.
     */
    public String name = "";

    /**
     * Happen date.
     */
    public String date = "";

    /**
     * Happen time.
     */
    public String time = "";

    /**
     * Params.
     */
    public JSONArray params = new JSONArray();

    /**
     * Event start time.
     */
    public long startTime = 0;

    /**
     * Event end time.
     */
    public long endTime = 0;

    /**
     * Seconds between start and end, with a minimum of 1, filled in by AgentDatabase.queryEvents
     * for closed events.
     */
    public int duration = 0;

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("date", date);
            json.put("time", time);
            json.put("params", params);
            json.put("duration", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
