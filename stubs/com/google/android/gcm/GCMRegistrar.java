/*
 * Stand-in for the registrar of Google's GCM client library (gcm.jar), which no package registry
 * serves. register() sends the registration request to the GCM service of the device; its answer
 * comes back as a REGISTRATION broadcast, and the registration id is kept here.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";

    private GCMRegistrar() {
    }

    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
        intent.setPackage("com.google.android.gsf");
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("sender", String.join(",", senderIds));
        context.startService(intent);
    }

    /** The registration id GCM gave this device, or "" before registration. */
    public static String getRegistrationId(Context context) {
        // Returns the stored id as it is; the library's registrar also gives "" once the app's
        // version code differs from the one saved with the id.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("regId", "");
    }

    static void setRegistrationId(Context context, String registrationId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("regId", registrationId).commit();
    }
}
