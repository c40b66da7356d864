/*
 * Asks the server for a user id only while none is stored. Without network it logs and returns,
 * and RegisterCallback handles the reply.
 */
package com.talvonix.android;

import android.content.Context;
import android.text.TextUtils;

/**
 * 注册任务，用来向服务器注册用户信息，获取userId.
 */
class RegisterTask extends BaseTask {

    /**
     * Create the register task.
     *
     * @param context the application context
     */
    public RegisterTask(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        if (!AnalyticsClient.isNetworkAvailable(context)) {
            Logger.logError("network unavailable");
            return;
        }

        String userId = AgentPreferences.getUserId(context);
        if(TextUtils.isEmpty(userId)) {
            Logger.logDebug("register user");
            AnalyticsClient.sendRegistration(context, new RegisterCallback(this));
        }
    }
}
