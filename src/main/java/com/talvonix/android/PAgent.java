/*
 * Exposes the SDK's public static API. Both init overloads store the context, save the app key and
 * channel to AgentPreferences, open AgentDatabase, create the TransactionService singleton, and
 * dispatch the lifecycle and user-registration actions. Every other call checks that init has
 * stored a context, and if not it logs an error and returns. onResume and onPause record a time
 * window for each activity, onEvent and onEventEnd record custom events in the database, and flush
 * asks the service to upload logs at once, while the setting methods write straight to
 * AgentPreferences.
 */
package com.talvonix.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Map;

/**
 * 最核心类型, 对外开放的API接口
 *
 */
public class PAgent {
	/**
	 * Set by either init overload; every other method treats null here as not initialized.
	 */
	private static Context sContext;

	/**
	 * 获取SDK的版本
	 * @return SDK的版本号
	 */
	public static String getVersion() {
		if (sContext != null) {
			return AgentPreferences.getVersion(sContext);
		} else {
			// Returns a fixed message string, not a version number, when init has not run.
			return "Agent没有初始化...";
		}		
	}
	
	/**
	 * 设置日志是否输出, 默认是关闭, 不输出Debug信息的
	 */
	public static void setDebugEnabled(boolean isDebugEnable) {
		if (sContext != null) {
			AgentPreferences.setDebugEnabled(sContext, isDebugEnable);
			Logger.logDebug("Debug Enabled=" + isDebugEnable);
		} else {
			Logger.logError("Agent没有初始化...");
		}
	}
	
	/**
	 * 是否上报地理位置
	 */
	public static void setReportLocationEnabled(boolean isReportLocation) {
		if (sContext != null) {
			AgentPreferences.setReportLocationEnabled(sContext, isReportLocation);
			Logger.logDebug("Report Location Enabled=" + isReportLocation);
		} else {
			Logger.logError("Agent没有初始化...");
		}		
	}
	
	/**
	 * 设置地理位置, 经纬度
	 * @param longitude 经度
	 * @param latitude 纬度
	 */
	public static void setLocation(long longitude, long latitude) {
		if (sContext != null) {
			AgentPreferences.setLatitude(sContext, latitude);
			AgentPreferences.setLongitude(sContext, longitude);
			Logger.logDebug("Location Longitude=" + longitude + ", Latitude=" + latitude);
		} else {
			Logger.logError("Agent没有初始化...");
		}		
	}
	
	/**
	 * 设置超时时间, 默认为30秒, 单位为秒, 一天最多为86400秒
	 */
	public static void setSessionTimeout(int seconds) {
		if (sContext != null) {
			// AgentPreferences caps the stored value at 86400, but this log line shows the value
			// as passed, for example 90000.
			AgentPreferences.setSessionTimeout(sContext, seconds);
			Logger.logDebug("Session Timeout=" + seconds);
		} else {
			Logger.logError("Agent没有初始化...");
		}		
	}
	
	/**
	 * 手动设置appid和channel的agent初始化方式
	 * @param appid 申请的appid
	 * @param channel 渠道号
	 */
	public static void init(Context context, String appid, String channel) {
		if (context == null) {
			Logger.logError("context传入错误");
			return;
		}
		
		sContext = context;
		Logger.setContext(sContext);
		
		// An empty or null appid ends init here, before the database and the service start.
		if (TextUtils.isEmpty(appid)) {
			Logger.logError("appkey can't be empty");
			return;
		}
		
		AgentPreferences.setAppKey(sContext, appid);
		
		// An empty channel leaves any stored channel as it is, for example one saved from the
		// install referrer.
		if (TextUtils.isEmpty(channel)){
			Logger.logDebug("PAgent init, appkey=" + appid);
		} else {
			AgentPreferences.setChannel(sContext, channel);
			Logger.logDebug("PAgent init, appkey=" + appid + ", channel=" + channel);
		}		
		
		// 初始化数据库
		AgentDatabase.init(sContext);
		// 启动服务, 准备好接收消息
		TransactionService.initialize(sContext);
		
		// 向服务发送一条消息, 启动其注册生命周期的任务
		TransactionService.getInstance().dispatchAction(TransactionService.ACTION_REGISTER_LIFECYCLE);
		
		// 向服务发送一条消息, 启动其注册用户任务
		TransactionService.getInstance().dispatchAction(TransactionService.ACTION_REGISTER_USER);
	}
	
