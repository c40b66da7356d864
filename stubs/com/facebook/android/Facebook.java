/*
 * Stand-in for the old Facebook Android SDK's Facebook class (a sign-in service, not rebuilt
 * here). authorize() signs in at once with a local token; request() posts, with the signed-in
 * session's token or else the one passed in, to a local wall that keeps every message and refuses
 * a repeated one.
 */
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class Facebook {

    /** The messages posted to the wall, oldest first. */
    public static final List<String> wall = new ArrayList<String>();

    private static int signIns;

    private final String appId;
    private String accessToken;
    private long accessExpires;

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    public Facebook(String appId) {
        this.appId = appId;
    }

    public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
        // activity, permissions and activityCode are ignored, and the listener hears onComplete
        // before authorize returns, where the SDK first shows a login dialog.
        accessToken = appId + "-token-" + (++signIns);
        accessExpires = 0;
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        listener.onComplete(values);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    /** Graph request: a POST to me/feed adds params' message to the wall. */
    public String request(String graphPath, Bundle params, String httpMethod)
            throws MalformedURLException, IOException {
        // graphPath and httpMethod are ignored, so every call acts as a post to me/feed, where the
        // SDK sends each request to the Graph API and returns its reply.
        String token = accessToken != null ? accessToken : params.getString("access_token", "");
        if (token.isEmpty()) {
            return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"An active access token must be used\"}}";
        }
        String message = params.getString("message");
        synchronized (wall) {
            if (wall.contains(message)) {
                return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"(#506) Duplicate status message\"}}";
            }
            wall.add(message);
            return "{\"id\":\"" + wall.size() + "\"}";
        }
    }
}
