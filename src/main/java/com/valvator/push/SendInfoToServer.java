/*
 * Runs the status report on an AsyncTask worker thread. It marks the message as received, then
 * posts both flags to the status path. The result is whether the server answered 200.
 */
package com.valvator.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Tells the push server that a message reached this device (NotifyRecvStatus) and whether its
 * notification was clicked (NotifyClickStatus), with the device's registration id.
 */
public class SendInfoToServer extends AsyncTask<Integer, Void, Boolean> {

	private final Context context;

	public SendInfoToServer(Context context) {
		// Only the application context is kept, so the task holds no reference to the activity
		// that created it.
		this.context = context.getApplicationContext();
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		SharedPreferences sh_pref = context.getSharedPreferences(CommonUtils.sharedPrefName, Activity.MODE_PRIVATE);
		// every report follows a message that has arrived
		sh_pref.edit().putInt("NotifyRecvStatus", 1).commit();
		// A task cancelled before the upload skips it and reports false.
		if (isCancelled())
			return false;
		return PushUtils.post_to_server(context, "status",
				"&NotifyRecvStatus=" + sh_pref.getInt("NotifyRecvStatus", 0)
				+ "&NotifyClickStatus=" + sh_pref.getInt("NotifyClickStatus", 0));
	}
}
