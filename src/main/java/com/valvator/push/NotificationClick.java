/*
 * A screen with no UI that runs the action of a tapped push message and closes at once.
 * Push_Dialog's OK button calls do_push_action too. The method first records the click in shared
 * preferences and starts the server report. It then picks a target intent from the message extras
 * and starts it in a new task.
 */
package com.valvator.push;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

/**
 * Opened from a push notification (PushType 1 or 2): opens the URL or launches the app the message
 * names, marks the click and tells the push server.
 */
public class NotificationClick extends Activity {

	private static final String className = "NotificationClick";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		do_push_action(this, getIntent());
		finish();
	}

	/**
	 * PushType 1 and 3 open the URL in Action. 2 and 4 launch the app: the Package/Activity
	 * component when both are given, else the launch intent of the package in Action.
	 */
	static void do_push_action(Activity activity, Intent push) {
		String type = push.getStringExtra("PushType");
		String action = push.getStringExtra("Action");
		String app_package = push.getStringExtra("Package");
		String activity_name = push.getStringExtra("Activity");

		SharedPreferences sh_pref = activity.getSharedPreferences(CommonUtils.sharedPrefName, Activity.MODE_PRIVATE);
		// commit writes synchronously, so a NotifyClickStatus of 1 is already stored when
		// SendInfoToServer reads it on its worker thread.
		sh_pref.edit().putInt("NotifyClickStatus", 1).commit();
		new SendInfoToServer(activity).execute(0);

		Intent target = null;
		if (GCMIntentService.PushType_click_Open_Url.equalsIgnoreCase(type)
				|| GCMIntentService.PushType_Click_Open_Dialog_url.equalsIgnoreCase(type)) {
			target = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
		} else if (!TextUtils.isEmpty(app_package) && !TextUtils.isEmpty(activity_name)) {
			target = new Intent(Intent.ACTION_MAIN);
			target.setClassName(app_package, activity_name);
		} else if (action != null) {
			// Null when no launch intent exists for that package. Control then falls through to
			// the log below and nothing opens.
			target = activity.getPackageManager().getLaunchIntentForPackage(action);
		}

		if (target == null) {
			Log.v(className, "nothing to open for PushType " + type);
			return;
		}
		// The target is usually another app's screen, so it is started in a task of its own.
		target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(target);
		} catch (Exception e) {
			// An intent that no installed activity can handle, or a missing component, is only
			// logged. The screen still finishes.
			Log.v(className, "cannot open " + target);
		}
	}
}
