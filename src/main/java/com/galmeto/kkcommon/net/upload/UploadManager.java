/*
 * Singleton entry point for uploads: each task is marked to report as MSG_FILE_UPLOAD_COMPLETE and
 * handed to RequestManager.
 */
package com.galmeto.kkcommon.net.upload;

import com.galmeto.kkcommon.net.http.RequestManager;
import com.galmeto.upload.UploadListener;

/**
 * 文件上传入口：给任务挂上监听后交给RequestManager执行。
 */
public class UploadManager {

	private static UploadManager instance;

	public static synchronized UploadManager getInstance() {
		if (instance == null) {
			instance = new UploadManager();
		}
		return instance;
	}

	public void addTask(UploadTask task) {
		// Tasks sent through here post 206 with the parsed result as data, instead of 204 with the
		// task.
		task.messageType = UploadTask.MSG_FILE_UPLOAD_COMPLETE;
		RequestManager.getInstance().addTask(task);
	}

	public void submit(UploadTask task) {
		addTask(task);
	}

	public void upload(UploadTask task) {
		addTask(task);
	}

	/**
	 * @param time 发起时间，作为任务id
	 */
	public void addTask(UploadTask task, UploadListener listener, long time) {
		// Listener and id are set before the task is queued, so the worker sees them from the
		// start.
		task.setListener(listener);
		task.setId(time);
		addTask(task);
	}

	public void upload(UploadTask task, UploadListener listener, long time) {
		addTask(task, listener, time);
	}
}
