/*
 * Handles the registration reply. The user id is stored only when the error code is 0, success is
 * true and userId is non-empty; any other reply just leaves the id unset, so a later RegisterTask
 * run registers again.
 */
package com.talvonix.android;

import android.text.TextUtils;

import org.json.JSONObject;

class RegisterCallback implements ResultCallback {

    final RegisterTask task;

    RegisterCallback(RegisterTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int errorCode, JSONObject data) {
        if(errorCode == 0) {
            boolean success = data.optBoolean("success");
            if(success) {
                String userId = data.optString("userId");
                // A successful reply without a userId stores nothing and logs nothing.
                if(!TextUtils.isEmpty(userId)) {
                    AgentPreferences.setUserId(task.context, userId);
                    Logger.logDebug("PAgent initialized");
                }
            } else {
                Logger.logDebug("failed to init PAgent");
            }
        } else {
            Logger.logDebug("failed to init PAgent");
        }
    }
}
