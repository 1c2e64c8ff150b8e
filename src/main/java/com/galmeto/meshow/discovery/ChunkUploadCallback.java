/*
 * Relays each upload event for one chunk to that chunk's own listener. On success or failure it
 * also wakes the FileUploadTask that is blocked in uploadChunk.
 */
package com.galmeto.meshow.discovery;

import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.meshow.discovery.DynamicPublishManager.FileUploadTask;
import com.galmeto.upload.UploadListener;

import org.json.JSONObject;

class ChunkUploadCallback implements UploadListener {
	final FileUploadTask task;
	final UploadTask chunk;

	ChunkUploadCallback(FileUploadTask task, UploadTask ut) {
		this.task = task;
		this.chunk = ut;
	}

	@Override
	public void onProgress(int current, int count, JSONObject result) {
		chunk.listener.onProgress(current, count, result);
	}

	@Override
	public void onSuccess(JSONObject result) {
		chunk.listener.onSuccess(result);
		// Progress events never wake the task; only a final result does, and it runs after the
		// chunk listener has finished its bookkeeping.
		task.wake();
	}

	@Override
	public void onFailure(Throwable error, JSONObject payload) {
		chunk.listener.onFailure(error, payload);
		task.wake();

	}
}
