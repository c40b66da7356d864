/*
 * Stand-in for the old Facebook Android SDK's FacebookError (a sign-in service, not rebuilt here).
 */
package com.facebook.android;

/**
 * Keeps only the message; the old SDK's FacebookError also carries an error type and code, read
 * through getErrorType and getErrorCode.
 */
public class FacebookError extends RuntimeException {

    public FacebookError(String message) {
        super(message);
    }
}
