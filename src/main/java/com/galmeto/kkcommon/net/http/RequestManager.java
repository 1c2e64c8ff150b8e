/*
 * Runs upload tasks on a pool of two threads and keeps each task's Future in running until its run
 * ends, so cancelTask can both flag the task and interrupt it.
 */
package com.galmeto.kkcommon.net.http;

import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 上传请求的执行者：任务在后台线程池上运行，可按任务取消。
 */
public class RequestManager {

	private static final String TAG = "RequestManager";

	private static RequestManager instance;

	private ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Map<UploadTask, Future<?>> running = new ConcurrentHashMap<UploadTask, Future<?>>();

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public void addTask(final UploadTask task) {
		if (task == null)
			return;
		LogUtils2.info(TAG, "addTask " + task.getFilePath());
		Future<?> f = executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					// Removed in finally, so the entry goes whether run returns or throws.
					running.remove(task);
				}
			}
		});
		running.put(task, f);
	}

	public void submit(UploadTask task) {
		addTask(task);
	}

	/**
	 * @return true 任务尚未结束并已取消
	 */
	public boolean cancelTask(UploadTask task) {
		if (task == null)
			return false;
		// The flag is set first, so a task that ignores interruption still stops at its own cancel
		// checks.
		task.cancel();
		Future<?> f = running.remove(task);
		// False when the task is not tracked or has already finished.
		return f != null && f.cancel(true);
	}

	public void cancelRequest(UploadTask task) {
		cancelTask(task);
	}

	public void release() {
		for (UploadTask task : running.keySet()) {
			task.cancel();
		}
		running.clear();
		// The pool cannot restart after shutdownNow, so the singleton is cleared for getInstance
		// to rebuild.
		executor.shutdownNow();
		synchronized (RequestManager.class) {
			instance = null;
		}
	}
}
