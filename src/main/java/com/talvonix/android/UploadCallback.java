package com.talvonix.android;

import java.util.List;

import org.json.JSONObject;

class UploadCallback implements ResultCallback {

    final UploadTask task;

    final List events;

    final List windows;

    final List sessions;

    final List flows;

    /**
     * Raw lists must hold EventRecord, PageRecord, SessionInfo and FlowRecord, in that order, to
     * match the delete calls below.
     */
    UploadCallback(UploadTask task, List events, List windows, List sessions, List flows) {
        this.task = task;
        this.events = events;
        this.windows = windows;
        this.sessions = sessions;
        this.flows = flows;
    }

    @Override
    public void onResult(int errorCode, JSONObject data) {
        // Rows are deleted only when errorCode is 0 and success is true. Any failure keeps them,
        // so they are sent again on the next upload.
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
