/*
 * Stores SDK settings and state as key-value pairs in the application's default SharedPreferences,
 * through static getters and setters that each open that store from the Context passed in. Every
 * setter writes with commit(), so the value is on disk before the call returns, on the caller's
 * thread. Getters return a fallback when a key was never written: an empty string for ids, channel
 * and referrer, 30 for the session timeout and 1 for the session id. The key strings are what
 * identify stored values, so renaming one leaves earlier values unreadable.
 */
package com.talvonix.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class AgentPreferences {
	
////////////////////////////////////////////////////////////////////////////////
// 用户相关
////////////////////////////////////////////////////////////////////////////////	
	static void setUserId(Context context, String value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("key_agent_user_id", value);
		// commit() is synchronous, unlike apply(); every setter here uses the same open, edit,
		// put, commit steps.
		editor.commit();
	}
	static String getUserId(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns an empty string rather than null when no user id has been stored.
		return preferences.getString("key_agent_user_id", "");
	}
	
////////////////////////////////////////////////////////////////////////////////
// SDK相关
////////////////////////////////////////////////////////////////////////////////	
	static String getVersion(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// This class has no setter for this key, so unless it is written elsewhere callers get the
		// fallback "1.0".
		return preferences.getString("key_agent_version", "1.0");
	}
	static void setAppKey(Context context, String value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("key_agent_app_key", value);
		editor.commit();
	}
	static String getAppKey(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// An empty result means no app key has been saved; PAgent.init only stores a non-empty
		// appid.
		return preferences.getString("key_agent_app_key", "");
	}
	static void setChannel(Context context, String value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		// Overwrites any earlier channel; PAgent.init and InstallReceiver both write here, so
		// whichever runs last wins.
		editor.putString("key_agent_channel", value);
		editor.commit();
	}
	static String getChannel(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getString("key_agent_channel", "");
	}
	
	static void setReferrer(Context context, String value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("key_referrer", value);
		editor.commit();
	}
	static String getReferrer(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getString("key_referrer", "");
	}
	
	static void setDebugEnabled(Context context, boolean value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		// This key is uppercase unlike the others, and isDebugEnabled must read the exact same
		// string.
		editor.putBoolean("KEY_AGENT_DEBUG_ENABLE", value);
		editor.commit();
	}
	static boolean isDebugEnabled(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to false, so debug output stays off until it is enabled.
		return preferences.getBoolean("KEY_AGENT_DEBUG_ENABLE", false);
	}
	
	static void setReportLocationEnabled(Context context, boolean value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("key_agent_report_location_enable", value);
		editor.commit();
	}

	static void setLongitude(Context context, long value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		// Stored as a long, so only whole numbers are kept; PAgent.setLocation passes its long
		// arguments straight through.
		editor.putLong("key_agent_longitude", value);
		editor.commit();
	}
	
	static void setLatitude(Context context, long value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("key_agent_latitude", value);
		editor.commit();
	}
	
	static void setSessionTimeout(Context context, int value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		// Caps the timeout at one day, 60 * 60 * 24 = 86400 seconds: 100000 is stored as 86400,
		// while zero or negative values are stored unchanged.
		if (value > 60 * 60 * 24) {
			value = 60 * 60 * 24;
		}
		editor.putInt("key_agent_session_timeout", value);
		editor.commit();
	}
	static int getSessionTimeout(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 30 when no timeout has been set.
		return preferences.getInt("key_agent_session_timeout", 30);
	}
	static void setSessionId(Context context, long value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("key_agent_session_id", value);
		editor.commit();
	}
	static long getSessionId(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to 1 before any session id has been stored.
		return preferences.getLong("key_agent_session_id", 1);
	}
	static void setUploadLogTime(Context context, long value) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("key_agent_upload_log_time", value);
		editor.commit();
	}
	static long getUploadLogTime(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// With nothing stored the fallback is the current time in milliseconds, so each call
		// returns a different value until an upload time is saved.
		return preferences.getLong("key_agent_upload_log_time", System.currentTimeMillis());
	}
}
