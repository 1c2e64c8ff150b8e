/*
 * Collects page and action events in memory, moves them into a database on a timer and uploads
 * stored rows to a server. init must run first: it reads on/off flags from manifest meta-data,
 * asks the server or cached preferences whether uploading is allowed and starts the timers.
 * FlushQueueTask drains the queue every minute; QueueCheckTask checks the row count every five
 * minutes and, through IdleCheckTask and StatIdle, uploads when the app is idle. The lifecycle
 * methods flush, prune and upload at shutdown, and the stopped flag with the lock keeps
 * saveCollectResult from starting a timer afterwards.
 */
package com.galmeto.statistics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import com.bravavik.ConditionalRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

@SuppressLint({ "SimpleDateFormat", "CommitPrefEdits" })
public class StatService {

	private static StatService instance= null;
	private long userId = 0;
	private Context context;
	private String appKey = "";
	private int sourceId = 0;
	private String channel= "";
	private SharedPreferences prefs;
	// True only when the latest server answer, cached or fresh, was "1"; every upload path checks
	// it.
	private boolean canUpload = false;
	// From the Statistics_LOG meta-data flag; while false, no events are queued and init skips
	// requestStatus.
	private boolean statEnabled = false;
	private boolean debugLog = false;
	private String pageHomeId;
	// Created in init only when statistics are enabled; callers add events here and the flush
	// timer thread drains it, which the blocking queue allows.
	private Queue<StatEvent> eventQueue = null;
	public StatIdle idleChecker;
	// Set by postData when a request is sent; PostDataListener passes it to deleteUploaded on a
	// "1" reply.
	String lastUploadTime;
	private String currPageId = null;
	StatDbHelper dbHelper;
	// Once set by sendDataOnBackground or onAppDestroy, the lifecycle methods and
	// saveCollectResult's scheduling are skipped until setStopped(false).
	private boolean stopped = false;
	private String collectUrl = "http://stats.example/md/LS";
	private String uploadUrl = "http://stats.example/md/ANDROID/";
	// Shared by saveCollectResult and onAppDestroy so a late server reply cannot start a timer
	// after shutdown cancelled them.
	private Object lock = new Object();

	public static StatService getInstance() {
		if (instance == null) {
			instance = new StatService();
		}
		return instance;
	}
	
