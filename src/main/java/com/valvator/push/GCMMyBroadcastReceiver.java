/*
 * Routes GCM broadcasts to com.valvator.push.GCMIntentService by returning its fully qualified
 * class name.
 */
package com.valvator.push;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMMyBroadcastReceiver extends GCMBroadcastReceiver{
   
    @Override
    protected String getGCMIntentServiceClassName(Context context){
            return "com.valvator.push.GCMIntentService";
    }

}
