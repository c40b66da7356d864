/*
 * Handles the tracker's two timer messages. Message 1 writes the session end once, if the app is
 * still in the background; message 2 writes it and reschedules itself every 10 seconds.
 */
package com.talvonix.android;

import android.os.Handler;
import android.os.Message;

class SessionHandler extends Handler {

    final SessionTracker tracker;

    SessionHandler(SessionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 1) {
            if(!tracker.inBackground) return;
            AgentDatabase.getInstance().updateSessionEnd(System.currentTimeMillis());
        } else if(msg.what == 2) {
            AgentDatabase.getInstance().updateSessionEnd(System.currentTimeMillis());
            sendEmptyMessageDelayed(2, 10 * 1000);
        }
    }
}
