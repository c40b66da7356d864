/*
 * Drives SessionTracker from activity lifecycle callbacks. Creation and destruction maintain the
 * live activity list and write flow records, and start and stop counts detect moves to the
 * background. Resume and pause open and close window records. A session starts with the first
 * created activity, or on a return from the background after the timeout, and its end time is
 * refreshed through the tracker's handler.
 */
package com.talvonix.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    final SessionTracker tracker;

    LifecycleCallbacks(SessionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // An empty list means this is the first activity. A session starts, and the upload log
        // time is set to now so that queryFlows skips this launch's flows. An upload is then
        // requested, and the 10-second end-time refresh begins.
        if(tracker.activities.isEmpty()) {
            // start new session
            tracker.startSession();

            AgentPreferences.setUploadLogTime(tracker.context, System.currentTimeMillis());
            TransactionService.getInstance().dispatchAction(TransactionService.ACTION_UPLOAD_LOG);

            // start session timer that periodically updates the session end
            tracker.handler.sendEmptyMessageDelayed(2, 10 * 1000);
        }

        tracker.activities.add(activity);
        tracker.recordFlow();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        tracker.activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long now = System.currentTimeMillis();

        if(tracker.inBackground) {
            // A new session starts only when the background gap exceeds the timeout. For example,
            // paused at 100000 ms and resumed at 140000 ms with a 30 s timeout gives 40000 >
            // 30000, so a new session starts.
            if(tracker.isSessionExpired(now)) {
                // create a new session
                tracker.startSession();
            }
        }

        tracker.inBackground = false;
        // Cancels the end-time write that onActivityStopped scheduled for the background.
        tracker.handler.removeMessages(1);

        String activityName = tracker.getActivityName(activity);
        tracker.recordWindow(activityName);

        Logger.logDebug(activityName + " onResume...");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String name = tracker.getActivityName(activity);
        AgentDatabase.getInstance().updateWindowEnd(name, System.currentTimeMillis());
        Logger.logDebug(name + " onPause...");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        tracker.activityCount--;
        // When the last started activity stops, the app counts as in the background, and a session
        // end write is scheduled after the timeout converted to milliseconds.
        if(tracker.activityCount == 0) {
            tracker.inBackground = true;
            tracker.pausedTime = System.currentTimeMillis();
            tracker.handler.removeMessages(1);
            tracker.handler.sendEmptyMessageDelayed(1, AgentPreferences.getSessionTimeout(tracker.context) * 1000);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        tracker.activities.remove(activity);
        tracker.recordFlow();
        // Once the last activity is destroyed, the session end is written immediately instead of
        // through the delayed message.
        if(tracker.activities.isEmpty()) {
            tracker.inBackground = false;
            tracker.handler.removeMessages(1);
            AgentDatabase.getInstance().updateSessionEnd(System.currentTimeMillis());
        }
    }
}
