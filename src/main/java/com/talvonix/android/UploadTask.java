/*
 * Sends the stored analytics to the server once network is available and RegisterCallback has
 * stored a user id. It collects closed events, windows and sessions, plus flows older than the
 * upload log time, and returns without a request when all four lists are empty. The same list
 * objects go to UploadCallback, which deletes them after a successful reply.
 */
package com.talvonix.android;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * 统计数据上传任务，向服务器请求上传数据。
 */
class UploadTask extends BaseTask {

    /**
     * Create the upload task.
     *
     * @param context application context
     */
    public UploadTask(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        if(!AnalyticsClient.isNetworkAvailable(context)) {
            Logger.logError("network unavailable");
            return;
        }

        String userId = AgentPreferences.getUserId(context);
        if(TextUtils.isEmpty(userId)) {
            Logger.logError("PAgent未初始化成功!");
            return;
        }

        // send saved data to server
        List<EventRecord> eventRecords = AgentDatabase.getInstance().queryEvents();
        List<PageRecord> windowRecords = AgentDatabase.getInstance().queryWindows();
        List<SessionInfo> sessionInfoList = AgentDatabase.getInstance().querySessions();
        List<FlowRecord> flowRecords = AgentDatabase.getInstance().queryFlows();

        // Avoids an empty request; records stay in the database until an upload succeeds.
        if(eventRecords.isEmpty() && windowRecords.isEmpty() && sessionInfoList.isEmpty() && flowRecords.isEmpty()) return;

        AnalyticsClient.uploadLogs(context, sessionInfoList, eventRecords, windowRecords, flowRecords,
                new UploadCallback(this, eventRecords, windowRecords, sessionInfoList, flowRecords));
    }
}
