/*
 * Finishes an upload started by UploadTask, holding the same lists that were sent. Only error code
 * 0 with success true deletes them, each by its row id, so rows added after the query survive. On
 * any other reply the rows stay in the database and go out with a later upload.
 */
package com.talvonix.android;

import java.util.List;

import org.json.JSONObject;

class UploadCallback implements ResultCallback {

    final UploadTask task;

    final List<EventRecord> events;

    final List<PageRecord> windows;

    final List<SessionInfo> sessions;

    final List<FlowRecord> flows;

    UploadCallback(UploadTask task, List<EventRecord> events, List<PageRecord> windows, List<SessionInfo> sessions,
                   List<FlowRecord> flows) {
        this.task = task;
        this.events = events;
        this.windows = windows;
        this.sessions = sessions;
        this.flows = flows;
    }

    @Override
    public void onResult(int errorCode, JSONObject data) {
        if(errorCode == 0) {
            boolean success = data.optBoolean("success");
            if(success) {
                AgentDatabase.getInstance().deleteEvents(events);
                AgentDatabase.getInstance().deleteWindows(windows);
                AgentDatabase.getInstance().deleteSessions(sessions);
                AgentDatabase.getInstance().deleteFlows(flows);
                Logger.logDebug("log uploaded");
            } else {
                Logger.logDebug("upload log failed");
            }
        } else {
            Logger.logDebug("upload log failed");
        }
    }

}
