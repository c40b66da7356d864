package com.lanrivel.thanksgiving;

import android.app.Application;

import com.google.android.gcm.GCMRegistrar;
import com.talvonix.android.PAgent;
import com.valvator.push.PushUtils;

/**
 * Application subclass that sets up PAgent analytics for the whole process.
 */
public class ThanksGivingApplication extends Application {
 
    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so PAgent is ready before the activities
        // call PAgent.onResume.
        PAgent.init(this, "YOUR_TALVONIX_APP_KEY", "SST_Test");
        PAgent.onEvent("App Registered");
        PAgent.flush();
        PAgent.setDebugEnabled(true);
        // GCM answers with a REGISTRATION broadcast, which GCMIntentService passes to the push server.
        GCMRegistrar.register(this, PushUtils.GCMAppId);
    }
}
