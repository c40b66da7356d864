/*
 * Stand-in for the receiver of Google's GCM client library (gcm.jar), which no package registry
 * serves. It hands every GCM intent (REGISTRATION, RECEIVE) to the app's intent service.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Starts the service directly, without the wake lock the library's receiver takes through
        // GCMBaseIntentService.runIntentInService.
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setClassName(context.getPackageName(), getGCMIntentServiceClassName(context));
        context.startService(serviceIntent);
    }

    /** The service that handles the GCM intents; subclasses name their own. */
    protected String getGCMIntentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }
}