	/**
	 * 从AndroidManifest.xml/application/meta-data中读取appid和channel配置的agent初始化方式
	 */
	public static void init(Context context) {
		if (context == null) {
			Logger.logError("context传入错误");
			return;
		}
		
		sContext = context;
		Logger.setContext(sContext);
		
		Logger.logDebug("PAgent init");
		
		try {
			String appid = "";
			// GET_META_DATA is required for appInfo.metaData to be filled; without it metaData is
			// null.
			ApplicationInfo appInfo = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null && appInfo.metaData.containsKey("appid")) {
				// Bundle.getString returns null when the meta-data value is not a string, such as
				// a purely numeric appid, and that then counts as empty.
				appid = appInfo.metaData.getString("appid");

				if (TextUtils.isEmpty(appid)) {
					Logger.logError("appid配置错误");
				} else {
					AgentPreferences.setAppKey(sContext, appid);
				}
			} else {
				Logger.logError("未在AndroidManifest.xml/application/meta-data中配置appid");
			}

			if (appInfo.metaData != null && appInfo.metaData.containsKey("channel")) {
				String channel = appInfo.metaData.getString("channel");
				
				if (!TextUtils.isEmpty(channel)){
					AgentPreferences.setChannel(sContext, channel);
				}
			}
			
			// The database and service start only when the manifest supplied a non-empty appid; a
			// channel alone is still saved.
			if (!TextUtils.isEmpty(appid)){
				// 初始化数据库
				AgentDatabase.init(sContext);
				// 启动服务, 准备好接收消息
				TransactionService.initialize(sContext);
				
				// 向服务发送一条消息, 启动其注册生命周期的任务
				TransactionService.getInstance().dispatchAction(TransactionService.ACTION_REGISTER_LIFECYCLE);
				
				// 向服务发送一条消息, 启动其注册用户任务
				TransactionService.getInstance().dispatchAction(TransactionService.ACTION_REGISTER_USER);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError("获取appid或channel出现异常, exception=" + e);
			return;
		}
	}
	
	/**
	 * 对应Activity的onPause()方法, 调用这个方法, 可以统计出Activity停留的时长
	 */
	public static void onPause(Context context) {
		if (sContext == null) {
			Logger.logError("Agent没有初始化...");
			return;
		}
		
		if (context == null) {
			Logger.logError("context传入错误");
			return;
		}
		
		// The activity name links this end time to the window that onResume inserted under the
		// same name.
		String activityName = getActivityName(context);
		AgentDatabase.getInstance().updateWindowEnd(activityName, System.currentTimeMillis());
		Logger.logDebug(activityName + " onPause...");
	}
	
	/**
	 * 对应Activity的onResume()方法, 配合onPause()方法使用
	 */
	public static void onResume(Context context) {
		if (sContext == null) {
			Logger.logError("Agent没有初始化...");
			return;
		}
		
		if (context == null) {
			Logger.logError("context传入错误");
			return;
		}
		
		String activityName = getActivityName(context);
		
		PageRecord page = new PageRecord();
		page.name = activityName;
		page.params = "";
		// Epoch milliseconds, the same clock that onPause passes as the end time.
		page.startTime = System.currentTimeMillis();		
		page.date = AnalyticsClient.getCurrentDate();
		page.hour = AnalyticsClient.getCurrentTime();
		AgentDatabase.getInstance().insertWindow(page);
		
		Logger.logDebug(activityName + " onResume...");
	}
	
	/**
	 * 统计一个自定义事件
	 * @param eventId 自定义事件标志
	 */
	public static void onEvent(String eventId) {
		if (sContext == null) {
			Logger.logError("Agent没有初始化...");
			return;
		}
		
		EventRecord record = new EventRecord();
		record.name = eventId;
		record.startTime = System.currentTimeMillis();
		record.date = AnalyticsClient.getCurrentDate();
		record.time = AnalyticsClient.getCurrentTime();
		// endTime starts at 1 and is replaced by onEventEnd's timestamp for the same eventId.
		record.endTime = 1;
		
		AgentDatabase.getInstance().insertEvent(record);
		Logger.logDebug("onEvent=" + eventId);
	}
	
	/**
	 * 统计一个带参数的自定义事件, 传入的参数会被转化为JSON
	 * @param eventId 自定义事件标志
	 * @param params 键值对表示的参数
	 */
	public static void onEvent(String eventId, Map<String, String> params) {
		if (sContext == null) {
			Logger.logError("Agent没有初始化...");
			return;
		}
		
		EventRecord record = new EventRecord();
		record.name = eventId;
		record.startTime = System.currentTimeMillis();
		record.date = AnalyticsClient.getCurrentDate();
		record.time = AnalyticsClient.getCurrentTime();
		// The map is converted by AnalyticsClient.toJsonArray; unlike the one-argument form, this
		// path logs nothing.
		record.params = AnalyticsClient.toJsonArray(params);
		record.endTime = 1;
		
		AgentDatabase.getInstance().insertEvent(record);
	}
	
	/**
	 * 统计一个自定义事件的时长
	 * @param eventId  需要与onEvent(String eventId)中的eventId标识一致
	 */
	public static void onEventEnd(String eventId) {
		if (sContext == null) {
			Logger.logError("Agent没有初始化...");
			return;
		}
		
		long endTime = System.currentTimeMillis();
		// Events are matched by eventId only, so the id must equal the one given to onEvent.
		AgentDatabase.getInstance().updateEventEnd(eventId, endTime);
		
		Logger.logDebug("onEventEnd=" + eventId);
	}
	
	/**
	 * 激活上报任务, 立即上报统计日志
	 */
	public static void flush() {
		if (sContext == null) {
			Logger.logError("Agent没有初始化...");
			return;
		}
		
		// The upload is queued on the service's handler thread, so flush returns without waiting
		// for it.
		TransactionService.getInstance().dispatchAction(TransactionService.ACTION_UPLOAD_LOG_IMMEDIATE);
	}

	/**
	 * Takes the text between the last '.' and the first '@' of toString():
	 * "com.example.MainActivity@1a2b" gives "MainActivity"; if there is no '@', indexOf returns -1
	 * and substring throws.
	 */
	private static String getActivityName(Context context) {
		String str = context.toString();
		int start = str.lastIndexOf(".");
		start = start + 1;
		int end = str.indexOf("@");		
		return str.substring(start, end);
	}
}
