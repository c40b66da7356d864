/*
 * A started service that does work only for the ServerRegister request. It posts the device to the
 * push server's register path on a new thread, then stops itself with the start id it was given.
 * That way, a later start that is still running is not stopped by this one.
 */
package com.valvator.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by GCMIntentService.onRegistered with the extra GCMRegister=ServerRegister: sends the
 * registration id that GCM gave this device to the push server, then stops.
 */
public class GCMRegister extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent != null && "ServerRegister".equals(intent.getStringExtra("GCMRegister"))) {
			// network calls may not run on the main thread
			new Thread(new Runnable() {
				@Override
				public void run() {
					PushUtils.post_to_server(getApplicationContext(), "register", "");
					stopSelf(startId);
				}
			}).start();
		} else {
			stopSelf(startId);
		}
		// The system does not restart the service if its process is killed while work is pending.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
