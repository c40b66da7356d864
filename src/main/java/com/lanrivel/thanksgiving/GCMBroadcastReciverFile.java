/*
 * Broadcast receiver that tells the GCM base receiver which intent service to start, given by its
 * fully qualified class name.
 */
package com.lanrivel.thanksgiving;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMBroadcastReciverFile extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
	
		return "com.valvator.push.GCMIntentService";
	}

}
