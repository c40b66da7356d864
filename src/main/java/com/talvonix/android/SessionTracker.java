package com.talvonix.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

/**
 * 监测设备session的监听器。
 */
class SessionTracker extends BaseTask {

    /**
     * The activity list.
     */
    ArrayList<Activity> activities = new ArrayList<>();

    /**
     * The timer handler.
     */
    Handler handler = new SessionHandler(this);

    /**
     * The paused time
     */
    long pausedTime;

    /**
     * 是否切换到后台
     */
    boolean inBackground;

    /**
     * 已启动的activity数量
     */
    int activityCount;

    /**
     * Create the session tracker
     *
     * @param context application context
     */
    public SessionTracker(Context context) {
        super(context);
    }

    /**
     * Registers the callbacks on the application. Any exception, including a failed cast, is
     * printed and leaves tracking off. Each call registers another callback set.
     */
    @Override
    void execute() {
        try {
            Application app = (Application)context.getApplicationContext();
            if(app != null) {
                app.registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get activity name.
     *
     * @param activity activity
     * @return the name
     */
    String getActivityName(Activity activity) {
        // Drops the package, so "a.b.MainActivity" gives "MainActivity". Activities with the same
        // simple name in different packages share one page name.
        String name = activity.getClass().getName();
        int pos = name.lastIndexOf(".");
        if(pos != -1) name = name.substring(pos + 1);
        return name;
    }

    /**
     * Check whether the session is expired.
     *
     * @param resumeTime the resume time
     * @return is expired
     */
    boolean isSessionExpired(long resumeTime) {
        // The timeout preference is in seconds. With 30, a background gap over 30000 ms counts as
        // expired.
        long interval = resumeTime - pausedTime;
        return interval > AgentPreferences.getSessionTimeout(context) * 1000;
    }

    /**
     * Start a new session.
     */
    final void startSession() {
        SessionInfo info = new SessionInfo();
        info.startTime = System.currentTimeMillis();
        info.date = AnalyticsClient.getCurrentDate();
        info.time = AnalyticsClient.getCurrentTime();
        AgentDatabase.getInstance().insertSession(info);
    }

    /**
     * Record page visit.
     *
     * @param name page name
     */
    void recordWindow(String name) {
        PageRecord record = new PageRecord();
        record.name = name;
        record.date = AnalyticsClient.getCurrentDate();
        record.hour = AnalyticsClient.getCurrentTime();
        // endTime stays 0, so the row stays open until onActivityPaused closes it by name.
        record.startTime = System.currentTimeMillis();
        AgentDatabase.getInstance().insertWindow(record);
    }

    /**
     * Record user flow.
     */
    final void recordFlow() {
        // The content is the simple names of the tracked activities in creation order, joined with
        // "$", e.g. "MainActivity$DetailActivity".
        if(activities.isEmpty()) return;
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < activities.size(); i++) {
            sb.append(getActivityName(activities.get(i)));
            if(i != activities.size() - 1) sb.append("$");
        }
        FlowRecord flow = new FlowRecord();
        flow.content = sb.toString();
        flow.time = System.currentTimeMillis();
        AgentDatabase.getInstance().insertFlow(flow);
    }
}
