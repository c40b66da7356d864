/*
 * Holds the SDK key, version and channel as strings, empty by default, and copies them into a JSON
 * object under the same three names.
 */
package com.talvonix.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK信息, 包括key、版本号、channel
 *
 */
class AgentInfo {
	public String key = "";
	public String version = "";
	public String channel = "";
	
	JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("key", key);
			json.put("version", version);
			json.put("channel", channel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
				
		return json;
	}
}
