/*
 * Runs SDK background work on a dedicated HandlerThread behind a singleton created once by
 * initialize. dispatchAction turns an action string into a task object stored in a field and posts
 * a numeric message, and the handler then executes that task; lifecycle tracking instead runs
 * directly on the caller's thread. User registration waits until referrerReceived is true, which
 * InstallReceiver or ReferrerWaitTask sets. An immediate upload requested before then also sets
 * uploadImmediatePending, so that UploadDelayTask can send it again.
 */
package com.talvonix.android;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 统计服务
 *
 */
class TransactionService {
	/**
	 * 注册用户
	 */
	static final String ACTION_REGISTER_USER = "com.pepper.android.ACTION_REGISTER_USER";
	/**
	 * 上传日志
	 */
	static final String ACTION_UPLOAD_LOG = "com.pepper.android.ACTION_UPLOAD_LOG";
	/**
	 * 立即上传日志
	 */
	static final String ACTION_UPLOAD_LOG_IMMEDIATE = "com.pepper.android.ACTION_UPLOAD_LOG_IMMEDIATE";
	/**
	 * 注册生命周期任务
	 */
	static final String ACTION_REGISTER_LIFECYCLE = "com.pepper.android.ACTION_REGISTER_LIFECYCLE";
	
	/**
	 * 服务对象
	 */
	private static TransactionService instance;
	private Context appContext;
	private Looper looper;
	/**
	 * 消息处理器
	 */
	private TransactionHandler handler;
	
	/**
	 * 注册用户任务
	 */
	private BaseTask userRegisterTask;
	/**
	 * 上传日志任务
	 */
	private BaseTask uploadLogTask;
	/**
	 * 立即上传日志
	 */
	private BaseTask uploadImmediateTask;
	/**
	 * 生命周期任务
	 */
	private BaseTask lifecycleTask;
	
	/**
	 * 是否已收到Referrer或已等待超时
	 */
	boolean referrerReceived = false;
	/**
	 * 是否在等待立即上传
	 */
	boolean uploadImmediatePending = false;
	
	private final class TransactionHandler extends Handler {
		public TransactionHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message codes: 0x1 registers the user, 0x2 runs the periodic upload, 0x3 the
			// immediate upload, and 0x64 stops the thread's looper.
			case 0x1:
				if (userRegisterTask != null) {
					userRegisterTask.execute();
				}
				break;
			case 0x2:
				if (uploadLogTask != null) {
					uploadLogTask.execute();
				}
				
				// Rescheduling after each run keeps the upload repeating: 15 * 60 * 1000 = 900000
				// ms, once every fifteen minutes.
				scheduleUploadLog();
				break;
			case 0x3:
				if (uploadImmediateTask != null) {
					uploadImmediateTask.execute();
				}
				break;
			case 0x64:
				getLooper().quit();
				break;
			}
		}
		
		/**
		 * 调度上传日志轮询
		 */
		void scheduleUploadLog()
		{
			// Removing queued 0x2 messages first stops delayed copies from piling up when the
			// upload is rescheduled.
			removeMessages(0x2);
			sendEmptyMessageDelayed(0x2, 15 * 60 * 1000);
		}
	}

	/**
	 * 初始化
	 */
	static void initialize(Context context) {
		// A second call is ignored, so the first context passed stays in use.
		if (instance != null) {
			return;
		}

		instance = new TransactionService(context);
	}
	
	/**
	 * 标志已经收到渠道和来源数据
	 */
	public void markReferrerReceived() {
		this.referrerReceived = true;
	}

	/**
	 * 获取服务单例
	 */
	static TransactionService getInstance() {
		return instance;
	}

	/**
	 * 构造函数, Private, 保持服务单例
	 */
	private TransactionService(Context context) {
		appContext = context;
		
		// 初始化消息处理器, 在另外一个线程中
		HandlerThread handlerThread = new HandlerThread("TransactionService");
		handlerThread.start();
		this.looper = handlerThread.getLooper();
		this.handler = new TransactionHandler(looper);
		
		// 设置了一个任务, 延时时间为10秒, 如果到期, 该信息没有等到, 仍旧注册用户
		// The 10-second referrer window starts when the service is constructed.
		new Thread(new ReferrerWaitTask(this)).start();
	}

	/**
	 * 向信息处理器派遣一个任务
	 * @param action 任务类型
	 */
	void dispatchAction(String action) {
		try {
			// Before referrerReceived is set, a register request is dropped without a message; the
			// code that later sets the flag dispatches the request again.
			if (ACTION_REGISTER_USER.equals(action) && referrerReceived)
			{
				Logger.logDebug("try register user");
				userRegisterTask = new RegisterTask(appContext);
				handler.sendEmptyMessage(0x1);
				
				// 若之前有被挂起的立即上传, 10秒后重新发起
				new Thread(new UploadDelayTask(this)).start();
			} 
			else if (ACTION_UPLOAD_LOG.equals(action)) 
			{
				uploadLogTask = new UploadTask(appContext);
				handler.sendEmptyMessage(0x2);
			}
			else if (ACTION_UPLOAD_LOG_IMMEDIATE.equals(action))
			{
				// The immediate upload still runs now; the flag only makes the next registration
				// start UploadDelayTask, which sends it again ten seconds later.
				if (!referrerReceived)
					uploadImmediatePending = true;

				uploadImmediateTask = new UploadTask(appContext);
				handler.sendEmptyMessage(0x3);
			} 
			else if (ACTION_REGISTER_LIFECYCLE.equals(action))
			{
				lifecycleTask = new SessionTracker(appContext);
				// Unlike the other actions, this executes on the calling thread rather than on the
				// handler thread.
				lifecycleTask.execute();
			}
		} catch (Exception e) {
			// Exceptions, including ones from task constructors, are logged here and not rethrown.
			Logger.logException("failed to do action", e);
		}
	}
}