	// Must run before other methods, which rely on the preferences, flags and dbHelper set here;
	// the timer tasks check dbHelper for null, and their first runs wait five seconds.
	public void init(StatIdle StatIdle, long userId, final Context context, 
			String appKey, int sourceId, String channel, String pageHomeId, int version, int maxRecords)
	{
		this.idleChecker = StatIdle;
		this.userId = userId;
		this.context = context;
		this.appKey = appKey;
		this.sourceId = sourceId;
		this.channel = channel;
		this.pageHomeId = pageHomeId;
		this.context = context;
		this.prefs = context.getSharedPreferences("StatService", Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(new PrefsChangeListener(this));
		
		probeNetwork();

		// 读取 meta-data 中的统计与日志开关
		try {
			ApplicationInfo app = this.context.getPackageManager().getApplicationInfo(
					this.context.getPackageName(), PackageManager.GET_META_DATA);
			statEnabled = app.metaData.getBoolean("Statistics_LOG");
			debugLog = app.metaData.getBoolean("Debug_LOG");
			StatLogger.setEnabled(debugLog);
			StatLogger.debug("useStatist", "===============>>useStatist" + statEnabled);
		} catch (Exception e) {
		}

		// 检查该事件需不需要记录日志
		if (statEnabled) {
			// 检测策略如果已经用了7天了重新检测
			requestStatus();
			// 创建队列
			if (eventQueue == null) {
				eventQueue = new LinkedBlockingQueue<StatEvent>();
			}
		}
		
		dbHelper = StatDbHelper.getInstance(this.context);
		dbHelper.init(this.appKey, version, maxRecords);
		StatLogger.debug("statistics init", "useStatistics=" + statEnabled);

	}
	
	public void setUserId(long userId)
	{
		this.userId = userId;
	}
	
	public void setSourceId(int sourceId)
	{
		this.sourceId = sourceId;
	}
	
	public void setChannel(String channel)
	{
		this.channel = channel;
	}
	
	// Null or empty arguments keep the current URL, so one URL can be changed alone.
	public void setUrls(String collectUrl, String uploadUrl)
	{
		if (!TextUtils.isEmpty(collectUrl))
			this.collectUrl = collectUrl;
		if (!TextUtils.isEmpty(uploadUrl))
			this.uploadUrl = uploadUrl;
	}
	
	// Remembers pageId for sendPendingInfo, then queues the event with no id or remark.
	public void onPageStart(String pageId, String action) {
		if(statEnabled) {
			currPageId = pageId;
			insertQueue(pageId, action, null, null);
		}
	}

	public void recordEvent(String pageName, String eventValue, String remark) {
		if (statEnabled) {
			insertQueue(pageName, eventValue, null, remark);
		}
	}

	public void recordEventDetail(String pageName, String eventValue, String id, String remark) {
		if (statEnabled) {
			insertQueue(pageName, eventValue, id, remark);
		}
	}

	// Stamps the event with the current sourceId and channel; a null action or empty id is left
	// unset.
	private void insertQueue(String name, String eventValue, String id, String remark) {
		StatLogger.debug("statistics Queue", "===============>>insertQueue page:" + name + " action:" + eventValue
				+ " remark:" + remark);
		StatEvent statEvent = new com.galmeto.statistics.StatEvent();
		if (eventValue != null)
			statEvent.setAction(eventValue);
		statEvent.setSourceId(sourceId);
		statEvent.setPage(name);
		statEvent.setChannel(channel);
		statEvent.setTime(userId);
		statEvent.setSendTime(System.currentTimeMillis() + "");
		if (!TextUtils.isEmpty(id))
			statEvent.setExtra(id);

		if (remark != null && !remark.equalsIgnoreCase("")) {
			statEvent.setRemark(remark);
		}
		if (eventQueue != null) {
			eventQueue.add(statEvent);
		}
	}

	/**
	 * 向服务器请求策略方案，是否收集数据&生成定时器；如果上一次存的结果未过期，就直接读取上次的，否则需要请求服务器。
	 * 总是返回 false
	 */
	public boolean requestStatus() {
		long update = prefs.getLong("request_time", 0);
		long result = prefs.getLong("request_result", -1);
		canUpload = (result == 1);
		// Milliseconds since the last request divided by 86,400,000; the 24.0 keeps a fractional
		// day count, e.g. 8.5 days forces a new request.
		double day = (new Date().getTime() - update) / (1000 * 60 * 60 * 24.0);
		StatLogger.debug("statistics getIsCollect", "canUpload" + canUpload + " requestResult" + result
				+ " requestTime" + update + " day" + day);
		if (result == -1 || update == 0 || (day >= 7)) {
			StatLogger.debug("statistics getIsCollect", "requestWithURL");
			ConditionalRequest cr = ConditionalRequest.create(context, this.collectUrl);
			// Looper.myQueue throws NullPointerException on a thread without a Looper, so the
			// catch prepares one before the async send.
			try {
				Looper.myQueue();
			} catch (NullPointerException e) {
				Looper.prepare();
			}
			cr.sendAsync(new SaveCollectListener(this));			
		} else if (canUpload && queueCheckTimer == null) {
			queueCheckTimer = new Timer();
			if (queueCheckTask == null)
				createUploadTask();
			queueCheckTimer.schedule(queueCheckTask, 5000, 5 * 60 * 1000);
		}
		// Starts whatever canUpload says, first after 5 s then every 60 s, so events reach the
		// database even when uploads are off.
		if(flushTimer == null) {
			flushTimer = new Timer();
			if(flushTask == null)
				createFlushTask();
			flushTimer.schedule(flushTask, 5 * 1000, 60 * 1000);
		}

		return false;
	}

	// Stores 1 for "1", -1 for "-1" and 0 for any other text, e.g. "0"; only -1 makes the next
	// requestStatus ask again before 7 days pass.
	final void saveCollectResult(String result) {
		this.canUpload = result.equalsIgnoreCase("1");
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("request_time", new Date().getTime());
		editor.putLong("request_result", (canUpload) ? 1 : result.equalsIgnoreCase("-1") ? -1 : 0);
		editor.commit();
		
		synchronized (lock)
		{
			if (!stopped && canUpload && queueCheckTimer == null) {
				queueCheckTimer = new Timer();
				if (queueCheckTask == null)
					createUploadTask();
				queueCheckTimer.schedule(queueCheckTask, 5000, 5 * 60 * 1000);
			}
			
		}
	}
	
	private void probeNetwork()
	{
		ConditionalRequest cr = ConditionalRequest.create(context, "127.0.0.1");
		try {
			Looper.myQueue();
		} catch (NullPointerException e) {
			Looper.prepare();
		}
		cr.sendAsync(new CollectListener(this));
	}

	// Package-private so the task and listener classes can cancel and replace them; a cancelled
	// TimerTask cannot be rescheduled, so new instances are built each time.
	Timer queueCheckTimer = null;
	Timer idleTimer = null;
	TimerTask queueCheckTask = null;
	Timer flushTimer = null;
	TimerTask flushTask = null;
	TimerTask idleTask = null;

	private void createUploadTask() {
		queueCheckTask = new QueueCheckTask(this);
	}

	private void createFlushTask() {
		flushTask = new FlushQueueTask(this);
	}

	// 刷队列
	final void flushQueue() {
		if (eventQueue != null) {
			StatLogger.debug("statistics readQueue", "===============>>statQueue.size()" + eventQueue.size());
			if (eventQueue.size() > 0) {
				for (Iterator<StatEvent> iterator = eventQueue.iterator(); iterator.hasNext();) {
					StatEvent event = iterator.next();
					boolean succ = insertRecord(event);
					StatLogger.debug("isSuccinsertStatictics", "===============>>isSuccinsertStatictics" + succ
							+ iterator);
					if (succ) {
						boolean b = eventQueue.remove(event);
						StatLogger.debug("statQueue.remove", "===============>>hasRemove" + b + iterator);
					}
				}
			}
		}
	}
	// 退出
	public void sendDataOnLogout() {
		if (!stopped) {
			StatLogger.debug("statistics", "logoutSendData...");
			flushQueue();
			// 上传
			if (canUpload)
				postData(dbHelper.getUploadData());
		}
	}

	// Records the given page event, flushes, prunes rows older than 7 days and uploads, then sets
	// stopped; timers are not cancelled here.
	public void sendDataOnBackground(String pageName, String eventValue) {
		if (!stopped) {
			StatLogger.debug("statistics backstageSendData", "pageName=" + pageName + " action=" + eventValue);
			onPageStart(pageName, eventValue);
			flushQueue();
			deleteOldRecords();
			// 上传
			if (canUpload)
				postData(dbHelper.getUploadData());
			stopped = true;
		}
	}
	
	// 退出
	public void onAppDestroy(String pageName, String eventValue) {
		synchronized (lock) {
			if (!stopped) {
				StatLogger.debug("statistics onDestory", "pageName=" + pageName + " action=" + eventValue);
				onPageStart(pageName, eventValue);
				flushQueue();
				deleteOldRecords();
				// 上传
				if (canUpload)
					postData(dbHelper.getUploadData());
				// 置空
				cancelTimers();
				dbHelper.close();
				stopped = true;
			}
		}
	}
	
	// 删除过期记录
	private void deleteOldRecords() {
		long cur = System.currentTimeMillis();
		// Now minus 604,800,000 ms (7 days), passed as decimal text; e.g. now = 1,000,000,000,000
		// gives "999395200000".
		long deadline = cur - 7l * 24 * 3600 * 1000;
		dbHelper.deleteExpired(deadline + "");
	}

	/** 置空定时器及任务 */
	private void cancelTimers() {
		if (queueCheckTimer != null) {
			queueCheckTimer.cancel();
			queueCheckTimer = null;
		}
		if (idleTimer != null) {
			idleTimer.cancel();
			idleTimer = null;
		}
		if (flushTimer != null) {
			flushTimer.cancel();
			flushTimer = null;
		}
		if (queueCheckTask != null) {
			queueCheckTask.cancel();
			queueCheckTask = null;
		}
		if (idleTask != null) {
			idleTask.cancel();
			idleTask = null;
		}

		if (flushTask != null) {
			flushTask.cancel();
			flushTask = null;
		}

	}

	// Returns false without touching the database for a null or empty page name; otherwise returns
	// dbHelper.insert's result.
	private boolean insertRecord(StatEvent event) {
		String name = event.getPage();
		String eventValue = event.getAction();
		StatLogger.debug("statistics insertStatictics name", "===============>>name=" + name + "|||eventValue="
				+ eventValue);
		if (name == null || name.equalsIgnoreCase("")) {
			return false;
		}
		boolean success = dbHelper.insert(name, eventValue, event.getChannel(), event.getSourceId(), event.getTime(),
				event.getSendTime(), event.getRemark(), event.getExtra(), event.getOther());
		return success;
	}

	final void createIdleTask() {
		idleTask = new IdleCheckTask(this);
	}

	// Sends only when the current page is known and is not the home page; e.g. with pageHomeId
	// "home" and currPageId "HOME" nothing is sent.
	public void sendPendingInfo() {
		if (statEnabled && canUpload && dbHelper != null) {
			StatLogger.debug("statistics sendInfo idle", "currPageId" + currPageId + " pageHomeId"+pageHomeId);
			if(currPageId == null || currPageId.equalsIgnoreCase("") || isCurrentPage(currPageId)){
				return;
			}
			String data = dbHelper.getUploadData();
			postData(data);
		}
	}

	// Skips null or empty data; otherwise sends it as postTimerData to uploadUrl, with
	// PostDataListener handling the reply.
	private void postData(String data) {
		if (data == null || data.equalsIgnoreCase("") || data.length() <= 0) {
			return;
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		lastUploadTime = df.format(new Date());
		ConditionalRequest cr = ConditionalRequest.create(context, this.uploadUrl);
		cr.putParam("postTimerData", data);
		StatLogger.debug("statistics postTimerData", "===============>>postTimerData" + data);
		try {
			Looper.myQueue();
		} catch (NullPointerException e) {
			Looper.prepare();
		}
		cr.sendAsync(new PostDataListener(this));
	}

	private boolean isCurrentPage(String pageID) {
		return (pageID != null && !pageID.equalsIgnoreCase("") && pageID.equalsIgnoreCase(pageHomeId));
	}

	public void setStopped(boolean enable) {
		stopped = enable;
	}	
}
