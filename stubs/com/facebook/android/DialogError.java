/*
 * Stand-in for the old Facebook Android SDK's DialogError (a sign-in service, not rebuilt here).
 */
package com.facebook.android;

/**
 * Keeps only the message; the old SDK's DialogError also carries an error code and the failing
 * URL.
 */
public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}
