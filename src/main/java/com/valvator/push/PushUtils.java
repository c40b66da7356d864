/*
 * Holds the push settings and the one HTTP call the push code makes. post_to_server form-encodes
 * the GCM registration id and the package name, appends the caller's fields, and POSTs the result
 * to Serverurl plus a path. GCMRegister uses it with register and SendInfoToServer with status.
 */
package com.valvator.push;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Push settings: the GCM sender id, and the push server's base URL, to which the image paths of the
 * messages and the report paths are appended.
 */
public class PushUtils {

	/**
	 * GCM sender id (project number).
	 */
	public static String GCMAppId = "YOUR_GCM_SENDER_ID";

	/**
	 * Base URL of the push server; ends with a slash.
	 */
	public static String Serverurl = "http://push.example/push/";

	static String tag = "PushUtils";

	/**
	 * Posts this device's registration id and the given form fields to Serverurl + path. Blocking,
	 * so it runs off the main thread. True on HTTP 200.
	 */
	static boolean post_to_server(Context context, String path, String fields) {
		try {
			// fields is appended as given, so callers pass it already encoded and starting with an
			// ampersand, for example "&NotifyRecvStatus=1&NotifyClickStatus=0".
			String body = "regId=" + URLEncoder.encode(GCMRegistrar.getRegistrationId(context), "UTF-8")
					+ "&package=" + URLEncoder.encode(context.getPackageName(), "UTF-8") + fields;
			HttpURLConnection conn = (HttpURLConnection) new URL(Serverurl + path).openConnection();
			// Ten seconds each for connecting and reading bound how long the worker thread can
			// wait on an unreachable server.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			int response = conn.getResponseCode();
			conn.disconnect();
			CommonUtils.writeLogs(tag, path + " answered " + response, CommonUtils.INFO);
			return response == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			// Any exception, including a timeout, is logged and turned into false, so callers
			// never see it thrown.
			Log.e(tag, "request to " + path + " failed", e);
			return false;
		}
	}
}
